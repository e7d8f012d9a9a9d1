/*
 * Defines the ad plugin contract and a shared companion registry that tracks each adId's load
 * status and ad object. Ad events enter through onResult as a code plus a JSON message. onResult
 * updates or clears the registry entry for that message's adId, then forwards the same code and
 * message to the callback stored by setCallback. createReturnData builds messages in that JSON
 * shape.
 */
package com.fast.mixsdk.interfaces

import com.fast.mixsdk.listener.FastCommonCallback
import com.fast.mixsdk.plugin.FastAD
import com.fast.mixsdk.utils.Logger
import org.json.JSONObject

interface IAD : IPlugin {
    enum class FastAdStatus {
        UNLOAD, LOADING, LOADERROR, LOADED, EXPIRED
    }

    companion object {
        /**
         * Keyed by adId. A missing key reads as UNLOAD in getAdStatus.
         */
        private val adStatusMap = mutableMapOf<String, FastAdStatus>()
        private val adMap = mutableMapOf<String, Any>()
        /**
         * Reading this before setCallback throws. onResult's catch absorbs that, so the event is
         * logged but not forwarded.
         */
        lateinit var mCallback: FastCommonCallback
        const val TAG = "Plugin_Advertise"
        const val PLUGIN_TYPE = 10

        fun setCallback(callback: FastCommonCallback) {
            mCallback = callback
        }

        fun onResult(code: Int, msg: String) {
            Logger.w(TAG, "IAD onResult   11111 code=$code msg=$msg")
            try {
                // Non-JSON input throws here and skips both the status update and the callback.
                var adId = JSONObject(msg).optString("adId")
                if (code == FastAD.AD_LOAD_SUC) {
                    setAdStatus(adId, FastAdStatus.LOADED)
                } else if (code == FastAD.AD_LOAD_FAIL) {
                    setAdStatus(adId, FastAdStatus.LOADERROR)
                    delAd(adId)
                } else if (code == FastAD.AD_LOADING) {
                    setAdStatus(adId, FastAdStatus.LOADING)
                } else if (code == FastAD.AD_EXPIRED) {
                    setAdStatus(adId, FastAdStatus.EXPIRED)
                } else if (code == FastAD.AD_DISMISSED) {
                    delAd(adId)
                } else if (code == FastAD.AD_SHOW_FAILED) {
                    delAd(adId)
                } else if (code == FastAD.AD_COMPLETE) {
                    delAd(adId)
                } else if (code == FastAD.AD_EARNED) {
                    delAd(adId)
                }
                Logger.w(TAG, "IAD onResult code=$code msg=$msg")
                // Unmatched codes leave the maps unchanged but are still forwarded.
                mCallback.onResult(code, msg)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.w(TAG, "IAD onResult 报错。")
            }
        }

        private fun setAdStatus(adId: String, adStatus: FastAdStatus) {
            adStatusMap.put(adId, adStatus)
        }

        fun getAdStatus(adId: String): FastAdStatus {
            // Values are never null because setAdStatus takes a non-null status, so the !! cannot
            // fail once containsKey is true.
            return if (adStatusMap.containsKey(adId)) {
                adStatusMap.get(adId)!!
            } else {
                FastAdStatus.UNLOAD
            }
        }

        fun setAd(adId: String, ad: Any) {
            adMap.put(adId, ad)
        }

        fun getAd(adId: String): Any? {
            return if (adMap.containsKey(adId)) {
                adMap.get(adId)
            } else {
                null
            }
        }

        private fun delAd(adId: String) {
            if (adMap.containsKey(adId)) {
                adMap.remove(adId)
            }
            if (adStatusMap.containsKey(adId)) {
                adStatusMap.remove(adId)
            }
        }

        /**
         * For example, ("a1", "ok") yields {"adId":"a1","msg":"ok"}. Any exception yields "{}".
         */
        fun createReturnData(adId: String, msg: String): String {
            try {
                val data = JSONObject()
                data.put("adId", adId)
                data.put("msg", msg)
                return data.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.i(TAG, "createReturnData 报错,${e.message}")
                return "{}"
            }
        }

        fun createReturnData(adId: String, msg: String, vararg args: Any): String {
            try {
                val data = JSONObject()
                data.put("adId", adId)
                data.put("msg", msg)
                // An odd count drops every extra, leaving only adId and msg.
                if (args.size % 2 != 0) {
                    Logger.e(TAG, "createReturnData args大小不是奇数，丢弃。")
                } else {
                    // With args ("reward", 5, "type", "coin"), pairs are read at i=0 and i=2,
                    // adding reward=5 and type=coin. Keys are taken via toString.
                    var i = 0
                    while (i < args.size) {
                        if (i % 2 == 0) {
                            data.put(args.get(i).toString(), args.get(i + 1))
                        }
                        i++
                    }
                }
                return data.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.i(TAG, "createReturnData 报错,${e.message}")
                return "{}"
            }
        }
    }

    /**
     * Instance methods that implementations such as DefaultAD supply. This getAdStatus is separate
     * from the companion's registry lookup.
     */
    fun getAdStatus(adId: String): FastAdStatus
    fun init(callback: FastCommonCallback)
    fun preloadRewardedAD(adId: String)
    fun showRewardedAD(adId: String)
    fun preloadInterstitialAD(adId: String)
    fun showInterstitialAD(adId: String)
}
