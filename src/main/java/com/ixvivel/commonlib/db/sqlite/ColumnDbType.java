/*
 * Storage types for database columns. Only INTEGER is defined.
 */
package com.ixvivel.commonlib.db.sqlite;

/**
 * 数据库列的存储类型
 */
public enum ColumnDbType {
	INTEGER
}
