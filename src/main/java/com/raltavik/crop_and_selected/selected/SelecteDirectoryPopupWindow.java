/*
 * Popup list of picture directories. A click toggles the clicked directory, clears every other,
 * then reports the clicked directory and its new state to the registered listener. initViews binds
 * the base class's data to a DirectoryAdapter, and initEvents installs the click handler.
 */
package com.raltavik.crop_and_selected.selected;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltavik.crop_and_selected.R;

import java.util.List;

public class SelecteDirectoryPopupWindow extends BaseListViewPopupWindow<PictureDirectory>{


    private SelectedChangesListener<PictureDirectory> mDirChangesListener;

    public SelecteDirectoryPopupWindow(int width, int height, List<PictureDirectory> datas, View convertView){
        super(convertView, width, height, true, datas);

    }

    /**
     * Replaces any earlier listener. Null turns off notifications, since the click handler checks
     * for it.
     */
    public void setOnDirectoryChangesListener(SelectedChangesListener listener){
       this.mDirChangesListener = listener;
    }


    private ListView mListDir;
    private DirectoryAdapter mAdapter;
    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {}

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.list_dir);


        mAdapter = new DirectoryAdapter(mContentView.getContext());

        mListDir.setAdapter(mAdapter);

        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                PictureDirectory dir = mAdapter.getItem(position);

                // Compared by identity, so after a click at most one directory is checked.
                // Clicking the checked one unchecks it and leaves none checked.
                for (PictureDirectory d : mAdapter.getList()) {
                    if (dir == d) {
                        dir.setCheck(!dir.isCheck());
                    } else {
                        d.setCheck(false);
                    }
                }

                if(mDirChangesListener != null){
                    // The clicked directory is reported even when it was just unchecked, with
                    // false.
                    mDirChangesListener.onChanges(dir, dir.isCheck());
                }
            }
        });
    }

}
