/*
 * Holds the app's IM-side state in one instance built by init: a private preferences file, the
 * user-info DAO on the shared app database, an IMApi, and a group map that is set from outside.
 * getUserInfoById turns a stored UserInfos row into the IM library's UserInfo.
 */
package com.lh.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lh.app.basesql.MyDbOpenHelper;
import com.lh.app.dao.UserInfos;
import com.lh.app.dao.UserInfosDao;

import java.util.HashMap;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * IM 的应用数据: 群组表 (群组信息提供者读取), 用户信息 (UserInfosDao, 用户信息提供者读取),
 * IM 账号接口和一份单独的 SharedPreferences。由 init 创建, 之前 getInstance 返回 null。
 */
public class IMContext {

	/**
	 * Null until init runs; each later call to init replaces it with a new instance.
	 */
	private static IMContext mInstance;

	private SharedPreferences mPreferences;

	private UserInfosDao mUserInfosDao;

	private IMApi mIMApi;

	/**
	 * 群组 id -> 群组; 第一次 setGroupMap 之前为 null
	 */
	private HashMap<String, Group> mGroupMap;

	public static void init(Context context) {
		mInstance = new IMContext(context);
	}

	public static IMContext getInstance() {
		return mInstance;
	}

	private IMContext(Context context) {
		mPreferences = context.getSharedPreferences("im_context", Context.MODE_PRIVATE);
		// Uses the process-wide database from MyDbOpenHelper; the DAO's constructor creates the
		// USER_INFOS table there if it is missing.
		mUserInfosDao = new UserInfosDao(MyDbOpenHelper.getSQLiteDatabase(context));
		mIMApi = new IMApi();
	}

	/**
	 * @return 已存的用户, 没有时 null
	 */
	public UserInfo getUserInfoById(String userId) {
		UserInfos info = mUserInfosDao.load(userId);
		if (info == null) {
			return null;
		}
		// A null portrait string and an empty one both yield a null Uri.
		Uri portrait = TextUtils.isEmpty(info.getPortrait()) ? null : Uri.parse(info.getPortrait());
		return new UserInfo(info.getUserid(), info.getUsername(), portrait);
	}

	public HashMap<String, Group> getGroupMap() {
		// Returns the stored map itself, or null before setGroupMap has been called.
		return mGroupMap;
	}

	public void setGroupMap(HashMap<String, Group> groupMap) {
		mGroupMap = groupMap;
	}

	public UserInfosDao getUserInfosDao() {
		return mUserInfosDao;
	}

	public IMApi getIMApi() {
		return mIMApi;
	}

	public void deleteUserInfos() {
		mUserInfosDao.deleteAll();
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}
}
