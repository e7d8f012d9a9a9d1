/*
 * Shows a full-screen, swipeable preview of the given image paths, with a select toggle on each
 * image and a "current/total" counter. initViewData builds one page view per path, decodes its
 * bitmap scaled to the screen and keeps the bitmaps in mBitmaps. The counter starts at "1/size" in
 * initView and updates on each page change. Toggle clicks report the path and a flag to
 * OnImageSelectedStatus, and dismissing recycles every bitmap held in mBitmaps.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.base.BaseIViewPopupwindow;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoPreviewAdapter;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPopupWindow extends BaseIViewPopupwindow implements PopupWindow.OnDismissListener{

    List<String> mImgPath;
    ViewPager mViewPager;
    List<View> mViews;
    PhotoPreviewAdapter mAdapter;
    /**
     * Holds every decoded bitmap so onDismiss can recycle them; it is null after dismissal.
     */
    List<Bitmap> mBitmaps;
    TextView mTvListTag;
    private OnImageSelectedStatus onImageSelectedStatus;

    public PreviewPopupWindow(Context context, List<String> mImgPath) {
        super(context);
        this.mImgPath = mImgPath;
        setContentView("mixsdk_popwin_big_preview");
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_viewpager");
        mTvListTag = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bigimg_list_tag");
        // An empty path list still shows "1/0".
        mTvListTag.setText(new StringBuffer().append(1).append("/").append(mImgPath.size()));
    }

    @Override
    public void initViewData() {
        mViews = new ArrayList<>();
        mBitmaps = new ArrayList<>();
        for (final String path : mImgPath) {
            View viewBigImg = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_view_big_img");
            ListImageView listImageViewBig = (ListImageView) ReflectResource.getInstance(mContext).getWidgetView(viewBigImg, "mixsdk_big_imageview");
            final ListImageView selectStatus = (ListImageView) ReflectResource.getInstance(mContext).getWidgetView(viewBigImg, "mixsdk_iv_img_select");
            // A tag of 1 or 0 records the toggle state, and each new page starts at 1.
            selectStatus.setTag(1);
            selectStatus.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("all")
                @Override
                public void onClick(View v) {
                    // From tag 1, a click sets tag 0, shows the normal checkbox and reports true.
                    // From tag 0, it sets tag 1, shows the checked box and reports false.
                    if (1 == (Integer) selectStatus.getTag()) {
                        selectStatus.setTag(0);
                        selectStatus.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_checkbox_normal"));
                        if (onImageSelectedStatus != null) {
                            onImageSelectedStatus.selectedStatus(path,true);
                        }
                    } else {
                        selectStatus.setTag(1);
                        selectStatus.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_checkbox_checked"));
                        if (onImageSelectedStatus != null) {
                            onImageSelectedStatus.selectedStatus(path,false);
                        }
                    }
                }
            });

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions into options, so the sample size is
            // chosen before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
            options.inJustDecodeBounds = false;
            // The second pass decodes pixels at the chosen sample size. A file that cannot be
            // decoded gives null, which is still stored and set on the view.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            mBitmaps.add(bitmap);
            listImageViewBig.setImageBitmap(bitmap);
            mViews.add(viewBigImg);
        }

        mAdapter = new PhotoPreviewAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so adding 1 gives, for example, "3/5" on the third of
                // five pages.
                mTvListTag.setText(new StringBuffer().append(position + 1).append("/").append(mImgPath.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setOnDismissListener(this);
    }

    /**
     * 收缩图片
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Picks a whole-number divisor from the longer side, and it stays 1 when neither side is
        // over its limit. A 4000x3000 image on a 1080x1920 screen uses width: 4000 / 1080 = 3. A
        // 1000x3000 image uses height: 3000 / 1920 = 1. Integer division rounds down, so the
        // decoded image may still be larger than the screen; 4000 / 3 gives a width of 1333.
        int width = options.outWidth;
        int height = options.outHeight;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }

        return inSampleSize;
    }

    @Override
    public void onDismiss() {
        // The null check makes a second dismiss skip this block, and entries that are null or
        // already recycled are skipped.
        if (mBitmaps != null) {
            for (Bitmap bitmap : mBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mBitmaps.clear();
            mBitmaps = null;
        }
        // Asks the runtime to collect garbage after the bitmaps are released; the runtime may
        // ignore the request.
        System.gc();
    }

    public void setOnImageSelectedStatus(OnImageSelectedStatus onImageSelectedStatus) {
        this.onImageSelectedStatus = onImageSelectedStatus;
    }

    public interface OnImageSelectedStatus{
        void selectedStatus(String path,boolean status);
    }
}
