/*
 * Shows a web page inside the base fragment's layout, with a fixed title and a progress bar over a
 * WebView. The URL is given to the constructor, stored in the arguments and read back in onCreate,
 * and initView then sets up the WebView and loads it. The chrome client and the view client share
 * the isfinish flag to decide when the bar hides. Links clicked in the page load inside the same
 * WebView, and the back key steps back through its history.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 向导等其他绑定地址的Fragment
 */
@SuppressLint("ValidFragment")
public class PilotFragment extends BaseFragment {

	/**
	 * 请求url
	 */
	private String mURL;

	/**
	 * 进度条
	 */
	private ProgressBar mProgressBar;

	/**
	 * Webview
	 */
	private WebView mWebView;
	
	/**
	 * Set once progress reaches 60 and cleared when a new page starts, so the bar hides only once
	 * per page load.
	 */
	private boolean isfinish = false;

	/**
	 * 构造
	 * 
	 * @param url
	 */
	public PilotFragment(String url) {
		// The URL comes through the constructor, which is why the ValidFragment lint check is
		// suppressed. It is also kept in the arguments: the system re-creates the fragment through
		// the no-argument constructor, and onCreate reads the URL back from them.
		mURL = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	/**
	 * Used when the system re-creates the fragment; the URL then comes only from the arguments set
	 * by the other constructor.
	 */
	public PilotFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mURL = getArguments().getString("url");
	}

	@Override
	public int getBodyView() {
		return R.layout.web_fragment;
	}

	@Override
	public void initView(View fragment) {

		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setLeftButtonVisibility(View.GONE);
		mBaseTitle.setCenterTitle("学习");

		mProgressBar = (ProgressBar) fragment
				.findViewById(R.id.webload_progressbar);
		mWebView = (WebView) fragment.findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// Example: progress 30 sets the bar to 30, and progress 60 hides it and sets the
				// flag. Later values such as 80 take the else branch, which only updates the
				// hidden bar.
				if (progress >= 60 && !isfinish) {
					isfinish = true;
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setProgress(progress);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Clearing the flag lets the next page hide the bar again once it reaches 60.
				isfinish = false;
				view.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				view.setVisibility(View.GONE);
				// Blanks the content so the WebView's error page is not kept, while the view stays
				// hidden.
				mWebView.loadData("", "text/html", "UTF-8");
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// mURL keeps the decoded form, but the WebView is given the URL as it was
					// received. Returning true stops the WebView from also loading it by itself.
					mURL = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mWebView.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(mURL);

	}

	/**
	 * 重写返回
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first press of back moves through history, because repeats are ignored; with no
		// history the base fragment handles the key.
		if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			mWebView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
