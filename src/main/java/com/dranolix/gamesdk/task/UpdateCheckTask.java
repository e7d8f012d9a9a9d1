/*
 * Asks the server whether an SDK update exists and decides the next startup step. checkUpdate
 * records the version, channel and callback, then starts a V2UpdateRequestTask or
 * UpdateRequestTask with this object as the request callback. Those tasks call doInBackground,
 * which calls requestUpdateInfo, on a worker thread, then call onSuccess or onError with the
 * result. An update status of 1 opens the update dialog. Any other status starts a prefetch, then
 * either reports success directly or hands off to SdkManager.checkVersion, depending on an asset
 * property.
 */
package com.dranolix.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.config.SdkConfig;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.SdkManager;
import com.dranolix.gamesdk.manager.UpdateManager;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.net.RequestClient;
import com.dranolix.gamesdk.request.BaseRequestTask;
import com.dranolix.gamesdk.request.PrefetchTask;
import com.dranolix.gamesdk.request.UpdateRequestTask;
import com.dranolix.gamesdk.request.V2UpdateRequestTask;
import com.dranolix.gamesdk.utils.Utils;
import com.pudding.log.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * 升级检查Task
 */
public class UpdateCheckTask extends SimpleRequestTask implements OUniRequestCallBack{

	private OUniActionCallBack actionCallBack;
    private BaseRequestTask updateTask;
    private String version;
	/**
	 * Holds the last successful response.
	 */
	private UpdataResponse mUpdataResponse;
    private String sdkChannel;

	public UpdateCheckTask(Context context) {
		super(context);
	}

	public void checkUpdate(OUniActionCallBack actionCallBack, String curSDKVersion, String sdkChannel) {
        this.actionCallBack = actionCallBack;
        this.version = curSDKVersion;
        this.sdkChannel = sdkChannel;
        // Returns without starting a request or calling the callback, although the fields above
        // are already updated.
        if (OUniConstants.getDeepApi() == null) {
            return;
        }
        // Cancels an unfinished earlier check so only the new task's callbacks arrive.
        cancelTask();
        if (OUniApi.isV2JHState()) {
            updateTask = new V2UpdateRequestTask(mContext, this);
        } else {
            updateTask = new UpdateRequestTask(mContext, this);
        }
        if (Utils.hasHoneycomb()) {
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            updateTask.execute();
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public ResultWrapper doInBackground() throws OUniException {
        // Runs on the update task's worker thread.
        return requestUpdateInfo();
    }

    public void cancelTask() {
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.onCancel();
        }
    }


    /**
     * Uses version and sdkChannel set in checkUpdate, so checkUpdate must run first. Any failure
     * becomes OUniException, which the request task maps to its failure state.
     */
    public UpdataResponse requestUpdateInfo() throws OUniException {
        try {
            UpdataResponse resp = (UpdataResponse) RequestClient.requestWithClass(UpdataResponse.class, version, sdkChannel);
            Log.d("TAG", "doInBackground=============="+resp.getUpdataStatus());
            return resp;
        } catch (Exception e) {
            Log.e("TAG", "err:" + e.getMessage());
            throw new OUniException("升级检查失败，请重试！");
		}
	}

	@Override
	public void onSuccess(String msg, Object obj) {
            Log.d("TAG", "onSuccess=============="+ msg);
            mUpdataResponse = (UpdataResponse) obj;

            // The status string is parsed as an int, so "1" opens the dialog. A non-numeric status
            // throws here; when called from BaseRequestTask.handleResult that lands in its catch,
            // which calls onResponse, a no-op in this class.
            if (mUpdataResponse != null && mUpdataResponse.getUpdataStatus() != null && Integer.parseInt(mUpdataResponse.getUpdataStatus()) == 1) {
            	Log.d("TAG", "showUpdataDialog=============="+ mUpdataResponse.getUpdataStatus());
            	// 直接弹升级框
            	UpdateManager.getInstance().showUpdateDialog(mContext, mUpdataResponse);
            } else {
            	// Stays false when the asset or the key is missing or reading fails.
            	// Boolean.parseBoolean yields true only for "true" in any letter case.
            	boolean hotFixFromPlatform = false;
				try {
					Properties p = new Properties();
					InputStream in = mContext.getResources().getAssets().open("MixBackDoor.ini");
					p.load(in);
					in.close();
					hotFixFromPlatform = Boolean.parseBoolean(p.get("HotFixFromPlatform").toString());
				} catch (Exception e) {
					Logger.e(e.getMessage());
				}

                // The prefetch starts in both branches below and is not awaited.
                PrefetchTask prefetchTask = new PrefetchTask(mContext);
                if (Utils.hasHoneycomb()) {
                    prefetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    prefetchTask.execute();
                }
                if(hotFixFromPlatform){
					// With the property set, the version check is skipped and success is reported
					// immediately.
					actionCallBack.onActionResult(1, null);
				}else{
					SdkManager.getInstance().checkVersion(mContext, actionCallBack, OUniApi.getSuperSDKVersion(), SdkConfig.getInstance().getSDKVersion(), OUniApi.getSuperSDKVersion(), SdkConfig.getInstance().getFixSDKVersion(), OUniApi.getDeepChannel());
				}
        }
	}

    @Override
    public void onError(String msg, ResultWrapper resultWrapper) {
        // A failed update check still reports 1, so the caller goes on as if no update were
        // needed.
        actionCallBack.onActionResult(1, null);
	}


    @Override
    public void onResponse(int resultCode, String msg, Object obj) {

    }
}
