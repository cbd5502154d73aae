/*
 * Reads and writes chat-list rows in the table built by MyDbOpenHelper, through a lazily created
 * singleton. insertOrUpdate splits a ChatRelation into a key, a full row and two update sets, then
 * hands them to BaseSQL and picks the update set by source. The three getters share one
 * cursor-to-model loop, filtered by chat type.
 */
package com.lh.app.basesql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lh.app.model.ChatRelation;

import java.util.ArrayList;

import static com.lh.app.basesql.MyDbOpenHelper.*;

/**
 * 聊天列表 (群聊及私聊) 的数据表, 表和字段由 MyDbOpenHelper 创建。一行以 (id, chatType) 区分。
 */
public class ChatRelationDB extends BaseSQL {

	public static final String TABLE_NAME = TABLE_CHAT_RELATION;

	/**
	 * Created on the first getInstance call; contexts passed to later calls are not used.
	 */
	private static ChatRelationDB mInstance;

	private ChatRelationDB(Context context) {
		super(context);
	}

	public static synchronized ChatRelationDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ChatRelationDB(context);
		}
		return mInstance;
	}

	/**
	 * 没有 (id, chatType) 这一行时插入整行。已有时: isMessage 为 false (服务器的群组和成员) 只更新名称和头像,
	 * 为 true (消息和点击) 只更新未读数、最后消息、时间、发送者和目标id, 名称不会被清空。
	 */
	public boolean insertOrUpdate(ChatRelation c, boolean isMessage) {
		// These key columns identify the row, so a chat with the same id but a different chatType
		// is a separate row.
		ContentValues where = new ContentValues();
		where.put(CHAT_ID, c.id);
		where.put(CHAT_TYPE, c.chatType);
		ContentValues names = new ContentValues();
		names.put(CHAT_NAME, c.chatName);
		names.put(CHAT_AVATAR, c.chatAvatar);
		ContentValues message = new ContentValues();
		message.put(CHAT_UNREAD_COUNT, c.unreadCount);
		message.put(CHAT_SEND_TIME, c.chatSendTime);
		message.put(CHAT_CONTENT, c.chatContent);
		message.put(CHAT_SEND_USER_ID, c.chatSendUserId);
		message.put(CHAT_TARGET_ID, c.chatTargetId);
		// The full row, used only when inserting: the key, then the names, then the message
		// fields.
		ContentValues row = new ContentValues(where);
		row.putAll(names);
		row.putAll(message);
		// For example, a private-chat message with isMessage true passes only the message set, so
		// the chatName saved earlier from the server is kept.
		return insertOrUpdate(TABLE_NAME, where, row, isMessage ? message : names);
	}

	public ArrayList<ChatRelation> getAllGroupChat() {
		// The chatType values are the literal strings group and private.
		return getChats(" WHERE " + CHAT_TYPE + "=?", new String[] { "group" });
	}

	public ArrayList<ChatRelation> getAllUserChat() {
		return getChats(" WHERE " + CHAT_TYPE + "=?", new String[] { "private" });
	}

	public ArrayList<ChatRelation> getAll() {
		return getChats("", null);
	}

	/**
	 * where is appended to the SQL as it stands, while values go through args; an empty where with
	 * null args selects every row.
	 */
	private ArrayList<ChatRelation> getChats(String where, String[] args) {
		ArrayList<ChatRelation> list = new ArrayList<ChatRelation>();
		Cursor cursor = query("SELECT * FROM " + TABLE_NAME + where + ";", args);
		while (cursor.moveToNext()) {
			ChatRelation c = new ChatRelation();
			// Columns are looked up by name, so the table's column order does not matter here.
			c.id = cursor.getInt(cursor.getColumnIndex(CHAT_ID));
			c.unreadCount = cursor.getInt(cursor.getColumnIndex(CHAT_UNREAD_COUNT));
			c.chatSendTime = cursor.getLong(cursor.getColumnIndex(CHAT_SEND_TIME));
			c.chatType = cursor.getString(cursor.getColumnIndex(CHAT_TYPE));
			c.chatName = cursor.getString(cursor.getColumnIndex(CHAT_NAME));
			c.chatAvatar = cursor.getString(cursor.getColumnIndex(CHAT_AVATAR));
			c.chatContent = cursor.getString(cursor.getColumnIndex(CHAT_CONTENT));
			c.chatSendUserId = cursor.getString(cursor.getColumnIndex(CHAT_SEND_USER_ID));
			c.chatTargetId = cursor.getString(cursor.getColumnIndex(CHAT_TARGET_ID));
			list.add(c);
		}
		cursor.close();
		return list;
	}
}
