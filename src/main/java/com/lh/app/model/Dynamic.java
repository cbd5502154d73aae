/*
 * Model of a list item holding an id, an image URL, text and a link. parseJson and parseJSONArray
 * fill it from JSON; CREATOR restores it from a Parcel in writeToParcel's order.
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

public class Dynamic extends CommonModel {

	public String avatar;  //头像
	public String content;  //内容
	public String url;  //消息链接
	
	public static final Parcelable.Creator<Dynamic> CREATOR = new Parcelable.Creator<Dynamic>() {

		@Override
		public Dynamic createFromParcel(Parcel source) {
			Dynamic d = new Dynamic();
			d.id = source.readInt();
			d.avatar = source.readString();
			d.content = source.readString();
			d.url = source.readString();
			return d;
		}

		@Override
		public Dynamic[] newArray(int size) {
			return new Dynamic[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(avatar);
		dest.writeString(content);
		dest.writeString(url);
	}

	/**
	 * Maps JSON keys onto differently named fields: "categoryid" to id, "thumb" to avatar, "title"
	 * to content and "url" to url. A null object gives null.
	 */
	public static Dynamic parseJson(JSONObject json) {
		Dynamic d = null;
		if (json != null) {
			d = new Dynamic();
			d.id = JsonParse.getInt(json, "categoryid");
			d.avatar = JsonParse.getString(json, "thumb");
			d.content = JsonParse.getString(json, "title");
			d.url = JsonParse.getString(json, "url");
		}
		return d;
	}
	
	/**
	 * A null array gives null. If any element is not an object, the JSONException discards the
	 * whole list rather than skipping that element.
	 */
	public static ArrayList<Dynamic> parseJSONArray(JSONArray array) {
		ArrayList<Dynamic> list = null;
		try {
			if (array != null) {
				int len = array.length();
				list = new ArrayList<Dynamic>(len);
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
}
