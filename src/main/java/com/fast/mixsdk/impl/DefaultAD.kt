/*
 * Implements IAD without any real ad network. Each call only shows a short toast that names the
 * method, using the context read from the FastMixSDK singleton at that moment. No state is kept
 * and no callback is ever invoked.
 */
package com.fast.mixsdk.impl

import android.widget.Toast
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.interfaces.IAD
import com.fast.mixsdk.listener.FastCommonCallback

class DefaultAD : IAD{

	override fun init(callback: FastCommonCallback){
		tip("调用[AD初始化接口]接口成功(母包)")
	}

	override fun getAdStatus(adId: String): IAD.FastAdStatus {
		tip("调用[AD getAdStatus]接口成功(母包)")
		// Always reports UNLOAD for any adId and never reads IAD's shared status map.
		return IAD.FastAdStatus.UNLOAD
	}

	override fun preloadRewardedAD(adId: String) {
		tip("调用[AD preloadRewardedAD]接口成功(母包)")
	}

	override fun showRewardedAD(adId: String) {
		tip("调用[AD showRewardedAD]接口成功(母包)")
	}

	override fun preloadInterstitialAD(adId: String) {
		tip("调用[AD preloadInterstitialAD]接口成功(母包)")
	}

	override fun showInterstitialAD(adId: String) {
		tip("调用[AD showInterstitialAD]接口成功(母包)")
	}

	override fun hasMethod(method: String?):Boolean{
		tip("调用[AD hasMethod]接口成功(母包)")
		// Answers true for any method name, including null.
		return true
	}

	private fun tip(msg:String){
		Toast.makeText(FastMixSDK.getInstance().context,msg, Toast.LENGTH_SHORT).show()
	}
}
