/*
 * Shows a chat image in a zoomable PhotoView, loading the optional thumbnail and the full photo in
 * parallel through the app's image loader. The mPhotoShown flag lets whichever load finishes first
 * be shown, while keeping the thumbnail from replacing the full image.
 */
package com.lh.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lh.app.LhApplication;
import com.lh.app.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * Description: 查看聊天中的图片 (可缩放)。
 * extra "photo": 图片 Uri; 可选 "thumbnail": 缩略图 Uri, 在原图加载完之前先显示。
 */
public class PhotoActivity extends Activity {

    private PhotoView mPhotoView;

    /**
     * Set only by the full-photo load and checked by the thumbnail listener. If the full image
     * arrives first, the later thumbnail is dropped; if the thumbnail arrives first, it is shown
     * and then replaced.
     */
    private boolean mPhotoShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        mPhotoView = (PhotoView) findViewById(R.id.photo_view);
        Uri photo = getIntent().getParcelableExtra("photo");
        Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
        if (thumbnail != null) {
            LhApplication.getImageLoader().loadImage(thumbnail.toString(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 原图已经显示时不再用缩略图覆盖
                    if (!mPhotoShown) {
                        mPhotoView.setImageBitmap(loadedImage);
                    }
                }
            });
        }
        // The "photo" extra is required, because toString is called on it directly.
        LhApplication.getImageLoader().loadImage(photo.toString(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPhotoShown = true;
                mPhotoView.setImageBitmap(loadedImage);
            }
        });
    }
}
