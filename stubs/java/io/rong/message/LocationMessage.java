// Stand-in for the IM SDK: a place (coordinates and its name).
package io.rong.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
	private final double mLat;
	private final double mLng;
	private final String mPoi;

	public LocationMessage(byte[] data) {
		JSONObject o = parse(data);
		mLat = o.optDouble("latitude");
		mLng = o.optDouble("longitude");
		mPoi = o.optString("poi");
	}

	public double getLat() {
		return mLat;
	}

	public double getLng() {
		return mLng;
	}

	public String getPoi() {
		return mPoi;
	}

	@Override
	public byte[] encode() {
		// Unlike the SDK's location message, no map thumbnail is read or written.
		return json("latitude", mLat, "longitude", mLng, "poi", mPoi);
	}
}
