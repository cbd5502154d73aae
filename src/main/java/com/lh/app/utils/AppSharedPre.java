/*
 * Static helpers around the application's default SharedPreferences, looked up from the
 * LhApplication singleton on every call. They read and write single typed values, write a string
 * map in one batch, and remove keys. Each write ends in commit(), which saves to disk before
 * returning, so every write blocks the calling thread. Reads return the caller's default when the
 * key is absent. The nested SPDefined class holds the key strings shared by callers.
 */
package com.lh.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lh.app.LhApplication;

import java.util.Iterator;
import java.util.Map;

public class AppSharedPre {

    /**
     * LhApplication.getInstance() must already return the application context, since every method
     * here fetches preferences through it.
     */
    public static void saveValueString(String key, String value) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().putString(key, value).commit();
    }

    public static void saveValueInt(String key, int value) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().putInt(key, value).commit();
    }

    public static void saveValueBoolean(String key, boolean value) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().putBoolean(key, value).commit();
    }

    public static void saveValueFloat(String key, float value) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().putFloat(key, value).commit();
    }

    public static void saveValueLong(String key, long value) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().putLong(key, value).commit();
    }

    /**
     * All entries go through one editor and a single commit, so they are saved together; a null or
     * empty map returns before preferences are touched. Example: {"a":"1","b":"2"} gives two
     * putString calls and one commit.
     */
    public static void saveValueMap(Map<String, String> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        SharedPreferences.Editor mEditor = mPrefer.edit();
        Iterator<Map.Entry<String, String>> mIterator = values.entrySet()
                .iterator();
        while (mIterator.hasNext()) {
            Map.Entry<String, String> mEntry = mIterator.next();
            mEditor.putString(mEntry.getKey(), mEntry.getValue());
        }
        mEditor.commit();
    }

    /**
     * Android's typed getters throw ClassCastException rather than returning the default when the
     * key holds a value of another type, so keys must be read with the type they were saved with.
     */
    public static String getValueString(String key, String defValue) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        return mPrefer.getString(key, defValue);
    }

    public static int getValueInt(String key, int defValue) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        return mPrefer.getInt(key, defValue);
    }

    public static boolean getValueBoolean(String key, boolean defValue) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        return mPrefer.getBoolean(key, defValue);
    }

    public static float getValueFloat(String key, float defValue) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        return mPrefer.getFloat(key, defValue);
    }

    public static long getValueLong(String key, long defValue) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        return mPrefer.getLong(key, defValue);
    }

    /**
     * Removing a key that is not present leaves preferences unchanged but still commits.
     */
    public static void removeKey(String key) {
        SharedPreferences mPrefer = PreferenceManager
                .getDefaultSharedPreferences(LhApplication.getInstance());
        mPrefer.edit().remove(key).commit();
    }

    /**
     * Only compile-time constants, so callers use them as SPDefined.X without creating an instance
     * of this inner class.
     */
    public class SPDefined {
        public static final String USER_ID_KEY = "user_id_key";
    	public static final String USER_SID_KEY = "user_sid_key";
    	/**
    	 * Holds the same string as USER_USERTYPE_KEY, so both names read and write one stored
    	 * entry.
    	 */
    	public static final String USER_USER_TYPE_KEY = "usertype_key";
        public static final String USER_USERTYPE_KEY = "usertype_key";
        public static final String USER_REALNAME_KEY = "realname_key";
        public static final String USER_AVATAR_KEY = "avatar_key";
        public static final String USER_MOBILE_KEY = "mobile_key";
        public static final String USER_SCHOOL_KEY = "school_key";
        public static final String USER_HOME_KEY = "home_key";
        public static final String USER_SNS_KEY = "sns_key";
        public static final String USER_TOKEN_KEY = "token_key";
        public static final String USER_TYPE_KEY = "type_key";
        
    	/**
    	 * The literal strings here are the keys already saved on devices; changing one, even its
    	 * spelling, makes previously stored values unreachable.
    	 */
    	public static final String IS_FIRST_LAUNCH="is_friest";
    	public static final String IS_LOGIN_SUCCESS="is_login_success";
    	
    	public static final String DEVICE_ID_KEY = "IMEI_KEY";
    	
    	public static final String COMMON_PARAMS_KEY = "common_params";
    }

}
