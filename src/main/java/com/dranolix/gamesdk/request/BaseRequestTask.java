/*
 * Runs a callback-supplied request on an AsyncTask worker thread, reduces the outcome to a state
 * code, and reports success or error back to the callback on the result thread. doInBackground
 * delegates to executeRequest. That method checks the cancel flag and network connectivity, calls
 * the callback's doInBackground, and keeps the returned object in the result field. onPostExecute
 * then passes the code to handleResult, which reads that field to build the message. Subclasses
 * decide success through getExpectedState. The cancelled flag set by onCancel or the cancel hooks
 * suppresses both the request and the callbacks.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.CheckUtil;

public abstract class BaseRequestTask extends AsyncTask {
	
	private Context mContext;
	private OUniRequestCallBack requestCallBack;
    private boolean cancelled = false;
    /**
     * Written on the worker thread in executeRequest and read later in handleResult; AsyncTask
     * runs onPostExecute only after doInBackground returns, so the value is in place.
     */
    private Object result;

    public BaseRequestTask(Context context, OUniRequestCallBack callBack) {
        requestCallBack = callBack;
        mContext = context;
    }

    protected Integer executeRequest(Void... params) {
        // Keeps 3 when the task is already cancelled or the connectivity check fails, so a
        // cancelled task reports the same code as an offline one.
        int state = 3; // 3未连网；1 成功；2 失败
        try {
            if (!cancelled && CheckUtil.checkNetworkConnection(mContext)) {
                // With no callback the state stays 1 and no request is made.
                state = 1;
                if (requestCallBack != null) {
                    result = requestCallBack.doInBackground();
                    if (result != null && result instanceof ResultWrapper) {
                        if (null == result || !(result instanceof ResultWrapper)) {
                            state = 2;
                        } else {
                            ResultWrapper resultWrapper = (ResultWrapper) result;
                            // A non-null error code fails the request even if the state string
                            // matches.
                            if (resultWrapper.getError_code() != null) {
                                state = 2;
                            } else {
                                // A null state counts as success; only a non-null state that
                                // differs from getExpectedState() fails. With expected "0": state
                                // null gives 1, "0" gives 1, "5" gives 2.
                                if(result instanceof ResultWrapper
                                        && ((ResultWrapper) result).getState() != null
                                        && !((ResultWrapper) result).getState().equals(getExpectedState())){
                                    state = 2;
                                }else{
                                    state = 1;
                                }
                            }
                        }
                    } else {
                        // A null result or any object that is not a ResultWrapper counts as
                        // failure.
                        state = 2;
                    }
                }
            }
        } catch (OUniException e) {
        	e.printStackTrace();
            state = 2;
        }
        return state;
    }

    /**
     * The state string a ResultWrapper must carry, when it carries one, for the request to count
     * as successful.
     */
    public abstract String getExpectedState();

    protected void handleResult(Integer state) {
        super.onPostExecute(state);
        try {
            String msg = "";
            int resultCode = 0;
            if (state == 1) {
                resultCode = 1;
                if (result instanceof ResultWrapper) {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    msg = resultWrapper.getErrcMsg();
                }
            } else if (state == 2) {
                resultCode = 2;
                // With nothing usable from the callback, a fixed load-failure message replaces the
                // server message.
                if (null == result || !(result instanceof ResultWrapper)) {
                    msg = "(GameSDK)加载失败,请稍后重试";
                } else {
                    ResultWrapper resultWrapper = (ResultWrapper) result;
                    msg = resultWrapper.getErrcMsg();
                }
            } else if (state == 3) {
                resultCode = 3;
                msg = "(GameSDK)您的网络未连接，请先连接网络";
            }

            if (!cancelled) {
                if (requestCallBack != null) {
                    if (resultCode == 1) {
                        requestCallBack.onSuccess(msg, result);
                    } else {
                        // Codes 2 and 3 both go to onError, which gets null instead of the
                        // wrapper.
                        requestCallBack.onError(msg,null);
                    }
                }
            }
        } catch (Throwable e) {
        	Log.e("TAG", "onPostExecute err:"+e.getMessage());
            if (!cancelled) {
                if (requestCallBack != null) {
                    requestCallBack.onResponse(2,"(GameSDK)加载失败,请稍后重试",null);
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
        // Setting the flag before cancel(true) lets a not-yet-started executeRequest skip the
        // request. AsyncTask then calls onCancelled rather than onPostExecute, so handleResult
        // does not run.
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
        // Receives doInBackground's Integer, or null if cancelled before it returned.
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
