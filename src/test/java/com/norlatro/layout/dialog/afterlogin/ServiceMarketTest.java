/*
 * Tests the service market dialog (ConnectServiceDialog) that a level-up report can show, along
 * with its link and daily limits, and the message input dialog. It builds on AccountTestCase's
 * game, login helpers and unity output buffer. levelUp sends a dataType 4 extra-data JSON and
 * idles the main looper. popped checks whether the market appeared and closes it. The @After
 * method resets two static MixSDK fields that one test changes by reflection and dismisses any
 * open dialogs.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.login.AccountTestCase;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The service market after a role's level-up, its link and daily limits; the message input. */
public class ServiceMarketTest extends AccountTestCase {

    @After
    public void today() {
        // Static fields outlive the test instance. They are set back to 0 here because
        // levelUpsPopUpToPopLimitTimesPerRoleAndDay changes them, and later tests would otherwise
        // inherit those values.
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTimeType", 0);
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTime", 0L);
        DialogHelper.getInstance().dismissAll();
    }

    /** The game reports its role at that level (dataType 4: a level-up). */
    private void levelUp(String roleId, int level) {
        // Only roleId and roleLevel vary, and roleLevel is sent as a JSON string.
        game.submitExtraData("{\"dataType\":4,\"roleId\":\"" + roleId + "\",\"roleName\":\"Aria\",\"roleLevel\":\"" + level
                + "\",\"serverId\":\"s1\",\"serverName\":\"Dawn\",\"moneyNum\":0,\"createRoleTime\":\"1718000000\",\"power\":100,"
                + "\"vip\":\"0\",\"professionId\":\"1\",\"profession\":\"mage\",\"gender\":\"f\",\"partyId\":\"\",\"partyName\":\"\","
                + "\"partyRoleId\":\"\",\"partyRoleName\":\"\",\"friends\":\"[]\"}");
        // Idling runs whatever the report posted to the main thread, such as showing the dialog,
        // before the caller inspects the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the level-up showed the market; closes it. */
    private boolean popped() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an old one. Because each pop is closed below, an earlier market
        // is no longer showing and counts as no pop.
        if (!(dialog instanceof ConnectServiceDialog) || !dialog.isShowing()) {
            return false;
        }
        Wait.view(dialog, "mixsdk_connect_service_detail_clsoe_iv").performClick();
        assertFalse(dialog.isShowing());
        return true;
    }

    @Test
    public void aLevelUpShowsTheMarketWhoseLinkEndsThePopupsForTheDay() throws Exception {
        passwordLogin("player01", "abc123");
        String userName = MixSDK.getUserInfo().getUserName();
        levelUp("r1001", 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConnectServiceDialog && dialog.isShowing());
        assertEquals("专属客服", ((TextView) Wait.view(dialog, "mixsdk_connect_service_detail_title_tv")).getText().toString());
        // The link button must start an ACTION_VIEW intent with the market link and
        // FLAG_ACTIVITY_NEW_TASK, close the dialog, mark today's pop for the user and leave the
        // grade limit reading 0.
        Wait.view(dialog, "mixsdk_connect_service_btn").performClick();
        Intent link = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(ServiceCenterManager.getInstance().getServiceCenterBean().getKefuMarketLink(), link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        Wait.until(() -> UserPrefs.getInstance().hasPoppedToday(userName));
        assertEquals(0, ServiceCenterManager.getInstance().getServiceCenterBean().getKefuMarketRoleGradeLimit());

        // the next login loads the settings again; the click still holds for today
        game.logout();
        // The buffer is cleared after the logout code 161, so that waitFor code 111 matches only
        // the new login's output.
        waitFor("{\"code\":161");
        unity.setLength(0);
        game.login();
        afterTheWait();
        waitFor("{\"code\":111");
        // The next login restores the grade limit of 10 from the server settings. Even so, level
        // 13 gives no pop, because the click holds for the day.
        Wait.until(() -> ServiceCenterManager.getInstance().getServiceCenterBean().getKefuMarketRoleGradeLimit() == 10);
        levelUp("r1001", 13);
        assertFalse(popped());
    }

    @Test
    public void levelUpsPopUpToPopLimitTimesPerRoleAndDay() throws Exception {
        passwordLogin("player01", "abc123");
        List<Boolean> pops = new ArrayList<>();
        // At level 10, r1 pops twice and then stops, while r2 still pops. This gives true, true,
        // false, true and shows that the count is kept per role.
        for (String role : new String[]{"r1", "r1", "r1", "r2"}) {
            levelUp(role, 10);
            pops.add(popped());
        }
        // below the grade limit
        levelUp("r3", 9);
        pops.add(popped());
        assertEquals("[true, true, false, true, false]", pops.toString());

        // With floatTimeType set to 1 and floatTime set to one day in milliseconds, r1, which had
        // reached its limit, is expected to pop again.
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTimeType", 1);
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTime", 24 * 3600 * 1000L);
        levelUp("r1", 11);
        assertTrue(popped());
    }

    @Test
    public void theMessageInputTakesOnlyAValidEmail() {
        List<String> got = new ArrayList<>();
        DialogHelper.getInstance().showMsgInputDialog(game, "", "邮箱", 40, MsgInputDialog.TYPE_EMAIL, got::add);
        Dialog dialog = Wait.dialog();
        EditText input = (EditText) Wait.view(dialog, "mixsdk_et_msg_input");
        // An empty input gives the empty-input toast. "player01@" and "player01@mail" give the
        // bad-email toast. In each case the dialog stays open and the callback is not called.
        for (String text : new String[]{"", "player01@", "player01@mail"}) {
            input.setText(text);
            Wait.view(dialog, "mixsdk_tv_yes").performClick();
            // Idling lets the toast be posted before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text.isEmpty() ? "(MIXSDK)输入内容不能为空！" : "(MIXSDK)请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        input.setText("player01@mail.com");
        Wait.view(dialog, "mixsdk_tv_yes").performClick();
        assertEquals("[player01@mail.com]", got.toString());
        assertFalse(dialog.isShowing());

        DialogHelper.getInstance().showMsgInputDialog(game, "Aria", "", 40, MsgInputDialog.TYPE_TEXT, got::add);
        Dialog text = Wait.dialog();
        // The no button closes the text dialog without calling back, so got still holds only the
        // email.
        Wait.view(text, "mixsdk_tv_no").performClick();
        assertFalse(text.isShowing());
        assertEquals(1, got.size());
    }
}
