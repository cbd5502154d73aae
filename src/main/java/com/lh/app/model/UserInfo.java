/*
 * Maps a user's JSON, including the family-member list under "home", into a UserInfo and moves it
 * through an Android Parcel. parseJson stores the "uid" value in the inherited id and builds
 * homeKinships through Kinship.parseJSONArray. The parcel format is three ints, seven strings,
 * then a Kinship count followed by each Kinship written inline. Feed and FeedDetails embed this
 * format inside their own parcels behind a 0/1 flag, so reading must consume exactly what
 * writeToParcel wrote or their later fields shift.
 */
package com.lh.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltavik.commonlist.listview.CommonModel;
import com.lh.app.utils.JsonParse;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfo extends CommonModel{

	public int						sid;								// 学校号
	public int						userType;							// 用户类型
	public String					realname;							// 真实姓名
	public String					avatar;								// 用户头像
	public String					type;								// 用户注册类型
	public String 					mobile;								// 用户手机号
	public String 					school;								// 学校名称
	public String					token;								// token
	public String					sns;								// 用户简介
	public ArrayList<Kinship>	    homeKinships;						// 家庭成员列表
	
	public static UserInfo parseJson(JSONObject json){
		if(json == null){
			return null;
		}
		UserInfo user = new UserInfo();
		// The "uid" key goes into the inherited id field, which writeToParcel writes first.
		user.id = JsonParse.getInt(json, "uid");
		user.sid = JsonParse.getInt(json, "sid");
		user.userType = JsonParse.getInt(json, "usertype");
		user.realname = JsonParse.getString(json, "realname");
		user.type = JsonParse.getString(json, "type");
		user.mobile = JsonParse.getString(json, "mobile");
		user.avatar= JsonParse.getString(json, "avatar");
		// If the array handed over is null, Kinship.parseJSONArray returns null and homeKinships
		// stays null.
		user.homeKinships = Kinship.parseJSONArray(JsonParse.getJSONArray(json, "home"));
		user.school = JsonParse.getString(json, "school");
		user.sns = JsonParse.getString(json, "sns");
		user.token = JsonParse.getString(json, "token");
		return user;
	}
	
	public static final Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {  
        public UserInfo createFromParcel(Parcel in) {  
        	UserInfo user = new UserInfo();
        	
            // The read order must mirror writeToParcel: ints, then realname, avatar, type, mobile,
            // school, token, sns.
            user.id = in.readInt();
            user.sid = in.readInt();
            user.userType = in.readInt();
            user.realname = in.readString();
            user.avatar = in.readString();
            user.type = in.readString();
            user.mobile = in.readString();
            user.school = in.readString();
            user.token = in.readString();
            user.sns = in.readString();
            // A count of 0 leaves homeKinships null.
            int size = in.readInt();
            if (size != 0) {
				user.homeKinships = new ArrayList<Kinship>(size);
				for(int i = 0; i < size; i++) {
					user.homeKinships.add(Kinship.CREATOR.createFromParcel(in));
				}
			}
            return user;  
        }  
          
        public UserInfo[] newArray(int size) {  
            return new UserInfo[size];  
        }  
          
    };

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(sid);
		dest.writeInt(userType);
		dest.writeString(realname);
		dest.writeString(avatar);
		dest.writeString(type);
		dest.writeString(mobile);
		dest.writeString(school);
		dest.writeString(token);
		dest.writeString(sns);
		// Null and empty lists both write 0, so the reader consumes no Kinship records.
		int size = (homeKinships == null || homeKinships.size() == 0) ? 0 : homeKinships.size();
		dest.writeInt(size);
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				homeKinships.get(i).writeToParcel(dest, flags);
			}
		}
	}
}
