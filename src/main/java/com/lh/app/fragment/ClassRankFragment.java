/*
 * Displays a class ranking list for the sid and member id passed in the fragment arguments.
 * setTitle reads both ids into fields and sets the title, loaderData sends them in the request,
 * and onSuccess turns the response's "list" array into ClassRank rows drawn by onListItemUpdateUI.
 * loaderData uses whatever setTitle stored, so setTitle must have run first for the request to
 * carry the argument values.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.model.ClassRank;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.UrlsRequest;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ClassRankFragment extends BaseListViewFragment {

	/**
	 * Request code passed to UrlsRequest and handed back to onSuccess, whose switch ignores any
	 * other code.
	 */
	private static final int GET_CLASS_RANK_CODE = 0x1;
	private int mSId;
	private int mMemberId;

	/**
	 * Argument keys callers use for the two ids; a missing key reads as 0.
	 */
	public static final String SID_TAG = "sid";
	public static final String MEMBER_ID_TAG = "member_id";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public int getListItemLayout() {
		return R.layout.class_rank_fragment;
	}

	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
		ClassRank rank = (ClassRank) bean;
		// The rank is the 1-based list position, not a server value: position 0 shows "1", so the
		// order of the response decides the ranking.
		holder.setText(R.id.rank,""+(position+1));
		ImageLoaderUtils.getUserAvatarRounded(rank.avatar, holder.getImageView(R.id.icon), Constants.AVATAR_ROUNDED_SIZE);
		holder.setText(R.id.name, rank.realname);
	}

	@Override
	public void onSuccess(Object json, int responseCode) {
		switch (responseCode) {
		case GET_CLASS_RANK_CODE:
			refreshListView(ClassRank.parseJSONArray(JsonParse.getJSONArray((JSONObject) json, "list")));
			isPagingLoading = false;
			break;
		}

	}

	@Override
	public void loaderData() {
		UrlsRequest.getClassRank(mSId,mMemberId,GET_CLASS_RANK_CODE, this,this);
	}

	@Override
	public void setNoDataView() {
		// Hides the no-data tip, so an empty ranking shows a blank list rather than a message.
		setNoDataTipVisibility(View.GONE);
	}

	@Override
	public void setTitle() {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle("班级排行");
		// Arguments are optional; without them both ids stay at 0 and are sent as such.
		Bundle bundle = getArguments();
		if(bundle!= null){
			mSId = bundle.getInt(SID_TAG,0);
			mMemberId = bundle.getInt(MEMBER_ID_TAG,0);
		}

	}
	
}
