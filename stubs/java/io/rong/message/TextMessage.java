// Stand-in for the IM SDK: a text message.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
	private final String mContent;

	public TextMessage(byte[] data) {
		mContent = parse(data).optString("content");
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(json("content", text));
	}

	public String getContent() {
		return mContent;
	}

	@Override
	public byte[] encode() {
		// Unlike the SDK, extra and sender data are never encoded.
		return json("content", mContent);
	}
}
