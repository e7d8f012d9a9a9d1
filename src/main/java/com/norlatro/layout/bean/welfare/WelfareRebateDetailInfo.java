/*
 * Holds an activity's detail: its name, the name of its points, begin status, type, redemption
 * time range, time type and a rule URL. The time range is a single string, so any split into start
 * and end is left to callers; the int fields default to 0.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 福利活动详情
 */
public class WelfareRebateDetailInfo {
    private String activeName;
    private String pointsName;
    private int activeBeginStatus;
    private int activeType;
    private String redemptionTimeRange;
    private String activeTimeType;
    private String activeRuleUrl;

    public String getActiveName() {
        return activeName;
    }

    public String getPointsName() {
        return pointsName;
    }

    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getRedemptionTimeRange() {
        return redemptionTimeRange;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public String getActiveRuleUrl() {
        return activeRuleUrl;
    }
}
