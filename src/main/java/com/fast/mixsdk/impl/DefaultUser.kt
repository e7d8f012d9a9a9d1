package com.fast.mixsdk.impl

import android.widget.Toast
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.interfaces.IUser
import com.fast.mixsdk.model.user.FastGameData

/**
 * Placeholder user plugin, used when no user plugin is configured: every call only shows a short
 * toast using the SDK's context.
 */
class DefaultUser : IUser {

	override fun login() {
		tip("调用[登录]接口成功(母包)")
	}

	override fun setLoginExtension(loginExtension: String?) {
		tip("调用[setLoginExtension]接口成功(母包)")
	}

	override fun logout() {
		tip("调用[登出]接口成功(母包)")
	}

	override fun submitGameData(gameData: FastGameData?) {
		tip("调用[提交数据]接口成功(母包)")
	}

	override fun exit() {
		tip("调用[退出]接口成功(母包)")
	}

	override fun getSDKExtension(): String = "{}"

	override fun notifyNative(type: Int, msg: String?) {
		tip("调用[notifyNative]接口成功(母包)")
	}

	override fun dealProductList(zoneId: String?) {
		tip("调用[dealProductList]接口成功(母包)")
	}

	override fun getChannelSubID(): String = "0"

	override fun hasMethod(methodName: String?): Boolean = true

	private fun tip(msg: String) {
		Toast.makeText(FastMixSDK.getInstance().context, msg, Toast.LENGTH_SHORT).show()
	}
}
