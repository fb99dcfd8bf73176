/*
 * Stores a Character as its integer code in an INTEGER column and casts it back on read. From a
 * string only the first character is kept, and null or empty input gives null.
 */
package com.ixvivel.commonlib.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixvivel.commonlib.db.sqlite.ColumnDbType;

/**
 * Character 类型数据转换器, DB Column Type INTEGER
 */
public class CharColumnConverter implements ColumnConverter<Character> {

	@Override
	public Character getFieldValue(final Cursor cursor, int index) {
		// The cast keeps the low 16 bits of the int, so a stored 65 reads back as 'A'.
		return cursor.isNull(index) ? null : (char) cursor.getInt(index);
	}

	@Override
	public Character getFieldValue(final String fieldStringValue) {
		return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
	}

	@Override
	public Object fieldValue2ColumnValue(Character fieldValue) {
		return fieldValue == null ? null : (int) fieldValue;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}
