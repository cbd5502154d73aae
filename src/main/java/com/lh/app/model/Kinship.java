/*
 * Maps family-member JSON, five string fields, into Kinship objects and moves them through an
 * Android Parcel. parseJSONArray turns each array element into a Kinship through parseJson.
 * UserInfo builds its home list with parseJSONArray and writes and reads each Kinship inline in
 * its own parcel, so writeToParcel and CREATOR must keep the order uid, realname, type, mobile,
 * avatar.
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

public class Kinship extends CommonModel{

	public String uid;
	public String realname;
	public String type;
	public String mobile;
	public String avatar;
	
	/**
	 * Null input returns null and an empty array returns an empty list; a JSONException on any
	 * element discards the whole list and returns null.
	 */
	public static ArrayList<Kinship> parseJSONArray(JSONArray jsons){
		if (jsons == null)
			return null;
		try {
			int size = jsons.length();
			ArrayList<Kinship> kinships = new ArrayList<Kinship>(size);
			for (int i = 0; i < size; i++){
				kinships.add(parseJson(jsons.getJSONObject(i)));
			}
			return kinships;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Every field, uid included, is read as a string; null input returns null.
	 */
	public static Kinship parseJson(JSONObject json){
		if(json == null){
			return null;
		}
		Kinship kinship = new Kinship();
		kinship.uid = JsonParse.getString(json, "uid");
		kinship.realname= JsonParse.getString(json, "realname");
		kinship.type = JsonParse.getString(json, "type");
		kinship.mobile = JsonParse.getString(json, "mobile");
		kinship.avatar= JsonParse.getString(json, "avatar");
		return kinship;
	}
	
	public static final Creator<Kinship> CREATOR = new Parcelable.Creator<Kinship>() {  
        public Kinship createFromParcel(Parcel in) {  
        	Kinship kinship = new Kinship();
            // Reads in the same order writeToParcel writes, since the parcel carries no field
            // names.
            kinship.uid = in.readString();
            kinship.realname = in.readString();
            kinship.type = in.readString();
            kinship.mobile = in.readString();
            kinship.avatar = in.readString();
            return kinship;  
        }  
          
        public Kinship[] newArray(int size) {  
            return new Kinship[size];  
        }  
          
    };
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(realname);
		dest.writeString(type);
		dest.writeString(mobile);
		dest.writeString(avatar);
	}
}
