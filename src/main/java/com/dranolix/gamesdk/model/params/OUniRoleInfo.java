/*
 * Mutable set of role fields that the game fills before reporting a role event and that can be
 * read back only as JSON through toString. The setters store their values unchecked.
 */
package com.dranolix.gamesdk.model.params;

import com.google.gson.Gson;

/**
 * 角色信息; submitType 1 创建 2 进入 3 升级 4 退出. OUniApi 按字段名转成 MixSDK 的 RoleInfo.
 */
public class OUniRoleInfo {
    private String roleId;
    private String roleName;
    private String serviceId;
    private String serviceName;
    /**
     * roleLevel, onLineState and submitType are ints, so they are serialized even when never set,
     * as 0.
     */
    private int roleLevel;
    private String roleCreateTime;
    /**
     * balance and vipLevel are strings, so numeric values have to be passed as text.
     */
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
    /**
     * Gson writes otherJsonData as an escaped string value, not as nested JSON.
     */
    private String otherJsonData;
    private int onLineState;
    private String offLineTime;
    private String country;
    private String towerLevel;
    private String roleCoord;
    private String roleIP;
    /**
     * The default 0 is none of the documented submit types 1 to 4, so an unset submitType goes out
     * as 0.
     */
    private int submitType;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTowerLevel(String towerLevel) {
        this.towerLevel = towerLevel;
    }

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }

    /**
     * No range check: any int is stored and sent.
     */
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    @Override
    public String toString() {
        // Null strings are left out while all int fields appear. Example: only setRoleId("r1") and
        // setSubmitType(2) give {"roleId":"r1","roleLevel":0,"onLineState":0,"submitType":2}.
        return new Gson().toJson(this);
    }
}
