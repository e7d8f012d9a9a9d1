/*
 * Holds one image folder for the album's folder list. The directory and its first image path are
 * fixed at construction, while the image count and the thumbnail bitmap are filled in later
 * through the setters.
 */
package com.taltevia.photoalbum_camera.photoalbum.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 一个图片文件夹: 路径, 第一张 (最新) 图片, 张数, 缩略图.
 */
public class ImageFloderDir {

    private final String dir;
    private final String firstImagePath;
    /**
     * Starts at 0. PhotoAlbumDialog raises it by one for each media row it finds in this folder.
     */
    private int count;
    private Bitmap bitmap;

    public ImageFloderDir(String dir, String firstImagePath) {
        this.dir = dir;
        this.firstImagePath = firstImagePath;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return new File(dir).getName();
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
