/*
 * Describes a game role as reported by the game; only roleId, roleLevel and submitType can be read
 * here, and no code in the class assigns any field.
 */
package com.norlatro.layout.bean;

/**
 * 游戏角色 (由 OUniRoleInfo 按字段名转换); submitType 3 为角色升级.
 */
public class RoleInfo {
    private String userName;
    private String roleId;
    private String roleName;
    private String serviceId;
    private String serviceName;
    private int roleLevel;
    private String roleCreateTime;
    private String balance;
    private String vipLevel;
    private String partyRoleId;
    private String partyRoleName;
    private String partyId;
    private String partyName;
    private String profession;
    private String professionId;
    private String roleGender;
    private String rolePower;
    private String otherJsonData;
    private int onLineState;
    private String offLineTime;
    private String country;
    private String towerLevel;
    private String roleCoord;
    private String roleIP;
    /**
     * Stays 0 when never filled, so only an explicit 3 marks a level-up.
     */
    private int submitType;

    public String getRoleId() {
        return roleId;
    }

    /**
     * Named getLevel but returns roleLevel, which is 0 when the level was never filled.
     */
    public int getLevel() {
        return roleLevel;
    }

    public int getSubmitType() {
        return submitType;
    }
}
