/*
 * Read-only reply for the floating ball; topNotice and floatBallAnother stay null when the reply
 * omits them, so callers check both before use.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.TopContentInfo;

import java.util.ArrayList;

/**
 * 悬浮球信息: 球的图标, 菜单项, 以及可有可无的置顶提醒
 */
public class FloatInfoResponse {
    private FloatItemInfo floatBall;
    /**
     * The getter returns this same list, so changes made by callers alter the stored menu.
     */
    private ArrayList<FloatItemInfo> floatBallAnother;
    private TopContentInfo topNotice;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public TopContentInfo getTopNotice() {
        return topNotice;
    }
}
