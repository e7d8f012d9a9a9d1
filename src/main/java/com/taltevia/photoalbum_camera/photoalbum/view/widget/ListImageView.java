/*
 * An ImageView that, once given a path, registers itself with an ImageLoader on attach and
 * unregisters by that path on detach. It also swallows exceptions thrown while drawing.
 */
package com.taltevia.photoalbum_camera.photoalbum.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taltevia.photoalbum_camera.photoalbum.util.ImageLoader;

public class ListImageView extends ImageView {

    private String imagePath;
    private ImageLoader imageLoader;

    public ListImageView(Context context) {
        super(context);
    }

    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception from the default drawing is printed and not rethrown, so onDraw returns
        // normally.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null path requires setImageLoader to have been called first, since imageLoader is
        // dereferenced here.
        if (imagePath != null) {
            imageLoader.addView(this, imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imagePath != null) {
            // Removal is keyed by path, not by view.
            imageLoader.removeView(imagePath);
        }
    }

    /**
     * 设置图片的路径
     */
    public void setImagePath(String imagePath) {
        // Takes effect only at the next attach or detach; a view that is already attached is not
        // re-registered.
        this.imagePath = imagePath;
    }

    /**
     * 设置对应的imageLoader
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
