/*
 * A TextView that disables itself and ticks once per second on its own message queue, then
 * restores its earlier text and re-enables.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮: starRun 后不可点, 从 60s 倒数到 1s, 然后 (或 stopRun 时) 恢复.
 */
public class TimeTextView extends TextView implements Runnable {
    private CharSequence idleText;
    private int seconds;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void starRun() {
        // Saves the idle text only when no countdown is running, so restarting mid-count keeps the
        // original label instead of something like "42s".
        if (seconds == 0) {
            idleText = getText();
        }
        setEnabled(false);
        seconds = 60;
        // Drops any pending tick so a restart never runs two countdowns at once.
        removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        if (seconds == 0) {
            stopRun();
            return;
        }
        // Shows the value, then decrements. For example, 1 shows "1s" and leaves 0, so the next
        // tick calls stopRun.
        setText(seconds-- + "s");
        postDelayed(this, 1000);
    }

    public void stopRun() {
        removeCallbacks(this);
        if (idleText != null) {
            setText(idleText);
        }
        seconds = 0;
        setEnabled(true);
    }
}
