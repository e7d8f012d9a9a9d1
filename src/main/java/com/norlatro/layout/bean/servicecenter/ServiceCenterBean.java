package com.norlatro.layout.bean.servicecenter;

/**
 * 客服中心配置
 */
public class ServiceCenterBean {
    private int kefuMarketShow;
    private int kefuMarketRechargeShow;
    private int kefuMarketRoleGradeLimit;
    private int kefuMarketPopLimit;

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
}
