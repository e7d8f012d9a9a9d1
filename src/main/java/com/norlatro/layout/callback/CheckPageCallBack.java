/*
 * Single method called with two strings when a page closes.
 */
package com.norlatro.layout.callback;

public interface CheckPageCallBack {
    void closePage(String s, String s1);
}
