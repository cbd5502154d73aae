/*
 * Hosts two GrowUpListFragment pages, one per tag, in a NoScrollViewPager with its own tab header.
 * Tapping a tab layout or selecting a page calls setChangesTitle to recolour the tab texts and
 * move the underline. A local broadcast receiver registered in initView refreshes the visible
 * page's list when a feed is published, and removes a feed id from the visible page's list when a
 * feed is deleted; onDestroy unregisters it. The receiver reads the two page fields, which getItem
 * or instantiateItem set, so a page must have been created before a broadcast arrives for it. The
 * publish button opens PublishFeedFragment.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;
import com.lh.app.widget.NoScrollViewPager;

@SuppressLint("ValidFragment")
public class GrowUpFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Drives getCount; positions 0 and 1 are the only ones getItem handles.
     */
    private static final int TAB_COUNT = 2;

    private static final int TAB_GROW_UP = 0;
    private static final int TAB_GROW_UP_ALL = 1;

    private NoScrollViewPager mViewPager;

    private FragmentAdapter mFragmentAdapter;

    private LinearLayout mGrowUpLayout;
    private TextView mGrowUpTxt;
    private ImageView mGrowUpLine;
    private LinearLayout mCircleLayout;
    private TextView mCircleTxt;
    private ImageView mCircleLine;
    private TextView mPublishFeed;

    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;

    private GrowUpListFragment mGrowUpFragment;
    private GrowUpListFragment mGrowUpAllFragment;

    @Override
    public int getBodyView() {
        return R.layout.grow_up_group_fragments;
    }

    @Override
    public void initView(View rootView) {
        mGrowUpLayout = (LinearLayout) rootView.findViewById(R.id.grow_up_layout);
        mGrowUpTxt = (TextView) rootView.findViewById(R.id.grow_up_txt);
        mGrowUpLine = (ImageView) rootView.findViewById(R.id.grow_up_line);
        mCircleLayout = (LinearLayout) rootView.findViewById(R.id.circle_layout);
        mCircleTxt = (TextView) rootView.findViewById(R.id.circle_txt);
        mCircleLine = (ImageView) rootView.findViewById(R.id.circle_line);
        mPublishFeed = (TextView) rootView.findViewById(R.id.publish_feed) ;
        mPublishFeed.setOnClickListener(this);

        mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so the two pages are nested in this fragment and follow
        // its lifecycle.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        // The page-change listener is attached only after this, so this initial selection does not
        // reach onPageSelected or setChangesTitle.
        mViewPager.setCurrentItem(TAB_GROW_UP);

        mViewPager.setOnPageChangeListener(this);
        mGrowUpLayout.setOnClickListener(this);
        mCircleLayout.setOnClickListener(this);
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PublishFeedFragment.PUBLISH_FEED_SEND_SUCCESS);
        intentFilter.addAction(GrowUpInfoFragment.DEL_FEED_SUCCESS);
        // The receiver is kept in mReceiver so onDestroy can unregister the same instance.
        mBroadcastManager.registerReceiver(mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(PublishFeedFragment.PUBLISH_FEED_SEND_SUCCESS)){
                    // Only the page now shown is refreshed; the other page keeps its current data.
                    if(mViewPager.getCurrentItem() == TAB_GROW_UP){
                        mGrowUpFragment.autoRefresh();
                    } else {
                        mGrowUpAllFragment.autoRefresh();
                    }
                } else if (intent.getAction().equals(GrowUpInfoFragment.DEL_FEED_SUCCESS)){
                    // The feed id travels in an extra whose key is the action name itself, and
                    // reads as 0 when the extra is missing.
                    int feedId = intent.getIntExtra(GrowUpInfoFragment.DEL_FEED_SUCCESS,0);
                    if(mViewPager.getCurrentItem() == TAB_GROW_UP){
                        mGrowUpFragment.removeFeedId(feedId);
                    } else {
                        mGrowUpAllFragment.removeFeedId(feedId);
                    }
                }
            }
        },intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * initView runs once per fragment (BaseFragment reuses the view), so the receiver lives until
     * the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than the two tabs leave the header as it is.
        switch (position) {
            case TAB_GROW_UP:
                setChangesTitle(TAB_GROW_UP);
                break;
            case TAB_GROW_UP_ALL:
                setChangesTitle(TAB_GROW_UP_ALL);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grow_up_layout:
                // setChangesTitle is also called here directly; it only sets colours and
                // visibility, so running it again from onPageSelected changes nothing.
                mViewPager.setCurrentItem(TAB_GROW_UP);
                setChangesTitle(TAB_GROW_UP);
                break;
            case R.id.circle_layout:
                mViewPager.setCurrentItem(TAB_GROW_UP_ALL);
                setChangesTitle(TAB_GROW_UP_ALL);
                break;
            case R.id.publish_feed:
                FragmentContainerActivity.launchFragmentContainerActivity(mContext, PublishFeedFragment.class);
                break;
        }
    }

    /**
     * For tab 0 the grow-up text turns red with its line visible and the circle text turns white
     * with its line hidden; tab 1 is the mirror image, and any other value turns both off.
     */
    private void setChangesTitle(int tabIndex) {
        mGrowUpTxt.setTextColor(getResources().getColor((tabIndex == TAB_GROW_UP) ? R.color.text_red : R.color.text_white));
        mGrowUpLine.setVisibility((tabIndex == TAB_GROW_UP) ? View.VISIBLE : View.INVISIBLE);
        mCircleTxt.setTextColor(getResources().getColor((tabIndex == TAB_GROW_UP_ALL) ? R.color.text_red : R.color.text_white));
        mCircleLine.setVisibility((tabIndex == TAB_GROW_UP_ALL) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The pager calls getItem only for a position its fragment manager does not already hold.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case TAB_GROW_UP:
                    // The null checks keep a single instance per tab across repeated getItem
                    // calls.
                    if (mGrowUpFragment == null)
                        mGrowUpFragment = new GrowUpListFragment(GrowUpListFragment.GROW_UP_TAG);
                    fragment = mGrowUpFragment;
                    break;
                case TAB_GROW_UP_ALL:
                    if (mGrowUpAllFragment == null)
                        mGrowUpAllFragment = new GrowUpListFragment(GrowUpListFragment.GROW_UP_ALL_TAG);
                    fragment = mGrowUpAllFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Also sets the fields for the fragments the pager restores itself after the activity is
         * re-created, for which getItem is not called.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already in the manager or one from getItem; any position
            // other than 0 is stored as the all tab, which holds since getCount is 2.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == TAB_GROW_UP)
                mGrowUpFragment = (GrowUpListFragment) fragment;
            else
                mGrowUpAllFragment = (GrowUpListFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
