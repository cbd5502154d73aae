package com.raltavik.commonlist.listview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表项数据模型的基类
 *
 * Subclasses that are parcelled (list state in BaseListViewFragment) override writeToParcel and
 * bring their own CREATOR.
 */
public class CommonModel implements Parcelable {

	public int id;

	public CommonModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
	}
}
