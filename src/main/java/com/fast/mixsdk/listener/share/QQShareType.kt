package com.fast.mixsdk.listener.share

/**
 * Des: QQ分享类型
 */
enum class QQShareType(val des: String) {
    /** 分享给QQ好友 */
    QQ_CHEAT("QQ好友"),
    /** 分享到QQ空间 */
    QQ_QZONE("QQ空间")
}
