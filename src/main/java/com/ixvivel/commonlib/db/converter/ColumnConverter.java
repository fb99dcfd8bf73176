/*
 * Contract for mapping one field type to a column: read a value from a cursor or a string, turn a
 * field value into a column value, and name the column type.
 */
package com.ixvivel.commonlib.db.converter;

import android.database.Cursor;

import com.ixvivel.commonlib.db.sqlite.ColumnDbType;

/**
 * classType 与 ColumnDbType转换的接口
 */
public interface ColumnConverter<T> {
	
	T getFieldValue(Cursor cursor, int index);

	T getFieldValue(String fieldStringValue);

	Object fieldValue2ColumnValue(T fieldValue);

	ColumnDbType getColumnDbType();

}
