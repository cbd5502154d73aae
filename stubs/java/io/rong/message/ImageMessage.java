// Stand-in for the IM SDK: a picture message. Sent, it carries the local file as its image Uri
// (this stand-in uploads nothing); received, that Uri is the remote one.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
	private Uri mThumUri;
	private Uri mLocalUri;
	private Uri mRemoteUri;

	public ImageMessage(byte[] data) {
		JSONObject o = parse(data);
		mThumUri = uri(o, "thumUri");
		mRemoteUri = uri(o, "imageUri");
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		ImageMessage m = new ImageMessage(json("thumUri", thumUri));
		m.mLocalUri = localUri;
		return m;
	}

	public Uri getThumUri() {
		return mThumUri;
	}

	public Uri getLocalUri() {
		return mLocalUri;
	}

	public Uri getRemoteUri() {
		return mRemoteUri;
	}

	@Override
	public byte[] encode() {
		return json("thumUri", mThumUri, "imageUri", mRemoteUri != null ? mRemoteUri : mLocalUri);
	}
}
