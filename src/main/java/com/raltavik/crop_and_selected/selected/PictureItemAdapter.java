/*
 * Binds a grid of PictureItems. Each cell loads its image by file URI, shows a selected marker and
 * a dark overlay from isCheck, opens the preview when the image is tapped, and toggles selection
 * when the marker is tapped. On a toggle the adapter only repaints the cell: it reports the item
 * and its isCheck value to SelectedChangesListener, and it checks
 * AppConfig.MAX_PICTURE_SELECTED_COUNT against the activity's current selection.
 */
package com.raltavik.crop_and_selected.selected;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltavik.commonlist.ImageLoaderUtils;
import com.raltavik.commonlist.listview.AbstractBaseAdapter;
import com.raltavik.crop_and_selected.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * PictureSelectedActivity使用的Adapter
 *
 */
public class PictureItemAdapter extends AbstractBaseAdapter<PictureItem> {


	/**
	 * Typed as the activity rather than Context because the click handlers call
	 * getSelectedPictureItems on it.
	 */
	private PictureSelectedActivity mContext;

	/**
	 * May be null; toggles still repaint the cell, but nothing is notified.
	 */
	private SelectedChangesListener mChangesListener;
	public PictureItemAdapter(PictureSelectedActivity context, SelectedChangesListener changesListener) {
		this.mContext = context;
		this.mChangesListener = changesListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final PictureItem item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate( R.layout.grid_item, null);
			holder = new ViewHolder();
			holder.picture  = (ImageView) convertView.findViewById(R.id.pictrue);
			holder.pictureSelected  = (ImageView) convertView.findViewById(R.id.pictrue_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.getLocalPictureMedia(AppConfig.FILE + item.getPath(), holder.picture, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		//判断是否是选取状态
		if (item.isCheck()) {
			holder.pictureSelected.setImageResource(R.drawable.picture_selected);
			holder.picture.setColorFilter(Color.parseColor("#77000000")); //显示遮罩层
		} else {
			holder.pictureSelected.setImageResource(R.drawable.picture_unselected);
			holder.picture.setColorFilter(null);
		}

		final ViewHolder finalHolder = holder;
		// Listeners are set again on every bind, so a reused view acts on the current position and
		// item, not the one it was first built for.
		holder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击图片进入预览
				PreviewPictureActivity.launchPreviewSelectedPictureActivity(mContext, getList(),
						mContext.getSelectedPictureItems(), position);
			}
		});
		holder.pictureSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isCheck()) {
					// isCheck is not changed here, so the listener receives the value from before
					// the tap, for example false when the item is being selected.
					finalHolder.pictureSelected.setImageResource(R.drawable.picture_unselected);
					finalHolder.picture.setColorFilter(null);
				} else {

					//是否进行数量的限制
					if (AppConfig.MAX_PICTURE_SELECTED_COUNT >= 0 && AppConfig.MAX_PICTURE_SELECTED_COUNT == mContext.getSelectedPictureItems().size()) {
						Toast.makeText(mContext, "最大支持" + AppConfig.MAX_PICTURE_SELECTED_COUNT + "张选择", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					finalHolder.pictureSelected.setImageResource(R.drawable.picture_selected);
					finalHolder.picture.setColorFilter(Color.parseColor("#77000000"));
				}
				if (mChangesListener != null) {
					mChangesListener.onChanges(item, item.isCheck());
				}
			}

		});


		return convertView;
	}


	static class ViewHolder {
		ImageView picture;
		ImageView pictureSelected;

	}

}
