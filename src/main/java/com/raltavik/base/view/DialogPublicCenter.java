/*
 * Title-less dialog with a transparent window background, so only the view passed to setView is
 * visible. setView returns the dialog for chaining, and isShow reports isShowing.
 */
package com.raltavik.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 居中显示的对话框, 内容由 setView 给出 (如加载提示)
 */
public class DialogPublicCenter extends Dialog {

	public DialogPublicCenter(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing the window background removes the default dialog frame around the content view.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public DialogPublicCenter setView(View view) {
		setContentView(view);
		return this;
	}

	public boolean isShow() {
		return isShowing();
	}
}
