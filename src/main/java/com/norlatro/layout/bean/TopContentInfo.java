/*
 * Holds one pinned notice: its text and an int id.
 */
package com.norlatro.layout.bean;

/**
 * 置顶提醒
 */
public class TopContentInfo {
    private String topContent;
    private int id;

    public String getTopContent() {
        return topContent;
    }

    public int getId() {
        return id;
    }
}
