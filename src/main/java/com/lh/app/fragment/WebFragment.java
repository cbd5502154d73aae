/*
 * Shows a web page inside the app, with a centered title taken from the arguments and a progress
 * bar over the page. Links keep loading in this WebView, and the back key steps through its
 * history before falling back to the base fragment.
 */
package com.lh.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;

/**
 * 网页 Fragment, 由 FragmentContainerActivity 打开。
 * 参数: intent_param_url (网页地址), title (标题)。
 */
public class WebFragment extends BaseFragment {

	private ProgressBar mProgressBar;

	private WebView mWebView;

	@Override
	public int getBodyView() {
		return R.layout.web_fragment;
	}

	@Override
	public void initView(View fragment) {
		// Arguments must be set, since both the title and the URL are read from them.
		Bundle args = getArguments();
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle(args.getString("title"));

		mProgressBar = (ProgressBar) fragment.findViewById(R.id.webload_progressbar);
		mWebView = (WebView) fragment.findViewById(R.id.webview);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				mProgressBar.setProgress(progress);
				// The bar hides once progress reaches 100 and reappears when the next page starts.
				mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页内打开
				view.loadUrl(url);
				// Returning true after loadUrl means this WebView handles the link itself.
				return true;
			}
		});
		mWebView.loadUrl(args.getString("intent_param_url"));
	}

	/**
	 * 返回键先退回网页历史, 没有历史时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Needs initView to have run first, since mWebView is set there.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
