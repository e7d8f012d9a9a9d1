/*
 * Collects everything needed to start one payment: the order and its signature, server and player
 * identity, product and pricing, the optional voucher, and the chosen method and bank. Callers
 * fill it through setters. Only payName, order, payMethod and bank can be read back through
 * getters here; the other fields can only be set.
 */
package com.norlatro.layout.bean;

/**
 * 发起支付的参数: 订单, 支付方式与渠道, 代金券
 */
public class PayInfoWrapper {
    private String payName;
    /**
     * A double, while originalPrice and discount are strings, so any arithmetic combining them
     * must parse those two first.
     */
    private double amount;
    private String order;
    private String orderSign;
    private String serverNum;
    private String serverName;
    private String playerName;
    private String playerId;
    private String extra;
    private String productId;
    private String productName;
    private String originalPrice;
    private String discount;
    /**
     * useVoucher, deduction, vouKey and vouType are independent fields and nothing here ties them
     * together, so setting useVoucher to false leaves any earlier deduction, vouKey and vouType in
     * place.
     */
    private boolean useVoucher;
    private String deduction;
    private String vouKey;
    private String vouType;
    /**
     * A plain int with no range check; it stays 0 until setPayMethod is called.
     */
    private int payMethod;
    /**
     * Stays null until setBank is called.
     */
    private String bank;

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
