/*
 * Base Activity for the SDK's custom dialog screens. onCreate sets the window to no title and
 * immersive mode, reads the SDK parameters for orientation, and lets a touch outside close the
 * screen. It then sets the subclass's layout and calls initView, initData and initListener in that
 * order. Subclasses supply the layout by resource id or by View, and use getView and getStringById
 * to look up resources by name.
 */
package com.fast.mixsdk.supers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.ResourceUtil;

/**
 * 自定义弹窗公共父类
 */
public abstract class FastSuperActivity extends Activity implements View.OnClickListener {
    public String TAG = "FastSuperActivity";
    protected Activity mContext;
    protected FastSDKParams mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before setContentView below, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏虚拟导航键和状态栏，进入沉浸模式
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        //获取参数
        mParams = FastMixSDK.getInstance().getSDKParams();
        //根据参数进行初始化，设置横屏竖屏
        if (mParams.getString("isLandscape").equalsIgnoreCase("landscape")) {
            // Only "landscape" in any letter case gives landscape; any other value, e.g.
            // "portrait" or "", gives portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        //点击外部区域Activity自动销毁
        FastUtils.setFinishOnTouchOutside(mContext);

        //加载布局，采用两种方法实现，继承的类可以根据实际情况选择
        if (getLayoutById() != 0) {
            // Both getters are called twice, so they should return the same value each time; a
            // View built anew in getLayoutByView means the second instance is the one shown.
            setContentView(getLayoutById());
        } else if (getLayoutByView() != null) {
            setContentView(getLayoutByView());
        } else {
            // A subclass returning 0 and null stops onCreate here, before any init method runs.
            throw new RuntimeException("layout is null!");
        }
        //初始化view
        initView();
        //初始化数据
        initData();
        //事件监听初始化，统一初始化，适用子类继承简单明了
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract int getLayoutById();

    public abstract View getLayoutByView();

    public <T> T getView(String viewName) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(ResourceUtil.getViewId(mContext, viewName));
    }

    public String getStringById(String stringName) {
        if (mContext != null) {
            return mContext.getResources().getString(ResourceUtil.getStringId(mContext, stringName));
        } else {
            // mContext is set only in onCreate, so calls made before onCreate get an empty string.
            return "";
        }
    }
}
