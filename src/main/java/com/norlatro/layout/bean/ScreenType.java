package com.norlatro.layout.bean;

/**
 * 游戏的屏幕方向 (认证参数 Screentype: 1 横屏)
 */
public enum ScreenType {
    SCREEN_PORT, SCREEN_LAND
}
