// Stand-in for the IM SDK: a voice message (the Uri of its sound file).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
	private final Uri mUri;

	public VoiceMessage(byte[] data) {
		mUri = uri(parse(data), "uri");
	}

	public Uri getUri() {
		return mUri;
	}

	@Override
	public byte[] encode() {
		return json("uri", mUri);
	}
}
