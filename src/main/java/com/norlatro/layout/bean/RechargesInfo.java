/*
 * Describes one past transaction for a record list; every field, the amount and finish time
 * included, is a read-only string that must be parsed before sorting or summing.
 */
package com.norlatro.layout.bean;

/**
 * 交易记录: isCoinRecharge "1" 为金币充值, 否则为游戏内购买
 */
public class RechargesInfo {
    private String rechargeOrder;
    private String bankName;
    private String rechargeFinishTime;
    private String isCoinRecharge;
    private String pidName;
    /**
     * Kept as text, so totals need explicit parsing.
     */
    private String rechargeAmount;

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRechargeFinishTime() {
        return rechargeFinishTime;
    }

    public String getIsCoinRecharge() {
        return isCoinRecharge;
    }

    public String getPidName() {
        return pidName;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }
}
