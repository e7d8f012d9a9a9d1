/*
 * Drives the welfare centre in the floating menu, and the welfare requests behind it, against the
 * local SdkServer after AccountTestCase has started the game. The first test walks the UI from the
 * centre list to an activity's detail, role choice, gear apply and receive, the gear's records and
 * a failed refresh, then back to the centre once no gear is left to apply for. The second calls
 * WelfareRequest and the loaders directly through call, which blocks until their ActionCallBack
 * answers. JUnit runs logout before the base class's teardown, so the logout happens while the
 * session and server are still up.
 */
package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.welfare.AccountIntegralInfo;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.floatview.FloatBallTest;
import com.norlatro.layout.loader.welfare.AccountIntegralLoader;
import com.norlatro.layout.loader.welfare.RebateGearApplyLoader;
import com.norlatro.layout.loader.welfare.RebateGearLoader;
import com.norlatro.layout.login.AccountTestCase;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.WelfareRequest;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import server.SdkServer;

/** The welfare centre and an activity's detail, on the server stand-in's activities and roles. */
public class WelfareTest extends AccountTestCase {

    @After
    public void logout() {
        MixSDK.logoutAccount();
        // Runs what the logout posted to the main thread before the base teardown clears the
        // session.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view of that id (hidden pages stay under the shown one). */
    private static View shown(View root, String id) {
        // Depth-first search: the match FloatBallTest.child finds at this root wins only if it is
        // on screen; otherwise each child is searched in turn. A hidden page that holds the same
        // id is passed over for a visible one deeper or later in the tree, and null means no
        // visible view has the id.
        View view = FloatBallTest.child(root, id);
        if (view != null && view.isShown()) {
            return view;
        }
        // The instanceof test ends the loop at once on a leaf view, so a leaf with no visible
        // match returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, String id) {
        // The cast is unchecked: the id must name a TextView inside the row, or this throws.
        return ((TextView) FloatBallTest.child(row, id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds the row afresh with no recycled view, so it reflects the adapter's current data
        // even if the ListView has not laid that row out yet.
        return list.getAdapter().getView(position, null, list);
    }

    /** The answer of a request: code, value. */
    private static Object[] call(Consumer<ActionCallBack> request) {
        // Slot 0 takes the code and slot 1 the value; a later answer overwrites both. The wait
        // polls until a code is set, so a request that never calls back, or answers with a null
        // code, keeps it waiting.
        Object[] answer = new Object[2];
        request.accept((code, value) -> {
            answer[0] = code;
            answer[1] = value;
        });
        Wait.until(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void fromTheCentreAGiftIsAppliedForReceivedAndRecordedAndTheLastGearLeadsBackToTheCentre() throws Exception {
        // Overlay permission is granted before login so the floating ball can be shown and its
        // menu opened.
        ShadowSettings.setCanDrawOverlays(true);
        passwordLogin("welfare01", "abc123");
        // a role saved by another account is not restored
        PreferenceHelper.getInstance(game).saveKey(PreferenceHelper.SELECTED_ROLE_KEY, "nl1&&&1&&&1001&&&一区");
        // Every later lookup searches this decor view, so pages opened inside the menu activity
        // are all found from it.
        Float$TransPluginActivity menu = FloatBallTest.openMenu(game, FloatBallTest.loadedBall());
        View root = menu.getWindow().getDecorView();
        // The first menu row opens the welfare centre; the wait holds until its visible list has
        // all five activities.
        FloatBallTest.rows(menu).getChildAt(0).performClick();
        Wait.until(() -> shown(root, "mixsdk_lv_record") != null && ((ListView) shown(root, "mixsdk_lv_record")).getCount() == 5);
        ListView centre = (ListView) shown(root, "mixsdk_lv_record");
        assertEquals("累充豪礼 ", text(row(centre, 0), "mixsdk_tv_welfare_name"));
        // Fires the list's item click for position 0 without a row view, which opens that
        // activity's detail.
        centre.performItemClick(null, 0, 0);

        Wait.until(() -> shown(root, "mixsdk_act_detail_content_layout") != null);
        // The role line starts empty, so the role saved for another account was not restored.
        assertEquals("", ((TextView) shown(root, "mixsdk_act_detail_select_server_info")).getText().toString());
        // Opening the server selector and confirming its dialog picks a role, and the gears for
        // that role load.
        shown(root, "mixsdk_act_detail_select_server_layout").performClick();
        Wait.view(Wait.dialog(), "mixsdk_id_btn_confirm").performClick();
        ListView gears = (ListView) shown(root, "mixsdk_act_detail_list");
        // Of the four gears, the first can be applied for and the third is not reached yet.
        Wait.until(() -> gears.getCount() == 4 && "可申请".equals(text(row(gears, 0), "mixsdk_gear_state")));
        assertEquals("未达成", text(row(gears, 2), "mixsdk_gear_state"));
        // after the last page, a refresh in pages of 2 lets the list load more again
        PullToRefreshLayout pull = (PullToRefreshLayout) shown(root, "mixsdk_act_detail_apply_refresh_view_body");
        // The refresh view's listener is the detail page, whose private pageSize sets how many
        // gears one request asks for.
        Object detail = ReflectionHelpers.getField(pull, "listener");
        ReflectionHelpers.setField(detail, "pageSize", 2);
        // With pages of 2, a refresh fetches only the first two gears, and the list must again
        // allow loading more after earlier reaching the end.
        pull.autoRefresh();
        Wait.until(() -> gears.getCount() == 2);
        assertTrue(ReflectionHelpers.getField(gears, "canLoadMore"));
        // Back to pages of 20, so the refresh returns all four gears; the unreached third gear's
        // apply button is disabled.
        ReflectionHelpers.setField(detail, "pageSize", 20);
        pull.autoRefresh();
        Wait.until(() -> gears.getCount() == 4);
        assertTrue(!FloatBallTest.child(row(gears, 2), "mixsdk_gear_apply").isEnabled());

        // Applying opens a submit page; once submitted, the first gear turns to the receivable
        // state, then to the issued state after receive, with a success toast.
        FloatBallTest.child(row(gears, 0), "mixsdk_gear_apply").performClick();
        Wait.until(() -> shown(root, "mixsdk_apply_submit") != null);
        shown(root, "mixsdk_apply_submit").performClick();
        Wait.until(() -> "可领取".equals(text(row(gears, 0), "mixsdk_gear_state")));
        FloatBallTest.child(row(gears, 0), "mixsdk_gear_receive").performClick();
        Wait.until(() -> "已发放".equals(text(row(gears, 0), "mixsdk_gear_state")));
        assertEquals("(MixSDK)获取成功", ShadowToast.getTextOfLatestToast());
        // The gear's records page lists one entry, matched loosely because its middle part varies
        // between runs.
        FloatBallTest.child(row(gears, 0), "mixsdk_gear_records").performClick();
        Wait.until(() -> shown(root, "mixsdk_lv_record") != null && ((ListView) shown(root, "mixsdk_lv_record")).getCount() == 1);
        assertTrue(((ListView) shown(root, "mixsdk_lv_record")).getItemAtPosition(0).toString().matches("累充100元礼包 .* 已发放"));
        // Back from the records returns to the detail's refresh view.
        menu.onBackPressed();
        Wait.until(() -> shown(root, "mixsdk_act_detail_apply_refresh_view_body") != null);

        // a failed refresh shows the list's error view
        String token = SessionManager.getUserInfo().getToken();
        // A bad token makes the next refresh fail; the real token is put back at once because the
        // applies below need it.
        SessionManager.getUserInfo().setToken("bad");
        ((PullToRefreshLayout) shown(root, "mixsdk_act_detail_apply_refresh_view_body")).autoRefresh();
        // The error view is a TextView child of the list body, checked by errorShown.
        Wait.until(() -> shown(root, "mixsdk_act_detail_list_body") != null && errorShown((ViewGroup) shown(root, "mixsdk_act_detail_list_body")));
        SessionManager.getUserInfo().setToken(token);

        // the last open gear: "100" takes the page back to a reloaded centre
        FloatBallTest.child(row(gears, 1), "mixsdk_gear_apply").performClick();
        Wait.until(() -> shown(root, "mixsdk_apply_submit") != null);
        shown(root, "mixsdk_apply_submit").performClick();
        // After the request ends, a second of main-looper time runs the page's delayed return to
        // the centre.
        Wait.until(() -> !ApiClient.hasOpenRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Compared by identity, so the centre's own ListView is shown again and reloaded, not a
        // new page.
        Wait.until(() -> shown(root, "mixsdk_lv_record") == centre && "累充豪礼".equals(text(row(centre, 0), "mixsdk_tv_welfare_name")));

        // the points shop restores this account's saved role
        centre.performItemClick(null, 3, 3);
        Wait.until(() -> shown(root, "mixsdk_act_detail_redeem_integral") != null);
        Wait.until(() -> "680.00".equals(((TextView) shown(root, "mixsdk_act_detail_redeem_integral")).getText().toString()));
        assertEquals("一区-剑客", ((TextView) shown(root, "mixsdk_act_detail_select_server_info")).getText().toString());
        // Clears Robolectric's record of shown dialogs so the next test starts with none.
        ShadowDialog.reset();
    }

    private static boolean errorShown(ViewGroup body) {
        // Looks only at the direct children of the body: true when a visible TextView child shows
        // the failure text.
        for (int i = 0; i < body.getChildCount(); i++) {
            if (body.getChildAt(i).isShown() && body.getChildAt(i) instanceof TextView
                    && "加载失败".equals(((TextView) body.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theServerKeepsTheRulesOfGearsNamesAndPoints() throws Exception {
        // The rest of the test runs through request objects with no UI, against a freshly
        // logged-in account.
        passwordLogin("welfare02", "abc123");
        WelfareRequest request = new WelfareRequest(game);
        // a gear beyond the role's recharge
        Object[] refused = call(cb -> request.apply(cb, 103, "1001", "1", ""));
        // Code 2 with the server's message comes back for gear 103, which the role's recharge does
        // not reach.
        assertEquals(2, refused[0]);
        assertEquals("(MixSDK)未达到该档位的充值要求", refused[1]);

        // points: recharge less what was exchanged; no exchange beyond the balance
        assertEquals(1, call(cb -> request.exchange(cb, 4, "1001", "1", 2))[0]);
        assertEquals("(MixSDK)积分不足", call(cb -> request.exchange(cb, 4, "2001", "2", 1))[1]);
        // The loader's value is an AccountIntegralInfo; delta 0 makes the comparison exact.
        AccountIntegralInfo points = (AccountIntegralInfo) call(cb -> new AccountIntegralLoader(game).load(cb, 4, "1001", "1"))[1];
        assertEquals(480.0, points.getIntegral(), 0);

        // a cancelled loader never answers
        RebateGearLoader loader = new RebateGearLoader(game);
        Object[] late = new Object[1];
        // Cancelled right after it starts, so the request is still in flight when its answer is
        // dropped.
        loader.load((code, value) -> late[0] = code, new RebateGearListRequestBody());
        loader.cancel();
        // Waiting until no request is open lets any answer arrive before checking that the
        // callback never ran.
        Wait.until(() -> !ApiClient.hasOpenRequests());
        assertNull(late[0]);

        // a name another account holds on the server is rejected with a remark
        String server = "http://127.0.0.1:" + SdkServer.PORT + "/norlatro/";
        // Registers a second account straight through postForm and takes its userName and token
        // from data.KEY_CHANNEL in the JSON reply.
        Map<?, ?> other = (Map<?, ?>) ((Map<?, ?>) new Gson().fromJson(ApiClient.postForm(server + "user/register",
                Map.of("account", "welfare03", "password", "abc123")), Map.class).get("data")).get("KEY_CHANNEL");
        // That other account applies first with the name, then this account's apply with the same
        // name still answers code 1.
        ApiClient.postForm(server + "welfare/apply", Map.of("userName", (String) other.get("userName"), "token", (String) other.get("token"),
                "gearId", "301", "roleId", "1001", "serverNum", "1", "name", "龙腾四海"));
        assertEquals(1, call(cb -> request.apply(cb, 301, "1001", "1", "龙腾四海"))[0]);
        // The refusal appears only in the apply records: the first entry has status 2 and carries
        // the remark.
        ServiceNameItemInfo rejected = ((ArrayList<ServiceNameItemInfo>) call(cb -> new RebateGearApplyLoader(game).load(cb, 1, 5, 301))[1]).get(0);
        assertEquals(2, rejected.getStatus());
        assertEquals("该名称在本区服已被使用", rejected.getRemark());
    }
}
