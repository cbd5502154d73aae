/*
 * Stores UserInfos rows in the USER_INFOS table of the database passed in, creating the table when
 * needed. Every read goes through query, which maps the four stored columns back onto UserInfos;
 * the other UserInfos fields are not stored.
 */
package com.lh.app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * UserInfos 的数据表, 主键 userid: 同一 userid 再次写入时覆盖原记录。
 */
public class UserInfosDao {

	public static final String TABLENAME = "USER_INFOS";

	private SQLiteDatabase mDb;

	public UserInfosDao(SQLiteDatabase db) {
		mDb = db;
		// IF NOT EXISTS lets a new DAO be built on every app start without failing on the existing
		// table.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME
				+ " (userid TEXT PRIMARY KEY NOT NULL, username TEXT, portrait TEXT, status TEXT);");
	}

	public long insertOrReplace(UserInfos info) {
		ContentValues values = new ContentValues();
		values.put("userid", info.getUserid());
		values.put("username", info.getUsername());
		values.put("portrait", info.getPortrait());
		values.put("status", info.getStatus());
		// REPLACE removes any row with the same userid before inserting, so fields left null in
		// info become null in the table.
		return mDb.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<UserInfos> loadAll() {
		return query(null, null);
	}

	/**
	 * @return the stored user with this id, or null
	 */
	public UserInfos load(String userid) {
		List<UserInfos> list = query("userid=?", new String[] { userid });
		// userid is the primary key, so the list holds at most one row.
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteAll() {
		mDb.delete(TABLENAME, null, null);
	}

	private List<UserInfos> query(String where, String[] args) {
		List<UserInfos> list = new ArrayList<UserInfos>();
		Cursor cursor = mDb.query(TABLENAME, new String[] { "userid", "username", "portrait", "status" },
				where, args, null, null, null);
		while (cursor.moveToNext()) {
			UserInfos info = new UserInfos();
			// Indexes 0 to 3 follow the projection array above, so the two must be changed
			// together.
			info.setUserid(cursor.getString(0));
			info.setUsername(cursor.getString(1));
			info.setPortrait(cursor.getString(2));
			info.setStatus(cursor.getString(3));
			list.add(info);
		}
		cursor.close();
		return list;
	}
}
