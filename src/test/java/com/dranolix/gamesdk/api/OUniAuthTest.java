/*
 * Runs the auth flow against a local SdkServer, which is started before each test and stopped and
 * reset after it. Two tests start from FastUnityContext.unityInitFast and read the code from
 * FastMixSDK's listener. The third calls OUniApi.auth directly and reads the code its callback
 * sets. Agreeing to the personal-info guide gives 101; refusing it, or having the server down,
 * gives 102.
 */
package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.app.Dialog;

import com.dranolix.gamesdk.Wait;
import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.FastMixSDK;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginCallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** unityInitFast creates the YaoLing plugins, whose channel init runs the OUni auth down to MixSDK. */
@RunWith(RobolectricTestRunner.class)
public class OUniAuthTest {
    private Activity activity;
    /**
     * 0 until a callback fires, then 101 for success or 102 for failure, polled through
     * Wait.until.
     */
    private int result;
    private final OUniAuthCallBack callBack = new OUniAuthCallBack() {
        @Override
        public void onAuthSuccess() {
            result = 101;
        }

        @Override
        public void onAuthFailed() {
            result = 102;
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        // Clears any exit callback that an earlier test left in the LoginCallbackManager
        // singleton.
        LoginCallbackManager.getInstance().setExitCallBack(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        SdkServer.reset();
    }

    @Test
    public void unityInitFastAndAgreeGives101() {
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        // Collects every code the SDK reports, so the final assertion also shows whether more than
        // one arrived.
        FastMixSDK.getInstance().setSDKListener((code, msg) -> codes.add(code));
        game.unityInitFast();
        // Tapping continue on the guide agrees to it. Wait.dialog covers the time until the guide
        // appears.
        Wait.view(Wait.dialog(), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        // With the Kuaishou collection shipped on, no phone-state permission is asked.
        Wait.until(() -> !codes.isEmpty());
        assertEquals("[101]", codes.toString());
        assertNull(shadowOf(game).getLastRequestedPermission());
        // Agreeing also leaves MixSDK initialised.
        assertTrue(MixSDK.isInited());
    }

    @Test
    public void refusingThePersonalInfoGuideGives102() {
        // Called directly on a plain activity, with null as the second argument.
        OUniApi.auth(activity, null, callBack);
        Dialog guide = Wait.dialog();
        Wait.view(guide, "ouni_auth_personal_Info_guide_tv_exit").performClick();
        // The exit tap is answered through the callback, which sets result.
        Wait.until(() -> result != 0);
        assertEquals(102, result);
    }

    @Test
    public void withTheServerDownUnityInitFastGives102() {
        // Stopped before init so that the server request cannot succeed.
        SdkServer.stop();
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        FastMixSDK.getInstance().setSDKListener((code, msg) -> codes.add(code));
        game.unityInitFast();
        Wait.until(() -> !codes.isEmpty());
        assertEquals("[102]", codes.toString());
    }
}
