/*
 * Checks that the unpacked resource directory has files, and starts a background download of a
 * newer patch package. downloadIfNewer downloads only when the server's fixVersion is an integer
 * above FixVersionConstants.SDK_VERSION, the package is not already recorded as the current patch,
 * and it is not already downloading. It saves into files/mixsdk_patch/<version>/. On a code-2
 * response it records that directory and an update status in FixSharedPreferences. The static
 * downloading field is shared between calls and the download callback.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.request.DownloadTask;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.ResourceConstants;

import java.io.File;
import java.util.Map;

/**
 * 资源包: load 检查解压后的资源, downloadIfNewer 下载服务器给出的更新修复包 (下次启动生效).
 */
public class FixResourceLoader {
    /** 正在下载的修复包目录 */
    private static String downloading;

    public static void load(Context context) throws SdkException {
        File dir = new File(context.getApplicationContext().getFilesDir(), ResourceConstants.RES_DIR);
        // list() returns null when the directory does not exist or is not a directory, so a
        // missing directory and an empty one both throw.
        String[] files = dir.list();
        if (files == null || files.length == 0) {
            throw new SdkException(0, "(MixSDK)资源包加载失败");
        }
    }

    /**
     * data: 服务器的 fixVersion, fixUrl, fixMd5; 在主线程调用.
     */
    public static void downloadIfNewer(final Context context, Map<?, ?> data) {
        if (data == null || TextUtils.isEmpty((CharSequence) data.get("fixUrl"))) {
            return;
        }
        // String.valueOf turns a missing fixVersion into "null", which fails to parse below and
        // skips the download. Likewise "12.1" is skipped. With fixVersion 12 and SDK_VERSION 10
        // the download goes ahead.
        final String version = String.valueOf(data.get("fixVersion"));
        try {
            if (Integer.parseInt(version) <= FixVersionConstants.SDK_VERSION) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        // Each version gets its own directory, for example files/mixsdk_patch/12. That path is
        // compared with the saved patch path and with the one currently downloading.
        final File dir = new File(context.getApplicationContext().getFilesDir(), "mixsdk_patch" + File.separator + version);
        final FixSharedPreferences prefs = FixSharedPreferences.getInstance(context);
        // Skips a version that is already installed as patch_path_now or is being downloaded now,
        // so a repeated call does not start a second download.
        if (dir.getPath().equals(prefs.loadKey("patch_path_now")) || dir.getPath().equals(downloading)) {
            return;
        }
        downloading = dir.getPath();
        String target = new File(dir, ResourceConstants.FIX_APK_NAME).getPath();
        new DownloadTask(context, (String) data.get("fixUrl"), target, (String) data.get("fixMd5"), new OUniRequestCallBack() {
            @Override
            public void onResponse(int code, String msg, Object obj) {
                // Codes 2 and 5 both end the download and clear the in-progress marker so a later
                // call can retry. Only code 2 records the patch directory and sets
                // patch_path_updata_status to "3".
                if (code == 2 || code == 5) {
                    downloading = null;
                }
                if (code == 2) {
                    prefs.saveKey("patch_path_now", dir.getPath());
                    prefs.saveKey("patch_path_updata_status", "3");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() {
                return null;
            }

            @Override
            public void onSuccess(String msg, Object obj) {
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
