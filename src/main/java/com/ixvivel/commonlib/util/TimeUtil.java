/*
 * Formatting helpers: an MD5 hex digest of a string, and several fixed patterns for timestamps.
 */
package com.ixvivel.commonlib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** 32 位小写十六进制 MD5 */
	public static String md5Encrypt(String text) {
		try {
			// Hashes the UTF-8 bytes, so the same text gives the same digest on any platform.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff removes the sign, and %02x pads to two digits. For example,
				// byte -1 gives "ff" and byte 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}

	/** yyyyMMddHHmmss，用作文件名 */
	public static String longToDate8(long millis) {
		// For example, a time of 9:05:07 on 3 March in 2021 becomes 20210303090507.
		return format("yyyyMMddHHmmss", new Date(millis));
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String longToDate3(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
	}

	public static String getStringDate() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/** yyyy年MM月dd日 HH:mm:ss：记录列表在"日"处分开日期和时间 */
	public static String getCurDateStr() {
		return format("yyyy年MM月dd日 HH:mm:ss", new Date());
	}

	private static String format(String pattern, Date date) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.CHINA
		// fixes the digits and the 年/月/日 text regardless of device settings.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
