// Stand-in for the IM SDK: one conversation with a user or a group, and its unread count.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE("private"), GROUP("group");

		private final String mName;

		ConversationType(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}
	}

	private final ConversationType mType;
	private final String mTargetId;
	private int mUnread;

	public Conversation(ConversationType type, String targetId) {
		mType = type;
		mTargetId = targetId;
	}

	public ConversationType getConversationType() {
		return mType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public int getUnreadMessageCount() {
		return mUnread;
	}

	public void setUnreadMessageCount(int count) {
		mUnread = count;
	}
}
