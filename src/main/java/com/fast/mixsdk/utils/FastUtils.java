/*
 * Static helpers for the SDK: loading developer settings from an asset (decrypted with AESUtil
 * when possible), reading manifest meta-data and package version, deriving a device id from
 * telephony, build and CPU values, building signature strings from sorted maps, comparing dotted
 * versions, merging local product prices into product-list JSON, resolving server ids from channel
 * caches, and showing toasts, dialogs or ending the process. Many methods go through the
 * FastMixSDK singleton for its current Activity, main-thread posting, channel cache or result
 * callback. Version code and name are held in static fields filled by the Context overloads, so
 * the no-argument getters return "" until such a call has succeeded. getDeviceID combines getIMEI,
 * getSerial, getAndroidID and the CPU readers through getStringHashCode, and keeps the result
 * DES-encrypted in SharedPrefUtils.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fast.mixsdk.FastCode;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.pay.FastProductLocalInfo;
import com.fast.mixsdk.utils.crypto.AESUtil;
import com.fast.mixsdk.utils.crypto.DES;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastUtils {
    private static final String TAG = "EvvoNorUtils";

    /**
     * @brief 获取 assets 配置文件中的内容
     */
    public static String getAssetConfigs(Context context, String assetsPath) {
        // Stays "" when the asset cannot be opened or read, so callers get empty text instead of
        // an exception.
        String result = "";
        try (InputStream inputStream = context.getAssets().open(assetsPath)) {
            // The buffer is sized from available() and filled by one read call, so the returned
            // text is whatever that single read delivers.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            result = new String(buffer, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public static Map<String, String> getAssetDeveloperConfig(Context context, String assetsPath) {
        Map<String, String> configs = new HashMap<>();
        String result = getAssetConfigs(context, assetsPath);
        // When AESUtil.decrypt returns null, the raw asset text is parsed instead, so both
        // encrypted and plain properties files load here.
        String decode = AESUtil.decrypt(result);
        Properties properties = new Properties();
        try {
            if (decode == null) {
                decode = result;
            }

            properties.load(new StringReader(decode));
        } catch (IOException e) {
            // If load fails, the map holds only the entries Properties parsed before the failure,
            // possibly none.
            e.printStackTrace();
        }

        for (Map.Entry<Object, Object> pair : properties.entrySet()) {
            // Keys are trimmed, so keys that differ only in surrounding spaces collapse to one
            // entry, and the containsKey check keeps the one iterated first.
            String keyStr = pair.getKey().toString().trim();
            String valueStr = pair.getValue().toString().trim();
            if (!configs.containsKey(keyStr)) {
                configs.put(keyStr, valueStr);
            }
        }

        return configs;
    }

    /**
     * @param context
     * @param key
     * @return value
     * @brief 获取 AndroidManifest 文件中 meta-data 标签下设置的 key 值，如果不存在则返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                // The value is turned into text by concatenation, so an integer meta-data value 5
                // comes back as "5"; a missing key or a lookup failure returns null.
                return "" + appInfo.metaData.get(key);
            } else {
                Log.e(TAG, "The meta-data key is not exists." + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns false for a null or empty array; otherwise it calls equals on each element in turn,
     * so elements must not be null, while a null target just never matches.
     */
    public static boolean contain(Object[] array, Object target) {
        if (array == null || array.length == 0) {
            return false;
        }

        for (Object element : array) {
            if (element.equals(target)) {
                return true;
            }
        }

        return false;
    }


    /**
     * @param context
     * @brief 弹出确认窗口退出
     */
    public static void exitSDK(Context context) {
        // The positive button finishes the Activity held by FastMixSDK, not the context passed in,
        // then kills the process and exits; the neutral button has an empty handler, so it only
        // closes the dialog, as does Back since the dialog is cancelable.
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle("提示");
        dlg.setMessage("确定退出游戏?");
        dlg.setCancelable(true);
        dlg.setPositiveButton("确定", (dialog, which) -> {
            FastMixSDK.getInstance().getContext().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
        dlg.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dlg.show();
    }

    public static String getCommonData() {
        // Fixed text of an empty JSON object.
        return "{}";
    }


    public static void killGame() {
        // Same shutdown sequence as the confirm button in exitSDK, without asking first.
        FastMixSDK.getInstance().getContext().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    public static String createJsonDataFormHashMap(Map<String, Object> dataMap) {

        // With Android's JSONObject, putting a null value removes the key, so map entries whose
        // value is null are absent from the output.
        JSONObject object = new JSONObject();
        try {
            for (String strKey : dataMap.keySet()) {
                object.put(strKey, dataMap.get(strKey));
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String apkVersionCode = "";

    public static String getApkVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From API 28 getLongVersionCode is used, which carries versionCodeMajor in its high
            // bits; older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //android 9.0
                apkVersionCode = "" + packageInfo.getLongVersionCode();
            } else {
                apkVersionCode = "" + packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the previously cached value is returned, which is "" if none has
            // been stored yet.
            e.printStackTrace();
        }
        return apkVersionCode;
    }

    public static String getApkVersionCode() {
        return apkVersionCode;
    }

    private static String apkVersionName = "";

    public static String getApkVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes the text "null" through concatenation.
            apkVersionName = "" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkVersionName;
    }


    public static String getApkVersionName() {
        return apkVersionName;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }


    public static String getDeviceID(Context context) {
        SharedPrefUtils storage = SharedPrefUtils.getInstance();
        String result = storage.getString("device_id", "");
        // The same key text encrypts and decrypts the stored id, so ids saved under one value can
        // only be read back with that value.
        String cryptoKey = "CHANGEME";

        // Once an id has been stored, it is decrypted and returned, so the hardware values below
        // are only read on the first call for this install, or when the stored id cannot be
        // decrypted.
        if (!TextUtils.isEmpty(result)) {
            try {
                return DES.decrypt(result, cryptoKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String imei = getIMEI(context);

        String serial = getSerial();
        // An empty, null or "unknown" serial (any letter case) is normalised to "" so it adds
        // nothing to the hash.
        if (serial == null || serial.isEmpty() || serial.toLowerCase(Locale.getDefault()).equals("unknown")) {
            serial = "";
        }

        String androidId = getAndroidID(context);

        String manufacturer = getManufacturer();
        String model = getModel();
        String deviceName = getDeviceName();
        String cpuName = getCpuName();
        String maxCpuFreq = getMaxCpuFreq();

        // getIMEI and the serial step never yield null here, but a null Android id would add the
        // text "null".
        String uniqueId = imei + serial + androidId;
        String uniqueData = manufacturer + model + deviceName + cpuName + maxCpuFreq;
        // Two 64-bit hashes form the UUID: identity values give the high half, descriptive values
        // shifted right by 10 give the low half; e.g. "ab" hashes to 31*97+98 = 3105, and 3105 >>
        // 10 = 3.
        UUID uuid = new UUID(getStringHashCode(uniqueId), getStringHashCode(uniqueData) >> 10);
        try {
            // If storing fails, the computed id is still returned, and the next call computes it
            // again from the hardware values.
            storage.put("device_id", DES.encrypt(uuid.toString(), cryptoKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuid.toString();
    }


    /**
     * Returns "" when telephony is unavailable, when the call throws (for example without
     * phone-state permission) or when it yields null, so callers never get null.
     */
    public static String getIMEI(Context context) {
        String modelIMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    modelIMEI = tm.getImei();
                } else {
                    modelIMEI = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            Log.w("MuYuanUtils", "--------------------getIMEI with exception!-------------");
            return "";
        }

        if (modelIMEI == null) {
            return "";
        }

        return modelIMEI;
    }


    public static String getSerial() {
        String result = "";
        try {
            // From API 26 the serial comes from Build.getSerial, which can throw without the
            // required permission; the catch then leaves the result as "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = Build.getSerial();
            } else {
                result = Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    public static String getDeviceName() {
        return Build.DEVICE;
    }


    public static String getModel() {
        return Build.MODEL;
    }


    public static String getCpuName() {
        String cpuInfoPath = "/proc/cpuinfo";
        String cpuName = "N/A";
        String abi = "";
        // Before Lollipop only Build.CPU_ABI exists; later the first entry of SUPPORTED_ABIS is
        // the primary ABI.
        if (getSDKVersion() < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }
        // On ARM, the first "model name" line wins; until one is found, the value of the very
        // first line is held as a fallback, e.g. "Processor\t: AArch64 rev 4" gives "AArch64 rev
        // 4", while "model name\t: ARMv7" returns " ARMv7" with its leading space.
        if (abi.contains("arm") || abi.contains("ar")) {
            FileReader fr = null;
            BufferedReader bufferedReader = null;
            try {
                fr = new FileReader(cpuInfoPath);
                bufferedReader = new BufferedReader(fr);
                // the value of the first line is kept as a fallback until a "model name" entry is found
                boolean isFirstLine = true;
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (!line.contains("model name")) {
                        if (!isFirstLine) {
                            continue;
                        }
                    } else {
                        // The split limit of 2 keeps any later colons inside the value; this
                        // return still runs the finally block below.
                        cpuName = line.split(":", 2)[1];
                        return cpuName;
                    }

                    String[] parts = line.split(":\\s+", 2);
                    if (parts.length > 1) {
                        cpuName = parts[1];
                    }

                    isFirstLine = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the FileReader releases the file that the BufferedReader reads from.
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (abi.contains("mip")) {
            BufferedReader bufFileIn = null;
            try {
                bufFileIn = new BufferedReader(new FileReader(cpuInfoPath));
                String line;
                // Every line is scanned, so when several "cpu model" lines exist the last one is
                // kept.
                while ((line = bufFileIn.readLine()) != null) {
                    if (line.contains("cpu model")) {
                        cpuName = line.split(":", 2)[1];
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bufFileIn != null) {
                try {
                    bufFileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (abi.contains("x86") || abi.startsWith("i6")) {
            BufferedReader bufFileIn = null;
            try {
                bufFileIn = new BufferedReader(new FileReader(cpuInfoPath));
                String line;
                while ((line = bufFileIn.readLine()) != null) {
                    if (line.contains("model name")) {
                        // Closing the reader here makes the next readLine throw; the catch logs
                        // it, leaving the first "model name" value as the result.
                        bufFileIn.close();
                        cpuName = line.split(":", 2)[1];
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bufFileIn != null) {
                try {
                    bufFileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // "N/A" remains when the ABI matches no branch or no matching line was read.
        return cpuName;
    }


    /**
     * "N/A" marks a value not yet read; once anything else is stored, later calls return it
     * without reading the file again.
     */
    private static String maxCpuFreq = "N/A";
    public static String getMaxCpuFreq() {

        if (!maxCpuFreq.equals("N/A")) {
            return maxCpuFreq;
        }

        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // A null first line throws here and is caught, leaving "N/A" so the next call retries.
            maxCpuFreq = bufferedReader.readLine().trim();
            // The cpufreq file gives kHz, so dividing twice by 1000 gives GHz; e.g. "1804800"
            // becomes 1.8048 and is formatted as "1.80". If parsing fails, maxCpuFreq keeps the
            // raw text, which is then cached.
            float freq = Float.valueOf(maxCpuFreq) / 1000 / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            bufferedReader.close();
            fileReader.close();
            maxCpuFreq = decimalFormat.format(freq).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxCpuFreq;
    }


    /**
     * Same 31-based recurrence as String.hashCode but carried in a long, so it wraps far later;
     * null or empty input gives 0.
     */
    private static long getStringHashCode(String str) {
        long hash = 0;
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); i++) {
                try {
                    hash = 31 * hash + str.charAt(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hash;
    }

    public static void showTip(String msg) {
        // Nothing is shown when the SDK has no current Activity; otherwise the toast is posted to
        // the main thread.
        Activity context = FastMixSDK.getInstance().getContext();
        if (context != null) {
            FastMixSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * 使用 Map按key进行排序
     */
    public static TreeMap<String, String> sortMap(Map<String, String> map) {
        // Keys are ordered by natural String order; TreeMap rejects a null key, so putAll throws
        // on one.
        TreeMap<String, String> sortMap = new TreeMap<String, String>();
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Joins key=value pairs with "&" in ascending key order, trimming both sides and skipping
     * "signature" and null values; e.g. {b:" 2", a:"1", signature:"x"} gives "a=1&b=2".
     */
    public static String getSignWithMap(Map<String, String> map) {
        TreeMap<String, String> sortMap = FastUtils.sortMap(map);
        StringBuilder sb = new StringBuilder();
        for (String key: sortMap.keySet()) {
            if (key.equals("signature")) {
                continue;
            }

            String value = sortMap.get(key);
            if (value != null) {
                sb.append(key.trim()).append("=").append(value.trim()).append("&");
            }
        }

        if (sb.length() > 0) {
            // Drops the "&" left after the final pair; an empty map yields "".
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    public static void setFinishOnTouchOutside(Activity activity) {
        // setFinishOnTouchOutside exists from API 11; GINGERBREAD_MR1 is API 10, so the check
        // admits 11 and up.
        if (getSDKVersion() > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.setFinishOnTouchOutside(false);
        }
    }

    public static HashMap<String, Object> getEmptyMap() {
        return new HashMap<String, Object>();
    }

    public static HashMap<String, Object> getEmptyMap(String uid, String token ) {
        HashMap<String, Object> map = getEmptyMap();
        map.put("uid", uid);
        map.put("token", token);
        return map;
    }

    public static HashMap<String, String> getExtensionMap(String extension) {
        // Null or empty text is treated as "{}", giving an empty map.
        if (extension == null || TextUtils.isEmpty(extension)) {
            extension = "{}";
        }

        HashMap<String, String> coumtomFields = new HashMap<String, String>();
        try {
            JSONObject extendJsonObject = new JSONObject(extension);
            Iterator iterator = extendJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // getString turns non-string values into text, e.g. {"level":3} gives "3"; text
                // that does not parse as a JSON object yields an empty map.
                String value = extendJsonObject.getString(key);
                coumtomFields.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return coumtomFields;
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated numeric parts; any part that is not an integer
     * makes Integer.parseInt throw NumberFormatException, and null arguments throw.
     */
    public static int compareVersion(String verTag1,String verTag2){
        if(verTag1.equals(verTag2)){
            return 0;
        }else{
            int result = 0;
            String[] verTag1Array = verTag1.split("\\.");
            String[] verTag2Array = verTag2.split("\\.");
            //数组长度
            int arrayLength = verTag1Array.length<verTag2Array.length?verTag1Array.length:verTag2Array.length;
            int i=0;
            Log.d("HomePageActivity", "verTag2=2222="+verTag1Array[0]);

            // Stops at the first index where the parts differ, leaving that difference in result;
            // e.g. "1.10" vs "1.9" stops at index 1 with 10 - 9 = 1.
            while((i<arrayLength)&&((result=Integer.parseInt(verTag1Array[i])-Integer.parseInt(verTag2Array[i]))==0)){
                i++;
            }

            //已经到了数组尾部还是没发现不同
            if(result == 0){
                while(i < verTag1Array.length){
                    if (Integer.parseInt(verTag1Array[i])>0) {
                        return 1;
                    }else{
                        i++;
                    }
                }
                while(i < verTag2Array.length){
                    if (Integer.parseInt(verTag2Array[i])>0) {
                        return -1;
                    }else{
                        i++;
                    }
                }
                return 0;
            }else{
                return result>0?1:-1;
            }
        }
    }

    public static JSONObject addLocal(String input, HashMap<String, JSONObject> localMap){
        JSONObject resultJsonObj = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(input);
            JSONArray productList = jsonObject.optJSONArray("product_list");
            JSONArray resultProductList = new JSONArray();
            for(int i = 0 ; i < productList.length() ; i ++){
                JSONObject productJB = productList.optJSONObject(i);
                String key = productJB.optString("product_id");
                // Products whose product_id has no entry in localMap are logged and copied
                // unchanged.
                if(localMap.containsKey(key)){
                    productJB.put("local",localMap.get(key));
                }else{
                    Log.e(TAG,"addLocal localMap no contains key.key="+key);
                }
                Logger.w(TAG,"resultProductList.put(item) = "+productJB);
                resultProductList.put(productJB);
            }

            // The result holds only product_list; other top-level fields of the input are not
            // carried over.
            resultJsonObj.put("product_list",resultProductList);

            Logger.w(TAG,"result = "+resultJsonObj);
        } catch (JSONException e) {
            // A parse or put failure returns the result object as far as it was built, possibly
            // empty.
            Log.e(TAG,"拼装loacl内容出错！！");
            e.printStackTrace();
        }
        return resultJsonObj;
    }

    public static String getGameServerId(String serverId) {
        String gameServerId = null;
        // The cached server list is read; the first entry whose server_id matches ignoring case
        // supplies game_server_id, and optString gives "" if that field is missing.
        String eventJson = FastMixSDK.getInstance().getChannelCache("EvvoNor_Server_List");
        if (eventJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(eventJson);
                JSONArray jsonArray = jsonObject.optJSONArray("server_list");
                int i = 0;
                while (true) {
                    if (i >= jsonArray.length()) {
                        break;
                    }

                    JSONObject intoJB = jsonArray.getJSONObject(i);
                    if (serverId.equalsIgnoreCase(intoJB.optString("server_id"))) {
                        gameServerId = intoJB.optString("game_server_id");
                        break;
                    }

                    i ++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (gameServerId == null) {
            Log.e(TAG, "未从缓存中获取到game_server_id（此功能需要在调用获取区服列表接口之后才能有值）");
            // When nothing is found, the explanatory message text itself is returned instead of
            // null.
            gameServerId = "未从缓存中获取到game_server_id（此功能需要在调用获取区服列表接口之后才能有值）";
        }

        return gameServerId;
    }

    public static String getCurrServerId() {
        String currServerId = null;
        String eventJson = FastMixSDK.getInstance().getChannelCache("EvvoNor_Login_Server");
        if (eventJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(eventJson);
                // optString returns "" when server_id is absent, so that case yields "" and not
                // the message below.
                currServerId = jsonObject.optString("server_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (currServerId == null) {
            Log.e(TAG, "未从缓存中获取到当前server_id（此功能需要在调用登录游戏服接口之后才能有值）");
            currServerId = "未从缓存中获取到当前server_id（此功能需要在调用登录游戏服接口之后才能有值）";
        }

        return currServerId;
    }

    public static String getCurrGameServerId() {
        // If no server id is cached, the message text is passed on; it matches no server_id, so
        // the game-server message comes back.
        String currServerId = getCurrServerId();
        return getGameServerId(currServerId);
    }

    public static void showLogoutDialog(Activity activity, String title, String message, String positiveButtonLabel,
                                        String negativeButtonLabel, DialogInterface.OnClickListener positiveButtonListener,
                                        DialogInterface.OnClickListener negativeButtonListener) {
        // Delegates with cancelable set to false, so Back cannot dismiss the dialog.
        FastUtils.showLogoutDialog(activity, title, message, positiveButtonLabel, negativeButtonLabel, positiveButtonListener, negativeButtonListener, false);
    }

    public static void showLogoutDialog(Activity activity, String title, String message, String positiveButtonLabel,
                                        String negativeButtonLabel, DialogInterface.OnClickListener positiveButtonListener,
                                        DialogInterface.OnClickListener negativeButtonListener, boolean cancelable) {
        // Building and showing the dialog inside runOnUiThread lets this be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setCancelable(cancelable);
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setPositiveButton(positiveButtonLabel, positiveButtonListener);
                alertDialogBuilder.setNegativeButton(negativeButtonLabel, negativeButtonListener);
                alertDialogBuilder.show();
            }
        });
    }

    public static JSONObject addLocalInfo(String json, Function<ArrayList<JSONObject>, List<FastProductLocalInfo>> queryProductsLocalInfo) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("product_list");
        List<JSONObject> source = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // The list holds the same objects as the array, so changes the callback makes to them
            // show up in the returned JSON.
            source.add(i, array.getJSONObject(i));
        }
        // The cast holds because source is created as an ArrayList; results are keyed by
        // productId, so a later entry with the same id overwrites an earlier one.
        Map<String, JSONObject> productIds = queryProductsLocalInfo.apply((ArrayList<JSONObject>) source).stream().collect(TreeMap::new, (m, p) -> {
            JSONObject value = new JSONObject();
            try {
                value.put("currencyCode", p.currencyCode);
                value.put("price", p.price);
                value.put("title", p.title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m.put(p.productId, value);
        }, (m1, m2) -> {});

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // getString throws JSONException for a product without product_id, and that exception
            // leaves the method.
            String productId = jsonObject.getString("product_id");
            if (productIds.containsKey(productId)) {
                jsonObject.put("local", productIds.get(productId));
            }
        }
        // Only product_list is returned; other top-level fields of the input are dropped.
        return new JSONObject().put("product_list", array);
    }

    public static String addLocalInfo(List<FastProductLocalInfo> productIds) {
        JSONArray array = new JSONArray();
        // Each entry becomes an object with currencyCode, price, title and productId; an entry
        // whose put fails is left out of the array.
        for (FastProductLocalInfo p : productIds) {
            JSONObject object = new JSONObject();
            try {
                object.put("currencyCode", p.currencyCode);
                object.put("price", p.price);
                object.put("title", p.title);
                object.put("productId",p.productId);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return array.toString();
    }


    public static void sendCacheToUnity(String result) {
        // The text is passed unchanged to the SDK result callback under the
        // Inner_Native_Send_Param code.
        FastMixSDK.getInstance().onResult(FastCode.Inner_Native_Send_Param,result);
    }

    public static void sendCacheToUnity(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put fails, for example on a null key, the object stays empty and "{}" is
            // sent.
            jsonObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FastMixSDK.getInstance().onResult(FastCode.Inner_Native_Send_Param,jsonObject.toString());
    }
}
