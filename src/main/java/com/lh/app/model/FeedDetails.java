/*
 * Converts a single feed's detail JSON, including its comments, into a FeedDetails and moves it
 * through an Android Parcel. parseJson reads the counters and flags, the user via
 * UserInfo.parseJson, comments via Comment.parseJSONArray and attachment thumbs, each list taken
 * from the first inner array of a doubly nested array. writeToParcel and CREATOR must keep the
 * same order: eight ints, three strings, the image count and strings, a 0/1 flag with an optional
 * UserInfo, then a comment count followed by each Comment written inline.
 */
package com.lh.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.raltavik.commonlist.listview.CommonModel;
import com.lh.app.utils.JsonParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetails extends CommonModel{

	public int						comment_count;						// 评论数
	public int						repost_count;						// 转发数
	public int						is_repost;							// 是否已转发
	public int						is_del;								// 是否删除
	public int						is_audit;							// 是否审核
	public int						iscoll;								// 是否收藏
	public int 					    uid;								// 用户id
	public String					content;							// 原始动态内容
	public String					feed_content;						// 动态内容
	public String 					publish_time;						// 发布时间
	public ArrayList<String>	    imgs;								// 图片地址集合
	public UserInfo 				info;								// 用户信息
	public ArrayList<Comment>		comments;								// 评论列表
	
	/**
	 * Returns null only for null input; on a JSONException the fields already set are kept and the
	 * partial object is returned.
	 */
	public static FeedDetails parseJson(JSONObject obj){
		if (obj == null)
			return null;
		FeedDetails feed = new FeedDetails();
		try {
			feed.id = JsonParse.getInt(obj, "feed_id");
			feed.uid = JsonParse.getInt(obj, "uid");	
			feed.comment_count = JsonParse.getInt(obj, "comment_count");
			feed.repost_count = JsonParse.getInt(obj, "repost_count");
			feed.is_repost = JsonParse.getInt(obj, "is_repost");
			feed.iscoll = JsonParse.getInt(obj, "iscoll");
			feed.is_del = JsonParse.getInt(obj, "is_del");
			feed.is_audit = JsonParse.getInt(obj, "is_audit");
			feed.publish_time = JsonParse.getString(obj, "publish_time");
			feed.feed_content = JsonParse.getString(obj, "feed_content");
			feed.content = JsonParse.getString(obj, "content");
			feed.info = UserInfo.parseJson(JsonParse.getJSONObject(obj, "user_info"));
			// json中commentlist 是这样封装的: "commentlist" : [ [ ] ]
			if (obj.has("commentlist") && obj.getJSONArray("commentlist").length() != 0) {
				feed.comments = Comment.parseJSONArray(obj.getJSONArray("commentlist").getJSONArray(0));
				Log.d("TAG", "comment size -> " + feed.comments.size());
			}
			// 图片封装格式: "attach" : [ [ ] ]
			if (obj.has("attach") &&  JsonParse.getJSONArray(obj, "attach").length() != 0) {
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
	
	public static final Creator<FeedDetails> CREATOR = new Parcelable.Creator<FeedDetails>() {  
        public FeedDetails createFromParcel(Parcel in) {  
        	FeedDetails feed = new FeedDetails();
            
            // The parcel order differs from the JSON order (repost_count follows uid, iscoll is
            // the last int) and must match writeToParcel exactly.
            feed.id = in.readInt();
            feed.comment_count = in.readInt();
            feed.uid = in.readInt();
            feed.repost_count = in.readInt();
            feed.is_repost = in.readInt();
            feed.is_del = in.readInt();
            feed.is_audit = in.readInt();
            feed.iscoll = in.readInt();
            feed.feed_content = in.readString();
            feed.content = in.readString();
            feed.publish_time = in.readString();
            // A count of 0 leaves imgs null.
            int size = in.readInt();
            if (size != 0) {
            	feed.imgs = new ArrayList<String>(size);
				for (int i = 0; i < size; i++) {
					feed.imgs.add(in.readString());
				}
			}
            size = in.readInt();
            if (size == 1)
            	feed.info = UserInfo.CREATOR.createFromParcel(in);
            // Each Comment reads its own fields from the shared parcel position, so every Comment
            // must consume exactly what its writeToParcel wrote or later data shifts.
            size = in.readInt();
            if (size != 0) {
				feed.comments = new ArrayList<Comment>(size);
				for (int i = 0; i < size; i++) {
					feed.comments.add(Comment.CREATOR.createFromParcel(in));
				}
			}
            return feed;  
        }  
          
        public FeedDetails[] newArray(int size) {  
            return new FeedDetails[size];  
        }
    };  
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(comment_count);
		dest.writeInt(uid);
		dest.writeInt(repost_count);
		dest.writeInt(is_repost);
		dest.writeInt(is_del);
		dest.writeInt(is_audit);
		dest.writeInt(iscoll);
		dest.writeString(feed_content);
		dest.writeString(content);
		dest.writeString(publish_time);
		// Null and empty both write 0, matching the reader.
		int size = (imgs == null || imgs.isEmpty()) ? 0 : imgs.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeString(imgs.get(i));
		}
		size = info == null ? 0 : 1;
		dest.writeInt(size);
		if (size == 1)
			info.writeToParcel(dest, flags);
		
		// A null list writes 0, which the reader turns back into a null list.
		size = comments == null ? 0 : comments.size();
		dest.writeInt(size);
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				comments.get(i).writeToParcel(dest, flags);
			}
		}
	}

	@Override
	public String toString() {
		// Lists every field except id.
		return "FeedDetails [comment_count=" + comment_count + ", repost_count=" + repost_count + ", is_repost=" + is_repost
				+ ", is_del=" + is_del + ", is_audit=" + is_audit + ", iscoll=" + iscoll + ", uid=" + uid + ", content=" + content
				+ ", feed_content=" + feed_content + ", publish_time=" + publish_time + ", imgs=" + imgs + ", info=" + info + ", comments=" + comments
				+ "]";
	}
	
}
