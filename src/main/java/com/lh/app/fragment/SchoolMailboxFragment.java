/*
 * Shows a mailbox form with title, content, name, phone and QQ fields and sends it through
 * UrlsRequest.addEmail. The commit handler checks title first, then content, and shows a toast for
 * the first one that is empty; only when both are filled does it send. This fragment is passed as
 * the request's callback, so onSuccess closes the hosting activity and onError toasts the returned
 * message.
 */
package com.lh.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.R;
import com.lh.app.utils.UrlsRequest;

public class SchoolMailboxFragment extends BaseFragment {
	
	private EditText mTitle;
	private EditText mContent;
	private EditText mName;
	private EditText mPhone;
	private EditText mQQ;
	private Button mCommit;

	@Override
	public void initView(View view) {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle("园长信箱");
		
		mTitle = (EditText) view.findViewById(R.id.title);
		mContent = (EditText) view.findViewById(R.id.content);
		mName = (EditText) view.findViewById(R.id.name);
		mPhone = (EditText) view.findViewById(R.id.phone);
		mQQ = (EditText) view.findViewById(R.id.qq);
		mCommit = (Button) view.findViewById(R.id.commit);
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = mTitle.getText().toString();
				String content = mContent.getText().toString();
				String name = mName.getText().toString();
				String phone = mPhone.getText().toString();
				String qq = mQQ.getText().toString();
				
				// Only title and content are required. Name, phone and QQ are sent as typed, even
				// when empty.
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();;
				} else if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();;
				} else {
					UrlsRequest.addEmail(name, content, phone, qq, title, 0, SchoolMailboxFragment.this, SchoolMailboxFragment.this);
				}
			}
		});
	}
	
	@Override
	public void onSuccess(Object responseObj, int requestCode) {
		super.onSuccess(responseObj, requestCode);
		
		// The activity is finished only after the base handler has run, so the form closes only
		// when the request succeeds.
		mContext.finish();
	}
	
	@Override
	public void onError(int errorCode, String message, int requestCode) {
		super.onError(errorCode, message, requestCode);
		
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getBodyView() {
		return R.layout.school_mailbox;
	}

}
