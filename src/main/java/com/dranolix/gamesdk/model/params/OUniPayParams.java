/*
 * Mutable set of payment fields that the game fills through setters and that can be read back only
 * as JSON through toString; nothing validates the values.
 */
package com.dranolix.gamesdk.model.params;

import com.google.gson.Gson;

/**
 * 支付参数; OUniApi 按字段名转成 MixSDK 的 PayOrderInfo.
 */
public class OUniPayParams {
    private String userName;
    /**
     * A primitive double, so an unset amount still serializes, as 0.0.
     */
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
    /**
     * Free-form currency text, stored and sent as given.
     */
    private String currency;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so only strings that were set appear, while
        // amount always does. Example: orderId "A1" and amount 6 give
        // {"amount":6.0,"orderId":"A1"}. A new Gson instance is built on each call.
        return new Gson().toJson(this);
    }
}
