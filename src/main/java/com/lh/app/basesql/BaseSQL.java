/*
 * Wraps one SQLiteDatabase from MyDbOpenHelper and builds create, insert, update, delete and count
 * SQL from ContentValues. keySet supplies the column order, and that same order is used to write
 * column lists and placeholders and to fill the bind arrays, so names and values match by
 * position. On SDK 10 or lower, delete and update call SQLiteDatabase's own methods. Above that,
 * statements are compiled, bound as strings through bindAllArgsAsStrings, run and closed.
 * insertOrUpdate uses isExist to choose between update and insert.
 */
package com.lh.app.basesql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.raltavik.crop_and_selected.BaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseSQL {

	private static final String TAG = "BaseSQL";
	/**
	 * 临时表名前缀
	 */
	public static final String TEMP_TABLE_PREFIX = "_temp_";
	/**
	 * 默认主键, 因为是自动添加的, 所以不需要开发者再创建
	 */
	public static final String _ID = "_id";
	/**
	 * textType
	 */
	public static final String COLUMN_TYPE_TEXT = "TEXT NOT NULL DEFAULT ''";
	/**
	 * numericType
	 */
	public static final String COLUMN_TYPE_NUMERIC = "NUMERIC NOT NULL";
	/**
	 * realType
	 */
	public static final String COLUMN_TYPE_REAL = "REAL NOT NULL DEFAULT 0.0";
	/**
	 * intType
	 */
	public static final String COLUMN_TYPE_INTEGER = "INTEGER NOT NULL DEFAULT 0";
	/**
	 * 保留列1
	 */
	public static final String RESERVED_COLUMN_1 = "reserved_column_1";
	/**
	 * 保留列2
	 */
	public static final String RESERVED_COLUMN_2 = "reserved_column_2";
	/**
	 * 保留列3
	 */
	public static final String RESERVED_COLUMN_3 = "reserved_column_3";
	
	/**
	 * Set once in the constructor and shared by every instance method.
	 */
	private SQLiteDatabase mSqlDatabase;

	public BaseSQL(Context context) {
		mSqlDatabase = MyDbOpenHelper.getSQLiteDatabase(context);
	}

	/**
	 * Returns the ContentValues values in keySet order, followed by bindArgs. For example, values
	 * {a=1, b=x} with bindArgs {"7"} gives ["1","x","7"], with the first two in key order. If
	 * bindData is null, the result is just a copy of bindArgs; if both are null, it is an empty
	 * array.
	 */
	private String[] bindData(ContentValues bindData, String[] bindArgs) {
		final int setValuesSize = bindData != null ? bindData.size() : 0;
		final int bindArgsSize = bindArgs == null ? setValuesSize : (setValuesSize + bindArgs.length);
		String[] strings = new String[bindArgsSize];
		int i = 0;
		if (bindData != null && bindData.size() > 0) {
			final String[] keys = keySet(bindData);
			for (String key : keys) {
				strings[i++] = bindData.getAsString(key);
			}
		}
		if (bindArgs != null && bindArgs.length != 0) {
			for (int j = setValuesSize; j < bindArgsSize; j++) {
				strings[j] = bindArgs[j - setValuesSize];
			}
		}
		return strings;
	}

	/**
	 * 
	 * @param tableName
	 *            表的名称
	 * @param tableColumn
	 *            数据库字段名称以及数据字段对应的数据库存储形式:
	 *            如例 : new ColumnNameAndType("account", BaseSQL.COLUMN_TYPE_TEXT)
	 * @return 建表语句
	 */
	public static String createTable(String tableName, ArrayList<ColumnNameAndType> tableColumn) {
		StringBuilder createTableSql = new StringBuilder();
		// Always puts _id first and the three reserved text columns last. Because the reserved
		// columns close the list, the ", " after each caller column is valid. For example, table
		// user with account TEXT gives "CREATE TABLE IF NOT EXISTS user(_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, account TEXT NOT NULL DEFAULT '', reserved_column_1 ...);".
		createTableSql.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");
		createTableSql.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
		for (ColumnNameAndType nt : tableColumn) {
			createTableSql.append(nt.mColumnName + " " + nt.mColumnType + ", ");
		}
		createTableSql.append(RESERVED_COLUMN_1 + " " + COLUMN_TYPE_TEXT + ", ");
		createTableSql.append(RESERVED_COLUMN_2 + " " + COLUMN_TYPE_TEXT + ", ");
		createTableSql.append(RESERVED_COLUMN_3 + " " + COLUMN_TYPE_TEXT + ");");
		return createTableSql.toString();
	}

	/**
	 * 根据条件删除整行
	 * 
	 * @param tableName
	 * @param values
	 *            如果是ContentValues, 则根据values键值对为删除条件.
	 * @return 删除的行数
	 */
	public int delete(String tableName, ContentValues values) {
		// This overload refuses empty conditions. The string overload accepts an empty where, and
		// that deletes every row.
		if ((values == null) || (values.size() == 0)) {
			throw new IllegalArgumentException("delete Empty values");
		}
		StringBuilder sql = new StringBuilder();
		String[] bindArgs = new String[values.size()];
		// whereFragment writes "a=? AND b=?" and fills bindArgs in the same key order. It does not
		// prepend WHERE, which the string overload adds.
		whereFragment(values, sql, bindArgs);
		return delete(tableName, sql.toString(), bindArgs);
	}
	
	/**
	 * 直接传递where格式的语句
	 * 
	 * @param tableName
	 *            哪一个 表
	 * @param where
	 *            符合什么条件
	 */
	public int delete(String tableName, String where, String[] args) {
		int i = 0;
		// SQLiteStatement.executeUpdateDelete exists only from API 11, so older devices use
		// SQLiteDatabase.delete.
		if (Build.VERSION.SDK_INT <= 10) {
			i = mSqlDatabase.delete(tableName, where, args);
		} else {
			StringBuilder sql = new StringBuilder();
			sql.append("DELETE FROM");
			sql.append(" " + tableName);
			// With an empty where, the statement becomes "DELETE FROM t;".
			sql.append(TextUtils.isEmpty(where) ? "" : (" WHERE " + where));
			sql.append(";");
			Log.d("TAG", "delete sql : " + sql.toString());
			SQLiteStatement deleteStatement = mSqlDatabase.compileStatement(sql.toString());
			bindAllArgsAsStrings(deleteStatement, args);
			i = deleteStatement.executeUpdateDelete();
			deleteStatement.close();
		}
		return i;
	}

	public boolean insert(String tableName, ContentValues values) {
		if ((values == null) || (values.size() == 0)) {
			throw new IllegalArgumentException("insert Empty values");
		}
		SQLiteStatement insertStatement = mSqlDatabase.compileStatement(insertSQL(tableName, values));
		// Passing null args binds only the values, in the same key order insertSQL used for the
		// column list.
		bindAllArgsAsStrings(insertStatement, bindData(values, null));
		long i = insertStatement.executeInsert();
		insertStatement.close();
		// executeInsert returns the new row id, or -1 on failure, so any non-negative id counts as
		// inserted.
		return i >= 0;
	}
	
	public boolean insertOrUpdate(String tableName, 
			ContentValues whereValues,
			ContentValues insertValues, 
			ContentValues updateValues) {
		if ((insertValues == null) || (insertValues.size() == 0)) {
			throw new IllegalArgumentException("insert or update Empty values");
		}
		// An update is considered only when whereValues is non-empty. A null or empty whereValues
		// always inserts.
		boolean needUpdate = whereValues == null ? false : (whereValues == null ? false : whereValues.size() != 0);
		if (needUpdate) {
			needUpdate = isExist(tableName, whereValues);
		}
		
		if (needUpdate) {
			// When matching rows exist, updateValues is written. update throws
			// IllegalArgumentException if updateValues is null or empty.
			needUpdate = update(tableName, updateValues, whereValues);
		} else {
			needUpdate = insert(tableName, insertValues);
		}
		return needUpdate;
	}
	
	/**
	 * 是否存在whereValues对应的数据
	 * @param tableName
	 * @param whereValues
	 * @return true存在
	 * 		   false不存在
	 */
	public boolean isExist(String tableName, ContentValues whereValues) {
		boolean isExist = false;
		StringBuilder existSQL = new StringBuilder();
		existSQL.append("SELECT COUNT(*) FROM ");
		existSQL.append(tableName);
		boolean whereValuesNotNull = whereValues == null ? false : (whereValues.size() != 0);
		// Sized to the condition count so whereFragment can fill it. With no conditions it stays
		// empty and the query counts every row.
		String[] existWhereValues = new String[whereValues == null ? 0 : whereValues.size()];
		if (whereValuesNotNull) {
			existSQL.append(" WHERE ");
			whereFragment(whereValues, existSQL, existWhereValues);
		}
		existSQL.append(";");
		Cursor existQuery = query(existSQL.toString(), existWhereValues);
		int count = 0;
		// count stays 0 if no cursor is returned or it has no first row, so isExist reports false.
		if (BaseUtil.hasCursor(existQuery)) {
			if (existQuery.moveToFirst()) {
				count = existQuery.getInt(0);
				existQuery.close();
			}
		}
		Log.d("TAG", "isExist count -> " + count);
		isExist = count > 0 ? true : false;
		return isExist;
	}

	private String insertSQL(String tableName, ContentValues values) {
		final StringBuilder sql = new StringBuilder();
		final int size = values != null ? values.size() : 0;

		// Empty values produce an empty string. The public callers reject that case before
		// reaching this point.
		if (size > 0) {
			sql.append("INSERT INTO ");
			sql.append(tableName);
			sql.append('(');
			int i = 0;
			final String[] keys = keySet(values);
			for (String colName : keys) {
				sql.append((i > 0) ? "," : "");
				sql.append(colName);
				i++;
			}
			sql.append(')');
			sql.append(" VALUES (");
			// Adds one placeholder per column. For example, keys {a,b} give "INSERT INTO t(a,b)
			// VALUES (?,?);".
			for (i = 0; i < size; i++) {
				sql.append((i > 0) ? ",?" : "?");
			}
			sql.append(");");
		}
		Log.d("TAG", "insert sql : " + sql.toString());
		return sql.toString();
	}

	/**
	 * 
	 * @param sql
	 * @param args
	 *            依次替换sql中的?占位符
	 * @return 查询结果的Cursor
	 */
	public Cursor query(String sql, String[] args) {
		Log.d("TAG", "select sql : " + sql);
		// The caller owns the returned cursor and must close it.
		Cursor cursor = mSqlDatabase.rawQuery(sql, args);
		return cursor;
	}

	public boolean update(String tableName, ContentValues values, ContentValues whereValues) {
		if ((values == null) || (values.size() == 0)) {
			throw new IllegalArgumentException("update where Empty values");
		}
		StringBuilder where = new StringBuilder();
		// If whereValues is null, the where string is empty, and the update touches every row.
		String[] whs_2 = new String[whereValues == null ? 0 : whereValues.size()];
		if (whereValues != null) {
			whereFragment(whereValues, where, whs_2);
		}
		return update(tableName, values, where.toString(), whs_2);
	}

	/**
	 * Returns true only when at least one row changed. On newer SDKs, bindData puts the SET values
	 * before whs, which matches updateSQL placing the SET placeholders before the WHERE ones.
	 */
	public boolean update(String tableName, ContentValues values, String where, String[] whs) {
		boolean isOk = false;
		if (Build.VERSION.SDK_INT <= 10) {
			if (mSqlDatabase.update(tableName, values, where, whs) > 0) {
				isOk = true;
			}
		} else {
			String updateSql = updateSQL(tableName, values, where);
			String[] bindData = bindData(values, whs);
			SQLiteStatement updateStatement = mSqlDatabase.compileStatement(updateSql);
			bindAllArgsAsStrings(updateStatement, bindData);
			if (updateStatement.executeUpdateDelete() > 0) {
				isOk = true;
			}
			updateStatement.close();
		}
		return isOk;
	}

	private String updateSQL(String tableName, ContentValues values, String whereClause) {
		StringBuilder sql = new StringBuilder(120);
        // For example, values {x} with where "id=?" gives "UPDATE t SET x=? WHERE id=?;".
        sql.append("UPDATE " + tableName);
        sql.append(" SET ");
        int i = 0;
        String[] keys = keySet(values);
        for (String colName : keys) {
            sql.append(i > 0 ? "," : "");
            sql.append(colName);
            sql.append("=?");
            i++;
        }
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" WHERE ");
            sql.append(whereClause);
        }
        sql.append(";");
        Log.d("TAG", "update sql : " + sql.toString());
        return sql.toString();
	}
	
	/**
	 * Precondition: whs must have at least values.size() slots. It writes condition i to whs[i]
	 * and appends to sql, and adds no WHERE keyword itself.
	 */
	private void whereFragment(ContentValues values, StringBuilder sql, String[] whs) {
		int i = 0;
		String[] keys = keySet(values);
		for (String colName : keys) {
			sql.append((i != 0 ? " AND " : "") + colName + "=?");
			whs[i++] = values.getAsString(colName);
		}
	}
	
	/**
	 * insertSQL, updateSQL, bindData and whereFragment each call this separately. Column names and
	 * bound values only line up if the ContentValues is not changed between those calls.
	 */
	private String[] keySet(ContentValues values) {
		String[] keys = new String[values.size()];
		int i = 0;
		// ContentValues.keySet exists only from API 11, so older devices read the keys from
		// valueSet entries.
		if (Build.VERSION.SDK_INT <= 10) {
			Set<Map.Entry<String, Object>> valueSet = values.valueSet();
			Iterator<Map.Entry<String, Object>> iterator = valueSet.iterator();
			while (iterator.hasNext()) {
				keys[i++] = iterator.next().getKey();
			}
		} else {
			Set<String> keySet = values.keySet();
			for (String key : keySet) {
				keys[i++] = key;
			}
		}
		return keys;
	}
	
	/**
	 * 将所有参数按字符串绑定, null或空参数绑定为空字符串
	 */
	private void bindAllArgsAsStrings(SQLiteStatement statement, String[] bindArgs) {
        if (bindArgs != null) {
            final int size = bindArgs.length;
            for (int i = 0; i < size; i++) {
            	// Placeholders are 1-based, so array slot i binds to placeholder i+1. Because of
            	// the empty-string substitution, a null value in ContentValues is stored as ''
            	// rather than NULL. Numbers are bound as text, leaving SQLite's column affinity to
            	// convert them.
            	statement.bindString(i + 1, TextUtils.isEmpty(bindArgs[i]) ? "" : bindArgs[i]);
            }
        }
    }
}
