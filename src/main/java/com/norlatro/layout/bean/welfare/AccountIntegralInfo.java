/*
 * Holds a points account: the balance, whether an application exists, and counts of issues in
 * progress, succeeded and failed.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 积分账户
 */
public class AccountIntegralInfo {
    private int id;
    /**
     * A double, so fractional points are kept; the counts below are ints.
     */
    private double integral;
    private boolean hasApply;
    private int ingIssueCount;
    private int successIssueCount;
    private int failIssueCount;

    public int getId() {
        return id;
    }

    public double getIntegral() {
        return integral;
    }

    public boolean isHasApply() {
        return hasApply;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }
}
