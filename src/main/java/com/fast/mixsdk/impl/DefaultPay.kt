package com.fast.mixsdk.impl

import android.widget.Toast
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.interfaces.IPay
import com.fast.mixsdk.model.pay.FastPayParams

/**
 * Placeholder pay plugin, used when no pay plugin is configured: it only shows a short toast.
 */
class DefaultPay : IPay {

	override fun pay(payParams: FastPayParams?) {
		Toast.makeText(FastMixSDK.getInstance().context, "调用[支付]接口成功(母包)", Toast.LENGTH_SHORT).show()
	}

	override fun hasMethod(methodName: String?): Boolean = true
}
