/*
 * Opens a WeChat mini program through a weixin deep link built from Constants.APP_ID and the path
 * taken from the given name-value pairs. It then passes the link to the activity's startHandOff
 * together with the caller's callback.
 */
package com.norlatro.layout.task.pay;

import android.content.Intent;
import android.net.Uri;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.Constants;
import com.pudding.net28.http.NameValuePair;

import java.util.List;

/**
 * 调起微信小程序支付 (Constants.APP_ID, 参数 path); 从小程序返回时回调 13
 */
public class MiniProgramPayTask {
    private final PayCenter$TransPluginActivity activity;
    private final List<NameValuePair> params;
    private final ActionCallBack callBack;

    public MiniProgramPayTask(PayCenter$TransPluginActivity activity, List<NameValuePair> params, ActionCallBack callBack) {
        this.activity = activity;
        this.params = params;
        this.callBack = callBack;
    }

    public void launch() {
        String path = "";
        // Scans every pair. If path appears more than once the last one wins, and if it is absent
        // the link carries an empty path.
        for (NameValuePair pair : params) {
            if ("path".equals(pair.getName())) {
                path = pair.getValue();
            }
        }
        Uri uri = Uri.parse("weixin://dl/business/?appid=" + Constants.APP_ID + "&path=" + Uri.encode(path));
        activity.startHandOff(new Intent(Intent.ACTION_VIEW, uri), "(MixSDK)请先安装微信", callBack);
    }
}
