/*
 * Base dialog for the login flow. onCreate drops the title bar, installs the subclass's
 * getContentView() as content and then calls setup(), so setup can already find widgets in
 * mContentView. Adverts appear as toasts rather than in the layout.
 */
package com.norlatro.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.main.MixSDK;
import com.pudding.toast.ToastUtils;

/**
 * 登录侧弹框的基类: onCreate 时取 getContentView() 为内容, 再 setup().
 */
public abstract class BaseLoginView extends Dialog {
    protected Context mContext;
    public View mContentView;

    public BaseLoginView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView();
        setContentView(mContentView);
        setup();
    }

    /** 弹框所在的 Activity */
    public Context getBaseContext() {
        return MixSDK.getViewContext(mContext);
    }

    /** 广告语以提示展示 */
    public void showAdvert(AdvertInfo advertInfo) {
        ToastUtils.show(advertInfo.getContent());
    }

    public abstract View getContentView();

    public abstract void setup();
}
