/*
 * Keeps CommonModel rows in an in-memory list that callers fill or trim through the add and remove
 * methods; the list framework then reads getCount, getItem and getItemId, and calls getView for
 * each row. getView gets a recycled or newly inflated CommonViewHolder for the layout and passes
 * it, with the row's item, to the subclass's onListItemUpdateUI. Changing the list here does not
 * notify the list view.
 */
package com.raltavik.commonlist.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 * 
 *
 */
public abstract class CommonListAdapter extends BaseAdapter {
	
	/**
	 * Public and returned by getList, so outside code can change the rows directly; getCount
	 * treats null as empty.
	 */
	public ArrayList<CommonModel> mListItems;
	/*context对象*/
	private Context mContext;
	
	/*布局id*/
	private int mLayoutId;
	
	public CommonListAdapter(Context context, int layoutId) {
		// Runs the no-argument constructor first so the list exists before the context and layout
		// are stored.
		this();
		mContext = context;
		mLayoutId = layoutId;
	}

	public CommonListAdapter(){
		mListItems = new ArrayList<CommonModel>();
	}
	
	public void removeAll()
	{
		if (mListItems != null)
		{
			mListItems.clear();
		}
	}

	public <T extends CommonModel> void setData(List<T> data)
	{
		if(data != null)
		{
			mListItems.addAll(data);
		}
	}
	
	/**
	 * 以equals方法判断重复性对象,如果相同的对象就不纳入列表显示
	 *
	 * @param list
	 */
	public <T extends CommonModel> void setDataForEquals(List<T> list)
	{
		if(list != null)
		{
			for(CommonModel obj : list) {
				// contains compares with equals in a linear scan, so incoming duplicates of rows
				// added earlier in this same loop are dropped too.
				if (!mListItems.contains(obj))
				{
					mListItems.add(obj);
				}
			}
		}
	}

	/**
	 * 插入到集合的头部
	 * @param datas
	 */
	public <T extends CommonModel> void setDataToHeader(ArrayList<T> datas){
		if(datas != null) {
			mListItems.addAll(0, datas);
		}
	}
	
	/**
	 * 插入到集合的尾部
	 * @param data
	 */
	public <T extends CommonModel> void setDataToFooter(ArrayList<T> data){
		if(data != null) {
			mListItems.addAll(getCount(), data);
		}
	}
	
	/**
	 * 插入到首位置
	 * @param data
	 */
	public <T extends CommonModel> void setDataFirst(T data){
		if(data != null) {
			mListItems.add(0, data);
		}
	}
	
	/**
	 * 插入到最后一个位置
	 * @param data
	 */
	public <T extends CommonModel> void setDataLast(T data){
		if(data != null) {
			mListItems.add(getCount(), data);
		}
	}
	
	/**
	 * 添加单个对象到集合尾部
	 * @param data
	 */
	public <T extends CommonModel> void setData(T data){
		if(data != null) {
			mListItems.add(data);
		}
	}
	
	/**
	 * 根据id删除列表项
	 * @param id
	 */
	@SuppressWarnings("unchecked")
	public <T extends CommonModel> T removeDataById(int id)
	{
		if(mListItems != null)
		{
			int len = getCount();
			for(int i=0; i<len; i++)
			{
				// Only the first row whose model id matches is removed, and returning at once
				// means the shifted indices are never read.
				if(id == getItemId(i))
				{
					return (T) mListItems.remove(i);
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends CommonModel> T removeData(int position)
	{
		if(mListItems != null)
		{
			if ( position >= 0 && position < getCount()){
				return (T) mListItems.remove(position);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mListItems != null ? mListItems.size() : 0;
	}
	
	@Override
	public CommonModel getItem(int position) {
		return getItemModel(position);
	}

	public <T extends CommonModel> T getItemModel(int position)
	{
		// Returns null only for an empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return isEmpty() ? null : (T)mListItems.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return getItem(position).id;
	}
	
	public ArrayList<CommonModel> getList()
	{
		return mListItems;
	}

	public abstract void onListItemUpdateUI(CommonViewHolder viewHolder, CommonModel item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder viewHolder = CommonViewHolder.get(mContext, mLayoutId, position, convertView, parent);
		// viewHolder.getPosition() equals position here because get has just stored it.
		onListItemUpdateUI(viewHolder, getItem(viewHolder.getPosition()), position);
		return viewHolder.getConvertView();
	}

}
