/*
 * Drives the payment flow end to end. A game calls pay with an order JSON, and the test builds the
 * activity that call started. It then picks a method row, presses pay and waits for the result
 * code the game receives: 121 on a paid order and 122 otherwise. Hand-offs to outside apps are
 * caught as started-for-result intents and answered by feeding a result back to the page, while
 * SdkServer's coins, vouchers and paid orders decide the outcome. The page field is shared by the
 * helpers, so openPayPage must run before view, rows, handOff or pay.
 */
package com.norlatro.layout.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.google.gson.Gson;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.task.PaymentTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/** The game's pay call opens the pay page, which pays through the server stand-in or hands off. */
public class PayTest extends AccountTestCase {
    /**
     * Set by openPayPage, and every helper looks views up on it, so a second openPayPage replaces
     * it and later lookups hit the new page.
     */
    private PayCenter$TransPluginActivity page;

    /** The game pays 6.00 yuan for its order; opens the page the SDK started, once it shows the methods. */
    private void openPayPage(String orderId) {
        // The first test shows this price of 600 on the page as 6.00. The orderId is the key that
        // SdkServer.markPaid later matches.
        game.pay("{\"productId\":\"g60\",\"productName\":\"60钻石\",\"productDesc\":\"d\",\"price\":600,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":10,\"vip\":\"0\",\"orderId\":\"" + orderId + "\",\"cpExtra\":\"x\",\"extension\":{}}");
        // pay only starts the activity, and Robolectric records the intent instead of launching
        // it, so the test takes the intent and builds the page itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        // setup runs create, start and resume, so the page begins loading its pay methods with the
        // intent's extras.
        page = Robolectric.buildActivity(PayCenter$TransPluginActivity.class, started).setup().get();
        // The methods arrive asynchronously, and waiting for five rows lets pay find a row by
        // name; a change in the method list changes this count.
        Wait.until(() -> rows("mixsdk_llay_pay_methods").getChildCount() == 5);
    }

    private View view(String id) {
        // Ids are resolved by name at runtime; an unknown name makes getIdentifier return 0.
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    private ViewGroup rows(String id) {
        return (ViewGroup) view(id);
    }

    /** The page's hand-off to a payment app (the plain starts before it are skipped). */
    private ShadowActivity.IntentForResult handOff() {
        // Polls because the hand-off is started after a server round trip; each pass drops
        // non-ACTION_VIEW intents at the head, so earlier plain starts cannot hide it.
        Wait.until(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(page).peekNextStartedActivityForResult()) != null && !Intent.ACTION_VIEW.equals(next.intent.getAction())) {
                shadowOf(page).getNextStartedActivityForResult();
            }
            return next != null;
        });
        // The peek left the ACTION_VIEW intent at the head, so this take returns it and removes it
        // from the queue.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private String userName() {
        return MixSDK.getUserInfo().getUserName();
    }

    /** Taps the method row of that name (支付宝, 金币, ...) or the first voucher, then pay. */
    private void pay(String method, boolean voucher) {
        ViewGroup methods = rows("mixsdk_llay_pay_methods");
        for (int i = 0; i < methods.getChildCount(); i++) {
            // Rows are matched by visible text, so each child must be a TextView; a name matching
            // nothing leaves no method selected, yet pay is still pressed.
            if (((TextView) methods.getChildAt(i)).getText().toString().equals(method)) {
                methods.getChildAt(i).performClick();
                break;
            }
        }
        if (voucher) {
            // Always the first voucher row, so the caller must have given the user a voucher
            // first.
            rows("mixsdk_llay_pay_vouchers").getChildAt(0).performClick();
        }
        view("mixsdk_btn_pay").performClick();
    }

    @Test
    public void coinsPayTheOrderAndGive121() throws Exception {
        passwordLogin("payer01", "abc123");
        // Six coins exactly cover the 6.00 order, so after paying by coins the balance checked at
        // the end is 0.
        SdkServer.addCoins(userName(), 6);
        openPayPage("cp-1");
        assertEquals("6.00", ((TextView) view("mixsdk_tv_pay_amount")).getText().toString());
        assertEquals("6.00", ((TextView) view("mixsdk_tv_pay_coins")).getText().toString());
        pay("金币", false);
        // waitFor matches the start of the JSON the game receives; after 121 the page has finished
        // itself.
        waitFor("{\"code\":121");
        assertTrue(page.isFinishing());
        assertEquals(0.0, SdkServer.coins(userName()), 0.001);
    }

    @Test
    public void tooFewCoinsGive122AndAPaidHandOffGives121() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-2");
        // No coins were added, so the coin pay fails with 122 and a balance toast.
        pay("金币", false);
        waitFor("{\"code\":122");
        Wait.until(() -> "(MixSDK)金币余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the game's received text so the next waitFor sees only output from the second
        // order, not the earlier 122.
        unity.setLength(0);
        openPayPage("cp-3");
        pay("支付宝", false);
        ShadowActivity.IntentForResult alipay = handOff();
        // The hand-off is a VIEW intent whose alipays URI carries the order info.
        assertTrue(alipay.intent.getData().toString().startsWith("alipays://platformapi/startapp?orderInfo="));
        // The order is marked paid before the result comes back, so the page's check after it
        // reports 121; anUnpaidHandOffGives122 is the same flow without this step.
        SdkServer.markPaid("cp-3");
        shadowOf(page).receiveResult(alipay.intent, Activity.RESULT_OK, null);
        waitFor("{\"code\":121");
    }

    @Test
    public void anUnpaidHandOffGives122() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-4");
        pay("扫码支付", false);
        ShadowActivity.IntentForResult scan = handOff();
        // RESULT_OK alone does not make a payment: cp-4 was never marked paid, so the game gets
        // 122.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, null);
        waitFor("{\"code\":122");
    }

    @Test
    public void withoutTheAlipayAppThePayFails() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-5");
        // checkActivities(true) makes Robolectric refuse starts that no installed activity
        // resolves, so the alipays hand-off cannot launch.
        shadowOf(page.getApplication()).checkActivities(true);
        pay("支付宝", false);
        waitFor("{\"code\":122");
        Wait.until(() -> "(MixSDK)请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedMiniProgramPayGives122() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-10");
        // The order is already marked paid, so the 122 here does not come from an unpaid order.
        SdkServer.markPaid("cp-10");
        pay("微信小程序", false);
        waitFor("{\"code\":122");
    }

    @Test
    public void aCoveringVoucherPaysAloneAndIsSpent() throws Exception {
        passwordLogin("payer01", "abc123");
        // A voucher of 10 exceeds the 6.00 order, so the pay succeeds with 121 without answering
        // any hand-off.
        SdkServer.addVoucher(userName(), "10");
        openPayPage("cp-6");
        assertEquals(1, rows("mixsdk_llay_pay_vouchers").getChildCount());
        pay("微信支付", true);
        waitFor("{\"code\":121");
        // spent: the next order offers no voucher
        openPayPage("cp-7");
        assertEquals(0, rows("mixsdk_llay_pay_vouchers").getChildCount());
    }

    @Test
    public void closingThePageGivesOne122() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-8");
        // Both the close icon and back are used; only one 122 may reach the game however many exit
        // paths fire.
        view("mixsdk_iv_pay_close").performClick();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("{\"code\":122");
        // split yields one more piece than there are matches, hence the minus one: one match in
        // the text gives two pieces.
        assertEquals(1, unity.toString().split("\"code\":122").length - 1);
    }

    @Test
    public void payNeedsAMethodOnTheWhitelist() throws Exception {
        passwordLogin("payer01", "abc123");
        openPayPage("cp-9");
        // Nothing is selected yet, so pressing pay only shows the choose-a-method toast.
        view("mixsdk_btn_pay").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(MixSDK)请先选择支付方式", ShadowToast.getTextOfLatestToast());

        // A pay list whose only entry, id 2, is marked selected but is not accepted by
        // PayController; it shows a toast and leaves the page open.
        PreOrderInfo offWhitelist = new Gson().fromJson("{\"amount\":6,\"payList\":[{\"id\":2,\"payname\":\"银联\",\"isSelect\":\"1\"}]}", PreOrderInfo.class);
        // The controller is built directly on the open page with this list, bypassing the page's
        // own rows.
        new PayController(page, offWhitelist).startPay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(MixSDK)当前充值方式未开通，请尝试其他充值方式", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void paymentTaskMapsTheAnswerStates() {
        List<String> got = new ArrayList<>();
        // Seven answers: wrappers with states OK, 0 and 1, JSON strings with states OK and 2, a
        // non-JSON string, and a thrown SdkException. Per the expected list, state 1 reports its
        // errcMsg, the state 2 string and the exception give the transfer error, and the rest
        // count as success.
        for (final Object answer : new Object[]{wrapper("OK"), wrapper("0"), wrapper("1"), "{\"state\":\"OK\"}",
                "{\"state\":\"2\"}", "not json", new SdkException(0, "io")}) {
            new PaymentTask(game, new RequestCallBack() {
                public void onPreExecute() {
                }

                // Runs as PaymentTask's background step; throwing here sends the task down its
                // failure path instead of returning a result.
                public Object doInBackground() throws SdkException {
                    if (answer instanceof SdkException) {
                        throw (SdkException) answer;
                    }
                    return answer;
                }

                public void onSuccess(String errcode, Object result) {
                    got.add("success");
                }

                public void onError(String errMsg, Object result) {
                    got.add(errMsg);
                }
            }).execute();
            // Each task is awaited before the next starts, so the list order matches the answers'
            // order although the tasks run asynchronously.
            int size = got.size();
            Wait.until(() -> got.size() > size);
        }
        assertEquals("[success, success, refused, success, (MixSDK)数据传输异常，支付失败, success, (MixSDK)数据传输异常，支付失败]", got.toString());
    }

    private static ResultWrapper<?> wrapper(String state) {
        // Every wrapper carries errcMsg "refused", but only state 1 surfaces it in the expected
        // list.
        return new Gson().fromJson("{\"state\":\"" + state + "\",\"errcMsg\":\"refused\"}", ResultWrapper.class);
    }
}
