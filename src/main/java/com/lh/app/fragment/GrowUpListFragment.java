/*
 * Shows a paged list of feed posts, either the baby-growth list or the friend-circle list
 * depending on the type string the fragment was built with. loaderData asks UrlsRequest for the
 * next page under GROW_UP_RESPONSE_CODE with the stored user id, and onSuccess parses the reply
 * into Feed items and hands them to refreshListView. onListItemUpdateUI binds each row: up to six
 * thumbnails that open a picture preview, and a row tap that opens GrowUpInfoFragment for that
 * feed. removeFeedId lets a caller drop one feed from the list by its id.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.raltavik.crop_and_selected.selected.PreviewPictureActivity;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.model.Feed;
import com.lh.app.model.UserInfo;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.UrlsRequest;

import org.json.JSONObject;

/**
 * <p>
 * 成长
 * 
 */
@SuppressLint("ValidFragment")
public class GrowUpListFragment extends BaseListViewFragment{

	/**
	 * 友圈
	 */
	public static final String GROW_UP_ALL_TAG ="all";
	
	/**
	 * 宝宝成长
	 */
	public static final String GROW_UP_TAG ="following";

	
	/**
	 * Tags this fragment's feed request so onSuccess and onError act only on replies carrying this
	 * code.
	 */
	private static final int GROW_UP_RESPONSE_CODE = 0x01;
	
	private String mType;
	
	
	/**
	 * Any value other than GROW_UP_TAG is treated as the friend-circle list for the item title and
	 * the empty-list tip. The type is also kept in the arguments: the system re-creates the
	 * fragment through the no-argument constructor, and onCreate reads the type back from them.
	 */
	public GrowUpListFragment(String type) {
		this.mType = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	public GrowUpListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the type from the arguments set by the one-argument constructor, so a
		// re-created instance loads and titles the same list.
		mType = getArguments().getString("type");
	}
	
	
	/**
	 * Removes the matching entry from the adapter's data and redraws the list at once, without
	 * asking the server again.
	 */
	public void removeFeedId(int feedId){
		mBaseAdapter.removeDataById(feedId);
		mBaseAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onSuccess(Object json, int responseCode) {
		if(responseCode == GROW_UP_RESPONSE_CODE){
			refreshListView(Feed.parseJSONArray((JSONObject) json));
		}
	}
	
	@Override
	public void onError(int errorCode, String message, int responseCode) {
		if(responseCode == GROW_UP_RESPONSE_CODE){
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		// Runs for every error code so the list's refresh state always ends, while the toast is
		// limited to the feed request.
		refreshComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		return false;
	}
	
	@Override
	public int getListItemLayout() {
		return R.layout.item_grow_up_list;
	}
	
	@Override
	public void setTitle() {
	}

	
	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean,final int position) {
		final Feed feed = (Feed) bean;
		final UserInfo info = feed.info;
		ImageView userIcon = (ImageView) holder.getView(R.id.icon);
		
		ImageLoaderUtils.getUserAvatarRounded(feed.info.avatar, userIcon,Constants.AVATAR_ROUNDED_SIZE);
		
		holder.setText(R.id.child_name, info.realname);
		holder.setText(R.id.guardian_name, info.type);
		holder.setText(R.id.publish_content, feed.feed_content);
		holder.setText(R.id.publish_time, feed.publish_time);
		//评论
		holder.setText(R.id.reply_count,(feed.comment_count == 0 ? "" : (""+feed.comment_count )));
		
		
		ImageView imgs[] = {holder.getImageView(R.id.img_1),holder.getImageView(R.id.img_2),
				holder.getImageView(R.id.img_3),holder.getImageView(R.id.img_4),holder.getImageView(R.id.img_5),holder.getImageView(R.id.img_6)  };
		
		// A missing image list counts as zero images, so all six slots end up hidden.
		int len = (feed.imgs != null ? feed.imgs.size() : 0);
		
		// Every slot is reset on each bind because rows are reused: with 3 images, slots 0–2 are
		// shown and loaded and slots 3–5 are set to GONE, and images past the sixth are not shown.
		// Clearing the bitmap first keeps a reused row from showing the previous feed's picture
		// until the new one loads.
		for (int i = 0; i < 6; i++) {
			imgs[i].setVisibility(i < len ? View.VISIBLE : View.GONE);
			imgs[i].setImageBitmap(null);
			
			if(i < len){
				String path = feed.imgs.get(i);
				ImageLoaderUtils.getFeedImage(path, imgs[i]);
				
				// The slot index is stored as the tag and read back in the click handler, so the
				// preview opens on the tapped image within the full feed.imgs list.
				imgs[i].setTag(i);
				imgs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreviewPictureActivity.launchPreviewPictureActivity(
								mContext, feed.imgs, Integer.valueOf(String.valueOf(v.getTag())));
					}
				});
			}
		}
		
		holder.setOnClickListener(R.id.grow_up_main_view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The id is read from the adapter's model at the bound position, and the title
				// passed on is 成长 for GROW_UP_TAG and 好友圈 for any other type.
				CommonModel comm = mBaseAdapter.getItemModel(position);
				bundle.putInt(GrowUpInfoFragment.FEED_ID_TAG, comm.id);
				bundle.putString(GrowUpInfoFragment.FEED_TITLE_TAG,TextUtils.equals(mType, GROW_UP_TAG) ? "成长" : "好友圈" );
				FragmentContainerActivity.launchFragmentContainerActivity(mContext, GrowUpInfoFragment.class, bundle);
			}
		});
	}
	
	@Override
	public void loaderData() {
		// The page index comes from the pager, and the user id falls back to 0 when none is
		// stored; this fragment serves as both callbacks of the request.
		UrlsRequest.getGrowUpFeed(mPageViewer.getNextPageIndex(),AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), 
				mType,GROW_UP_RESPONSE_CODE,this, this);
	}

	@Override
	public void setNoDataView() {
		if(TextUtils.equals(mType, GROW_UP_TAG)){
			setNoDataTip(R.drawable.public_default_image_round, "无成长记录","快点去发布吧~~");
		}else{
			setNoDataTip(R.drawable.public_default_image_round, "无圈子记录","快点去发布吧~~");
		}
	}

}
