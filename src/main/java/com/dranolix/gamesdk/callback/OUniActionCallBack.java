package com.dranolix.gamesdk.callback;

/**
 * code 1 = 成功/继续, 2 = 失败 (value 为提示信息)
 */
public interface OUniActionCallBack {
    void onActionResult(int code, Object value);
}
