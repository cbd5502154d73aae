/*
 * Lists the current user's invited relatives and lets the user send a new invitation. loaderData
 * requests the user info under GET_INVITE_KINSHIP_CODE, and onSuccess fills the list from its
 * homeKinships. The title's right button reveals an add form; confirming validates the relation
 * and phone number and sends the invite under ADD_INVITE_KINSHIP_CODE. On success the new entry
 * goes straight to the adapter and the form closes. The cancel icon and the back key also close
 * the form and bring the title button back.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.R;
import com.lh.app.model.Kinship;
import com.lh.app.model.UserInfo;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.UrlsRequest;

import org.json.JSONObject;

/**
 * <p>
 * 邀请亲属
 */
@SuppressLint("ValidFragment")
public class InviteKinshipFragment extends BaseListViewFragment {

	/**
	 * Its visibility is toggled against the title's right button by the open, cancel,
	 * confirm-success and back-key paths.
	 */
	private RelativeLayout mAddInviteRootLayout;
	private Button 	 mAddInvite;
	private ImageView mDelInvite;
	/**
	 * User info from the last successful GET_INVITE_KINSHIP_CODE reply; it stays null until one
	 * arrives.
	 */
	private UserInfo mInfo;
	
	private EditText mInviteKinship;
	private EditText mInvitePhone;
	/**
	 * Relation and phone from the last confirm tap, kept so the ADD_INVITE_KINSHIP_CODE success
	 * reply can build the list entry.
	 */
	private String mInvite ;
	private String mInvitePhoneStr;
	
	/**
	 * Request codes that let onSuccess tell the user-info load apart from the invite submission.
	 */
	private static final int GET_INVITE_KINSHIP_CODE = 0x01;
	private static final int ADD_INVITE_KINSHIP_CODE = 0x02;
	
	

	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		
		mAddInviteRootLayout = (RelativeLayout) rootView.findViewById(R.id.add_invite_root_layout);
		mAddInvite = (Button) rootView.findViewById(R.id.add_invite);
		mDelInvite = (ImageView) rootView.findViewById(R.id.del_invite);
		mInviteKinship = (EditText) rootView.findViewById(R.id.invite_kinship);
		mInvitePhone = (EditText) rootView.findViewById(R.id.invite_phone);
		
		//取消邀请
		mDelInvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mInvitePhone.setText("");
				mInviteKinship.setText("");
				mAddInviteRootLayout.setVisibility(View.GONE);
				mBaseTitle.setRightButtonVisibility(View.VISIBLE);
			}
		});
		
		//确认邀请
		mAddInvite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mInvite =  mInviteKinship.getText().toString().trim();
				if(TextUtils.isEmpty(mInvite)){
					Toast.makeText(mContext, "亲属关系不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				mInvitePhoneStr =  mInvitePhone.getText().toString().trim();
				Toast.makeText(mContext, mInvitePhoneStr, Toast.LENGTH_SHORT).show();
				if(TextUtils.isEmpty(mInvitePhoneStr)){
					Toast.makeText(mContext, "亲属手机号不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the first character and the length are checked: 13800000000 passes, while
				// the 10-character 1380000000 or anything starting with another character is
				// rejected.
				if(!mInvitePhoneStr.startsWith("1") || mInvitePhoneStr.length() != 11){
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The stored user id defaults to 0 when none is saved.
				int id = AppSharedPre.getValueInt(SPDefined.USER_ID_KEY,0);
				//添加邀请 家人
				UrlsRequest.getInvite(id, mInvite, mInvitePhoneStr, ADD_INVITE_KINSHIP_CODE, InviteKinshipFragment.this, InviteKinshipFragment.this);
			}
		});
		
	}
	
	
	@Override
	public int getBodyView() {
		return R.layout.invite_kinship_fragment;
	}
	
	@Override
	public int getListItemLayout() {
		return R.layout.invite_kinship_list_item;
	}
	
	@Override
	public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean,int position) {
		Kinship kinship = (Kinship) bean;
		holder.setText(R.id.name_1, kinship.realname);
		holder.setText(R.id.name_2, kinship.type);
		holder.setText(R.id.phone, kinship.mobile);
	}
	
	@Override
	public void onSuccess(Object json, int responseCode) {
		JSONObject jsonObject = (JSONObject) json;
		
		if(responseCode == GET_INVITE_KINSHIP_CODE){
			mInfo = UserInfo.parseJson(jsonObject);
			
			// With no relatives in the reply the list is left as it is and only the refresh state
			// is ended.
			if(mInfo.homeKinships != null){
				refreshListView(mInfo.homeKinships);
			}else{
				refreshComplete();
			}
			
			// The empty-list tip is hidden after each load, and also in onError and setTitle,
			// while setNoDataView sets no tip at all.
			setNoDataTipVisibility(View.GONE);
			// Clears the base class's paging flag once the single user-info reply has been
			// handled.
			isPagingLoading = false;
		}else if(responseCode == ADD_INVITE_KINSHIP_CODE){
			// The new entry is built from the last submitted fields instead of reloading the list.
			// realname comes from mInfo, or from the login's stored profile while the user-info
			// response has not arrived or failed.
			Kinship kinship = new Kinship();
			kinship.type = mInvite;
			kinship.realname = mInfo != null ? mInfo.realname : AppSharedPre.getValueString(SPDefined.USER_REALNAME_KEY, "");
			kinship.mobile = mInvitePhoneStr;
			
			mBaseAdapter.setData(kinship);
			mInvitePhone.setText("");
			mInviteKinship.setText("");
			mAddInviteRootLayout.setVisibility(View.GONE);
			mBaseTitle.setRightButtonVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onError(int errorCode, String message, int responseCode) {
		super.onError(errorCode, message, responseCode);
		refreshComplete();
		setNoDataTipVisibility(View.GONE);
		// The invite button comes back only while fewer than five relatives are listed: with 4 it
		// is shown, with 5 it stays hidden.
		mBaseTitle.setRightButtonVisibility(mBaseAdapter.getCount() < 5 ? View.VISIBLE:View.GONE);
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void loaderData() {
		int id = AppSharedPre.getValueInt(SPDefined.USER_ID_KEY,0);
		UrlsRequest.getUserInfo(id, GET_INVITE_KINSHIP_CODE, InviteKinshipFragment.this, this);	
	}
	
	@Override
	public void setNoDataView() {
	}

	@Override
	public void setTitle() {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setCenterTitle("邀请亲属");
	    // The button is shown on setup, and tapping it swaps it for the add form.
	    mBaseTitle.setRightButtonVisibility(View.VISIBLE);
	    mBaseTitle.setRightButtonText("邀请");
	    
	    mBaseTitle.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddInviteRootLayout.setVisibility(View.VISIBLE);
				mBaseTitle.setRightButtonVisibility(View.GONE);
			}
		});
	    
	    //初始化
	    setNoDataTipVisibility(View.GONE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open invite form and consumes the key; only when the form is hidden
		// does the base class handle it.
		if(keyCode == KeyEvent.KEYCODE_BACK && mAddInviteRootLayout.getVisibility() == View.VISIBLE){
			mAddInviteRootLayout.setVisibility(View.GONE);
			mBaseTitle.setRightButtonVisibility(View.VISIBLE);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
}
