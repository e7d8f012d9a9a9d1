package com.dranolix.gamesdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.dranolix.gamesdk.Wait;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.LoginCallbackManager;
import com.norlatro.layout.util.PermissionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the channel's auth, from the OUni action info to MixSDK's personal-info guide and permissions. */
@RunWith(RobolectricTestRunner.class)
public class OUniAuthTest {
    private Activity activity;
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
        LoginCallbackManager.getInstance().setExitCallBack(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        SdkServer.reset();
    }

    @Test
    public void agreeingAndAnsweringThePermissionGives101() {
        OUniApi.auth(activity, null, callBack);
        Wait.view(Wait.dialog(), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        Wait.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        assertEquals(0, result);
        PermissionUtil.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Wait.until(() -> result != 0);
        assertEquals(101, result);
        assertTrue(MixSDK.isInited());
    }

    @Test
    public void refusingThePersonalInfoGuideGives102() {
        OUniApi.auth(activity, null, callBack);
        Dialog guide = Wait.dialog();
        Wait.view(guide, "ouni_auth_personal_Info_guide_tv_exit").performClick();
        Wait.until(() -> result != 0);
        assertEquals(102, result);
    }

    @Test
    public void withTheServerDownAuthGives102() {
        SdkServer.stop();
        OUniApi.auth(activity, null, callBack);
        Wait.until(() -> result != 0);
        assertEquals(102, result);
    }
}
