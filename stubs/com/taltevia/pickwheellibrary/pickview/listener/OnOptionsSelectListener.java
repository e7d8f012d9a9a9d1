/*
 * Stand-in for the maker's options picker (com.taltevia.pickwheellibrary): the chosen option.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
