/*
 * Fetches the logged-in user's trade records and vouchers; both send only userParams and differ in
 * interface name and element type.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

/**
 * 登录用户的交易记录与代金券: 回调 1 与列表
 */
public class RecordListRequest extends ServerRequest {
    public RecordListRequest(Context context) {
    }

    public void recharges(ActionCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic element type, so the reply parses
        // into RechargesInfo objects instead of untyped maps.
        send("trades", userParams(), new TypeToken<ArrayList<RechargesInfo>>() {
        }.getType(), false, true, callBack);
    }

    public void vouchers(ActionCallBack callBack) {
        send("vouchers", userParams(), new TypeToken<ArrayList<VoucherInfo>>() {
        }.getType(), false, true, callBack);
    }
}
