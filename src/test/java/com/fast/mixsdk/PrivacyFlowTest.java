/*
 * Drives the privacy-consent flow under Robolectric. The splash screen chooses between the consent
 * activity and the game from a stored agreement flag, and the consent activity's dialog is clicked
 * by resource-id name. Tests share that flag through SharedPrefUtils, so each assertion reads the
 * state the dialog or the test itself wrote. The last test feeds the dialog's WebView client
 * sub-resource errors and checks that the loaded page stays.
 */
package com.fast.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {

    /**
     * Setting up the consent activity shows its dialog, and the test takes the most recent dialog
     * Robolectric recorded rather than reaching into the activity.
     */
    private Dialog privacyDialog() {
        Robolectric.buildActivity(PrivacyAgrActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the view id from its name at run time, so no generated R class is needed;
     * getIdentifier gives 0 for an unknown name, and findViewById then returns null.
     */
    private void click(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void splashOpensPrivacyScreenUntilAgreed() {
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class).setup();
        // Idling the main looper for five seconds covers any delay the splash screen posts before
        // it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PrivacyAgrActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // With the agreement flag stored, a fresh splash screen must go straight to the game
        // activity.
        SharedPrefUtils.getInstance().put("IS_AGREE_PRIVACY_AGR", true);
        splash = Robolectric.buildActivity(SplashPage.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(FastUnityContext.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeOpensGameAndIsKept() {
        Dialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        click(dialog, "fast_mixsdk_btn_agree");
        // Agreeing must both start the game and store the flag that the splash screen checks.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FastUnityContext.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR"));
    }

    @Test
    public void denyClosesWithoutGame() {
        Dialog dialog = privacyDialog();
        click(dialog, "fast_mixsdk_btn_denied");
        // Denying must start nothing and leave the flag false.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR"));
    }

    @Test
    public void failingSubResourceKeepsThePage() {
        Dialog dialog = privacyDialog();
        WebView web = dialog.findViewById(dialog.getContext().getResources().getIdentifier("fast_mixsdk_wv_privacy", "id", dialog.getContext().getPackageName()));
        web.loadUrl("about:blank");
        // The dynamic proxy answers false to every call, so isForMainFrame reports a sub-resource
        // such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedHttpError(web, image, new WebResourceResponse("image/png", "UTF-8", 404, "Not Found", null, null));
        // A null error object is passed. The assertion holds only if the client neither navigates
        // away nor loads an error page for non-main-frame failures.
        client.onReceivedError(web, image, null);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }
}
