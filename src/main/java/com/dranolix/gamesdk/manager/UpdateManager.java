/*
 * Runs the forced-update flow. showUpdateDialog shows a dialog that cannot be cancelled. Its
 * button starts a DownloadTask that writes update.apk under filesDir/ouni_update and reports
 * progress, completion or failure through onResponse codes. On completion the file goes to the
 * system installer through a FileProvider URI. Layouts and views are looked up by resource name at
 * runtime, so the host app must ship resources with these exact names.
 */
package com.dranolix.gamesdk.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.request.DownloadTask;
import com.pudding.toast.ToastUtils;

import java.io.File;

/**
 * 强制升级: 不可取消的升级框, 下载安装包 (校验MD5) 后交给系统安装器. 认证流程就此停止.
 */
public class UpdateManager {
    /**
     * Folder name under getFilesDir(); the FileProvider configuration has to expose this path for
     * install to build a URI.
     */
    public static final String APK_DIR = "ouni_update";
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * Calling this again builds a second, independent dialog; no state is shared between calls.
     */
    public void showUpdateDialog(final Context context, final UpdataResponse response) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // res returns 0 when the layout name is not found in the host package, and inflating id 0
        // fails.
        final View root = LayoutInflater.from(context).inflate(res(context, "layout", "ouni_updata_layout"), null);
        dialog.setContentView(root);
        // With cancel disabled, Back and outside taps cannot dismiss the dialog; only code can
        // close it.
        dialog.setCancelable(false);
        view(root, "ouni_updata_content").setText(response.getUpdataContent());
        final TextView download = view(root, "ouni_updata_download");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting a parallel download
                // into the same file.
                download.setEnabled(false);
                download.setText("下载中...");
                startDownload(context, root, download, response);
            }
        });
        dialog.show();
    }

    private void startDownload(final Context context, final View root, final TextView download, UpdataResponse response) {
        // The same path is used on every attempt, so a retry overwrites the previous partial file.
        final File apk = new File(new File(context.getFilesDir(), APK_DIR), "update.apk");
        final ProgressBar bar = root.findViewById(res(context, "id", "ouni_updata_loading_img"));
        // One-element array so the anonymous callback can change the running total through a final
        // reference.
        final long[] received = {0};
        new DownloadTask(context, response.getUpdataUrl(), apk.getPath(), response.getUpdataMd5(), new OUniRequestCallBack() {
            @Override
            public void onResponse(int code, String msg, Object obj) {
                if (code == 1) {
                    // A progress payload is "chunk&total" in bytes, e.g. "4096&2048000": the chunk
                    // is added to the running total and total is the full size.
                    String[] parts = String.valueOf(obj).split("&");
                    long len = Long.parseLong(parts[0]);
                    long total = Long.parseLong(parts[1]);
                    // Only positive chunk lengths are added; zero or negative values leave the
                    // total unchanged.
                    if (len > 0) {
                        received[0] += len;
                    }
                    // Percent uses integer maths on longs. Example: 512000 of 2048000 bytes gives
                    // 25, shown as 25% and 500KB /2000KB. When total is 0 or less the bar stays at
                    // 0 and the sum shows 0KB.
                    int percent = total > 0 ? (int) (received[0] * 100 / total) : 0;
                    bar.setProgress(percent);
                    view(root, "ouni_updata_speed").setText(percent + "%");
                    view(root, "ouni_updata_real").setText(received[0] / 1024 + "KB");
                    view(root, "ouni_updata_sum").setText("/" + Math.max(total, 0) / 1024 + "KB");
                } else if (code == 2) {
                    download.setText("安装");
                    download.setEnabled(true);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            install(context, apk);
                        }
                    });
                    install(context, apk);
                } else {
                    received[0] = 0;
                    ToastUtils.show("(MixSDK)安装包下载失败，请重试");
                    download.setText("重新下载");
                    download.setEnabled(true);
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

    private void install(Context context, File apk) {
        // The authority is the package name plus .ouni.fileprovider and must match a provider
        // declared in the host manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ouni.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed when the context is not an Activity, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * getIdentifier returns 0 for an unknown name or type.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The generic findViewById result is returned as a TextView, so each named id must point to a
     * TextView.
     */
    private static TextView view(View root, String name) {
        return root.findViewById(res(root.getContext(), "id", name));
    }
}
