/*
 * Fetches an AllActionInfo from the server through a RequestTask. On success it stores the three
 * primary_key values in MMKV and reports 1 to the OUniActionCallBack; otherwise it reports 2 with
 * the message. requestActionInfo cancels any unfinished earlier request first, so one instance has
 * at most one active request.
 */
package com.dranolix.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.AllActionInfo;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.net.RequestClient;
import com.dranolix.gamesdk.request.RequestTask;
import com.dranolix.gamesdk.utils.MMKVUtils;
import com.dranolix.gamesdk.utils.Utils;

public class ActionInfoTask extends SimpleRequestTask {

	private RequestTask requestTask;

	public ActionInfoTask(Context context) {
		super(context);
	}
	
	
	public void requestActionInfo(final OUniActionCallBack callBack){
		// Stops an earlier unfinished request so its callbacks cannot fire after the new one
		// starts.
		cancelRequest();
		
		requestTask = new RequestTask(mContext, new OUniRequestCallBack() {
			
			
            // Requires both urls and primary_key to be non-null, though only the primary_key
            // values are stored. Anything else, including a null payload, reports 2.
            public void saveActionInfo(String msg,AllActionInfo allActionInfo) {

                if (allActionInfo != null && allActionInfo.getUrls() != null && allActionInfo.getPrimary_key() != null)
                {
                    MMKVUtils.getInstance().encode("String_RSA_General_Super", allActionInfo.getPrimary_key().getRsa());
                    MMKVUtils.getInstance().encode("String_VIPARA_General_Super", allActionInfo.getPrimary_key().getAes());
                    MMKVUtils.getInstance().encode("String_iv_key_General_Super", allActionInfo.getPrimary_key().getIv());
                    callBack.onActionResult(1, null);
                }
                else
                {
                    Log.i("TAG", "onAuthFailed 111");
                    callBack.onActionResult(2, msg);
                }

            }
			
			@Override
			public void onError(String msg, ResultWrapper resultWrapper) {
				callBack.onActionResult(2, msg);
			}
			
			@Override
			public void onPreExecute() {

			}
			
			@Override
			public ResultWrapper doInBackground() throws OUniException {
                    try {
                        // The anonymous TypeToken keeps the generic type
                        // ResultWrapper<AllActionInfo> for deserialization. Any failure is
                        // rethrown as OUniException so RequestTask maps it to state 2.
                        return RequestClient.requestWithType(new TypeToken<ResultWrapper<AllActionInfo>>() {}.getType());
                    } catch (Exception e) {
                    	e.printStackTrace();
                    	throw new OUniException("(MixSDK)获取服务器时间失败，请稍候再试");
                    }

			}
			
			@Override
			public void onSuccess(String msg, Object obj) {
				// obj is the wrapper's getData() as passed by RequestTask, so it is cast to the
				// payload type.
				AllActionInfo allActionInfo = (AllActionInfo) obj;
                saveActionInfo(msg, allActionInfo);
			}

            @Override
            public void onResponse(int resultCode, String msg, Object obj) {
                Log.i("TAG", "onResponse code:"+resultCode);

            }
        });
		// On Honeycomb and later, the thread-pool executor lets this run alongside other
		// AsyncTasks instead of queueing on the serial default.
		if (Utils.hasHoneycomb()) {
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
	}
	
	public void cancelRequest(){
		// Finished tasks are left alone; pending or running ones are cancelled through onCancel so
		// their callbacks are suppressed.
		if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED){
			requestTask.onCancel();
		}
	}

}
