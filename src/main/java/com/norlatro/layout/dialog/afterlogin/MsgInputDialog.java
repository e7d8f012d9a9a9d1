/*
 * Asks for one line of text, prefilled and hinted from constructor values and limited to maxLength
 * by a LengthFilter, and hands accepted text to msgCallBack. The yes button rejects empty input
 * with a toast. TYPE_TEXT accepts any other text, while TYPE_EMAIL accepts only text that passes
 * FormValidator.isEmail and otherwise keeps the dialog open. On acceptance the callback is called
 * before the dialog is dismissed through DialogHelper. The no button dismisses without calling it.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseLoginView;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.util.FormValidator;

public class MsgInputDialog extends BaseLoginView implements View.OnClickListener {
    /**
     * TYPE_TEXT and TYPE_EMAIL are the two inputType values onClick handles. With any other value,
     * non-empty text makes the yes button do nothing.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_EMAIL = 2;
    private TextView noButton;
    private TextView yesButton;
    private EditText inputEdit;
    private String defaultText;
    private String hintText;
    private int maxLength;
    int inputType;
    /**
     * Must not be null whenever the yes button can accept text, since it is called directly.
     */
    private MsgCallBack msgCallBack;

    public MsgInputDialog(Context context, String defaultText, String hintText, int maxLength, int inputType, MsgCallBack msgCallBack) {
        super(context);
        // Back and outside touches close the dialog without calling msgCallBack.
        setCancelable(true);
        this.defaultText = defaultText;
        this.hintText = hintText;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.msgCallBack = msgCallBack;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_msg_input");
    }

    @Override
    public void setup() {
        noButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_no");
        yesButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_yes");
        inputEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_et_msg_input");
        if (!TextUtils.isEmpty(this.hintText)) {
            inputEdit.setHint(this.hintText);
        }
        if (!TextUtils.isEmpty(this.defaultText)) {
            inputEdit.setText(this.defaultText);
            // Places the cursor after the prefilled text so that typing continues from its end.
            inputEdit.setSelection(this.defaultText.length());
        }
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (noButton.getId() == id) {
            DialogHelper.getInstance().dismissMsgInputDialog();
        } else if (yesButton.getId() == id) {
            String text = this.inputEdit.getText().toString();
            // Empty text is rejected here for both types, before the type check is reached.
            if (!TextUtils.isEmpty(text)) {
                if (this.inputType == TYPE_TEXT) {
                    msgCallBack.msgResult(text);
                    DialogHelper.getInstance().dismissMsgInputDialog();
                } else if (this.inputType == TYPE_EMAIL) {
                    if (TextUtils.isEmpty(text)) {
                        msgCallBack.msgResult("");
                    } else {
                        // Invalid addresses get a toast and leave the dialog open so the user can
                        // correct the entry.
                        if (FormValidator.isEmail(text)) {
                            msgCallBack.msgResult(text);
                            DialogHelper.getInstance().dismissMsgInputDialog();
                        } else {
                            ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                        }
                    }
                }
            } else {
                ToastUtils.show("(MIXSDK)输入内容不能为空！");
            }

        }
    }

    public interface MsgCallBack {
        void msgResult(String msg);
    }
}
