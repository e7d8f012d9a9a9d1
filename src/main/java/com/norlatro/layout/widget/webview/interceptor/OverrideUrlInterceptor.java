package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebView;

/**
 * 网页跳转的拦截: true 表示已处理, WebView 不再自己加载
 */
public interface OverrideUrlInterceptor {
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
