package com.raltavik.crop_and_selected.selected;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow showing a list of datas. The constructor stores the content view and the datas,
 * then calls initViews and initEvents, so subclasses find their views there.
 */
public abstract class BaseListViewPopupWindow<T> extends PopupWindow {

    protected View mContentView;
    protected List<T> mDatas;

    public BaseListViewPopupWindow(View contentView, int width, int height, boolean focusable, List<T> datas) {
        super(contentView, width, height, focusable);
        mContentView = contentView;
        mDatas = datas;
        // 设置背景后点击外部才能关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        initViews();
        initEvents();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
