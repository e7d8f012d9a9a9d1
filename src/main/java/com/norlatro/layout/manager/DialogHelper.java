package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.pudding.resloader.ReflectResource;

/**
 * SDK 弹框的创建与关闭
 */
public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();
    private Dialog privacyDialog;

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * 个人信息保护指引: 同意回调 1, 不同意回调 2.
     */
    public void showPrivacyDialog(Activity activity, final ActionCallBack callBack) {
        ReflectResource res = ReflectResource.getInstance(activity);
        View view = res.getLayoutView("ouni_dialog_auth_personal_info_guide");
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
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
        privacyDialog = dialog;
        dialog.show();
    }

    public boolean isDialogShowing() {
        // TODO J6 J7 J10 J18: the login, pay, exit and service dialogs count too
        return privacyDialog != null && privacyDialog.isShowing();
    }

    public void dismissAll() {
        // TODO J6 J7 J10 J18: dismiss the login, pay, exit and service dialogs too
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    public boolean isLoginShowing() {
        // TODO J6 login dialog
        return false;
    }

    public void showPayPage(Activity activity, PayOrderInfo payOrderInfo, ActionCallBack callBack) {
        // TODO J7 pay page
    }

    public void closePayPage() {
        // TODO J7 pay page
    }

    public void showMarketDialog(Context context, String scene, String userName, String level, String amount) {
        // TODO J18 service-market dialog
    }

    public void showExitDialog(Context context) {
        // TODO J10 exit dialog
    }
}
