/*
 * Title-less dialog that shows the loading layout, cannot be closed by touching outside, and keeps
 * the layout's text view so setText can change the message at any time after construction.
 */
package com.lh.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lh.app.R;

/**
 * 加载中对话框: 转圈进度条和一行提示文字。
 */
public class LoadingDialog extends Dialog {

    private TextView mText;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Android throws if the feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        mText = (TextView) findViewById(R.id.loading_text);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
