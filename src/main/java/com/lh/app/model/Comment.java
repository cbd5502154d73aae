/*
 * Model of a comment: several int ids and counters, three strings and the author's nested
 * UserInfo. parseJson fills it from one JSON object and parseJSONArray from an array. The Parcel
 * writer and CREATOR mirror each other, with a presence flag guarding the optional UserInfo.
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

public class Comment extends CommonModel {

	public int uid;
	public int to_uid;
	public int to_comment_id;
	public int storey;
	public int is_del;
	public int is_audit;
	public int feed_id;
	public String ctime;
	public String data;
	public String content;
	public UserInfo info;

	public static Comment parseJson(JSONObject json) {
		Comment c = null;
		if (json != null) {
			c = new Comment();
			// The inherited id comes from the "comment_id" key, not "id".
			c.id = JsonParse.getInt(json, "comment_id");
			c.uid = JsonParse.getInt(json, "uid");
			c.to_uid = JsonParse.getInt(json, "to_uid");
			c.to_comment_id = JsonParse.getInt(json, "to_comment_id");
			c.storey = JsonParse.getInt(json, "storey");
			c.is_del = JsonParse.getInt(json, "is_del");
			c.is_audit = JsonParse.getInt(json, "is_audit");
			c.feed_id = JsonParse.getInt(json, "feed_id");
			c.ctime = JsonParse.getString(json, "ctime");
			c.data = JsonParse.getString(json, "data");
			c.content = JsonParse.getString(json, "content");
			c.info = UserInfo.parseJson(JsonParse.getJSONObject(json, "user_info"));
		}
		return c;
	}

	/**
	 * A null array gives null. A single element that is not a JSON object throws, and the whole
	 * result becomes null instead of a partial list.
	 */
	public static ArrayList<Comment> parseJSONArray(JSONArray array) {
		ArrayList<Comment> list = null;
		try {
			if (array != null) {
				int len = array.length();
				list = new ArrayList<Comment>(len);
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
	
	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel source) {
			Comment c = new Comment();
			c.id = source.readInt();
			c.uid = source.readInt();
			c.to_uid = source.readInt();
			c.to_comment_id = source.readInt();
			c.storey = source.readInt();
			c.is_del = source.readInt();
			c.is_audit = source.readInt();
			c.feed_id = source.readInt();
			c.ctime = source.readString();
			c.data = source.readString();
			c.content = source.readString();
			// Reads the flag written by writeToParcel. A 1 means a UserInfo follows and
			// UserInfo.CREATOR reads it in place; a 0 leaves info null. UserInfo's writer and
			// CREATOR must consume the same bytes, or any read after them would shift.
			if (source.readInt() == 1) {
				c.info = UserInfo.CREATOR.createFromParcel(source);
			}
			return c;
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(uid);
		dest.writeInt(to_uid);
		dest.writeInt(to_comment_id);
		dest.writeInt(storey);
		dest.writeInt(is_del);
		dest.writeInt(is_audit);
		dest.writeInt(feed_id);
		dest.writeString(ctime);
		dest.writeString(data);
		dest.writeString(content);
		// flag telling the reader whether user info follows
		int has = info == null ? 0 : 1;
		dest.writeInt(has);
		// The nested UserInfo is written right after the flag and last of all, matching the order
		// in which createFromParcel reads it.
		if (has == 1) {
			info.writeToParcel(dest, flags);
		}
	}

	@Override
	public String toString() {
		return "Comment [uid=" + uid + ", to_uid=" + to_uid + ", to_comment_id=" + to_comment_id + ", storey=" + storey
				+ ", is_del=" + is_del + ", is_audit=" + is_audit + ", feed_id=" + feed_id + ", ctime=" + ctime
				+ ", data=" + data + ", content=" + content + ", info=" + info + "]";
	}

}
