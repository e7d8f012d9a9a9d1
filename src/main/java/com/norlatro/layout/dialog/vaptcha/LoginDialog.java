/*
 * Login sheet built from reflected resources. It offers account/password login through LoginFlow,
 * a button that opens RegisterDialog, and phone registration through RegisterFlow with an SMS-code
 * countdown on getCodeView. Back or the close button cancels the dialog, and the cancel listener
 * then calls DialogHelper.closeLoginFlow. The account field starts with the account passed in. The
 * drop-down lists the accounts saved by AccountStore and fills in the chosen one's saved password.
 * The fields are set in setup, so the other methods depend on setup having run.
 */
package com.norlatro.layout.dialog.vaptcha;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.norlatro.layout.adapter.UserNameAdapter;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.login.LoginFlow;
import com.norlatro.layout.login.RegisterFlow;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.widget.TimeTextView;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 登录框: 账号密码登录, 或用手机号与短信验证码注册; 关闭或返回即取消登录.
 */
public class LoginDialog extends BaseLoginView {
    private final String account;
    private final LoginFlow loginFlow = new LoginFlow();
    private final RegisterFlow registerFlow = new RegisterFlow(this);
    private TimeTextView getCodeView;
    private EditText accountInput;
    private EditText passwordInput;
    private ListView accountList;

    public LoginDialog(Context context, String account) {
        super(context);
        this.account = account;
        // A touch outside does nothing, so canceling, and with it closing the login flow, happens
        // only through back or the close button.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.getInstance().closeLoginFlow();
            }
        });
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login");
    }

    @Override
    public void setup() {
        final ReflectResource res = ReflectResource.getInstance(mContext);
        accountInput = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_account");
        passwordInput = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_password");
        accountList = (ListView) res.getWidgetView(mContentView, "mixsdk_login_lv_accounts");
        // The account passed in is "" when no account is saved, which leaves the field empty.
        accountInput.setText(account);
        res.getWidgetView(mContentView, "mixsdk_login_iv_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccounts();
            }
        });
        res.getWidgetView(mContentView, "mixsdk_login_tv_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed. The password is passed exactly as typed, so leading or
                // trailing spaces stay part of it.
                loginFlow.loginWithPassword(getBaseContext(), accountInput.getText().toString().trim(),
                        passwordInput.getText().toString());
            }
        });
        res.getWidgetView(mContentView, "mixsdk_login_tv_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showRegisterDialog(getBaseContext());
            }
        });
        final EditText phoneInput = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_phone");
        final EditText codeInput = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_code");
        final EditText phonePasswordInput = (EditText) res.getWidgetView(mContentView, "mixsdk_login_et_phone_pwd");
        final CheckBox licence = (CheckBox) res.getWidgetView(mContentView, "mixsdk_login_cb_licence");
        getCodeView = (TimeTextView) res.getWidgetView(mContentView, "mixsdk_login_tv_get_code");
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFlow.sendVerifyCode(phoneInput.getText().toString().trim());
            }
        });
        res.getWidgetView(mContentView, "mixsdk_login_tv_phone_go").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone and code are trimmed but the password is not. Whether the licence box
                // is checked is passed on to RegisterFlow rather than checked here.
                registerFlow.register(phoneInput.getText().toString().trim(), phonePasswordInput.getText().toString(),
                        codeInput.getText().toString().trim(), licence.isChecked());
            }
        });
        res.getWidgetView(mContentView, "mixsdk_login_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener runs and the login flow
                // is closed.
                cancel();
            }
        });
    }

    /** 展开或收起本机登录过的账号; 选中一个即填入账号和保存的密码 */
    private void toggleAccounts() {
        if (accountList.getVisibility() == View.VISIBLE) {
            accountList.setVisibility(View.GONE);
            return;
        }
        // Reads a fresh AccountStore each time the list opens, so accounts saved since the last
        // opening appear; closing only hides the list.
        final ArrayList<UserInfo> users = new AccountStore(mContext).getUsers();
        ArrayList<UserName> names = new ArrayList<>();
        for (UserInfo user : users) {
            // Marks the entry whose account equals the trimmed input with "1" and the rest with
            // "0". For input "bob" and saved accounts [alice, bob] the flags are 0, 1.
            names.add(new UserName(user.getAccount(), user.getAccount().equals(accountInput.getText().toString().trim()) ? "1" : "0"));
        }
        accountList.setAdapter(new UserNameAdapter(mContext, names));
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes users directly because names was built with one entry per user,
                // in the same order.
                accountInput.setText(users.get(position).getAccount());
                passwordInput.setText(users.get(position).getPassword());
                accountList.setVisibility(View.GONE);
            }
        });
        accountList.setVisibility(View.VISIBLE);
    }

    /**
     * getCodeView is assigned in setup, so this and stopCountDown must not be called before setup
     * has run.
     */
    public void startCountDown() {
        getCodeView.starRun();
    }

    public void stopCountDown() {
        getCodeView.stopRun();
    }
}
