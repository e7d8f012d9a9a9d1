/*
 * One role on one server; toString joins the server and role names for display.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 玩家的区服角色
 */
public class WelfareRoleItemBean {
    private String role_id;
    private String server_num;
    private String server_name;
    private String role_name;

    public String getRole_id() {
        return role_id;
    }

    public String getServer_num() {
        return server_num;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_name() {
        return role_name;
    }

    /** 选择器显示 */
    @Override
    public String toString() {
        // String concatenation prints null for an absent part, e.g. server_name S1 with no
        // role_name gives S1-null.
        return server_name + "-" + role_name;
    }
}
