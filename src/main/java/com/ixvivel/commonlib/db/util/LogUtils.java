/*
 * Error logging for the database code under a fixed tag.
 */
package com.ixvivel.commonlib.db.util;

import android.util.Log;

/**
 * 数据库模块的日志
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
