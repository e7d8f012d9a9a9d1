/*
 * doInBackground may throw SdkException; outcomes reach onSuccess or onError as an untyped Object
 * plus a code or message.
 */
package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.SdkException;

/**
 * PaymentTask 的请求: doInBackground 在后台线程执行, 结果回到主线程
 */
public interface RequestCallBack {
    void onPreExecute();

    Object doInBackground() throws SdkException;

    void onSuccess(String errcode, Object result);

    void onError(String errMsg, Object result);
}
