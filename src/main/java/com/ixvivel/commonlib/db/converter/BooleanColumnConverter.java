/*
 * Converts between Boolean fields and INTEGER columns. Null maps to null in both directions. A
 * cursor value of 1 reads as true and any other number as false.
 */
package com.ixvivel.commonlib.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixvivel.commonlib.db.sqlite.ColumnDbType;

/**
 * Boolean 类型数据转换器, DB Column Type INTEGER
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {
	
	@Override
	public Boolean getFieldValue(final Cursor cursor, int index) {
		return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
	}

	@Override
	public Boolean getFieldValue(final String fieldStringValue) {
		// Example: "1" gives true, "0" or "t" give false, "true" or "TRUE" give true, and "yes"
		// gives false. Null or "" gives null.
		return TextUtils.isEmpty(fieldStringValue) ? null :
			fieldStringValue.length() == 1 ? "1".equals(fieldStringValue) :
				Boolean.valueOf(fieldStringValue);
	}

	@Override
	public Object fieldValue2ColumnValue(Boolean fieldValue) {
		return fieldValue == null ? null : fieldValue ? 1 : 0;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}
}
