/*
 * An immutable row of the account list: the username and its selection flag are fixed at
 * construction and only read afterwards.
 */
package com.norlatro.layout.bean;

/**
 * 账号列表的一行: isSelect "1" 为当前选中
 */
public class UserName {
    private final String username;
    private final String isSelect;

    public UserName(String username, String isSelect) {
        this.username = username;
        this.isSelect = isSelect;
    }

    public String getUsername() {
        return username;
    }

    public String getIsSelect() {
        return isSelect;
    }
}
