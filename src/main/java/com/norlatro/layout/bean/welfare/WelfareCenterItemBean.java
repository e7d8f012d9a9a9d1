/*
 * Describes one activity in the welfare centre: id and type as ints, name and time type as
 * strings, and begin status and apply flag as ints that default to 0 when absent.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 福利中心的活动
 */
public class WelfareCenterItemBean {
    private int activeId;
    private int activeType;
    private String activeName;
    private String activeTimeType;
    private int activeBeginStatus;
    private int applyFlag;

    public int getActiveId() {
        return activeId;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public int getApplyFlag() {
        return applyFlag;
    }
}
