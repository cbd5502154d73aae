// Stand-in for the IM SDK: the IM context (made by RongIM.init). It keeps the registered providers
// and the user and group infos the conversation screen shows.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
	static RongContext sInstance;
	static RongIM.UserInfoProvider sUserInfoProvider;
	static RongIM.GroupInfoProvider sGroupInfoProvider;
	static boolean sCacheUsers;
	static boolean sCacheGroups;
	static RongIM.ConversationBehaviorListener sBehaviorListener;
	static RongIM.LocationProvider sLocationProvider;
	static final Map<Class<?>, IContainerItemProvider.MessageProvider> sTemplates = new HashMap<>();

	final Map<String, UserInfo> mUsers = new HashMap<>();
	final Map<String, Group> mGroups = new HashMap<>();

	RongContext(Context base) {
		super(base);
	}

	public static RongContext getInstance() {
		return sInstance;
	}

	/** From the cache, else from the user info provider. */
	public UserInfo getUserInfoFromCache(String userId) {
		UserInfo user = mUsers.get(userId);
		if (user == null && sUserInfoProvider != null) {
			user = sUserInfoProvider.getUserInfo(userId);
			if (user != null && sCacheUsers) {
				mUsers.put(userId, user);
			}
		}
		return user;
	}

	/** From the cache, else from the group info provider. */
	public Group getGroupInfoFromCache(String groupId) {
		Group group = mGroups.get(groupId);
		if (group == null && sGroupInfoProvider != null) {
			group = sGroupInfoProvider.getGroupInfo(groupId);
			if (group != null && sCacheGroups) {
				mGroups.put(groupId, group);
			}
		}
		return group;
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return sBehaviorListener;
	}

	public RongIM.LocationProvider getLocationProvider() {
		return sLocationProvider;
	}

	/** The provider registered for this content type, or null. */
	public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
		return sTemplates.get(contentType);
	}
}
