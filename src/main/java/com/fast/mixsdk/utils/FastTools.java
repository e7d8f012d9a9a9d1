/*
 * Holds device and app utility calls for the SDK. They cover downloading and installing an update
 * APK, reporting heap, USS and battery figures, opening permission or settings screens, and a
 * reflective root check. Every method reaches the platform through the context held by FastMixSDK,
 * so that context must be set before any call, including the first getInstance(). Installing goes
 * from downloadAndInstallApk through a progress dialog and the download callback to installApk. On
 * Android O and above, that path can pause on the unknown-sources settings screen and finish in
 * the activity callback. Battery data is not returned; it is pushed to EvvoNorImpl.onResult with
 * code BATTERY_INFO_SUC.
 */
package com.fast.mixsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.dialog.ProgressDialog;
import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.provider.FastFileProvider;
import com.fast.mixsdk.request.DownloadCallback;
import com.fast.mixsdk.request.RequestUtilsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastTools {

    /**
     * Volatile so the double-checked lock in getInstance() publishes a fully built instance,
     * download_dir included, to other threads.
     */
    private static volatile FastTools fastTools = null;
    private FastTools(){}

    /**
     * Lazy singleton. The instance is built and given its download directory in a local variable
     * and only then assigned, so no thread can see an instance whose download_dir is still null.
     */
    public static FastTools getInstance() {
        if (fastTools == null) {
            synchronized (FastTools.class) {
                if (fastTools == null) {
                    FastTools tools = new FastTools();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //Android 7.0以上存放在内置存储
                        tools.download_dir = FastMixSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + "fast-force-update";
                    } else {
                        tools.download_dir = FastMixSDK.getInstance().getContext().getExternalFilesDir(null) + File.separator + "fast-force-update";
                    }
                    fastTools = tools;
                }
            }
        }
        return fastTools;
    }

    /**
     * Set once in getInstance() and never changed afterwards. Every downloaded APK is written
     * under this directory and later read back from it.
     */
    private String download_dir;

    /**
     * 下载apk并安装
     * @param url
     */
    public void downloadAndInstallApk(String ver ,String url) {
        // The name check runs before any thread hop or dialog, so a rejected version string shows
        // no UI at all. Example: ver "1.2" resolves to "<dir>/1.2.apk" and passes, while ver
        // "../x" resolves outside the directory and returns here.
        if (!isInsideDir(download_dir, ver + ".apk")) {
            Log.w("FastMixSDK", "Invalid apk file name: " + ver);
            return;
        }
        // 确保UI操作在主线程执行
        FastMixSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same ver + ".apk" name that was validated above is used for both the
                // download and the install path, so the two must stay in step.
                String fileName = ver + ".apk";
                ProgressDialog dialog = new ProgressDialog(FastMixSDK.getInstance().getContext());
                dialog.show();
                dialog.setTips("正在下载最新的软件包...");
                // The callback gets the directory and file name separately. On success, installApk
                // receives the joined full path.
                RequestUtilsKt.downloadFile(url, download_dir, fileName, new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        dialog.hide();
                        installApk(FastMixSDK.getInstance().getContext(), download_dir + File.separator + fileName);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        // Converts bytes to a percentage. For example, 512 of 2048 bytes gives 512
                        // * 100.0 / 2048 = 25.0.
                        dialog.setProgress(progress * 100.0F / total);
                    }

                    @Override
                    public void onError(String msg) {
                        // On error the dialog is hidden and a retry toast is shown. Nothing is
                        // retried automatically; the caller must call downloadAndInstallApk again.
                        Log.w("FastMixSDK", "Download Error: " + msg);
                        dialog.hide();
                        Toast.makeText(FastMixSDK.getInstance().getContext(), "下载出现错误，请重新尝试", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Returns true only when name, resolved against dir, lands strictly below dir. Both paths are
     * canonicalised, so ".." segments and symlinks are resolved before the comparison. Any
     * IOException from resolving either path counts as outside.
     */
    private boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // The trailing separator makes a sibling such as "<dir>2/a.apk" fail, even though it
            // starts with the same characters as dir. It also rejects a name that resolves to dir
            // itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装应用
     *
     * @param path
     */
    private void installApk(Activity context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);

        // The result listener is registered before any branch runs. This matters when the
        // unknown-sources screen below is opened for a result, because its outcome is handled only
        // by this listener.
        FastMixSDK.getInstance().setActivityCallback(bindActivityResultListener(context, file));
        Logger.i("安装路径=="+path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //先判断是否有安装未知来源应用的权限
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    //此方法需要API>=26才能使用
                    //没有授权安装权限，需要申请授权
                    Uri selfPackageUri = Uri.parse("package:" + context.getPackageName());
                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                    // Request code 32780 must equal the case label in bindActivityResultListener;
                    // otherwise the install never resumes. The early return means nothing is
                    // installed until that callback fires.
                    context.startActivityForResult(intent, 32780);
                    return;
                }
            }
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Read permission on the content URI lets the package installer open the file that
            // this app owns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            // Pre-N path: the installer reads the file directly from the external files directory
            // chosen in getInstance().
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Builds the callback that finishes an install held up by the unknown-sources permission. Only
     * onActivityResult does anything, and only for request code 32780. The lifecycle methods are
     * required by IActivityCallback and are left empty on purpose.
     */
    private IActivityCallback bindActivityResultListener(Activity context,File file) {
        return new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                switch (requestCode) {
                    // 请求权限之后的回调
                    case 32780:
                        // RESULT_OK means the user came back after granting the permission. The
                        // intent is then rebuilt the same way as in installApk's N+ branch, using
                        // the same file and authority. Any other result shows a toast and drops
                        // the install.
                        if (resultCode == Activity.RESULT_OK) {
                            Uri apkUri = FastFileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        } else {
                            Toast.makeText(context, "未打开'安装未知来源'开关,无法安装,请打开后重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        };
    }

    /**
     * 状态码，电池信息获取成功
     */
    public static int BATTERY_INFO_SUC = 800;
    /**
     * 获取堆内存信息
     *
     * @return
     */
    public String getMemory() {
        // Both values are Java heap figures in bytes from Runtime; they say nothing about native
        // or total process memory. A JSONException here leaves an empty or partial object, which
        // is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("freeMemory", Runtime.getRuntime().freeMemory());
            obj.put("maxMemory", Runtime.getRuntime().maxMemory());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Last USS value in kilobytes, as given by getTotalPrivateDirty. It is returned as-is while
     * the throttle window below is open or when the query throws.
     */
    private int uss = 0;
    /**
     * Throttle window in milliseconds: 500 * 3 = 1500.
     */
    private final int frequency = 500 *3;
    /**
     * Updated after every query attempt, including failed ones. It starts at 0, so the first call
     * always runs a fresh query.
     */
    private long lastTime = 0;// 计算上次更新数据的时间
    /**
     * Cached after the first lookup, so later calls skip getSystemService.
     */
    private ActivityManager manager = null;
    /**
     * 获取USS内存信息
     *
     * @return
     */
    public String getUSS() {


        try {
            // The throttle applies only on Android Q and above, where getProcessMemoryInfo is rate
            // limited. Example: lastTime = 10000 and a call at 11200 gives 1200 <= 1500, so the
            // cached value is returned. A call at 11600 gives 1600 and queries again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                long currentTime = System.currentTimeMillis();
                // 在1.5秒内，不重复获取，减小卡顿
                if (currentTime - lastTime <= frequency) {
                    return String.valueOf(uss);
                }
            }

            ActivityManager.MemoryInfo totalInfo = new ActivityManager.MemoryInfo();
            if (manager == null) {
                manager = (ActivityManager) FastMixSDK.getInstance().getContext()
                        .getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            }
            manager.getMemoryInfo(totalInfo);
            int[] pids = new int[] { android.os.Process.myPid() };
            // Passing only this process's pid returns a single-element array, so index 0 is this
            // process.
            Debug.MemoryInfo[] memInfo = manager.getProcessMemoryInfo(pids);
            Debug.MemoryInfo mi = memInfo[0];
            uss = mi.getTotalPrivateDirty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so a failed query still opens a new 1.5 s window and keeps
        // returning the previous uss value.
        lastTime = System.currentTimeMillis();

        return String.valueOf(uss);
    }

    /**
     * 获取当前手机电池信息
     */
    public void getBatteryInfo() {
        // 注册广播接收器
        BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {
            // Battery status arrives as a sticky broadcast, so a reading is delivered soon after
            // registration. The receiver unregisters itself after the first delivery, which makes
            // each getBatteryInfo() call report one reading.
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

                    // 电池充电状态
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // A full battery counts as charging too, so isCharging is 1 for both
                    // plugged-in states.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                    // 当前电量
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // 电池最大值
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                    // level is relative to scale. For example, level 45 and scale 100 is sent as
                    // {"level":45,"scale":100,"isCharging":1} while charging.
                    Logger.d("BatteryReceiver onReceive: " + level + " " + scale + " " + isCharging);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("level", level);
                        obj.put("scale", scale);
                        obj.put("isCharging", isCharging ? 1 : 0);
                        EvvoNorImpl.getInstance().onResult(BATTERY_INFO_SUC, obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the action matched, so the receiver never stays registered
                // past its first callback.
                context.unregisterReceiver(this);
            }
        };
        FastMixSDK.getInstance().getContext().registerReceiver(mBatteryLevelReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 获取当运营商类型
     *
     * @return
     */
    public String getCarrierType() {

        return DevicesUtils.getCarrierType(FastMixSDK.getInstance().getContext());

    }
    /**
     * 获取当前网络类型
     *
     * @return
     */
    public String getNetworkType() {
        return DevicesUtils.getNetworkType(FastMixSDK.getInstance().getContext());
    }

    /**
     * 获取操作系统版本号
     */
    public String getOSVersion(){
        // Human-readable release string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    /**
     * Same behaviour as goIntentSetting(), kept under a second public name.
     */
    public void launchSettings()
    {
        goIntentSetting();
    }
    /**
     * 跳转权限管控
     */
    public void goIntentSetting() {
        // Tries the standard app-details settings page first. The manufacturer-specific screens
        // below are used only if starting it throws.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("package:"
                    + FastMixSDK.getInstance().getContext().getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and
            // the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Build.MANUFACTURER is matched exactly and case-sensitively. Any other value,
            // including the labelled case, falls through to the general settings screen.
            switch (Build.MANUFACTURER) {
                case "HUAWEI":
                    goHuaWeiMainager();
                    break;
                case "vivo":
                    goVivoMainager();
                    break;
                case "Meizu":
                    goMeizuMainager();
                    break;
                case "Xiaomi":
                    goXiaoMiMainager();
                    break;
                case "OPPO":
                    goOppoMainager();
                    break;
                case "Coolpad": // 酷派
                default:
                    systemConfig();
                    break;
            }
        }
    }

    // 华为权限管理
    private void goHuaWeiMainager() {
        try {
            // The intent's action string is this app's package name, and the explicit component
            // chooses which activity opens. A failure to start falls back to systemConfig().
            Intent intent = new Intent(FastMixSDK.getInstance().getContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");// 华为权限管理
            intent.setComponent(comp);
            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            systemConfig();
        }
    }

    /**
     * 获取小米系统版本
     */
    private static String getMiuiVersion() {
        // Reads a system property by running getprop and keeping the first output line. It returns
        // null on IOException, and may also return null when the process prints nothing.
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    private void goXiaoMiMainager() {
        String rom = getMiuiVersion();

        Intent intent = new Intent();
        // Only the exact strings "V6" to "V9" choose an editor activity, and the two ranges use
        // different activity classes. Null or any other version goes to general settings. A
        // failure to start either activity is not caught in this method.
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", FastMixSDK.getInstance().getContext()
                    .getPackageName());
            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", FastMixSDK.getInstance().getContext()
                    .getPackageName());
            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } else {
            systemConfig();
        }
    }

    private void goMeizuMainager() {
        // Only ActivityNotFoundException leads to the settings fallback; other exceptions
        // propagate.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", FastMixSDK.getInstance().getContext()
                    .getPackageName());
            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            systemConfig();
        }
    }

    /**
     * Last-resort target used by the other helpers when their screen cannot be opened.
     */
    private void systemConfig() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        if (FastMixSDK.getInstance().getContext() != null) {
            FastMixSDK.getInstance().getContext().startActivity(intent);//直接跳转到手机设置界面
        }
    }

    private void goOppoMainager() {
        doStartApplicationWithPackageName("com.coloros.safecenter");
    }

    private void goVivoMainager() {
        doStartApplicationWithPackageName("com.bairenkeji.icaller");
    }

    /**
     * Launches the first launcher activity found for packagename. If the package is not installed,
     * or has no launcher activity, it returns without opening anything and without falling back.
     * The fallback to systemConfig() happens only when the launch itself throws.
     */
    private void doStartApplicationWithPackageName(String packagename) {

        PackageInfo packageinfo = null;
        try {
            packageinfo = FastMixSDK.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);
        List<ResolveInfo> resolveinfoList = FastMixSDK.getInstance().getContext()
                .getPackageManager().queryIntentActivities(resolveIntent, 0);
        // queryIntentActivities can return several matches; the first one is used.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            try {
                if (FastMixSDK.getInstance().getContext() != null) {
                    FastMixSDK.getInstance().getContext().startActivity(intent);
                }

            } catch (Exception e) {
                systemConfig();
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty means "not yet computed". After the first check it holds "true" or "false".
     */
    private String isRoot = "";

    /**
     * Computes the root check once and caches it as a string, built by appending the boolean to
     * the empty string. When the context is null it returns "false" without caching, so a later
     * call with a context will still run the check.
     */
    public String isRoot() {
        if (FastMixSDK.getInstance().getContext() != null) {
            if (isRoot.isEmpty()) {
                Object rootBeer = createRootBeer(FastMixSDK.getInstance().getContext());
                isRoot += isRooted(rootBeer);
            }
            return isRoot;
        } else {
            return "false";
        }
    }

    /**
     * Loads the root-detection class by name through reflection, so the library is only an
     * optional dependency. Every failure is logged and turned into null, which isRooted treats as
     * not rooted.
     */
    private Object createRootBeer(Context context) {
        try {
            // 1. 加载RootBeer类
            @SuppressLint("PrivateApi")
            Class<?> rootBeerClass = Class.forName("com.scottyab.rootbeer.RootBeer");

            // 2. 获取构造函数（RootBeer(Context context)）
            Constructor<?> constructor = rootBeerClass.getConstructor(Context.class);
            constructor.setAccessible(true); // 确保构造函数可访问

            // 3. 实例化RootBeer对象
            return constructor.newInstance(context);

        } catch (ClassNotFoundException e) {
            Logger.w("FastTools", "ClassNotFoundException in FastTools.createRootBeer.类未找到（可能未添加依赖）");
        } catch (NoSuchMethodException e) {
            Logger.w("FastTools", "NoSuchMethodException in FastTools.createRootBeer.构造函数不存在（可能版本不兼容）");
        } catch (Exception e) {
            Logger.w("FastTools", "Exception in FastTools.createRootBeer.其他异常（如权限不足、实例化失败）");
        }
        return null; // 异常情况下返回null
    }
    /**
     * Calls the no-argument isRooted method reflectively and unboxes its result. A null object, a
     * missing method, an invocation error or a null result all give false.
     */
    public boolean isRooted(Object rootBeer){
        try {
            if(rootBeer == null) return false;
            Class<?> rootBeerClass = rootBeer.getClass();
            Method isRootedMethod = rootBeerClass.getMethod("isRooted");

            Object result = isRootedMethod.invoke(rootBeer);
            if (result != null) {
                return (boolean) result;
            } else {
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
