/*
 * A title bar layout: once its XML children are inflated, it holds references to a left image
 * button inside a clickable layout, a left text, a center title, a right text button and a right
 * image button. Its setters pass text, color, image, size, visibility and click listeners on to
 * those children. onFinishInflate must have run before any setter is called, because every setter
 * dereferences a field that is only assigned there. Left-side clicks on both the button and its
 * enclosing layout reach one stored listener.
 */
package com.raltavik.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.base.R;

public class BaseTitle extends RelativeLayout {
	private ImageButton mLeftButton;
	private RelativeLayout mLeftButtonLayout;
	private TextView mLeftText;
	private Button mRightButton;
	private ImageButton mRightImageButton;

	private TextView mTitle;

	/**
	 * The left listener is read at click time by the layout's wrapper, so replacing it also
	 * changes what layout taps do.
	 */
	private OnClickListener mLeftButtonDefaultListener = null;
	private OnClickListener mRightButtonDefaultListener = null;
	private OnClickListener mRightImageButtonDefaultListener = null;

	public BaseTitle(Context context) {
		super(context);
	}

	public BaseTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Each lookup returns null if the inflated layout lacks that id, and a later setter on
		// that view would then throw a NullPointerException.
		mLeftText = (TextView) findViewById(R.id.left_text);

		mRightButton = (Button) findViewById(R.id.right_button);
		mRightImageButton = (ImageButton) findViewById(R.id.right_imagebutton);
		mTitle = (TextView) findViewById(R.id.center_title);
		mLeftButtonLayout = (RelativeLayout) findViewById(R.id.left_button_layout);
		mLeftButton = (ImageButton) findViewById(R.id.left_button);
	}

	/**
	 * The listener goes on the button directly, and a wrapper goes on the layout, so a tap
	 * anywhere in the layout reaches the same listener with the button, not the layout, as its
	 * view argument.
	 */
	public void setLeftButtonListener(OnClickListener listener) {
		mLeftButtonDefaultListener = listener;
		mLeftButton.setOnClickListener(mLeftButtonDefaultListener);
		// clicks on the surrounding layout are forwarded as clicks on the left button
		mLeftButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This null check means that after setLeftButtonListener(null), layout taps do
				// nothing instead of throwing.
				if(mLeftButtonDefaultListener != null)
				mLeftButtonDefaultListener.onClick(mLeftButton);
			}
		});
	}

	public void setRightButtonListener(OnClickListener listener) {
		this.mRightButtonDefaultListener = listener;

		// A null listener is stored but not applied, so the button keeps any listener it already
		// had.
		if (mRightButtonDefaultListener != null) {
			mRightButton.setOnClickListener(mRightButtonDefaultListener);
		}
	}

	public void setRightImageButtonListener(OnClickListener listener) {
		this.mRightImageButtonDefaultListener = listener;

		if (mRightImageButtonDefaultListener != null) {
			mRightImageButton.setOnClickListener(mRightImageButtonDefaultListener);
		}

	}

	public void setLeftButtonBackground(int resId) {
		mLeftButton.setImageResource(resId);
	}

	public void setLeftButtonBackgroundDrawable(Drawable drawable) {
		mLeftButton.setImageDrawable(drawable);
	}

	/**
	 * Hides or shows both the layout and the button; setLeftLayoutVisibility changes only the
	 * layout.
	 */
	public void setLeftButtonVisibility(int visibility) {
		mLeftButtonLayout.setVisibility(visibility);
		mLeftButton.setVisibility(visibility);
	}

	public void setLeftTitle(int resId) {
		mLeftText.setText(resId);
	}

	public void setLeftTitle(String title) {
		mLeftText.setText(title);
	}

	public void setLeftTitleVisibility(int visibility) {
		mLeftText.setVisibility(visibility);
	}

	/**
	 * resId is a color resource id, not a color value; it is resolved through getResources()
	 * before being applied.
	 */
	public void setLeftTitleColor(int resId) {
		mLeftText.setTextColor(getResources().getColor(resId));
	}

	public void setLeftLayoutVisibility(int visibility) {
		mLeftButtonLayout.setVisibility(visibility);
	}

	public void setRightButtonBackground(int resId) {
		mRightButton.setBackgroundResource(resId);
	}

	public void setRightButtonBackgroundDrawable(Drawable drawable) {
		mRightButton.setBackgroundDrawable(drawable);
	}

	public void setRightButtonText(String txt) {
		mRightButton.setText(txt);
	}

	/**
	 * size is treated as sp and converted to pixels with the display metrics, e.g. 14 at a scaled
	 * density of 2.0 gives 28.0, which is then passed to setTextSize.
	 */
	public void setRightButtonTextSize(int size) {
		mRightButton.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources()
				.getDisplayMetrics()));
	}

	public void setRightButton(int resId) {
		mRightButton.setText(resId);
	}

	public void setRightButtonVisibility(int visibility) {
		mRightButton.setVisibility(visibility);
	}

	public void setRightButtonTextColor(int resId) {
		mRightButton.setTextColor(getResources().getColor(resId));
	}

	public void setRightImageButtonPadding(int left, int top, int right, int bottom) {
		mRightImageButton.setPadding(left, top, right, bottom);
	}

	public void setRightImageButtonVisibility(int visibility) {
		mRightImageButton.setVisibility(visibility);
	}

	public void setRightButtonDrawable(Drawable drawable) {
		mRightImageButton.setImageDrawable(drawable);
	}

	public void setRightImageButtonResource(int resource) {
		mRightImageButton.setImageResource(resource);
	}

	public void setCenterTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setCenterTitle(String title) {
		mTitle.setText(title);
	}

	public void setCenterTitleColor(int resId) {
		mTitle.setTextColor(getResources().getColor(resId));
	}

}
