package com.norlatro.layout.manager;

import android.content.Context;

public class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public void showFloatWindow(Context context) {
        // TODO J16 float ball
    }

    public void hideFloatWindow() {
        // TODO J16 float ball
    }

    public void setStatus(int status) {
        // TODO J16 float ball
    }

    public void onHomePressed() {
        hideFloatWindow();
    }
}
