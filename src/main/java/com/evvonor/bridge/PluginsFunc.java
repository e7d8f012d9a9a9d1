/*
 * Invokes methods on plugin singletons by reflection: for a class name it calls the static
 * getInstance, then the named method with the given arguments. The single PluginsFunc instance is
 * created on the first getInstance call.
 */
package com.evvonor.bridge;

import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.ReflectUtils;

/**
 * 通过反射调用渠道类单例(getInstance)上的方法
 */
public class PluginsFunc {

	private static PluginsFunc instance;

	private PluginsFunc() {

	}

	public static PluginsFunc getInstance() {
		if (instance == null) {
			instance = new PluginsFunc();
		}
		return instance;
	}

	public void callPluginFunc(String className, String methodName, Object... params) {
		try {
			Logger.w(FastUnityContext.TAG, "call " + methodName + " in 中间层 PluginsFunc");
			ReflectUtils.reflect(className).method("getInstance").method(methodName, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String callPluginFuncWithReturn(String className, String methodName, Object... params) {
		String ret = "";
		try {
			Logger.w(FastUnityContext.TAG, "call " + methodName + " in 中间层 PluginsFunc");
			// Any exception, including a failed cast of the result to String, is caught and
			// printed, leaving the empty string as the return value.
			ret = (String) ReflectUtils.reflect(className).method("getInstance").method(methodName, params).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
