/*
 * Checks the notch helpers on Robolectric's default device. NotchScreenManager should open the
 * window to short-edge cutouts and report no notch. Each vendor implementation, lacking its ROM
 * API, should report no notch and still answer setDisplayInNotch.
 */
package com.fast.defaultnotch.youkia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.WindowManager;

import com.fast.defaultnotch.youkia.impl.HuaweiNotchScreen;
import com.fast.defaultnotch.youkia.impl.MiNotchScreen;
import com.fast.defaultnotch.youkia.impl.OppoNotchScreen;
import com.fast.defaultnotch.youkia.impl.VivoNotchScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotchTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    @Test
    public void managerOpensTheNotchAndReportsNoCutout() {
        NotchScreenManager notch = NotchScreenManager.getInstance();
        // Each callback appends to answers. Idling the main looper later lets any posted answers
        // arrive before the check.
        notch.setDisplayInNotch(activity, answers::add);
        notch.getNotchInfo(activity, info -> answers.add("notch " + info.hasNotch));
        notch.getNotchDetailInfo(activity, (info, w, h, side, calc) -> answers.add(w + "x" + h + " '" + side + calc + "'"));
        ShadowLooper.idleMainLooper();
        // setDisplayInNotch answers true. With no notch, the detail answer gives 0x0 and an empty
        // side and calc.
        assertEquals("[true, notch false, 0x0 '']", answers.toString());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // Robolectric's default screen size, as width x height.
        assertEquals("320x470", notch.ScreenWH(activity));
    }

    /** Without the vendor's ROM API each answers "no notch", and setDisplayInNotch still calls back. */
    @Test
    public void vendorScreensFailOverToNoNotch() {
        for (INotchScreen screen : new INotchScreen[]{new HuaweiNotchScreen(), new OppoNotchScreen(),
                new VivoNotchScreen(), new MiNotchScreen()}) {
            assertFalse(screen.getClass().getSimpleName(), screen.hasNotch(activity));
            screen.setDisplayInNotch(activity, answers::add);
        }
        new HuaweiNotchScreen().getNotchRect(activity, rects -> answers.add(String.valueOf(rects)));
        ShadowLooper.idleMainLooper();
        // The null rect answer lands before the four setDisplayInNotch answers. Those then arrive
        // in loop order: Huawei, Oppo, Vivo, Mi.
        assertEquals("[null, false, true, true, false]", answers.toString());
    }
}
