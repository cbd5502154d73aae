/*
 * Holds paging counters for a list and carries them across a Parcel. The read order in CREATOR
 * must match the write order in writeToParcel.
 */
package com.raltavik.commonlist.listview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表页面视图模型
 * 
 *
 */
public class PageViewer implements Parcelable
{
	private int mTotalCount = 0;
	private int mPageIndex = 0;
	private int mPageCount = 0;
	private int mRowCount = 0;
	
	public int getNextPageIndex()
	{
		// This is a pre-increment: from the initial 0, the first call returns 1 and leaves
		// mPageIndex at 1, so every call advances the page.
		return ++mPageIndex;
	}
	

	public int getPageIndex()
	{
		return mPageIndex;
	}

	public void setPageIndex(int pageIndex)
	{
		this.mPageIndex = pageIndex;
	}

	public int getPageCount()
	{
		return mPageCount ;
	}

	public void setPageCount(int pageCount)
	{
		this.mPageCount = pageCount;
	}

	public int getRowCount()
	{
		return mRowCount;
	}

	public void setRowCount(int rowCount)
	{
		this.mRowCount = rowCount;
	}
	
	public void setTotalCount(int totalCount) 
	{
		this.mTotalCount = totalCount;
	}
	
	public int getTotalCount() 
	{
		return mTotalCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is total, page count, page index and row count; createFromParcel reads
		// the same sequence, and changing only one side would swap values.
		dest.writeInt(mTotalCount);
		dest.writeInt(mPageCount);
		dest.writeInt(mPageIndex);
		dest.writeInt(mRowCount);
	}
	
	public static final Parcelable.Creator<PageViewer> CREATOR=new Parcelable.Creator<PageViewer>()
	{
		@Override
		public PageViewer createFromParcel(Parcel source)
		{
			PageViewer pv=new PageViewer();
			pv.mTotalCount = source.readInt();
			pv.mPageCount = source.readInt();
			pv.mPageIndex = source.readInt();
			pv.mRowCount = source.readInt();
			return pv;
		}

		@Override
		public PageViewer[] newArray(int size)
		{
			return null;
		}
	};
	
}
