/*
 * Carries one IM user's profile as getters and setters over string fields, plus the id inherited
 * from CommonModel. It travels between components as a Parcelable, so writeToParcel and CREATOR
 * must list the same values in the same order. UserInfosDao stores only userid, username, portrait
 * and status, so the other fields are lost after a store and reload.
 */
package com.lh.app.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltavik.commonlist.listview.CommonModel;

/**
 * IM 用户信息 (群成员、好友), 以 userid 为键存入 UserInfosDao。
 */
public class UserInfos extends CommonModel {

	private String userid;		// 用户id
	private String username;	// 名称
	private String portrait;	// 头像
	private String status;		// 状态 (群成员为 usertype)
	private String sid;			// 学校id
	private String mobile;		// 手机号
	private String type;		// 身份说明
	private String avatar;		// 头像 (同 portrait)
	private String usertype;	// 用户类型 1宝宝 2老师 3亲属
	private String school;		// 学校

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Reads in writeToParcel's order: id, then the ten strings.
	 */
	public static final Parcelable.Creator<UserInfos> CREATOR = new Parcelable.Creator<UserInfos>() {

		@Override
		public UserInfos createFromParcel(Parcel source) {
			UserInfos u = new UserInfos();
			// The int id must be read first because writeToParcel writes it first. A Parcel holds
			// no field names, so any shift in order puts values into the wrong fields.
			u.id = source.readInt();
			u.userid = source.readString();
			u.username = source.readString();
			u.portrait = source.readString();
			u.status = source.readString();
			u.sid = source.readString();
			u.mobile = source.readString();
			u.type = source.readString();
			u.avatar = source.readString();
			u.usertype = source.readString();
			// school is the eleventh and last value, matching the last write in writeToParcel.
			u.school = source.readString();
			return u;
		}

		@Override
		public UserInfos[] newArray(int size) {
			return new UserInfos[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any new field must be added here and at the same position in createFromParcel.
		dest.writeInt(id);
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(portrait);
		dest.writeString(status);
		dest.writeString(sid);
		dest.writeString(mobile);
		dest.writeString(type);
		dest.writeString(avatar);
		dest.writeString(usertype);
		dest.writeString(school);
	}
}
