/*
 * Account registration sheet with account, password and licence checkbox. Its one button hands all
 * three to RegisterFlow, which is given this dialog. No SMS code is involved here, unlike the
 * phone registration in LoginDialog.
 */
package com.norlatro.layout.dialog.vaptcha;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.login.RegisterFlow;
import com.pudding.resloader.ReflectResource;

/**
 * 账号注册框, 开在登录框之上; 返回即回到登录框.
 */
public class RegisterDialog extends BaseLoginView {
    private final RegisterFlow registerFlow = new RegisterFlow(this);

    public RegisterDialog(Context context) {
        super(context);
        // A touch outside does nothing. No cancel listener is set here, so back only closes this
        // dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register");
    }

    @Override
    public void setup() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        final EditText accountInput = (EditText) res.getWidgetView(mContentView, "mixsdk_register_et_account");
        final EditText passwordInput = (EditText) res.getWidgetView(mContentView, "mixsdk_register_et_password");
        final CheckBox licence = (CheckBox) res.getWidgetView(mContentView, "mixsdk_register_cb_license");
        res.getWidgetView(mContentView, "mixsdk_register_tv_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the verification code, which is what separates this account
                // registration from the phone path in LoginDialog. The account is trimmed and the
                // password is kept as typed.
                registerFlow.register(accountInput.getText().toString().trim(), passwordInput.getText().toString(),
                        null, licence.isChecked());
            }
        });
    }
}
