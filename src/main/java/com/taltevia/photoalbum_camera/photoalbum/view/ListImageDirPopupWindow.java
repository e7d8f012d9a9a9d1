/*
 * Shows image folders in a popup list with a loading placeholder. initViewData creates the adapter
 * and hides the list and the mTempFlag view while a background thread gives each folder a bitmap
 * made from its first image. A Handler then attaches the adapter and swaps the loading view for
 * the list. initListener forwards item clicks to the OnImageDirSelected callback, and it must run
 * after initViewData because it uses mAdapter.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.base.BaseIViewPopupwindow;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoDirAdapter;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.photoalbum_camera.photoalbum.util.PhotoAlbumPresense;
import com.taltevia.photoalbum_camera.photoalbum.util.XLinearLayoutManager;
import com.taltevia.widget.RecyclerView;

import java.util.List;

public class ListImageDirPopupWindow extends BaseIViewPopupwindow implements PopupWindow.OnDismissListener {

    /**
     * Folder list shared by the adapter and the loading thread, which writes each entry's bitmap.
     */
    List<ImageFloderDir> mImageFloders;
    PhotoDirAdapter mAdapter;
    RecyclerView mRrecyclerView;
    private RelativeLayout mLoadingView;
    private OnImageDirSelected onImageDirSelected;
    LinearLayout mTempFlag;

    public ListImageDirPopupWindow(Context context, List<ImageFloderDir> imageFloders) {
        super(context);
        this.mImageFloders = imageFloders;
        setContentView("mixsdk_popwin_photodir");
    }

    @Override
    public void initView() {
        mRrecyclerView = (RecyclerView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_recycleview");
        mLoadingView = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_rlay_loading");
        mTempFlag = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_temp001");

    }

    @Override
    public void initViewData() {
        mTempFlag.setVisibility(View.GONE);
        mRrecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mAdapter = new PhotoDirAdapter(mContext, mImageFloders);
        mRrecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));

        // The Handler is created without a Looper argument, so it binds to the calling thread's
        // looper and handleMessage runs there rather than on the loader thread. The message's what
        // value is ignored.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mRrecyclerView.setAdapter(mAdapter);
                mLoadingView.setVisibility(View.GONE);
                mTempFlag.setVisibility(View.VISIBLE);
                mRrecyclerView.setVisibility(View.VISIBLE);
            }
        };
        // Load folder thumbnails off the UI thread, then show the list
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty list skips the loop, and the list is still revealed after the delay.
                for (int i = 0; i < mImageFloders.size(); i++) {
                    mImageFloders.get(i).setBitmap(PhotoAlbumPresense.revitionImageSize(mImageFloders.get(i).getFirstImagePath(), 100, 100));
                }
                // Sent only after the loop has finished, with a further 100 ms delay, so the
                // adapter is attached once every folder's bitmap is set.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }).start();

    }

    @Override
    public void initListener() {
        mAdapter.setItemClickListener(new PhotoDirAdapter.ItemClickListener() {
            @Override
            public void itemClick(View view, int position, ImageFloderDir imageFloderDir) {
                // Clicks made before a listener is set are ignored.
                if (onImageDirSelected != null) {
                    onImageDirSelected.selected(imageFloderDir);
                }
            }
        });
        setOnDismissListener(this);
    }

    public void showAtDropDownCenter(View anchor) {
        // Acts as a toggle: a call while the popup is showing dismisses it instead. The popup's
        // top-left sits at x 0 and at the anchor's on-screen top y, so an anchor at (40, 300)
        // places it at (0, 300).
        if (!isShowing()) {
            int[] position = new int[2];
            anchor.getLocationOnScreen(position);
            showAtLocation(anchor, Gravity.START | Gravity.TOP, 0, position[1]);
        } else {
            dismiss();
        }
    }

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }

    @Override
    public void onDismiss() {
    }

    public interface OnImageDirSelected {
        void selected(ImageFloderDir imageFloderDir);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
