/*
 * Stand-in for the maker's options picker (com.taltevia.pickwheellibrary): a Dialog whose
 * FrameLayout holds the container with the builder's layout; the layout's NumberPicker options1
 * shows the items (toString()); returnData() hands its position to the select listener.
 */
package com.taltevia.pickwheellibrary.pickview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final ViewGroup container;
    private final NumberPicker options1;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        FrameLayout root = new FrameLayout(builder.context);
        container = new FrameLayout(builder.context);
        root.addView(container);
        View layout = LayoutInflater.from(builder.context).inflate(builder.layoutRes, container, false);
        container.addView(layout);
        options1 = layout.findViewById(builder.context.getResources()
                .getIdentifier("options1", "id", builder.context.getPackageName()));
        options1.setWrapSelectorWheel(builder.cyclic);
        options1.setTextColor(builder.textColorCenter);
        options1.setSelectionDividerHeight(builder.dividerColor == 0 ? 0 : 2);
        if (builder.customListener != null) {
            builder.customListener.customLayout(layout);
        }
        dialog = builder.isDialog ? new Dialog(builder.context) : null;
        if (dialog != null) {
            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        options1.setDisplayedValues(null);
        options1.setMinValue(0);
        options1.setMaxValue(Math.max(0, names.length - 1));
        options1.setDisplayedValues(names.length == 0 ? null : names);
        options1.setWrapSelectorWheel(builder.cyclic);
    }

    public void returnData() {
        builder.selectListener.onOptionsSelect(options1.getValue(), 0, 0, options1);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
