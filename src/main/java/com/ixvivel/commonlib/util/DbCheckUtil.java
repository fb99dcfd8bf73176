/*
 * Helpers for SQLite schema upgrades: test whether a table or a column exists, and add a column by
 * a small type code.
 */
package com.ixvivel.commonlib.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbCheckUtil {

	/**
	 * Counts sqlite_master rows of type table, binding the trimmed name as an argument. A null
	 * name, no row or any query error gives false.
	 */
	public static boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}		
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			
		}
		if(cursor!=null){
			cursor.close();
		}
		return result;
	}

	// 检查column是否存在
	public static boolean checkColumnExist(SQLiteDatabase db, String tableName,String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// A SELECT * cursor exposes the column names even when the table is empty, so no row
			// needs to be read.
			cursor = db.rawQuery("SELECT * FROM " + tableName , null);
			if(cursor != null){			
				result = cursor.getColumnIndex(columnName) != -1 ? true : false;
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

		
		return result;
	}
	
	/**
	 * columnType 0 adds Text, 1 adds INT and 2 adds DOUBLE; any other code changes nothing. SQLite
	 * errors, such as adding a column that already exists, reach the caller.
	 */
	public static void updateTable(SQLiteDatabase db, String tableName,String columnName, int columnType){
		if(columnType == 0){
			db.execSQL("ALTER TABLE '" + tableName
					+ "' ADD COLUMN '" + columnName + "' Text");
		}else if(columnType ==1){
			db.execSQL("ALTER TABLE '" + tableName
					+ "' ADD COLUMN '" + columnName + "' INT");
		}else if(columnType ==2){
			db.execSQL("ALTER TABLE '" + tableName
					+ "' ADD COLUMN '" + columnName + "' DOUBLE");
		}
	}	
}
