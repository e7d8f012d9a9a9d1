/*
 * WebView that applies AccountUtils' settings at creation and sends link navigation and
 * file-chooser requests to interceptors that can be set or replaced later. With no interceptor
 * set, navigation stays in the WebView and file choosing is left to the default handling.
 */
package com.norlatro.layout.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.layout.util.AccountUtils;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;
import com.norlatro.layout.widget.webview.interceptor.OverrideUrlInterceptor;

/**
 * SDK 页面的 WebView: 跳转交给 OverrideUrlInterceptor, 文件选择交给 FileChooserInterceptor.
 */
public class MixWebView extends WebView {

    private OverrideUrlInterceptor overrideUrlInterceptor;
    private FileChooserInterceptor fileChooserInterceptor;

    public MixWebView(Context context) {
        // Delegates with null attrs, so both constructors install the same settings and clients.
        this(context, null);
    }

    public MixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountUtils.initWebSettings(getSettings());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; only an interceptor that
                // returns true stops it.
                return overrideUrlInterceptor != null && overrideUrlInterceptor.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false leaves the page's file request to the WebView's default
                // handling.
                if (fileChooserInterceptor == null) {
                    return false;
                }
                fileChooserInterceptor.onShowFileChooser(filePathCallback, fileChooserParams);
                // Returning true tells the WebView that filePathCallback will be invoked, so that
                // duty passes to the interceptor.
                return true;
            }
        });
    }

    public void setOverrideUrlInterceptor(OverrideUrlInterceptor overrideUrlInterceptor) {
        this.overrideUrlInterceptor = overrideUrlInterceptor;
    }

    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }
}
