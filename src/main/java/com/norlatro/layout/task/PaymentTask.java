/*
 * Runs a payment request supplied by a RequestCallBack on a background thread and maps its answer
 * to a result code. The codes are 3 for cancelled or no network and 4 for a state of "OK". Code 5
 * covers state "0" or an answer without a readable state, and 6 covers any other state or an
 * SdkException. On the main thread, 4 and 5 reach onSuccess with the raw answer, 3 and 6 reach
 * onError, and nothing is reported once the task is cancelled.
 */
package com.norlatro.layout.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pudding.log.Logger;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.FormValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTask extends AsyncTask<Void, Integer, Integer> {
    private RequestCallBack callBack;
    private boolean cancelled = false;
    private Context mContext;
    /**
     * Raw answer from callBack.doInBackground, kept so notifyResult can pass it on or read its
     * error message.
     */
    private Object result;

    public PaymentTask(Context ctx, RequestCallBack cb) {
        this.callBack = cb;
        this.mContext = ctx;
    }

    @Override

    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }


    @Override
    protected Integer doInBackground(Void... unused) {
        // Starts at 5, so an answer that matches no branch is reported through onSuccess.
        int resultNum = 5;
        try {
            if (cancelled) {
                // 已取消则直接返回
                resultNum = 3;
            } else {
                if (!FormValidator.isNetworkConnected(this.mContext)) {
                    resultNum = 3;
                } else {
                    // Needs a non-null callBack whenever the task is not cancelled and the network
                    // is up.
                    this.result = this.callBack.doInBackground();
                    if (this.result instanceof ResultWrapper) {
                        ResultWrapper _result = (ResultWrapper) this.result;
                        if (_result.getState().equals("OK")) {
                            resultNum = 4;
                        } else {
                            if (!_result.getState().equals("0")) {
                                resultNum = 6;
                            } else {
                                resultNum = 5;
                            }
                        }
                    } else {
                        // A string answer is parsed as JSON: {"state":"OK"} gives 4, {"state":"0"}
                        // gives 5 and {"state":"E1"} gives 6. Malformed text or a missing state
                        // key gives 5.
                        if (this.result instanceof String) {
                            JSONObject res;
                            try {
                                res = new JSONObject((String) this.result);
                            } catch (JSONException e) {
                                Logger.e(e.getMessage());
                                res = null;
                            }
                            if (res == null || !res.has("state")) {
                                resultNum = 5;
                            } else {
                                if (res.optString("state").equals("OK")) {
                                    resultNum = 4;
                                } else {
                                    if (!res.optString("state").equals("0")) {
                                        resultNum = 6;
                                    } else {
                                        resultNum = 5;
                                    }
                                }
                            }
                        } else {
                            resultNum = 5;
                        }
                    }
                }
            }
        } catch (SdkException e) {
            // 出错返回请求异常
            resultNum = 6;
        }

        return resultNum;
    }


    protected void onCancelled(Integer result) {
        handleCancelled(result);
    }


    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        String errMsg = null;
        if (!cancelled && callBack != null) {
            if (result == 6) {
                // Only a ResultWrapper can supply its own message; a JSON string with a failing
                // state always gets the default transfer-error text.
                errMsg = (this.result instanceof ResultWrapper && this.result != null && !TextUtils.isEmpty(((ResultWrapper) this.result).getErrcMsg()))
                        ? ((ResultWrapper) this.result).getErrcMsg() : "(MixSDK)数据传输异常，支付失败";
            } else if (result == 3) {
                errMsg = "(MixSDK)您的网络未连接，请先连接网络";
            }
            if (!cancelled && callBack != null) {
                if (result == 5 || result == 4) {
                    callBack.onSuccess("", this.result);
                } else {
                    callBack.onError(errMsg, null);
                }
            }
        }
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void onCancel() {
        cancelled = true;
        // cancel(true) may interrupt the worker, and AsyncTask then calls onCancelled(Integer)
        // instead of onPostExecute, so no result reaches the callback.
        cancel(true);       // 停止该异步线程
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    protected void handleCancelled(Integer result) {
        cancelled = true;
        // AsyncTask's onCancelled(Result) calls the no-argument onCancelled, which sets the flag
        // again.
        super.onCancelled(result);
    }
}
