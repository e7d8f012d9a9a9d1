/*
 * Takes a login from the user's input to the SDK's success or cancel callback. Each public login
 * method builds a task and a callback that saves the account locally, then passes both to
 * startLoginTask. startLoginTask shows a waiting dialog, runs the task after a two-second delay
 * and, on success, requests an auth token. After that, each step calls the next one from its
 * callback, in a fixed order: the market dialog, the auth-status check, a pending cancellation
 * request, the real-name query, optional phone binding or verification dialogs, and completeLogin.
 * The cancel button, the delayed handler and the task callback share the cancelled and pendingTask
 * fields, so a cancel made before the task reports success stops the chain.
 */
package com.norlatro.layout.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.task.BoxTokenLoginTask;
import com.norlatro.layout.task.PasswordLoginTask;
import com.norlatro.layout.task.LoginTask;
import com.norlatro.layout.task.CancelRegistrationTask;
import com.norlatro.layout.task.AdvertLoader;
import com.norlatro.layout.task.RefreshTokenLoginTask;
import com.norlatro.layout.request.RealNameTask;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.dialog.vaptcha.VaptchaDialog;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.manager.LoginCallbackManager;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.AccountUtils;
import com.norlatro.layout.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录流程编排器
 * 职责：发起登录任务，并处理登录成功后的后续流程（客服→认证状态→注销申请→隐私→实名→完成）
 */
public class LoginFlow {

    /**
     * Current advert loader, or null when none is active; showAdvert replaces it and
     * releaseAdvertLoader frees it.
     */
    private AdvertLoader advertLoader;
    /**
     * Task started by the delayed handler; the cancel button and the next handler run cancel it
     * and clear it.
     */
    private LoginTask pendingTask;
    /**
     * The cancel button sets this and each startLoginTask call resets it; the delayed handler and
     * the task's success branch return early while it is true.
     */
    private boolean cancelled = false;

    /**
     * 拉取广告图并展示到指定 Dialog
     *
     * @param dialog 承载广告展示的弹窗
     */
    public void showAdvert(final VaptchaDialog dialog) {
        // 释放之前的实例
        releaseAdvertLoader();
        // The loader is built from the dialog's base context, so it lives no longer than the
        // dialog's owner needs it.
        advertLoader = new AdvertLoader(dialog.getBaseContext());
        // Only result 1 hands the object to the dialog, cast to AdvertInfo; any other result
        // leaves the dialog unchanged. The trailing 3 is passed to loadAdvert as is.
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object object) {
                if (result == 1) {
                    dialog.showAdvert((AdvertInfo) object);
                }
            }
        }, 3);
    }

    /**
     * 释放广告加载器
     */
    public void releaseAdvertLoader() {
        // A second call does nothing because the field is nulled right after release.
        if (advertLoader != null) {
            advertLoader.release();
            advertLoader = null;
        }
    }

    /**
     * 密码登录
     *
     * @param context  上下文
     * @param account  账号
     * @param password 密码
     */
    public void loginWithPassword(Context context, String account, String password) {
        // Hiding the keyboard is best effort: any exception is swallowed so validation and login
        // still run. It uses the given Activity's decor view, else the SDK login activity's, else
        // skips.
        try {
            if (context instanceof Activity) {
                ViewUtils.hideSoftInput(context, ((Activity) context).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null) {
                ViewUtils.hideSoftInput(context, MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception e) {
            // ignore
        }

        // Both checks run before any dialog or task starts; TextUtils.isEmpty treats null and ""
        // alike, and each case only shows a toast and returns.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }

        // verifyToken and scene are null on a first attempt; startLoginTask fills them only when
        // it retries itself after the verify dialog.
        startLoginTask(context, account, new PasswordLoginTask(context, account, password),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        // Runs only on success and receives the KEY_CHANNEL user from
                        // startLoginTask. It stores a copy with the typed account and password,
                        // the current time and login type 1.
                        UserInfo userInfo = (UserInfo) object;
                        AccountStore store = new AccountStore(context);
                        UserInfo dbLoginInfo = new UserInfo(userInfo, false);
                        dbLoginInfo.setAccount(account);
                        dbLoginInfo.setPassword(password);
                        // The time is milliseconds since the epoch, stored as a decimal string.
                        dbLoginInfo.setLastLoginTime(System.currentTimeMillis() + "");
                        dbLoginInfo.setLoginType(1);
                        store.saveUser(dbLoginInfo);
                        // The store is closed right after the single save; a new one is opened on
                        // each login.
                        store.close();
                    }
                }, null, null);
    }

    /**
     * refreshtoken登录
     *
     * @param context        上下文
     * @param uid            未使用
     * @param refreshToken   refreshtoken
     * @param token          登录凭证
     * @param afterLoginInfo 账号
     * @param loginType      登录类型，为 0 时记为 4
     */
    public void loginWithRefreshToken(Context context, String uid, String refreshToken,
                                      String token, String afterLoginInfo, int loginType) {
        // The refresh token is put into the session before the task runs; completeLogin later sets
        // it back to null.
        SessionManager.setRefreshToken(refreshToken);
        startLoginTask(context, afterLoginInfo, new RefreshTokenLoginTask(context, token, afterLoginInfo),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        UserInfo userInfo = (UserInfo) object;
                        AccountStore store = new AccountStore(context);
                        UserInfo dbLoginInfo = new UserInfo(userInfo, false);
                        dbLoginInfo.setAccount(afterLoginInfo);
                        // A loginType of 0 is stored as 4; any other value, for example 2, is
                        // stored unchanged.
                        if (loginType != 0) {
                            dbLoginInfo.setLoginType(loginType);
                        } else {
                            dbLoginInfo.setLoginType(4);
                        }
                        dbLoginInfo.setLastLoginTime(System.currentTimeMillis() + "");
                        // Saved through saveTokenUser rather than saveUser, and no password is
                        // recorded for this kind of login.
                        store.saveTokenUser(dbLoginInfo);
                        store.close();
                    }
                }, null, null);
    }

    /**
     * 一键登录
     *
     * @param context   上下文
     * @param boxToken  一键登录token
     * @param phone     手机号
     */
    public void loginWithBoxToken(Context context, String boxToken, String phone) {
        // The phone number serves as the account: it is shown in the waiting dialog and stored on
        // the saved user.
        startLoginTask(context, phone, new BoxTokenLoginTask(context, boxToken, phone),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        UserInfo userInfo = (UserInfo) object;
                        AccountStore store = new AccountStore(context);
                        UserInfo dbLoginInfo = new UserInfo(userInfo, false);
                        dbLoginInfo.setAccount(phone);
                        // Stores the one-click token and login type 3 next to the phone number.
                        dbLoginInfo.setBoxToken(boxToken);
                        dbLoginInfo.setLastLoginTime(System.currentTimeMillis() + "");
                        dbLoginInfo.setLoginType(3);
                        store.saveUser(dbLoginInfo);
                        store.close();
                    }
                }, null, null);
    }

    /**
     * 统一的登录任务启动入口
     */
    private void startLoginTask(final Context context, final String account, final LoginTask loginTask,
                                 final ActionCallBack callback, final String verifyToken, final String scene) {
        // The cancel button sets cancelled before anything else, so a handler or task callback
        // that runs later returns without acting. It then cancels the running task, clears auth
        // state and dialogs, and logs the session out.
        View.OnClickListener onCancel = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 标记取消并释放当前登录任务
                cancelled = true;
                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }
                DialogHelper.getInstance().dismissLoading();
                AuthManager.getInstance().clearCache();
                AuthManager.getInstance().clearToken();
                DialogHelper.getInstance().dismissLoginDialog();
                SessionManager.logout(context);
            }
        };
        // The helper is reset before the waiting dialog is shown, so the isShowing checks below
        // refer to this dialog.
        DialogHelper.getInstance().reset();
        DialogHelper.getInstance().showWaiting(context, account, onCancel);

        // Resetting the flag here means a cancel from an earlier attempt does not block this one.
        cancelled = false;
        // A Handler built with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If the user cancelled, or the waiting dialog was closed during the delay, the
                // task is never started.
                if (cancelled || !DialogHelper.getInstance().isShowing()) return;
                // 释放上一个登录任务
                if (pendingTask != null) {
                    pendingTask.cancel();
                    pendingTask = null;
                }
                // On a retry after verification the same LoginTask object is executed again, now
                // with the verify token and scene.
                pendingTask = loginTask;
                pendingTask.execute(new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        // Result 1 means success; any other result goes to the failure branch
                        // below.
                        if (result == 1) {
                            if (cancelled || !DialogHelper.getInstance().isShowing()) return;
                            // A successful payload must be a HashMap; any other object ends the
                            // flow through notifyLoginCancelled.
                            if (object instanceof HashMap) {
                                HashMap<String, UserInfo> infos = (HashMap<String, UserInfo>) object;
                                UserInfo userInfo = infos.get("KEY_CHANNEL");
                                UserInfo userInfo1 = infos.get("KEY_JUHE");
                                if (userInfo != null) {
                                    // The force-bind flag is true only when the channel user's
                                    // forceBindPhone is "1"; handleRealNameVerification reads it
                                    // later.
                                    SessionManager.getInstance().setForceBindPhoneByLogin("1".equals(userInfo.getForceBindPhone()));
                                }
                                // The save callback runs before the token request, so the account
                                // is stored locally even if a later step cancels.
                                callback.onActionResult(1, userInfo);
                                final UserInfo loginUser = new UserInfo(userInfo, false);
                                loginUser.setAccount(account);
                                // The KEY_JUHE entry is converted into the second user, which
                                // completeLogin keeps in the session and buildLoginUser may
                                // return.
                                final UserInfo juheLoginUser = UserInfo.getUserInfoByJH(userInfo1);
                                // 验证authToken
                                AuthManager.getInstance().requestToken(context, loginUser.getUserName(),
                                        loginUser.getAccessToken(), new ActionCallBack() {
                                            @Override
                                            public void onActionResult(int result, Object object) {
                                                // The token request's result is not checked; the
                                                // chain continues whatever it reports.
                                                showServiceCenterThenProceed(context, loginUser, juheLoginUser);
                                            }
                                        });
                            } else {
                                notifyLoginCancelled();
                            }
                        } else {
                            // A failure whose inLimit is "1" opens the verify dialog. When that
                            // dialog returns 1, its string token and the session scene restart the
                            // whole wait-and-run cycle with the same task and callback. When it
                            // returns anything else, or the failure has no limit flag, the flow
                            // ends in handleLoginFailure.
                            if (object instanceof ResultWrapper && "1".equals(((ResultWrapper) object).getInLimit())) {
                                DialogHelper.getInstance().showVerifyDialog(context, new ActionCallBack() {
                                    @Override
                                    public void onActionResult(int result, Object object) {
                                        if (1 == result) {
                                            String token = (String) object;
                                            startLoginTask(context, account, loginTask, callback, token,
                                                    SessionManager.getInstance().getScene());
                                        } else {
                                            handleLoginFailure(context, account);
                                        }
                                    }
                                }, false);
                            } else {
                                handleLoginFailure(context, account);
                            }
                        }
                    }
                }, verifyToken, scene);
            }
        };
        // The task starts after 2000 ms; during this window the cancel button can stop it before
        // it runs.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 显示服务中心，然后继续登录后流程
     */
    private void showServiceCenterThenProceed(final Context context, final UserInfo loginUser, final UserInfo juheLoginUser) {
        ServiceCenterBean serviceCenterBean = ServiceCenterManager.getInstance().getServiceCenterBean();
        // The market dialog appears only when both flags equal 1; a null bean or any other flag
        // value goes straight to the notice check.
        if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1
                && serviceCenterBean.getKefuMarketLoginJumpShow() == 1) {
            // The loading dialog is hidden while the market dialog shows and shown again when it
            // closes, so the chain resumes only after the user dismisses it.
            DialogHelper.getInstance().dismissLoading();
            DialogHelper.getInstance().showMarketDialog(context, "login", loginUser.getUserName(), "0", "0")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DialogHelper.getInstance().showLoading(context, "加载中...");
                            checkNoticeThenProceed(context, loginUser, juheLoginUser);
                        }
                    });
        } else {
            checkNoticeThenProceed(context, loginUser, juheLoginUser);
        }
    }

    /**
     * 检查认证状态，然后继续登录后流程
     */
    private void checkNoticeThenProceed(final Context context, final UserInfo user, final UserInfo juheUser) {
        AuthManager.getInstance().checkAuthStatus(context, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object object) {
                // Result 1 ends the flow here once loading is hidden; neither the success nor the
                // cancel callback fires on this path. Any other result continues.
                if (result == 1) {
                    DialogHelper.getInstance().dismissLoading();
                    return;
                }

                checkCancellationAndPrivacy(context, user, juheUser);
            }
        });
    }

    /**
     * 注销申请检查 → 隐私协议检查 → 实名认证检查
     */
    private void checkCancellationAndPrivacy(final Context context, final UserInfo user, final UserInfo juheUser) {
        // Loading is dismissed first because each following branch may open its own dialog.
        DialogHelper.getInstance().dismissLoading();

        // 注销申请检测
        if ("1".equals(user.getCancellationStatus())) {
            // A cancellation status of "1" shows a confirm dialog and returns; the flow continues
            // only from its buttons. Confirming runs CancelRegistrationTask with the user name and
            // access token; declining ends in handleLoginFailure.
            DialogHelper.getInstance().showCancelConfirm(context, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.getInstance().showLoading(context, "正在撤销你的注销申请");
                    new CancelRegistrationTask(context).cancel(new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object object) {
                            DialogHelper.getInstance().dismissLoading();
                            if (result == 1) {
                                // After a successful revocation this follows the same privacy
                                // branch as the code below, and both sides lead to
                                // checkRealNameRequired.
                                DialogHelper.getInstance().dismissPrompt();
                                // 重新检测隐私协议
                                if (!"1".equals(user.getAgreePrivacy())) {
                                    proceedToLogin(context, user, juheUser);
                                } else {
                                    checkRealNameRequired(context, user, juheUser);
                                }
                            } else {
                                // On failure the task's String message is toasted if there is one,
                                // else a default text; the prompt stays open, so the user can
                                // confirm again or decline.
                                if (object != null && object instanceof String) {
                                    ToastUtils.show(String.valueOf(object));
                                } else {
                                    ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                                }
                            }
                        }
                    }, user.getUserName(), user.getAccessToken());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.getInstance().dismissPrompt();
                    // The account, not the user name, is passed as handleLoginFailure's userName
                    // argument.
                    handleLoginFailure(context, user.getAccount());
                }
            });
            return;
        }

        // Both branches reach checkRealNameRequired, because proceedToLogin calls it directly.
        if (!"1".equals(user.getAgreePrivacy())) {
            proceedToLogin(context, user, juheUser);
        } else {
            checkRealNameRequired(context, user, juheUser);
        }
    }

    /**
     * 未同意隐私协议时的处理，进入实名认证检查
     */
    private void proceedToLogin(final Context context, final UserInfo user, final UserInfo juheUser) {
        // Calls the next step directly, so the privacy value does not change what happens next.
        checkRealNameRequired(context, user, juheUser);
    }

    /**
     * 处理实名认证结果
     */
    private void handleRealNameVerification(RealNameVerifiedInfo authInfo, Context context,
                                             UserInfo loginUser, UserInfo juheLoginUser) {
        // An IsIdVerified of "1" or "2" counts as verified. Verified users with a required binding
        // get verifyPhoneBinding, otherwise they complete at once. Unverified users get
        // bindPhoneThenRealName when binding is required, else verifyRealName. When
        // isLoginBeforeCheck is true, completeLogin(false) runs first so the success callback
        // fires before the dialog, and the dialog then gets loginReported = true.
        if ("1".equals(authInfo.getIsIdVerified()) || "2".equals(authInfo.getIsIdVerified())) {
            // Binding is required only when the force flag is set and the user has no binding
            // phone.
            if (SessionManager.getInstance().isForceBindPhoneByLogin()
                    && TextUtils.isEmpty(loginUser.getBindingPhone())) {
                if (SessionManager.isLoginBeforeCheck()) {
                    completeLogin(context, loginUser, juheLoginUser, false);
                    verifyPhoneBinding(context, loginUser, juheLoginUser, true);
                } else {
                    verifyPhoneBinding(context, loginUser, juheLoginUser, false);
                }
            } else {
                // Nothing is left to check, so this completes with hasVerifyStep true and
                // onLoginFinished runs inside completeLogin.
                completeLogin(context, loginUser, juheLoginUser, true);
            }
        } else {
            if (SessionManager.getInstance().isForceBindPhoneByLogin()
                    && TextUtils.isEmpty(loginUser.getBindingPhone())) {
                if (SessionManager.isLoginBeforeCheck()) {
                    completeLogin(context, loginUser, juheLoginUser, false);
                    bindPhoneThenRealName(context, loginUser, juheLoginUser, true);
                } else {
                    bindPhoneThenRealName(context, loginUser, juheLoginUser, false);
                }
            } else {
                if (SessionManager.isLoginBeforeCheck()) {
                    completeLogin(context, loginUser, juheLoginUser, false);
                    verifyRealName(context, loginUser, juheLoginUser, true);
                } else {
                    verifyRealName(context, loginUser, juheLoginUser, false);
                }
            }
        }
    }

    /**
     * 验证手机绑定
     */
    private void verifyPhoneBinding(final Context context, final UserInfo user,
                                     final UserInfo juheUser, final boolean loginReported) {
        // With loginReported true, success has already been reported: result 1 only runs
        // onLoginFinished, and any other result logs the account out. With it false, result 1
        // completes the login and any other result cancels.
        DialogHelper.getInstance().showUserDialog(context, user, false,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        if (loginReported) {
                            if (1 == result) {
                                onLoginFinished(context);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == result) {
                                completeLogin(context, user, juheUser, true);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * 绑定手机，结果为 12 时转入实名认证
     */
    private void bindPhoneThenRealName(final Context context, final UserInfo user,
                                       final UserInfo juheUser, final boolean loginReported) {
        // Result 12 moves to the real-name dialog with the same loginReported value, so a user can
        // bind and then verify. Result 1 finishes, and any other result logs out or cancels,
        // depending on loginReported.
        DialogHelper.getInstance().showBindDialog(context, 1,
                user.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        if (loginReported) {
                            if (result == 1) {
                                onLoginFinished(context);
                            } else if (result == 12) {
                                verifyRealName(context, user, juheUser, true);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == result) {
                                completeLogin(context, user, juheUser, true);
                            } else if (result == 12) {
                                verifyRealName(context, user, juheUser, false);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * 实名认证
     */
    private void verifyRealName(final Context context, final UserInfo user,
                                 final UserInfo juheUser, final boolean loginReported) {
        // Follows the same pattern as verifyPhoneBinding: once success is reported, a failure logs
        // out; before that, a failure cancels the login.
        DialogHelper.getInstance().showRealNameDialog(context, true, 1,
                user.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        if (loginReported) {
                            if (result == 1) {
                                onLoginFinished(context);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == result) {
                                completeLogin(context, user, juheUser, true);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * 检查实名认证是否需要
     */
    private void checkRealNameRequired(final Context context, final UserInfo user, final UserInfo juheUser) {
        // When real-name is not required, the login completes at once with hasVerifyStep true.
        // Otherwise the user name is queried, and any reply that is not a RealNameVerifiedInfo,
        // null included, cancels the login.
        if (SessionManager.isRealNameRequired()) {
            DialogHelper.getInstance().showLoading(context, "加载中...");
            new RealNameTask(context).query(new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object object) {
                    // Loading is dismissed before branching, because every branch either opens a
                    // dialog or ends the flow.
                    DialogHelper.getInstance().dismissLoading();
                    if (object instanceof RealNameVerifiedInfo && object != null) {
                        handleRealNameVerification((RealNameVerifiedInfo) object, context, user, juheUser);
                    } else {
                        notifyLoginCancelled();
                    }
                }
            }, user.getUserName());
        } else {
            completeLogin(context, user, juheUser, true);
        }
    }

    /**
     * 完成登录，保存会话数据并通知成功
     */
    private void completeLogin(Context context, UserInfo loginInfo, UserInfo juheLoginInfo, boolean hasVerifyStep) {
        // The steps run in order. First the refresh token set by loginWithRefreshToken is cleared.
        // Next the saved account is compared with the new one, and only then overwritten.
        DialogHelper.getInstance().dismissLoading();

        SessionManager.setRefreshToken(null);
        // Bind info is cleared only when the account changes: a stored "acct1" followed by a login
        // as "acct2" clears it, while logging in as "acct1" again keeps it.
        if (!loginInfo.getAccount().equals(PreferenceHelper.getInstance(context).loadKey(PreferenceHelper.KEY_ACCOUNT))) {
            AccountUtils.setBindInfo(context, null);
        }
        PreferenceHelper.getInstance(context).saveKey(PreferenceHelper.KEY_ACCOUNT, loginInfo.getAccount());
        PreferenceHelper.getInstance(context).saveBooleanKey(PreferenceHelper.KEY_AUTO_LOGIN, true);
        // The session keeps a copy of the channel user; the second user is stored only when one
        // was built.
        SessionManager.setUserInfo(new UserInfo(loginInfo, false));
        if (juheLoginInfo != null) {
            SessionManager.setJhUserInfo(juheLoginInfo);
        }
        // A false value means the caller is still showing a bind or verification dialog, and that
        // dialog runs onLoginFinished when it succeeds.
        if (hasVerifyStep) {
            onLoginFinished(context);
        }

        // The success callback fires on both hasVerifyStep paths, but only if one is registered.
        if (LoginCallbackManager.getInstance().getLoginCallback() != null) {
            UserInfo user = buildLoginUser(loginInfo, juheLoginInfo);
            LoginCallbackManager.getInstance().getLoginCallback().onLoginSuccess(user);
        }
    }

    /**
     * 构建回调用户信息
     */
    private UserInfo buildLoginUser(UserInfo loginInfo, UserInfo juheLoginInfo) {
        // The returned user carries only the user name, the token and, when present, the H5 speed
        // config. When IS_JH is true these come from the second user, which must then be non-null.
        UserInfo user = new UserInfo();
        if (SdkConstants.IS_JH) {
            user.setUserName(juheLoginInfo.getUserName());
            user.setToken(juheLoginInfo.getToken());
            if (juheLoginInfo.getH5SpeedConfig() != null) {
                user.setH5SpeedConfig(juheLoginInfo.getH5SpeedConfig());
            }
        } else {
            user.setUserName(loginInfo.getUserName());
            user.setToken(loginInfo.getToken());
        }
        return user;
    }

    /**
     * 通知登录取消
     */
    private void notifyLoginCancelled() {
        // Loading is hidden whether or not a callback is registered to hear about the cancel.
        DialogHelper.getInstance().dismissLoading();
        if (LoginCallbackManager.getInstance().getLoginCallback() != null) {
            LoginCallbackManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * 处理登录失败（统一入口）
     */
    private void handleLoginFailure(Context context, String userName) {
        // Loading is hidden first; the session is then told about the failure with an empty third
        // argument.
        DialogHelper.getInstance().dismissLoading();
        SessionManager.notifyLoginFailure(context, userName, "");
    }

    /**
     * 登录完成后的后续操作：展示悬浮窗、公告等
     */
    private void onLoginFinished(final Context context) {
        // On API 23 or later, with a target SDK of 23 or later, the float window appears only if
        // overlay permission is granted, and any exception is printed and ignored. Otherwise it is
        // shown without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (Settings.canDrawOverlays(context)) {
                    FloatWindowManager.getInstance().showFloatWindow(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatWindowManager.getInstance().showFloatWindow(context);
        }

        // Notices are shown only when the session list is non-null and non-empty.
        ArrayList<NoticeInfo> noticeInfos = SessionManager.getNotices();
        if (noticeInfos != null && noticeInfos.size() > 0) {
            DialogHelper.getInstance().showNotices(context, noticeInfos);
        }
        // The login report is sent with a null callback, so its result is not used here.
        AuthManager.getInstance().reportLogin(context, null);

        // The real-name timer check is scheduled only when real-name verification is required.
        if (SessionManager.isRealNameRequired()) {
            SystemTimerReceiver.checkRealName(context);
        }
    }
}
