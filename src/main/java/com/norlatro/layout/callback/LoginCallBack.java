/*
 * Reports a login: success passes the UserInfo, cancel passes nothing.
 */
package com.norlatro.layout.callback;

import com.norlatro.layout.bean.UserInfo;

public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();
}
