/*
 * Loads the logged-in user's roles across servers by sending just the user parameters to
 * welfareRoles and reading the reply as a list of WelfareRoleItemBean.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录用户的区服角色: 回调 1 与列表
 */
public class RoleListLoader extends ServerRequest {
    public RoleListLoader(Context context) {
    }

    public void load(ActionCallBack callBack) {
        HashMap<String, String> params = userParams();
        // The TypeToken keeps the list's element type, which ArrayList.class alone would lose.
        send("welfareRoles", params, new TypeToken<ArrayList<WelfareRoleItemBean>>() {
        }.getType(), false, false, callBack);
    }
}
