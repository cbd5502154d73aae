/*
 * Decodes an image from a content Uri in two passes. The first pass reads only its size, then a
 * power-of-two sample factor keeps both sides of the decoded bitmap within MAX_SIDE.
 */
package com.lh.app.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /** 解码后宽高都不超过这个值（按 2 的幂缩小） */
    private static final int MAX_SIDE = 1024;

    /**
     * 通过 ContentResolver 读出 uri 指向的图片。读不到或不是图片时返回 null。
     */
    public static Bitmap uriToBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the bounds pass consumes the first one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // For a 3000 by 2000 image, 3000/1 and 3000/2 both exceed 1024 and 3000/4 is 750, so
            // sample is 4 and the result is about 750 by 500.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
