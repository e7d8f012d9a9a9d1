/*
 * Uploads one file, given by its path, in the background through an OssUploader set up from the
 * session's storage credentials. The ActionCallBack gets 1 with the uploader's returned string, or
 * 3 when cancelTask was called.
 */
package com.norlatro.layout.task;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.util.OssUploader;

/**
 * 文件上传任务
 */

public class FileUploadTask extends AsyncTask<Void, Integer, String> {

    private Context mContext;
    /**
     * Only cancelTask sets this; a running upload continues, and only the reported code changes.
     */
    private boolean cancelled = false;
    private String path;
    private ActionCallBack callBack;

    public FileUploadTask(Context context, String path, ActionCallBack cb) {
        this.callBack = cb;
        this.mContext = context;
        this.path = path;
    }

    @Override
    protected String doInBackground(Void... unused) {
        // A task cancelled before it starts answers 3 here and ends through onCancelled, so
        // onPostExecute does not answer it again.
        if (cancelled) {
            if (callBack != null) {
                // 任务已取消，回调取消结果
                callBack.onActionResult(3, null);
            }
            cancel(false);
            return null;
        } else {
            return uploadFile(path);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A cancel that arrived after doInBackground began discards the finished upload's result
        // and reports 3 instead of 1.
        if (cancelled) {
            if (callBack != null) {
                callBack.onActionResult(3, null);
                return;
            }
        } else {
            if (callBack != null) {
                callBack.onActionResult(1, result);
            }
        }
    }

    private String uploadFile(String path) {
        // Each task creates and initialises its own uploader, reading the session keys, endpoint
        // and bucket at run time.
        OssUploader uploader = new OssUploader(mContext.getApplicationContext(),
                SessionManager.getAccesKey(), SessionManager.getSerectKey(),
                SessionManager.getEndPoint(), SessionManager.getBucket());
        uploader.init();
        return uploader.uploadFile(mContext.getApplicationContext(), path);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 外部调用取消任务
     */
    public void cancelTask() {
        cancelled = true;
    }

}
