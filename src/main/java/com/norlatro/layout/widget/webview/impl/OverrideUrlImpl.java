/*
 * Decides how a WebView handles each navigation. .apk links and app-scheme links are sent out as
 * Intents, http(s) links are reloaded in the same WebView with a Referer header, and anything else
 * is only logged. shouldOverrideUrlLoading returns true on every path, so every navigation goes
 * through this method instead of the WebView's default load. The referer comes from the
 * constructor or, when that is empty, from the first URL seen, reduced to scheme plus host.
 */
package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pudding.log.Logger;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.widget.webview.interceptor.OverrideUrlInterceptor;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OverrideUrlImpl implements OverrideUrlInterceptor {

    private final Activity activity;
    /**
     * Not final because an empty value is filled in lazily from the first URL that is handled.
     */
    private String referer;

    public OverrideUrlImpl(final Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(TextUtils.isEmpty(referer)){
            referer = getHostName(url);
        }

        //处理下载apk
        if (url.endsWith(".apk")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        //处理微信页面
        } else if (url.contains("weixin://")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装微信");
            }

        //支付宝页面处理
        } else if (parseScheme(url)) {
            try {
                // URI_INTENT_SCHEME parses an intent-style URL. Adding BROWSABLE and clearing the
                // component and selector leaves the Intent resolvable only by its data and action,
                // not by a class named in the URL.
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装支付宝");
            }

        //QQ
        } else if (url.startsWith("mqqwpa://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("(MixSDK)请先安装qq");
            }
        //Referer loadUrl
        } else if(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referer);
            webView.loadUrl(url, extraHeaders);
       //其它 请硬 处理
        } else {
            Logger.i("拦截非正常网络协议，否则会显示异常！");
        }

        // True even when the Intent fails or the scheme is unknown, so the WebView never falls
        // back to loading the URL itself.
        return true;

    }

    /**
     * Matches "platformapi/startapp" on any version. Above M it also matches when both words
     * appear apart, for example "platformapi?action=startapp".
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
            return true;
        } else {
            return false;
        }
    }


    private String getHostName(String url) {
        try {
            String host = new URL(url).getHost();

            String startUrl = null;
            int index = url.indexOf("://");
            if(index != -1){
                startUrl = url.substring(0,index + 3);
            }

            return startUrl + host;
        } catch (Exception e){
            e.printStackTrace();
            return url;
        }
    }

}
