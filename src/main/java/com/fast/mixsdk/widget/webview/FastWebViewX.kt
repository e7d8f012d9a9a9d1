/*
 * Shows web content inside a FrameLayout that also holds a progress bar, an optional title bar
 * with back, forward, refresh and cancel buttons, and a separate cancel button for layouts without
 * the bar. The constructor inflates the layout, wires every button to one click handler and
 * configures the WebView; setUIConfig then chooses which controls appear. Page events reach the
 * host through EventListener: progress 100 becomes onPageFinished, cancel clicks, page
 * window.close and bridge calls become clickCancel, and file inputs become onShowFileChooser. The
 * pending file callback stays in uploadMessage until a matching activity result or regained window
 * focus answers it and clears it.
 */
package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.ResourceUtil

class FastWebViewX : FrameLayout, WebView2JSBridge.JSEventListener {
    private val mWebView: WebView
    private val progressBar: ProgressBar

    //loading页取消
    private val btnMainCancel: ImageView

    //WebViewBar相关控件
    private val viewBar: View
    private val tvTittle: TextView
    private val btnBack: ImageView
    private val btnForward: ImageView
    private val btnRefresh: ImageView
    private val barBtnCancel: ImageView

    private var eventListener: EventListener? = null

    //标题
    private var tittle: String = ""

    //选择文件回调
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * The host gets this code with the chooser intent and must pass it back unchanged, or
     * receiveActivityResultForUpload ignores the result.
     */
    private val requestCode = 3001

    constructor(context: Activity) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Layout and view ids are looked up by resource name through ResourceUtil, so the inflated
        // layout must contain every one of these names.
        val view = inflate(context, ResourceUtil.getLayoutId(context, "fast_mixsdk_cus_webview"), this)
        mWebView = view.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_wv_cus"))
        progressBar = view.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_wv_progress_bar"))
        //loading页关闭
        btnMainCancel = view.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_btn_main_cancel"))
        // WebViewBar相关控件
        viewBar = view.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_webview_bar"))
        tvTittle = viewBar.findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_tv_tittle"))!!
        // All four bar buttons start GONE; only setUIConfig makes any of them visible.
        btnBack = viewBar.findViewById<ImageView>(ResourceUtil.getViewId(context, "fast_mixsdk_btn_back"))
            .apply { visibility = View.GONE }!!
        btnForward = viewBar.findViewById<ImageView>(ResourceUtil.getViewId(context, "fast_mixsdk_btn_forward"))
            .apply { visibility = View.GONE }!!
        btnRefresh = viewBar.findViewById<ImageView>(ResourceUtil.getViewId(context, "fast_mixsdk_btn_refresh"))
            .apply { visibility = View.GONE }!!
        barBtnCancel = viewBar.findViewById<ImageView>(ResourceUtil.getViewId(context, "fast_mixsdk_btn_bar_cancel"))
            .apply { visibility = View.GONE }!!

        // All five buttons share the id-based dispatch in bindBtnClick.
        bindBtnClick(btnMainCancel)
        bindBtnClick(barBtnCancel)
        bindBtnClick(btnBack)
        bindBtnClick(btnForward)
        bindBtnClick(btnRefresh)

        initWebView()
    }

    /**
     * 设置UI主题控制
     * @param displayBtns 需显示的按钮：BACK、FORWARD、REFRESH、CANCEL
     */
    fun setUIConfig(
        tittle: String,
        displayBar: Boolean,
        isFull: Boolean,
        displayBtns: List<String>
    ) {
        // A blank title keeps the stored one, so onReceivedTitle may still fill the text view from
        // the page's own title.
        if (tittle.isNotBlank()) {
            this.tittle = tittle
            tvTittle.text = tittle
        }
        btnMainCancel.visibility = View.GONE

        if (displayBar) { //显示WebViewBar
            viewBar.visibility = View.VISIBLE
            //显示Bar上的相关按钮
            displayBtns.forEach {
                // Unknown names are ignored, and this method only ever makes bar buttons visible,
                // so a later call with a shorter list leaves earlier buttons shown.
                when (it) {
                    "BACK" -> btnBack.visibility = View.VISIBLE
                    "FORWARD" -> btnForward.visibility = View.VISIBLE
                    "REFRESH" -> btnRefresh.visibility = View.VISIBLE
                    "CANCEL" -> barBtnCancel.visibility = View.VISIBLE
                }
            }
        } else { //不显示Bar
            viewBar.visibility = View.GONE
            //如果需要 显示loading页面关闭按钮
            if (displayBtns.contains("CANCEL")) {
                btnMainCancel.visibility = View.VISIBLE
            }
        }
    }

    //透明背景，不影响透明UI主题样式
    fun setTransparent(transparent: Boolean) {
        // Passing false does nothing, so it never restores an earlier background.
        if (transparent) {
            mWebView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setEventListener(listener: EventListener) {
        this.eventListener = listener
    }

    fun loadUrl(url: String) {
        Logger.d("fast_web: $url")
        mWebView.loadUrl(url)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        (state as? Bundle)?.let { mWebView.restoreState(it) }
    }

    /**
     * Turns JavaScript off, then destroys the WebView; the view must not be used after this.
     */
    fun release() {
        mWebView.settings.javaScriptEnabled = false
        mWebView.destroy()
    }

    private fun initWebView() {
        mWebView.settings?.run {
            // Mixed HTTP content on HTTPS pages is blocked and file access is off, while
            // JavaScript and DOM storage are on for page scripts and the bridge.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowFileAccess = false
            javaScriptEnabled = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setSupportZoom(true)
            domStorageEnabled = true
        }

        // Page scripts reach the bridge as FastWebView; WebView runs such interface calls off the
        // main thread, which is why the jsInvoke methods below post to it.
        mWebView.addJavascriptInterface(WebView2JSBridge(this), "FastWebView")

        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request yields the text "null", which falls into the non-web branch and
                // ends in the caught exception.
                val url = request?.url.toString()
                Logger.d("fast_web: $url")
                // http and https links load in this same view, and any other scheme goes to the
                // system as ACTION_VIEW; both branches return true, so the WebView never loads the
                // URL itself.
                if (url.startsWith("https:") || url.startsWith("http:")) {
                    view?.loadUrl(url)
                    return true
                } else {
                    // No app handling the scheme throws here; the exception is only printed and
                    // the link is dropped.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(intent)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    return true
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only a failed main-frame load swaps in the bundled error page; failed images or
                // scripts keep default handling so the page stays.
                if (request != null && request.isForMainFrame) {
                    view?.loadUrl("file:///android_asset/fast_webview_error_page.html")
                } else {
                    super.onReceivedError(view, request, error)
                }

                // WebResourceError's code and description getters exist only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    val errorCode = error?.errorCode
                    val description = error?.description
                    Logger.e("Receive Error:\ncode: $errorCode\ndescription: $description", true)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // HTTP status errors such as 404 are only logged; the server's error page stays
                // shown.
                super.onReceivedHttpError(view, request, errorResponse)
                Logger.e("Http Error:\n code: ${errorResponse?.statusCode}", true)
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is used only when setUIConfig supplied none.
                if (tittle.isBlank()) {
                    tvTittle.text = title
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Each report of 100 hides the bar and calls onPageFinished, so the host may be
                // notified more than once for one page.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                    eventListener?.onPageFinished()
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }


            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)

                // A page closing its window is handled like a cancel click.
                eventListener?.clickCancel()
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {

                // Hands the opening view's current URL to an external viewer; the default super
                // result is false, so no new WebView window is created.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(view?.url))
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Logger.i("onShowFileChooser", true)
                // Returning true means the page waits until uploadMessage receives a value; the
                // host must launch the intent, which is null when fileChooserParams is null.
                uploadMessage = filePathCallback

                val intent = fileChooserParams?.createIntent()
                eventListener?.onShowFileChooser(intent, requestCode)

                return true
            }
        }
    }

    //from host activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Called by the host activity's onActivityResult; nothing reaches this view otherwise.
        receiveActivityResultForUpload(requestCode, resultCode, data)
    }

    //android 5.0以上的，现在兼容选择文件方案
    private fun receiveActivityResultForUpload(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other codes and non-OK results, for example a cancelled chooser, leave the callback
        // pending until onWindowFocusChanged answers it with null.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Logger.i("onActivityResult from FileChooser", true)
            val uri = data?.data
            Logger.i("get uri: $uri", true)
            // One picked file becomes a one-element array; no data URI sends null.
            uploadMessage?.onReceiveValue(uri?.let { arrayOf(it) })

            uploadMessage = null
        }
    }

    //回到activity后，确保所有回调均执行
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Regained focus answers any still-pending callback with null; whichever path runs first
        // clears uploadMessage, so the page gets one answer.
        if (hasWindowFocus) {
            Logger.i("onStart notnull")
            uploadMessage?.onReceiveValue(null)

            uploadMessage = null
        }
    }


    /**
     * Ids are resolved again by name on each click and compared with the clicked view's id.
     */
    private fun bindBtnClick(btnView: View?) {
        btnView?.setOnClickListener {
            when (it.id) {
                ResourceUtil.getViewId(context, "fast_mixsdk_btn_main_cancel"),
                ResourceUtil.getViewId(context, "fast_mixsdk_btn_bar_cancel") -> eventListener?.clickCancel()
                ResourceUtil.getViewId(context, "fast_mixsdk_btn_back") -> {
                    // Back and forward act only when history allows, so taps at either end do
                    // nothing.
                    if (mWebView.canGoBack())
                        mWebView.goBack()
                }
                ResourceUtil.getViewId(context, "fast_mixsdk_btn_forward") -> {
                    if (mWebView.canGoForward())
                        mWebView.goForward()
                }
                ResourceUtil.getViewId(context, "fast_mixsdk_btn_refresh") ->
                    mWebView.reload()
            }
        }
    }

    /**
     * Only disables JavaScript; cancel only destroys, and release does both.
     */
    fun stop() {
        mWebView.settings.javaScriptEnabled = false
    }

    fun cancel() {
        mWebView.destroy()
    }

    /** JS 交互 */
    override fun jsInvokeBack() {
        // WebView methods must run on the main thread, while bridge calls arrive on WebView's
        // JavaScript thread.
        FastMixSDK.getInstance().runOnMainThread {
            if (mWebView.canGoBack()) mWebView.goBack()
        }
    }

    override fun jsInvokeForward() {
        FastMixSDK.getInstance().runOnMainThread {
            if (mWebView.canGoForward()) mWebView.goForward()
        }
    }

    override fun jsInvokeRefresh() {
        FastMixSDK.getInstance().runOnMainThread { mWebView.reload() }
    }

    override fun jsInvokeCancel() {
        FastMixSDK.getInstance().runOnMainThread { eventListener?.clickCancel() }
    }

    /**
     * Implemented by the host to receive page, cancel and file-chooser events from this view.
     */
    interface EventListener {
        //页面加载完成
        fun onPageFinished()

        //关闭按钮点击
        fun clickCancel()

        //选择文件
        fun onShowFileChooser(intent: Intent?, requestCode: Int)
    }
}
