/*
 * Lets a user bind a phone number to the account in userInfo. It shows the account name, requests
 * a verification code for the typed number, then submits the number and the code. setup has to run
 * once mContentView exists: initView looks up the widgets there, and initCallBack builds the two
 * callbacks that sendCode and next pass to their requests. The dialog keeps at most one
 * SendCodeRequest and one BindPhoneRequest, so starting a new one cancels the previous one, and
 * detaching from the window cancels whatever is left. A successful bind dismisses the dialog
 * through DialogHelper and reports 1 to successCallback, and the cancel path reports 2.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.request.BindPhoneRequest;
import com.norlatro.layout.request.SendCodeRequest;
import com.norlatro.layout.util.FormValidator;
import com.norlatro.layout.widget.TimeTextView;

public class BindPhoneDialog extends BaseLoginView implements View.OnClickListener {
    /**
     * Supplies the account text shown in the dialog and the user name sent with both requests.
     * setup dereferences it, so it must not be null.
     */
    private UserInfo userInfo;
    private TimeTextView getCodeView;
    private TextView confirmButton;
    private TextView cancelButton;
    private EditText accountInput;
    private EditText codeInput;
    private SendCodeRequest sendCodeRequest;
    private ActionCallBack sendCodeCallback;
    /**
     * Passed unchanged to SendCodeRequest.sendCode and used nowhere else.
     */
    private boolean isBindRequired;
    private ActionCallBack bindCallback;
    /**
     * Null when the three-argument constructor is used, and then no outcome is reported to the
     * caller.
     */
    private ActionCallBack successCallback;
    private BindPhoneRequest bindRequest;

    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isBindRequired) {
        super(context);
        this.userInfo = userInfo;
        this.isBindRequired = isBindRequired;
    }

    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isBindRequired, ActionCallBack successCallback) {
        super(context);
        this.userInfo = userInfo;
        this.isBindRequired = isBindRequired;
        this.successCallback = successCallback;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_bind_phone");
    }

    @Override
    public void setup() {
        // initView must come first, because initListener attaches to the button fields that
        // initView assigns.
        this.initView();
        this.initListener();
        this.initCallBack();
    }

    private void initView() {
        this.cancelButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_cancel");
        // The cancel button starts hidden, so the cancel branch of onClick runs only if something
        // makes the button visible again.
        cancelButton.setVisibility(View.GONE);
        TextView accountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_account");
        this.accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_account");
        this.codeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_code");
        this.getCodeView = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_get_code");
        this.confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_confirm");
        FormValidator.limitInput(accountInput);
        FormValidator.limitInput(codeInput);
        accountText.setText(this.userInfo.getAccount());
    }

    private void initListener() {
        this.cancelButton.setOnClickListener(this);
        this.getCodeView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

    }

    private void initCallBack() {
        this.sendCodeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Any result other than 1 calls stopRun, which undoes the starRun made in
                // sendCode. A result of 1 leaves the view running.
                if (resultCode != 1) {
                    BindPhoneDialog.this.getCodeView.stopRun();
                }
            }
        };
        this.bindCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog shown by next is dismissed for every result. On failure the
                // bind dialog stays open and this callback shows no message.
                DialogHelper.getInstance().dismissLoading();
                if (resultCode == 1) {
                    DialogHelper.getInstance().dismissBindPhoneDialog();
                    if (null != BindPhoneDialog.this.successCallback) {
                        BindPhoneDialog.this.successCallback.onActionResult(1, null);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with the ids of the looked-up fields, because the widgets are resolved
        // by name at runtime rather than by constant ids.
        int id = view.getId();
        if (id == cancelButton.getId()) {
            DialogHelper.getInstance().dismissBindPhoneDialog();
            if (null != this.successCallback) {
                this.successCallback.onActionResult(2, null);
            }
        } else if (id == getCodeView.getId()) {
            sendCode(accountInput.getText().toString());
        } else if (id == confirmButton.getId()) {
            next();
        }
    }

    /**
     * An empty number gets a toast and returns early, and an invalid number gets another toast.
     * For a valid number, starRun runs first, any earlier code request is cancelled, and a fresh
     * request is sent. Tapping twice, for example, cancels the first request before the second one
     * starts.
     */
    private void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (FormValidator.isPhoneNumber(phone)) {
            this.getCodeView.starRun();
            if (null != this.sendCodeRequest) {
                this.sendCodeRequest.cancel();
            }
            this.sendCodeRequest = new SendCodeRequest(mContext);
            this.sendCodeRequest.sendCode(phone, this.userInfo.getUserName(), this.isBindRequired, this.sendCodeCallback);
        } else {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
        }
    }

    /**
     * Performs the same two phone checks as sendCode, then passes the code to
     * FormValidator.checkVerifyCode. An empty return means the code is acceptable, and any other
     * text is shown as a toast.
     */
    private void next() {
        String phone = this.accountInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!FormValidator.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String code = codeInput.getText().toString();
        String codeError = FormValidator.checkVerifyCode(code);
        if (TextUtils.isEmpty(codeError)) {
            Dialog dialog = DialogHelper.getInstance().showLoading(mContext, "加载中...");
            // The loading dialog can be cancelled, and cancelling it cancels the pending bind
            // request through the listener below.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != BindPhoneDialog.this.bindRequest) {
                        BindPhoneDialog.this.bindRequest.cancel();
                    }
                }
            });
            // Only one bind request is kept at a time, so confirming again cancels the earlier one
            // before replacing the field.
            if (null != this.bindRequest) {
                this.bindRequest.cancel();
            }
            this.bindRequest = new BindPhoneRequest(mContext);
            bindRequest.bindPhone(phone, code, this.userInfo.getUserName(), this.bindCallback);
        } else {
            ToastUtils.show(codeError);
        }


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any outstanding request so that its callback no longer acts once the dialog has
        // left the window.
        if (null != this.sendCodeRequest) {
            this.sendCodeRequest.cancel();
        }
        if (null != this.bindRequest) {
            this.bindRequest.cancel();
        }
    }
}
