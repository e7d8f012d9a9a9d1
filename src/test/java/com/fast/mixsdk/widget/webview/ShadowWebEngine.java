/*
 * Stand-in for the WebView's web engine, which Robolectric does not have: a page loads when its
 * address answers (http/https fetched from here, other schemes taken as they are), and an address
 * that cannot be reached reports a main-frame error, as the engine does. It runs no scripts. Each
 * page it shows, or fails to reach, is printed on stdout, with the extra headers it was given.
 */
package com.fast.mixsdk.widget.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowWebEngine extends ShadowWebView {
    @RealObject
    private WebView view;

    /** loadUrl(url) comes here too, without headers. */
    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        String failure = url.startsWith("http") ? fetch(url) : null;
        System.out.println((failure == null ? "web page: " + url : "web page failed: " + url + " " + failure)
                + (headers == null ? "" : " " + headers));
        if (failure == null) {
            pushEntryToHistory(url);
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
            return;
        }
        WebViewClient client = getWebViewClient();
        new Handler(Looper.getMainLooper()).post(() -> client.onReceivedError(view, mainFrame(url), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return failure;
            }
        }));
    }

    @Override
    @Implementation
    protected void reload() {
        super.reload();
        System.out.println("web page reloaded: " + getOriginalUrl());
    }

    @Override
    @Implementation
    protected void goBack() {
        super.goBack();
        System.out.println("web page back: " + getOriginalUrl());
    }

    @Override
    @Implementation
    protected void goForward() {
        super.goForward();
        System.out.println("web page forward: " + getOriginalUrl());
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.getResponseCode();
            connection.disconnect();
            return null;
        } catch (IOException e) {
            return String.valueOf(e);
        }
    }

    /** The engine's request for a main-frame navigation to url. */
    public static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
