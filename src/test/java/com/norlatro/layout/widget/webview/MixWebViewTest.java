/*
 * Runs MixWebView in a Robolectric activity against the local SdkServer, which is started before
 * each test and stopped after it. Links are fed straight to the view's WebViewClient. A link to
 * the same page loads in the view with a Referer header and starts nothing, app schemes and an APK
 * address become VIEW intents, and a tel: link is taken over and dropped. The file input tests
 * call the WebChromeClient's onShowFileChooser and answer the storage permission request through
 * PermissionUtil. They then either pick a picture in the album dialog or deny, and check what
 * reaches the page's callback.
 */
package com.norlatro.layout.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.dialog.SelectPhotoTest;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.SdkServer;

/** An SDK page in MixWebView, its links through OverrideUrlImpl and its file input through FileChooserImpl. */
@RunWith(RobolectricTestRunner.class)
public class MixWebViewTest {
    /**
     * The help page served by SdkServer on the loopback address. Its ?p=2 variant serves as a link
     * that stays inside the page.
     */
    private static final String PAGE = "http://127.0.0.1:" + SdkServer.PORT + "/norlatro/page/help";
    private Activity activity;
    private MixWebView web;

    @Before
    public void openPage() throws Exception {
        // The server must be up before loadUrl below. stopServer stops it after each test, so
        // every test starts its own.
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new MixWebView(activity);
        web.setOverrideUrlInterceptor(new OverrideUrlImpl(activity, null));
        web.setFileChooserInterceptor(new FileChooserImpl(activity));
        activity.setContentView(web);
        web.loadUrl(PAGE);
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    /** The link's intent, if the page handed one to another app. */
    private Intent link(String url) {
        // The link goes to the client that MixWebView installed, as the engine would pass a click,
        // without any page being clicked.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client must take over every link in these tests, whether the link then loads in the
        // view, starts an app or is dropped.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        // getNextStartedActivity consumes the intent it returns, so each call sees only what was
        // started since the last read, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksLoadHereWithTheFirstLinksRefererOrGoToTheirApps() {
        ShadowWebView engine = shadowOf(web);
        // A link back to the same page starts nothing and is loaded in the view itself. The shadow
        // records it as the last loaded URL.
        assertNull(link(PAGE + "?p=2"));
        assertEquals(PAGE + "?p=2", engine.getLastLoadedUrl());
        // scheme://host of the first link, as OverrideUrlImpl.getHostName has it
        assertEquals(Map.of("Referer", "http://127.0.0.1"), engine.getLastAdditionalHttpHeaders());

        // A weixin: link leaves the view as a VIEW intent that carries the link unchanged.
        Intent weixin = link("weixin://wap/pay?id=1");
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://wap/pay?id=1", weixin.getDataString());
        Intent alipay = link("intent://platformapi/startapp?appId=1#Intent;scheme=alipays;component=a.b/.C;end");
        assertEquals("alipays://platformapi/startapp?appId=1", alipay.getDataString());
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(alipay.getComponent());
        assertEquals("mqqwpa://im/chat?uin=1", link("mqqwpa://im/chat?uin=1").getDataString());
        // An address ending in .apk is handed out as a VIEW intent instead of being loaded in the
        // view.
        assertEquals(Intent.ACTION_VIEW, link("http://127.0.0.1/game.apk").getAction());

        // A tel: link is taken over but starts no activity and loads nothing, so the last loaded
        // URL is still the ?p=2 page.
        assertNull(link("tel:10086"));
        assertEquals(PAGE + "?p=2", engine.getLastLoadedUrl());
    }

    /** The engine's request for the page's file input with this accept type. */
    static WebChromeClient.FileChooserParams accept(final String type) {
        // Only getMode and getAcceptTypes carry data here: a single-file open request with one
        // accept type. Capture is off, and the title, filename hint and intent are null.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void fileInputGetsThePictureChosenInTheAlbum() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Two pictures give the album two cells, which the wait below counts; the second one made
        // is the newest.
        SelectPhotoTest.picture(app, "DCIM/Camera");
        Uri newest = SelectPhotoTest.picture(app, "DCIM/Camera");
        List<String> chosen = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // onShowFileChooser must return true to keep the request pending. The callback records the
        // array's text, so an answer of null shows up as "null".
        assertTrue(chrome.onShowFileChooser(web, uris -> chosen.add(Arrays.toString(uris)), accept("image/*")));

        // The system asks; the page hands the answer to PermissionUtil.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", Arrays.toString(asked.requestedPermissions));
        // The shadow application grants the permission first, so any later permission check agrees
        // with the result handed over on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        PermissionUtil.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // Wait.dialog and Wait.view find the shown dialog and a view in it by resource name.
        // Choosing the album leads to a grid in that dialog.
        Wait.view(Wait.dialog(), "mixsdk_select_photo_album").performClick();
        ViewGroup grid = (ViewGroup) Wait.view(Wait.dialog(), "mixsdk_album_grid");
        // The grid fills after the click, so the test waits until both pictures have cells.
        Wait.until(() -> grid.getChildCount() == 2);
        // The first cell must hold the newest picture, so the grid lists pictures newest first.
        grid.getChildAt(0).performClick();
        Wait.view(Wait.dialog(), "mixsdk_album_done").performClick();
        // The callback ran exactly once, with an array holding only the chosen picture's URI.
        assertEquals("[[" + newest + "]]", chosen.toString());
    }

    @Test
    public void aDeniedPermissionAnswersTheFileInputWithNull() {
        List<String> chosen = new ArrayList<>();
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen.add(Arrays.toString(uris)), accept("image/*")));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A denial answers the page's callback once with null instead of an array.
        PermissionUtil.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[null]", chosen.toString());
    }
}
