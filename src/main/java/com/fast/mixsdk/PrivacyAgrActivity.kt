/*
 * Gates the launch of the game activity behind a one-time privacy consent. When initView runs, it
 * checks the stored IS_AGREE_PRIVACY_AGR flag: if the flag is set, it jumps straight to the game
 * and closes. Otherwise it reads the URL and label texts from the SDK params and shows a
 * PrivacyAgrDialog. Agreeing launches the game, stores true and finishes; denying stores false and
 * finishes without launching, so the dialog is shown again next time.
 */
package com.fast.mixsdk

import android.content.Intent
import android.util.Log
import android.view.View
import com.fast.mixsdk.dialog.PrivacyAgrDialog
import com.fast.mixsdk.supers.FastSuperActivity
import com.fast.mixsdk.utils.ResourceUtil
import com.fast.mixsdk.utils.SharedPrefUtils

class PrivacyAgrActivity : FastSuperActivity() {
    override fun onClick(v: View?) {
        
    }

    override fun initData() {
        
    }

    override fun initView() {
        // The return skips building the dialog, so an agreed user never sees this screen again.
        if (SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR")) {
            gotoUnityActivity()
            finish()
            return
        }
        val url = FastMixSDK.getInstance().sdkParams.getString("privacyInfo")
        val tittle = FastMixSDK.getInstance().sdkParams.getString("PRIVACY_TITTLE")
        val agreeBtnText = FastMixSDK.getInstance().sdkParams.getString("PRIVACY_AGREE_BTN_TEXT")
        val deniedBtnText = FastMixSDK.getInstance().sdkParams.getString("PRIVACY_DENIED_BTN_TEXT")
        // The privacyInfo param must be present, because the !! throws on null; an empty value is
        // allowed, and the dialog then shows its bundled asset page.
        val dialog = PrivacyAgrDialog(this, url!!, object : PrivacyAgrDialog.CallBack {
            override fun onAgree() {
                gotoUnityActivity()
                SharedPrefUtils.getInstance().put("IS_AGREE_PRIVACY_AGR", true)
                Log.i("EvvoNor", "Privacy Agreement is agreed")
                finish()
            }

            override fun onDenied() {
                SharedPrefUtils.getInstance().put("IS_AGREE_PRIVACY_AGR", false)
                Log.i("EvvoNor", "Privacy Agreement is denied")
                finish()
            }
        })
        // The order matters: show() triggers the dialog's onCreate, which binds the title and
        // button views, and setTittleAndBtnText writes into those lateinit views.
        dialog.show()
        dialog.setTittleAndBtnText(tittle,agreeBtnText,deniedBtnText)
    }

    override fun initListener() {
        
    }

    override fun getLayoutById(): Int {
        return ResourceUtil.getLayoutId(this, "fast_mixsdk_activity_privacy_agr")
    }

    override fun getLayoutByView(): View? {
        return null
    }

    /**
     * Looks up the string resource named Fast_Game_Activity, treats its value as a fully qualified
     * class name and starts that class by reflection; a missing resource or class is caught and
     * printed, so callers still finish.
     */
    private fun gotoUnityActivity() {
        kotlin.runCatching {
            val activityName = resources.getString(
                resources.getIdentifier("Fast_Game_Activity", "string", packageName)
            )
            val gameActivity = Class.forName(activityName)
            val intent = Intent(mContext, gameActivity)
            startActivity(intent)
        }.onFailure (Throwable::printStackTrace)
    }
}
