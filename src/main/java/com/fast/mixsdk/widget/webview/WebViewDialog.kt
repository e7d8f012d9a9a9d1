/*
 * Shows a web page from a WebViewDialogConfig in a full-screen-styled dialog on top of an
 * Activity, with system bars hidden. onCreate hides the bars, applies the content orientation and
 * inflates the layout. It then binds the FastWebViewX and its listener. onStart sizes the window
 * and the web view, show loads config.url, and cancel tears down. The activity's requested
 * orientation is saved in screenOrientation before any change and restored in cancel. When screen
 * and content orientations differ, a rotation set in initOrientation pairs with swapped layout
 * sizes in applySize so the page appears in the content orientation.
 */
package com.fast.mixsdk.widget.webview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import com.fast.mixsdk.utils.DevicesUtils
import com.fast.mixsdk.utils.Logger
import com.fast.mixsdk.utils.OrientationSensorManager
import com.fast.mixsdk.utils.ResourceUtil
import com.fast.mixsdk.utils.ScreenUtil
import java.io.Serializable

class WebViewDialog : Dialog {
    private lateinit var parentView: LinearLayout
    private lateinit var fastWebView: FastWebViewX
    /**
     * Host activity; it supplies resources, changes to requested orientation, the UI thread, and
     * the launch of file-chooser intents.
     */
    private val mContext: Activity
    private val config: WebViewDialogConfig
    private val listener: EventListener
    /**
     * Last sensor reading; it stays "landscape" until the sensor callback reports, which is only
     * in the non-modal, non-follow case.
     */
    private var sensorOrientation: String = "landscape"
    /**
     * Activity's requested orientation from before the dialog changed it; cancel writes it back.
     */
    private var screenOrientation = 0
    /**
     * Serializable so that it can travel with the config in an Intent or Bundle.
     */
    interface EventListener : Serializable {
        fun clickCancel()
    }

    /**
     * Resolves the full-screen dialog style by name at runtime instead of through a generated R
     * id.
     */
    constructor(context: Activity, config: WebViewDialogConfig, listener: EventListener) : this(context, config,listener,ResourceUtil.getStyle(context, "fast_mixsdk_custom_dialog_fullScreen"))
    constructor(context: Activity, config: WebViewDialogConfig, listener: EventListener, themeResId: Int) : super(context, themeResId) {
        mContext = context
        this.config = config
        this.listener = listener

        // Must run before any content is set, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Outside taps are ignored, so the dialog closes only through cancel, for example the web
        // view's cancel button or back.
        this.setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Runs before setContentView, so fastWebView is not yet assigned here; only the
        // asynchronous sensor callback touches it.
        initOrientation()
        // 设置 Dialog 的视图
        setContentView(ResourceUtil.getLayoutId(mContext, "fast_mixsdk_dialog_cus_webview"))
        parentView = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_ll_parent"))
        fastWebView = findViewById(ResourceUtil.getViewId(mContext, "fast_mixsdk_view_fastwebview"))

        // A "FULL" preset makes the web view use its full-size UI variant, which is passed in as
        // isFull.
        val isFull = config.presetSize == "FULL"
        fastWebView.setUIConfig(
            config.tittle, config.isNeedShowBar,
            isFull, WebViewDialogConfig.getBtns(config.displayBtns))
        fastWebView.setEventListener(bindEventListener())
        setViewsBackgroundTransparent(config.transparent)
    }

    private fun setViewsBackgroundTransparent(isTransparent: Boolean){
        // The dark loading colour is applied only for transparent configs; onPageFinished later
        // replaces it with Color.TRANSPARENT.
        if (!isTransparent) return
        parentView.setBackgroundColor(mContext.resources.getColor(ResourceUtil.getColorId(mContext, "fast_mixsdk_loading_bg_dark")))
    }

    /**
     * Called once the page finishes, so the page shows through both the parent and the web view.
     */
    private fun setViewsBackgroundColor(color: Int){
        parentView.setBackgroundColor(color)
        fastWebView.setBackgroundColor(color)
        fastWebView.setTransparent(config.transparent)
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done on each start rather than in onCreate, so a restarted dialog is measured
        // again against the current screen size and orientation.
        initSizeMode()
    }

    override fun show() {
        super.show()
        // Sizes are logged right after super.show(), before the web view's layout pass.
        Logger.i("WV-contentWidth: ${fastWebView.width}, WV-contentHeight: ${fastWebView.height}")
        Logger.i("showDialog: ${window?.decorView?.layoutParams?.width}, ${window?.decorView?.layoutParams?.height}")
        fastWebView.loadUrl(config.url)
    }

    private fun initView() {
        // API 30+ uses the insets controller; older versions fall back to the deprecated immersive
        // system UI flags plus FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 添加全屏标志
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun initOrientation(){
        val isModal = config.isModal
        // Saved before either branch changes the orientation, so cancel restores the value the
        // activity had before the dialog.
        screenOrientation = mContext.requestedOrientation // 获取之前的方向
        // A modal dialog changes the activity's orientation itself and returns early, so no view
        // rotation or sensor is used.
        if (isModal){
            when(config.orientation){
                WebViewDialogConfig.contentFollow -> {
                    ScreenUtil.lockScreenOrientation(mContext)
                }
                WebViewDialogConfig.contentPortrait -> mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 竖屏
                WebViewDialogConfig.contentLandscape -> mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE // 横屏
            }
            return
        }
        val orientation = config.orientation
        // Follow mode locks the activity in its current orientation in both the modal and
        // non-modal paths.
        if (orientation == WebViewDialogConfig.contentFollow) {
            ScreenUtil.lockScreenOrientation(mContext)
        } else {
            // The sensor is read once: the callback releases it on the first result.
            val orientationSensor = OrientationSensorManager()
            orientationSensor.getOrientation(mContext, object : OrientationSensorManager.CallBack {
                override fun onSuccess(orientation: String) {
                    sensorOrientation = orientation
                    Logger.i("sensor: $sensorOrientation")
                    orientationSensor.releaseSensor()
                    val configuration = mContext.resources.configuration.orientation
                    // Here config.orientation is compared with Configuration constants, which is
                    // the same comparison applySize makes when it swaps sizes.
                    if (configuration == Configuration.ORIENTATION_LANDSCAPE
                        && config.orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        // Screen landscape with portrait content: the view is turned -90 degrees,
                        // or +90 when the device reports reverse_landscape, so the content stays
                        // upright for the user.
                        fastWebView.rotation =
                            if (sensorOrientation == "landscape") {
                                -90f
                            } else if (sensorOrientation == "reverse_landscape") {
                                90f
                            } else {
                                -90f
                            }
                    } else if (configuration == Configuration.ORIENTATION_PORTRAIT
                        && config.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ) {
                        // Screen portrait with landscape content always rotates by +90; the sensor
                        // value is not consulted.
                        fastWebView.rotation = 90f
                    }
                    Logger.i(
                        "screenOrientation: $screenOrientation," +
                                "configuration: $configuration " +
                                "contentOrientation: ${config.orientation}"
                    )
                }
            })
        }
    }

    private fun initSizeMode() {
        var mHeight = ScreenUtil.getScreenHeight(mContext)
        var mWidth = ScreenUtil.getScreenWidth(mContext)
        // HarmonyOS devices read the size from display metrics in place of the usual screen size
        // call.
        if (DevicesUtils.isHarmonyOs()){ // 鸿蒙系统换用另一种方式获取屏幕尺寸
            mHeight = ScreenUtil.getScreenHeightInMetrics(mContext)
            mWidth = ScreenUtil.getScreenWidthInMetrics(mContext)
        }

        // Modal dialogs always use the FULL preset scales and ignore the absolute and percentage
        // settings.
        if (config.isModal) {
            val mWidthScale = WebViewDialogConfig.getPresetSizeWidth("FULL")
            val mHeightScale = WebViewDialogConfig.getPresetSizeHeight("FULL")
            Logger.i("Size Mode: Modal")
            applySize(mWidth, mHeight, mWidthScale, mHeightScale)
        } else {
            // Absolute pixels win only when both values truncate to non-zero; a width of 0.5
            // counts as 0 and falls through to the next check.
            if (config.absoluteWidth.toInt() != 0 && config.absoluteHeight.toInt() != 0) {
                Logger.i("Size Mode: AbsSize width:${config.absoluteWidth}, height:${config.absoluteHeight}")
                // The pixel values travel in as mWidth/mHeight with the default scales of 1.0, so
                // isPxMode only swaps them.
                applySize(config.absoluteWidth.toInt(), config.absoluteHeight.toInt(), isPxMode = true)
            } else if (config.widthScale > 0 && config.heightScale > 0) {
                Logger.i("Size Mode: Percentage width:${config.widthScale}, height:${config.heightScale}")
                val mWidthScale = config.widthScale
                val mHeightScale = config.heightScale
                applySize(mWidth, mHeight, mWidthScale, mHeightScale, isScale = true)
            } else {
                // This is the fallback when neither an absolute nor a percentage size is fully
                // given.
                val mWidthScale = WebViewDialogConfig.getPresetSizeWidth(config.presetSize)
                val mHeightScale = WebViewDialogConfig.getPresetSizeHeight(config.presetSize)
                Logger.i("Size Mode: Preset ${config.presetSize}")
                applySize(mWidth, mHeight, mWidthScale, mHeightScale)
            }
        }
    }

    private fun applySize(
        mWidth: Int, mHeight: Int, widthScale: Double = 1.0, heightScale: Double = 1.0, isPxMode: Boolean = false, isScale: Boolean = false
    ){
        var containerWidth: Int
        var containerHeight:Int
        var containerLayoutWidth: Int
        var containerLayoutHeight: Int
        Logger.i("screen size: width:${mWidth}, height:${mHeight}")
        // Clearing decor padding makes the window size below equal to the content area.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        val configuration = mContext.resources.configuration.orientation
        // The window is first sized as screen times scale, and the web view layout gets the same
        // size unless the orientations differ.
        containerWidth = (mWidth * widthScale).toInt()
        containerHeight = (mHeight * heightScale).toInt()
        containerLayoutWidth = containerWidth
        containerLayoutHeight = containerHeight
        // When the screen and content orientations differ, the web view layout is the window size
        // swapped, and the view's rotation turns it back to fit the window. For example, on a
        // 1080x2400 portrait screen with landscape content and scales of 0.8 and 0.5, the window
        // is 540x1920, and the web view is laid out 1920x540 and rotated 90 degrees.
        if (configuration == Configuration.ORIENTATION_LANDSCAPE && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // An absolute 800x400 becomes a window of 400x800, with the web view laid out 800x400.
            if (isPxMode) {
                containerWidth = (mHeight * widthScale).toInt()
                containerHeight = (mWidth * heightScale).toInt()
            }
            if (isScale) {
                // In scale mode each scale is applied to the other screen axis, so the scales are
                // read in the content's own orientation.
                containerWidth = (mWidth * heightScale).toInt()
                containerHeight = (mHeight * widthScale).toInt()
            }
            containerLayoutWidth = containerHeight
            containerLayoutHeight = containerWidth
        } else if (configuration == Configuration.ORIENTATION_PORTRAIT && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isPxMode){
                containerWidth = (mHeight * widthScale).toInt()
                containerHeight = (mWidth * heightScale).toInt()
            }
            if (isScale) {
                containerWidth = (mWidth * heightScale).toInt()
                containerHeight = (mHeight * widthScale).toInt()
            }
            containerLayoutWidth = containerHeight
            containerLayoutHeight = containerWidth
        }
        Logger.i("containerWidth: $containerWidth, containerHeight: $containerHeight")
        lp?.width = containerWidth // 宽度
        lp?.height = containerHeight // 高度
        lp?.gravity = Gravity.CENTER // 对齐方式
        val layoutParams: ViewGroup.LayoutParams = fastWebView.layoutParams
        layoutParams.width = containerLayoutWidth
        layoutParams.height = containerLayoutHeight
        fastWebView.layoutParams = layoutParams

        // Dims the activity behind the dialog to 80 percent.
        lp?.dimAmount = 0.8f // 透明度
        window?.setAttributes(lp)
    }

    /**
     * The host activity must forward results here so that a file-chooser result reaches the web
     * view.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fastWebView.onActivityResult(requestCode, resultCode, data)
    }

    private fun bindEventListener(): FastWebViewX.EventListener{
        return object : FastWebViewX.EventListener{
            override fun clickCancel() {
                // UI 线程里面cancel
                this@WebViewDialog.mContext.runOnUiThread { this@WebViewDialog.cancel() }
            }

            override fun onPageFinished() {
                setViewsBackgroundColor(Color.TRANSPARENT)
            }

            override fun onShowFileChooser(intent: Intent?, requestCode: Int) {
                // The result comes back to the activity, not the dialog, so the activity has to
                // call onActivityResult above.
                this@WebViewDialog.mContext.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The web view is stopped on every stop, not only on cancel.
        fastWebView.stop()
    }

    /**
     * Order: dismiss the dialog, clean up the web view, restore the activity orientation, and
     * notify the caller last, when the dialog is fully closed.
     */
    override fun cancel() {
        super.cancel()
        fastWebView.cancel()
        mContext.requestedOrientation = screenOrientation
        listener.clickCancel()
    }

}
