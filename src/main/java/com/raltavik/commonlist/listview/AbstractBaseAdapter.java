package com.raltavik.commonlist.listview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器: 子类只需实现 getView
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

	private List<T> mList = new ArrayList<T>();

	/**
	 * Copies the items into the adapter's own list, after those it already holds; a null list is
	 * ignored. Like CommonListAdapter, callers call notifyDataSetChanged themselves.
	 */
	public void setData(List<T> data) {
		if (data != null) {
			mList.addAll(data);
		}
	}

	public void clear() {
		mList.clear();
	}

	/**
	 * Returns the live list.
	 */
	public List<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
