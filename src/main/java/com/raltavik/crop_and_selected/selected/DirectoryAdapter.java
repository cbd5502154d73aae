/*
 * Builds one row per PictureDirectory for a folder chooser, reusing row views through a ViewHolder
 * kept in the view tag. Each row shows the folder's first picture loaded by file URI, its name,
 * its stored count with a 张 suffix, and a chosen or unchosen marker from isCheck.
 */
package com.raltavik.crop_and_selected.selected;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavik.commonlist.ImageLoaderUtils;
import com.raltavik.commonlist.listview.AbstractBaseAdapter;
import com.raltavik.crop_and_selected.R;

/**
 * 选择文件夹的 Adapter
 *
 */
public class DirectoryAdapter extends AbstractBaseAdapter<PictureDirectory> {


	private Context mContext;
	public DirectoryAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dir_list_item, null);
			holder = new ViewHolder();
			holder.mDirItemImage = (ImageView) convertView.findViewById(R.id.dir_item_image);
			holder.mDirItemName = (TextView) convertView.findViewById(R.id.dir_item_name);
			holder.mDirItemCount = (TextView) convertView.findViewById(R.id.dir_item_count);
			holder.mDirChoose  = (ImageView) convertView.findViewById(R.id.dir_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // getFirstPictureItem reads index 0, so every directory shown needs at least one
		 // PictureItem or this throws.
		 PictureDirectory dir = getItem(position);
		ImageLoaderUtils.getLocalPictureMedia(AppConfig.FILE + dir.getFirstPictureItem().getPath(), holder.mDirItemImage, null);

		holder.mDirItemName.setText(dir.getName());
		// Shows mCount as it was set, not the size of the picture list.
		holder.mDirItemCount.setText(dir.getCount()+"张");
		holder.mDirChoose.setImageResource(dir.isCheck()? R.drawable.dir_choose:R.drawable.dir_unchoose);
		return convertView;
	}


	static class ViewHolder {
		ImageView mDirItemImage ;
		TextView  mDirItemName;
		TextView  mDirItemCount;
		ImageView mDirChoose;

	}
}
