/*
 * Hooks a request task calls around its work: setup, a background call that may throw
 * OUniException, then a success, error or coded response.
 */
package com.dranolix.gamesdk.callback;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.model.bean.ResultWrapper;

public interface OUniRequestCallBack {
    void onPreExecute();

    ResultWrapper doInBackground() throws OUniException;

    void onSuccess(String msg, Object obj);

    void onError(String msg, ResultWrapper resultWrapper);

    void onResponse(int code, String msg, Object obj);
}
