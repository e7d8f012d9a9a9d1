/*
 * Holds a notice's title and content as strings exposed through getters only.
 */
package com.norlatro.layout.bean;

/**
 * 登录后的公告
 */
public class NoticeInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
