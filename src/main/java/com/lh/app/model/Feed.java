/*
 * Converts feed JSON into Feed objects and moves them through an Android Parcel. parseJSONArray
 * takes the first inner array under "list" and hands each element to parseJson. parseJson fills
 * the counters and text, delegates "user_info" to UserInfo.parseJson and collects each
 * attachment's "thumb" string. writeToParcel and CREATOR share one field order: id, comment_count,
 * uid, the two strings, an image count followed by that many strings, then a 0/1 flag before an
 * optional embedded UserInfo.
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

public class Feed extends CommonModel{

	public int					    comment_count;						    // 评论数
	public int 					    uid;								    // 用户id
	public String					feed_content;						    // 动态内容
	public String 					publish_time;						    // 发布时间
	public ArrayList<String>	    imgs;								    // 图片地址集合
	public UserInfo 				info;								    // 用户信息
	
	/**
	 * Returns null only for null input; a JSONException partway leaves the fields set so far and
	 * still returns the partly filled feed.
	 */
	public static Feed parseJson(JSONObject obj){
		if (obj == null)
			return null;
		Feed feed = new Feed();
		try {
			feed.id = JsonParse.getInt(obj, "feed_id");
			feed.uid = JsonParse.getInt(obj, "uid");	
			feed.comment_count = JsonParse.getInt(obj, "comment_count");
			feed.publish_time = JsonParse.getString(obj, "publish_time");
			feed.feed_content = JsonParse.getString(obj, "feed_content");
			feed.info = UserInfo.parseJson(JsonParse.getJSONObject(obj, "user_info"));
			if (obj.has("attach")) {
				// Attachments are nested one level deep, as "attach": [[...]], and only the first
				// inner array is read.
				JSONArray attach = JsonParse.getJSONArray(obj, "attach").getJSONArray(0);
				int counts = attach.length();
				feed.imgs = new ArrayList<String>();
				JSONObject object;
				for (int i = 0; i < counts; i++) {
					object = attach.getJSONObject(i);
					feed.imgs.add(JsonParse.getString(object, "thumb"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feed;
	}
	
	/**
	 * Returns null when "list" is absent or a JSONException occurs; otherwise one entry per
	 * element, e.g. "list": [[{...},{...}]] gives two feeds.
	 */
	public static ArrayList<Feed> parseJSONArray(JSONObject obj){
		if (obj.has("list")) {
			try {
				JSONArray array = JsonParse.getJSONArray(obj, "list").getJSONArray(0);
				int counts = array.length();
				ArrayList<Feed> feeds= new ArrayList<Feed>(counts);
				for (int i = 0; i < counts; i++) {
					feeds.add(parseJson(array.getJSONObject(i)));
				}
				return feeds;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static final Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {  
        public Feed createFromParcel(Parcel in) {  
            Feed feed = new Feed();
            
            feed.id = in.readInt();
            feed.comment_count = in.readInt();
            feed.uid = in.readInt();
            feed.feed_content = in.readString();
            feed.publish_time = in.readString();
            // A count of 0 leaves imgs null, so an empty list written out comes back as null.
            int size = in.readInt();
            if (size != 0) {
            	feed.imgs = new ArrayList<String>(size);
				for (int i = 0; i < size; i++) {
					feed.imgs.add(in.readString());
				}
			}
            // Flag 1 means a UserInfo follows in the parcel; any other value leaves info null.
            size = in.readInt();
            if (size == 1)
				feed.info = UserInfo.CREATOR.createFromParcel(in);
            
            return feed;  
        }  
          
        public Feed[] newArray(int size) {  
            return new Feed[size];  
        }  
          
    };  
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(comment_count);
		dest.writeInt(uid);
		dest.writeString(feed_content);
		dest.writeString(publish_time);
		// Null and empty both write 0, so the reader reads no image strings.
		int size = (imgs == null || imgs.isEmpty()) ? 0 : imgs.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeString(imgs.get(i));
		}
		size = info == null ? 0 : 1;
		dest.writeInt(size);
		if (size == 1)
			info.writeToParcel(dest, flags);
	}
	
}
