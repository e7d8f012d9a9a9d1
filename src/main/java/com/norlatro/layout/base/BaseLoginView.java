package com.norlatro.layout.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.main.MixSDK;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = getContentView();
        setContentView(mContentView);
        setup();
    }

    /** 弹框所在的 Activity */
    public Context getBaseContext() {
        return MixSDK.getViewContext(mContext);
    }

    public void showAdvert(AdvertInfo advertInfo) {
        // TODO J7 adverts
    }

    public abstract View getContentView();

    public abstract void setup();
}
