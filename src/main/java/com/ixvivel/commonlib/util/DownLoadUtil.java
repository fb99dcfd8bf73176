/*
 * Formats a byte count as a short size string in B, K or M.
 */
package com.ixvivel.commonlib.util;

public class DownLoadUtil {
	
	private static int MB_SIZE = 1024 * 1024;
	private static int KB_SIZE = 1024;

	/**
	 * 
	 * 方法描述: 格式化文件大小
	 * 
	 * @param downsize
	 */
	public static String getFileSize(long downsize) {
		// 以B为单位
		if (downsize <= 0) {
			// Zero or negative sizes format as "0M".
			return "0M";
		}
		if (downsize >= MB_SIZE) {
			// Truncates to two decimals with integer math: 1572864 bytes gives 157286400 / 1048576
			// = 150, then 1.5M.
			return (double) (downsize * 100 / MB_SIZE) / 100 + "M";
		} else if (downsize >= KB_SIZE) {
			return (double) (downsize * 100 / KB_SIZE) / 100 + "K";
		} else {
			return downsize + "B";
		}
	}
}
