/*
 * Shows a bottom sheet offering camera, album or cancel, and reports the outcome through the
 * caller's SelectPhoto. Camera first asks for the CAMERA permission. It then inserts an empty
 * image row into MediaStore, adds the view-less CameraFragment and starts the capture intent from
 * that fragment, so the result comes back to it. The fragment removes itself and either reports
 * the row's path and Uri or deletes the row. Album hands the same SelectPhoto to PhotoAlbumDialog.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.PermissionUtil;
import com.pudding.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.view.PhotoAlbumDialog;

/**
 * 选图的底部弹框: 拍照, 相册, 取消. 每个请求只回调一次: 成功 succeed, 没有相机权限 failure, 其余 cancel.
 */
public class SelectBottomSheetDialog extends Dialog {

    private final Activity activity;
    private final SelectPhoto selectPhoto;

    public SelectBottomSheetDialog(final Activity activity, final SelectPhoto selectPhoto) {
        super(activity);
        this.activity = activity;
        this.selectPhoto = selectPhoto;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ReflectResource res = ReflectResource.getInstance(activity);
        View view = res.getLayoutView("mixsdk_dialog_select_photo");
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        res.getWidgetView(view, "mixsdk_select_photo_camera").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() rather than cancel(), so the cancel listener does not fire and the
                // camera or album flow reports the result instead.
                dismiss();
                openCamera();
            }
        });
        res.getWidgetView(view, "mixsdk_select_photo_album").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new PhotoAlbumDialog(activity, selectPhoto).show();
            }
        });
        res.getWidgetView(view, "mixsdk_select_photo_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), like back or a touch outside, fires the listener below, which calls
                // selectPhoto.cancel().
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectPhoto.cancel();
            }
        });
    }

    /** 相机权限 (清单里声明了, 系统就要求它), 再拍到媒体库新建的一行 (DCIM/Camera) */
    private void openCamera() {
        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Any result other than 1 is reported as failure, and no row or fragment is
                // created.
                if (code != 1) {
                    selectPhoto.failure(code, "(MixSDK)没有相机权限");
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH exists only from Android 10 (API 29). On older versions MediaStore
                // stores the row in its default place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                }
                CameraFragment fragment = new CameraFragment();
                // The Uri of the new, still empty row is the camera's EXTRA_OUTPUT target. The
                // fragment later reads it back or deletes it.
                fragment.uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                fragment.selectPhoto = selectPhoto;
                activity.getFragmentManager().beginTransaction().add(fragment, "mixsdk_camera").commitAllowingStateLoss();
                // Runs the add now, so the fragment is attached when startActivityForResult is
                // called on it; an unattached fragment throws IllegalStateException. Request code
                // 1 is the only request the fragment makes.
                activity.getFragmentManager().executePendingTransactions();
                fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, fragment.uri), 1);
            }
        });
    }

    /** 没有界面的 Fragment, 收相机的结果: 拍到了回调那一行的路径和 Uri, 否则删掉那一行 */
    public static class CameraFragment extends Fragment {
        private Uri uri;
        private SelectPhoto selectPhoto;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The fragment removes itself first, so each capture leaves no fragment behind
            // whatever the result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                // On any result other than RESULT_OK the inserted row is deleted, so cancelled
                // captures leave no empty entry in the gallery.
                getActivity().getContentResolver().delete(uri, null, null);
                selectPhoto.cancel();
                return;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // The path is read from the row's DATA column. It is null when the query gives no
            // cursor or no row, and succeed is still called with the Uri.
            String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            if (cursor != null) {
                cursor.close();
            }
            selectPhoto.succeed(path, uri);
        }
    }

    public interface SelectPhoto {
        void succeed(String filePath, Uri fileUri);

        void failure(int resultCode, String msg);

        void cancel();
    }
}
