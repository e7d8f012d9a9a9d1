/*
 * Describes one rebate gear with its state, two int values numUp and numDown, and counts of issues
 * in progress and failed.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 返利档位: state 0 未达成, 1 可申请, 2 审核中, 3 可领取, 4 已发放, 5 已驳回
 */
public class RebateGearItemBean {
    private int gearId;
    private int activeType;
    private String gearName;
    /**
     * An int that stays 0 when absent, which reads as not yet reached.
     */
    private int state;
    private int numUp;
    private int numDown;
    private int ingIssueCount;
    private int failIssueCount;

    public int getGearId() {
        return gearId;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getGearName() {
        return gearName;
    }

    public int getState() {
        return state;
    }

    public int getNumUp() {
        return numUp;
    }

    public int getNumDown() {
        return numDown;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }
}
