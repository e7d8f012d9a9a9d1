package com.norlatro.layout.bean;

/**
 * 弹框里的广告图
 */
public class AdvertInfo {
    // TODO J7 adverts
}
