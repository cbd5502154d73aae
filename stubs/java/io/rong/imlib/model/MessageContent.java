// Stand-in for the IM SDK: the content of a message. A type has a @MessageTag, a (byte[] json)
// constructor and encode(); the one CREATOR here rebuilds any of them from a Parcel.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {
	public abstract byte[] encode();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		dest.writeByteArray(encode());
	}

	public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
		@Override
		public MessageContent createFromParcel(Parcel source) {
			try {
				return (MessageContent) Class.forName(source.readString()).getConstructor(byte[].class)
						.newInstance((Object) source.createByteArray());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public MessageContent[] newArray(int size) {
			return new MessageContent[size];
		}
	};

	protected static JSONObject parse(byte[] data) {
		try {
			return new JSONObject(new String(data, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** Key, value, key, value ... as JSON bytes; null values are left out, Uris become strings. */
	protected static byte[] json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				Object v = keysAndValues[i + 1];
				o.put((String) keysAndValues[i], v instanceof Uri ? v.toString() : v);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o.toString().getBytes(StandardCharsets.UTF_8);
	}

	protected static Uri uri(JSONObject o, String key) {
		String s = o.optString(key);
		return s.isEmpty() ? null : Uri.parse(s);
	}
}
