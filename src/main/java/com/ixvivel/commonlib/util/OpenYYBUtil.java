/*
 * Opens a URL string with whatever app handles ACTION_VIEW for it. Android throws
 * ActivityNotFoundException if none does.
 */
package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开轮播图的链接（应用市场或网页）
 */
public class OpenYYBUtil {

	public static void bannerOnclick(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
