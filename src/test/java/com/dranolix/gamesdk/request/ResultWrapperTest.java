/*
 * Feeds fixed JSON answers, parsed into ResultWrapper, through RequestTask, UpdateRequestTask and
 * V2UpdateRequestTask. Each run records which callback the task picked as a short outcome string.
 * answering builds a callback whose doInBackground returns the parsed JSON. run executes a task on
 * the thread pool and pumps the main looper until an outcome is set.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.dranolix.gamesdk.Wait;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Which server answers the OUni request tasks take as success. */
@RunWith(RobolectricTestRunner.class)
public class ResultWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String outcome;

    /**
     * onSuccess records "ok" plus the data, or "wrapper" when the task passes the whole
     * ResultWrapper. onError records the message, and onResponse records the code.
     */
    private OUniRequestCallBack answering(final String json) {
        return new OUniRequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() {
                return new Gson().fromJson(json, ResultWrapper.class);
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                outcome = "ok " + (obj instanceof ResultWrapper ? "wrapper" : obj);
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                outcome = "error " + msg;
            }

            @Override
            public void onResponse(int code, String msg, Object obj) {
                outcome = "response " + code;
            }
        };
    }

    /**
     * Resets outcome first, so each call waits for its own task's answer.
     */
    private String run(AsyncTask task) {
        outcome = null;
        // A pool thread runs the background step, and Wait.until pumps the main looper so the
        // result callback can run.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Wait.until(() -> outcome != null);
        return outcome;
    }

    private String request(String json) {
        return run(new RequestTask(context, answering(json)));
    }

    private String update(String json, boolean v2) {
        OUniRequestCallBack cb = answering(json);
        return run(v2 ? new V2UpdateRequestTask(context, cb) : new UpdateRequestTask(context, cb));
    }

    @Test
    public void requestTaskWantsState0AndNoErrorCode() {
        // Only state "0" with no error_code succeeds, with data as the object. A missing state
        // fails like state "1", and the message comes from errcMsg.
        assertEquals("ok D", request("{\"state\":\"0\",\"errcMsg\":\"m\",\"data\":\"D\"}"));
        assertEquals("error bad", request("{\"state\":\"1\",\"errcMsg\":\"bad\"}"));
        assertEquals("error bad", request("{\"state\":\"0\",\"errcMsg\":\"bad\",\"error_code\":\"7\"}"));
        assertEquals("error bad", request("{\"errcMsg\":\"bad\"}"));
    }

    @Test
    public void updateTasksWantNoStateOrTheirOwn() {
        // The plain update task accepts no state or state "0" and rejects "OK". V2 accepts "OK"
        // and rejects "0". An error_code fails the plain task even with no state. A missing
        // errcMsg gives "error null".
        assertEquals("ok wrapper", update("{\"errcMsg\":\"m\"}", false));
        assertEquals("ok wrapper", update("{\"state\":\"0\"}", false));
        assertEquals("error null", update("{\"state\":\"OK\"}", false));
        assertEquals("ok wrapper", update("{\"state\":\"OK\"}", true));
        assertEquals("error m", update("{\"state\":\"0\",\"errcMsg\":\"m\"}", true));
        assertEquals("error m", update("{\"errcMsg\":\"m\",\"error_code\":\"9\"}", false));
    }

    @Test
    public void noNetworkIsReportedWithoutAsking() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the task fails with this fixed message, even though the JSON
        // would succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("error (MixSDK)您的网络未连接，请先连接网络", request("{\"state\":\"0\"}"));
    }
}
