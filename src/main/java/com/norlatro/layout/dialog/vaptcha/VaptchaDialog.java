/*
 * Hosts a web page, loaded from SessionManager's URL, where the user completes a gesture check,
 * and reports the outcome to callback. The page talks back through two JavaScript bridges:
 * SignalBridge receives a JSON signal, and ReloadBridge asks handler to load the last failed URL
 * again. On a pass with a token, the dialog either sends the token to VerifyRequest when
 * needVerify is set, or dismisses itself and passes the token to callback with code 1. Close
 * clicks, cancels and failures report 3. Detaching tears down the WebView and cancels any verify
 * request.
 */
package com.norlatro.layout.dialog.vaptcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.VerifyRequest;
import com.norlatro.layout.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VaptchaDialog extends BaseLoginView {
    private WebView mWebView;
    private ActionCallBack callback;
    private ProgressBar mPbLoading;
    /**
     * Decides whether a passed token is checked by VerifyRequest before success is reported, or is
     * handed to the caller directly.
     */
    private boolean needVerify;
    private ActionCallBack verifyCallback;
    private VerifyRequest verifyRequest;
    /**
     * Set in onReceivedError and read when handler gets message 2. It stays null until a load has
     * failed.
     */
    private String mReloadURL;
    private ImageView closeButton;
    private RelativeLayout vaptchaLayout;

    public VaptchaDialog(Context context, ActionCallBack callback, boolean needVerify) {
        super(context);
        // Only the close button or a page signal can end the dialog, never back or outside
        // touches.
        this.setCancelable(false);
        this.callback = callback;
        this.needVerify = needVerify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_vaptcha");
    }

    @Override
    public void setup() {
        this.initView();
        this.initListener();
        this.initData();
    }

    private void initView() {
        this.vaptchaLayout = (RelativeLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_vaptcha_layout_vaptcha");
        this.mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_vaptcha_progressBar");
        this.closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_iv_close");
        this.mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_web");
        // A color of 0 is fully transparent, so the page draws over the dialog's own background.
        this.mWebView.setBackgroundColor(0);
        this.mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        AccountUtils.initWebSettings(this.mWebView.getSettings());
    }

    private void initData() {
        this.mWebView.loadUrl(SessionManager.getInstance().getVaptchaUrl());
    }

    private void initListener() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissVaptchaDialog();
                VaptchaDialog.this.callback.onActionResult(3, null);
            }
        });
        // The page's scripts call these objects by the names vaptchaInterface and obj, so renaming
        // either one breaks the page.
        this.mWebView.addJavascriptInterface(new SignalBridge(), "vaptchaInterface");
        this.mWebView.addJavascriptInterface(new ReloadBridge(), "obj");
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner is hidden once progress reaches 100, in addition to being hidden
                // when the page finishes.
                if (newProgress >= 100) {
                    VaptchaDialog.this.mPbLoading.setVisibility(View.GONE);
                }
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                VaptchaDialog.this.mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                VaptchaDialog.this.mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this WebView. Returning true stops the system
                // from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Remembers the failing URL and then loads the error page bundled in assets, from
                // which the page can call obj.reloadURL to retry.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html"));//这里加载本地的错误网页
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than continuing with it.
                handler.cancel();
            }
        });
        this.verifyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog and this dialog are dismissed for every result. A result of 1
                // reports 1 with null data. Otherwise, a non-empty String is shown as the toast,
                // while empty or non-String data shows the generic retry text, and then 3 is
                // reported.
                DialogHelper.getInstance().dismissLoading();
                DialogHelper.getInstance().dismissVaptchaDialog();
                if (1 == resultCode) {
                    VaptchaDialog.this.callback.onActionResult(1, null);
                } else {
                    if (data instanceof String) {
                        String errMessage = (String) data;
                        if (!TextUtils.isEmpty(errMessage)) {
                            ToastUtils.show(errMessage);
                        } else {
                            ToastUtils.show("(MixSDK)手势验证失败，请重试");
                        }
                    } else {
                        ToastUtils.show("(MixSDK)手势验证失败，请重试");
                    }
                    VaptchaDialog.this.callback.onActionResult(3, null);

                }
            }
        };
    }


    @Override
    public void onDetachedFromWindow() {
        // The WebView is cleared and pointed at about:blank, then removed from vaptchaLayout
        // before destroy, because it must be out of the view tree when destroyed.
        if (null != mWebView) {
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            this.vaptchaLayout.removeView(this.mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (null != this.verifyRequest) {
            this.verifyRequest.cancel();
        }
    }

    class SignalBridge {
        @JavascriptInterface
        public void signal(String jsonStr) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                final String signal = jsonObject.optString("signal");
                final String token = jsonObject.getString("data");
                if ("pass".equals(signal)) {
                    if (!TextUtils.isEmpty(token)) {
                        // JavascriptInterface methods run on a WebView background thread, so the
                        // UI work is posted to the content view.
                        VaptchaDialog.this.mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VaptchaDialog.this.needVerify) {
                                    DialogHelper.getInstance().showLoading(VaptchaDialog.this.mContext, "手势校验中...");
                                    // The request is kept in a field so that onDetachedFromWindow
                                    // can cancel it. The session's scene is sent along with the
                                    // token.
                                    VaptchaDialog.this.verifyRequest = new VerifyRequest(VaptchaDialog.this.mContext);
                                    VaptchaDialog.this.verifyRequest.verify(VaptchaDialog.this.verifyCallback, token, SessionManager.getInstance().getScene());
                                } else {
                                    DialogHelper.getInstance().dismissVaptchaDialog();
                                    VaptchaDialog.this.callback.onActionResult(1, token);
                                }
                            }
                        });

                    } else {
                        DialogHelper.getInstance().dismissVaptchaDialog();
                        ToastUtils.show("(MixSDK)手势验证Token 异常， 请重试");
                        VaptchaDialog.this.callback.onActionResult(3, null);
                    }
                } else if ("cancel".equals(signal)) {
                    VaptchaDialog.this.mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().dismissVaptchaDialog();
                            ToastUtils.show("(MixSDK)取消手势验证");
                            VaptchaDialog.this.callback.onActionResult(3, null);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the looper of the thread that creates the dialog. Only what == 2 is handled, and
     * it reloads mReloadURL. Other values are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    //重新加载出错的页面
                    mWebView.loadUrl(mReloadURL);
                    break;
            }
        }
    };

    //js接口，通知重新加载出错的页面
    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // The bridge is called off the UI thread, so the reload goes through handler instead
            // of calling mWebView here.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}
