package com.norlatro.layout.bean;

/**
 * 服务器时间, nowTime1 格式 yyyy-MM-dd HH:mm:ss
 */
public class NowTimeInfo {
    private String nowTime1;

    public String getNowTime1() {
        return nowTime1;
    }
}
