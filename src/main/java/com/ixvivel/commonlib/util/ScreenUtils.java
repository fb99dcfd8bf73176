/*
 * Screen width and height in pixels, passed straight through to PhoneUtil.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return PhoneUtil.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return PhoneUtil.getScreenHeight(context);
	}
}
