/*
 * Runs a callback-supplied request on an AsyncTask worker thread and reports the result on the
 * result thread, typed directly to ResultWrapper. Success requires a wrapper with no error code
 * and a state of exactly "0". onSuccess receives the wrapper's data rather than the wrapper, and
 * onError receives the wrapper itself, or null when none was obtained. A cancelled flag, set
 * before cancel(true), stops both the request and the callbacks.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.CheckUtil;

public class RequestTask extends AsyncTask {
	
	private Context mContext;
	private OUniRequestCallBack requestCallBack;
    private boolean cancelled = false;
    private ResultWrapper resultWrapper;

    public RequestTask(Context context, OUniRequestCallBack callBack) {
        requestCallBack = callBack;
        mContext = context;
    }

    protected Integer executeRequest(Void... params) {
        // Remains 3 when already cancelled or offline.
        int state = 3; // 3未连网；1 成功；2 失败
        try {
            if (!cancelled && CheckUtil.checkNetworkConnection(mContext)) {
                // With no callback the state stays 1, and resultWrapper is then null when results
                // are delivered.
                state = 1;
                if (requestCallBack != null) {
                    resultWrapper = requestCallBack.doInBackground();
                    if (resultWrapper != null && resultWrapper instanceof ResultWrapper) {
                            // Unlike a null-tolerant check, a null state fails here. Error code
                            // null with state "0" gives 1; state null or "1" gives 2; state "0"
                            // with an error code gives 2.
                            if(resultWrapper.getError_code() == null && resultWrapper.getState() != null && resultWrapper.getState().equals("0")){
                                state = 1;
                            }else {
                                state = 2;
                            }
                    } else {
                        state = 2;
                    }
                }
            }
        } catch (OUniException e) {
            // resultWrapper is still null here, so handleResult uses the fixed failure message.
            state = 2;
        }
        return state;
    }
    
    protected void handleResult(Integer state) {
        super.onPostExecute(state);
        try {
            String msg = "";
            int resultCode = 0;
            if (state == 1) {
                resultCode = 1;
                if (resultWrapper != null && resultWrapper instanceof ResultWrapper) {
                    msg = resultWrapper.getErrcMsg();
                }
            } else if (state == 2) {
                resultCode = 2;
                if (resultWrapper != null && resultWrapper instanceof ResultWrapper) {
                    msg = resultWrapper.getErrcMsg();
                } else {
                    msg = "(MixSDK)加载失败,请稍后重试";
                }
            } else if (state == 3) {
                resultCode = 3;
                msg = "(MixSDK)您的网络未连接，请先连接网络";
            }

            if (!cancelled) {
                if (requestCallBack != null) {
                    if (resultCode == 1) {
                        // The payload is unwrapped, so success listeners get getData() rather than
                        // the wrapper.
                        requestCallBack.onSuccess(msg, resultWrapper.getData());
                    } else {
                        // Offline and failure both arrive here; the wrapper is null when the call
                        // threw or returned nothing.
                        requestCallBack.onError(msg, resultWrapper);
                    }
                }
            }
        } catch (Throwable e) {
            if (!cancelled) {
                if (requestCallBack != null) {
                    requestCallBack.onError("(MixSDK)加载失败,请稍后重试",resultWrapper instanceof ResultWrapper?resultWrapper: null );
                }
            }
        }
    }

    protected void handleCancelled(Integer state) {
        cancelled = true;
        super.onCancelled(state);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return executeRequest();
    }

    public void onCancel() {
        // Flag first, then cancel(true), so a pending worker skips the request and handleResult is
        // not reached.
        cancelled = true;
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }
    
    @Override
    protected void onCancelled(Object result) {
        handleCancelled((Integer) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (requestCallBack != null) {
            requestCallBack.onPreExecute();
        }
    }
}
