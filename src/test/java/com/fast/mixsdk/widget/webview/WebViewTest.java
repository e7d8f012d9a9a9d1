/*
 * Drives the SDK's web view through the game activity. setWebViewConfig takes a JSON
 * configuration, and createWebView then either shows a WebViewDialog or, for a modal config,
 * starts ModelWebViewAct. Pages come from GameHost's local server; when that server is stopped,
 * the dialog must fall back to the bundled error page. Listener and saved-state behaviour are
 * tested on a FastWebViewX built directly.
 */
package com.fast.mixsdk.widget.webview;

import static com.fast.mixsdk.GameHost.serve;
import static com.fast.mixsdk.GameHost.startGame;
import static com.fast.mixsdk.GameHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.utils.ResourceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The qualifiers fix a 400x300 dp landscape screen. At Robolectric's default density of one pixel
 * per dp, these are also the pixel sizes the size assertions use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h300dp-land")
public class WebViewTest {
    private static final String ERROR_PAGE = "file:///android_asset/fast_webview_error_page.html";

    /**
     * The config must be set before createWebView, and idling lets the dialog's show run.
     */
    private static Dialog open(FastUnityContext game, String config) {
        game.setWebViewConfig(config);
        game.createWebView();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), name));
    }

    @Test
    public void dialogShowsServedPageWithBarButtonsBridgeAndErrorPage() throws Exception {
        HttpServer server = serve("/", 200, "<html><title>t</title>page</html>".getBytes());
        FastUnityContext game = startGame();
        Dialog dialog = open(game, "{\"url\":\"" + url(server, "/a") + "\",\"tittle\":\"Help\"}");
        assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
        WebView web = (WebView) view(dialog, "fast_mixsdk_wv_cus");
        ShadowWebView engine = shadowOf(web);
        assertEquals(url(server, "/a"), engine.getLastLoadedUrl());
        web.loadUrl(url(server, "/b"));
        ShadowLooper.idleMainLooper();
        view(dialog, "fast_mixsdk_btn_back").performClick();
        view(dialog, "fast_mixsdk_btn_forward").performClick();
        view(dialog, "fast_mixsdk_btn_refresh").performClick();
        // After /b is loaded, back and forward each move once and refresh reloads once, giving 1 +
        // 1 - 1 = 1. The later check for two reloads therefore counts bridge.refresh as the
        // second.
        assertEquals(1, engine.getGoBackInvocations() + engine.getGoForwardInvocations() - engine.getReloadInvocations());
        WebView2JSBridge bridge = (WebView2JSBridge) engine.getJavascriptInterface("FastWebView");
        bridge.refresh();
        // cancel runs on another thread, as JavaScript interface calls do. The close must be
        // posted to the main looper, which the idle below runs.
        Thread js = new Thread(bridge::cancel);
        js.start();
        js.join();
        ShadowLooper.idleMainLooper();
        assertEquals(2, engine.getReloadInvocations());
        assertFalse(dialog.isShowing());
        // Closing the dialog must also destroy its WebView.
        assertTrue(engine.wasDestroyCalled());

        server.stop(0);
        // With the server stopped the load fails and the error page is shown. isNeedShowBar false
        // hides the bar, and displayBtns leaves a main cancel button that closes the dialog.
        dialog = open(game, "{\"url\":\"" + url(server, "/a") + "\",\"isNeedShowBar\":false,\"displayBtns\":[\"CANCEL\"]}");
        ShadowLooper.idleMainLooper();
        assertEquals(ERROR_PAGE, shadowOf((WebView) view(dialog, "fast_mixsdk_wv_cus")).getLastLoadedUrl());
        assertFalse(view(dialog, "fast_mixsdk_webview_bar").isShown());
        view(dialog, "fast_mixsdk_btn_main_cancel").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modalConfigOpensTheWebActivityFullScreen() {
        FastUnityContext game = startGame();
        // A modal config starts an activity instead of a dialog, and the started intent is then
        // used to build that activity so its own dialog can be checked.
        game.setWebViewConfig("{\"url\":\"" + ERROR_PAGE + "\",\"isModal\":true,\"orientation\":2,\"presetSize\":\"SMALL\"}");
        game.createWebView();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        ModelWebViewAct act = Robolectric.buildActivity(ModelWebViewAct.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity lets content extend into the display cutout on the short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                act.getWindow().getAttributes().layoutInDisplayCutoutMode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ERROR_PAGE, shadowOf((WebView) view(dialog, "fast_mixsdk_wv_cus")).getLastLoadedUrl());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Even with presetSize SMALL, the modal dialog fills the whole 400x300 screen.
        assertEquals("400x300", lp.width + "x" + lp.height);
        view(dialog, "fast_mixsdk_btn_bar_cancel").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
    }

    /**
     * Absolute pixels, then percentage, then preset; portrait content on a landscape screen turns
     * the page a quarter and swaps its sides.
     */
    @Test
    public void sizeRules() {
        FastUnityContext game = startGame();
        // Each expectation reads dialog WxH, content WxH and rotation. On the 400x300 screen, both
        // absolute sizes win over scales, and a lone absoluteWidth pairs with heightScale (0.5 x
        // 300 = 150). A widthScale without heightScale gives way to LARGE, 0.9 of each side,
        // 360x270, and HUGE gives 300x240. With orientation 1 the content keeps portrait sides
        // (300x400, 100x200) while the dialog takes them swapped, turned -90.
        String[][] cases = {
                {"\"absoluteWidth\":200,\"absoluteHeight\":100,\"widthScale\":0.5,\"heightScale\":0.5", "200x100 200x100 0"},
                {"\"absoluteWidth\":200,\"widthScale\":0.5,\"heightScale\":0.5", "200x150 200x150 0"},
                {"\"widthScale\":0.5,\"presetSize\":\"LARGE\"", "360x270 360x270 0"},
                {"\"presetSize\":\"HUGE\"", "300x240 300x240 0"},
                {"\"presetSize\":\"FULL\",\"orientation\":1", "400x300 300x400 -90"},
                {"\"absoluteWidth\":100,\"absoluteHeight\":200,\"orientation\":1", "200x100 100x200 -90"},
        };
        for (String[] c : cases) {
            Dialog dialog = open(game, "{\"url\":\"" + ERROR_PAGE + "\"," + c[0] + "}");
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            View web = view(dialog, "fast_mixsdk_view_fastwebview");
            assertEquals(c[0], c[1], lp.width + "x" + lp.height + " "
                    + web.getLayoutParams().width + "x" + web.getLayoutParams().height + " " + (int) web.getRotation());
            dialog.cancel();
        }
    }

    @Test
    public void pageCancelReachesTheListenerOnTheMainThread() throws Exception {
        // The view is built on a started activity without any dialog, so its listener is tested
        // alone.
        FastWebViewX view = new FastWebViewX(startGame());
        boolean[] onMain = {false};
        view.setEventListener(new FastWebViewX.EventListener() {
            public void onPageFinished() {
            }

            public void clickCancel() {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            public void onShowFileChooser(Intent intent, int requestCode) {
            }
        });
        WebView web = view.findViewById(ResourceUtil.getViewId(view.getContext(), "fast_mixsdk_wv_cus"));
        // The bridge comes from the inner WebView under the name FastWebView and is called off the
        // main thread, yet clickCancel must still run on the main looper.
        Thread js = new Thread(((WebView2JSBridge) shadowOf(web).getJavascriptInterface("FastWebView"))::cancel);
        js.start();
        js.join();
        ShadowLooper.idleMainLooper();
        assertTrue(onMain[0]);
    }

    /** As after a configuration change: the view with an id gets back the state it saved. */
    @Test
    public void restoresItsOwnSavedState() {
        FastWebViewX view = new FastWebViewX(startGame());
        // Android saves hierarchy state only for views with an id. The test passes if restoring
        // the state it just saved throws nothing.
        view.setId(7);
        SparseArray<Parcelable> state = new SparseArray<>();
        view.saveHierarchyState(state);
        view.restoreHierarchyState(state);
    }
}
