/*
 * Shows remote images in ImageViews through the application's shared Universal Image Loader,
 * building new display options on each call. Avatars are drawn with rounded corners and use a
 * default avatar image while loading, on failure and for an empty URL. Feed images use a feed
 * placeholder in the same three cases. Both cache in memory and on disk and decode as RGB_565.
 */
package com.lh.app.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lh.app.LhApplication;
import com.lh.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtils {

    /**
     * Read once when the class is initialized, so LhApplication.getImageLoader() must return a
     * configured loader before this class is first used.
     */
    private static ImageLoader mImageLoader = LhApplication.getImageLoader();

    /**
     * roundpx is the corner radius in pixels handed to RoundedBitmapDisplayer; considerExifParams
     * lets the loader rotate the image according to its EXIF orientation.
     */
    private static DisplayImageOptions getRoundedAvatarImageOptions(int roundpx) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.public_ic_avatar_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.public_ic_avatar_default)
                .showStubImage(R.drawable.public_ic_avatar_default)
                .displayer(new RoundedBitmapDisplayer(roundpx))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true).build();
        return options;
    }

    private static DisplayImageOptions getImageOptions(int emptyUriResDrawId,
                                                       int failResDrawId,
                                                       int stubResDrawId) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
        // dropping transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(emptyUriResDrawId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(failResDrawId)
                .showStubImage(stubResDrawId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        return options;
    }

    public static void getUserAvatarRounded(String url, ImageView view, int roundPx) {
        // Options are rebuilt on every call, so different roundPx values can be used for different
        // views.
        mImageLoader.displayImage(url, view, getRoundedAvatarImageOptions(roundPx));
    }

    public static void getFeedImage(String url, ImageView view) {
        mImageLoader.displayImage(url, view, getImageOptions(R.drawable.public_feed_pic_default, R.drawable.public_feed_pic_default, R.drawable.public_feed_pic_default));
    }
}
