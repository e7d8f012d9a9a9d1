package com.norlatro.layout.task;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

public class AdvertLoader {
    public AdvertLoader(Context context) {
    }

    public void loadAdvert(ActionCallBack callBack, int position) {
        // TODO J7 adverts
    }

    public void release() {
        // TODO J7 adverts
    }
}
