/*
 * Adds a picture entry to the conversation's extension panel. A tap opens the picture picker for a
 * result, and onActivityResult turns each chosen file path into a file Uri and sends it as an
 * image message.
 */
package com.lh.app.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.raltavik.crop_and_selected.selected.PictureItem;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivity;

import java.io.File;
import java.util.ArrayList;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.ImageMessage;

/**
 * 会话 "+" 面板中的 "图片": 打开图片选择页, 选中的每张图片作为图片消息发出。
 */
public class PhotoCollectionsProvider extends InputProvider.ExtendProvider {

	/**
	 * The request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int REQUEST_PICTURE = 72;

	public PhotoCollectionsProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return new ColorDrawable(0xFF43A047);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(view.getContext(), PictureSelectedActivity.class), REQUEST_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replies to other requests, cancelled picks and results with no data are ignored.
		if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The list sits inside a bundle extra, and both the extra and the list use the key
		// selected_picture.
		ArrayList<PictureItem> pictures = data.getBundleExtra("selected_picture")
				.getParcelableArrayList("selected_picture");
		for (PictureItem item : pictures) {
			Uri uri = Uri.fromFile(new File(item.getPath()));
			// The same Uri goes into both arguments, and one message is sent per picture in list
			// order.
			sendMessage(ImageMessage.obtain(uri, uri));
		}
	}
}
