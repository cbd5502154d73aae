/*
 * Shows the signed-in user's profile from shared preferences and sends each entry on the screen to
 * another screen, to logout, or to an avatar change. An avatar change runs in this order: the
 * camera or picture selector returns; onActivityResult appends a PictureItem to mChoosePictures on
 * a worker thread; updatePhoto, on the UI thread, shows the picture and calls uploadFile;
 * UploadTask sends the file to UpYun in the background; onPostExecute reports the stored path
 * through UrlsRequest.setUserAvatar. The camera click must set mPhotoFileName before the camera
 * result arrives. initView must run first, because it builds the UpYun client that every
 * UploadTask uses.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseFragment;
import com.raltavik.crop_and_selected.selected.AppConfig;
import com.raltavik.crop_and_selected.selected.PictureItem;
import com.raltavik.crop_and_selected.selected.PictureSelectedActivity;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.activity.LoginActivity;
import com.lh.app.basesql.ChatRelationDB;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.BaseUtils;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.UpYun;
import com.lh.app.utils.Urls;
import com.lh.app.utils.UrlsRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/*
 * 更多布局
 */

@SuppressLint("ValidFragment")
public class MoreFragment extends BaseFragment implements View.OnClickListener {

	/* 请求相机 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 请求相册 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * Used only as the initial capacity of mChoosePictures; nothing here caps how many pictures
	 * the list holds.
	 */
	private static final int MAX_PHOTO_COUNT = 5;

	/**
	 * Request flag passed to setUserAvatar; onSuccess ignores every flag, so the server's answer
	 * is not read.
	 */
	private static final int UPLOADFILE_CODE = 1;

	/**
	 * Operator name and password that initView hands to the UpYun client.
	 */
	private static final String OPERATOR_NAME = "YOUR_UPYUN_OPERATOR";
	private static final String OPERATOR_PWD = "YOUR_UPYUN_PASSWORD";

	private static final String BUCKET_NAME = "YOUR_BUCKET_NAME"; // 存储空间
	private static final String URL = "http://images.example"; // 访问域名

	private LinearLayout mAppVersion; // 版本号更新
	private TextView mActivityTv, mClassRank, mCancel, mInvitationTv, mQQ;
	private Button mLogOut;
	private TextView mAboutPilot;
	private ImageView mUserIcon;
	private TextView mUserSonName;
	private TextView mUserName;
	private TextView mClassName;
	private LinearLayout mModificationUserPhotoLayout;
	private TextView mPhotoGraph;
	private TextView mPhotoAlbum;
	private View mInvitationLine;
	private RelativeLayout mUserLayout;

	/**
	 * The camera click overwrites this with a millisecond timestamp plus ".png", and
	 * onActivityResult uses it to find the same file on external storage.
	 */
	private String mPhotoFileName = "temp_photo.png";

	/**
	 * Pictures are only appended here and never removed. uploadFile walks them in order and skips
	 * those already flagged, which it does when their upload starts.
	 */
	private ArrayList<PictureItem> mChoosePictures = new ArrayList<PictureItem>(
			MAX_PHOTO_COUNT);

	/**
	 * Created in initView and shared by every UploadTask; doInBackground sets its content MD5
	 * before each write.
	 */
	private UpYun upyun = null;
	private String mLocalFilePath;
	private String mServerSavePath;
	/**
	 * These three fields hold the state of one upload. uploadFile sets them just before starting
	 * UploadTask, which copies them when it is created.
	 */
	private int mCurrentUploadIndex;

	/**
	 * Layout inflated by BaseFragment as this fragment's body.
	 */
	@Override
	public int getBodyView() {
		return R.layout.more_fragment;
	}

	/**
	 * Finds the views, routes their clicks to onClick, fills the profile from stored preferences
	 * and builds the UpYun client.
	 */
	@Override
	public void initView(View view) {
		mBaseTitle.setVisibility(View.VISIBLE);
		mBaseTitle.setLeftButtonVisibility(View.GONE);
		mBaseTitle.setCenterTitle("更多");
		// 班级排行
		mClassRank = (TextView) view.findViewById(R.id.class_top_tv);
		// 版本号
		mAppVersion = (LinearLayout) view.findViewById(R.id.version_ll);
		// 活动专区
		mActivityTv = (TextView) view.findViewById(R.id.activity_tv);
		// 退出登录
		mLogOut = (Button) view.findViewById(R.id.logout_btn);
		// 关于我们
		mAboutPilot = (TextView) view.findViewById(R.id.pilot_tv);
		// 头像布局
		mUserLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
		// 头像
		mUserIcon = (ImageView) view.findViewById(R.id.user_icon_iv);
		// 孩子昵称
		mUserSonName = (TextView) view.findViewById(R.id.user_nick_name_tv);
		// 家长姓名
		mUserName = (TextView) view.findViewById(R.id.user_parent_tv);
		// 年级班级
		mClassName = (TextView) view.findViewById(R.id.user_class_tv);

		/** 弹出图片　 */
		mModificationUserPhotoLayout = (LinearLayout) view
				.findViewById(R.id.modification_user_photo_layout);
		// 拍照
		mPhotoGraph = (TextView) view.findViewById(R.id.photograph);
		// 相册
		mPhotoAlbum = (TextView) view.findViewById(R.id.photo_album);
		// 取消
		mCancel = (TextView) view.findViewById(R.id.cencal);
		// 邀请亲友
		mInvitationLine = view.findViewById(R.id.invitation_line);
		mInvitationTv = (TextView) view.findViewById(R.id.invitation_tv);
		// QQ群
		mQQ = (TextView) view.findViewById(R.id.qq_group_tv);

		mUserLayout.setOnClickListener(this);
		mClassRank.setOnClickListener(this);
		mActivityTv.setOnClickListener(this);
		mLogOut.setOnClickListener(this);
		mAboutPilot.setOnClickListener(this);
		mPhotoGraph.setOnClickListener(this);
		mPhotoAlbum.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mInvitationTv.setOnClickListener(this);
		mAppVersion.setOnClickListener(this);

		// Missing preference values fall back to "" for the avatar, name and class, and to "暂无"
		// for the group number.
		ImageLoaderUtils.getUserAvatarRounded(AppSharedPre.getValueString(
				SPDefined.USER_AVATAR_KEY, ""), mUserIcon, Constants.AVATAR_ROUNDED_SIZE);
		mUserSonName.setText("");
		mUserName.setText(AppSharedPre.getValueString(
				SPDefined.USER_REALNAME_KEY, ""));
		mClassName.setText(AppSharedPre.getValueString(
				SPDefined.USER_TYPE_KEY, ""));
		mQQ.setText(AppSharedPre.getValueString(SPDefined.USER_SNS_KEY,
				"暂无"));
		// 最大选择图片数目
		AppConfig.MAX_PICTURE_SELECTED_COUNT = 1;

		// The invitation entry and its divider are shown only when the stored user type is 1; with
		// no stored value the default 0 hides both.
		mInvitationTv.setVisibility(AppSharedPre.getValueInt(
				SPDefined.USER_USERTYPE_KEY, 0) == 1 ? View.VISIBLE
				: View.GONE);

		mInvitationLine.setVisibility(AppSharedPre.getValueInt(
				SPDefined.USER_USERTYPE_KEY, 0) == 1 ? View.VISIBLE
				: View.GONE);

		// The client is built once per view creation, and UploadTask reuses it.
		upyun = new UpYun(BUCKET_NAME, OPERATOR_NAME, OPERATOR_PWD);
		upyun.setApiDomain("v0.api.upyun.com");
		upyun.setTimeout(60);
	}

	@Override
	public void onSuccess(Object json, int flag) {

	}

	/**
	 * Back closes the photo popup first if it is open, and finishes the activity otherwise; both
	 * cases consume the key by returning true. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mModificationUserPhotoLayout.getVisibility() == View.VISIBLE) {
				mModificationUserPhotoLayout.setVisibility(View.GONE);
			} else {
				mContext.finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Every view registered in initView lands here, and the view id picks the action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_layout: // 点击头像
			if (mModificationUserPhotoLayout.getVisibility() == View.VISIBLE) {
				mModificationUserPhotoLayout.setVisibility(View.GONE);
			} else {
				mModificationUserPhotoLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.invitation_tv: // 邀请亲友
			FragmentContainerActivity.launchFragmentContainerActivity(mContext,
					InviteKinshipFragment.class);
			break;

		case R.id.activity_tv: // 活动专区
			// WebFragment reads the page address under "intent_param_url" and the title under
			// "title".
			Bundle bundle = new Bundle();
			bundle.putString(
					"intent_param_url",
					Urls.INDEX_SPES_URL);
			bundle.putString("title", "活动专区");
			FragmentContainerActivity.launchFragmentContainerActivity(mContext,
					WebFragment.class, bundle);
			break;
		case R.id.class_top_tv: // 班级排行
			// Passes the stored school id and user id, each 0 when missing.
			Bundle rankBundle = new Bundle();
			rankBundle.putInt(ClassRankFragment.SID_TAG, AppSharedPre.getValueInt(
					SPDefined.USER_SID_KEY, 0));
			rankBundle.putInt(ClassRankFragment.MEMBER_ID_TAG,
					AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0));
			FragmentContainerActivity.launchFragmentContainerActivity(mContext,
					ClassRankFragment.class, rankBundle);
			break;
		case R.id.version_ll: // 关于App
			FragmentContainerActivity.launchFragmentContainerActivity(mContext,
					AboutFragment.class);
			break;
		case R.id.pilot_tv: // 关于我们
			// The school id is appended to the base address: a stored id of 12 gives ABOUT_URL
			// followed by "12".
			Bundle aboutBundle = new Bundle();
			aboutBundle.putString("intent_param_url", Urls.ABOUT_URL
					+ AppSharedPre.getValueInt(
					SPDefined.USER_SID_KEY, 0));
			
			aboutBundle.putString("title", "关于我们");
			FragmentContainerActivity.launchFragmentContainerActivity(mContext,
					WebFragment.class, aboutBundle);
			break;

		case R.id.logout_btn: // 退出登录
			// Nothing is cleared unless the user confirms; the negative button only cancels the
			// dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setMessage("确定退出应用？");
			alertDialog.setCancelable(true);
			alertDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logs out of the chat service, removes the stored account keys,
							// deletes every row of the chat relation table (a null where clause)
							// and clears group and private conversations. It then opens the login
							// screen and finishes this activity.
							if (RongIM.getInstance() != null)
								RongIM.getInstance().logout();
							AppSharedPre.removeKey(SPDefined.USER_AVATAR_KEY);
							AppSharedPre.removeKey(SPDefined.USER_ID_KEY);
							AppSharedPre.removeKey(SPDefined.USER_TYPE_KEY);
							AppSharedPre
									.removeKey(SPDefined.USER_REALNAME_KEY);
							AppSharedPre
									.removeKey(SPDefined.USER_USERTYPE_KEY);
							AppSharedPre.removeKey(SPDefined.USER_SID_KEY);
							AppSharedPre.removeKey(SPDefined.USER_HOME_KEY);
							AppSharedPre
									.removeKey(SPDefined.USER_MOBILE_KEY);
							AppSharedPre.removeKey(SPDefined.USER_TOKEN_KEY);
							AppSharedPre
									.removeKey(SPDefined.USER_USERTYPE_KEY);
							AppSharedPre
									.removeKey(SPDefined.IS_LOGIN_SUCCESS);
							AppSharedPre.removeKey(SPDefined.COMMON_PARAMS_KEY);
							ChatRelationDB.getInstance(mContext).delete(
									ChatRelationDB.TABLE_NAME, null, null);
							RongIM.getInstance()
									.getRongIMClient()
									.clearConversations(
											Conversation.ConversationType.GROUP,
											Conversation.ConversationType.PRIVATE);
							RongIM.getInstance().logout();
							startActivity(new Intent(mContext,
									LoginActivity.class));
							mContext.finish();
						}
					});
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertDialog.show();
			break;
		
		case R.id.photograph: // 拍照
			// A fresh file name for each shot, so an earlier photo is not overwritten.
			mPhotoFileName = System.currentTimeMillis() + ".png";
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), mPhotoFileName));
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			/**
			 * 设置拍照完成后返回的文件的保存路径。
			 */
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
			mModificationUserPhotoLayout.setVisibility(View.GONE);
			break;

		case R.id.photo_album: // 相册
			// The selector's limit was set to 1 in initView.
			Intent in = new Intent(mContext, PictureSelectedActivity.class);
			startActivityForResult(in, PHOTO_REQUEST_GALLERY);
			mModificationUserPhotoLayout.setVisibility(View.GONE);
			break;

		case R.id.cencal: // 取消
			mModificationUserPhotoLayout.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Both branches add the new picture on a worker thread and then call updatePhoto on the UI
	 * thread.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker is ignored.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {// 来自相册的图片
			// The selector returns its list inside a bundle stored under "selected_picture", and
			// the list itself sits under the same key.
			ArrayList<PictureItem> pictures = data.getBundleExtra("selected_picture")
					.getParcelableArrayList("selected_picture");
			if (pictures != null && !pictures.isEmpty()) {
				// The thread reads the intent again instead of using the list checked above, and
				// returns without updating if that read is empty.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ArrayList<PictureItem> pictures = data
								.getBundleExtra("selected_picture")
								.getParcelableArrayList("selected_picture");
						if (pictures != null && !pictures.isEmpty()) {
							for (PictureItem item : pictures) {
								item.setPath(item.getPath());
								mChoosePictures.add(item);
							}
						} else
							return;

						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updatePhoto();
							}
						});
					}
				}).start();
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA) {// 来自相机的图片
			// The camera branch does not check resultCode: the picture is used only if the camera
			// wrote the file whose name was set on the click.
			File dest = new File(Environment.getExternalStorageDirectory(),
					mPhotoFileName);

			if (dest.exists()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String destPath = Environment.getExternalStorageDirectory()
								+ "/" + mPhotoFileName;
						PictureItem item = new PictureItem();
						item.setPath(destPath);
						mChoosePictures.add(item);

						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updatePhoto();
							}
						});
					}
				}).start();
			} else
				return;
		}

	}

	// 上传第一张尚未上传的图片
	private void uploadFile() {
		// Starts at most one UploadTask per call. If every picture is already flagged, nothing
		// happens.
		int size = mChoosePictures.size();
		// Example: with A already flagged and B and C not, index 1 (B) is uploaded, and C waits
		// for a later call.
		for (int i = 0; i < size; i++) {
			PictureItem item = mChoosePictures.get(i);
			if (!item.isUpload()) {
				mCurrentUploadIndex = i;
				mLocalFilePath = item.getPath();
				mServerSavePath = BaseUtils.getUpYunServerSavePath(UUID
						.randomUUID() + ".png");
				// Flagged now, so a picture chosen during this upload does not start it again.
				item.setUpload(true);
				new UploadTask().execute();
				break;
			}
		}
	}

	/**
	 * Closes the loading dialog, shows the newest picture, which is the last one appended, as the
	 * avatar, and starts an upload. On an empty list it only closes the dialog.
	 */
	public void updatePhoto() {
		dismissLoadingDialog();
		if (mChoosePictures.size() != 0) {

			// Constants.FILE is prefixed so the image loader treats the path as a local file.
			ImageLoaderUtils.getUserAvatarRounded(//
					Constants.FILE + mChoosePictures.get(mChoosePictures.size() - 1).getPath(), mUserIcon, Constants.AVATAR_ROUNDED_SIZE);

			uploadFile();
		}

	}

	/**
	 * Runs one upload off the UI thread and reports the result back to the server on the UI
	 * thread.
	 */
	public class UploadTask extends AsyncTask<Void, Void, Boolean> {

		// This upload's own copies: a picture chosen meanwhile sets the fragment's fields anew.
		private final int mCurrentUploadIndex = MoreFragment.this.mCurrentUploadIndex;
		private final String mLocalFilePath = MoreFragment.this.mLocalFilePath;
		private final String mServerSavePath = MoreFragment.this.mServerSavePath;

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res = false;
			try {
				File file = new File(mLocalFilePath);
				// The MD5 of the local file is sent with the write so that UpYun can check what it
				// received.
				upyun.setContentMD5(UpYun.md5(file));
				// Stores the file under the random path that uploadFile built; only the returned
				// flag decides success.
				res = upyun.writeFile(mServerSavePath, file, true);
				Log.d("TAG", mServerSavePath + " 上传" + (res ? "成功" : "失败"));
				Log.d("TAG", "\r\n****** " + file.getName() + " 的图片信息 *******");
				Log.d("TAG", "图片宽度:" + upyun.getPicWidth());
				Log.d("TAG", "图片高度:" + upyun.getPicHeight());
				Log.d("TAG", "图片帧数:" + upyun.getPicFrames());
				Log.d("TAG", "图片类型:" + upyun.getPicType());
				Log.d("TAG", "****************************************\r\n");
				Log.d("TAG", "若设置过访问密钥(bac)，且缩略图间隔标志符为'!'，则可以通过以下路径来访问图片：");
				Log.d("TAG", URL + mServerSavePath + "!bac");

			} catch (IOException e) {
				// After an IOException, res stays false, so onPostExecute reports the failure.
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A failed upload is reported and stays flagged, so the next picture chosen is
			// uploaded instead of this one.
			if (result) {
				// The index stays valid because mChoosePictures is only ever appended to.
				PictureItem item = mChoosePictures.get(mCurrentUploadIndex);
				item.setUpload(true);
				item.setParentPath(mServerSavePath);
				// The user id (0 if unset) and the UpYun path go to the server; this fragment is
				// both listeners, and the flag is UPLOADFILE_CODE.
				UrlsRequest.setUserAvatar(//
						AppSharedPre.getValueInt(SPDefined.USER_ID_KEY, 0), //
						mServerSavePath,//
						UPLOADFILE_CODE, MoreFragment.this, MoreFragment.this);
			} else {
				Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
