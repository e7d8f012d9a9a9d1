/*
 * Holds the server's pre-order reply: the platform order with its signature and pricing, the
 * product, server and player details, and the payment choices offered, namely the payList of
 * methods, an optional mini-program target, a coin balance with its coinBank, and usable vouchers.
 * All fields are read-only; nothing in the class assigns them, so any value absent from the reply
 * stays null or 0.
 */
package com.norlatro.layout.bean;

import java.util.List;

/**
 * 预下单结果: 平台订单与可用的支付方式, 金币, 代金券
 */
public class PreOrderInfo {
    private String order;
    private String orderSign;
    private double amount;
    private String originalPrice;
    private String discount;
    private String productId;
    private String productName;
    private String serverNum;
    private String serverName;
    private String playerId;
    private String playerName;
    private String extra;
    /**
     * Stays null if never filled, so check it before iterating; each entry's isSelect marks the
     * preselected method.
     */
    private List<PayInfo> payList;
    /**
     * getMiniProgram returns null when the reply has no such object, so check it before reading
     * appId or originId.
     */
    private MiniProgram miniProgram;
    private String coinBank;
    /**
     * A string, not a number, so parse it before comparing it with amount, which is a double.
     */
    private String coins;
    private List<PayVoucher> vouchers;

    /**
     * Holds the two mini-program identifiers; like the outer class it offers only getters.
     */
    public static class MiniProgram {
        private String appId;
        private String originId;

        public String getAppId() {
            return appId;
        }

        public String getOriginId() {
            return originId;
        }
    }

    public String getOrder() {
        return order;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public double getAmount() {
        return amount;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getExtra() {
        return extra;
    }

    public List<PayInfo> getPayList() {
        return payList;
    }

    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public String getCoinBank() {
        return coinBank;
    }

    public String getCoins() {
        return coins;
    }

    public List<PayVoucher> getVouchers() {
        return vouchers;
    }
}
