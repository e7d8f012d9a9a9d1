/*
 * Starts a payment on a PaymentTask. doInBackground posts the PayInfoWrapper through PayApi,
 * parsing the data part by the first type argument of the given type, and the task then calls
 * onSuccess or onError. Success forwards the wrapper's data with code 1, and an error is toasted
 * and forwarded as its message with code 2.
 */
package com.norlatro.layout.task.pay;

import android.content.Context;

import com.norlatro.layout.api.PayApi;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.task.PaymentTask;
import com.pudding.toast.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 发起支付: 成功回调 1 与应答数据, 失败提示原因并回调 2
 */
public class PayRequestTask {
    private final Context context;
    /**
     * Holds only the latest task; a second request replaces it, so cancel reaches just the newest
     * one.
     */
    private PaymentTask task;

    public PayRequestTask(Context context) {
        this.context = context;
    }

    /** type: 整个应答的类型, ResultWrapper<数据类型> */
    public void request(final PayInfoWrapper wrapper, final Type type, final ActionCallBack callBack) {
        task = new PaymentTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws SdkException {
                // type must be parameterized: ResultWrapper<PayParamsResponse> gives
                // PayParamsResponse here, while a plain Class would fail the cast.
                return PayApi.post(wrapper, ((ParameterizedType) type).getActualTypeArguments()[0]);
            }

            @Override
            public void onSuccess(String errcode, Object result) {
                callBack.onActionResult(1, ((ResultWrapper<?>) result).getData());
            }

            @Override
            public void onError(String errMsg, Object result) {
                ToastUtils.show(errMsg);
                callBack.onActionResult(2, errMsg);
            }
        });
        task.execute();
    }

    public void cancel() {
        if (task != null) {
            task.onCancel();
        }
    }
}
