/*
 * Builds the dialog from resource names looked up through ResourceUtil. Each permission is listed
 * by the text after its last dot. Both buttons are wired so that a click dismisses the dialog and
 * then runs that button's action.
 */
package com.fast.mixsdk.permission;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fast.mixsdk.utils.ResourceUtil;

import java.util.List;

/**
 * The reason and settings dialog: the message, one line per permission, and two buttons. A blank
 * negative text hides that button.
 */
class DefaultDialog extends Dialog {

    DefaultDialog(Context context, List<String> permissions, String message, String positiveText,
                  String negativeText, Runnable onPositive, Runnable onNegative) {
        super(context, ResourceUtil.getStyle(context, "PermissionXDefaultDialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "permissionx_default_dialog_layout"));
        // Back presses and taps outside the dialog do nothing, so the user can leave only through
        // a button.
        setCancelable(false);
        ((TextView) findViewById(ResourceUtil.getViewId(context, "messageText"))).setText(message);
        ViewGroup list = findViewById(ResourceUtil.getViewId(context, "permissionsLayout"));
        int item = ResourceUtil.getLayoutId(context, "permissionx_permission_item");
        // For example android.permission.CAMERA shows as CAMERA, while a name with no dot gets
        // lastIndexOf -1 and shows whole.
        for (String permission : permissions) {
            // Inflated with the list as parent, so the item gets its layout parameters, but not
            // attached, since addView attaches it next.
            View view = LayoutInflater.from(context).inflate(item, list, false);
            ((TextView) view.findViewById(ResourceUtil.getViewId(context, "permissionText")))
                    .setText(permission.substring(permission.lastIndexOf('.') + 1));
            list.addView(view);
        }
        bind(context, "positiveBtn", positiveText, onPositive);
        bind(context, "negativeBtn", negativeText, onNegative);
    }

    private void bind(Context context, String id, String text, Runnable action) {
        Button button = findViewById(ResourceUtil.getViewId(context, id));
        button.setText(text);
        // This rule applies to both buttons: a null or empty text hides either one.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so it is already closing even if the
            // action throws.
            dismiss();
            action.run();
        });
    }
}
