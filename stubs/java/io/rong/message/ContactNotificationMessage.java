// Stand-in for the IM SDK: a contact notice (a friend request and the like).
package io.rong.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * This stub has no obtain factory and no targetUserId or extra field, all of which the SDK's class
 * has.
 */
@MessageTag("RC:ContactNtf")
public class ContactNotificationMessage extends MessageContent {
	private final String mOperation;
	private final String mSourceUserId;
	private final String mMessage;

	public ContactNotificationMessage(byte[] data) {
		JSONObject o = parse(data);
		mOperation = o.optString("operation");
		mSourceUserId = o.optString("sourceUserId");
		mMessage = o.optString("message");
	}

	public String getOperation() {
		return mOperation;
	}

	public String getSourceUserId() {
		return mSourceUserId;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public byte[] encode() {
		return json("operation", mOperation, "sourceUserId", mSourceUserId, "message", mMessage);
	}
}
