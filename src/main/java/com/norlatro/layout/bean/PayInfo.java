/*
 * Describes one payment option; only isSelect has a setter, so callers can mark or unmark a choice
 * while id, payname and paybank stay as they were filled.
 */
package com.norlatro.layout.bean;

/**
 * 一种支付方式: isSelect "1" 为选中
 */
public class PayInfo {
    private int id;
    private String payname;
    private String paybank;
    private String isSelect;

    public int getId() {
        return id;
    }

    public String getPayname() {
        return payname;
    }

    public String getPaybank() {
        return paybank;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
