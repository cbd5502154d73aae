package com.lh.app.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 容错的 JSON 读取: 缺少的键不抛异常。
 * getInt 也接受数字字符串; getString 对缺少的键或 JSON null 返回 "";
 * getJSONObject / getJSONArray 对缺少的键返回 null。
 */
public class JsonParse {

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
