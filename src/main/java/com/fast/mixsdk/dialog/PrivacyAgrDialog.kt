/*
 * A full-screen modal dialog that shows a privacy page in a WebView, with agree and deny buttons
 * that report the choice through CallBack. show() lets the base class run onCreate, which binds
 * the views and configures the WebView, and then loads the given URL, or a bundled asset page when
 * the URL is blank. Main-frame network or HTTP errors also fall back to that asset page, with
 * retryCount capping how often. onStart sizes the window from the orientation captured at
 * construction. Either button fires its callback, dismisses the dialog and destroys the WebView.
 */
package com.fast.mixsdk.dialog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ResourceUtil
import com.fast.mixsdk.utils.ScreenUtil

class PrivacyAgrDialog(
    private val mContext: Context,
    private val url: String,
    private val mCallback: CallBack
) :
    Dialog(
        mContext,
        ResourceUtil.getStyle(mContext, "fast_mixsdk_custom_dialog_fullScreen")
    ) {
    /**
     * This is read once in init, so a rotation after construction does not change the sizing
     * applied in onStart.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT // 1:portrait 2:landscape
    private lateinit var mWebView: WebView
    private lateinit var vPb : ProgressBar
    private lateinit var btnDenied: Button
    private lateinit var btnAgree: Button
    private lateinit var tvTittle:TextView
    /**
     * Counts the asset-page loads made by loadHtmlFromAssets. The check lets values 0, 1 and 2
     * through, so at most three asset loads happen per dialog, and the initial blank-URL load
     * counts as one of them.
     */
    private var retryCount = 0

    /**
     * Runs in the constructor, before onCreate, because requestWindowFeature must come before
     * setContentView.
     */
    init {
        orientation = mContext.resources.configuration.orientation
        requestWindowFeature(Window.FEATURE_NO_TITLE) // 去除标题栏
        setCanceledOnTouchOutside(false) // 设置点击dialog范围外时不关闭当前dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceUtil.getLayoutId(mContext, "fast_mixsdk_dialog_privacy_agr"))
        initView()
    }

    /**
     * All view ids are resolved by name at runtime through ResourceUtil; the lateinit fields are
     * unset until this runs from onCreate.
     */
    private fun initView() {
        mWebView =
            findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_wv_privacy"))
        vPb = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_privacy_progress_bar"))
        tvTittle = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_privacy_tittle"))
        btnAgree = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_btn_agree"))
        btnDenied = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_btn_denied"))
        bindClickBtn(btnAgree.id)
        bindClickBtn(btnDenied.id)
        initWebView()
    }

    /**
     * A null or empty argument leaves the layout's default text in place. This may only be called
     * after show(), since the views are bound in onCreate.
     */
    fun setTittleAndBtnText(tittle:String?,agreeText:String?, deniedText: String?){
        if (!tittle.isNullOrEmpty()){
            tvTittle.text = tittle
        }
        if (!agreeText.isNullOrEmpty()){
            btnAgree.text = agreeText
        }
        if (!deniedText.isNullOrEmpty()){
            btnDenied.text = deniedText
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = mWebView.settings
        settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowFileAccess = false
            setJavaScriptEnabled(true)
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            domStorageEnabled = true
            setSupportZoom(false)
        }
        mWebView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // Both branches return true, so the WebView never handles navigation itself. http and
            // https links are reloaded in this same WebView, while any other scheme goes to an
            // ACTION_VIEW intent, and a failure there, such as no app handling the scheme, is
            // caught and printed.
            override fun shouldOverrideUrlLoading(view: WebView?,request: WebResourceRequest?): Boolean {
                val netUrl = request?.url.toString()
                Log.d("fast_web", netUrl)
                return when {
                    netUrl.startsWith("https:") || netUrl.startsWith("http:") -> {
                        view?.loadUrl(netUrl)
                        true
                    }
                    else -> {
                        // Non-web schemes are handed to an external app
                        runCatching {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(netUrl))
                            mContext.startActivity(intent)
                        }.onFailure(Throwable::printStackTrace)
                        return true
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val errorCode = error?.errorCode
                    val description = error?.description.toString()
                    Logger.e("Receive Error:\ncode: $errorCode\ndescription: $description", true)
                }
                // A main-page load error swaps in the bundled asset page, capped by retryCount.
                if (request?.isForMainFrame == true) loadHtmlFromAssets(view)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val code = errorResponse?.statusCode
                val reason = errorResponse?.reasonPhrase
                Logger.e("Http Error:\n code: $code, reason: $reason", true)
                // Main-page HTTP errors use the same fallback and count toward the same retry cap.
                if (request?.isForMainFrame == true) loadHtmlFromAssets(view)
            }
        }
        mWebView.webChromeClient = object :WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                super.onProgressChanged(view, newProgress)
                // Exactly 100 hides the bar; any other value shows it and sets it as the current
                // progress.
                when (newProgress) {
                    100 -> {
                        vPb.visibility = View.GONE
                    }
                    else -> {
                        vPb.visibility = View.VISIBLE
                        vPb.progress = newProgress
                    }
                }
            }
        }
    }

    /**
     * Sizes the window from screen fractions. For example, a 1080x1920 portrait screen gives
     * 918x1344, and a 1920x1080 landscape screen gives 1536x864. Any other orientation value keeps
     * the style's size but still gets the 0.8 dim.
     */
    override fun onStart() {
        super.onStart()
        val screenHeight = ScreenUtil.getScreenHeight(mContext)
        val screenWidth = ScreenUtil.getScreenWidth(mContext)
        val dialogWindow = window
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0) // 消除边距
        val lp = dialogWindow?.attributes
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                lp?.width = (screenWidth * 0.85).toInt() // 根据屏幕宽度0.85设置窗口宽度
                lp?.height = (screenHeight * 0.7).toInt() // 根据屏幕高度0.7设置窗口高度
                lp?.gravity = Gravity.CENTER
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                lp?.width = (screenWidth * 0.8).toInt() // 根据屏幕宽度0.8设置窗口宽度
                lp?.height = (screenHeight * 0.8).toInt() // 根据屏幕高度0.8设置窗口高度
                lp?.gravity = Gravity.CENTER
            }
        }
        lp?.dimAmount = 0.8f // 对话框背景变暗程度
        dialogWindow?.attributes = lp
    }

    /**
     * loadUrl must follow super.show(), because show() runs onCreate, which initializes mWebView.
     */
    override fun show() {
        super.show()
        loadUrl()
    }

    /**
     * JavaScript is switched off while the dialog is stopped; nothing in this class turns it back
     * on.
     */
    override fun onStop() {
        super.onStop()
        mWebView.settings.javaScriptEnabled = false
    }

    /**
     * Cancelling destroys the WebView; the button path destroys it separately after dismiss.
     */
    override fun cancel() {
        super.cancel()
        mWebView.destroy()
    }

    /**
     * A blank URL goes straight to the asset page, which uses one of the retryCount loads.
     */
    private fun loadUrl() {
        Logger.d("url: $url")
        if (!url.isBlank()) {
            mWebView.loadUrl(url)
            return
        }
        loadHtmlFromAssets(mWebView)
    }


    /**
     * The early return ends the fallback chain, so a page that keeps failing cannot trigger
     * endless reloads.
     */
    private fun loadHtmlFromAssets(view: WebView?) {
        if (retryCount > 2) {
            return
        }
        view?.loadUrl("file:///android_asset/www/index.html")
        retryCount++
    }

    /**
     * The clicked id is matched against the ids resolved by name. The callback runs before
     * dismiss, and the WebView is destroyed last, so the host reacts before the dialog goes away.
     */
    private fun bindClickBtn(vId:Int){
        findViewById<View>(vId).setOnClickListener {
            when(it.id){
                ResourceUtil.getViewId(mContext,"fast_mixsdk_btn_agree") -> {
                    mCallback.onAgree()
                    dismiss()
                    mWebView.destroy()
                }
                ResourceUtil.getViewId(mContext,"fast_mixsdk_btn_denied") -> {
                    mCallback.onDenied()
                    dismiss()
                    mWebView.destroy()
                }
            }
        }
    }

    /**
     * Exactly one of these is invoked per button click; cancelling the dialog invokes neither.
     */
    interface CallBack{
        fun onAgree()
        fun onDenied()
    }
}
