/*
 * Opens the single app database through one lazily created helper and returns it writable to every
 * caller. SQLiteOpenHelper calls onCreate only when the database file does not exist yet, and that
 * is when the chat table is built. IMContext hands the same database to UserInfosDao, which adds
 * its own table.
 */
package com.lh.app.basesql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database. onCreate builds the chat list table (model.ChatRelation, used by
 * ChatRelationDB) with BaseSQL.createTable: one column per ChatRelation field, named after it;
 * the row's "id" is the chat target id, separate from the automatic _id.
 */
public class MyDbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lh_app.db";
	/**
	 * onUpgrade does nothing, so raising this number on its own leaves existing tables as they
	 * are.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * 聊天列表表名及字段
	 */
	public static final String TABLE_CHAT_RELATION = "chat_relation";
	/**
	 * Each name matches a ChatRelation field, and ChatRelationDB reads cursor columns through
	 * these same constants.
	 */
	public static final String CHAT_ID = "id";
	public static final String CHAT_UNREAD_COUNT = "unreadCount";
	public static final String CHAT_SEND_TIME = "chatSendTime";
	public static final String CHAT_TYPE = "chatType";
	public static final String CHAT_NAME = "chatName";
	public static final String CHAT_AVATAR = "chatAvatar";
	public static final String CHAT_CONTENT = "chatContent";
	public static final String CHAT_SEND_USER_ID = "chatSendUserId";
	public static final String CHAT_TARGET_ID = "chatTargetId";

	private static MyDbOpenHelper mHelper;

	private MyDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * One helper per process; the database it returns stays open.
	 */
	public static synchronized SQLiteDatabase getSQLiteDatabase(Context context) {
		if (mHelper == null) {
			// The application context is kept, so the static helper does not hold on to an
			// activity.
			mHelper = new MyDbOpenHelper(context.getApplicationContext());
		}
		// Opens or creates the database on first use; later calls reuse the helper that is already
		// open.
		return mHelper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ArrayList<ColumnNameAndType> columns = new ArrayList<ColumnNameAndType>();
		// The order of this list sets the table's column order; ChatRelationDB reads columns by
		// name, so that order does not affect its reads.
		columns.add(new ColumnNameAndType(CHAT_ID, BaseSQL.COLUMN_TYPE_INTEGER));
		columns.add(new ColumnNameAndType(CHAT_UNREAD_COUNT, BaseSQL.COLUMN_TYPE_INTEGER));
		columns.add(new ColumnNameAndType(CHAT_SEND_TIME, BaseSQL.COLUMN_TYPE_INTEGER));
		columns.add(new ColumnNameAndType(CHAT_TYPE, BaseSQL.COLUMN_TYPE_TEXT));
		columns.add(new ColumnNameAndType(CHAT_NAME, BaseSQL.COLUMN_TYPE_TEXT));
		columns.add(new ColumnNameAndType(CHAT_AVATAR, BaseSQL.COLUMN_TYPE_TEXT));
		columns.add(new ColumnNameAndType(CHAT_CONTENT, BaseSQL.COLUMN_TYPE_TEXT));
		columns.add(new ColumnNameAndType(CHAT_SEND_USER_ID, BaseSQL.COLUMN_TYPE_TEXT));
		columns.add(new ColumnNameAndType(CHAT_TARGET_ID, BaseSQL.COLUMN_TYPE_TEXT));
		db.execSQL(BaseSQL.createTable(TABLE_CHAT_RELATION, columns));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
