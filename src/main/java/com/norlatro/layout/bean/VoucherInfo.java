/*
 * Describes one voucher in the user's list; amount, name, scope and minimum are strings, while
 * status and expiry are numbers.
 */
package com.norlatro.layout.bean;

/**
 * 代金券: voucherStatus 1 未使用, 3 已使用, 4 已过期, 14 未生效; typeEtime 截止时间 (毫秒)
 */
public class VoucherInfo {
    private int voucherStatus;
    private String typeAmount;
    private String typeName;
    /**
     * A long, so it can be compared with other millisecond times without parsing.
     */
    private long typeEtime;
    private String typeSid;
    private String typeMinimum;

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public String getTypeAmount() {
        return typeAmount;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getTypeEtime() {
        return typeEtime;
    }

    public String getTypeSid() {
        return typeSid;
    }

    public String getTypeMinimum() {
        return typeMinimum;
    }
}
