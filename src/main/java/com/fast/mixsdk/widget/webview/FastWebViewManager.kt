package com.fast.mixsdk.widget.webview

import android.app.Activity
import com.fast.mixsdk.utils.Logger
import org.json.JSONObject

/**
 * Keeps the game's web view settings (setWebViewConfig) and opens the page with them
 * (createWebView): a dialog over the game, or ModelWebViewAct when the settings are modal.
 */
object FastWebViewManager {
    private var config = WebViewDialogConfig()

    /**
     * The JSON keys are the WebViewDialogConfig field names; a missing key keeps its default.
     * displayBtns is "BACK|CANCEL" or ["BACK","CANCEL"].
     */
    fun setConfig(json: String) {
        try {
            val settings = JSONObject(json)
            val defaults = WebViewDialogConfig()
            val btns = settings.optJSONArray("displayBtns")?.let { array ->
                (0 until array.length()).mapTo(ArrayList()) { array.optString(it) }
            } ?: ArrayList(WebViewDialogConfig.getBtns(settings.optString("displayBtns", defaults.displayBtns)))
            config = WebViewDialogConfig.Builder()
                .setUrl(settings.optString("url", defaults.url))
                .setTittle(settings.optString("tittle", defaults.tittle))
                .isModal(settings.optBoolean("isModal", defaults.isModal))
                .setOrientation(settings.optInt("orientation", defaults.orientation))
                .showBar(settings.optBoolean("isNeedShowBar", defaults.isNeedShowBar))
                .setDisplayBtns(btns)
                .setScale(settings.optDouble("widthScale", defaults.widthScale), settings.optDouble("heightScale", defaults.heightScale))
                .setSize(settings.optDouble("absoluteWidth", defaults.absoluteWidth), settings.optDouble("absoluteHeight", defaults.absoluteHeight))
                .setPresetSize(settings.optString("presetSize", defaults.presetSize))
                .setTransparent(settings.optBoolean("transparent", defaults.transparent))
                .build()
        } catch (e: Exception) {
            Logger.e("setWebViewConfig: invalid config $json", true)
        }
    }

    fun show(activity: Activity) {
        if (config.isModal) {
            ModelWebViewAct().startModelWebView(activity, config, CloseListener)
        } else {
            WebViewDialog(activity, config, CloseListener).show()
        }
    }

    private object CloseListener : WebViewDialog.EventListener {
        override fun clickCancel() {
            Logger.i("web view closed", true)
        }
    }
}
