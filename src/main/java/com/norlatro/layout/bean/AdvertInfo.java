/*
 * Holds one advert text, shown on the pay page's advert line and as a toast by login dialogs.
 */
package com.norlatro.layout.bean;

/**
 * 弹框与支付页的广告语
 */
public class AdvertInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
