/*
 * Phone-number checking and a shake animation for flagging bad input. Both are static and
 * stateless.
 */
package com.ixvivel.activity.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.regex.Pattern;

public class FormatValidation {

	/**
	 * Matches exactly eleven digits: 1, then 3 to 9, then nine more. For example, 12345678901
	 * fails on its second digit, and a twelve-digit string fails on length.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号码（11位，1开头）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 左右晃动控件，提示输入有误
	 */
	public static void shakeView(View view) {
		// Moves from 0 to 10 px on x. CycleInterpolator(5) turns this into five sine swings within
		// the 500 ms, so the view moves between -10 and +10 px and ends where it began.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(5));
		view.startAnimation(shake);
	}
}
