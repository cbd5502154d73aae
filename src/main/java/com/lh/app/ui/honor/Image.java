/*
 * Immutable pair of a decoded preview bitmap and the URI string it came from, both fixed at
 * construction.
 */
package com.lh.app.ui.honor;

import android.graphics.Bitmap;

/**
 * 选中的图片：预览用的 Bitmap 和它的 URI 字符串。
 */
public class Image {
    private final Bitmap image;
    private final String location;

    public Image(Bitmap image, String location) {
        this.image = image;
        this.location = location;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }
}
