/*
 * Checks the basic account flows the game drives through FastUnityContext: password login,
 * register, wrong passwords, closing or cancelling the login, logout, auto-login with saved
 * tokens, a blocked account and exit. Results reach the game as JSON codes collected in unity, and
 * waitFor polls that text. The last tests use PasswordLoginTask, AccountStore and FormValidator
 * directly, with no dialogs. A test that expects no result checks that GameHost.unity() is empty.
 */
package com.norlatro.layout.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.dranolix.gamesdk.Wait;
import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.GameHost;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.dialog.vaptcha.RegisterDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.task.PasswordLoginTask;
import com.norlatro.layout.util.FormValidator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/** Login and register, logout and exit: the game's calls on FastUnityContext after unityInitFast. */
public class LoginTest extends AccountTestCase {

    @Test
    public void passwordLoginGives111WithTheAccountAndKeepsIt() throws Exception {
        // AccountStore keeps the last user with the password as typed, which auto-login relies on.
        passwordLogin("player01", "abc123");
        assertTrue(unity.toString().contains("\\\"account\\\":\\\"player01\\\""));
        assertTrue(MixSDK.isLogin());
        UserInfo saved = new AccountStore(game).getLastUser();
        assertEquals("player01", saved.getAccount());
        assertEquals("abc123", saved.getPassword());
    }

    @Test
    public void registerNeedsTheLicenceThenShowsTheAccountAndLogsIn() {
        // Clicking register without the licence ticked only toasts and keeps the dialog open.
        game.login();
        Wait.view(loginDialog(), "mixsdk_login_tv_register").performClick();
        Dialog register = Wait.dialog();
        assertTrue(register instanceof RegisterDialog);
        ((EditText) Wait.view(register, "mixsdk_register_et_account")).setText("player02");
        ((EditText) Wait.view(register, "mixsdk_register_et_password")).setText("abc123");
        Wait.view(register, "mixsdk_register_tv_register").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(MixSDK)请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());

        // With the licence ticked, register closes the dialog, shows the new account, and
        // confirming it logs in with code 111.
        Wait.view(register, "mixsdk_register_cb_license").performClick();
        Wait.view(register, "mixsdk_register_tv_register").performClick();
        Wait.until(() -> !register.isShowing());
        Dialog info = Wait.dialog();
        assertEquals("player02", ((android.widget.TextView) Wait.view(info, "mixsdk_account_info_tv_account")).getText().toString());
        Wait.view(info, "mixsdk_account_info_tv_confirm").performClick();
        waitFor("{\"code\":111");
        assertTrue(unity.toString().contains("\\\"account\\\":\\\"player02\\\""));
        assertFalse(DialogHelper.getInstance().isLoginShowing());
    }

    @Test
    public void registerRefusesBadAndTakenAccounts() throws Exception {
        // The check methods return an empty string when valid and a message otherwise. Accounts
        // are refused with a leading digit, with three characters or with a hyphen; passwords are
        // refused with an underscore or with 17 characters.
        assertEquals("", FormValidator.checkAccount("player_01"));
        assertFalse(FormValidator.checkAccount("1player").isEmpty());
        assertFalse(FormValidator.checkAccount("abc").isEmpty());
        assertFalse(FormValidator.checkAccount("player-01").isEmpty());
        assertEquals("", FormValidator.checkPassword("abc123"));
        assertFalse(FormValidator.checkPassword("abc_123").isEmpty());
        assertFalse(FormValidator.checkPassword("abc12345678901234").isEmpty());

        // The account is registered on the server first, so the dialog's register is refused as
        // taken, the dialog stays, no progress dialog remains and the game gets nothing.
        serverCall("register", "player03", "abc123");
        game.login();
        Wait.view(loginDialog(), "mixsdk_login_tv_register").performClick();
        Dialog register = Wait.dialog();
        ((EditText) Wait.view(register, "mixsdk_register_et_account")).setText("player03");
        ((EditText) Wait.view(register, "mixsdk_register_et_password")).setText("xyz789");
        Wait.view(register, "mixsdk_register_cb_license").performClick();
        Wait.view(register, "mixsdk_register_tv_register").performClick();
        Wait.until(() -> "(MixSDK)该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isShowing());
        assertFalse(DialogHelper.getInstance().isShowing());
        assertEquals("", GameHost.unity());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheDialogComesBackWithTheAccount() throws Exception {
        serverCall("register", "player04", "abc123");
        game.login();
        // A wrong password brings the login dialog back with the account filled in and sends
        // nothing to the game.
        typeAndLogin(loginDialog(), "player04", "abc124");
        afterTheWait();
        assertEquals("(MixSDK)账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("player04", ((EditText) Wait.view(loginDialog(), "mixsdk_login_et_account")).getText().toString());
        assertFalse(MixSDK.isLogin());
        assertEquals("", GameHost.unity());
    }

    @Test
    public void closingTheLoginDialogGives112() {
        game.login();
        // The close button ends the login with code 112.
        Wait.view(loginDialog(), "mixsdk_login_iv_close").performClick();
        waitFor("{\"code\":112");
        assertFalse(DialogHelper.getInstance().isLoginShowing());
    }

    @Test
    public void cancellingTheWaitGoesBackToTheLoginDialogWithNoResult() throws Exception {
        serverCall("register", "player05", "abc123");
        game.login();
        typeAndLogin(loginDialog(), "player05", "abc123");
        Dialog waiting = Wait.dialog();
        // Cancelling the progress dialog, then running past the two-second wait, leaves the login
        // dialog showing with no login and no result.
        Wait.view(waiting, "mixsdk_progress_tv_cancel").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(DialogHelper.getInstance().isLoginShowing());
        assertFalse(waiting.isShowing());
        assertFalse(MixSDK.isLogin());
        assertEquals("", GameHost.unity());
    }

    @Test
    public void logoutGives161AndEndsTheSession() throws Exception {
        passwordLogin("player06", "abc123");
        // Logout answers code 161 and clears the user info.
        game.logout();
        waitFor("{\"code\":161");
        assertFalse(MixSDK.isLogin());
        assertNull(MixSDK.getUserInfo());
    }

    @Test
    public void autoLoginUsesTheSavedTokensUntilTheyAreReplaced() throws Exception {
        passwordLogin("player07", "abc123");
        String firstToken = new AccountStore(game).getLastUser().getToken();
        game.logout();
        // Clearing unity stops waitFor from matching the first login's 111.
        unity.setLength(0);
        // With saved tokens, login shows no dialog, and each login replaces the saved token while
        // keeping the password.
        game.login();
        assertFalse(DialogHelper.getInstance().isLoginShowing());
        afterTheWait();
        waitFor("{\"code\":111");
        UserInfo saved = new AccountStore(game).getLastUser();
        assertFalse(firstToken.equals(saved.getToken()));
        assertEquals("abc123", saved.getPassword());

        // A login elsewhere replaces the token pair: the saved one is refused.
        game.logout();
        // A login made straight on the server replaces the token pair, so the saved token is
        // refused with a toast and the login dialog shows the account.
        serverCall("login", "player07", "abc123");
        unity.setLength(0);
        game.login();
        afterTheWait();
        assertEquals("(MixSDK)登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("player07", ((EditText) Wait.view(loginDialog(), "mixsdk_login_et_account")).getText().toString());
        assertFalse(unity.append(GameHost.unity()).toString().contains("111"));
    }

    @Test
    public void aBlockedAccountStopsAfterTheStateCheck() throws Exception {
        serverCall("register", "player08", "abc123");
        // The blocked ID is checked after the password succeeds; the login stops with a toast and
        // nothing reaches the game.
        SdkServer.block("nl10001");
        game.login();
        typeAndLogin(loginDialog(), "player08", "abc123");
        afterTheWait();
        Wait.until(() -> "(MixSDK)该账号已被封禁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MixSDK.isLogin());
        assertEquals("", GameHost.unity());
    }

    @Test
    public void exitConfirmFinishesTheGameAndCancelStays() {
        // Cancel only closes the exit dialog; confirm finishes the activity once the main looper
        // runs.
        game.exit();
        Dialog exit = Wait.dialog();
        Wait.view(exit, "mixsdk_exit_tv_cancel").performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        game.exit();
        Wait.view(Wait.dialog(), "mixsdk_exit_tv_confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginTaskAnswersAgainAfterCancel() {
        // The first run is cancelled, yet the same task runs again; only the second answers, with
        // code 2, because nobody01 was never registered.
        PasswordLoginTask task = new PasswordLoginTask(game, "nobody01", "abc123");
        List<Integer> codes = new ArrayList<>();
        task.execute((code, value) -> codes.add(code), null, null);
        task.cancel();
        task.execute((code, value) -> codes.add(code), null, null);
        Wait.until(() -> !codes.isEmpty());
        assertEquals("[2]", codes.toString());
    }

    @Test
    public void accountStoreKeepsTheNewestFirstOncePerAccount() {
        // saveTokenUser updates alpha01's token, keeps its saved password and moves it to the
        // front, with one entry for each account.
        AccountStore store = new AccountStore(game);
        store.saveUser(user("alpha01", "pw1", "t1"));
        store.saveUser(user("beta01", "pw2", "t2"));
        store.saveTokenUser(user("alpha01", null, "t3"));
        // The store is closed before a new one reads it back, so the reading store sees what was
        // written.
        store.close();
        List<UserInfo> users = new AccountStore(game).getUsers();
        assertEquals(2, users.size());
        assertEquals("alpha01", users.get(0).getAccount());
        assertEquals("t3", users.get(0).getToken());
        assertEquals("pw1", users.get(0).getPassword());
        assertEquals("beta01", users.get(1).getAccount());
    }

    private static UserInfo user(String account, String password, String token) {
        // The first argument is built as u plus the account, with the token second.
        UserInfo user = new UserInfo("u" + account, token);
        user.setAccount(account);
        user.setPassword(password);
        return user;
    }
}
