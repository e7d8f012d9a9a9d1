/*
 * Shared values for the mix SDK: an HTTP result code, message ids, plugin and application names,
 * the SDK version, and the key names used for privacy dialog text and manifest metadata.
 */
package com.fast.mixsdk.constants;

public class Constants {


    public final static int HTTP_RESULT_OK=1;
    /**
     * The three message ids 555 to 557 are distinct values, one each for auth, switch and order
     * results.
     */
    public static final int MSG_AUTH_RESULT = 555;
    public static final int MSG_SWITCH_RESULT = 556;
    public static final int MSG_GETORDER_RESULT = 557;
    public final static String DEFAULT_PKG_NAME = "com.fast.mixsdk";
    public final static String PLUGIN_APP_NAME_PREFIX = "Fast_Plugin_Application";
    public final static String APP_GAME_NAME = "Fast_Game_Application";

    public static final String SDK_VERSION_NAME = "2.0.7";
    /**
     * Not final, unlike the version name, so code can reassign it at run time.
     */
    public static int SDK_VERSION_CODE = 1;


    /**
     * These privacy entries are lookup keys, not display text; the title, button labels and policy
     * text are stored under them.
     */
    public static final String PRIVACY_TITTLE = "PRIVACY_TITTLE"; //隐私弹窗提示文案
    public static final String PRIVACY_AGREE_BTN_TEXT = "PRIVACY_AGREE_BTN_TEXT";
    public static final String PRIVACY_DENIED_BTN_TEXT = "PRIVACY_DENIED_BTN_TEXT";
    public static final String PRIVACY_INFO = "privacyInfo"; //隐私政策
    public static final String IS_AGREE_PRIVACY = "IS_AGREE_PRIVACY_AGR";

    /**
     * Keys naming manifest metadata entries for the channel, its version, app credentials, game
     * name, orientation and logging.
     */
    public static final String NAME_CHANNEL_TAG = "FAST_CHANNEL_TAG";   //manifest标注渠道包文件
    public static final String NAME_CHANNEL_VERSION_TAG = "FAST_CHANNEL_VERSION";   //标注游戏接入SDK版本
    public static final String NAME_CHANNEL_VERSIONCODE_TAG = "FAST_CHANNEL_VERSIONCODE";   //标注游戏接入SDK版本号
    public static final String NAME_CHANNEL_NAME_TAG = "FAST_CHANNEL_NAME"; //manifest标注渠道包名称
    public static final String NAME_SUBCHANNEL_NAME_TAG = "FAST_SUBCHANNEL_NAME";   //manifest标注子渠道包名称
    public static final String NAME_APPID_TAG = "FAST_APPID";   //manifest标注appID
    public static final String NAME_APPKEY_TAG = "FAST_APPKEY";   //manifest标注appKey
    public static final String NAME_APPSECRETEKEY_TAG = "FAST_APP_SECRETE_KEY";   //manifest标注登录密钥等
    public static final String NAME_CHANNELID_TAG = "FAST_CHANNELID";   //manifest标注渠道id
    public static final String NAME_SUBCHANNELID_TAG = "FAST_SUB_CHANNELID";  //manifest标注子渠道id
    public static final String NAME_GAMENAME_TAG = "gameName";   //manifest 游戏名称
    public static final String NAME_ORIENTATION_TAG = "isLandscape";   //manifest 横竖屏标识 true横屏 false竖屏
    public static final String NAME_LOG_ENABLE = "LOG_ENABLE";   //日志输出 true 打开 false 关闭

}
