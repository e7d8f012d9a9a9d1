/*
 * Carries a game's order request; only amount and orderId are readable here, and no code in the
 * class assigns any field, so each keeps its Java default unless filled reflectively.
 */
package com.norlatro.layout.bean;

/**
 * 游戏下单参数 (由 OUniPayParams 按字段名转换).
 */
public class PayOrderInfo {
    private String userName;
    private double amount;
    private String orderId;
    private String roleName;
    private String roleId;
    private String productName;
    private String productId;
    private String productDesc;
    private String gameServerId;
    private String gameServerName;
    private String extra;
    private String currency;

    public double getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }
}
