/*
 * Checks FastUnityContext, the game activity. Setting it up makes it FastMixSDK's context, its
 * lifecycle calls are forwarded to every registered IActivityCallback, and an SDK result comes out
 * as a Unity message printed to System.out. System.out is swapped for a buffer before each test
 * and restored after it. The second test reads channel settings and plugin answers before and
 * after unityInitFast.
 */
package com.evvonor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.plugin.FastUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastUnityContextTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private ActivityController<FastUnityContext> controller;

    @Before
    public void openGame() {
        // Autoflush is on, so printed lines reach the buffer immediately.
        System.setOut(new PrintStream(out, true));
        // setup runs the game's onCreate through resume before each test.
        controller = Robolectric.buildActivity(FastUnityContext.class).setup();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /**
     * Records one word per forwarded lifecycle call, in call order.
     */
    private static class Recorder implements IActivityCallback {
        final List<String> calls = new ArrayList<>();
        public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result"); }
        public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        public void onStart() { calls.add("start"); }
        public void onPause() { calls.add("pause"); }
        public void onResume() { calls.add("resume"); }
        public void onNewIntent(Intent intent) { calls.add("intent"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onRestart() { calls.add("restart"); }
        public void onConfigurationChanged(Configuration newConfig) { calls.add("config"); }
        public void onBackPressed() { calls.add("back"); }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissions"); }
        public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus"); }
    }

    @Test
    public void gameActivityInitsSdkAndForwardsLifecycleToEveryCallback() {
        assertSame(controller.get(), FastMixSDK.getInstance().getContext());
        Recorder channel = new Recorder();
        Recorder tools = new Recorder();
        // Both registrations are kept, and neither replaces the other, as the matching lists show.
        FastMixSDK.getInstance().setActivityCallback(channel);
        FastMixSDK.getInstance().setActivityCallback(tools);
        // Only calls made after registration are recorded, so each list starts at pause.
        controller.pause().resume();
        controller.get().onBackPressed();
        assertEquals(List.of("pause", "resume", "back"), channel.calls);
        assertEquals(channel.calls, tools.calls);

        FastMixSDK.getInstance().onResult(101, "init ok");
        // The result reaches the output only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The message goes to the evvonor_callback object's OnAndroidResult as JSON holding code
        // and msg.
        assertTrue(out.toString().contains("UnitySendMessage (evvonor_callback) OnAndroidResult {\"code\":101,\"msg\":\"init ok\"}"));
    }

    @Test
    public void queriesAnswerFromShippedSettingsAndUserPlugin() {
        // Singletons outlive a test in Robolectric's sandbox: start with no user plugin.
        ReflectionHelpers.setStaticField(FastUser.class, "mUser", null);
        FastUnityContext game = controller.get();
        // Values come from the settings shipped with the test resources.
        assertEquals("1001", game.getChannelId());
        assertEquals("2001", game.getSubChannelId());
        assertEquals("yaoling", game.getEvvoNorParam("FAST_CHANNEL_TAG"));
        // An unknown key gives an empty string, not null.
        assertEquals("", game.getEvvoNorParam("nosuchkey"));
        assertEquals("http://127.0.0.1:18080/fast/init", game.getInitUrl());
        // False while there is no user plugin. unityInitFast then creates one, and the answer
        // turns true.
        assertFalse(game.isSupportLogout());

        game.unityInitFast();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isSupportLogout());
        // Once initialised, the extension answer is an empty JSON object.
        assertEquals("{}", game.getSDKExtension());
    }
}
