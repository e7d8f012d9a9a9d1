/*
 * Builds the request for one page of rebate gears; callers set paging, game, platform, account,
 * activity, role and server through setters, and nothing can be read back here.
 */
package com.norlatro.layout.bean.request;

/**
 * 档位列表请求
 */
public class RebateGearListRequestBody {
    /**
     * pageSize and currentPage stay 0 unless set, and no check here enforces a positive value.
     */
    private int pageSize;
    private int currentPage;
    private String originalGamePid;
    private String platId;
    private String playerAccount;
    private int activeId;
    private String roleId;
    private String serverId;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
