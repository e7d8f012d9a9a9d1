/*
 * Mutable holder for a role's data, the type that IUser.submitGameData receives: identity, server,
 * money, power and party fields, plus a friend list kept as a string. Nothing is validated or
 * converted, and fields stay null or zero until set. Six fields (gameServerId, power,
 * professionId, profession, gender and jsonFriend) have setters but no getters, so outside code
 * reads them only through toString.
 */
package com.fast.mixsdk.model.user;

/**
 * 游戏角色数据
 */
public class FastGameData {
    /**
     * Plain int code; it is 0 until set, and no range is checked.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * Kept as a String, unlike FastPayParams, which holds the role level as an int.
     */
    private String roleLevel;
    private String serverId;
    /**
     * Set separately from serverId; the two fields are independent and nothing checks that they
     * agree.
     */
    private String gameServerId;
    private String serverName;
    /**
     * A long, so values beyond the int range fit; it is 0 until set.
     */
    private long moneyNum;
    /**
     * Kept as given; no date format is parsed or checked.
     */
    private String createRoleTime;
    /**
     * A long like moneyNum, and 0 until set.
     */
    private long power;
    private String vipLevel;
    private String professionId;
    private String profession;
    private String gender;
    /**
     * The four party fields are independent: setting partyId does not fill in partyName or the
     * party role fields.
     */
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    /**
     * The caller's string is stored as it is and never parsed, so malformed text passes through
     * unchanged.
     */
    private String jsonFriend;

    public int getDataType() {
        return dataType;
    }

    /**
     * Setters store values as given with no checks, so null or empty strings are accepted.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setJsonFriend(String jsonFriend) {
        this.jsonFriend = jsonFriend;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and prints nulls as "null"; for example, an unset
        // role shows roleId=null and moneyNum=0.
        return "FastGameData{" +
                "dataType=" + dataType +
                ", roleId=" + roleId +
                ", roleName=" + roleName +
                ", roleLevel=" + roleLevel +
                ", serverId=" + serverId +
                ", gameServerId=" + gameServerId +
                ", serverName=" + serverName +
                ", moneyNum=" + moneyNum +
                ", createRoleTime=" + createRoleTime +
                ", power=" + power +
                ", vipLevel=" + vipLevel +
                ", professionId=" + professionId +
                ", profession=" + profession +
                ", gender=" + gender +
                ", partyId=" + partyId +
                ", partyName=" + partyName +
                ", partyRoleId=" + partyRoleId +
                ", partyRoleName=" + partyRoleName +
                ", jsonFriend=" + jsonFriend +
                "}";
    }
}
