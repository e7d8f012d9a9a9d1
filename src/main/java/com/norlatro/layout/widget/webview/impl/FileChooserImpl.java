package com.norlatro.layout.widget.webview.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.pudding.selectfile.SelectFileCallback;
import com.pudding.selectfile.SelectFileUtil;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;

public class FileChooserImpl implements FileChooserInterceptor {

    private final Activity activity;
    /**
     * Pending single-Uri callback from openFileChooser; null when nothing is waiting for an
     * answer.
     */
    private ValueCallback<Uri> uploadCallbackBelow;
    /**
     * Pending Uri-array callback from onShowFileChooser; null when nothing is waiting for an
     * answer.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadCallbackBelow = uploadFile;
        if(acceptType.contains("image/*")) {
            showChoosePhoto();
        } else {
            selectFile();
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadCallbackAboveL = filePathCallback;
        // Only the first entry later decides which picker opens, so the array must hold at least
        // one element.
        final String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Runtime permissions only apply from M onward, so the request is made only when both the
        // running device and the app's target SDK are at least M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},new ActionCallBack(){
                @Override
                public void onActionResult(int code, Object params) {
                    // Only result code 1 opens a chooser. Any other code answers the stored
                    // callback with null, as a cancel does.
                    if(1 == code) {
                        if(acceptTypes[0].contains("image/*")) {
                            showChoosePhoto();
                        } else {
                            selectFile();
                        }
                    } else {
                        cancelHandle();
                    }
                }
            });
        } else {
            // Below M, or with an older target SDK, the picker opens straight away with no
            // permission step.
            if(acceptTypes[0].contains("image/*")) {
                showChoosePhoto();
            } else {
                selectFile();
            }
        }

    }

    private void checkNeedPermissions(Context context) {
    }

    private void selectFile() {
        // A new SelectFileUtil is built on each call. Success returns the picked Uri; failure is
        // answered like a cancel.
        SelectFileUtil selectFileUtil = new SelectFileUtil(activity);
        selectFileUtil.selectFile().setSelectPhoto(new SelectFileCallback() {
            @Override
            public void succeed(String filePath, Uri fileUri) {
                resultHandle(fileUri);
            }

            @Override
            public void failure(int resultCode, String msg) {
                cancelHandle();
            }
        });
    }

    private void showChoosePhoto(){
        // Dismissing the sheet, a failure and a success all end in one of the two handlers, so the
        // stored callback always receives a value and is then cleared.
        DialogHelper.getInstance().showSelectPhoto(activity, false, new SelectBottomSheetDialog.SelectPhoto() {

            @Override
            public void succeed(String filePath, Uri fileUri) {
                resultHandle(fileUri);
            }

            @Override
            public void failure(int resultCode, String msg) {
                cancelHandle();
            }

            @Override
            public void cancel() {
                cancelHandle();
            }
        });
    }

    /**
     * Both fields are checked because either entry point may have stored a callback. The newer
     * callback gets the Uri wrapped in a one-element array. Each field is nulled after use, so a
     * callback is answered at most once.
     */
    private void resultHandle(Uri uri) {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(uri);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            uploadCallbackAboveL = null;
        }
    }

    /**
     * Passing null tells the page that no file was chosen.
     */
    private void cancelHandle() {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(null);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(null);
            uploadCallbackAboveL = null;
        }
    }

}
