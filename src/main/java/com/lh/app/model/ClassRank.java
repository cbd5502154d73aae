/*
 * Entry holding a user id, a count, an avatar and a real name, built from JSON or restored from a
 * Parcel. parseJSONArray maps each array element through parseJson, and CREATOR reads the fields
 * back in writeToParcel's order.
 */
package com.lh.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltavik.commonlist.listview.CommonModel;
import com.lh.app.utils.JsonParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRank extends CommonModel {

	public int uid;
	public int counts;
	public String avatar;
	public String realname;

	/**
	 * Returns null for a null object, so callers must check the result.
	 */
	public static ClassRank parseJson(JSONObject json) {
		ClassRank c = null;
		if (json != null) {
			c = new ClassRank();
			c.uid = JsonParse.getInt(json, "uid");
			c.counts = JsonParse.getInt(json, "counts");
			c.avatar = JsonParse.getString(json, "avatar");
			c.realname = JsonParse.getString(json, "realname");
		}
		return c;
	}
	/**
	 * A null array gives null and an empty array gives an empty list. If any element is not a JSON
	 * object, getJSONObject throws and the whole list is dropped: for example, [{...}, 5, {...}]
	 * yields null, not two entries.
	 */
	public static ArrayList<ClassRank> parseJSONArray(JSONArray array) {
		ArrayList<ClassRank> list = null;
		try {
			if (array != null) {
				int len = array.length();
				list = new ArrayList<ClassRank>(len);
				for (int i = 0; i < len; i++) {
					list.add(parseJson(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	public static final Parcelable.Creator<ClassRank> CREATOR = new Parcelable.Creator<ClassRank>() {

		@Override
		public ClassRank createFromParcel(Parcel source) {
			ClassRank c = new ClassRank();
			c.id = source.readInt();
			c.uid = source.readInt();
			c.counts = source.readInt();
			c.avatar = source.readString();
			c.realname = source.readString();
			return c;
		}

		@Override
		public ClassRank[] newArray(int size) {
			return new ClassRank[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(uid);
		dest.writeInt(counts);
		dest.writeString(avatar);
		dest.writeString(realname);
	}


}
