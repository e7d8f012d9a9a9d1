/*
 * Subclasses LinearLayoutManager without adding behaviour. The constructor only forwards the
 * context, so the layout stays vertical.
 */
package com.taltevia.photoalbum_camera.photoalbum.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 相册列表的纵向布局
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
