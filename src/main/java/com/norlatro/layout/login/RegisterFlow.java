/*
 * Registers a new account from a login or register dialog, then carries the new user through the
 * rest of the login. register validates the form and may require a verify dialog; submitRegister
 * sends the request, saves the account and requests a token. The flow then continues through
 * proceedAfterRegister, checkRealName, queryRealNameInfo and handleRealNameResult, which ends
 * either in finishLogin or in a bind or real-name dialog. The login callback hears either
 * onLoginSuccess or onLoginCancel. The instance holds the host and at most one pending SMS-code
 * request and one pending registration request; session and dialog state live in the
 * SessionManager and DialogHelper singletons.
 */
package com.norlatro.layout.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.request.RegisterTask;
import com.norlatro.layout.request.SendCodeRequest;
import com.norlatro.layout.request.RealNameTask;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.dialog.vaptcha.LoginDialog;
import com.norlatro.layout.dialog.vaptcha.RegisterDialog;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.LoginCallbackManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.AccountUtils;
import com.norlatro.layout.util.FormValidator;
import com.norlatro.layout.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterFlow {

    /**
     * Gives the context and content view used by every step. Its runtime type also picks the form:
     * a LoginDialog host registers by phone number plus code. A RegisterDialog host gets a
     * credentials dialog after registering.
     */
    private BaseLoginView host;
    /**
     * At most one code request is live: sendVerifyCode cancels the previous one before starting
     * another, and cancelSmsCode drops it.
     */
    private SendCodeRequest smsCodeTask;
    /**
     * Replaced in submitRegister after cancelling any earlier request, so a repeated tap leaves
     * only the newest registration running.
     */
    private RegisterTask registerTask;

    public RegisterFlow(BaseLoginView host) {
        this.host = host;
    }

    /**
     * 发送验证码
     * @param account 手机号
     */
    public void sendVerifyCode(String account) {
        // Hides the keyboard using the host's decor view when its context is an Activity, else the
        // login activity's decor view, else the host's content view. Exceptions are swallowed so
        // that a keyboard problem never stops the code request.
        try {
            if (host.getBaseContext() instanceof Activity) {
                ViewUtils.hideSoftInput(host.getBaseContext(), ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    ViewUtils.hideSoftInput(host.getBaseContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    ViewUtils.hideSoftInput(host.getBaseContext(), host.mContentView);
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(account)) {
            // 提示用户输入手机号
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if (!FormValidator.isPhoneNumber(account)) {
            // 手机号格式不对
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // The countdown starts before the request goes out; the callback below stops it again on
        // failure, so the send button is locked only while a send may still succeed.
        if (host instanceof LoginDialog) {
            ((LoginDialog)host).startCountDown();
        }

        //发送验证码
        if (smsCodeTask != null) {
            // Cancelling the older request keeps its late callback from stopping the countdown
            // that belongs to the new request.
            smsCodeTask.cancel();
            smsCodeTask = null;
        }

        smsCodeTask = new SendCodeRequest(host.getBaseContext());
        smsCodeTask.sendCode(account, false, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // Only result 1 counts as success; any other code ends the countdown early so the
                // user can ask for a new code.
                if (result != 1 && host instanceof LoginDialog) {
                    // 获取验证码失败，结束倒计时
                    ((LoginDialog)host).stopCountDown();
                }
            }
        });
    }

    /**
     * Stops a pending code request without touching the countdown, which only the host or the
     * failure callback ends.
     */
    public void cancelSmsCode() {
        if (smsCodeTask != null) {
            smsCodeTask.cancel();
            smsCodeTask = null;
        }
    }

    /**
     * 注册
     * @param account 账号或手机号
     * @param password 密码
     * @param verificationCode 验证码
     * @param isLicenseChecked 是否已同意用户协议和隐私政策
     */
    public void register(String account, String password, String verificationCode, boolean isLicenseChecked) {
        try {
            if (host.getBaseContext() instanceof Activity) {
                ViewUtils.hideSoftInput(host.getBaseContext(), ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    ViewUtils.hideSoftInput(host.getBaseContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    ViewUtils.hideSoftInput(host.getBaseContext(), host.mContentView);
                }
            }
        } catch (Exception e) {
        }

        // The agreement check comes before any field check, so an unticked box is reported even
        // when the fields are empty or wrong.
        if (!isLicenseChecked) {
            // 未同意用户协议和隐私政策
            ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }

        // A LoginDialog host needs a valid phone number and a non-empty code. Any other host only
        // validates the account name, and its code is never checked. checkAccount and
        // checkPassword return a message to show, and an empty result means the value is valid.
        if (host instanceof LoginDialog) {
            if (TextUtils.isEmpty(account)) {
                // 提示用户输入手机号
                ToastUtils.show("(MixSDK)请输入手机号");
                return;
            }

            if (!FormValidator.isPhoneNumber(account)) {
                // 手机号格式不对
                ToastUtils.show("(MixSDK)请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(verificationCode)) {
                // 提示用户输入验证码
                ToastUtils.show("(MixSDK)请输入验证码");
                return;
            }
        } else {
            String accountMsg = FormValidator.checkAccount(account);
            if (!TextUtils.isEmpty(accountMsg)) {
                ToastUtils.show(accountMsg);
                return;
            }
        }

        String msg = FormValidator.checkPassword(password);
        if (!TextUtils.isEmpty(msg)) {
            // 密码不合法
            ToastUtils.show(msg);
            return;
        }
        // When the session's verification status is "1", registration waits for a verify dialog;
        // only result 1 goes on, and any other result drops the attempt without a message.
        if ("1".equals(SessionManager.getInstance().getVerificationStatus())) {
            DialogHelper.getInstance().showVerifyDialog(host.getBaseContext(), new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object data) {
                    if (1 == result) {
                        // 认证成功
                        host.mContentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitRegister(account, password, verificationCode);
                            }
                        }, 100);
                    }
                }
            }, true);
        } else {
            submitRegister(account, password, verificationCode);
        }
    }

    private void submitRegister(String account, String password, String verificationCode) {
        // The loading dialog cannot be cancelled by the user. It is closed on failure below or by
        // a later step such as finishLogin, notifyLoginCancel or the bind and real-name dialogs.
        DialogHelper.getInstance().showLoading(host.getBaseContext(), "注册中...").setCancelable(false);

        if (registerTask != null) {
            registerTask.cancel();
            registerTask = null;
        }
        registerTask = new RegisterTask(host.getBaseContext());
        registerTask.register(account, password, verificationCode, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (1 == result) {//成功
                    // On success the data must be a HashMap with the channel user under
                    // "KEY_CHANNEL" and the aggregate user under "KEY_JUHE". A non-map result, or
                    // a map without the channel user, is treated as a cancelled login.
                    if (data != null && data instanceof HashMap) {
                        HashMap hashMap = (HashMap) data;
                        final UserInfo userInfo = (UserInfo) hashMap.get("KEY_CHANNEL");
                        final UserInfo juheUserInfo = (UserInfo) hashMap.get("KEY_JUHE");

                        if (userInfo != null) {
                            // The force-bind flag is stored in the session before the null check;
                            // handleRealNameResult later reads it for users whose identity is not
                            // verified.
                            SessionManager.getInstance().setForceBindPhoneByRegister(
                                    "1".equals(userInfo.getForceBindPhone()));
                        }

                        // 注册成功，进入登录流程
                        AccountStore mAccountStore = new AccountStore(host.getBaseContext());
                        if (userInfo == null) {
                            notifyLoginCancel();
                            return;
                        }

                        // The stored copy keeps the account and password as typed, a last-login
                        // time as a millisecond string, and login type 1.
                        final UserInfo accountInfo = new UserInfo(userInfo,
                                false);
                        accountInfo.setAccount(account);
                        accountInfo.setPassword(password);
                        accountInfo.setLastLoginTime(
                                System.currentTimeMillis() + "");
                        accountInfo.setLoginType(1);
                        mAccountStore.saveUser(accountInfo);
                        mAccountStore.close();
                        final UserInfo clientJuheUserInfo = UserInfo.getUserInfoByJH(juheUserInfo);
                        //生成令牌
                        AuthManager.getInstance().requestToken(host.getBaseContext(), accountInfo.getUserName(), accountInfo.getAccessToken(), new ActionCallBack() {
                            @Override
                            public void onActionResult(int result, Object data) {
                                if (host instanceof RegisterDialog) {
                                    DialogHelper.getInstance().dismissLoading();
                                    DialogHelper.getInstance().dismissRegisterDialog();
                                    showAccountDialog(accountInfo, clientJuheUserInfo);
                                } else {
                                    DialogHelper.getInstance().dismissLoginDialog();
                                    proceedAfterRegister(accountInfo, clientJuheUserInfo);
                                }
                            }
                        });

                    } else {
                        notifyLoginCancel();
                    }
                } else {
                    DialogHelper.getInstance().dismissLoading();
                }
            }
        });
    }

    private void showAccountDialog(final UserInfo accountInfo, final UserInfo juheUserInfo) {
        // The flow resumes from the dismiss listener, so nothing after registration runs until the
        // user closes the credentials dialog.
        DialogHelper.getInstance().showAccountInfoDialog(host.getBaseContext(), accountInfo.getAccount(), accountInfo.getPassword())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        proceedAfterRegister(accountInfo, juheUserInfo);
                    }
                });
    }

    private void proceedAfterRegister(final UserInfo accountInfo, final UserInfo juheUserInfo) {
        final ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance().getServiceCenterBean();
        // The marketing dialog appears only when both service-center flags equal 1. On either
        // path, a missing, finishing or destroyed login activity ends the flow as a cancel instead
        // of opening more dialogs.
        if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1 && serviceCenterBean.getKefuMarketRegJumpShow() == 1) {
            DialogHelper.getInstance().showMarketDialog(host.getBaseContext(), "reg", accountInfo.getUserName(), "0", "0").setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Checked when the marketing dialog closes, because the login activity may
                    // have ended while it was showing.
                    if (MixSDK.getLoginActivity() == null || MixSDK.getLoginActivity().isFinishing() || MixSDK.getLoginActivity().isDestroyed()) {
                        notifyLoginCancel();
                        return;
                    }

                    checkRealName(accountInfo, juheUserInfo);
                }
            });
        } else {
            if (MixSDK.getLoginActivity() == null || MixSDK.getLoginActivity().isFinishing() || MixSDK.getLoginActivity().isDestroyed()) {
                notifyLoginCancel();
                return;
            }

            checkRealName(accountInfo, juheUserInfo);
        }
    }

    private void checkRealName(final UserInfo accountInfo, final UserInfo juheUserInfo) {
        DialogHelper.getInstance().showLoading(host.getBaseContext(), "加载中...");
        AuthManager.getInstance().checkAuthStatus(host.getBaseContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Result 1 from the auth-status check closes the whole login flow and skips the
                // real-name steps. Any other result goes on to the real-name query.
                if (resultCode == 1) {
                    DialogHelper.getInstance().closeLoginFlow();
                    return;
                }
                queryRealNameInfo(accountInfo,juheUserInfo);
            }
        });
    }

    private void handleRealNameResult(RealNameVerifiedInfo realNameVerifiedInfo, final Context context, final UserInfo accountInfo, final UserInfo juheUserInfo) {
        // A status of "1" or "2" counts as verified, and then only force-bind-by-login matters. No
        // bound phone opens the phone-binding dialog; otherwise login finishes at once. An
        // unverified user with force-bind-by-register gets the bind dialog when no phone is bound
        // and the real-name dialog otherwise. Without that flag the user gets the real-name
        // dialog.
        if ("1".equals(realNameVerifiedInfo.getIsIdVerified()) || "2".equals(realNameVerifiedInfo.getIsIdVerified())) {
            if (SessionManager.getInstance().isForceBindPhoneByLogin()) {
                // 需要绑定手机
                if (TextUtils.isEmpty(accountInfo.getBindingPhone())) {
                    // With isLoginBeforeCheck, success is reported first without completion, and
                    // the dialog gets completeFlow true. Otherwise the dialog decides whether
                    // finishLogin or a cancel follows.
                    if (SessionManager.isLoginBeforeCheck()) {
                        finishLogin(accountInfo,juheUserInfo,false);
                        showBindPhoneDialog(context, accountInfo, juheUserInfo, true);
                    } else {
                        showBindPhoneDialog(context, accountInfo, juheUserInfo,false);
                    }
                } else {
                    finishLogin(accountInfo,juheUserInfo,true);
                }
            } else {
                finishLogin(accountInfo,juheUserInfo,true);
            }
        } else if (SessionManager.getInstance().isForceBindPhoneByRegister()) {
            // 需要绑定手机
            if (TextUtils.isEmpty(accountInfo.getBindingPhone())) {
                if (SessionManager.isLoginBeforeCheck()) {
                    finishLogin(accountInfo,juheUserInfo,false);
                    showBindDialog(context, accountInfo, juheUserInfo,true);
                } else {
                    showBindDialog(context, accountInfo, juheUserInfo,false);
                }
            } else {
                if (SessionManager.isLoginBeforeCheck()) {
                    finishLogin(accountInfo,juheUserInfo,false);
                    showCheckDialog(context, accountInfo, juheUserInfo,true);
                } else {
                    showCheckDialog(context, accountInfo, juheUserInfo,false);
                }
            }
        } else {
            if (SessionManager.isLoginBeforeCheck()) {
                finishLogin(accountInfo,juheUserInfo,false);
                showCheckDialog(context, accountInfo, juheUserInfo,true);
            } else {
                showCheckDialog(context, accountInfo, juheUserInfo,false);
            }
        }
    }

    /**
     * Each dialog step first dismisses the loading, register and login dialogs. With completeFlow
     * true, login was already reported, so success runs only completeLogin and failure logs the
     * account out. With it false, success calls finishLogin with completion and failure reports a
     * cancel.
     */
    private void showBindPhoneDialog(final Context context, final UserInfo accountInfo, final UserInfo juheUserInfo,final boolean completeFlow) {
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        DialogHelper.getInstance().showUserDialog(context, accountInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (completeFlow){
                    if (1 == result) {
                        completeLogin();
                    } else {
                        MixSDK.logoutAccount();
                    }
                }else {
                    if (1 == result) {
                        finishLogin(accountInfo,juheUserInfo,true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void showBindDialog(final Context context, final UserInfo accountInfo, final UserInfo juheUserInfo,final boolean completeFlow) {
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        DialogHelper.getInstance().showBindDialog(context, 2, accountInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (completeFlow){
                    if (1 == result) {
                        completeLogin();
                    } else if (result == 12) {
                        showCheckDialog(context, accountInfo, juheUserInfo,true);
                    } else {
                        MixSDK.logoutAccount();
                    }
                }else {
                    if (1 == result) {
                        finishLogin(accountInfo,juheUserInfo,true);
                    } else if (result == 12) {
                        showCheckDialog(context, accountInfo, juheUserInfo,false);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void showCheckDialog(final Context context, final UserInfo accountInfo, final UserInfo juheUserInfo,final boolean completeFlow) {
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        DialogHelper.getInstance().showRealNameDialog(context, true, 5, accountInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (completeFlow){
                    if (1 == result) {
                        completeLogin();
                    } else {
                        MixSDK.logoutAccount();
                    }
                }else {
                    if (1 == result) {
                        finishLogin(accountInfo,juheUserInfo,true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    private void queryRealNameInfo(final UserInfo accountInfo, final UserInfo juheUserInfo) {
        // When real-name info is not required, login finishes at once with completion. Otherwise
        // the query is keyed by the user name. Only the type of the returned data is checked, not
        // the result code, and any data that is not a RealNameVerifiedInfo cancels the login.
        if (SessionManager.isRealNameRequired()) {
            DialogHelper.getInstance().showLoading(host.getBaseContext(), "加载中...");
            RealNameTask getRealNameTask = new RealNameTask(host.getBaseContext());
            getRealNameTask.query(new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object data) {
                    DialogHelper.getInstance().dismissLoading();
                    // 查询实名认证信息
                    if (data instanceof RealNameVerifiedInfo && data != null) {
                        RealNameVerifiedInfo realNameVerifiedInfo = (RealNameVerifiedInfo) data;
                        if (realNameVerifiedInfo != null) {
                            handleRealNameResult(realNameVerifiedInfo, RegisterFlow.this.host.getBaseContext(), accountInfo, juheUserInfo);
                        } else {
                            notifyLoginCancel();
                        }
                    } else {
                        notifyLoginCancel();
                    }
                }
            }, accountInfo.getUserName());
        } else {
            finishLogin(accountInfo,juheUserInfo,true);
        }
    }

    private void finishLogin(UserInfo accountInfo, UserInfo juheUserInfo,boolean completeFlow) {
        // Closes every dialog the flow may have opened before the user is stored and reported.
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        PreferenceHelper prefs = PreferenceHelper.getInstance(host.getBaseContext());
        String spAccount = prefs.loadKey(PreferenceHelper.KEY_ACCOUNT);
        //如果之前的账号和当前的不一样 清空sp中的绑定状态
        if (!(accountInfo.getAccount().equals(spAccount))) {
            AccountUtils.setBindInfo(host.getBaseContext(),null);
        }
        // Saves the account as the remembered one, turns on auto-login, and puts a fresh copy of
        // the user into the session, plus the aggregate user when present.
        PreferenceHelper.getInstance(host.getBaseContext()).saveKey(PreferenceHelper.KEY_ACCOUNT,accountInfo.getAccount());
        PreferenceHelper.getInstance(host.getBaseContext()).saveBooleanKey(PreferenceHelper.KEY_AUTO_LOGIN,true);
        SessionManager.setUserInfo(new UserInfo(accountInfo, false));
        if (null != juheUserInfo) {
            SessionManager.setJhUserInfo(juheUserInfo);
        }
        // completeLogin runs before the success callback, so the float window, notices and login
        // report are set up before the game hears of the login.
        if (completeFlow){
            completeLogin();
        }
        if (LoginCallbackManager.getInstance().getLoginCallback() != null) {
            UserInfo userInfo1 = buildLoginResult(accountInfo, juheUserInfo);
            LoginCallbackManager.getInstance().getLoginCallback().onLoginSuccess(userInfo1);
        }
    }

    /**
     * 构造返回给登录成功回调的 UserInfo
     *
     * @param channelUserInfo 渠道用户信息
     * @param juheUserInfo    聚合用户信息
     * @return 回调使用的用户信息
     **/
    private UserInfo buildLoginResult(UserInfo channelUserInfo, UserInfo juheUserInfo) {
        // IS_JH picks which identity the game receives: the aggregate user's name and token, plus
        // its H5 speed config when present, or the channel user's name and token. With IS_JH set,
        // juheUserInfo must be non-null.
        UserInfo userInfo = new UserInfo();
        if (SdkConstants.IS_JH) { //关闭渠道时返回聚合的用户名和token
            userInfo.setUserName(juheUserInfo.getUserName());
            userInfo.setToken(juheUserInfo.getToken());
            if (juheUserInfo.getH5SpeedConfig() != null) {
                userInfo.setH5SpeedConfig(juheUserInfo.getH5SpeedConfig());
            }
        } else {
            //没有关闭渠道时返回渠道的用户名和token
            userInfo.setUserName(channelUserInfo.getUserName());
            userInfo.setToken(channelUserInfo.getToken());
        }
        return userInfo;
    }

    private void popupInfo(Context context, final String info) {
        // Dismisses the same three dialogs as the other end states before the message is shown
        // through the session helper.
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        SessionManager.showInfo(context, info, "");
    }

    /**
     * 登录取消处理
     **/
    private void notifyLoginCancel() {
        // Closing all three dialogs leaves no loading or login window behind, and the game is told
        // of the cancel only if it has a login callback registered.
        DialogHelper.getInstance().dismissLoading();
        DialogHelper.getInstance().dismissRegisterDialog();
        DialogHelper.getInstance().dismissLoginDialog();
        if (LoginCallbackManager.getInstance().getLoginCallback() != null) {
            LoginCallbackManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * 完成登录
     **/
    private void completeLogin() {
        // Settings.canDrawOverlays exists only from API 23. When both the device and the app
        // target are at that level or higher, the float icon is shown only with overlay
        // permission, and any exception is printed instead of thrown. Otherwise the icon is shown
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && host.getBaseContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // 有悬浮窗权限时才显示浮标
            try {
                if (Settings.canDrawOverlays(host.getBaseContext())) {
                    FloatWindowManager.getInstance().showFloatWindow(host.getBaseContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatWindowManager.getInstance().showFloatWindow(host.getBaseContext());
        }

        //弹出公告
        ArrayList<NoticeInfo> list = SessionManager.getNotices();
        // Notices are shown only for a non-null, non-empty list.
        if (list != null && list.size() > 0) {
            DialogHelper.getInstance().showNotices(host.getBaseContext(), list);
        }
        // The login report passes no callback, so its outcome does not affect the flow.
        AuthManager.getInstance().reportLogin(host.getBaseContext(), null);

        // When real-name info is required, a timer-driven real-name check is started after the
        // login completes.
        if (SessionManager.isRealNameRequired()) {
            SystemTimerReceiver.checkRealName(host.getBaseContext());
        }
    }
}
