/*
 * Single callback receiving an int code and an untyped value, so receivers cast actionValue.
 */
package com.norlatro.layout.callback.function;

/**
 * actionCode 1 = 成功
 */
public interface ActionCallBack {
    void onActionResult(int actionCode, Object actionValue);
}
