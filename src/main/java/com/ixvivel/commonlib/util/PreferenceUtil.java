/*
 * Static key-value storage over a single SharedPreferences file chosen in init. init must run
 * before any getter or setter. Otherwise sp is null and the call throws NullPointerException.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：init 指定文件名（应用里为 "sp_Mobile_XMXT"，与直接打开该文件的代码共用同一份数据）
 */
public class PreferenceUtil {
	private static SharedPreferences sp;

	public static void init(Context context, String name) {
		// Uses the application context, so the stored reference outlives any activity. A later
		// call to init switches every caller to the new file.
		sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously. Its boolean result is ignored.
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static boolean getBool(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
