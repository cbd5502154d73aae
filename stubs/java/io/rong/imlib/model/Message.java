// Stand-in for the IM SDK: one message of a conversation.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the SDK's Message, this stub has no message id, direction, send status or object name.
 * Only type, target, sender, sent time and content are kept, and only these pass through the
 * Parcel.
 */
public class Message implements Parcelable {
	private Conversation.ConversationType mType;
	private String mTargetId;
	private String mSenderUserId;
	private long mSentTime;
	private MessageContent mContent;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message m = new Message();
		m.mTargetId = targetId;
		m.mType = type;
		m.mContent = content;
		return m;
	}

	public Conversation.ConversationType getConversationType() {
		return mType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public MessageContent getContent() {
		return mContent;
	}

	public String getSenderUserId() {
		return mSenderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		mSenderUserId = senderUserId;
	}

	public long getSentTime() {
		return mSentTime;
	}

	public void setSentTime(long sentTime) {
		mSentTime = sentTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType.name());
		dest.writeString(mTargetId);
		dest.writeString(mSenderUserId);
		dest.writeLong(mSentTime);
		dest.writeParcelable(mContent, flags);
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message m = obtain(null, Conversation.ConversationType.valueOf(source.readString()), null);
			m.mTargetId = source.readString();
			m.mSenderUserId = source.readString();
			m.mSentTime = source.readLong();
			m.mContent = source.readParcelable(MessageContent.class.getClassLoader());
			return m;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
