package com.norlatro.layout.bean.servicecenter;

/**
 * 客服中心配置
 */
public class ServiceCenterBean {
    private int kefuMarketShow;
    private int kefuMarketRechargeShow;
    private int kefuMarketRoleGradeLimit;
    private int kefuMarketPopLimit;
    private int kefuMarketLoginJumpShow;
    private int kefuMarketRegJumpShow;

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
}
