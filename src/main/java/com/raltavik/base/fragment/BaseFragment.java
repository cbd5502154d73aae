/*
 * Base for screens hosted by the container activity. onCreateView inflates a shared frame with a
 * title bar, a stub for the no-data page and a content area, fills the content area with the
 * subclass's getBodyView layout, then calls initView and, when state was saved, updateUI. The root
 * view is cached in mRootView and handed back on later calls, so initView runs once per fragment
 * instance. The network callbacks have empty bodies for subclasses to override, and the loading
 * dialog is built on first use and reused.
 */
package com.raltavik.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.base.R;
import com.raltavik.base.view.BaseTitle;
import com.raltavik.base.view.DialogPublicCenter;
import com.raltavik.base.view.PublicNoDataPage;
import com.raltavik.network.http.DataResultStatus;
import com.raltavik.network.http.NetworkError;

public abstract class BaseFragment extends Fragment implements DataResultStatus,NetworkError {
    
    protected BaseTitle mBaseTitle;
    protected RelativeLayout mFragmentContent;
    protected PublicNoDataPage mNoneDataView; //无数据时的提示
    protected View mRootView;
    private ViewStub mNoneDataViewStub;
    private DialogPublicCenter mPbDialog;
    /**
     * Set in onAttach and cleared in onDetach, so methods that use it, such as onKeyDown, only
     * work while the fragment is attached.
     */
    public Activity mContext;
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
    
    public abstract int getBodyView();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused when the view is created again, which keeps the inflated state
        // and skips initView the second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.base_fragment, container, false);
            mBaseTitle = (BaseTitle) mRootView.findViewById(R.id.title);
            // The title's left button finishes the whole hosting activity rather than popping this
            // fragment.
            mBaseTitle.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mNoneDataViewStub = (ViewStub) mRootView.findViewById(R.id.none_data_view);
            mFragmentContent = (RelativeLayout) mRootView.findViewById(R.id.fragment_content);
            // Attaching to mFragmentContent makes the body's views children of the content area,
            // and initView then receives that area, not the body's own root.
            inflater.inflate(getBodyView(), mFragmentContent, true);
            initView(mFragmentContent);
            // This runs after initView, so the views that updateUI fills already exist; it only
            // happens on the first inflation.
            if (savedInstanceState != null) {
                updateUI(savedInstanceState);
            }
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);   //复用已创建的视图前，先将其从原父控件中移除
        }
        return mRootView;
        
    }
    
    /**
     * Fragment 被系统回收后恢复控件数据调用
     */
    public void updateUI(Bundle savedInstanceState){
    
    }

    public abstract void initView(View currentView);

    /**
     * A ViewStub can be inflated only once, so the inflated page is cached and every no-data
     * setter goes through here. This requires onCreateView to have run, since the stub is looked
     * up there.
     */
    private void initNoneData() {
        if (mNoneDataView == null) {
            mNoneDataView = (PublicNoDataPage) mNoneDataViewStub.inflate();
        }
    }
    
    public void setNoDataTipVisibility(int visibility) {
        initNoneData();
        mNoneDataView.setVisibility(visibility);
    }
    
    /**
     * Returns true only for BACK, after finishing the activity. The container activity returns
     * this value directly, so other keys get no default handling while a fragment is hosted.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mContext.finish();
            handled = true;
        }
        return handled;
    }
    
    public void setNoDataTip(int resIconTip, String firstTip, String secondTip) {
        initNoneData();
        mNoneDataView.setNoDataTip(resIconTip, firstTip, secondTip);
    }
    
    public void setNoDataClick(View.OnClickListener click) {
        initNoneData();
        mNoneDataView.setOnClickListener(click);
    }

    @Override
    public void onSuccess(Object json, int requestTag) {

    }

    @Override
    public void onError(int code, String error, int requestTag) {

    }
    @Override
    public void onNetworkError(int networkCode, String error) {

    }
    
    /**
     * Starts the activity with an explicit class and no extras, through the fragment's own
     * startActivity.
     */
    public void StartActivity(Context ctx, Class cls) {
        Intent it = new Intent();
        it.setClass(ctx, cls);
        startActivity(it);
    }
    
    /**
     * The tip is applied only when the dialog is first built; later calls just show the existing
     * dialog again and ignore a new tip. An empty or null tip keeps the layout's default text.
     */
    public void showLoadingDialog(String tip) {
        if (mPbDialog == null) {
            mPbDialog = new DialogPublicCenter(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_progress_item, null);
            if (!TextUtils.isEmpty(tip)) {
                TextView progressTip = (TextView) view.findViewById(R.id.progress_content);
                progressTip.setText(tip);
            }
            mPbDialog.setView(view).show();
        } else if (mPbDialog != null && !mPbDialog.isShow()) {
            mPbDialog.show();
        }
        
    }
    
    public void dismissLoadingDialog() {
        if (mPbDialog != null) {
            mPbDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field keeps the fragment from holding on to an activity it is no longer
        // attached to.
        mContext = null;
    }
}
