/*
 * Acts as the Unity player activity that connects a Unity game to the Fast mix SDK. onCreate sets
 * up the window and then calls initSDK. initSDK registers the listener, initialises the SDK and
 * probes for an extension config asset, setting hasExt, which later gates the FastExt calls. Unity
 * invokes the public methods: pay and submitExtraData first parse their JSON into SDK models,
 * several calls are posted to the main or UI thread, and the getters answer on the caller's
 * thread. Activity lifecycle and system callbacks are forwarded to FastMixSDK. Results reach Unity
 * through sendCallback, which messages one fixed GameObject.
 */
package com.evvonor.bridge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.fast.ext.FastExt;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.constants.Constants;
import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.permission.PermissionX;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastPermission;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.widget.webview.FastWebViewManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fast SDK集成的主Activity，所有支持的SDK回调等,都在此实现
 */
public class FastUnityContext extends UnityPlayerActivity {
    /**
     * Set only by initSDK, and true only when the asset fast_ext_config.xml can be opened. While
     * it is false, extendFunc returns null without calling FastExt, and notifyNative skips
     * FastExt.
     */
    private boolean hasExt = false;
    // 打印tag
    public static final String TAG = "FastUnityContext";

    // 固定的SDK初始化回调通知
    public static final String CALLBACK_NOR_RESULT = "OnAndroidResult";

    // 固定的U3D场景对象名
    public static final String CALLBACK_GAMEOBJECT_NAME = "(evvonor_callback)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, Constants.SDK_VERSION_NAME);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Cutout mode exists only from Android P (API 28), so older devices keep their window
        // attributes unchanged. The changed attributes take effect only once they are written back
        // with setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海区域
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        // 沉浸式全屏，隐藏状态栏和导航栏
        getWindow().getDecorView().setSystemUiVisibility(3846);
        // getActionBar returns null when the theme has no action bar, so it is checked before
        // hiding.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // The toast appears only when the installed build carries FLAG_DEBUGGABLE; other builds
        // skip it.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(this, "此包为调试包体，存在被调试风险。请勿上线使用！", Toast.LENGTH_LONG).show();
        }
        // Runs last, after super.onCreate, so the SDK is initialised with an activity that has
        // already been created.
        initSDK(savedInstanceState);
    }

    /**
     * Builds a string of the form {"code":code,"msg":msg}; for example, code 0 and msg "ok" give
     * {"code":0,"msg":"ok"}. A null msg leaves the msg key out. A JSONException is only printed,
     * so the string keeps whatever keys were put before it.
     */
    String getResultString(int code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /* 外部调用 */

    /**
     * u3d调用该方法 获取Fast的接口域名
     *
     * @return url
     */
    public String getInitUrl() {
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Init_Url");
    }

    /**
     * u3d调用该方法 获取Fast的公告、客服域名
     *
     * @return url
     */
    public String getFastCenterDomain() {
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Center_Domain");
    }

    /**
     * Like getInitUrl and getFastCenterDomain, reads one key from EvvoNorImpl's SDK parameters,
     * whereas getEvvoNorParam reads from FastMixSDK's parameters.
     */
    public String getFastRoleDomain() {
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Role_Domain");
    }

    /**
     * u3d调用该方法 让Fast的SDK初始化
     */
    public void unityInitFast() {
        // Initialisation is handed to FastMixSDK.runOnMainThread instead of running on the
        // caller's thread, and nothing is returned to Unity.
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EvvoNorImpl.getInstance().unityInitFast();
            }
        });
    }

    /**
     * u3d调用该方法 让Fast的SDK显示登录界面
     */
    public void login() {
        // Unlike logout, switchLogin and exit, login is called directly on the caller's thread
        // without runOnMainThread.
        FastUser.getInstance().login();
    }

    /**
     * u3d调用该方法 设置登录验证扩展参数
     */
    public void setLoginExtension(String args) {
        FastUser.getInstance().setLoginExtension(args);
    }

    /**
     * u3d调用该方法 让Fast的SDK显示充值界面
     */
    public void pay(String payJson) {
        // The JSON is parsed on the calling thread before the pay is posted. If parsing fails
        // part-way, the params object is still passed to FastPay, holding the fields set before
        // the bad key.
        final FastPayParams muYuanPayParams = parsePayParams(payJson);
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastPay.getInstance().pay(muYuanPayParams);
            }
        });
    }

    /**
     * u3d调用该方法 游戏通知SDK退出账号(只有SDK支持登出的时候才会发挥作用)
     */
    public void logout() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().logout();
            }
        });
    }

    /**
     * u3d调用该方法 游戏通知SDK切换账号(只有SDK支持切换账号的时候才会发挥作用)
     */
    public void switchLogin() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().switchLogin();
            }
        });
    }

    /**
     * u3d调用该方法 游戏通知SDK提交游戏数据(只有SDK支持提交数据的时候才会发挥作用)
     */
    public void submitExtraData(String roleJson) {
        // Parsed on the calling thread; the final local lets the Runnable capture the model built
        // here.
        final FastGameData fastGameData = parseGameData(roleJson);
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().submitExtraData(fastGameData);
            }
        });
    }

    /**
     * u3d调用该方法 让Fast的SDK退出(显示退出界面)
     */
    public void exit() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().exit();
            }
        });
    }

    /**
     * 初始化SDK，并检查包内是否带有扩展配置
     */
    public void initSDK(Bundle savedInstanceState) {
        // The order is listener, then init, then onCreate with the saved state, and the listener
        // is given this activity.
        FastMixSDK.getInstance().setSDKListener(new UnityEvvoNorListener(this));
        FastMixSDK.getInstance().init(this);
        FastMixSDK.getInstance().onCreate(savedInstanceState);
        try {
            // Opening and at once closing the asset only tests that it can be opened. Any
            // IOException, such as a missing file, is logged and leaves hasExt false.
            FastMixSDK.getInstance().getContext().getAssets().open("fast_ext_config.xml").close();
            hasExt = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, e.getMessage());
            hasExt = false;
        }
    }

    /**
     * u3d调用该方法 获取Fast的渠道ID
     */
    public String getChannelId() {
        return FastMixSDK.getInstance().getChannelID();
    }

    public String getSubChannelId(){
        return FastMixSDK.getInstance().getSubChannelID();
    }

    public String getChannelSubId(){
        return FastMixSDK.getInstance().getChannelSubID();
    }

    /**
     * u3d调用该方法 扩展接口调用
     */
    public String extendFunc(String method, String params) {
        Logger.w(TAG, "method=" + method + "  params=" + params);
        String ret = null;
        if (!hasExt) {
            Logger.w(TAG, "Not have class 'FastExt' in this package");
            return ret;
        }

        try {
            // params must be a JSON object string. An empty or invalid string throws, is logged,
            // and the method returns null. Each key's value is logged through getString before the
            // call, and FastExt's return string goes back to Unity as it is.
            JSONObject param = new JSONObject(params);
            Iterator<String> iterator = param.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Logger.w(TAG, key + "=" + param.getString(key));
            }
            ret = FastExt.getInstance().callChannelExt(method, param);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
            Log.w(TAG, "On Exception: method=" + method + " params=" + params);
        }
        return ret;
    }

    /**
     * u3d调用该方法 游戏通知原生
     *
     * @param type 通知类型
     * @param exData 通知参数
     */
    public String notifyNative(final int type, final String exData) {
        // Caching runs before any forwarding. cacheData catches its own exceptions, so a failed
        // cache never stops the notification.
        cacheData(type, exData);
        try {
            // FastUser is notified before FastExt, and if FastUser throws, FastExt is skipped too.
            // The method returns null on every path.
            FastUser.getInstance().notifyNative(type, exData);
            if (hasExt) {
                FastExt.getInstance().notifyNative(type, exData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缓存数据数据
     *
     * @param msg 通知消息类型
     * @param args 通知参数
     */
    private void cacheData(int msg, String args) {
        try {
            Logger.w("123","中间层cacheData,"+args);

            // Only type 1401 is cached, under "EvvoNor_Login_Server"; other types are passed on
            // uncached.
            switch (msg) {
                case 1401:
                    Logger.w("123","中间层cacheData,缓存登录游戏服数据");
                    // The raw args string is stored as given, without being parsed.
                    FastMixSDK.getInstance().setChannelCache("EvvoNor_Login_Server",args);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * u3d调用处理道具列表
     */
    public void dealProductList(String args){
        FastUser.getInstance().dealProductList(args);
    }

    /**
     * u3d调用该方法 获取渠道扩展参数
     * @return JsonString
     */
    public String getSDKExtension(){
        return FastUser.getInstance().getSDKExtension();
    }

    public String getEvvoNorParam(String key){
        FastSDKParams params=FastMixSDK.getInstance().getSDKParams();
        // A key absent from the config returns an empty string after a warning, so a missing key
        // and an empty value look the same to Unity.
        if (!params.contains(key)) {
            Log.w(TAG, "查找的参数在配置文件中不存在，key="+key);
            return "";
        }
        return params.getString(key);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Here super runs first and the SDK second. onStart, onResume, onPause, onRestart, onStop
        // and onDestroy below notify the SDK first and call super after it.
        super.onConfigurationChanged(newConfig);
        FastMixSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        FastMixSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        FastMixSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        FastMixSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        FastMixSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        FastMixSDK.getInstance().onStop();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        FastMixSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super is not called, so this event goes only to the SDK. The same holds for
        // onBackPressed, onRequestPermissionsResult and onActivityResult below.
        FastMixSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        FastMixSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastMixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FastMixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FastMixSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean isSupportLogout() {
        // Each isSupport method asks FastUser whether the named method is available, so Unity can
        // check before calling logout, exit or switchLogin.
        return FastUser.getInstance().hasMethod("logout");
    }

    public boolean isSupportExit() {
        return FastUser.getInstance().hasMethod("exit");
    }

    public boolean isSupportSwitchLogin() {
        return FastUser.getInstance().hasMethod("switchLogin");
    }


    /*
     * 以下为Fast用于通信的回调，需要通过U3D实现
     */

    public void sendCallback(String callback, String message) {
        // A null message is sent as an empty string. Delivery goes to the GameObject named
        // CALLBACK_GAMEOBJECT_NAME, which must exist in the loaded scene to receive it.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callback, message == null ? "" : message);
    }

    /**
     * 解析支付参数
     */
    private FastPayParams parsePayParams(String payJson) {
        // Returns null only if the FastPayParams constructor throws; any other failure returns a
        // partly filled object. Every key below is required, so a missing one stops parsing at
        // that point. For example, JSON without "buyNum" keeps productId, productName, productDesc
        // and price, and leaves the rest at their defaults.
        FastPayParams fastPayParams=null;
        try {
            fastPayParams=new FastPayParams();
            JSONObject jsonObject=new JSONObject(payJson);
            fastPayParams.setProductId(jsonObject.getString("productId"));
            fastPayParams.setProductName(jsonObject.getString("productName"));
            fastPayParams.setProductDesc(jsonObject.getString("productDesc"));
            // getInt accepts a numeric string such as "600" as well as a number, and a value like
            // 6.5 is truncated to 6.
            fastPayParams.setPrice(jsonObject.getInt("price"));
            fastPayParams.setBuyNum(jsonObject.getInt("buyNum"));
            fastPayParams.setCoinNum(jsonObject.getInt("coinNum"));
            fastPayParams.setServerId(jsonObject.getString("serverId"));
            // serverId is read a second time so FastUtils.getGameServerId can derive the game
            // server id from it.
            fastPayParams.setGameServerId(FastUtils.getGameServerId(jsonObject.getString("serverId")));
            fastPayParams.setServerName(jsonObject.getString("serverName"));
            fastPayParams.setRoleId(jsonObject.getString("roleId"));
            fastPayParams.setRoleName(jsonObject.getString("roleName"));
            fastPayParams.setRoleLevel(jsonObject.getInt("roleLevel"));
            fastPayParams.setVip(jsonObject.getString("vip"));
            fastPayParams.setOrderID(jsonObject.getString("orderId"));
            fastPayParams.setCpExtra(jsonObject.getString("cpExtra"));
            // extension must be a JSON object; a string value throws and stops parsing here.
            fastPayParams.setExtension(jsonObject.getJSONObject("extension"));
            Logger.w("123","中间层parsePayParams="+fastPayParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EvvoNor","解析支付参数失败");
        }
        return fastPayParams;
    }

    /**
     * 解析Json中的游戏数据
     */
    private FastGameData parseGameData(String roleData){
        // Unlike parsePayParams, the model is created before the try, so the result is never null.
        // Only JSONException is caught, so any other exception, such as one from
        // FastUtils.getGameServerId, reaches submitExtraData.
        FastGameData fastGameData=new FastGameData();
        try {
            JSONObject jsonObject=new JSONObject(roleData);
            fastGameData.setDataType(jsonObject.getInt("dataType"));
            fastGameData.setRoleId(jsonObject.getString("roleId"));
            fastGameData.setRoleName(jsonObject.getString("roleName"));
            // roleLevel is read with getString, which also turns a JSON number such as 12 into
            // "12". By contrast, moneyNum and power below are read as long.
            fastGameData.setRoleLevel(jsonObject.getString("roleLevel"));
            fastGameData.setServerId(jsonObject.getString("serverId"));
            fastGameData.setGameServerId(FastUtils.getGameServerId(jsonObject.getString("serverId")));
            fastGameData.setServerName(jsonObject.getString("serverName"));
            fastGameData.setMoneyNum(jsonObject.getLong("moneyNum"));
            fastGameData.setCreateRoleTime(jsonObject.getString("createRoleTime"));
            fastGameData.setPower(jsonObject.getLong("power"));
            fastGameData.setVipLevel(jsonObject.getString("vip"));
            fastGameData.setProfessionId(jsonObject.getString("professionId"));
            fastGameData.setProfession(jsonObject.getString("profession"));
            fastGameData.setGender(jsonObject.getString("gender"));
            fastGameData.setPartyId(jsonObject.getString("partyId"));
            fastGameData.setPartyName(jsonObject.getString("partyName"));
            fastGameData.setPartyRoleId(jsonObject.getString("partyRoleId"));
            fastGameData.setPartyRoleName(jsonObject.getString("partyRoleName"));
            fastGameData.setJsonFriend(jsonObject.getString("friends"));
            Logger.w("123","中间层parseGameData="+fastGameData.toString());
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("EvvoNor","解析提交扩展参数失败");
        }
        return fastGameData;
    }

    /**
     *
     * 检查权限
     * params: permission 要检查的权限
     * return 返回检查结果，结果也会通过onResult分发
     */
    public boolean checkPermission( String permission) {

        FastPermission fastPermission = FastPermission.Companion.getInstance();
        boolean granted = fastPermission.checkPermission(this,permission);

        // The same result is also dispatched through onResult with
        // PermissionX.Check_Permission_Suc. For example, a granted camera permission gives
        // {"permission":"android.permission.CAMERA","granted":true}.
        FastMixSDK.getInstance().onResult(PermissionX.Check_Permission_Suc, "{\"permission\":\""+permission+"\",\"granted\":"+granted+"}");
        return granted;
    }

    /**
     * 申请权限
     * params: permission 需要申请的权限
     * 申请结果分发： CALLBACK_NOR_RESULT
     */

    public void requestPermissions ( String permission ) {
        // The request runs on the UI thread, and its result string is sent to Unity's
        // OnAndroidResult callback rather than returned.
        this.runOnUiThread(() -> {
            FastPermission fastPermission = FastPermission.Companion.getInstance();
            fastPermission.requestPermissionsFromUnity(this, permission, result -> {
                sendCallback(FastUnityContext.CALLBACK_NOR_RESULT, result);
            });
        });
    }

    public void setWebViewConfig(String strConfig){
        // Both webview calls go through runOnUiThread, so calls made from one thread keep their
        // order, and setWebViewConfig then createWebView run in that sequence.
        this.runOnUiThread(() -> {
            Logger.w(TAG, "call setWebViewConfig" + strConfig);
            FastWebViewManager.INSTANCE.setConfig(strConfig);
        });
    }

    public void createWebView(){
        this.runOnUiThread(() -> {
            Logger.w(TAG, "call createWebView on UI Thread");
            FastWebViewManager.INSTANCE.show(this);
        });
    }

    /**
     * 游戏调用该方法调用渠道方法(不需要返回值)，在UI线程执行
     * params: className 渠道类名, methodName 方法名, params 方法参数
     */
    public void callPluginFunc(String className, String methodName, Object... params) {
        // Runs later on the UI thread and yields no result. callPluginFuncWithReturn below instead
        // runs on the caller's thread so it can return the value.
        this.runOnUiThread(() -> {
            PluginsFunc.getInstance().callPluginFunc(className, methodName, params);
        });
    }

    /**
     * 游戏调用该方法调用渠道方法(有返回值)
     * params: className 渠道类名, methodName 方法名, params 方法参数
     */
    public String callPluginFuncWithReturn(String className, String methodName, Object... params) {
        return PluginsFunc.getInstance().callPluginFuncWithReturn(className, methodName, params);
    }

}
