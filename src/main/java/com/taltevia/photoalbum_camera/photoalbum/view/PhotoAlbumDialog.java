/*
 * Shows a full-screen picker over the device's MediaStore images. init queries every image newest
 * first and fills the path-to-Uri map and the per-folder records in one pass. It then wires up the
 * grid, the folder popup and the preview, done and cancel actions. show swaps in a new grid
 * adapter for a given path list; each cell loads through the shared ImageLoader and the one chosen
 * path is highlighted. Done hands the chosen path and its content Uri to selectPhoto, and
 * cancelling reports cancel.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.pudding.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.photoalbum_camera.photoalbum.util.ImageLoader;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;
import com.taltevia.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册 (全屏): 媒体库的图片, 最新在前, 可按文件夹看; 点选一张, 可预览, 完成回调它的路径和 Uri, 返回即取消.
 */
public class PhotoAlbumDialog extends Dialog {

    /**
     * ARGB background for the chosen cell. Other cells get 0, which is fully transparent.
     */
    private static final int CHOSEN_COLOR = 0xFF2F7BF6;
    private final SelectBottomSheetDialog.SelectPhoto selectPhoto;
    /** 全部图片: 路径 -> Uri, 最新在前 */
    private final Map<String, Uri> images = new LinkedHashMap<>();
    /**
     * Maps folder path to folder record, in the order each folder was first met. Because rows come
     * newest first, the popup lists folders by their latest image.
     */
    private final Map<String, ImageFloderDir> dirs = new LinkedHashMap<>();
    private final ImageLoader imageLoader = new ImageLoader();
    private RecyclerView grid;
    private TextView dirButton;
    private ListImageDirPopupWindow dirPopup;
    /**
     * Path of the single selected image, or null. It is kept across folder switches, so it can
     * name an image that is not in the current list.
     */
    private String chosen;

    public PhotoAlbumDialog(Activity activity, SelectBottomSheetDialog.SelectPhoto selectPhoto) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.selectPhoto = selectPhoto;
        setContentView(init());
    }

    private View init() {
        ReflectResource res = ReflectResource.getInstance(getContext());
        View view = res.getLayoutView("mixsdk_dialog_album");
        // Sorts by date added and then by id, both descending, so images added in the same second
        // still have a fixed order.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        // A null cursor leaves both maps empty, and the grid then shows nothing.
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(1);
            // If a path appears twice, the map keeps its first position but takes the later row's
            // Uri.
            images.put(path, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            String parent = new File(path).getParent();
            // The first row seen for a folder is its newest image, and it becomes that folder's
            // first image path.
            if (!dirs.containsKey(parent)) {
                dirs.put(parent, new ImageFloderDir(parent, path));
            }
            dirs.get(parent).setCount(dirs.get(parent).getCount() + 1);
        }
        if (cursor != null) {
            cursor.close();
        }

        grid = (RecyclerView) res.getWidgetView(view, "mixsdk_album_grid");
        // Three columns.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Starts with all images, newest first. The list is a copy, so the adapter does not depend
        // on the map's key view.
        show(new ArrayList<>(images.keySet()));
        dirPopup = new ListImageDirPopupWindow(getContext(), new ArrayList<>(dirs.values()));
        dirPopup.setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
            @Override
            public void selected(ImageFloderDir imageFloderDir) {
                dirPopup.dismiss();
                dirButton.setText(imageFloderDir.getName());
                List<String> paths = new ArrayList<>();
                for (String path : images.keySet()) {
                    // Filters the full newest-first list instead of keeping a list per folder, so
                    // each switch scans every image once and keeps the same order.
                    if (new File(path).getParent().equals(imageFloderDir.getDir())) {
                        paths.add(path);
                    }
                }
                show(paths);
            }
        });
        // Assigned after the folder listener that uses it. That listener only runs on a later
        // selection, when this field is already set.
        dirButton = (TextView) res.getWidgetView(view, "mixsdk_album_dir");
        dirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dirPopup.showAtDropDownCenter(v);
            }
        });
        res.getWidgetView(view, "mixsdk_album_preview").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, preview does nothing.
                if (chosen == null) {
                    return;
                }
                // Captured so the callback restores this exact path, even if chosen changes while
                // the preview is open.
                final String path = chosen;
                PreviewPopupWindow preview = new PreviewPopupWindow(getContext(), Collections.singletonList(path));
                // true: 取消勾选, 不再选它
                preview.setOnImageSelectedStatus(new PreviewPopupWindow.OnImageSelectedStatus() {
                    @Override
                    public void selectedStatus(String previewPath, boolean status) {
                        // Otherwise the previewed path is put back as the choice, replacing any
                        // cell tapped meanwhile. The grid is then redrawn so the highlight
                        // follows.
                        chosen = status ? null : path;
                        grid.getAdapter().notifyDataSetChanged();
                    }
                });
                preview.showAtLocation(grid, Gravity.CENTER, 0, 0);
            }
        });
        res.getWidgetView(view, "mixsdk_album_done").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done with no choice does nothing. dismiss() does not fire the cancel listener,
                // so only succeed is reported.
                if (chosen != null) {
                    dismiss();
                    selectPhoto.succeed(chosen, images.get(chosen));
                }
            }
        });
        // Runs when the dialog is cancelled, for example by the back key. It does not run for the
        // plain dismiss that done uses.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectPhoto.cancel();
            }
        });
        return view;
    }

    /** 网格换成这些图片; 新的 Adapter 让旧格子离开窗口, 从 ImageLoader 注销 */
    private void show(final List<String> paths) {
        // A fresh adapter on each call. chosen is read at bind time, so notifyDataSetChanged is
        // enough to move the highlight.
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // onBindViewHolder casts the item's root view to ListImageView, so this layout's
                // root must be one.
                return new RecyclerView.ViewHolder(ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_album_image")) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String path = paths.get(position);
                ListImageView image = (ListImageView) holder.itemView;
                // 先给 loader 再给路径: 加入窗口时按路径登记
                image.setImageLoader(imageLoader);
                image.setImagePath(path);
                // Set for every bind, chosen or not, because recycled cells would otherwise keep
                // an old highlight.
                image.setBackgroundColor(path.equals(chosen) ? CHOSEN_COLOR : 0);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces any earlier choice, so only one path is ever marked. The whole
                        // grid is rebound to move the mark.
                        chosen = path;
                        grid.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }
}
