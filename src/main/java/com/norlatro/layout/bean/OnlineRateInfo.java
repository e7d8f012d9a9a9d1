/*
 * Holds the interval as an unparsed string, so callers convert it to a number before use.
 */
package com.norlatro.layout.bean;

/**
 * onlineRate: 在线时长上报间隔 (分钟)
 */
public class OnlineRateInfo {
    private String onlineRate;

    public String getOnlineRate() {
        return onlineRate;
    }
}
