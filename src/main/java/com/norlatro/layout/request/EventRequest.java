package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

public class EventRequest {
    public EventRequest(Context context) {
    }

    public void submitEvent(String key, String value, ActionCallBack callBack) {
        // TODO J11 event report
    }
}
