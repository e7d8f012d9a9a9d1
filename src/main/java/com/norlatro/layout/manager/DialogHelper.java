/*
 * A single shared instance that builds, shows and closes the SDK's dialogs, with one field per
 * dialog kind. Most show methods first close the earlier dialog of the same kind, and dismissAll
 * can then reach every tracked one. Simple dialogs are inflated from named layouts through
 * ReflectResource and wrapped by plainDialog; the others are dedicated dialog classes. Results go
 * back through ActionCallBack codes, or for login cancel and exit through the callbacks held in
 * LoginCallbackManager. The pay page is an Activity rather than a dialog: showPayPage leaves the
 * order and callback here for the getters, and setPayPage records the open page so that
 * closePayPage and isDialogShowing can see it.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.ConnectServiceDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.vaptcha.LoginDialog;
import com.norlatro.layout.dialog.vaptcha.RegisterDialog;
import com.norlatro.layout.dialog.vaptcha.VaptchaDialog;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * SDK 弹框的创建与关闭
 */
public class DialogHelper {
    /**
     * Eagerly created, so every caller shares the fields below, and a dialog stays referenced here
     * until it is replaced.
     */
    private static final DialogHelper instance = new DialogHelper();
    private Dialog privacyDialog;
    private LoginDialog loginDialog;
    private RegisterDialog registerDialog;
    /** 登录等待与加载中共用的进度框 */
    private Dialog progressDialog;
    private Dialog accountInfoDialog;
    private Dialog exitDialog;
    private VaptchaDialog vaptchaDialog;
    /** 注销申请的撤销提示 */
    private Dialog promptDialog;
    private BindPhoneDialog bindPhoneDialog;
    private RealNameDialog realNameDialog;
    private Dialog noticeDialog;
    private ConnectServiceDialog connectServiceDialog;
    private MsgInputDialog msgInputDialog;
    /**
     * payOrder and payCallBack are written only by showPayPage and read back through the getters;
     * payPage is set by setPayPage and cleared by closePayPage.
     */
    private PayOrderInfo payOrder;
    private ActionCallBack payCallBack;
    private Activity payPage;
    private SelectBottomSheetDialog selectPhotoDialog;

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * Wraps an already inflated view in a dialog with no title bar; with cancelable false the back
     * key cannot close it, so only the view's own buttons can.
     */
    private static Dialog plainDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Skips dialogs that were never created or are already hidden, so each dismiss method can be
     * called any number of times.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Also null-safe, so isDialogShowing can test fields whose dialog was never created.
     */
    private static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 个人信息保护指引: 同意回调 1, 不同意回调 2.
     */
    public void showPrivacyDialog(Activity activity, final ActionCallBack callBack) {
        ReflectResource res = ReflectResource.getInstance(activity);
        View view = res.getLayoutView("ouni_dialog_auth_personal_info_guide");
        // Not cancelable, so the user must press one of the two buttons; each button dismisses the
        // dialog before calling back.
        final Dialog dialog = plainDialog(activity, view, false);
        ((TextView) res.getWidgetView(view, "ouni_auth_personal_Info_guide_tv_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onActionResult(1, null);
            }
        });
        ((TextView) res.getWidgetView(view, "ouni_auth_personal_Info_guide_tv_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onActionResult(2, null);
            }
        });
        // Stored only so that isDialogShowing and dismissAll can reach it.
        privacyDialog = dialog;
        dialog.show();
    }

    public boolean isDialogShowing() {
        // A non-null payPage alone makes this true, even with no dialog on screen;
        // selectPhotoDialog and the dialog from show(Context) are not checked.
        return payPage != null || isShowing(privacyDialog) || isShowing(loginDialog) || isShowing(registerDialog)
                || isShowing(progressDialog) || isShowing(accountInfoDialog) || isShowing(exitDialog)
                || isShowing(vaptchaDialog) || isShowing(promptDialog) || isShowing(bindPhoneDialog)
                || isShowing(realNameDialog) || isShowing(noticeDialog) || isShowing(connectServiceDialog) || isShowing(msgInputDialog);
    }

    /**
     * Closes the pay page first, then every tracked dialog, with reset covering login, register
     * and progress. It uses dismiss, not cancel, so the bind-phone cancel listener does not run
     * and its callback gets no 2 from here.
     */
    public void dismissAll() {
        closePayPage();
        dismiss(privacyDialog);
        reset();
        dismiss(accountInfoDialog);
        dismiss(exitDialog);
        dismissVaptchaDialog();
        dismissPrompt();
        dismissBindPhoneDialog();
        dismiss(realNameDialog);
        dismiss(noticeDialog);
        dismissConnectServiceDialog();
        dismissMsgInputDialog();
    }

    public boolean isLoginShowing() {
        return isShowing(loginDialog);
    }

    public void showLoginDialog(Context context, String account) {
        // The old login dialog is closed before its field is overwritten; otherwise it would stay
        // on screen with nothing pointing to it.
        dismissLoginDialog();
        loginDialog = new LoginDialog(context, account);
        loginDialog.show();
    }

    public void dismissLoginDialog() {
        dismiss(loginDialog);
    }

    public void showRegisterDialog(Context context) {
        // Same replace-after-close step as the login dialog.
        dismissRegisterDialog();
        registerDialog = new RegisterDialog(context);
        registerDialog.show();
    }

    public void dismissRegisterDialog() {
        dismiss(registerDialog);
    }

    /** 关闭登录框, 注册框和进度框 */
    public void reset() {
        dismissLoginDialog();
        dismissRegisterDialog();
        dismissLoading();
    }

    /** 结束登录流程: 关闭登录侧弹框, 回调登录取消 */
    public void closeLoginFlow() {
        // The dialogs close before the game hears onLoginCancel, which is sent only if a login
        // callback has been registered.
        reset();
        if (LoginCallbackManager.getInstance().getLoginCallback() != null) {
            LoginCallbackManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * One progress dialog is shared, so any earlier one is closed first. The cancel button is
     * visible only when a listener is given, and the dialog can be closed with the back key only
     * when there is none. For example, showWaiting(ctx, "abc", l) shows "abc，正在登录..." with a
     * button that runs l, and back does nothing. showLoading(ctx, msg) hides the button and lets
     * back close the dialog.
     */
    private Dialog showProgress(Context context, String msg, View.OnClickListener onCancel) {
        dismissLoading();
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_dialog_progress");
        ((TextView) res.getWidgetView(view, "mixsdk_progress_tv_msg")).setText(msg);
        View cancel = res.getWidgetView(view, "mixsdk_progress_tv_cancel");
        cancel.setVisibility(onCancel != null ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(onCancel);
        progressDialog = plainDialog(context, view, onCancel == null);
        progressDialog.show();
        return progressDialog;
    }

    /** 正在登录某账号, 可取消 */
    public void showWaiting(Context context, String account, View.OnClickListener onCancel) {
        showProgress(context, account + "，正在登录...", onCancel);
    }

    public Dialog showLoading(Context context, String msg) {
        return showProgress(context, msg, null);
    }

    public void dismissLoading() {
        dismiss(progressDialog);
    }

    /** 进度框是否还在 (登录未被取消) */
    public boolean isShowing() {
        return isShowing(progressDialog);
    }

    /** 注册成功后展示账号和密码, 确认即关闭 */
    public Dialog showAccountInfoDialog(Context context, String account, String password) {
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_dialog_account_info");
        ((TextView) res.getWidgetView(view, "mixsdk_account_info_tv_account")).setText(account);
        ((TextView) res.getWidgetView(view, "mixsdk_account_info_tv_password")).setText(password);
        final Dialog dialog = plainDialog(context, view, false);
        res.getWidgetView(view, "mixsdk_account_info_tv_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        accountInfoDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** 手势验证; needVerify 时由服务器校验后回调 1, 否则回调 1 与 token; 关闭或失败回调 3 */
    public void showVerifyDialog(Context context, ActionCallBack callBack, boolean needVerify) {
        // Any earlier verify dialog is closed before the new one replaces the field.
        dismissVaptchaDialog();
        vaptchaDialog = new VaptchaDialog(context, callBack, needVerify);
        vaptchaDialog.show();
    }

    public void dismissVaptchaDialog() {
        dismiss(vaptchaDialog);
    }

    /** 账号在注销申请中: 撤销或退出 */
    public void showCancelConfirm(Context context, View.OnClickListener revoke, View.OnClickListener quit) {
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_dialog_cancel_confirm");
        res.getWidgetView(view, "mixsdk_cancel_confirm_tv_revoke").setOnClickListener(revoke);
        res.getWidgetView(view, "mixsdk_cancel_confirm_tv_quit").setOnClickListener(quit);
        promptDialog = plainDialog(context, view, false);
        promptDialog.show();
    }

    public void dismissPrompt() {
        dismiss(promptDialog);
    }

    /** 给登录的账号绑定手机: 成功回调 1, 返回回调 2 */
    public void showUserDialog(Context context, UserInfo userInfo, boolean flag, final ActionCallBack callBack) {
        dismissBindPhoneDialog();
        bindPhoneDialog = new BindPhoneDialog(context, userInfo, flag, callBack);
        // A back-key cancel becomes result 2, which is why callBack is final: the anonymous
        // listener captures it.
        bindPhoneDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onActionResult(2, null);
            }
        });
        bindPhoneDialog.show();
    }

    /** 给未实名的账号绑定手机: 成功回调 12 (接着实名), 返回回调 2 */
    public void showBindDialog(Context context, int type, String userName, final ActionCallBack callBack) {
        // The UserInfo carries only the name, which is used both as its first argument and as the
        // account.
        UserInfo userInfo = new UserInfo(userName, null);
        userInfo.setAccount(userName);
        showUserDialog(context, userInfo, true, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // Result 1 becomes 12 and every other code passes through unchanged; for example a
                // back-key cancel still arrives as 2.
                callBack.onActionResult(result == 1 ? 12 : result, data);
            }
        });
    }

    public void dismissBindPhoneDialog() {
        dismiss(bindPhoneDialog);
    }

    /** 实名认证: 提交成功回调 1, 关闭回调 2 */
    public void showRealNameDialog(Context context, boolean flag, int type, String userName, ActionCallBack callBack) {
        // Any earlier real-name dialog is closed first; only userName and callBack reach the
        // dialog.
        dismiss(realNameDialog);
        realNameDialog = new RealNameDialog(context, userName, callBack);
        realNameDialog.show();
    }

    /** 依次展示公告, 关闭一条显示下一条 */
    public void showNotices(final Context context, final ArrayList<NoticeInfo> notices) {
        // Each call first closes the notice on screen, so an empty list only closes and returns.
        // The close button calls this again with a copy of the remaining items. With three notices
        // the chain shows the first, then the second and then the third, and the last close passes
        // an empty list, which just dismisses. Because the dialog is cancelable, the back key ends
        // the chain without showing the rest.
        dismiss(noticeDialog);
        if (notices.isEmpty()) {
            return;
        }
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_dialog_notice");
        ((TextView) res.getWidgetView(view, "mixsdk_notice_tv_title")).setText(notices.get(0).getTitle());
        ((TextView) res.getWidgetView(view, "mixsdk_notice_tv_content")).setText(notices.get(0).getContent());
        res.getWidgetView(view, "mixsdk_notice_tv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotices(context, new ArrayList<>(notices.subList(1, notices.size())));
            }
        });
        noticeDialog = plainDialog(context, view, true);
        noticeDialog.show();
    }

    /** 打开支付页; 它的结果经 callBack 回来 */
    public void showPayPage(Activity activity, PayOrderInfo payOrderInfo, ActionCallBack callBack) {
        // The order and callback are stored before the page starts so that the page can read them
        // through the getters.
        payOrder = payOrderInfo;
        payCallBack = callBack;
        activity.startActivity(new Intent(activity, PayCenter$TransPluginActivity.class));
    }

    public PayOrderInfo getPayOrder() {
        return payOrder;
    }

    public ActionCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayPage(Activity page) {
        payPage = page;
    }

    public void closePayPage() {
        // The field is cleared before finishing, so isDialogShowing turns false at once; finish is
        // skipped if the page is already finishing.
        Activity page = payPage;
        payPage = null;
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    /** 网页选图: 拍照或相册, 每个请求回调一次 */
    public void showSelectPhoto(Activity activity, boolean flag, SelectBottomSheetDialog.SelectPhoto selectPhoto) {
        // Any earlier photo chooser is closed before the new one replaces the field.
        dismiss(selectPhotoDialog);
        selectPhotoDialog = new SelectBottomSheetDialog(activity, selectPhoto);
        selectPhotoDialog.show();
    }

    /** 客服推广 (场景 login, reg, recharge, roleUpgrade, float); 返回已显示的弹框 */
    public Dialog showMarketDialog(Context context, String scene, String userName, String level, String amount) {
        // Closes the earlier promotion dialog before replacing it; the returned dialog is already
        // showing.
        dismissConnectServiceDialog();
        connectServiceDialog = new ConnectServiceDialog(context, scene, userName, level, amount);
        connectServiceDialog.show();
        return connectServiceDialog;
    }

    public void dismissConnectServiceDialog() {
        dismiss(connectServiceDialog);
    }

    /** 单行输入: 合法的输入交给 callBack 后关闭 */
    public void showMsgInputDialog(Context context, String defaultText, String hint, int maxLength, int inputType, MsgInputDialog.MsgCallBack callBack) {
        // Replaces any earlier input dialog after closing it.
        dismissMsgInputDialog();
        msgInputDialog = new MsgInputDialog(context, defaultText, hint, maxLength, inputType, callBack);
        msgInputDialog.show();
    }

    public void dismissMsgInputDialog() {
        dismiss(msgInputDialog);
    }

    /** 退出确认: 确认回调游戏的退出, 取消关闭 */
    public void showExitDialog(Context context) {
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_dialog_exit");
        // Cancelable, so the back key also closes it without calling onExit.
        final Dialog dialog = plainDialog(context, view, true);
        res.getWidgetView(view, "mixsdk_exit_tv_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onExit runs, which happens only if an exit callback is
                // registered.
                dialog.dismiss();
                if (LoginCallbackManager.getInstance().getExitCallBack() != null) {
                    LoginCallbackManager.getInstance().getExitCallBack().onExit();
                }
            }
        });
        res.getWidgetView(view, "mixsdk_exit_tv_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitDialog = dialog;
        dialog.show();
    }

    /** 福利发放状态说明 */
    public void show(Context context) {
        // Builds a throwaway dialog that is never stored, so dismissAll and isDialogShowing do not
        // know about it; the padding is in pixels.
        TextView text = new TextView(context);
        text.setPadding(40, 40, 40, 40);
        text.setText("待发放：申请已通过，等待领取\n发放中：正在发放到角色\n发放成功：已发放到角色\n发放失败：发放未成功，请联系客服");
        plainDialog(context, text, true).show();
    }
}
