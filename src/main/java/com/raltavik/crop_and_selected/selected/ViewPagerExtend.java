/*
 * ViewPager whose touch interception catches IllegalArgumentException from the standard
 * implementation and then reports the event as not intercepted, instead of letting the exception
 * propagate.
 */
package com.raltavik.crop_and_selected.selected;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerExtend extends ViewPager {

	public ViewPagerExtend(Context pContext) {
		super(pContext);
	}

	public ViewPagerExtend(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent pMotionEvent) {
		boolean intercepted = false;
		try {
			intercepted = super.onInterceptTouchEvent(pMotionEvent);
		} catch (IllegalArgumentException pE) {
		}
		return intercepted;
	}
}
