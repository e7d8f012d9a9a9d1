package com.fast.defaultnotch.util.net;

/**
 * Receives the result of a notch call, e.g. "true" once the window may draw into the notch.
 */
public interface CallBack {
    void callBack(String result);
}
