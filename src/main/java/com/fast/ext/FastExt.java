/*
 * Maps channel tags to extension class names and calls those classes by reflection. The
 * singleton's constructor fills supportedExts from the asset fast_ext_config.xml. callChannelExt
 * then picks a tag from the SDK params, looks up its class name, and calls that class's
 * getInstance followed by the named method with the JSON argument. notifyNative wraps a code and
 * data in JSON and sends them down the same path. The first getInstance call needs FastMixSDK to
 * already hold its context.
 */
package com.fast.ext;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.ReflectUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 加载ext channels 扩展方法实现类
 */

public class FastExt {
    private final String TAG = "FastExt";

    private final String FILE_NAME_CONFIG_EXT = "fast_ext_config.xml";

    private static FastExt mInstance;
    /**
     * Maps a channel tag to an extension class name; a channel repeated in the config overwrites
     * the earlier entry.
     */
    private HashMap<String, String> supportedExts = new HashMap<>();

    private FastExt() {
        //加载本地支持的渠道ext配置
        loadPluginInfo(FastMixSDK.getInstance().getContext());
    }

    public static FastExt getInstance() {
        if (mInstance == null) {
            mInstance = new FastExt();
        }
        return mInstance;
    }

    /**
     * 调用渠道Ext方法
     */
    public String callChannelExt(String method, JSONObject jsonParams) {
        // FAST_EXT_TAG is used when it is set and non-empty, otherwise FAST_CHANNEL_TAG. For
        // example, with FAST_EXT_TAG empty and FAST_CHANNEL_TAG set to "yaoling", the lookup key
        // becomes "yaoling".
        String channelTag = FastMixSDK.getInstance().getSDKParams().getString("FAST_EXT_TAG");
        if (channelTag == null || channelTag.isEmpty()) {
            channelTag = FastMixSDK.getInstance().getSDKParams().getString("FAST_CHANNEL_TAG");
        }
        Log.d(TAG, "channelTag:" + channelTag + "; method:" + method);
        // 找到channel Ext类的名字
        String channelClazzName = supportedExts.get(channelTag);
        //反射调用渠道Ext方法
        Object ret = ReflectUtils.reflect(channelClazzName).method("getInstance").method(method, jsonParams).get();
        // A null result is turned into an empty string; any other result is returned as its
        // toString text.
        if (ret == null) return "";
        return ret.toString();
    }

    /**
     * 将code和data通过渠道Ext的notifyNative方法通知渠道
     */
    public void notifyNative(int code, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            // For notifyNative(101, "ok") the channel receives {"code":101,"data":"ok"}; any
            // exception in the call is printed and not passed on.
            jsonObject.put("code", code);
            jsonObject.put("data", data);
            callChannelExt("notifyNative", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPluginInfo(Context ctx) {
        //加载支持的extChannels
        String extsConfig = FastUtils.getAssetConfigs(ctx, FILE_NAME_CONFIG_EXT);
        // Without the asset the map stays empty, so later lookups find no class name.
        if (extsConfig == null) {
            Log.e(TAG, "fail to load " + FILE_NAME_CONFIG_EXT);
            return;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(extsConfig));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    // 判断当前事件是否为文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // 判断当前事件是否为标签元素开始事件

                    case XmlPullParser.START_TAG:
                        if ("ext".equals(parser.getName())) {
                            String ext_name = "";
                            String ext_channel = "";

                            // Only attribute positions 0 and 1 are read, so name and channel must
                            // be the first two attributes; with fewer, getAttributeName throws
                            // IndexOutOfBoundsException, which the catches below do not handle.
                            for (int i = 0; i < 2; i++) { // 遍历属性
                                String attrName = parser.getAttributeName(i); // 属性名称
                                if (attrName.equalsIgnoreCase("name")) {
                                    ext_name = parser.getAttributeValue(i);
                                } else if (attrName.equalsIgnoreCase("channel")) {
                                    ext_channel = parser.getAttributeValue(i);
                                }
                            }

                            supportedExts.put(ext_channel, ext_name);
                            Log.d(TAG, "Curr Supported ext: " + ext_channel + "; name:" + ext_name);
                        }
                        break;
                    // 判断当前事件是否为标签元素结束事件
                    case XmlPullParser.END_TAG:
                        break;
                }
                // 进入下一个元素并触发相应事件
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error ends the scan but keeps the entries already added.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
