/*
 * Extends BaseFragment into a paged list screen with pull-to-refresh. initView wires a
 * CommonListAdapter whose item binding calls the subclass's onListItemUpdateUI, a hidden loading
 * footer, the scroll listener and the refresh frame, then queues a delayed message that refreshes
 * automatically when no data is held. A refresh clears the adapter, sets the PageViewer page index
 * to 0 and calls loaderData; stopping the scroll with the footer in view calls loaderData again
 * while isPagingLoading is true. Subclasses pass results to refreshListView or call
 * refreshComplete, which end the loading indicators and toggle the no-data page. The list, page
 * state and scroll position are carried across recreation through the saved instance state.
 */
package com.raltavik.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.base.CommonBaseApplication;
import com.raltavik.base.R;
import com.raltavik.commonlist.listview.CommonListAdapter;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.raltavik.commonlist.listview.PageViewer;
import com.raltavik.commonlist.pull2views.PtrClassicFrameLayout;
import com.raltavik.commonlist.pull2views.PtrDefaultHandler;
import com.raltavik.commonlist.pull2views.PtrFrameLayout;
import com.raltavik.commonlist.pull2views.PtrHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseListViewFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Starts true and is changed only by updateUI from the saved "isempty" flag. The handler
     * refreshes only while it is true, so a restored non-empty list is not loaded again.
     */
    private boolean isAdapterDataEmpty = true;
    /**
     * Setting this to false stops the scroll listener from calling loaderData when the end of the
     * list is reached.
     */
    public boolean isPagingLoading = true;

    protected ListView mListView;
    protected PageViewer mPageViewer;
    protected PtrClassicFrameLayout mPtrFrame; //下拉刷新控件
    protected CommonListAdapter mBaseAdapter;
    private RelativeLayout mFooterView;
    private ListViewScrollListener mScrollListener;


    /*List item 的布局*/
    public abstract int getListItemLayout();

    /*初始化 List item 的 UI*/
    public abstract void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position);

    /*设置 标题 */
    public abstract void setTitle();

    /*请求数据*/
    public abstract void loaderData();

    /*数据为空时显示*/
    public abstract void setNoDataView();


    /**
     * BaseFragment calls updateUI right after initView in the same pass, before this message's 50
     * ms delay ends, so the flag checked here already reflects any restored state.
     */
    private Handler pullToRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAdapterDataEmpty) {
                autoRefresh();
            }
        }
    };


    @Override
    public void initView(View currentView) {
        // The footer is inflated without a parent and stays hidden until a page load starts at the
        // end of the list.
        mFooterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.public_list_footer, null);
        mFooterView.setVisibility(View.GONE);
        mListView = (ListView) currentView.findViewById(R.id.rotate_header_list_view);
        // The anonymous adapter only forwards item binding to the subclass, so each row is filled
        // by onListItemUpdateUI.
        mBaseAdapter = new CommonListAdapter(getActivity(), getListItemLayout()) {
            @Override
            public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
                BaseListViewFragment.this.onListItemUpdateUI(holder, bean, position);
            }
        };
        setTitle();
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mBaseAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // This also installs the listener that drives paging, so replacing the ListView's scroll
        // listener elsewhere would stop paging; setListViewScrollListener is the way to observe
        // scrolling.
        setScrollPauseImageLoader(true, false);
        mPageViewer = new PageViewer();

        mPtrFrame = (PtrClassicFrameLayout) currentView.findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹时长
        mPtrFrame.setDurationToClose(200);
        // 头部回弹时长
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // 设置刷新回调
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The clear, reset and load run 100 ms after the refresh begins; resetting the
                // page index to 0 makes loaderData start again from the first page.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBaseAdapter.removeAll(); //清除原来数据
                        mPageViewer.setPageIndex(0);   //设置索引
                        loaderData();    //请求数据
                    }
                }, 100);
            }

            // 是否可下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        /*重新加载数据点击事件*/
        setNoDataClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data page hides it before the reload, and refreshComplete shows
                // it again if the result is still empty.
                setNoDataTipVisibility(View.GONE);
                autoRefresh(); //刷新事件
            }
        });

        // The 50 ms delay lets updateUI restore isAdapterDataEmpty before the handler decides
        // whether to refresh.
        pullToRefreshHandler.sendEmptyMessageDelayed(0, 50); //刷新数据
    }

    /*保存ListView当前样子*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The page state, list and first visible position are saved only for a non-empty list. The
        // keys must match those read in updateUI.
        boolean isEmpty = mBaseAdapter.isEmpty();
        outState.putBoolean("isempty", isEmpty);
        if (!isEmpty) {
            outState.putParcelable("pageviewer", mPageViewer);
            ArrayList<CommonModel> array = mBaseAdapter.getList();
            outState.putParcelableArrayList("list", array);
            outState.putInt("position", mListView.getFirstVisiblePosition());
        }
    }

    /**
     * The frame's autoRefresh runs 100 ms after this call, on the frame's message queue.
     */
    public void autoRefresh() {
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }


    @Override
    public void updateUI(Bundle savedInstanceState) {
        // A missing key counts as empty, which leaves the automatic refresh on.
        isAdapterDataEmpty = savedInstanceState.getBoolean("isempty", true);
        if (!isAdapterDataEmpty) {
            // The page state is restored before the list is shown, and setSelection then scrolls
            // back to the saved first visible row, or to row 0 if none was saved.
            mPageViewer = savedInstanceState.getParcelable("pageviewer");
            ArrayList<CommonModel> array = savedInstanceState.getParcelableArrayList("list");
            refreshListView(array);
            mListView.setSelection(savedInstanceState.getInt("position"
                    , 0));
        } else {
            // refreshComplete shows the no-data page for an empty adapter, so it is hidden again
            // right after, while the queued handler message starts the reload.
            refreshComplete();
            setNoDataTipVisibility(View.GONE);
        }
    }

    @Override
    public int getBodyView() {
        return R.layout.common_list_view;
    }

    /*将获取的数据显示到 ListView*/
    public  <T extends CommonModel> void refreshListView(ArrayList<T> datas) {
        // The list goes to the adapter's setData, the ListView is redrawn, and refreshComplete
        // then ends the loading indicators for this result.
        mBaseAdapter.setData(datas);
        mBaseAdapter.notifyDataSetChanged();
        refreshComplete();
    }

    /*ListView 取消加载框显示*/
    public void refreshComplete() {
        // Stops the pull indicator and hides the paging footer. The no-data page is shown, and
        // setNoDataView called, only when the adapter holds no items; otherwise the page is
        // hidden.
        mPtrFrame.refreshComplete();
        mFooterView.setVisibility(View.GONE);
        if (mBaseAdapter.isEmpty()) {
            setNoDataTipVisibility(View.VISIBLE);
            setNoDataView(); //设置数据为空时页面
        } else {
            setNoDataTipVisibility(View.GONE);
        }
    }

    /*ListView 滚动时暂停图片加载*/
    public void setScrollPauseImageLoader(boolean pauseOnScroll, boolean pauseOnFling) {
        // Passing true and false here pauses image loading while the finger drags the list but not
        // during a fling.
        mListView.setOnScrollListener(new ListViewPageAndPauseOnScrollListener(CommonBaseApplication.getImageLoader(), pauseOnScroll, pauseOnFling));   //可加载和停止加载图片
    }

    /**
     * On a network error the loading indicators end, and an empty list falls back to the no-data
     * page.
     */
    @Override
    public void onNetworkError(int networkCode, String error) {
        refreshComplete();
    }


    /*ListView 的滚动状态监听*/
    class ListViewPageAndPauseOnScrollListener implements AbsListView.OnScrollListener {
        /**
         * Index of the last visible row, with the footer counted as a row, updated on every
         * onScroll call.
         */
        private int visibleLastIndex = 0;   //最后显示item下标
        private ImageLoader imageLoader;
        private final boolean pauseOnScroll;
        private final boolean pauseOnFling;

        /**
         * pauseOnScroll and pauseOnFling choose which scroll states pause the shared ImageLoader;
         * the idle state always resumes it.
         */
        public ListViewPageAndPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {  //当不滚动时
                case SCROLL_STATE_IDLE:
                    imageLoader.resume();   //继续加载图片
                    //判断滚动到底部
                    int itemsLastIndex = mBaseAdapter.getCount();      //数据集的条数
                    // The footer sits one row past the data, so equality means the footer is in
                    // view: with 20 items and rows 12 to 20 visible, 12 + 9 - 1 = 20 equals the
                    // count and the next load starts. With an empty adapter the footer is row 0,
                    // so 0 == 0 also triggers a load.
                    if (itemsLastIndex == visibleLastIndex && isPagingLoading) {   //滚到底部加载数据
                        loaderData();   //请求数据
                        // The footer shows a spinner and loading text until refreshComplete hides
                        // it again.
                        mFooterView.setVisibility(View.VISIBLE);
                        ((ProgressBar) mFooterView.findViewById(R.id.floading)).setVisibility(View.VISIBLE);   //显示加载图标
                        ((TextView) mFooterView.findViewById(R.id.loadstate)).setText("加载中…");   //文字
                    }
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        imageLoader.pause();    //暂停图片加载
                    }
                    break;
            }

            // The outside listener is called after the built-in pause, resume and paging handling.
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, with firstVisibleItem 12 and 9 visible rows, the last visible index is
            // 20.
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1; //数据索引

            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * Lets other code observe scrolling without replacing the listener that drives paging and
     * image pausing.
     */
    public interface ListViewScrollListener {

        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns forwarding off.
     */
    public void setListViewScrollListener(ListViewScrollListener listener) {
        mScrollListener = listener;
    }
}
