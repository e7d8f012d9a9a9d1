/*
 * Hosts a WebViewDialog in its own activity, built from a config and listener passed as
 * Serializable intent extras under KEY_CONFIG and LISTENER. onCreate builds the dialog, which
 * finishes the activity when cancelled, then strips the action bar and decor padding and shows the
 * dialog from the openNotch callback. Activity results go on to the dialog so its web file chooser
 * gets answers.
 */
package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ScreenUtil

import java.lang.reflect.Proxy

class ModelWebViewAct: Activity() {
    companion object{
        val eventlistener: WebViewDialog.EventListener? = null
        val KEY_CONFIG: String = "config";
        val LISTENER: String = "listener";
    }

    /**
     * Both extras are read back with getSerializableExtra and cast, so config and listener must be
     * Serializable.
     */
    fun startModelWebView(context: Context, config: WebViewDialogConfig, listener: WebViewDialog.EventListener) {
        Logger.d("startModelWebView")
        context.startActivity(Intent(context, ModelWebViewAct::class.java).putExtra(KEY_CONFIG, config).putExtra(LISTENER, listener))
    }

    private lateinit var webViewDialog: WebViewDialog

    /**
     * initDialog must run first, because the callback passed to openNotch in initView shows
     * webViewDialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialog()
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards results so the dialog's file chooser callback receives the picked file.
        webViewDialog.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Logs screen and window sizes on each focus change.
        Logger.d("Screen size screenWidth: ${ScreenUtil.getScreenWidth(this)}, screenHeight: ${ScreenUtil.getScreenHeight(this)}")
        Logger.d("Metrics size mWidth: ${ScreenUtil.getScreenWidthInMetrics(this)}, mHeight: ${ScreenUtil.getScreenHeightInMetrics(this)}")
        Logger.d("DecorView Display size displayWidth: ${window.decorView.width}, displayHeight: ${window.decorView.height}")
        // currentWindowMetrics exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val currentWindowMetrics = windowManager.currentWindowMetrics
            Logger.d("currentWindowMetrics size width: ${currentWindowMetrics.bounds.width()}, height: ${currentWindowMetrics.bounds.height()}")
        }

    }

    private fun initView() {
        // The dialog is shown only from this callback, which gets the notch library's argument on
        // success or "open notch failed" on any error.
        openNotch{
            Logger.i("open notch success $it")
            webViewDialog
                    .show()
        }

            //去除上边的横条Title,全屏
        actionBar?.hide()
        //根布局去除上下左右的padding，布局紧贴屏幕边缘

            window.decorView.setPadding(0, 0, 0, 0)
    }

    private fun initDialog() {
        Logger.d("initDialog")
        // Without the config extra the activity finishes at once.
        if(!(this.intent.hasExtra(KEY_CONFIG))){
            Logger.e("Can not Show ModelDialog, Cause extra:CONFIG_JSON is null")
            finish()
            return
        }
        Logger.i("Model WebView is Show")

        val config: WebViewDialogConfig = this.intent.getSerializableExtra(KEY_CONFIG) as WebViewDialogConfig
        val listener: WebViewDialog.EventListener = this.intent.getSerializableExtra(LISTENER) as WebViewDialog.EventListener
        webViewDialog = WebViewDialog(this, config, listener)

        // Cancelling the dialog also closes this activity.
        webViewDialog.setOnCancelListener {
            finish()
        }
    }

    /**
     * Looks up a notch manager class by name, gets its instance and calls setDisplayInNotch with
     * this activity and a dynamic proxy of its CallBack interface. Only a proxy call to a method
     * named callBack forwards its first argument, as a string, to callback; other methods just
     * return null. Any exception, such as the class being absent, invokes callback with "open
     * notch failed", so the dialog still shows.
     */
    private fun openNotch(callback: (String) -> Unit) {
        try {
            val notchScreenManagerCls = Class.forName("com.fast.defaultnotch.youkia.NotchScreenManager")
            val getInstance = notchScreenManagerCls.getMethod("getInstance");
            val instance = getInstance.invoke(null);
            // get the class representing the notch CallBack interface.
            val callBackClass = Class.forName("com.fast.defaultnotch.util.net.CallBack")
            // look up the setDisplayInNotch method.
            val setDisplayInNotch =
                notchScreenManagerCls.getMethod("setDisplayInNotch", Activity::class.java, callBackClass)

            // create a dynamic proxy to intercept interface method calls.
            val callBackProxy = Proxy.newProxyInstance(
                callBackClass.classLoader,
                arrayOf(callBackClass)
            ) { proxy, method, args ->
                Logger.i("method, ${method.name}")
                if (method.name == "callBack") {
                    // print the first argument
                    Logger.i("CallBack method was called with argument: ${args[0]}")
                    // call the callBack method on success result with the first argument
                    callback.invoke(args[0].toString())
                }
                // return null for every method
                return@newProxyInstance null
            }
            // invoke the setDisplayInNotch method on notch screen manager instance and pass
            // the dynamic proxy instance as interface implementation.
            setDisplayInNotch.invoke(instance, this@ModelWebViewAct, callBackProxy)

        } catch (e: Throwable) {
            Logger.i("open notch failed")
            e.printStackTrace()
            callback.invoke("open notch failed")
        }
    }
}
