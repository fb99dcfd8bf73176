/*
 * Trims trailing zeros and a trailing dot from decimal score strings, so "4.50" becomes "4.5" and
 * "5.00" becomes "5".
 */
package com.ixvivel.commonlib.util;

public class StrUtil {
	/**
	 * 将后台传输过来的评分进行处理
	 * @param actScore 分数
	 * @return
	 */
	public static String getScoreStr(String actScore){
		// Trimming only happens when a dot appears after the first character, so "100" keeps its
		// zeros. The input must not be null.
		if (actScore.indexOf(".") > 0){ 
			actScore = actScore.replaceAll("0+?$", "");
			actScore = actScore.replaceAll("[.]$", "");
		}
		return actScore;
	}
}
