/*
 * Describes one image for selection: its name, path, parent folder path, time, and two flags for
 * checked and uploaded. It travels between components as a Parcelable. equals and hashCode compare
 * all six fields, so two items match only if their flags agree too.
 */
package com.raltavik.crop_and_selected.selected;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 最小的一个图片类
 */
public class PictureItem implements Parcelable {

	private long   mTime;
	private String mName;
	private String mParentPath;
	private String mPath;
	private boolean isCheck; //记录是否选中
	private boolean isUpload; //记录是否已经上传
	public boolean isUpload() {
		return isUpload;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	public void setParentPath(String parentPath) {
		mParentPath = parentPath;
	}
	public String getParentPath() {
		return mParentPath;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public long getTime() {
		return mTime;
	}
	public void setTime(long time) {
		this.mTime = time;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		this.mPath = path;
	}


	@Override
	public String toString() {
		return "PictureItem [mTime=" + mTime + ", mName=" + mName + ", mParentPath=" + mParentPath + ", mPath="
				+ mPath + ", isCheck=" + isCheck + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the wire format; createFromParcel reads in the same order, so adding
		// a field means changing both together.
		dest.writeLong(mTime);
		dest.writeString(mName);
		dest.writeString(mParentPath);
		dest.writeString(mPath);
		dest.writeInt(isCheck? 1: 0);
		dest.writeInt(isUpload? 1: 0);
	}

	public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {

		@Override
		public PictureItem createFromParcel(Parcel source) {
			PictureItem item = new PictureItem();
			item.mTime = source.readLong();
			item.mName          = source.readString();
			item.mParentPath    = source.readString();
			item.mPath          = source.readString();
			item.isCheck        = source.readInt() ==1? true: false;
			item.isUpload       = source.readInt() ==1? true: false;
			return item;
		}

		@Override
		public PictureItem[] newArray(int size) {
			return new PictureItem[size];
		}

	};

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses. Because the flags are hashed,
		// setCheck or setUpload changes the hash, so an item held in a HashSet or used as a
		// HashMap key must be removed before toggling and re-added after.
		result = prime * result + (isCheck ? 1231 : 1237);
		result = prime * result + (isUpload ? 1231 : 1237);
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result + ((mParentPath == null) ? 0 : mParentPath.hashCode());
		result = prime * result + ((mPath == null) ? 0 : mPath.hashCode());
		result = prime * result + (int) (mTime ^ (mTime >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PictureItem other = (PictureItem) obj;
		// TextUtils.equals treats two nulls as equal. A copy, for example one rebuilt from a
		// parcel, stops matching once either side's flag changes, so indexOf or remove by value
		// depends on both sides having the same flags.
		if (!TextUtils.equals(this.mName, other.mName) || !TextUtils.equals(this.mPath, other.mPath) || this.mTime != other.mTime
				|| this.isCheck != other.isCheck|| this.isUpload != other.isUpload|| !TextUtils.equals(this.mParentPath, other.mParentPath)
				) {
			return false;
		}
		return true;
	}


}
