/*
 * Custom IM message sent when a friend request is accepted; the byte constructor decodes two JSON
 * fields, and encode writes the same two keys back.
 */
package com.lh.app.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 自定义消息: 对方已同意好友请求。内容 JSON: {"friendId": 同意者id, "message": 附言}
 */
@MessageTag("LH:AgreedFriendRequest")
public class AgreedFriendRequestMessage extends MessageContent {

	private String friendId;
	private String message;

	public AgreedFriendRequestMessage(byte[] data) {
		JSONObject json = parse(data);
		friendId = json.optString("friendId");
		message = json.optString("message");
	}

	@Override
	public byte[] encode() {
		return json("friendId", friendId, "message", message);
	}
}
