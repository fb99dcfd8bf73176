/*
 * Measures and empties the app's internal cache directory, plus the external one when storage is
 * mounted. Sizes are summed recursively and formatted as a readable string. Clearing removes each
 * child of the two directories but keeps the directories themselves.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部和外部的 cache 目录）的大小和清理
 */
public class CacheDataManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache counts only while storage is mounted. Otherwise only the internal
		// cache is measured.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/**
	 * Plain files give their length and directories the sum of their children. Null or missing
	 * paths count as 0.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for an unreadable directory, which then counts as 0.
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// Deletes the contents only. The cache directory stays, so later writes to it still work.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				FileUtil.delete(child.getPath());
			}
		}
	}

	/** 0 字节为 "0.0Byte"，其余为 KB/MB/GB，保留两位小数 */
	private static String getFormatSize(double size) {
		// Because size is a double, amounts under 1 KB print with ".0". For example, 0 gives
		// "0.0Byte" and 512 gives "512.0Byte".
		double kb = size / 1024;
		if (kb < 1) {
			return size + "Byte";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int i = 0;
		// Divides until below 1024 or at TB. For example, 1536 bytes is 1.5 KB, giving "1.50KB",
		// and 5242880 bytes is 5120 KB, giving "5.00MB".
		while (kb >= 1024 && i < units.length - 1) {
			kb /= 1024;
			i++;
		}
		return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
