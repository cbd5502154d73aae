/*
 * Pages through school photo posts fetched with UrlsRequest.getSchool and shows each post's title,
 * time and up to four thumbnails. loaderData asks for the next page, and onSuccess parses that
 * page's "list" array into Photo models for refreshListView. Tapping a thumbnail opens the
 * full-screen preview at that picture.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;
import com.lh.app.R;
import com.lh.app.model.Photo;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.UrlsRequest;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PhotoListFragment extends BaseListViewFragment {

	private static final int PHOTO_REQUEST_CODE = 1;

	@Override
	public int getListItemLayout() {
		return R.layout.photo_list_view;
	}

	/**
	 * All four slots are hidden first, so a reused row never keeps images from the post it showed
	 * before.
	 */
	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean,
			int position) {
		final Photo p = (Photo) bean;

		holder.setText(R.id.content, p.title);
		holder.setText(R.id.last_time, p.createtime);

		final ImageView[] ivs = {//
				holder.getImageView(R.id.img_1),//
				holder.getImageView(R.id.img_2),//
				holder.getImageView(R.id.img_3),//
				holder.getImageView(R.id.img_4), };

		holder.setVisibility(R.id.img_1, View.GONE)//
				.setVisibility(R.id.img_2, View.GONE)//
				.setVisibility(R.id.img_3, View.GONE)//
				.setVisibility(R.id.img_4, View.GONE);

		// The row has four slots; the preview still gets every thumbnail.
		int len = p.thumb != null ? Math.min(p.thumb.size(), ivs.length) : 0;
		// Example: a post with 6 thumbnails fills slots 0 to 3, and tapping slot 2 opens a preview
		// of all 6 starting at index 2.
		for (int i = 0; i < len; i++) {
			ImageLoaderUtils.getFeedImage(//
					p.thumb.get(i),//
					ivs[i]);
			ivs[i].setVisibility(View.VISIBLE);
			// 记录图片序号，点击时从该位置开始预览
			ivs[i].setTag(i);
			ivs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The slot index is read back from the tag, which is why each slot stores its
					// own position.
					PreviewPictureActivity.launchPreviewPictureActivity(//
							mContext,//
							p.thumb,//
							Integer.valueOf(String.valueOf(v.getTag())));
				}
			});
		}
	}

	/**
	 * Only responses for PHOTO_REQUEST_CODE are handled, and a response without a "list" field
	 * leaves the list unchanged.
	 */
	@Override
	public void onSuccess(Object json, int flag) {
		if (PHOTO_REQUEST_CODE == flag) {
			JSONObject js = (JSONObject) json;
			if (js.has("list")) {
				refreshListView(Photo.parseJSONArray(JsonParse.getJSONArray(js,
						"list")));
			}
		}
	}

	/**
	 * The first argument, 2, selects the kind of school content requested; the page index comes
	 * from the pager.
	 */
	@Override
	public void loaderData() {
		UrlsRequest.getSchool(2, mPageViewer.getNextPageIndex(), PHOTO_REQUEST_CODE, this, this);
	}

	@Override
	public void setNoDataView() {
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

}
