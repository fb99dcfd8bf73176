/*
 * Device and app information helpers: a stable device id, screen size, version name, and whether a
 * given package is installed.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneUtil {

	/**
	 * 设备码：Android 6.0 起取不到真实 MAC（总是 02:00:00:00:00:00），改用 ANDROID_ID；
	 * 取不到时生成一个并保存，之后始终相同。
	 */
	public static String getMac(Context context) {
		// ANDROID_ID is preferred. The preferences fallback is used only when it is null or empty.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			// Uses the same preferences file name as PreferenceUtil's init, so both see this
			// value.
			SharedPreferences sp = context.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE);
			id = sp.getString("device_mcode", null);
			if (id == null) {
				// 32 hex characters with the dashes removed.
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is stored before it is returned.
				sp.edit().putString("device_mcode", id).commit();
			}
		}
		return id;
	}

	/**
	 * Current display metrics, which change with orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string if the package cannot be found.
			return "";
		}
	}

	/** 是否安装了微信 */
	public static boolean isWeixinAvilible(Context context) {
		// getPackageInfo throws NameNotFoundException when the package is absent, which is read as
		// not installed.
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
