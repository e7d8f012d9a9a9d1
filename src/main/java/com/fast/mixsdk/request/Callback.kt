package com.fast.mixsdk.request

import org.json.JSONObject

/**
 * Result of request(): the raw text when realData is set, else the "data" object of a response
 * whose "result" is 1; onError gets the server's "msg" or the failure text.
 */
interface Callback {
    fun onSuccess(data: String) {}

    fun onSuccess(data: JSONObject) {}

    fun onError(msg: String)
}

/**
 * Result of uploadFile(): the response body, or the failure text.
 */
interface CommonCallback {
    fun onSuccess(data: String)

    fun onError(msg: String)
}

/**
 * Progress and result of downloadFile(), all on the main thread.
 */
interface DownloadCallback {
    fun onSuccess()

    fun onProgress(progress: Long, total: Long)

    fun onError(msg: String)
}

enum class HttpRequestMethod(val str: String) {
    POST("POST"),
    GET("GET")
}
