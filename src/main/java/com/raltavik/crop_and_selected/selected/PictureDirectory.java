/*
 * Holds one image folder for the picker: its name, path, time, picture count, selection flag and
 * the list of its PictureItems. The count is a separate field set by callers, not derived from the
 * list. Parcelling carries only the scalar fields, so an instance rebuilt from a parcel has an
 * empty picture list.
 */
package com.raltavik.crop_and_selected.selected;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录选取的图片的文件夹
 *
 */
public class PictureDirectory implements Parcelable {

	private long   mTime;
	private String mName;
	private String mPath;
	private int    mCount;
	private boolean isCheck; //记录是否选中

	private ArrayList<PictureItem> mPicItemList ;

	public PictureDirectory(){
		mPicItemList= new ArrayList<>();
	}
	/**
	 * 增加图片列表
	 * @param list
	 */
	public void setAllPictureItem(List<PictureItem> list){
		// Both overloads append and neither clears earlier entries, so repeated calls accumulate
		// duplicates.
		mPicItemList.addAll(list);
	}

	public void setAllPictureItem(PictureItem item){
		mPicItemList.add(item);
	}

	public ArrayList<PictureItem> getAllPictureItem(){
		// Returns the live list, so changes made by callers affect this directory.
		return mPicItemList;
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

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}




	//第一个图片
	public PictureItem getFirstPictureItem() {
		// Throws IndexOutOfBoundsException when no picture has been added.
		return mPicItemList.get(0);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mTime);
		dest.writeString(mName);
		dest.writeString(mPath);
		dest.writeInt(mCount);
		dest.writeInt(isCheck? 1: 0);
	}

	public static final Parcelable.Creator<PictureDirectory> CREATOR = new Parcelable.Creator<PictureDirectory>() {


		@Override
		public PictureDirectory createFromParcel(Parcel source) {
			PictureDirectory dir = new PictureDirectory();
			dir.mTime = source.readLong();
			dir.mName = source.readString();
			dir.mPath = source.readString();
			dir.mCount = source.readInt();
			// Reads must follow the write order in writeToParcel exactly: a long, two strings, an
			// int, then the flag as 1 or 0.
			dir.isCheck = source.readInt() ==1? true: false;
			return dir;
		}

		@Override
		public PictureDirectory[] newArray(int size) {
			return new PictureDirectory[size];
		}

	};
}
