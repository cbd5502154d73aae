// Stand-in for the IM SDK: a grey notice line in a conversation.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:InfoNtf")
public class InformationNotificationMessage extends MessageContent {
	private final String mMessage;

	public InformationNotificationMessage(byte[] data) {
		mMessage = parse(data).optString("message");
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public byte[] encode() {
		return json("message", mMessage);
	}
}
