// Stand-in for the IM SDK (IMKit 2.x RongIM): init and connect, the providers and listeners, the
// send path of the conversation screen and the unread count.
// Providers and message types set through the static methods stay for the process; init starts a
// fresh client (the one before is logged out).
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	private static RongIM sInstance;

	private final RongIMClientWrapper mClient = new RongIMClientWrapper(this);
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> mExtensions = new HashMap<>();
	private OnSendMessageListener mSendListener;
	private OnReceiveUnreadCountChangedListener mUnreadListener;
	private Conversation.ConversationType[] mUnreadTypes;
	private Conversation mOpen;
	private Runnable mOpenView;

	public static void init(Context context) {
		if (sInstance != null) {
			sInstance.logout();
		}
		RongContext.sInstance = new RongContext(context);
		sInstance = new RongIM();
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	/** Asks the relay off the main thread; the callback runs on the main thread. */
	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		sInstance.mClient.connect(token, callback);
		return sInstance;
	}

	/** Throws IllegalArgumentException for a type without @MessageTag. */
	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongIMClientWrapper.register(type);
	}

	/** The provider draws the messages of the content type it is declared for. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		ParameterizedType type = (ParameterizedType) provider.getClass().getGenericSuperclass();
		RongContext.sTemplates.put((Class<?>) type.getActualTypeArguments()[0], provider);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		RongContext.sUserInfoProvider = provider;
		RongContext.sCacheUsers = isCacheUserInfo;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		RongContext.sGroupInfoProvider = provider;
		RongContext.sCacheGroups = isCacheGroupInfo;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		RongContext.sBehaviorListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		RongContext.sLocationProvider = provider;
	}

	public RongIMClientWrapper getRongIMClient() {
		return mClient;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		mSendListener = listener;
	}

	public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		mExtensions.put(type, providers);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		RongContext.sInstance.mUsers.put(userInfo.getUserId(), userInfo);
		mMain.post(this::changed);
	}

	public void refreshGroupInfoCache(Group group) {
		RongContext.sInstance.mGroups.put(group.getId(), group);
		mMain.post(this::changed);
	}

	/** Disconnects: receiving stops. */
	public void logout() {
		mClient.logout();
	}

	/** The listener hears the total unread count of these types now and after every change. */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		mUnreadListener = listener;
		mUnreadTypes = types;
		notifyUnread();
	}

	/** The "+" panel's providers for this conversation type. */
	public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = mExtensions.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}

	/** Shown by the conversation screen: its unread count is cleared, view runs on every change. */
	public List<Message> openConversation(Conversation.ConversationType type, String targetId, Runnable view) {
		mOpen = mClient.getConversation(type, targetId);
		mOpenView = view;
		mOpen.setUnreadMessageCount(0);
		notifyUnread();
		return mClient.messages(mOpen);
	}

	public void closeConversation(Runnable view) {
		if (mOpenView == view) {
			mOpen = null;
			mOpenView = null;
		}
	}

	/** onSend (a null answer drops the message), then the relay, then onSent. */
	public void sendMessage(Message message) {
		message.setSenderUserId(mClient.getCurrentUserId());
		message.setSentTime(System.currentTimeMillis());
		Message m = mSendListener == null ? message : mSendListener.onSend(message);
		if (m == null) {
			return;
		}
		mClient.messages(mClient.getConversation(m.getConversationType(), m.getTargetId())).add(m);
		changed();
		mClient.send(m);
	}

	void sent(Message message, SentMessageErrorCode error) {
		if (mSendListener != null) {
			mSendListener.onSent(message, error);
		}
		changed();
	}

	boolean isOpen(Conversation conversation) {
		return conversation == mOpen;
	}

	void changed() {
		if (mOpenView != null) {
			mOpenView.run();
		}
		notifyUnread();
	}

	private void notifyUnread() {
		if (mUnreadListener != null) {
			mUnreadListener.onMessageIncreased(mClient.unread(mUnreadTypes));
		}
	}

	public enum SentMessageErrorCode {
		NOT_IN_GROUP, UNKNOWN
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		/** error is null when the relay took the message. */
		boolean onSent(Message message, SentMessageErrorCode error);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String message);
		}
	}
}
