package com.fast.mixsdk.notch.util.net;

/**
 * Receives the text result of an HttpConnect request.
 */
public interface CallBack {
    void callBack(String result);
}
