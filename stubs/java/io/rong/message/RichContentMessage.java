// Stand-in for the IM SDK: a text-and-picture message.
package io.rong.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgTextMsg")
public class RichContentMessage extends MessageContent {
	/**
	 * The SDK class also has a title, image and link URL.
	 */
	private final String mContent;
	private final String mExtra;

	public RichContentMessage(byte[] data) {
		JSONObject o = parse(data);
		mContent = o.optString("content");
		mExtra = o.optString("extra");
	}

	public String getContent() {
		return mContent;
	}

	public String getExtra() {
		return mExtra;
	}

	@Override
	public byte[] encode() {
		return json("content", mContent, "extra", mExtra);
	}
}
