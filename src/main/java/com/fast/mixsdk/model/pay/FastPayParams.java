/*
 * Mutable holder for one purchase order: product, price, server, role and order fields plus a
 * JSONObject extension, all filled through setters. isValid tests the product id, order id, price
 * and extension. Six fields (buyNum, coinNum, gameServerId, roleLevel, vip and extension) have
 * setters but no getters, so outside code sees them only through toString.
 */
package com.fast.mixsdk.model.pay;

import org.json.JSONObject;

/**
 * 支付参数
 */
public class FastPayParams {
    /**
     * Null until set; isValid also rejects an empty string.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Integer price. The default of 0 fails isValid, so an order whose price was never set is
     * rejected.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String gameServerId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Held as an int here, while FastGameData keeps the role level as a String.
     */
    private int roleLevel;
    private String vip;
    /**
     * isValid applies the same null-or-empty rule here as it does to productId.
     */
    private String orderID;
    private String cpExtra;
    /**
     * The default null fails isValid. The setter stores the reference, so later changes to the
     * object show up in toString.
     */
    private JSONObject extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check is made here; negative values are stored, and only isValid rejects them.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    public void setExtension(JSONObject extension) {
        this.extension = extension;
    }

    /**
     * parsePayParams keeps the half-filled object when a key is missing or mistyped: the keys it
     * reads last must be there, and the price (in fen) must be positive.
     */
    public boolean isValid() {
        // For example, productId "p1", orderID "o1", price 600 and an empty JSONObject pass. An
        // empty orderID, or a price of 0 or below, fails. The name, server and role fields are not
        // checked.
        return productId != null && !productId.isEmpty() && orderID != null && !orderID.isEmpty()
                && price > 0 && extension != null;
    }

    @Override
    public String toString() {
        // Every field is printed, nulls as "null" and the extension as its JSON text.
        return "FastPayParams{" +
                "productId=" + productId +
                ", productName=" + productName +
                ", productDesc=" + productDesc +
                ", price=" + price +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId=" + serverId +
                ", gameServerId=" + gameServerId +
                ", serverName=" + serverName +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", roleLevel=" + roleLevel +
                ", vip=" + vip +
                ", orderID=" + orderID +
                ", cpExtra=" + cpExtra +
                ", extension=" + extension +
                "}";
    }
}
