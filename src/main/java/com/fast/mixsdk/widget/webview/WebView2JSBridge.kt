package com.fast.mixsdk.widget.webview

import android.webkit.JavascriptInterface

/**
 * The page's window.FastWebView object: FastWebView.back(), forward(), refresh() and cancel().
 * Calls arrive on the WebView's JavaBridge thread.
 */
class WebView2JSBridge(private val listener: JSEventListener) {

    @JavascriptInterface
    fun back() = listener.jsInvokeBack()

    @JavascriptInterface
    fun forward() = listener.jsInvokeForward()

    @JavascriptInterface
    fun refresh() = listener.jsInvokeRefresh()

    @JavascriptInterface
    fun cancel() = listener.jsInvokeCancel()

    interface JSEventListener {
        fun jsInvokeBack()

        fun jsInvokeForward()

        fun jsInvokeRefresh()

        fun jsInvokeCancel()
    }
}
