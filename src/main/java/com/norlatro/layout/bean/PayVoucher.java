/*
 * Describes one voucher offered for the order; every value, including the deduction amount, is
 * kept as a string that callers must parse themselves.
 */
package com.norlatro.layout.bean;

/**
 * 可用于本单的代金券
 */
public class PayVoucher {
    private String voucher_key;
    private String type_id;
    private String type_name;
    /** 抵扣金额 (元) */
    private String type_amount;

    public String getVoucher_key() {
        return voucher_key;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_amount() {
        return type_amount;
    }
}
