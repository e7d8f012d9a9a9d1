/*
 * Receiver for page file-input requests: openFileChooser takes a single-Uri callback, and
 * onShowFileChooser takes the multi-Uri callback that MixWebView forwards.
 */
package com.norlatro.layout.widget.webview.interceptor;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页文件选择 (input type=file) 的处理: 每个请求回调一次, 没选为 null
 */
public interface FileChooserInterceptor {
    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
