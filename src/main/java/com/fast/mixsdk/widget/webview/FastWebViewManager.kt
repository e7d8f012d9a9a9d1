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
            val obj = JSONObject(json)
            val def = WebViewDialogConfig()
            val btns = obj.optJSONArray("displayBtns")?.let { array ->
                (0 until array.length()).mapTo(ArrayList()) { array.optString(it) }
            } ?: ArrayList(WebViewDialogConfig.getBtns(obj.optString("displayBtns", def.displayBtns)))
            config = WebViewDialogConfig.Builder()
                .setUrl(obj.optString("url", def.url))
                .setTittle(obj.optString("tittle", def.tittle))
                .isModal(obj.optBoolean("isModal", def.isModal))
                .setOrientation(obj.optInt("orientation", def.orientation))
                .showBar(obj.optBoolean("isNeedShowBar", def.isNeedShowBar))
                .setDisplayBtns(btns)
                .setScale(obj.optDouble("widthScale", def.widthScale), obj.optDouble("heightScale", def.heightScale))
                .setSize(obj.optDouble("absoluteWidth", def.absoluteWidth), obj.optDouble("absoluteHeight", def.absoluteHeight))
                .setPresetSize(obj.optString("presetSize", def.presetSize))
                .setTransparent(obj.optBoolean("transparent", def.transparent))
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
