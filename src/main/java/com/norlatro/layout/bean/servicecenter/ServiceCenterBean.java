/*
 * Holds the customer-service promotion settings: six int switches and limits plus title, message,
 * image and link text. Three of the ints also have setters, so callers can override the role grade
 * limit, recharge display and registration jump display after loading.
 */
package com.norlatro.layout.bean.servicecenter;

/**
 * 客服中心配置
 */
public class ServiceCenterBean {
    /**
     * Every int setting defaults to 0 when absent; what each value means is left to the code that
     * reads it.
     */
    private int kefuMarketShow;
    private int kefuMarketRechargeShow;
    private int kefuMarketRoleGradeLimit;
    private int kefuMarketPopLimit;
    private int kefuMarketLoginJumpShow;
    private int kefuMarketRegJumpShow;
    private String kefuMarketTitle;
    private String kefuMarketMsg;
    private String kefuMarketImg;
    private String kefuMarketLink;

    public int getKefuMarketShow() {
        return kefuMarketShow;
    }

    public int getKefuMarketRechargeShow() {
        return kefuMarketRechargeShow;
    }

    public int getKefuMarketRoleGradeLimit() {
        return kefuMarketRoleGradeLimit;
    }

    public int getKefuMarketPopLimit() {
        return kefuMarketPopLimit;
    }

    public int getKefuMarketLoginJumpShow() {
        return kefuMarketLoginJumpShow;
    }

    public int getKefuMarketRegJumpShow() {
        return kefuMarketRegJumpShow;
    }

    public String getKefuMarketTitle() {
        return kefuMarketTitle;
    }

    public String getKefuMarketMsg() {
        return kefuMarketMsg;
    }

    public String getKefuMarketImg() {
        return kefuMarketImg;
    }

    public String getKefuMarketLink() {
        return kefuMarketLink;
    }

    /**
     * Overrides the loaded value in place, so later reads from this same object see the new limit.
     */
    public void setKefuMarketRoleGradeLimit(int kefuMarketRoleGradeLimit) {
        this.kefuMarketRoleGradeLimit = kefuMarketRoleGradeLimit;
    }

    public void setKefuMarketRegJumpShow(int kefuMarketRegJumpShow) {
        this.kefuMarketRegJumpShow = kefuMarketRegJumpShow;
    }

    public void setKefuMarketRechargeShow(int kefuMarketRechargeShow) {
        this.kefuMarketRechargeShow = kefuMarketRechargeShow;
    }
}
