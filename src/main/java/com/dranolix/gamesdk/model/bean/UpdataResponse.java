/*
 * Update-check answer whose update fields sit beside the inherited state and error fields at the
 * same JSON level. UpdateManager reads updataContent for the dialog text, and updataUrl and
 * updataMd5 for the download.
 */
package com.dranolix.gamesdk.model.bean;

/**
 * 升级检查应答: updataStatus "1" 为强制升级, 安装包在 updataUrl, 校验值 updataMd5.
 */
public class UpdataResponse extends ResultWrapper<Object> {
    private String updataStatus;
    private String updataVersion;
    private String updataContent;
    private String updataUrl;
    private String updataMd5;

    public String getUpdataStatus() {
        return updataStatus;
    }

    public String getUpdataVersion() {
        return updataVersion;
    }

    public String getUpdataContent() {
        return updataContent;
    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public String getUpdataMd5() {
        return updataMd5;
    }
}
