/*
 * A plain holder pairing a column name with its SQL type string, collected into the list passed to
 * BaseSQL.createTable.
 */
package com.lh.app.basesql;

/**
 * 建表时的一列: 字段名称及其存储类型, 如 new ColumnNameAndType("account", BaseSQL.COLUMN_TYPE_TEXT)
 */
public class ColumnNameAndType {

	public String mColumnName;
	public String mColumnType;

	public ColumnNameAndType(String columnName, String columnType) {
		mColumnName = columnName;
		mColumnType = columnType;
	}
}
