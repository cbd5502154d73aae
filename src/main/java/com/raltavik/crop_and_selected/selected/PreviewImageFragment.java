/*
 * Shows one picture in a zoomable PhotoView, loaded through the shared image loader, with a
 * progress bar while loading runs. The picture comes either from the one-argument constructor or,
 * after the framework rebuilds the fragment with the no-argument constructor, from the saved state
 * under PREVIEW_PICTURE_ITEM_KEY. onSaveInstanceState writes the item so that rebuild can find it.
 */
package com.raltavik.crop_and_selected.selected;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.raltavik.base.CommonBaseApplication;
import com.raltavik.crop_and_selected.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览图片的Fragment
 */
public class PreviewImageFragment extends Fragment {
    /**
     * 图片信息的bundle值
     */
    public static final String PREVIEW_PICTURE_ITEM_KEY = "picture_item";
    private ImageLoader mImageLoader;
    private PictureItem mPictureItem;
    private PhotoView mPhotoView;
    private ProgressBar mProgressBar;

    /**
     * Used by the framework when it recreates the fragment; the item then comes from saved state.
     */
    public PreviewImageFragment() {
        super();
    }

    /**
     * The item is kept only in this field, not in fragment arguments, so onSaveInstanceState is
     * what carries it across recreation.
     */
    public PreviewImageFragment(PictureItem item) {
        super();
        mPictureItem = item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, which runs before onCreateView needs the loader.
        mImageLoader = CommonBaseApplication.getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preview_photo_view, null);
        mPhotoView = (PhotoView) rootView.findViewById(R.id.PhotoView);
        mPhotoView.setBackgroundResource(R.color.color_black_000000);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        // A saved item takes priority over one given to the constructor.
        if (savedInstanceState != null) {
            mPictureItem = savedInstanceState.getParcelable(PREVIEW_PICTURE_ITEM_KEY);
        }
        // Without an item the view stays empty and no load starts.
        if (mPictureItem != null) {
            updateUI(mPictureItem.getPath());
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PREVIEW_PICTURE_ITEM_KEY, mPictureItem);
    }

    /**
     * 更新mPhotoView内容
     */
    private void updateUI(String imageUrl) {
        // Any address starting with "http", which includes "https", is passed unchanged. A local
        // path is prefixed, so "/sdcard/a.jpg" becomes AppConfig.FILE followed by "/sdcard/a.jpg".
        mImageLoader.displayImage(imageUrl.startsWith("http") ? imageUrl : AppConfig.FILE + imageUrl, mPhotoView,
                getImageDisplayOptionsRGB565(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner is hidden on both failure and completion, so it does not
                        // stay up once a load ends either way.
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * RGB565 图片配置
     */
    public DisplayImageOptions getImageDisplayOptionsRGB565() {
        // Clears the view before each load so a previous picture is not shown while the next one
        // loads. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000 by 1000
        // picture needs about 2 MB rather than 4 MB. Results are cached in memory and on disk, and
        // shown with a 300 ms fade. A new options object is built on every call.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return options;
    }
}
