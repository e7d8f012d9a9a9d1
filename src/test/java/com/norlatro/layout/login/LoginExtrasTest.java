/*
 * Covers the login paths beyond a plain password login, each against the local SdkServer after
 * AccountTestCase's start. They are phone login with an SMS code, real name and a notice, the
 * register dialog's code limit, register then bind phone then real name, a pending account
 * cancellation, the captcha after wrong passwords and before register, and one-key login. SMS
 * codes and captcha tokens are read back from the server's printed lines through lastPrinted. The
 * captcha is passed by calling the web view's JavaScript bridge directly. loginSettings changes
 * the server's behaviour and reloads the init answer, so a test calls it before game.login.
 */
package com.norlatro.layout.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.vaptcha.LoginDialog;
import com.norlatro.layout.dialog.vaptcha.RegisterDialog;
import com.norlatro.layout.dialog.vaptcha.VaptchaDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.request.VerifyRequest;
import com.norlatro.layout.widget.TimeTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SdkServer;

/** The rest of the login: SMS code, captcha, real name, bind phone, cancellation revoke and notices. */
public class LoginExtrasTest extends AccountTestCase {

    /** The last value printed after the prefix, e.g. "SMS 13800138000: " or "captcha token ". */
    private String lastPrinted(String prefix) {
        // Quotes the prefix so its colon and spaces match literally, and captures the word
        // characters after it. The loop keeps the last match, so a second SMS to the same phone
        // yields the newer code; null means the prefix never appeared. Calling printed also moves
        // pending game output into unity.
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(\\w+)").matcher(printed());
        String value = null;
        while (m.find()) {
            value = m.group(1);
        }
        return value;
    }

    private static void type(Dialog dialog, String id, String text) {
        ((EditText) Wait.view(dialog, id)).setText(text);
    }

    private static Dialog latest(Class<? extends Dialog> type) {
        // Waits for the newest dialog to be of that type and showing, because the previous dialog
        // can still be the newest while the next one opens.
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void passCaptcha(Dialog captcha, String token) throws Exception {
        // Takes the object registered as vaptchaInterface on the captcha's web view and invokes
        // its signal method with a pass message carrying the token, as the captcha page would.
        // setAccessible lets the reflective call through even if that class is not public. The
        // token is pasted into the JSON unescaped; tokens from lastPrinted are word characters
        // only.
        Object bridge = shadowOf((android.webkit.WebView) Wait.view(captcha, "mixsdk_vaptcha_web")).getJavascriptInterface("vaptchaInterface");
        java.lang.reflect.Method signal = bridge.getClass().getMethod("signal", String.class);
        signal.setAccessible(true);
        signal.invoke(bridge, "{\"signal\":\"pass\",\"data\":\"" + token + "\"}");
    }

    @Test
    public void phoneRegisterWithSmsCodeThenRealNameGives111AndTheNotice() {
        loginSettings("realname,notice");
        game.login();
        LoginDialog login = loginDialog();
        TimeTextView getCode = (TimeTextView) Wait.view(login, "mixsdk_login_tv_get_code");
        // With no phone number the click only toasts, and idling lets the toast post.
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(MixSDK)请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, "mixsdk_login_et_phone", "13800138000");
        getCode.performClick();
        // Once a code is sent, the button counts down from 60s and stays disabled until the
        // countdown ends.
        Wait.until(() -> lastPrinted("SMS 13800138000: ") != null);
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        // The licence box is ticked before submitting; the wrong code is refused with a toast and
        // the dialog stays.
        type(login, "mixsdk_login_et_code", "000000");
        type(login, "mixsdk_login_et_phone_pwd", "abc123");
        Wait.view(login, "mixsdk_login_cb_licence").performClick();
        Wait.view(login, "mixsdk_login_tv_phone_go").performClick();
        Wait.until(() -> "(MixSDK)验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server printed for that phone passes and leads to the real-name dialog that
        // loginSettings turned on.
        type(login, "mixsdk_login_et_code", lastPrinted("SMS 13800138000: "));
        Wait.view(login, "mixsdk_login_tv_phone_go").performClick();

        Dialog realName = latest(RealNameDialog.class);
        type(realName, "mixsdk_real_name_et_name", "张三");
        // This ID number is refused locally with a toast; the one differing only in its last digit
        // is accepted.
        type(realName, "mixsdk_real_name_et_id", "110101199003074478");
        Wait.view(realName, "mixsdk_real_name_tv_confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(MixSDK)请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(realName, "mixsdk_real_name_et_id", "110101199003074477");
        Wait.view(realName, "mixsdk_real_name_tv_confirm").performClick();
        waitFor("{\"code\":111");
        // The account is nested as a JSON string inside the message to the game, hence the escaped
        // quotes.
        assertTrue(unity.toString().contains("\\\"account\\\":\\\"13800138000\\\""));

        // The notice from loginSettings follows the login result and closes with its close button.
        Dialog notice = Wait.dialog();
        assertEquals("公告", ((TextView) Wait.view(notice, "mixsdk_notice_tv_title")).getText().toString());
        Wait.view(notice, "mixsdk_notice_tv_close").performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aRefusedCodeForTheRegisterDialogIsOnlyToasted() {
        // Each send uses a fresh RegisterFlow and dialog, so the refusal of the second code within
        // the minute cannot come from the first dialog's state.
        new RegisterFlow(new RegisterDialog(game)).sendVerifyCode("13800138001");
        Wait.until(() -> lastPrinted("SMS 13800138001: ") != null);
        // a second code within the minute is refused
        new RegisterFlow(new RegisterDialog(game)).sendVerifyCode("13800138001");
        Wait.until(() -> "(MixSDK)验证码发送过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerThenBindPhoneThenRealNameGives111() {
        // Both real name and bind phone are turned on, and bind phone comes first.
        loginSettings("realname,bindphone");
        game.login();
        Wait.view(loginDialog(), "mixsdk_login_tv_register").performClick();
        Dialog register = Wait.dialog();
        type(register, "mixsdk_register_et_account", "player11");
        type(register, "mixsdk_register_et_password", "abc123");
        Wait.view(register, "mixsdk_register_cb_license").performClick();
        Wait.view(register, "mixsdk_register_tv_register").performClick();
        // Registering closes the register dialog, and the confirm button on the account info
        // dialog that follows continues the login.
        Wait.until(() -> !register.isShowing());
        Wait.view(Wait.dialog(), "mixsdk_account_info_tv_confirm").performClick();

        // The bind phone dialog takes the code the server printed for that phone.
        Dialog bind = latest(BindPhoneDialog.class);
        type(bind, "mixsdk_bind_phone_et_account", "13900139000");
        Wait.view(bind, "mixsdk_bind_phone_tv_get_code").performClick();
        Wait.until(() -> lastPrinted("SMS 13900139000: ") != null);
        type(bind, "mixsdk_bind_phone_et_code", lastPrinted("SMS 13900139000: "));
        Wait.view(bind, "mixsdk_bind_phone_tv_confirm").performClick();

        // Real name comes last, then code 111 carries the registered account, not the phone.
        Dialog realName = latest(RealNameDialog.class);
        type(realName, "mixsdk_real_name_et_name", "李四");
        type(realName, "mixsdk_real_name_et_id", "110101199003074477");
        Wait.view(realName, "mixsdk_real_name_tv_confirm").performClick();
        waitFor("{\"code\":111");
        assertTrue(unity.toString().contains("\\\"account\\\":\\\"player11\\\""));
    }

    @Test
    public void aPendingCancellationIsRevokedOrTheLoginQuits() throws Exception {
        // Marks player12 as pending cancellation, so each login of it asks to quit or revoke.
        loginSettings("cancel:player12");
        serverCall("register", "player12", "abc123");
        game.login();
        typeAndLogin(loginDialog(), "player12", "abc123");
        afterTheWait();
        // Quit drops the login and shows the login dialog again.
        Wait.view(Wait.dialog(), "mixsdk_cancel_confirm_tv_quit").performClick();
        Wait.until(() -> DialogHelper.getInstance().isLoginShowing());
        assertFalse(MixSDK.isLogin());

        // Logging in again with revoke completes the login with code 111.
        typeAndLogin(loginDialog(), "player12", "abc123");
        afterTheWait();
        Wait.view(Wait.dialog(), "mixsdk_cancel_confirm_tv_revoke").performClick();
        waitFor("{\"code\":111");
    }

    @Test
    public void threeWrongPasswordsAskForTheCaptchaWhoseTokenServesOnce() throws Exception {
        serverCall("register", "player13", "abc123");
        game.login();
        // Each wrong password is refused with the same toast, and the login dialog returns for the
        // next try.
        for (int i = 0; i < 3; i++) {
            typeAndLogin(loginDialog(), "player13", "bad111");
            afterTheWait();
            assertEquals("(MixSDK)账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        typeAndLogin(loginDialog(), "player13", "abc123");
        // After the third failure the right password needs a captcha, so only the two-second wait
        // runs here; the captcha dialog must appear before afterTheWait can see the dialogs close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Dialog captcha = latest(VaptchaDialog.class);
        Wait.until(() -> lastPrinted("captcha token ") != null);
        String token = lastPrinted("captcha token ");
        // Passing the captcha closes its dialog and the login goes on to code 111.
        passCaptcha(captcha, token);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());
        afterTheWait();
        waitFor("{\"code\":111");

        List<Object> answers = new ArrayList<>();
        // Verifying the same token again is refused with code 2, because the server accepts a
        // token only once.
        new VerifyRequest(game).verify((code, value) -> answers.add(code + " " + value), token, "01");
        Wait.until(() -> !answers.isEmpty());
        assertEquals("[2 (MixSDK)手势验证失败，请重试]", answers.toString());
    }

    @Test
    public void aCaptchaBeforeRegisterIsCheckedOnTheServer() throws Exception {
        // Turns on a captcha before register, so submitting the register form opens the captcha
        // first.
        loginSettings("regcaptcha");
        game.login();
        Wait.view(loginDialog(), "mixsdk_login_tv_register").performClick();
        Dialog register = Wait.dialog();
        type(register, "mixsdk_register_et_account", "player14");
        type(register, "mixsdk_register_et_password", "abc123");
        Wait.view(register, "mixsdk_register_cb_license").performClick();
        Wait.view(register, "mixsdk_register_tv_register").performClick();
        Dialog captcha = latest(VaptchaDialog.class);
        Wait.until(() -> lastPrinted("captcha token ") != null);
        passCaptcha(captcha, lastPrinted("captcha token "));
        // The 100 ms idle lets the account info dialog be posted after the captcha and progress
        // dialogs close.
        Wait.until(() -> !captcha.isShowing() && !DialogHelper.getInstance().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Wait.until(() -> Wait.view(ShadowDialog.getLatestDialog(), "mixsdk_account_info_tv_confirm") != null);
        Wait.view(ShadowDialog.getLatestDialog(), "mixsdk_account_info_tv_confirm").performClick();
        waitFor("{\"code\":111");
    }

    @Test
    public void oneKeyLoginTakesTheCarriersTokenOnce() {
        // The server issues a one-key token tied to this phone; the first login with it succeeds
        // as that phone's account.
        String boxToken = SdkServer.issueBoxToken("13700137000");
        new LoginFlow().loginWithBoxToken(game, boxToken, "13700137000");
        afterTheWait();
        Wait.until(MixSDK::isLogin);
        assertEquals("13700137000", MixSDK.getUserInfo().getAccount());

        // After logout the same token is refused with a toast and no login.
        MixSDK.logoutAccount();
        new LoginFlow().loginWithBoxToken(game, boxToken, "13700137000");
        afterTheWait();
        assertEquals("(MixSDK)一键登录失败，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MixSDK.isLogin());
    }
}
