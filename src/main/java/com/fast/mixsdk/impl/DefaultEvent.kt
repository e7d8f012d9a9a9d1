package com.fast.mixsdk.impl

import com.fast.mixsdk.interfaces.IEvent
import com.fast.mixsdk.utils.Logger
import org.json.JSONObject

/**
 * Placeholder event plugin, used when a configured event plugin cannot be created: it only logs.
 */
class DefaultEvent : IEvent {

	override fun init() {
		Logger.d("调用[Event init]接口成功(母包)")
	}

	override fun event(eventName: String?, params: JSONObject?) {
		Logger.d("调用[event]接口成功(母包): $eventName $params")
	}

	override fun hasMethod(methodName: String?): Boolean = true
}
