/*
 * ImageView that loads an image file by path. On API 28 and later it uses ImageDecoder so animated
 * images play; it falls back to Drawable.createFromPath on older versions or when that decoder
 * fails. If neither yields a drawable, it shows the given fallback.
 */
package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * 显示图片文件, 动图则播放
 */
public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 播放 path 的图片 (动图重复 repeat 次后停在末帧); 读不出时显示 fallback */
    public void setGifImageByPath(String path, int repeat, Drawable fallback) {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Throws on unreadable or unsupported files; the exception is swallowed so the
                // path-based loader below still gets a try.
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
            } catch (Exception e) {
                // 解码器读不了的, 下面按静态图读
            }
        }
        if (drawable == null) {
            drawable = Drawable.createFromPath(path);
        }
        if (drawable == null) {
            setDefaultDrawable(fallback);
            return;
        }
        // The type check runs only on API 28 and later, where AnimatedImageDrawable exists; static
        // results are shown as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).setRepeatCount(repeat);
            ((AnimatedImageDrawable) drawable).start();
        }
        setImageDrawable(drawable);
    }

    public void setDefaultDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
