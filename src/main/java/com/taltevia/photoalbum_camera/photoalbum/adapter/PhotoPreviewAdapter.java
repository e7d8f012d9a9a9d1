/*
 * PagerAdapter over a fixed list of prebuilt Views. Each page adds its View to the pager and uses
 * that View itself as the page key.
 */
package com.taltevia.photoalbum_camera.photoalbum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 大图预览的分页: 每页一个给定的 View
 */
public class PhotoPreviewAdapter extends PagerAdapter {

    private final List<View> mViews;

    public PhotoPreviewAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the View itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; it stays in the list, so returning to the page
        // re-adds the same instance.
        container.removeView((View) object);
    }
}
