package com.fast.mixsdk.listener.share

/**
 * Des: 微信分享类型
 */
enum class WXShareType(val des: String) {
    /**
     * Each constant carries its display label in des.
     */
    WX_CHEAT("WX好友"),             //微信朋友
    WX_TimeLine("WX朋友圈")         //微信朋友圈
}
