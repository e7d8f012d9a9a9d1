/*
 * Turns a JSON list of abstract permission names into runtime permission requests and reports the
 * outcome as a JSON string. requestPermissionsFromUnity maps each name to Android permissions for
 * the running SDK level with getRealPermissions. It keeps only those declared in the manifest via
 * checkAndExcludeNotExistPermission and requests them through PermissionX. It then maps the
 * granted and denied results back to the abstract names with processingPermissions and
 * putPermissionToListWithMerged, and passes them to CallBack. checkPermission uses the same
 * mapping for a single synchronous check, and the only shared state is the lazily created
 * instance.
 */
package com.fast.mixsdk.plugin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.fast.mixsdk.permission.PermissionX
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no per-request fields; each request's state lives in locals that the PermissionX lambdas
 * capture, so overlapping requests do not share lists.
 */
class FastPermission {
    companion object {
        /**
         * Set on the first getInstance call and reused by every later call.
         */
        private var instance: FastPermission? = null
        const val TAG = "EvvoNor_Permission"
        /**
         * Written to the "code" field of the result JSON when the request finished and "msg" holds
         * the encoded grant data.
         */
        const val REQUEST_PERMISSION_RESULT_SUC = 801
        /**
         * Written to the "code" field when parsing, requesting or building the result threw; "msg"
         * then holds only a fixed text.
         */
        const val REQUEST_PERMISSION_RESULT_FAIL = 802
        /**
         * Creates the instance only when none exists yet, so every later call returns that same
         * object.
         */
        fun getInstance(): FastPermission {
            if (instance == null) {
                instance = FastPermission()
            }
            return instance as FastPermission
        }
    }

    /**
     * Returns true if any one Android permission mapped from the name is granted. For example,
     * "BLUETOOTH" on SDK 31 maps to SCAN, ADVERTISE and CONNECT, and a granted CONNECT alone gives
     * true.
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        // Names with no mapping count as granted, including unknown names and POST_NOTIFICATIONS
        // below SDK 33 (an empty list).
        if (getRealPermissions(permission).isEmpty()) {
            return true
        }
        Log.i(TAG, "checkPermission: ${getRealPermissions(permission)}")
        // The manifest filter is only logged here; undeclared permissions still go into the grant
        // check below.
        Log.i(TAG, "declared Permissions in Manifest: ${checkAndExcludeNotExistPermission(context, getRealPermissions(permission))}")
        for (item in getRealPermissions(permission)){
            if (PermissionX.isGranted(context, item)){
                return true
            }
        }

        return false
    }

    /**
     * Reads the mustPermissions and otherPermissions arrays plus reasonMsg, positiveMsg,
     * negativeMsg and settingsMsg from data. The result arrives later through callback once
     * PermissionX finishes, or at once with code 802 if setup throws.
     */
    fun requestPermissionsFromUnity(
        activity: Activity,
        data: String,
        callback: CallBack
    ) {
        // Collects the raw abstract names from both arrays, in order and with duplicates. It is
        // replaced below by the mapped Android names.
        var allPermissions = ArrayList<String>()
        try {
            Log.w(TAG, "requestPermissions,data=$data")
            val jsonObject = JSONObject(data)

            // 必须申请的权限
            var necessaryPermissions = ArrayList<String>()
            // 可选权限
            var optionalPermissions = ArrayList<String>()

            // optJSONArray yields null when the key is missing or not an array, which leaves
            // necessaryPermissions empty so no dialog lists any denial.
            val mustPermissionsJsonArray: JSONArray? = jsonObject.optJSONArray("mustPermissions")
            if (mustPermissionsJsonArray != null && mustPermissionsJsonArray.length() > 0) {
                val length = mustPermissionsJsonArray.length()
                for (i in 0 until length) {
                    val androidPermission = mustPermissionsJsonArray.getString(i)
                    allPermissions.add(androidPermission) // 所有传入权限的字符串
                    // Each name is mapped and filtered on its own, so only declared permissions
                    // from mustPermissions can later appear in a reason or settings dialog.
                    val realPermissions = getRealPermissions(androidPermission)
                    val permissions = checkAndExcludeNotExistPermission(activity, realPermissions)
                    Log.i(TAG, "Necessary Permissions: $permissions")
                    necessaryPermissions.addAll(permissions)
                }
            }

            val optionalPermissionsJsonArray: JSONArray? = jsonObject.optJSONArray("otherPermissions")
            if (optionalPermissionsJsonArray != null && optionalPermissionsJsonArray.length() > 0) {
                val length = optionalPermissionsJsonArray.length()
                for (i in 0 until length) {
                    val androidPermission = optionalPermissionsJsonArray.getString(i)
                    allPermissions.add(androidPermission) // 所有传入权限的字符串
                    val realPermissions = getRealPermissions(androidPermission)
                    val permissions = checkAndExcludeNotExistPermission(activity, realPermissions)
                    Log.i(TAG, "Other Permissions: $permissions")
                    optionalPermissions.addAll(permissions)
                }
            }

            // Maps every collected name and drops unknown ones, keeping duplicates. For example,
            // IMAGES plus VIDEO on SDK 30 gives READ_EXTERNAL_STORAGE twice.
            allPermissions = getRealPermissions(allPermissions)
            // 即将请求的权限
            val requestedPermissions = allPermissions
            // Only manifest-declared permissions are requested, and the intersection also removes
            // the duplicates.
            val permissions = checkAndExcludeNotExistPermission(activity, requestedPermissions)
            Log.i(TAG, "Request Permissions: $permissions")

            // optString yields an empty string for a missing key, so the dialogs get empty text
            // rather than failing.
            val reasonMsg = jsonObject.optString("reasonMsg")
            val positiveMsg = jsonObject.optString("positiveMsg")
            val negativeMsg = jsonObject.optString("negativeMsg")
            val settingsMsg = jsonObject.optString("settingsMsg")

            // Hands the filtered list to PermissionX. The two dialog hooks fire on denials, and
            // request runs after all prompts are done.
            PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason { scope, deniedList ->
                    deniedList.forEach {
                        Log.w(TAG, "onExplainRequestReason deniedList,item=$it")
                    }
                    // Optional permissions are left out, so a denied optional permission produces
                    // no rationale dialog.
                    val necessaryDenied = deniedList.filter {
                        necessaryPermissions.contains(it)
                    }
                    necessaryDenied.forEach{
                        Log.w(TAG, "onExplainRequestReason temp,item=$it")
                    }
                    scope.showRequestReasonDialog(necessaryDenied, reasonMsg, positiveMsg, negativeMsg)
                }
                .onForwardToSettings { scope, deniedList ->
                    deniedList.forEach {
                        Log.w(TAG, "onForwardToSettings deniedList,item=$it")
                    }
                    // Same filter as the rationale dialog: only permissions from mustPermissions
                    // are sent to the settings prompt.
                    val necessaryDenied = deniedList.filter {
                        necessaryPermissions.contains(it)
                    }
                    necessaryDenied.forEach{
                        Log.w(TAG, "onForwardToSettings temp,item=$it")
                    }
                    scope.showForwardToSettingsDialog(necessaryDenied, settingsMsg, positiveMsg, negativeMsg)
                }
                .request { allGranted, grantedList, deniedList ->
                    val resultJson = JSONObject()
                    val dataJson = JSONObject()

                    // 同意的权限
                    val grantedListSet = mutableSetOf<String>()
                    // 拒绝的权限
                    val deniedListSet = mutableSetOf<String>()

                    // 同意的权限
                    Log.i(TAG, "Granted Permissions: ${grantedList.toString()}")
                    // Several Android permissions can map to one name. For example, BLUETOOTH_SCAN
                    // and BLUETOOTH_CONNECT both give "BLUETOOTH", so the second is skipped.
                    for (granted in grantedList) {
                        val transformedGranted = processingPermissions(granted)
                        if (grantedListSet.contains(transformedGranted)) {
                            continue
                        }

                        Log.d(TAG, "putPermissionToListWithMerged---->")
                        // For storage grants, every media name found in either input array is
                        // added. On SDK 30 a granted READ_EXTERNAL_STORAGE with
                        // ANDROID_READ_MEDIA_IMAGES requested yields "ANDROID_READ_MEDIA_IMAGES",
                        // although processingPermissions returns "" for it.
                        putPermissionToListWithMerged(granted, mustPermissionsJsonArray, grantedListSet)
                        putPermissionToListWithMerged(granted, optionalPermissionsJsonArray, grantedListSet)
                        // An empty mapping, such as for storage permissions, is never stored as a
                        // name.
                        if (transformedGranted.isNotEmpty()) {
                            grantedListSet.add(transformedGranted)
                        }
                    }

                    // 拒绝的权限
                    Log.i(TAG, "Denied Permissions: ${deniedList.toString()}")
                    // Mirrors the granted loop. A name can end up in both sets, for example
                    // "BLUETOOTH" when SCAN was granted but CONNECT denied.
                    for (denied in deniedList) {
                        val transformedDenied = processingPermissions(denied)

                        if (deniedListSet.contains(transformedDenied)) {
                            continue
                        }
                        Log.d(TAG, "putPermissionToListWithMerged---->")
                        putPermissionToListWithMerged(denied, mustPermissionsJsonArray, deniedListSet)
                        putPermissionToListWithMerged(denied, optionalPermissionsJsonArray, deniedListSet)

                        if (transformedDenied.isEmpty()) {
                            continue
                        }
                        deniedListSet.add(processingPermissions(denied))
                    }

                    // 没有在AndroidManifest.xml中声明的，但是传入的权限
                    val undeclaredPermissions =
                        (requestedPermissions.toSet() subtract permissions.toSet()).toList()
                    Log.i(TAG, "Undeclared Permissions in Manifest: $undeclaredPermissions")

                    val notAuthorizedList = mutableListOf<String>()

                    // Converted to abstract names. Storage permissions map to "" and are skipped,
                    // so undeclared storage never reaches deniedList.
                    for (per in undeclaredPermissions) {
                        val permission = processingPermissions(per)
                        if (permission.isEmpty()) {
                            continue
                        }
                        notAuthorizedList.add(permission)
                    }

                    // A name already granted through another permission is not reported as denied.
                    // An undeclared BLUETOOTH_ADVERTISE is dropped when BLUETOOTH_SCAN was
                    // granted.
                    notAuthorizedList.removeAll(grantedListSet)

                    // Any undeclared name still outstanding forces allGranted to false, even when
                    // PermissionX reported all granted.
                    val finalAllGranted = if (notAuthorizedList.isNotEmpty()) false else allGranted

                    // 没有在AndroidManifest.xml中声明的，但是传入的权限也添加到拒绝权限中
                    deniedListSet.addAll(notAuthorizedList)

                    Log.d(TAG, "GrantedList: $grantedListSet")
                    Log.d(TAG, "DeniedList: $deniedListSet")

                    // "msg" carries the data object as a JSON-encoded string, not as a nested
                    // object, so the receiver must parse it a second time.
                    try {
                        dataJson.put("allGranted", finalAllGranted)
                        dataJson.put("grantedList", JSONArray(grantedListSet.toList()))
                        dataJson.put("deniedList", JSONArray(deniedListSet.toList()))

                        resultJson.put("code", REQUEST_PERMISSION_RESULT_SUC)
                        resultJson.put("msg", dataJson.toString())

                        Log.d(TAG, "resultJson: $resultJson")
                        callback.onResult(resultJson.toString())
                    } catch (e: Throwable) {
                        resultJson.put("code", REQUEST_PERMISSION_RESULT_FAIL)
                        resultJson.put("msg", "Put Data Error, See Log")
                        callback.onResult(resultJson.toString())
                        e.printStackTrace()
                    }
                }
        } catch (e: Throwable) {
            // Reached when data is not valid JSON or when setting up the request throws. The
            // callback is then called synchronously on this thread.
            val jsonObject = JSONObject()
            jsonObject.put("code", REQUEST_PERMISSION_RESULT_FAIL)
            jsonObject.put("msg", "Request Permission Exception Occurred, See Log")
            callback.onResult(jsonObject.toString())
            e.printStackTrace()
        }
    }

    // 存储权限对应的结果中，补充传入的媒体权限名
    private fun putPermissionToListWithMerged(
        permission: String,
        requiresPermissionJsonArray: JSONArray?,
        resultPermissionList: MutableSet<String>
    ) {
        // Does nothing for a null array or for any permission other than the two storage ones.
        // Otherwise it adds each media name listed in the array, whichever media type caused the
        // grant or denial.
        if (requiresPermissionJsonArray != null) {
            val permissionList = ArrayList<String>()
            for (i in 0 until requiresPermissionJsonArray.length()) {
                permissionList.add(requiresPermissionJsonArray.optString(i))
            }
            if (permission == "android.permission.READ_EXTERNAL_STORAGE" || permission == "android.permission.WRITE_EXTERNAL_STORAGE") {
                permissionList.forEach {
                    Log.d(TAG, "$permission, $permissionList")
                    if (!resultPermissionList.contains(it)) {
                        if (it == "ANDROID_READ_MEDIA_AUDIO" || it == "ANDROID_READ_MEDIA_IMAGES"
                            || it == "ANDROID_READ_MEDIA_VIDEO"
                        ) {
                            Log.d(TAG, "Transform $permission to $it")
                            resultPermissionList.add(it)
                        }
                    }
                }
            }
        }
    }

    // 处理权限信息，将android权限转换为传入的权限名
    private fun processingPermissions(permission: String): String {
        // Reverse of getRealPermissions for the names it knows, and returns "" for any other
        // permission. Storage permissions fall into that case because
        // putPermissionToListWithMerged restores their media names.
        when (permission) {
            Manifest.permission.WRITE_CONTACTS -> return "WRITE_CONTACTS"
            Manifest.permission.READ_CONTACTS -> return "READ_CONTACTS"
            Manifest.permission.READ_MEDIA_IMAGES -> return "ANDROID_READ_MEDIA_IMAGES"

            Manifest.permission.ACCESS_COARSE_LOCATION -> return "ANDROID_ACCESS_COARSE_LOCATION"
            Manifest.permission.ACCESS_FINE_LOCATION -> return "ACCESS_FINE_LOCATION"

            // All five Bluetooth permissions from both SDK tiers collapse to one name, which makes
            // the dedup checks in the result loops merge them.
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_SCAN -> return "BLUETOOTH"

            Manifest.permission.READ_MEDIA_AUDIO -> return "ANDROID_READ_MEDIA_AUDIO"
            Manifest.permission.READ_MEDIA_VIDEO -> return "ANDROID_READ_MEDIA_VIDEO"
            Manifest.permission.CAMERA -> return "CAMERA"
            Manifest.permission.POST_NOTIFICATIONS -> return "POST_NOTIFICATIONS"
            Manifest.permission.RECORD_AUDIO -> return "RECORD_AUDIO"

            else -> return ""
        }
    }

    // 处理在清单文件中不存在的权限
    private fun checkAndExcludeNotExistPermission(
        context: Context, permissions: ArrayList<String>
    ): ArrayList<String> {
        // Returns the input entries that the package declares, in manifest order and without
        // duplicates. It returns an empty list when the package declares nothing, and the input
        // unchanged if the lookup throws.
        val pm = context.packageManager
        val listExcludeNotExistPermission = ArrayList<String>()
        val permissionSet: MutableList<String>
        var packageInfoAndroid = arrayOf<String>()
        var flag: Int
        try {
            flag = PackageManager.GET_PERMISSIONS
            var packageInfo: PackageInfo
            // From SDK 33 the package info lookup takes a PackageInfoFlags object instead of an
            // int flag.
            if (Build.VERSION.SDK_INT >= 33) {
                packageInfo =
                    pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(flag.toLong()))
            } else {
                packageInfo = pm.getPackageInfo(context.packageName, flag)
            }
            //获取到清单文件中配置的权限列表
            packageInfoAndroid = packageInfo.requestedPermissions
                ?: return listExcludeNotExistPermission
        } catch (e: Throwable) {
            Log.e(TAG, "Unknown Exception Occurred, See Log")
            e.printStackTrace()
            // On failure nothing is filtered, so the caller requests or checks the full input
            // list.
            return permissions
        }
        //对比清单文件中配置的权限列表，排除没有配置的权限
        val listExist = listOf<String>(*packageInfoAndroid)
        // Kotlin intersect keeps the receiver's order, so the result follows the manifest's order
        // rather than the input's.
        permissionSet = ArrayList(listExist.intersect(permissions.toSet()))
        //本地权限配置列表
        val list = permissionSet.toList()
        list.toCollection(listExcludeNotExistPermission)
        return listExcludeNotExistPermission
    }

    // 根据入参权限获取真实的android权限数组
    @SuppressLint("InlineApi")
    private fun getRealPermissions(permissions: ArrayList<String>): ArrayList<String> {
        val realPermissions = ArrayList<String>()
        permissions.forEach {
            when (it) {
                "ANDROID_READ_MEDIA_IMAGES" -> {
                    // Media names use three tiers: SDK 33 and up gets the granular READ_MEDIA
                    // permission, 29 to 32 gets READ_EXTERNAL_STORAGE only, and below 29 gets both
                    // read and write storage.
                    if (Build.VERSION.SDK_INT >= 33) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    } else if (Build.VERSION.SDK_INT in 29..32) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                "ANDROID_READ_MEDIA_VIDEO" -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    } else if (Build.VERSION.SDK_INT in 29..32) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                "ANDROID_READ_MEDIA_AUDIO" -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                    } else if (Build.VERSION.SDK_INT in 29..32) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                "ACCESS_FINE_LOCATION" -> {
                    realPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }

                "ANDROID_ACCESS_COARSE_LOCATION" -> {
                    realPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }

                "BLUETOOTH" -> {
                    // Bluetooth uses the split SCAN, ADVERTISE and CONNECT permissions from SDK
                    // 31, and the older BLUETOOTH and BLUETOOTH_ADMIN pair below it.
                    if (Build.VERSION.SDK_INT >= 31) { // S and above
                        realPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                        realPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE)
                        realPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        realPermissions.add(Manifest.permission.BLUETOOTH)
                        realPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
                    }
                }

                "CAMERA" -> {
                    realPermissions.add(Manifest.permission.CAMERA)
                }

                "POST_NOTIFICATIONS" -> {
                    // Below SDK 33 this name adds nothing, so it does not affect the request or
                    // the later undeclared check.
                    if (Build.VERSION.SDK_INT >= 33) {
                        realPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }

                "WRITE_CONTACTS" -> {
                    realPermissions.add(Manifest.permission.WRITE_CONTACTS)
                }

                "READ_CONTACTS" -> {
                    realPermissions.add(Manifest.permission.READ_CONTACTS)
                }

                "RECORD_AUDIO" -> {
                    realPermissions.add(Manifest.permission.RECORD_AUDIO)
                }
            }
        }

        return realPermissions
    }

    // 根据入参权限获取真实的android权限数组
    @SuppressLint("InlineApi")
    private fun getRealPermissions(permission: String): ArrayList<String> {
        // Single-name form of the same mapping, returning a new list each call, with an empty list
        // for unknown names. checkPermission uses it, and the request path filters each input name
        // with it.
        when (permission) {
            "ANDROID_READ_MEDIA_IMAGES" -> {
                return if (Build.VERSION.SDK_INT >= 33) {
                    arrayListOf(Manifest.permission.READ_MEDIA_IMAGES)
                } else if (Build.VERSION.SDK_INT in 29..32) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }

            "ANDROID_READ_MEDIA_VIDEO" -> {
                return if (Build.VERSION.SDK_INT >= 33) {
                    arrayListOf(Manifest.permission.READ_MEDIA_VIDEO)
                } else if (Build.VERSION.SDK_INT in 29..32) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }

            "ANDROID_READ_MEDIA_AUDIO" -> {
                return if (Build.VERSION.SDK_INT >= 33) {
                    arrayListOf(Manifest.permission.READ_MEDIA_AUDIO)
                } else if (Build.VERSION.SDK_INT in 29..32) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }

            "ACCESS_FINE_LOCATION" -> {
                return arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            "ANDROID_ACCESS_COARSE_LOCATION" -> {
                return arrayListOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            "WRITE_CONTACTS" -> {
                return arrayListOf(Manifest.permission.WRITE_CONTACTS)
            }

            "READ_CONTACTS" -> {
                return arrayListOf(Manifest.permission.READ_CONTACTS)
            }

            "RECORD_AUDIO" -> {
                return arrayListOf(Manifest.permission.RECORD_AUDIO)
            }

            "CAMERA" -> {
                return arrayListOf(Manifest.permission.CAMERA)
            }

            "POST_NOTIFICATIONS" -> {
                return if (Build.VERSION.SDK_INT >= 33) {
                    arrayListOf(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    arrayListOf()
                }
            }

            "BLUETOOTH" -> {
                return if (Build.VERSION.SDK_INT >= 31) { // S and above
                    arrayListOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                } else {
                    arrayListOf(
                        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                    )
                }
            }

            else -> return arrayListOf()
        }
    }

    /**
     * Receives a JSON string whose "code" is 801 or 802 and whose "msg" holds either the encoded
     * result or an error text.
     */
    interface CallBack {
        fun onResult(result: String)
    }
}
