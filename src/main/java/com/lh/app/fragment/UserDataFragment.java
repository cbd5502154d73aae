/*
 * Shows another user's profile from the fragment arguments and offers two actions: calling that
 * user's phone and opening a private chat with them. initView reads avatar, name, phone, id and
 * two type labels from the bundle. The id, phone and name are kept in fields because onClick needs
 * them later for the call and for the chat URI.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.utils.BaseUtils;
import com.lh.app.utils.ImageLoaderUtils;

import io.rong.imlib.model.Conversation;

@SuppressLint("ValidFragment")
public class UserDataFragment extends BaseFragment implements View.OnClickListener {
	
	private ImageView mIcon;
	private TextView mUserName;
	private ImageView mCallPhone;
	private TextView mType1;
	private TextView mType2;
	private Button mSendChat;
	
	private String mUserId;
	private String mCallMobile;
	private String mUserNameStr;
	
	@Override
	public void initView(View view) {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle("个人资料");
		
		mIcon = (ImageView) view.findViewById(R.id.icon);
		mUserName = (TextView) view.findViewById(R.id.user_name);
		mCallPhone = (ImageView) view.findViewById(R.id.call_phone);
		mType1 = (TextView) view.findViewById(R.id.type_1);
		mType2 = (TextView) view.findViewById(R.id.type_2);
		mSendChat = (Button) view.findViewById(R.id.send_chat);
		
		mCallPhone.setOnClickListener(this);
		mSendChat.setOnClickListener(this);
		
		// Without arguments, every label stays as the layout set it and the id, phone and name
		// stay null, so later taps pass null onward.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserId = bundle.getString("user_id");
			mCallMobile = bundle.getString("user_phone");
			ImageLoaderUtils.getUserAvatarRounded( bundle.getString("user_avatar"), mIcon, Constants.AVATAR_ROUNDED_SIZE);
			mUserNameStr = bundle.getString("user_name");
			mUserName.setText(mUserNameStr);
			mType1.setText( bundle.getString("user_type_1"));
			mType2.setText( bundle.getString("user_type_2"));
		}
	}

	@Override
	public int getBodyView() {
		return R.layout.user_data_fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.call_phone: {
			BaseUtils.callPhone(mContext, mCallMobile);
		}
			break;
		case R.id.send_chat: {
			Uri uri = Uri
					.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
					.appendQueryParameter("targetId", mUserId)
					.appendQueryParameter("title", mUserNameStr)
					.build();
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			Log.d("TAG", "uri -> " + uri.toString());
		}
			break;

		default:
			break;
		}
	}

}
