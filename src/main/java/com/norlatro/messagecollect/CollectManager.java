/*
 * A process-wide singleton that chooses one CollectInterface implementation at startup and
 * forwards analytics events to it. init reads flags from the NorlaTroConfig.ini asset.
 * isJuLiangCollect takes priority; otherwise isKWaiCollect chooses between a class created by
 * reflection and an instance injected with setKsApiCollectInterface, depending on KwaiAppId. The
 * expected call order is setKsApiCollectInterface (when used), then init, then initColloctor.
 * Until initColloctor has run on a collector, every event method returns without doing anything.
 * The timer methods register or unregister CollectTimerReceiver, which later calls the stay
 * methods back on this singleton.
 */
package com.norlatro.messagecollect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlatro.messagecollect.collect.CollectInterface;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK管理类
 */
public class CollectManager{

    private static final String TAG = "motitor_sdk";

    /**
     * Created lazily by getInstance on first use.
     */
    private static CollectManager mCollectManager;

    /**
     * The active collector. It stays null when the config enables neither flag or the named class
     * cannot be created, and every forwarding method then does nothing.
     */
    private CollectInterface collectInterface;

    /**
     * Injected from outside. It becomes the active collector only when the second flag is on and
     * KwaiAppId is empty or "0".
     */
    private CollectInterface ksApiCollectInterface;

    boolean isKWaiCollect = false;

    boolean isJuLiangCollect = false;

    private static final String DEFAULT_PKG_NAME = "com.norlatro.messagecollect.collect";

    /**
     * Set only after collectInterface.init returns, so it gates every event call.
     */
    private boolean iniCollectEnd = false;

    private CollectManager() {
    }

    /**
     * 获取接口实例类
     *
     * @return CollectManager  采集接口
     */
    public static CollectManager getInstance() {
        if (mCollectManager == null) {
            mCollectManager = new CollectManager();
        }
        return mCollectManager;
    }

    /**
     * Creates the class by name through its no-argument constructor. It returns null for an empty
     * name, a class missing from the build, or a class that cannot be instantiated.
     */
    private CollectInterface newApplicationInstance(String clsName) {
        if (clsName == null || TextUtils.isEmpty(clsName)) {
            return null;
        }
        try {
            Class<? extends CollectInterface> bizClass = (Class<? extends CollectInterface>)Class.forName(clsName);
            return bizClass.newInstance();
        }catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            //not found or instance failed.
        }
        return null;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public void init(Context context) {
        String clsName = "";

        // This guard makes init do its work once a collector exists. If no collector was chosen, a
        // later call reads the config again.
        if (collectInterface == null) {
            //获取巨量
            try{
                Properties property = new Properties();
                InputStream in = context.getResources().getAssets().open("NorlaTroConfig.ini");
                property.load(in);
                in.close();
                // A missing key reaches parseBoolean as the text "null", which gives false. Only
                // "true", in any letter case, enables the flag.
                this.isJuLiangCollect = Boolean.parseBoolean(String.valueOf(property.get("isJuLiangCollect")));
            } catch (Exception e) {
                this.isJuLiangCollect = false;
            }

            //获取星火
            String kwaiAppId = null;
            // The asset is read a second time only when the first flag is false, so the two modes
            // never both turn on.
            if(!isJuLiangCollect) {
                try {
                    Properties property = new Properties();
                    InputStream in = context.getResources().getAssets().open("NorlaTroConfig.ini");
                    property.load(in);
                    in.close();
                    this.isKWaiCollect = Boolean.parseBoolean(String.valueOf(property.get("isKWaiCollect")));
                    kwaiAppId = String.valueOf(property.get("KwaiAppId"));
                } catch (Exception e) {
                    this.isKWaiCollect = false;
                }
            }

            if(isJuLiangCollect){
                clsName = DEFAULT_PKG_NAME + ".DouYinCollector";
                collectInterface = newApplicationInstance(clsName);
            } else if(this.isKWaiCollect) {
                // When this branch takes the injected instance, it is null unless
                // setKsApiCollectInterface ran before init, and then init returns at the null
                // check below.
                if (TextUtils.isEmpty(kwaiAppId) || "0".equals(kwaiAppId)) {
                    collectInterface = ksApiCollectInterface;
                } else {
                    clsName = DEFAULT_PKG_NAME + ".KuaiShouCollector";
                    // The class name is DEFAULT_PKG_NAME plus a fixed class name, so the class
                    // must exist in that package or the collector stays null.
                    collectInterface = newApplicationInstance(clsName);
                }
            }
            if (collectInterface == null) {
                return;
            }
            Log.d(TAG, "onAppCreate");
            // onAppCreate is only reached when a collector was actually chosen.
            collectInterface.onAppCreate(context);
        }
    }

    /**
     * 根据SDK的appKey初始化
     *
     * @param appKey SDK的appKey
     */
    public void initColloctor(Context context, String appKey) {
        if (collectInterface == null) {
            return;
        }
        // If collectInterface.init throws, iniCollectEnd stays false and all later events are
        // dropped.
        collectInterface.init(context, appKey);
        iniCollectEnd = true;
        Log.d(TAG, "initColloctor");
    }

    public boolean isJuLiangCollect() {
        return isJuLiangCollect;
    }

    public boolean isKWaiCollect() {
        return isKWaiCollect;
    }

    /**
     * Compares by reference, so it also returns true when both are null, for example when nothing
     * was configured.
     */
    public boolean isKsApiType() {
        Log.e(TAG, String.valueOf(collectInterface == ksApiCollectInterface));
        return collectInterface == ksApiCollectInterface;
    }

    /**
     * 当用户在游戏过程中达到留存14天时，上报该事件。
     */
    public void on14dayStay() {
        // Every event method below uses this same guard: no collector, or initColloctor not yet
        // done, means the call is dropped.
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on14dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存24小时时，上报该事件。
     */
    public void on24hStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on24hStay();
    }

    /**
     * 当用户在游戏过程中达到留存2天时，上报该事件。
     */
    public void on2dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on2dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存30天时，上报该事件。
     */
    public void on30dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on30dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存3天时，上报该事件。
     */
    public void on3dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on3dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存4天时，上报该事件。
     */
    public void on4dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on4dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存5天时，上报该事件。
     */
    public void on5dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on5dayStay();
    }

    /**
     * 当用户在游戏过程中达到留存6天时，上报该事件。
     */
    public void on6dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on6dayStay();
    }

    /**
     * 激活事件上报
     */
    public void onAppActive(Context context) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onAppActive(context);
    }

    /**
     * 登录事件上报
     */
    public void onEventLogin(String userId, boolean isLogin) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventLogin(userId, isLogin);
        Log.d(TAG, "onEventLogin");
    }

    /**
     * 购买事件上报
     *
     * @param orderId     充值的订单号
     * @param userId      传用户的唯一id
     * @param productId   商品的唯一id
     * @param price       金额
     * @param regionId    游戏区id
     * @param serverId    服务器id
     */
    public void onEventPurchase(String orderId, String userId, String productId, int price, String regionId, boolean isFirst, int serverId) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventPurchase(orderId, userId, productId, price, regionId, isFirst,serverId);
        Log.d(TAG, "onEventPurchase");
    }

    /**
     * 当用户在游戏过程中完成注册时，上报该事件。
     *
     * @param adType  渠道名称
     */
    public void onEventRegister(String adType, boolean isSplitOne) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventRegister(adType, isSplitOne);
        Log.d(TAG, "onEventRegister");
    }

    /**
     * 当用户在游戏过程中达到次日留存时，上报该事件。
     */
    public void onNextDayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onNextDayStay();
    }

    /**
     * 下订单
     */
    public void onOrderSubmit(int serverId) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onOrderSubmit(serverId);
    }

    /**
     * Activity页面的Pause事件上报
     *
     * @param activity activity页面必须传递
     */
    public void onPause(Activity activity) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onPause(activity);
        Log.d(TAG, "onPause");
    }

    /**
     * Activity页面的Resume事件上报
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onResume(activity);
        Log.d(TAG, "onResume");
    }

    /**
     * 定时器开启
     */
    public void onTimeCollectStart(Context context) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        // The application context is used so the registration is not tied to the Activity that
        // started it.
        CollectTimerReceiver.registerReceiver(context.getApplicationContext());
    }

    /**
     * 定时器关闭
     */
    public void onTimeCollectStop(Context context) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        CollectTimerReceiver.unregisterReceiver(context.getApplicationContext());
    }

    /**
     * 当用户在游戏过程中达到留存7天时，上报该事件。
     */
    public void onWeekStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onWeekStay();
    }

    /**
     * This only affects init calls that come after it, because init reads the field when it
     * chooses the collector.
     */
    public void setKsApiCollectInterface(CollectInterface ksApiCollectInterface) {
        this.ksApiCollectInterface = ksApiCollectInterface;
    }

    /**
     * 设置用户的唯一编号。
     *
     * @param uniqueId 用户的唯一id。
     */
    public void setUserUniqueID(String uniqueId) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.setUserUniqueID(uniqueId);
        Log.d(TAG, "setUserUniqueID");
    }
}
