/*
 * Chooses one notch-screen implementation per process, based on API level and ROM vendor, and
 * routes notch queries and the display-in-notch request to it. getNotchInfo asks that
 * implementation whether a notch exists and for its rectangles, and wraps them in a
 * NotchScreenInfo delivered through a callback. getNotchDetailInfo builds on getNotchInfo and
 * turns each rectangle into a size and a side label, measured against the real screen size and the
 * current orientation. Separately, it reports the real resolution as "WxH" and a CPU/SoC name,
 * trying /proc/cpuinfo, then SystemProperties by reflection, then the getprop command.
 */
package com.fast.defaultnotch.youkia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.impl.AndroidDefaultNotchScreen;
import com.fast.defaultnotch.youkia.impl.AndroidPNotchScreen;
import com.fast.defaultnotch.youkia.impl.HuaweiNotchScreen;
import com.fast.defaultnotch.youkia.impl.MiNotchScreen;
import com.fast.defaultnotch.youkia.impl.OppoNotchScreen;
import com.fast.defaultnotch.youkia.impl.VivoNotchScreen;
import com.fast.defaultnotch.youkia.utils.RomUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class NotchScreenManager {

    /**
     * Eager singleton, so the implementation is chosen once when the class loads and stays fixed
     * for the life of the process.
     */
    private static final NotchScreenManager instance = new NotchScreenManager();
    /**
     * Null below Android O; getNotchInfo and setDisplayInNotch both check for null before using
     * it.
     */
    private final INotchScreen notchScreen;
    private String TAG = "NotchScreen";

    private NotchScreenManager() {
        notchScreen = getNotchScreen();
    }

    /**
     * Prefers the Activity's own WindowManager and otherwise asks for the system service; returns
     * null only when no window manager is obtained.
     */
    private static Display getDisplay(Context context) {
        WindowManager windowManager;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        Display defaultDisplay = null;
        if (windowManager != null) {
            defaultDisplay = windowManager.getDefaultDisplay();
        }
        return defaultDisplay;
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * 根据系统版本和厂商选择刘海屏实现
     *
     * @return 刘海屏接口对象，低于 Android O 时为 null
     */
    private INotchScreen getNotchScreen() {
        // Order matters: P and above always uses the platform implementation whatever the vendor,
        // while on O the vendor checks run in this order and the first match wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new AndroidPNotchScreen();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei()) {
                return new HuaweiNotchScreen();
            } else if (RomUtils.isOppo()) {
                return new OppoNotchScreen();
            } else if (RomUtils.isVivo()) {
                return new VivoNotchScreen();
            } else if (RomUtils.isXiaomi()) {
                return new MiNotchScreen();
            } else {
                return new AndroidDefaultNotchScreen();
            }
        }
        return null;
    }

    private static boolean isValidModel(String model) {
        // Rejects null, blank and the "Unknown" sentinel that both SoC lookups produce for a
        // missing or empty property, so getCpuName moves on to the next source.
        return model != null && !model.trim().isEmpty() && !"Unknown".equals(model);
    }

    public String ScreenWH(Activity activity) {
        String screenWH = "";
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics includes the system bars and follows the current rotation, so a portrait
        // 1080x2400 panel reports "2400x1080" in landscape.
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        screenWH = width + "x" + height;

        return screenWH;
    }

    public String getCpuName() {
        // 优先读取 /proc/cpuinfo 中的 Hardware 字段
        String cpuInfo = getCpuinfo();
        if (isValidModel(cpuInfo)) return cpuInfo;

        // 方法2：通过反射读取系统属性 ro.soc.model
        String socModel = getSoCModelViaReflection();
        if (isValidModel(socModel)) return socModel;

        // 方法3：通过 getprop 命令读取 ro.soc.model
        socModel = getSoCModel();
        if (isValidModel(socModel)) return socModel;

        // Reached only when all three sources give an unusable value.
        return null;
    }

    public String getCpuinfo() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = "";
            while ((text = br.readLine()) != null) {
                // The first line containing "Hardware" wins, and only the last space-separated
                // token after the colon is kept; "Hardware : Vendor Chip X1" yields "X1".
                if (text.contains("Hardware")) {
                    String hardware = text.split(":")[1].trim();
                    String[] parts = hardware.split(" ");
                    return parts[parts.length - 1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when no such line exists or the file cannot be read.
        return null;
    }

    public void getNotchDetailInfo(Activity activity, INotchScreen.NotchScreenDetailInfoCallback notchScreenCallback) {
        getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // These zero and empty defaults are what the callback receives when there is no
                // notch.
                int notchWidth = 0;
                int notchHeight = 0;
                String deviceOrientation = "";
                String deviceOrientCalc = "";
                if (notchScreenInfo.hasNotch) {
                    // Each rectangle overwrites the values set by earlier ones, so with several
                    // cutouts the results come from the last one that matched a branch.
                    for (Rect rect : notchScreenInfo.notchRects) {

                        // 获取屏幕的宽度和高度，区分开区别刘海屏幕上下区域以及左右区域
                        Display display = getDisplay(activity);
                        // Returning here ends the callback without calling onDetailResult.
                        if (display == null) {
                            return;
                        }
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getRealMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;

                        // 判断是否为横屏
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // 横屏
                            // 判断刘海屏幕是在左侧还是右侧
                            if (rect.right < width / 2) {
                                // 刘海屏幕在左侧
                                deviceOrientation = "left";
                                // A left notch is measured from the left edge to rect.right; on a
                                // 2400-wide screen, rect (0,400,90,560) gives width 90 and height
                                // 160.
                                notchWidth = rect.right;
                                notchHeight = Math.abs(rect.bottom - rect.top);
                            } else if (width != 0 && rect.right > width / 2) {
                                // 刘海屏幕在右侧
                                deviceOrientation = "right";
                                // A right notch is measured from rect.left to the right edge, so
                                // width 2400 with left 2310 gives 90; it falls back to the
                                // rectangle's own width if left lies past the screen edge.
                                notchWidth = width - rect.left;
                                if (notchWidth < 0) {
                                    notchWidth = Math.abs(rect.right - rect.left);
                                }
                                notchHeight = Math.abs(rect.bottom - rect.top);
                            }

                            // Adds a vertical qualifier against half the height; with height 1080,
                            // top 400 and bottom 560 straddle 540, giving "left|center".
                            if (rect.bottom < height / 2) {
                                deviceOrientCalc = deviceOrientation + "|top";
                            } else if (rect.top > height / 2) {
                                deviceOrientCalc = deviceOrientation + "|bottom";
                            } else if (rect.top < height / 2 && rect.bottom > height / 2) {
                                deviceOrientCalc = deviceOrientation + "|center";
                            }
                        } else {
                            //竖屏
                            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                // 竖屏
                                // 判断刘海屏幕是在顶部还是底部
                                if (rect.bottom < height / 2) {
                                    // 刘海屏幕在顶部
                                    deviceOrientation = "top";

                                    // This branch runs only for ORIENTATION_PORTRAIT, so an
                                    // undefined orientation leaves the zero defaults in place.
                                    notchWidth = Math.abs(rect.right - rect.left);
                                    // A top notch's height runs from the screen top to
                                    // rect.bottom; rect (450,0,630,80) gives width 180 and height
                                    // 80.
                                    notchHeight = rect.bottom;
                                } else if (height != 0 && rect.bottom > height / 2) {
                                    // 刘海屏幕在底部
                                    deviceOrientation = "bottom";

                                    notchWidth = Math.abs(rect.right - rect.left);
                                    // A bottom notch's height runs from rect.top to the bottom
                                    // edge, with the rectangle's own height as the fallback when
                                    // that would be negative.
                                    notchHeight = height - rect.top;
                                    if (notchHeight < 0) {
                                        notchHeight = Math.abs(rect.bottom - rect.top);
                                    }
                                }

                                // Adds a horizontal qualifier against half the width; with width
                                // 1080, left 450 and right 630 straddle 540, giving "top|center".
                                if (rect.left > width / 2) {
                                    deviceOrientCalc = deviceOrientation + "|right";
                                } else if (rect.right < width / 2) {
                                    deviceOrientCalc = deviceOrientation + "|left";
                                } else if (rect.right > width / 2 && rect.left < width / 2) {
                                    deviceOrientCalc = deviceOrientation + "|center";
                                }
                            }
                        }
                    }
                }
                // Reports the values left by the last rectangle processed.
                notchScreenCallback.onDetailResult(notchScreenInfo, notchWidth, notchHeight, deviceOrientation, deviceOrientCalc);
            }
        });
    }

    /**
     * 检测刘海屏区域，在回调中处理业务
     */
    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback notchScreenCallback) {
        INotchScreen.NotchScreenInfo notchScreenInfo = new INotchScreen.NotchScreenInfo();
        // With no implementation, or when it reports no notch, the caller gets the fresh info at
        // once, synchronously.
        if (notchScreen == null || !notchScreen.hasNotch(activity)) {
            notchScreenCallback.onResult(notchScreenInfo);
            return;
        }
        notchScreen.getNotchRect(activity, new INotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> notchRects) {
                // A null or empty list, which the default implementation always returns, leaves
                // hasNotch unset even though the implementation claimed a notch.
                if (notchRects != null && notchRects.size() > 0) {
                    notchScreenInfo.hasNotch = true;
                    notchScreenInfo.notchRects = notchRects;
                }
                notchScreenCallback.onResult(notchScreenInfo);
            }
        });
    }

    public String getSoCModel() {
        try {
            // Reads only the first output line; empty output gives "Unknown" and any exception
            // gives null.
            Process process = Runtime.getRuntime().exec("getprop ro.soc.model");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            return (line != null && !line.isEmpty()) ? line : "Unknown";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    public String getSoCModelViaReflection() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method get = systemProperties.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, hence the null receiver; an unset property yields
            // the "Unknown" default, and a reflection failure returns null.
            return (String) get.invoke(null, "ro.soc.model", "Unknown");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 交由当前刘海屏实现处理，结果通过 callBack 回调
     *
     * @param activity 需要设置的Activity
     */
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        // Below Android O nothing happens and callBack is never invoked.
        if (notchScreen != null) {
            notchScreen.setDisplayInNotch(activity, callBack);
        }
    }
}
