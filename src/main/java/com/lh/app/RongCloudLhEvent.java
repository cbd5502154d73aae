/*
 * Handles RongIM callbacks for the app as one process-wide object: it supplies user and group info
 * from IMContext, reacts to clicks in chat and conversation lists, logs the user out when another
 * client takes over the account, and rebroadcasts received, outgoing and sent messages inside the
 * app through LocalBroadcastManager. LhApplication runs init once, after RongIM.init, and
 * getInstance returns null until then. The constructor registers the info providers, behavior
 * listener and location provider, while setOtherListener separately attaches the message and
 * connection listeners and the input extensions. It is also an ApiCallback that stores a fetched
 * user through a DAO.
 */
package com.lh.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.lh.app.activity.LoginActivity;
import com.lh.app.activity.PhotoActivity;
import com.lh.app.activity.SOSOLocationActivity;
import com.lh.app.dao.UserInfos;
import com.lh.app.dao.UserInfosDao;
import com.lh.app.fragment.GroupAndPrivateChatFragment;
import com.lh.app.model.User;
import com.lh.app.provider.PhotoCollectionsProvider;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.UrlsRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public class RongCloudLhEvent implements RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener,
		RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.ConversationBehaviorListener,
		RongIMClient.ConnectionStatusListener, RongIM.LocationProvider, RongIMClient.OnReceivePushMessageListener,
		RongIM.ConversationListBehaviorListener, ApiCallback {

	/**
	 * Set only by init and never cleared, so later init calls keep the first context.
	 */
	private static RongCloudLhEvent mRongCloudInstance;
	private Context mContext;

	/**
	 * Compared with equals in onComplete to pick out the user-info response from any other request
	 * reported to this callback.
	 */
	private AbstractHttpRequest<User> getUserInfoByUserIdHttpRequest;

	private UserInfosDao mUserInfosDao;

	public static RongCloudLhEvent getInstance() {
		return mRongCloudInstance;
	}

	public static void init(Context context) {
		// Double-checked creation: the outer check skips locking once the instance exists, and the
		// inner one stops two threads that both saw null from each building an instance.
		if (mRongCloudInstance == null) {
			synchronized (RongCloudLhEvent.class) {
				if (mRongCloudInstance == null) {
					mRongCloudInstance = new RongCloudLhEvent(context);
				}
			}
		}
	}

	public void setOtherListener() {
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(RongCloudLhEvent.this);
		RongIM.getInstance().setSendMessageListener(this);
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setConnectionStatusListener(RongCloudLhEvent.this);

		// One array is shared by private and group conversations, so both get the same photo,
		// camera and location entries in this order.
		InputProvider.ExtendProvider[] provider = {
				new PhotoCollectionsProvider(RongContext.getInstance()),//自定义 扩展消息
				new CameraInputProvider(RongContext.getInstance()),//相机
				new LocationInputProvider(RongContext.getInstance()),//地理位置
		};
		//重置消息扩展
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
		RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);

	}

	private RongCloudLhEvent(Context context) {
		// initDefaultListener passes this, so the object is registered with RongIM before the
		// constructor returns and before init stores it.
		mContext = context;
		initDefaultListener();
	}

	private void initDefaultListener() {
		RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
		RongIM.setGroupInfoProvider(this, true);//设置群组信息的提供者。
		RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
		RongIM.setLocationProvider(this);//设置地理位置提供者
	}

	/**
	 * 监听聊天窗口点击事件
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		// Returning true reports the portrait click as handled, and nothing else is done with it.
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		Log.d("TAG", "onUserPortraitLongClick");
		return false;
	}

	/**
	 * Opens a viewer for location and image messages, only logs rich content, and returns false in
	 * every case, leaving the click unclaimed.
	 */
	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		Log.d("TAG", "onMessageClick");
		//地理位置消息
		if (message.getContent() instanceof LocationMessage) {
			Intent intent = new Intent(context, SOSOLocationActivity.class);
			intent.putExtra("location", message.getContent());
			context.startActivity(intent);
		}
		//富文本消息
		else if (message.getContent() instanceof RichContentMessage) {
			RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
			Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
		}
		//图片消息
		else if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, PhotoActivity.class);
			// The local copy is preferred and the remote URI is used only when getLocalUri is
			// null; the thumbnail extra is added only when a thumbnail URI exists.
			intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			context.startActivity(intent);
		} else {
			Log.d("TAG", "else");
		}

		return false;
	}

	@Override
	public boolean onMessageLinkClick(String s) {
		Log.d("TAG", "onMessageLinkClick");
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		Log.d("TAG", "onMessageLongClick");
		return false;
	}

	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
		Log.d("TAG", "onConversationLongClick");
		return false;
	}

	/**
	 * Returns true only when the conversation's message content is a ContactNotificationMessage;
	 * text and every other type return false.
	 */
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation conversation) {
		Log.d("TAG", "onConversationClick");
		MessageContent messageContent = conversation.getMessageContent();
		conversation.getMessageContent();
		if (messageContent instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) messageContent;
		} else if (messageContent instanceof ContactNotificationMessage) {
			return true;
		}
		return false;
	}

	/**
	 * 登出
	 *
	 * @param connectionStatus 连接状态*
	 */
	@Override
	public void onChanged(ConnectionStatus connectionStatus) {
		// Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status falls through to
		// default and is ignored.
		switch (connectionStatus) {
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				//这里需要调用退出方法
				AppSharedPre.removeKey(SPDefined.USER_AVATAR_KEY);
				AppSharedPre.removeKey(SPDefined.USER_ID_KEY);
				AppSharedPre.removeKey(SPDefined.USER_TYPE_KEY);
				AppSharedPre.removeKey(SPDefined.USER_REALNAME_KEY);
				AppSharedPre.removeKey(SPDefined.USER_USERTYPE_KEY);
				AppSharedPre.removeKey(SPDefined.USER_SID_KEY);
				AppSharedPre.removeKey(SPDefined.USER_HOME_KEY);
				AppSharedPre.removeKey(SPDefined.USER_MOBILE_KEY);
				AppSharedPre.removeKey(SPDefined.USER_TOKEN_KEY);
				AppSharedPre.removeKey(SPDefined.USER_USERTYPE_KEY);
				AppSharedPre.removeKey(SPDefined.IS_LOGIN_SUCCESS);
				AppSharedPre.removeKey(SPDefined.COMMON_PARAMS_KEY);
				//清理当前存在的所有群组，私聊会话。
				RongIM.getInstance().getRongIMClient()
						.clearConversations(Conversation.ConversationType.GROUP,
								Conversation.ConversationType.PRIVATE);
				// Logout follows clearing the stored user keys and the group and private
				// conversations, and LoginActivity is opened last.
				RongIM.getInstance().logout();
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				// mContext is the application context, so a new task is required
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(loginIntent);
				break;
			default:
				break;

		}
	}

	/**
	 * 获取当前用户信息 *
	 *
	 * @param userId 用户 Id*
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		// Returns null for ids IMContext does not know; only a found user is pushed into RongIM's
		// cache.
		UserInfo userInfo = IMContext.getInstance().getUserInfoById(userId);
		if (userInfo != null) {
			RongIM.getInstance().refreshUserInfoCache(userInfo);//设置
		}
		return userInfo;
	}



	/**
	 * 获取群组信息 *
	 *
	 * @param groupId 群组 Id*
	 */
	@Override
	public Group getGroupInfo(String groupId) {
		Log.d("TAG", "getGroupInfo groupId -> " + groupId);
		Group group = null;
		// With no group map yet, this calls UrlsRequest.getUpdateClassGroupInfo and returns null
		// for this lookup, so the group can only be found on a later call.
		if (IMContext.getInstance().getGroupMap() == null) {
			UrlsRequest.getUpdateClassGroupInfo();
		} else {
			// With a map present, an unknown id yields null and no cache refresh, while a found
			// group is also pushed into RongIM's cache.
			group = IMContext.getInstance().getGroupMap().get(groupId);
			if (group != null) {
				RongIM.getInstance().refreshGroupInfoCache(group);
			}
		}

		return group;
	}

	@Override
	public void onStartLocation(Context context, LocationCallback locationCallback) {
		Log.d("TAG", "onStartLocation");
	}

	//收到消息 left（剩余） message（信息）
	@Override
	public boolean onReceived(Message message, int left) {
		MessageContent msgContent = message.getContent();

		// Every received message is rebroadcast under this action before its type is checked; left
		// goes in as unread_count, an extra that onSend and onSent never add.
		Intent intent = new Intent(GroupAndPrivateChatFragment.SEND_GROUP_AND_PRIVATE_CHAT);//组聊音讯
		intent.putExtra("message", message);
		intent.putExtra("unread_count", left);//未读
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		if (msgContent instanceof TextMessage) {//普通消息
			TextMessage textMessage = (TextMessage) msgContent;
		} else if (msgContent instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) msgContent;
		} else if (msgContent instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) msgContent;
		} else if (msgContent instanceof RichContentMessage) {//图文信息
			RichContentMessage richContentMessage = (RichContentMessage) msgContent;
		} else if (msgContent instanceof  InformationNotificationMessage) {//小灰条提示消息
			InformationNotificationMessage notificationMsg = (InformationNotificationMessage) msgContent;
		}
		// Returns false whatever the content type is.
		return false;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
		Log.d("TAG", "onReceivePushMessage");
		return true;
	}

	@Override
	public Message onSend(Message message) {
		MessageContent msgContent = message.getContent();
		// The outgoing message is broadcast under the same action, so receivers see each sent
		// message here and again from onSent.
		Intent intent = new Intent(GroupAndPrivateChatFragment.SEND_GROUP_AND_PRIVATE_CHAT);//组聊音讯
		intent.putExtra("message", message);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		if (msgContent instanceof TextMessage) {//普通消息
			TextMessage textMessage = (TextMessage) msgContent;
		} else if (msgContent instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) msgContent;
		} else if (msgContent instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) msgContent;
		} else if (msgContent instanceof RichContentMessage) {//图文信息
			RichContentMessage richContentMessage = (RichContentMessage) msgContent;
		} else if (msgContent instanceof  InformationNotificationMessage) {//小灰条提示消息
			InformationNotificationMessage notificationMsg = (InformationNotificationMessage) msgContent;
		}
		// The message is handed back as given, unchanged by this method.
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		MessageContent msgContent = message.getContent();
		// The broadcast happens whatever sentMessageErrorCode is, so a failed send reaches
		// receivers the same way as a successful one.
		Intent intent = new Intent(GroupAndPrivateChatFragment.SEND_GROUP_AND_PRIVATE_CHAT);//组聊音讯
		intent.putExtra("message", message);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		if (msgContent instanceof TextMessage) {//普通消息
			TextMessage textMessage = (TextMessage) msgContent;
		} else if (msgContent instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) msgContent;
		} else if (msgContent instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) msgContent;
		} else if (msgContent instanceof RichContentMessage) {//图文信息
			RichContentMessage richContentMessage = (RichContentMessage) msgContent;
		} else if (msgContent instanceof  InformationNotificationMessage) {//小灰条提示消息
			InformationNotificationMessage notificationMsg = (InformationNotificationMessage) msgContent;
		}
		return false;
	}


	@Override
	public void onComplete(AbstractHttpRequest abstractHttpRequest, Object o) {
		// Only the response to getUserInfoByUserIdHttpRequest is handled; when that field is null
		// or another request completes, nothing happens.
		if (getUserInfoByUserIdHttpRequest != null
				&& getUserInfoByUserIdHttpRequest
				.equals(abstractHttpRequest)) {
			if (o instanceof User) {
				User user = (User) o;
				// Only a User with code 200 is stored; other codes and non-User results are
				// dropped.
				if (user.getCode() == 200) {
					UserInfos addFriend = new UserInfos();
					addFriend.setUsername(user.getResult().getUsername());
					addFriend.setUserid(user.getResult().getId());
					addFriend.setPortrait(user.getResult().getPortrait());
					// The stored row takes name, id and portrait from getResult() and the fixed
					// status "0" before insertOrReplace writes it.
					addFriend.setStatus("0");
					mUserInfosDao.insertOrReplace(addFriend);
				}
			}
		}
	}

	@Override
	public void onFailure(AbstractHttpRequest abstractHttpRequest, BaseException e) {

	}
}
