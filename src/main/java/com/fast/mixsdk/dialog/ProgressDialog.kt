/*
 * Shows a dialog with no title that cannot be cancelled, whose tip text and progress the caller
 * updates through setTips and setProgress. Its style, layout and views are looked up by resource
 * name at run time through ResourceUtil.
 */
package com.fast.mixsdk.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import com.fast.mixsdk.utils.ResourceUtil

/**
 * 下载进度弹窗：提示文字、进度条与百分比
 */
class ProgressDialog(context: Context) :
    Dialog(context, ResourceUtil.getStyle(context, "fast_mixsdk_custom_dialog_style")) {
    private val progressBar: ProgressBar
    private val tvTips: TextView
    private val tvProgress: TextView

    init {
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ResourceUtil.getLayoutId(context, "fast_mixsdk_progress_dialog"))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        progressBar = findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_progress_dialog_progress_bar"))
        tvTips = findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_progress_dialog_progress_msg"))
        tvProgress = findViewById(ResourceUtil.getViewId(context, "fast_mixsdk_progress_dialog_progress_tv"))
    }

    fun setTips(tips: String) {
        tvTips.text = tips
    }

    /**
     * @param percent 0..100
     */
    fun setProgress(percent: Float) {
        // Both lines truncate the fraction: 42.9 sets the bar to 42 and shows "42%".
        progressBar.progress = percent.toInt()
        tvProgress.text = "${percent.toInt()}%"
    }
}
