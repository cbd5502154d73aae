/*
 * Lists five fixed school entries, each pairing a drawable with a label and a target. The first
 * four open WebFragment at a base address followed by the stored school id. The fifth carries the
 * marker url "none", and onItemClick sends it to SchoolMailboxFragment instead.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.R;
import com.lh.app.model.Dynamic;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.Urls;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MySchoolFragment extends BaseListViewFragment {

	@Override
	public int getListItemLayout() {
		return R.layout.dynamic_list_item;
	}

	/**
	 * Dynamic.id holds a drawable resource id here, not a record id.
	 */
	@Override
	public void onListItemUpdateUI(CommonViewHolder holder,
			CommonModel bean, int position) {
		Dynamic d = (Dynamic) bean;
		holder.setImageResource(R.id.icon, d.id);
		holder.setText(R.id.text, d.content);
	}

	@Override
	public void setNoDataView() {
	}

	@Override
	public void setTitle() {
	}

	/**
	 * Clears the adapter first, so calling this again rebuilds the same five rows instead of
	 * adding more.
	 */
	@Override
	public void loaderData() {
		mBaseAdapter.removeAll();
		ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
		Dynamic d = new Dynamic();
		d.id = R.drawable.icon_xiaoyuan_1;
		d.content = "本园介绍";
		// The school id defaults to 0 when none is stored; with an id of 7 the address is
		// NEWS_S_URL followed by "7".
		d.url = Urls.NEWS_S_URL +
				AppSharedPre.getValueInt(SPDefined.USER_SID_KEY, 0);
		dynamics.add(d);

		d = new Dynamic();
		d.id = R.drawable.icon_xiaoyuan_2;
		d.content = "本园新闻";
		d.url = Urls.NEWS_N_URL +
				AppSharedPre.getValueInt(SPDefined.USER_SID_KEY, 0);
		dynamics.add(d);

		d = new Dynamic();
		d.id = R.drawable.icon_xiaoyuan_3;
		d.content = "老师风采";
		d.url = Urls.NEWS_C_URL +
				AppSharedPre.getValueInt(SPDefined.USER_SID_KEY, 0);
		dynamics.add(d);

		d = new Dynamic();
		d.id = R.drawable.icon_xiaoyuan_4;
		d.content = "学生作品";
		d.url = Urls.NEWS_P_URL +
				AppSharedPre.getValueInt(SPDefined.USER_SID_KEY, 0);
		dynamics.add(d);
		
		// 园长信箱不走网页，点击时打开本地页面
		d = new Dynamic();
		d.id = R.drawable.icon_xiaoyuan_5;
		d.content = "园长信箱";
		d.url =  "none"; 
		dynamics.add(d);

		refreshListView(dynamics);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The url "none" is the only value that leads to the local mailbox screen; any other url
		// is loaded in WebFragment with the row label as the title.
		Dynamic d = (Dynamic) mBaseAdapter.getItemModel(position);
		if(TextUtils.equals(d.url, "none")){
			FragmentContainerActivity.launchFragmentContainerActivity(mContext, SchoolMailboxFragment.class);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("intent_param_url", d.url);
			bundle.putString("title", d.content);
			FragmentContainerActivity.launchFragmentContainerActivity(mContext, WebFragment.class, bundle);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

}
