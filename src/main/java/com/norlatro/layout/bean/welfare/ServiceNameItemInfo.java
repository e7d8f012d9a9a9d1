/*
 * Describes one welfare application with its server alias, time, remark and int status; an absent
 * status reads as 0, the pending value.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 一条福利申请: status 0 待审核, 1 已通过, 2 已驳回, 3 已发放
 */
public class ServiceNameItemInfo {
    private String aliasServerName;
    private String applyTime;
    private String remark;
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
