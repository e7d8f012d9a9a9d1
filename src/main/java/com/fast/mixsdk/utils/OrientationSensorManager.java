/*
 * Reports the device's orientation to a callback. getOrientation registers an accelerometer
 * listener that is delivered on the main looper and converts each reading with fromGravity.
 * Without that sensor, it posts one answer taken from the display rotation. releaseSensor
 * unregisters the listener kept in the fields.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * 读取设备朝向：portrait、landscape、reverse_portrait、reverse_landscape。
 * The answer always comes later on the main thread, from the accelerometer, or from the display
 * rotation when the device has none. It repeats until releaseSensor().
 */
public class OrientationSensorManager {

    private SensorManager sensorManager;
    private SensorEventListener listener;

    public void getOrientation(Activity activity, CallBack callBack) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            // This path answers once, and releaseSensor then has nothing to unregister.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(fromRotation(activity)));
            return;
        }
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                callBack.onSuccess(fromGravity(event.values[0], event.values[1]));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // The main-looper Handler makes onSensorChanged, and so the callback, run on the main
        // thread.
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL,
                new Handler(Looper.getMainLooper()));
    }

    public void releaseSensor() {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
        // Clearing the listener makes a second release do nothing.
        listener = null;
    }

    private static String fromGravity(float x, float y) {
        // The axis with the stronger gravity wins: (0.3, 9.7) gives portrait and (-9.6, 1.0) gives
        // reverse_landscape; when the magnitudes are equal, the y test decides.
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? "landscape" : "reverse_landscape";
        }
        return y >= 0 ? "portrait" : "reverse_portrait";
    }

    private static String fromRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return "landscape";
            case Surface.ROTATION_180:
                return "reverse_portrait";
            case Surface.ROTATION_270:
                return "reverse_landscape";
            // ROTATION_0 and any other value map to portrait.
            default:
                return "portrait";
        }
    }

    public interface CallBack {
        void onSuccess(String orientation);
    }
}
