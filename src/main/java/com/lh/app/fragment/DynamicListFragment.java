/*
 * Shows a feed list with a banner header, where the type chosen at construction selects what the
 * server returns. setTitle inflates the BannerView and adds it as the list header, loaderData
 * requests the next page for mType, and onSuccess fills the banner from the "pic" array and hands
 * each page's "list" items to refreshListView. Clicking a row opens WebFragment on Urls.HOST plus
 * the item's url. mBanners also acts as a flag: banners are parsed only while it is empty, so
 * later pages do not add them again.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.model.Banner;
import com.lh.app.model.Dynamic;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.Urls;
import com.lh.app.utils.UrlsRequest;
import com.lh.app.widget.BannerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends BaseListViewFragment {

	private static final int GET_DYNAMIC_CODE = 0x1;

	/**
	 * Type values sent to the server by loaderData; a fragment built without a type keeps
	 * LOADER_TYPE_DYNAMIC until onCreate reads the arguments.
	 */
	public static final int LOADER_TYPE_DYNAMIC = 1;
	public static final int LOADER_TYPE_SCHOOL = 3;

	private int mType = LOADER_TYPE_DYNAMIC;

	private BannerView mBannerView;

	/**
	 * Filled from the first response that carries banners; while it stays empty, each response
	 * tries again.
	 */
	private ArrayList<Banner> mBanners = new ArrayList<>();

	/**
	 * The type is also kept in the arguments: the system re-creates the fragment through the
	 * no-argument constructor, and onCreate reads the type back from them.
	 */
	public DynamicListFragment(int type) {
		mType = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public DynamicListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before onCreate; a Bundle without "type" reads as 0, which matches
		// neither type constant.
		mType = getArguments().getInt("type");
	}

	@Override
	public int getListItemLayout() {
		return R.layout.dynamic_list_item;
	}

	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
		Dynamic feed = (Dynamic) bean;

		ImageLoaderUtils.getUserAvatarRounded(feed.avatar, holder.getImageView(R.id.icon), Constants.AVATAR_ROUNDED_SIZE);

		holder.setText(R.id.text, feed.content);
	}

	@Override
	public void loaderData() {
		// Asks for the page index mPageViewer reports as next, tagged with GET_DYNAMIC_CODE so
		// onSuccess can recognise the reply.
		UrlsRequest.getSchool(mType, mPageViewer.getNextPageIndex(), GET_DYNAMIC_CODE, this, this);
	}

	@Override
	public void onSuccess(Object json, int responseCode) {
		switch (responseCode) {
		case GET_DYNAMIC_CODE:
			try {
				JSONObject js = (JSONObject) json;
				// Banners are parsed only while none are held, so a refresh or a later page leaves
				// the header as it was.
				if (mBanners.isEmpty()) {
					// A missing "pic" or banner field reads as empty, so the list below is still
					// shown.
					JSONArray banner = js.has("pic") ? js.getJSONArray("pic") : new JSONArray();
					int len = banner.length();
					for (int i = 0; i < len; i++) {
						JSONObject bnJson = banner.getJSONObject(i);
						Banner bn = new Banner();
						bn.mBannerImageUrl = JsonParse.getString(bnJson, "recommend_pic");
						bn.mH5Url = JsonParse.getString(bnJson, "url");
						mBanners.add(bn);
					}
					// mBannerView exists only after setTitle has run, so the header must be built
					// before the first response arrives.
					mBannerView.setData(mBanners);
				}
				// getJSONArray throws JSONException when "list" is absent; the catch then skips
				// the list update, while banners already built stay in place.
				refreshListView(Dynamic.parseJSONArray(js.getJSONArray("list")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}


	@Override
	public void setNoDataView() {
	}

	@Override
	public void setTitle() {
		setNoDataTipVisibility(View.GONE);
		mBannerView = (BannerView) LayoutInflater.from(mContext).inflate(R.layout.banner_view, null);
		mListView.addHeaderView(mBannerView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the banner header occupies position 0
		Dynamic d = (Dynamic) mBaseAdapter.getItemModel(position - 1);
		Bundle bundle = new Bundle();
		// HOST is prefixed, so d.url is expected as a path on that host, e.g. "/a/1" becomes HOST
		// + "/a/1".
		bundle.putString("intent_param_url",
				Urls.HOST + d.url);
		bundle.putString("title", "动态");
		FragmentContainerActivity.launchFragmentContainerActivity(mContext, WebFragment.class, bundle);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}


}
