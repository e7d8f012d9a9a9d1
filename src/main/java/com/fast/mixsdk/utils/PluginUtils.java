/*
 * Registers plugin implementations declared in an XML asset and creates them by reflection.
 * loadPluginInfo must run first: it fills one map from plugin type to a single class name and
 * another from type to every class name declared for it, and all plugin lookups read only these
 * maps. Instances are built with a constructor taking the SDK's Activity when the class has one,
 * otherwise with a no-argument constructor. Separate helpers read developer parameters from a
 * properties asset and from the app's manifest meta-data.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.FastSDKParams;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 插件管理类
 */

public class PluginUtils {
    private static final String TAG = "PluginUtils";

    //记录支持插件及其实现类说名称
    private final HashMap<Integer, String> supportedPlugins = new HashMap<>();

    //记录支持插件及其实现类名称列表
    private final HashMap<Integer, List<String>> supportedPluginsList = new HashMap<>();

    /**
     * Asset file names read by loadPluginInfo and getSDKParams.
     */
    private static final String FILE_NAME_CONFIG_PLUGIN = "fast_plugin_config.xml";
    private static final String FILE_NAME_CONFIG_DEVELOPER = "fast_developer_config.properties";
    /**
     * Created lazily on the first getInstance call. All callers share its plugin maps.
     */
    private static PluginUtils mFactory;

    private PluginUtils() {
        //禁止构造
    }

    public static PluginUtils getInstance() {
        if (mFactory == null) {
            mFactory = new PluginUtils();
        }
        return mFactory;
    }

    /**
     * 通过插件类型获取相应的插件
     *
     * @param pluginType
     * @return
     */
    public Object initPlugin(int pluginType) {
        if (isSupportPlugin(pluginType)) {
            try {
                try {
                    // A constructor taking an Activity is preferred and receives the SDK's
                    // Activity. Only if the class has no such constructor does
                    // NoSuchMethodException lead to the no-argument constructor. setAccessible
                    // lets either constructor be private.
                    Constructor<?> constructor = Class.forName(getPluginName(pluginType))
                            .getDeclaredConstructor(Activity.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(FastMixSDK.getInstance().getContext());
                } catch (NoSuchMethodException e) {
                    // Passing null as the parameter-type array selects the constructor that has no
                    // parameters.
                    Constructor<?> constructor = Class.forName(getPluginName(pluginType))
                            .getDeclaredConstructor((Class<?>[]) null);
                    constructor.setAccessible(true);
                    return constructor.newInstance((Object[]) null);
                }

            } catch (Exception e) {
                // Any other failure, such as a class that is not found or a constructor that
                // throws, is printed, and the method then returns null.
                e.printStackTrace();
            }

            return null;
        }

        // Unregistered types 1 and 2 are logged as errors and any other type as a warning. In
        // every case the method returns null.
        switch (pluginType) {
            case 1:
                String typeAct = "" + pluginType;
                Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + typeAct);
                break;
            case 2:
                String typeGame = "" + pluginType;
                Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + typeGame);
                break;
            default:
                String type = "" + pluginType;
                Log.w(TAG, "The config of the FastMixSDK is not support plugin type:" + type);
        }

        return null;
    }

    /**
     * 通过插件类型获取相应的插件类名
     *
     * @param pluginType
     * @return
     */
    private String getPluginName(int pluginType) {
        if (supportedPlugins.containsKey(pluginType)) {
            return supportedPlugins.get(pluginType);
        }
        return null;
    }

    /**
     * 通过插件类型获取相应的插件类名
     *
     * @param pluginType
     * @return
     */
    public List<String> getPluginNames(int pluginType) {
        // Returns the stored list itself, so changes made by the caller alter later results. An
        // unknown type gets a new empty list.
        if (supportedPluginsList.containsKey(pluginType)) {
            return supportedPluginsList.get(pluginType);
        }
        return new ArrayList<>();
    }

    /**
     * 通过插件类型和类名获取相应的插件
     *
     * @param pluginType
     * @return
     */
    public Object initPlugin(int pluginType, String pluginName) {
        // Only the type is checked against the registry. pluginName is not required to be one of
        // the names listed for that type.
        if (isSupportPlugin(pluginType)) {
            try {
                try {
                    Constructor<?> constructor = Class.forName(pluginName)
                            .getDeclaredConstructor(Activity.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(FastMixSDK.getInstance().getContext());
                } catch (NoSuchMethodException e) {
                    Constructor<?> constructor = Class.forName(pluginName)
                            .getDeclaredConstructor((Class<?>[]) null);
                    constructor.setAccessible(true);
                    return constructor.newInstance((Object[]) null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        switch (pluginType) {
            case 1:
                String typeAct = "" + pluginType;
                Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + typeAct);
                break;
            case 2:
                String typeGame = "" + pluginType;
                Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + typeGame);
                break;
            default:
                String type = "" + pluginType;
                Log.w(TAG, "The config of the FastMixSDK is not support plugin type:" + type);
        }

        return null;
    }

    /**
     * 检测插件类型是否已实现
     *
     * @param pluginType
     * @return
     */
    public boolean isSupportPlugin(int pluginType) {
        // A type counts as supported once any plugin element with that type has been loaded.
        return supportedPlugins.containsKey(pluginType);
    }

    /**
     * 读取插件配置
     *
     */
    public void loadPluginInfo(Context context) {
        String configData = FastUtils.getAssetConfigs(context, FILE_NAME_CONFIG_PLUGIN);

        // When no config text is returned, nothing is registered, so every later initPlugin call
        // returns null.
        if (null == configData) {
            Log.e(TAG, "fail to load plugin_config.xml");
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(configData));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(parser.getName())) {
                            // Attributes are read by position, whatever their names: the first is
                            // the class name and the second is the numeric type. A second
                            // attribute that is not a number makes parseInt throw
                            // NumberFormatException, which the catch clauses below do not handle.
                            String pluginName = parser.getAttributeValue(0);
                            int pluginType = Integer.parseInt(parser.getAttributeValue(1));
                            // A later element with the same type replaces the single name used by
                            // initPlugin(int) but is appended to the list. For a type declared
                            // twice, initPlugin(int) therefore builds the last one. Calling
                            // loadPluginInfo again appends every name a second time.
                            supportedPlugins.put(pluginType, pluginName);
                            if (!supportedPluginsList.containsKey(pluginType)) {
                                supportedPluginsList.put(pluginType, new ArrayList<String>());
                            }
                            supportedPluginsList.get(pluginType).add(pluginName);

                            Logger.d(TAG, "Curr Supported Plugin: " + pluginType + "; name:" + pluginName);
                        }
                        break;

                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开发者参数
     */
    public FastSDKParams getSDKParams(Context context) {
        Map<String, String> configData = FastUtils.getAssetDeveloperConfig(context, FILE_NAME_CONFIG_DEVELOPER);
        // Wraps the key-value pairs read from the developer properties asset in a FastSDKParams.
        return new FastSDKParams(configData);
    }

    /**
     * 获取开发者在AndroidManifest中设置的参数
     *
     * @return Bundle
     */
    public Bundle getMetaData(Context context) {
        Bundle bundle = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data.
            if (appInfo != null && appInfo.metaData != null) {
                bundle = appInfo.metaData;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //为空容错处理
        if (bundle == null) {
            // Falls back to an empty Bundle, so callers never receive null and can read keys
            // directly.
            bundle = new Bundle();
        }

        return bundle;
    }
}
