/*
 * Loads the advert for a numeric slot through ServerRequest, parsed as AdvertInfo, with no toast.
 */
package com.norlatro.layout.task;

import android.content.Context;

import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 广告位的广告: 有则回调 1 与 AdvertInfo, 否则回调 2
 */
public class AdvertLoader extends ServerRequest {
    public AdvertLoader(Context context) {
    }

    public void loadAdvert(ActionCallBack callBack, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        send("advert", params, AdvertInfo.class, false, false, callBack);
    }

    /**
     * Only bumps the run counter, so a reply still in flight is dropped instead of reaching a
     * released caller.
     */
    public void release() {
        cancel();
    }
}
