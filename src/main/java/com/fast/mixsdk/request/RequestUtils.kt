/*
 * Wraps HttpURLConnection for JSON requests, file uploads and file downloads, and reports results
 * through callbacks posted to a main-thread handler. request chooses plain HTTP or TLS by the URL
 * prefix and runs on a new thread. createRequest sets headers, connects and writes any POST body,
 * then dealResponse reads the reply. Unless realData is set, dealResponse expects a JSON envelope
 * whose "result" equals REQUEST_OK and passes on its "data" object. Downloads run on a five-thread
 * pool and write to disk, with progress updates when a DownloadCallback is given.
 */
package com.fast.mixsdk.request

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fast.mixsdk.utils.FileAndByteUtils
import com.fast.mixsdk.utils.FileUtils
import com.fast.mixsdk.utils.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.HashMap
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import org.json.JSONObject

private const val TAG = "RequestUtils"
//请求超时时间
private const val Time_OUT = 10 * 1000
/**
 * dealResponse compares the response's integer "result" field with this value, and any other
 * number sends the "msg" string to onError.
 */
private const val REQUEST_OK = 1
/**
 * It is bound to the main looper, so callbacks posted through it run on the UI thread whichever
 * worker produced the result.
 */
private val handler = Handler(Looper.getMainLooper())

private const val HTTP_PREFIX = "http://"

fun request(
    url: String,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?,
    callback: Callback, body: String? = null,
    realData: Boolean = false
) {
    // This overload always uses POST, so without a body the params map is serialized as JSON and
    // written.
    request(
        url,
        HttpRequestMethod.POST,
        headers,
        params, callback, body, realData
    )
}

fun request(
    url: String,
    requestMethod: HttpRequestMethod,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?,
    callback: Callback, body: String? = null,
    realData: Boolean = false
) {
    // Each call starts its own thread. Exceptions from parsing the URL or connecting are caught
    // below and reported through onError with the message, or with an empty string when the
    // exception has none.
    Thread {
        try {
            if (url.startsWith(HTTP_PREFIX)) {
                httpRequest(url, requestMethod, headers, params, callback, body, realData)
            } else {
                httpsRequest(url, requestMethod, headers, params, callback, body, realData)
            }
        } catch (e: Exception) {
            handler.post { callback.onError(e.message ?: "") }
            e.printStackTrace()
            Log.e(TAG, "request is failed")
        }
    }.start()
}

private fun httpRequest(
    url: String,
    requestMethod: HttpRequestMethod,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?,
    callback: Callback, body: String? = null,
    realData: Boolean
) {
    val requestUrl = URL(url)
    Logger.i(TAG, "request url:$requestUrl")
    val conn = requestUrl.openConnection() as HttpURLConnection
    createRequest(conn, requestMethod, headers, params, body)
    dealResponse(conn, callback, realData)
}

private fun httpsRequest(
    url: String,
    requestMethod: HttpRequestMethod,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?,
    callback: Callback, body: String? = null,
    realData: Boolean
) {
    // A new TLS context is built for each request. Its socket factory must be set on the
    // connection before createRequest calls connect().
    val sslContext = SSLContext.getInstance("TLS")
    // null trust managers: the platform's default certificate validation is used
    sslContext.init(null, null, SecureRandom())
    val ssl: SSLSocketFactory = sslContext.socketFactory
    val requestUrl = URL(url)
    Logger.i(TAG, "request url:$requestUrl")
    val conn = requestUrl.openConnection() as HttpsURLConnection
    conn.sslSocketFactory = ssl
    createRequest(conn, requestMethod, headers, params, body)
    dealResponse(conn, callback, realData)
}

fun uploadFile(
    url: String,
    dir: String,
    filename: String,
    headers: HashMap<String, String>?,
    callback: CommonCallback?
) {
    // This function does its network work on the calling thread, so Android requires the caller to
    // be off the main thread. Only the final callbacks are posted to the handler.
    val requestUrl = URL(url)
    Logger.i(TAG, "request url:$requestUrl")
    val conn = requestUrl.openConnection() as HttpURLConnection
    // For example, dir "/data" and filename "a.json" give "/data/a.json".
    val file = dir + File.separator + filename
    createUploadRequest(conn, file, headers)
    // Only status 200 counts as success. Any other code, even 201, reports responseMessage as the
    // error.
    if (conn.responseCode == 200) {
        val inputStream = conn.inputStream
        try {
            val result = inputStream.use { streamToString(it) }
            handler.post {
                callback?.onSuccess(result)
            }

        } catch (e: java.lang.Exception) {
            handler.post {
                callback?.onError(e.message ?: "")
            }
        }
    } else {
        handler.post {
            callback?.onError(conn.responseMessage)
        }
    }
    conn.disconnect()
}

/**
 * All downloads share this pool, so at most five run at once and any further submissions wait in
 * its queue.
 */
private val downThreadPool = Executors.newFixedThreadPool(5)

fun downloadFile(url: String, dir: String, filename: String) {
    downloadFile(url, dir, filename, null)
}

fun downloadFile(
    url: String,
    dir: String,
    filename: String,
    downloadCallback: DownloadCallback?
) {
    downThreadPool.submit{
        try {
            val requestUrl = URL(url)
            Logger.i(TAG, "request url:$requestUrl")
            val conn = requestUrl.openConnection() as HttpURLConnection
            createRequest(conn, HttpRequestMethod.GET, null, null)
            if (conn.responseCode == 200) {
                val inputStream = conn.inputStream
                try {
                    // With a callback, the body is streamed in 4096-byte chunks and progress is
                    // reported. Without one, the whole body is read into memory and handed to
                    // getFileByBytes.
                    downloadCallback?.let {
                        // contentLengthLong is used only above API 23. Below that the int length
                        // is widened. Both give -1 when the server sends no length, and onProgress
                        // then receives a total of -1.
                        val size: Long = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) conn.contentLengthLong
                        else conn.contentLength.toLong()
                        var downloaded = 0L
                        FileUtils.createOrExistsFile(dir + File.separator + filename)
                        val fileOutputStream = FileOutputStream(dir + File.separator + filename)
                        fileOutputStream.use {
                            val byteArray = ByteArray(1024 * 4)
                            var len = 0
                            while (inputStream.read(byteArray).also { len = it } != -1) {
                                // The count is the number of bytes actually read, which can be
                                // fewer than the buffer size. For example, reads of 4096 and then
                                // 1000 give 5096.
                                downloaded += len
                                fileOutputStream.write(byteArray, 0, len)
                                handler.post {
                                    downloadCallback.onProgress(downloaded, size)
                                }
                            }
                        }
                        // This is posted after use has closed the output stream, so the file is
                        // fully written when onSuccess runs.
                        handler.post {
                            it.onSuccess()
                        }
                    } ?: run {
                        FileAndByteUtils.getFileByBytes(inputStream.readBytes(), dir, filename)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "文件下载失败")
                    handler.post {
                        downloadCallback?.onError(e.message ?: "")
                    }
                    e.printStackTrace()
                } finally {
                    // The response stream is closed whether the write succeeds or fails.
                    inputStream.close()
                }
            } else {
                handler.post {
                    downloadCallback?.onError(conn.responseMessage)
                }
                Log.e(
                    TAG,
                    "文件下载失败 code:${conn.responseCode} msg:${conn.responseMessage} "
                )
            }
            conn.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
            handler.post {
                downloadCallback?.onError(e.message ?: "")
            }
            Log.e(TAG, "文件下载失败")
        }
    }
}


private fun createRequest(
    conn: HttpURLConnection,
    requestMethod: HttpRequestMethod,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?,
    body: String? = null
) {
    // setRequestProperty replaces any earlier value, so entries in headers override the default
    // headers set just above.
    conn.doInput = true;
    // Only POST writes a body, so output is enabled only for POST.
    conn.doOutput = if (requestMethod == HttpRequestMethod.POST) true else false
    conn.connectTimeout = Time_OUT
    conn.readTimeout = Time_OUT
    conn.setRequestProperty("retryOnConnectionFailure", "true")
    conn.setRequestProperty("Content-Type", "application/json")
    conn.setRequestProperty("accept", "*/*")
    conn.setRequestProperty("Charset", "UTF-8")
    headers?.let { map ->
        map.keys.forEach {
            conn.setRequestProperty(it, map[it])
        }
    }
    conn.requestMethod = requestMethod.str
    conn.connect()
    // The body is written after connect(). A failed write is only logged, and the caller still
    // goes on to read the response.
    if (requestMethod == HttpRequestMethod.POST) {
        val os = conn.outputStream
        try {
            // body takes precedence over params. With neither, an empty byte array is sent.
            // Kotlin's toByteArray encodes as UTF-8.
            val data = body?.toByteArray() ?: getParams(params).toByteArray()
            os.write(data)
        } catch (t: Throwable) {
            Log.e(TAG, "os.write exception body=$body params=$params")
        }
        os.close()
    }
}

/**
 * The whole file is read into memory and sent as the raw POST body. The JSON content type is sent
 * whatever the file holds.
 */
private fun createUploadRequest(
    conn: HttpURLConnection,
    filePath: String,
    headers: HashMap<String, String>?
) {
    conn.doInput = true;
    conn.doOutput = true
    conn.connectTimeout = Time_OUT
    conn.readTimeout = Time_OUT
    conn.setRequestProperty("retryOnConnectionFailure", "true");
    conn.setRequestProperty("Content-Type", "application/json")
    conn.setRequestProperty("accept", "application/json");
    conn.setRequestProperty("Charset", "UTF-8")
    headers?.let { map ->
        map.entries.forEach {
            conn.setRequestProperty(it.key, it.value)
        }
    }
    conn.requestMethod = HttpRequestMethod.POST.str
    conn.connect()
    val os = conn.outputStream;
    val fileInputStream = FileInputStream(filePath)
    val data = fileInputStream.use { it.readBytes() }
    os.write(data);
    os.close()
}

/**
 * With realData, the raw string goes straight to onSuccess. Otherwise it must parse as JSON. For
 * example, {"result":1,"data":{...}} gives onSuccess with the data object, and
 * {"result":0,"msg":"x"} gives onError("x"). Non-JSON text or missing keys throw and end up in the
 * catch below.
 */
private fun dealResponse(conn: HttpURLConnection, callback: Callback, realData: Boolean) {
    if (conn.responseCode == 200) {
        conn.inputStream.use {
            try {
                val result = streamToString(it)
                Logger.i(TAG, "data:$result")
                if (realData) {
                    callback.onSuccess(result)
                } else {
                    val data = JSONObject(result)
                    if (data.getInt("result") == REQUEST_OK) {
                        val message = data.getJSONObject("data")
                        handler.post {
                            callback.onSuccess(message)
                        }
                    } else {
                        val msg = data.getString("msg")
                        handler.post {
                            callback.onError(msg)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "解析参数有误")
                handler.post {
                    callback.onError("解析参数有误")
                }
                e.printStackTrace()
            }
        }
    } else {
        // Any status other than 200 sends responseMessage to onError without reading the body.
        Log.e(TAG, "data get error code: ${conn.responseCode} msg:${conn.responseMessage}")
        handler.post {
            callback.onError(conn.responseMessage)
        }
    }
    // The connection is released after every outcome, since both branches above fall through to
    // here.
    conn.disconnect()
}

fun streamToString(instr: InputStream): String {
    return try {
        // Lines are joined without separators, so "a\nb" becomes "ab". A read failure is thrown on
        // to the caller, which reports it through onError.
        val lines = InputStreamReader(instr, Charsets.UTF_8).buffered().readLines()
        val builder = StringBuilder()
        lines.forEach {
            builder.append(it)
        }
        builder.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}

/**
 * The map's entries become string-valued JSON, so {a=1} gives {"a":"1"}. A null or empty map gives
 * an empty string, not "{}".
 */
private fun getParams(map: HashMap<String, String>?): String {
    return if (map.isNullOrEmpty().not()) {
        val json = JSONObject()
        map?.entries?.forEach {
            json.put(it.key, it.value)
        }
        Logger.i(TAG, "request params:$json")
        json.toString()
    } else {
        ""
    }
}
