/*
 * Stand-in for the maker's options picker (com.taltevia.pickwheellibrary): set up the custom layout.
 */
package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
