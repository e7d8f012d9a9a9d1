/*
 * Tests the float ball window, the menu activity it opens, the menu's pages and the top notice
 * window, all after a password login from AccountTestCase against SdkServer. Overlays are allowed
 * before each test, and each test ends with a logout. window() finds live float windows through
 * WindowManagerGlobal. drag() and touch() build touch sequences in screen coordinates. openMenu()
 * taps the ball and builds the started menu activity with Robolectric. Two tests point
 * SessionManager's static interface map at a local HttpServer that answers 500, to count retries
 * and failure codes.
 */
package com.norlatro.layout.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.ScreenUtil;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.dialog.afterlogin.ConnectServiceDialog;
import com.norlatro.layout.login.AccountTestCase;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.util.observer.ServiceDataNotifier;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.SdkServer;

/** The float ball and menu, and the top notice: after a login, with the user's leave to draw over other apps. */
public class FloatBallTest extends AccountTestCase {

    @Before
    public void allowOverlays() {
        // Set before any login, so the SDK is allowed to add its float windows.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void logout() {
        // Logging out and idling removes the float windows, so that window() in the next test
        // finds none from this one.
        MixSDK.logoutAccount();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown float window of that class, else null. */
    private static <T extends View> T window(Class<T> type) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Removed windows can remain in the list, so isAttachedToWindow filters them out. The
            // first attached match is returned.
            if (type.isInstance(root) && root.isAttachedToWindow()) {
                return type.cast(root);
            }
        }
        return null;
    }

    public static LogoFloatView loadedBall() {
        // The ball counts as loaded once it is attached and its centre hint is empty. It shows
        // "加载中" while its data is still loading.
        Wait.until(() -> window(LogoFloatView.class) != null && "".equals(hint(window(LogoFloatView.class))));
        return window(LogoFloatView.class);
    }

    private static String hint(View ball) {
        return ((TextView) child(ball, "mixsdk_tv_logo_center_hint")).getText().toString();
    }

    public static View child(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** Presses the window's centre, moves by dx, dy and releases, as a finger would (0, 0 taps). */
    private static void drag(BaseFloatingView view, float dx, float dy) {
        float x = at(view)[0] + view.getWidth() / 2f;
        float y = at(view)[1] + view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        if (dx != 0 || dy != 0) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        }
        // With a zero offset no MOVE is sent, so DOWN followed by UP at the same point is a tap.
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event is built in screen coordinates and then shifted by the root's own screen
        // position, because dispatchTouchEvent expects coordinates relative to the view. Idling
        // afterwards runs any layout updates that were posted.
        event.offsetLocation(-at(root)[0], -at(root)[1]);
        root.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the ball and opens the menu it starts, as Android would, with the game paused. */
    public static Float$TransPluginActivity openMenu(Activity game, LogoFloatView ball) {
        // The earlier intents are cleared first, so getNextStartedActivity returns the one the tap
        // started.
        startedSoFar(game);
        drag(ball, 0, 0);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Float$TransPluginActivity.class.getName(), started.getComponent().getClassName());
        // Pausing the game as the menu covers it removes the ball, which the idle-ball test waits
        // for.
        FastMixSDK.getInstance().onPause();
        return Robolectric.buildActivity(Float$TransPluginActivity.class, started).setup().get();
    }

    /** Forgets what the game started before (the permission request of the init). */
    private static void startedSoFar(Activity game) {
        // Pops started intents until none are left, and the loop body does nothing.
        while (shadowOf(game).getNextStartedActivity() != null) {
            continue;
        }
    }

    public static ViewGroup rows(Float$TransPluginActivity menu) {
        return (ViewGroup) child(menu.getWindow().getDecorView(), "mixsdk_float_menu_list");
    }

    private static String names(Float$TransPluginActivity menu) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(menu).getChildCount(); i++) {
            names.add(((TextView) child(rows(menu).getChildAt(i), "mixsdk_float_menu_item_name")).getText().toString());
        }
        return names.toString();
    }

    @Test
    public void theBallShowsAtTheRightEdgeAndSnapsToTheNearerEdge() throws Exception {
        passwordLogin("player01", "abc123");
        LogoFloatView ball = loadedBall();
        // the server's icon, 32 px
        ImageView icon = (ImageView) child(ball, "mixsdk_logo_tv_float_view");
        // Waits for the server icon to load, so the ball has its final width before positions are
        // measured.
        Wait.until(() -> icon.getDrawable().getIntrinsicWidth() == 32);
        int width = ScreenUtil.getScreenWidth(game);
        // The ball starts at the right edge, and the x position checks show that no dot is visible
        // without an unused voucher.
        assertEquals(width - ball.getWidth(), at(ball)[0]);
        assertEquals(View.GONE, child(ball, "mixsdk_logo_img_point_left").getVisibility());
        assertEquals(View.GONE, child(ball, "mixsdk_logo_img_point_right").getVisibility());

        // Worked example: a 250 px drag left from the right edge snaps the ball to x 0. A drag of
        // width/2 - 10 from there leaves its centre left of the middle, so it stays at 0. A drag
        // of width/2 + 10 crosses the middle and snaps it to width - ball width.
        drag(ball, -250, 0);
        assertEquals(0, at(ball)[0]);
        drag(ball, width / 2f - 10, 0);
        assertEquals(0, at(ball)[0]);
        drag(ball, width / 2f + 10, 30);
        assertEquals(width - ball.getWidth(), at(ball)[0]);
        // Every earlier drag had dy 0, so the starting y is screenHeight/3. Adding the 30 px drag
        // gives screenHeight/3 + 30.
        assertEquals(ScreenUtil.getScreenHeight(game) / 3 + 30, at(ball)[1]);
        // never off the screen
        drag(ball, 0, 5000);
        // A 5000 px drag down is clamped to screenHeight - ball height.
        assertEquals(ScreenUtil.getScreenHeight(game) - ball.getHeight(), at(ball)[1]);
    }

    @Test
    public void anIdleBallTucksTheFirstTapBringsItBackTheNextOpensTheMenu() throws Exception {
        passwordLogin("player01", "abc123");
        LogoFloatView ball = loadedBall();
        // A showTime of 100 makes the idle tuck start quickly. The tuck shows up as an animation
        // set on the content layout.
        ball.showTime = 100;
        drag(ball, -250, 0);
        View content = child(ball, "mixsdk_logo_layout_content");
        Wait.until(() -> content.getAnimation() != null);
        startedSoFar(game);
        drag(ball, 0, 0);
        // The first tap on a tucked ball starts no activity. It only brings the ball back, and the
        // next tap in openMenu opens the menu.
        assertNull(shadowOf(game).getNextStartedActivity());

        Float$TransPluginActivity menu = openMenu(game, ball);
        assertEquals("[福利, 交易记录, 代金券, 游戏官网, 客服]", names(menu));
        Wait.until(() -> window(LogoFloatView.class) == null);
        // 客服 shows the service market for the float menu
        rows(menu).getChildAt(4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectServiceDialog);
        Wait.view(ShadowDialog.getLatestDialog(), "mixsdk_connect_service_detail_clsoe_iv").performClick();

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        FastMixSDK.getInstance().onResume();
        // Finishing the menu and resuming the game re-adds the same ball instance.
        Wait.until(() -> window(LogoFloatView.class) == ball);

        game.logout();
        waitFor("{\"code\":161");
        // After a logout, a later onResume must not bring the ball back.
        Wait.until(() -> window(LogoFloatView.class) == null);
        FastMixSDK.getInstance().onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(LogoFloatView.class));
    }

    @Test
    public void theMenuPagesListTheVouchersAndTrades() throws Exception {
        passwordLogin("player01", "abc123");
        String userName = MixSDK.getUserInfo().getUserName();
        // Seeds a 10 voucher and 6 coins. The expected trades are the coin top-up of +6.00 and
        // this order at price 600, which is listed as -6.00.
        SdkServer.addVoucher(userName, "10");
        SdkServer.addCoins(userName, 6);
        game.pay("{\"productId\":\"g60\",\"productName\":\"60钻石\",\"productDesc\":\"d\",\"price\":600,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":10,\"vip\":\"0\",\"orderId\":\"cp-1\",\"cpExtra\":\"x\",\"extension\":{}}");
        ActivityController<PayCenter$TransPluginActivity> pay = Robolectric.buildActivity(PayCenter$TransPluginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        FastMixSDK.getInstance().onPause();
        // Waits for the pay methods to load, then marks order cp-1 paid on the server so it
        // appears in the trade list.
        Wait.until(() -> ((ViewGroup) child(pay.get().getWindow().getDecorView(), "mixsdk_llay_pay_methods")).getChildCount() > 0);
        SdkServer.markPaid("cp-1");
        // the ball is back as the game resumes after the pay page
        pay.get().finish();
        FastMixSDK.getInstance().onResume();

        Float$TransPluginActivity menu = openMenu(game, loadedBall());
        // Row 2 is 代金券. The page is expected to hold the single seeded voucher, with no minimum
        // and the unused status badge.
        rows(menu).getChildAt(2).performClick();
        ListView vouchers = page(menu, "代金券", 1);
        View voucher = vouchers.getAdapter().getView(0, null, vouchers);
        assertEquals("10元代金券", ((TextView) child(voucher, "mixsdk_tv_name")).getText().toString());
        assertEquals("无门槛", ((TextView) child(voucher, "mixsdk_tv_minimum")).getText().toString());
        assertEquals(menu.getResources().getIdentifier("mixsdk_ic_subscript_unused", "drawable", menu.getPackageName()),
                shadowOf(child(voucher, "mixsdk_iv_stauts").getBackground()).getCreatedFromResId());

        // Back leaves the page and shows the menu list again, so row 1, 交易记录, can be clicked.
        menu.onBackPressed();
        rows(menu).getChildAt(1).performClick();
        ListView trades = page(menu, "交易记录", 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = trades.getAdapter().getView(i, null, trades);
            rows.add(((TextView) child(row, "mixsdk_tv_pay_")).getText() + " " + ((TextView) child(row, "mixsdk_tv_money_and_type")).getText());
        }
        // The order of the two trade rows is not fixed, so they are sorted before being compared.
        rows.sort(null);
        assertEquals("[《60钻石》充值 -6.00, 金币充值 +6.00]", rows.toString());
    }

    /** Row 4 opens its link in the SDK's web page, whose links go through OverrideUrlImpl. */
    @Test
    public void theWebRowOpensItsPageAndItsLinksKeepTheReferer() throws Exception {
        passwordLogin("player01", "abc123");
        Float$TransPluginActivity menu = openMenu(game, loadedBall());
        // Row 3 is 游戏官网. Its WebView is the first child of the web container and has loaded the
        // help page from SdkServer.
        rows(menu).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((ViewGroup) child(menu.getWindow().getDecorView(), "mixsdk_web_container")).getChildAt(0);
        String page = "http://127.0.0.1:" + SdkServer.PORT + "/norlatro/page/help";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The client takes over the link and reloads it with a Referer header that holds the
        // page's origin.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?p=2"));
        assertEquals(Map.of("Referer", "http://127.0.0.1:" + SdkServer.PORT), shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** The shown page of that title once its list has come. */
    private static ListView page(Float$TransPluginActivity menu, String title, int count) {
        View root = menu.getWindow().getDecorView();
        // The page's title and list come in asynchronously, so the helper waits for both. On a
        // page, the menu panel is GONE.
        Wait.until(() -> child(root, "mixsdk_title_tv_title") != null
                && title.equals(((TextView) child(root, "mixsdk_title_tv_title")).getText().toString())
                && ((ListView) child(root, "mixsdk_lv_record")).getAdapter() != null);
        ListView list = (ListView) child(root, "mixsdk_lv_record");
        assertEquals(count, list.getAdapter().getCount());
        assertEquals(View.GONE, child(root, "mixsdk_float_menu_panel").getVisibility());
        return list;
    }

    @Test
    public void withoutServiceDataTheMenuHasNoServiceRow() throws Exception {
        passwordLogin("player01", "abc123");
        LogoFloatView ball = loadedBall();
        // With no service bean, the menu must leave out the 客服 row.
        ServiceCenterManager.getInstance().setServiceCenterBean(null);
        assertEquals("[福利, 交易记录, 代金券, 游戏官网]", names(openMenu(game, ball)));
    }

    @Test
    public void aDotShowsWhileAVoucherIsUnused() throws Exception {
        passwordLogin("player01", "abc123");
        // The voucher is added after the first login, so the fresh login is what loads it and
        // shows the dot.
        SdkServer.addVoucher(MixSDK.getUserInfo().getUserName(), "5");
        game.logout();
        waitFor("{\"code\":161");
        // the next login is the saved account's
        unity.setLength(0);
        game.login();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        waitFor("{\"code\":111");
        LogoFloatView ball = loadedBall();
        // on the side away from the edge
        assertEquals(View.VISIBLE, child(ball, "mixsdk_logo_img_point_left").getVisibility());
        drag(ball, -250, 0);
        assertEquals(View.GONE, child(ball, "mixsdk_logo_img_point_left").getVisibility());
        assertEquals(View.VISIBLE, child(ball, "mixsdk_logo_img_point_right").getVisibility());
        // The dot is also shown on menu row 2, 代金券.
        View dot = child(rows(openMenu(game, ball)).getChildAt(2), "mixsdk_float_menu_item_dot");
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void theNoticeStaysOnShortSwipesAndGoesOnALongOneOrItsClose() throws Exception {
        passwordLogin("player01", "abc123");
        loadedBall();
        Wait.until(() -> window(TopWarnFloatView.class) != null);
        TopWarnFloatView notice = window(TopWarnFloatView.class);
        assertEquals("今晚 23:00 至 24:00 停服维护，请提前下线", ((TextView) child(notice, "mixsdk_top_warn_content")).getText().toString());
        // The notice starts at y 0. An upward swipe of 5 px is too short to dismiss it, a downward
        // one of 40 px keeps it, and an upward one of 40 px removes it.
        assertEquals(0, at(notice)[1]);
        // a third of its 35dp height is the line
        drag(notice, 0, -5);
        drag(notice, 0, 40);
        assertTrue(notice.isAttachedToWindow());
        drag(notice, 0, -40);
        Wait.until(() -> window(TopWarnFloatView.class) == null);

        // Shows the same notice again from SessionManager's float info, so the close button can be
        // tested.
        FloatWindowManager.getInstance().showTopWarn(game, SessionManager.getFloatInfo().getTopNotice());
        Wait.until(() -> window(TopWarnFloatView.class) != null);
        TopWarnFloatView again = window(TopWarnFloatView.class);
        child(again, "mixsdk_top_warn_close").performClick();
        Wait.until(() -> window(TopWarnFloatView.class) == null);
    }

    @Test
    public void aFailedFloatInfoGives2AndTheBallTriesSixTimesThenOnATap() throws Exception {
        passwordLogin("player01", "abc123");
        loadedBall();
        Map<String, String> interfaces = ReflectionHelpers.getStaticField(SessionManager.class, "interfaces");
        String floatInfo = interfaces.get("floatInfo");
        AtomicInteger calls = new AtomicInteger();
        // Port 0 picks a free port. Every request is counted and gets a 500 with no body (-1).
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            interfaces.put("floatInfo", "http://127.0.0.1:" + broken.getAddress().getPort() + "/float");
            List<Integer> codes = new ArrayList<>();
            AuthManager.getInstance().requestFloatInfo(game, (code, data) -> codes.add(code));
            Wait.until(() -> !codes.isEmpty());
            // A failed float-info request answers exactly once, with code 2.
            assertEquals("[2]", codes.toString());

            calls.set(0);
            SessionManager.setFloatInfo(null);
            // With the float info cleared, a new ball requests it itself. It makes 6 attempts, and
            // 500 ms more brings no seventh, while its hint stays "加载中".
            LogoFloatView ball = new LogoFloatView(game);
            Wait.until(() -> calls.get() == 6);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals(6, calls.get());
            assertEquals("加载中", hint(ball));

            interfaces.put("floatInfo", floatInfo);
            // Once the URL works again, a tap on the ball retries, and the hint clears when the
            // data arrives.
            drag(ball, 0, 0);
            Wait.until(() -> "".equals(hint(ball)));
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void aCancelledRequestAnswersNothingAndTheBallWaitsForTheServiceData() throws Exception {
        passwordLogin("player01", "abc123");
        loadedBall();
        List<String> answers = new ArrayList<>();
        AuthManager.getInstance().requestFloatInfo(game, (code, data) -> answers.add("float " + code));
        // Cancelled float-info and service-data requests must never answer. Only the token request
        // for an unknown user answers, with 2. The extra 500 ms gives any late answer time to show
        // up.
        AuthManager.getInstance().cancelFloatInfoRequest();
        AuthManager.getInstance().requestServiceData(game, "", "", (code, data) -> answers.add("service " + code));
        AuthManager.getInstance().cancelServiceDataRequest();
        AuthManager.getInstance().requestToken(game, "nobody", "x", (code, data) -> answers.add("token " + code));
        Wait.until(() -> !answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("[token 2]", answers.toString());

        // a ball made before the service data came waits for it
        ServiceCenterManager.getInstance().setLoaded(false);
        LogoFloatView ball = new LogoFloatView(game);
        Wait.until(() -> ServiceDataNotifier.getInstance().countObservers() > 0);
        assertEquals("加载中", hint(ball));
        AuthManager.getInstance().requestServiceData(game, "", "", (code, data) -> answers.add("service " + code));
        Wait.until(() -> "".equals(hint(ball)));
        assertTrue(ServiceCenterManager.getInstance().isServiceDataLoaded());
        assertNotNull(ServiceCenterManager.getInstance().getServiceCenterBean());
        // The cancelled float-info request still has not answered, even after more loading has
        // happened.
        assertFalse(answers.contains("float 1"));
    }
}
