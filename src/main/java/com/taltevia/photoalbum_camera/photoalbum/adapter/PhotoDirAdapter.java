/*
 * Adapter for a custom RecyclerView that shows one row per image folder from the caller's list.
 * Each row is built by layout name through ReflectResource and filled with a thumbnail, name and
 * image count. A tap reports the view, the holder's current position and the bound folder to an
 * optional listener.
 */
package com.taltevia.photoalbum_camera.photoalbum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.widget.RecyclerView;

import java.util.List;

/**
 * 图片文件夹列表: 缩略图, 文件夹名, 张数
 */
public class PhotoDirAdapter extends RecyclerView.Adapter<PhotoDirAdapter.DirHolder> {

    private final Context mContext;
    /**
     * Kept by reference, so the caller's later changes show after notifying the adapter.
     */
    private final List<ImageFloderDir> mDirs;
    private ItemClickListener itemClickListener;

    public PhotoDirAdapter(Context context, List<ImageFloderDir> dirs) {
        this.mContext = context;
        this.mDirs = dirs;
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_photodir");
        // Explicit params make each row span the list's width and wrap its height, whatever the
        // inflated root carried.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DirHolder(view);
    }

    @Override
    public void onBindViewHolder(final DirHolder holder, int position) {
        final ImageFloderDir dir = mDirs.get(position);
        holder.image.setImageBitmap(dir.getBitmap());
        holder.name.setText(dir.getName());
        // Converted to text, because setText with an int would treat the count as a string
        // resource ID.
        holder.count.setText(String.valueOf(dir.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time so it reflects moves since binding. dir is
                    // the item bound in this call, and a listener set after binding is still used.
                    itemClickListener.itemClick(v, holder.getAdapterPosition(), dir);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDirs.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClick(View view, int position, ImageFloderDir imageFloderDir);
    }

    class DirHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        /**
         * Widgets are found once per holder by ID name and reused across binds.
         */
        DirHolder(View itemView) {
            super(itemView);
            ReflectResource res = ReflectResource.getInstance(mContext);
            image = (ImageView) res.getWidgetView(itemView, "mixsdk_item_photodir_image");
            name = (TextView) res.getWidgetView(itemView, "mixsdk_item_photodir_name");
            count = (TextView) res.getWidgetView(itemView, "mixsdk_item_photodir_count");
        }
    }
}
