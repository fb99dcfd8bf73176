package com.ixvivel.commonlib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.db.converter.BooleanColumnConverter;
import com.ixvivel.commonlib.db.converter.CharColumnConverter;
import com.ixvivel.commonlib.db.sqlite.Selector;
import com.ixvivel.commonlib.util.FileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库目录（FileUtil.getDBpath()）下某个库文件的实体查询。表名为实体类的类名，
 * 每一列按同名字段写入实体。
 */
public class DBbean<T> {

	private final Class<T> entityType;
	private final String dbPath;

	public DBbean(Context context, Class<T> entityType, String dbFileName) {
		this.entityType = entityType;
		this.dbPath = FileUtil.getDBpath() + dbFileName;
	}

	protected List<T> select(Selector selector) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select * from " + selector.getEntityType().getSimpleName() + selector.getWhere(),
				selector.getArgs());
		try {
			while (cursor.moveToNext()) {
				T entity = entityType.newInstance();
				for (Field field : entityType.getDeclaredFields()) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					Object value = getValue(cursor, index, field.getType());
					if (value != null) {
						field.setAccessible(true);
						field.set(entity, value);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	private static Object getValue(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return new BooleanColumnConverter().getFieldValue(cursor, index);
		} else if (type == char.class || type == Character.class) {
			return new CharColumnConverter().getFieldValue(cursor, index);
		}
		return cursor.getString(index);
	}
}
