/*
 * Shows a static about screen: the body comes from the about_fragment layout, and initView only
 * makes the shared title bar visible with a left title of "返回".
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;

@SuppressLint("ValidFragment")
public class AboutFragment extends BaseFragment {

    @Override
    public void initView(View rootView) {
        mBaseTitle.setVisibility(View.VISIBLE);
        mBaseTitle.setLeftTitle("返回");
    }

    @Override
    public int getBodyView() {
        return R.layout.about_fragment;
    }
}
