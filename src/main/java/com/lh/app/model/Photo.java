/*
 * Parses photo JSON into Photo objects; the class has no parcel code. parseJSONArray passes each
 * array element to parseJson, which reads the title, id, category and creation time, then collects
 * the "thumb" string of every object in the "thumb" array.
 */
package com.lh.app.model;

import com.raltavik.commonlist.listview.CommonModel;
import com.lh.app.utils.JsonParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends CommonModel{

	public String title;
	public int categoryid;
	public String createtime;
	public ArrayList<String> thumb;
	
	public static Photo parseJson(JSONObject json){
		if(json == null){
			return null;
		}
		Photo photo = new Photo();
		photo.title = JsonParse.getString(json, "title");
		photo.id = JsonParse.getInt(json, "id");
		photo.categoryid = JsonParse.getInt(json, "categoryid");
		photo.createtime = JsonParse.getString(json, "createtime");
		JSONArray array = JsonParse.getJSONArray(json, "thumb");
		// A missing or empty "thumb" array leaves thumb null.
		int size = array != null ? array.length() : 0;
		if (size != 0){
			photo.thumb = new ArrayList<String>(size);
			for (int i = 0; i < size; i++) {
				// Catching per element skips only the bad entry, e.g. three elements with the
				// second not an object yield a two-entry list.
				try {
					photo.thumb.add(JsonParse.getString(array.getJSONObject(i), "thumb"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return photo;
	}
	
	public static ArrayList<Photo> parseJSONArray(JSONArray jsons){
		// Null or empty input returns null, not an empty list; elements that fail to parse are
		// skipped, so the result can be shorter than the array.
		if (jsons == null || jsons.length() == 0)
			return null;
		int size = jsons.length();
		ArrayList<Photo> photos = new ArrayList<Photo>(size);
		for (int i = 0 ; i < size; i++) {
			try {
				photos.add(Photo.parseJson(jsons.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return photos;
	}
}
