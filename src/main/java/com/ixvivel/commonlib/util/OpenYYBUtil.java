package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开轮播图的链接（应用市场或网页）
 */
public class OpenYYBUtil {

	public static void bannerOnclick(Activity activity, String url) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(activity, "没有可以打开该链接的应用");
		}
	}
}
