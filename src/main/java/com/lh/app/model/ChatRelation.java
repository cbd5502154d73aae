/*
 * Model of one chat conversation row: unread count, last message time, type, name, avatar, last
 * content, sender id and target id. It travels between components as a Parcelable, so
 * writeToParcel and CREATOR must agree field by field.
 */
package com.lh.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltavik.commonlist.listview.CommonModel;

public class ChatRelation extends CommonModel {
	
	public int unreadCount;  //未读消息数
	public long chatSendTime;   //最后消息的时间
	public String chatType;
	public String chatName;  //名称
	public String chatAvatar;  //头像
	public String chatContent;  //最后聊天记录
	public String chatSendUserId;  //发送用户id
	public String chatTargetId;  //会话目标id
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, unreadCount, chatSendTime,
	 * then the six strings. Adding or moving a field in one place without the other shifts every
	 * later read.
	 */
	public static final Parcelable.Creator<ChatRelation> CREATOR = new Parcelable.Creator<ChatRelation>() {

		@Override
		public ChatRelation createFromParcel(Parcel source) {
			ChatRelation c = new ChatRelation();
			c.id = source.readInt();
			c.unreadCount = source.readInt();
			c.chatSendTime = source.readLong();			
			c.chatType = source.readString();
			c.chatName = source.readString();
			c.chatAvatar = source.readString();
			c.chatContent = source.readString();
			c.chatSendUserId = source.readString();
			c.chatTargetId = source.readString();
			return c;
		}

		@Override
		public ChatRelation[] newArray(int size) {
			return new ChatRelation[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(unreadCount);
		dest.writeLong(chatSendTime);
		dest.writeString(chatType);
		dest.writeString(chatName);
		dest.writeString(chatAvatar);
		dest.writeString(chatContent);
		dest.writeString(chatSendUserId);
		dest.writeString(chatTargetId);
	}

	@Override
	public String toString() {
		return "ChatRelation{" +
				"id=" + id +
				", unreadCount=" + unreadCount +
				", chatSendTime=" + chatSendTime +
				", chatType='" + chatType + '\'' +
				", chatName='" + chatName + '\'' +
				", chatAvatar='" + chatAvatar + '\'' +
				", chatContent='" + chatContent + '\'' +
				", chatSendUserId='" + chatSendUserId + '\'' +
				", chatTargetId='" + chatTargetId + '\'' +
				'}';
	}
}
