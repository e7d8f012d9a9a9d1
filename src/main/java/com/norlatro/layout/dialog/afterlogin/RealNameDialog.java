/*
 * Real-name form that cannot be dismissed by back or an outside touch; it ends only through its
 * close button or a successful submit. Submit checks the inputs locally, shows a non-cancelable
 * loading dialog and sends the user name, real name and ID number through RealNameTask. The close
 * button cancels that task before reporting 2, so a late result no longer closes the dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.request.RealNameTask;
import com.norlatro.layout.util.FormValidator;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

/**
 * 实名认证: 提交成功回调 1, 关闭回调 2.
 */
public class RealNameDialog extends BaseLoginView {
    private final String userName;
    private final ActionCallBack callBack;
    private final RealNameTask realNameTask;

    public RealNameDialog(Context context, String userName, ActionCallBack callBack) {
        super(context);
        this.userName = userName;
        this.callBack = callBack;
        this.realNameTask = new RealNameTask(context);
        // Without this, back could close the form without calling callBack, and the caller would
        // never get 1 or 2.
        setCancelable(false);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_real_name");
    }

    @Override
    public void setup() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        final EditText nameInput = (EditText) res.getWidgetView(mContentView, "mixsdk_real_name_et_name");
        final EditText idInput = (EditText) res.getWidgetView(mContentView, "mixsdk_real_name_et_id");
        res.getWidgetView(mContentView, "mixsdk_real_name_tv_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(nameInput.getText().toString().trim(), idInput.getText().toString().trim());
            }
        });
        res.getWidgetView(mContentView, "mixsdk_real_name_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending submit is cancelled before dismissing, so its callback does not
                // dismiss or report again after the close.
                realNameTask.cancel();
                dismiss();
                callBack.onActionResult(2, null);
            }
        });
    }

    private void submit(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("(MixSDK)请输入真实姓名");
            return;
        }
        // Both inputs arrive trimmed. A non-empty name is required first, then
        // FormValidator.isIdCard, and each failed check shows a toast without sending a request.
        if (!FormValidator.isIdCard(idCard)) {
            ToastUtils.show("(MixSDK)请输入正确的身份证号");
            return;
        }
        // Non-cancelable so the user cannot leave the loading state while the request is running.
        DialogHelper.getInstance().showLoading(mContext, "提交中...").setCancelable(false);
        realNameTask.submit(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                DialogHelper.getInstance().dismissLoading();
                // Only code 1 closes the form and reports success. Any other code just removes the
                // loading dialog and leaves the form open to retry.
                if (code == 1) {
                    dismiss();
                    callBack.onActionResult(1, null);
                }
            }
        }, userName, name, idCard);
    }
}
