/*
 * Shows a horizontally paged strip of banner images with a row of dots that marks the current
 * page, and advances the page on a timer. Inflation supplies the pager and the dot row in
 * onFinishInflate, which must run before setData. setData then builds one image view and one dot
 * per banner, and it starts the timer when the first banners arrive. A background thread bumps
 * mCurrentPosition under a lock on the pager and posts a message, and the handler moves the pager
 * to that position. Page selection, by swipe or by timer, writes the position back and swaps the
 * focused dot.
 */
package com.lh.app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.lh.app.R;
import com.lh.app.fragment.WebFragment;
import com.lh.app.model.Banner;
import com.lh.app.utils.BaseUtils;
import com.lh.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends RelativeLayout {

    private ChildViewPager mViewPager;

    private LinearLayout mBannerIndicatorLayout;

    private BannerAdapter mBannerAdapter;

    /**
     * These three lists run in parallel by banner position: after each setData they hold the same
     * count, and the adapter and the tap code index them by pager position.
     */
    private ArrayList<ImageView> mBannerItems = new ArrayList<ImageView>();

    private ArrayList<View> mDotBannerIndicator = new ArrayList<View>();

    private ArrayList<Banner> mBannerData = new ArrayList<Banner>();

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private ScheduledExecutorService mTimerService;

    /**
     * Written by the timer thread and by page selection on the main thread; both writes lock on
     * mViewPager so the timer's increment starts from the latest selected page.
     */
    private int mCurrentPosition;

    /**
     * A Handler made with no Looper argument is bound to the creating thread's Looper, so the
     * pager is moved on that thread and never from the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<Banner> banners) {
        // A null list is ignored; other lists are added to any banners already held, and only the
        // added ones get a view and a dot.
        if (banners == null) {
            return;
        }
        int start = mBannerData.size();
        mBannerData.addAll(banners);
        int len = mBannerData.size();
        for (int i = start; i < len; i++) {
            ImageView bannerItem = (ImageView) mLayoutInflater.inflate(
                    R.layout.banner_item_view, null);
            // The banner is kept as the tag so the shared click code can tell which banner was
            // tapped.
            bannerItem.setTag(mBannerData.get(i));
            bannerItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Banner b = (Banner) v.getTag();
                    // Banners without a web address do nothing when tapped.
                    if (!TextUtils.isEmpty(b.mH5Url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_param_url",
                                b.mH5Url);
                        bundle.putString("title", "动态");
                        FragmentContainerActivity.launchFragmentContainerActivity(
                                (Activity) mContext, WebFragment.class, bundle);
                    }
                }
            });
            mBannerItems.add(bannerItem);
            View dotView = mLayoutInflater.inflate(R.layout.dot_view, null);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
                    BaseUtils.dpToPx(getResources(), 5), BaseUtils.dpToPx(
                            getResources(), 5));
            dotLp.leftMargin = BaseUtils.dpToPx(getResources(), 2);
            dotLp.rightMargin = BaseUtils.dpToPx(getResources(), 2);
            dotLp.bottomMargin = BaseUtils.dpToPx(getResources(), 10);
            mBannerIndicatorLayout.addView(dotView, dotLp);
            dotView.setBackgroundResource(i == 0 ? R.drawable.dot_focused
                    : R.drawable.dot_normal);
            mDotBannerIndicator.add(dotView);
        }
        // Setting the adapter again makes the pager read the new count from getCount.
        mViewPager.setAdapter(mBannerAdapter);
        // First advance comes 1 second after the first banners are set, then one every 3 seconds.
        if (start == 0 && len > 0) {
            mTimerService.scheduleAtFixedRate(new AutoScrollTask(), 1, 3,
                    TimeUnit.SECONDS);
        }
    }

    public void shutdown() {
        // Stops future auto-advance runs; a shut-down executor takes no new tasks, so the timer
        // cannot be started again on this view.
        mTimerService.shutdown();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The timer and the view references are set up here, so setData relies on inflation having
        // finished.
        mTimerService = Executors.newSingleThreadScheduledExecutor();
        mViewPager = (ChildViewPager) findViewById(R.id.banner_view_pager);
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept lets horizontal swipes reach the pager inside
                // a scrolling parent; returning false still lets the pager handle the event
                // itself.
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mViewPager
                .setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

                    @Override
                    public void onSingleTouch() {
                        // A single tap on the pager is forwarded to the current page's image view,
                        // so it runs the same click code as a tap on the image.
                        mBannerItems.get(mViewPager.getCurrentItem())
                                .callOnClick();
                    }
                });
        mBannerIndicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator);
        mBannerAdapter = new BannerAdapter();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previously selected page so its dot can be cleared; it starts at 0,
            // matching the first dot that setData marks as focused.
            int oldPosition;

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                synchronized (mViewPager) {
                    mCurrentPosition = position;
                }
                mDotBannerIndicator.get(position).setBackgroundResource(
                        R.drawable.dot_focused);
                mDotBannerIndicator.get(oldPosition).setBackgroundResource(
                        R.drawable.dot_normal);
                oldPosition = position;
            }
        });
    }

    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                // Wraps to the first page: with 3 banners, position 2 becomes (2 + 1) % 3 = 0. The
                // size is nonzero because the task is scheduled only after banners exist.
                mCurrentPosition = (mCurrentPosition + 1)
                        % mBannerItems.size();
                // The message carries no data; the handler reads mCurrentPosition when it runs.
                mHandler.obtainMessage().sendToTarget();
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBannerData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the image view built in setData for this position rather than inflating a new
            // one; the image is loaded again each time the page is instantiated.
            ImageView bannerItem = mBannerItems.get(position);
            container.addView(bannerItem);
            ImageLoaderUtils
                    .getFeedImage(mBannerData.get(position).mBannerImageUrl,
                            bannerItem);
            return bannerItem;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity check matches them.
            return view == object;
        }
    }
}
