package com.norlatro.layout.bean;

/**
 * 登录后的公告
 */
public class NoticeInfo {
    // TODO J6 notices: title, content
}
