/*
 * Test helpers that pump Robolectric's main looper until a condition holds. They also fetch the
 * latest showing dialog and look up views in it by resource name.
 */
package com.dranolix.gamesdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while background requests to the server stand-in end. */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        // Runs at most 750 rounds of idle plus a 20 ms sleep, about 15 s in all. This gives
        // background threads real time to post their results.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check after the loop, so a result posted during the final sleep still
        // counts before the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static Dialog dialog() {
        // Waits until a dialog exists and is showing, then returns it.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }
}
