/*
 * ViewPager meant to sit inside a scrolling parent. On each touch-down it records the point and
 * stops the parent from intercepting; on a move it hands the gesture back once the vertical
 * distance passes the touch slop and exceeds the horizontal one. A release within the slop of the
 * down point counts as a tap: the listener runs and the pager's children get a cancel instead of
 * the release.
 */
package com.lh.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在列表或外层 ViewPager 里的 ViewPager: 横向拖动留给自己翻页, 竖向拖动交还父控件;
 * 一次点击 (按下后没有移动就抬起) 交给 OnSingleTouchListener, 页面自身不再收到这次点击。
 */
public class ChildViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    /**
     * Optional; while it is null a tap goes through to the pages unchanged.
     */
    private OnSingleTouchListener mOnSingleTouchListener;

    private float mDownX;
    private float mDownY;
    /**
     * Device-scaled distance a finger may move and still count as not moving, read once in the
     * constructor.
     */
    private int mTouchSlop;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        mOnSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Computed before the switch, so on ACTION_DOWN these use the previous gesture's point and
        // are not read.
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, dx 5 and dy 30 lets the parent take over; dx 40 and dy 30
                // keeps the drag here for paging.
                if (dy > mTouchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both distances must stay below the slop, e.g. dx 3 and dy 4 with slop 16.
                if (dx < mTouchSlop && dy < mTouchSlop && mOnSingleTouchListener != null) {
                    mOnSingleTouchListener.onSingleTouch();
                    // 子控件收到取消而不是抬起, 所以这次点击不会再触发页面的 OnClickListener
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Returning true reports the event handled, so the real release is never
                    // dispatched to the children.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
