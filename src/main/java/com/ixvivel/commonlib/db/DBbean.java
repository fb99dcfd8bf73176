/*
 * Reads rows from an SQLite file in the app's database directory and maps them onto new instances
 * of the entity class by reflection. A Selector supplies the table (its entity type's simple
 * name), the where clause and the bound arguments. Each call opens the file read-only, reads every
 * row, and closes it again. No connection is kept between calls.
 */
package com.ixvivel.commonlib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.db.sqlite.Selector;
import com.ixvivel.commonlib.util.FileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库目录（FileUtil.getDBpath()）下某个库文件的实体查询。表名为实体类的类名，
 * 每一列以文本写入实体的同名字段。
 */
public class DBbean<T> {

	private final Class<T> entityType;
	private final String dbPath;

	public DBbean(Context context, Class<T> entityType, String dbFileName) {
		this.entityType = entityType;
		// Plain concatenation, so getDBpath() must end with a separator.
		this.dbPath = FileUtil.getDBpath() + dbFileName;
	}

	protected List<T> select(Selector selector) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		// The table comes from the selector's class, not from entityType. The two are expected to
		// match.
		Cursor cursor = db.rawQuery("select * from " + selector.getEntityType().getSimpleName() + selector.getWhere(),
				selector.getArgs());
		try {
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor, or the reflection exception is
				// rethrown below.
				T entity = entityType.newInstance();
				for (Field field : entityType.getDeclaredFields()) {
					int index = cursor.getColumnIndex(field.getName());
					// Columns with no same-named field are ignored, as are static fields.
					if (index < 0 || Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					// Every value is written as a String. A field of any other type makes set
					// throw, which ends up wrapped in a RuntimeException.
					field.set(entity, cursor.getString(index));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Closed in finally, so a mapping failure still releases the cursor and the file.
			cursor.close();
			db.close();
		}
		return list;
	}
}
