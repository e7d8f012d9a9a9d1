/*
 * Stand-in for the maker's toast style (black background, white text); the stand-in toast uses
 * the platform's look.
 */
package com.pudding.toast.style;

import android.content.Context;

public class ToastBlackStyle {
    public ToastBlackStyle(Context context) {
    }
}
