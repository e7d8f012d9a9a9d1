/*
 * Stand-in for the maker's repackaged RecyclerView (com.taltevia.widget.RecyclerView): the
 * support library's RecyclerView under the maker's name, usable as a layout tag.
 */
package com.taltevia.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends android.support.v7.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
