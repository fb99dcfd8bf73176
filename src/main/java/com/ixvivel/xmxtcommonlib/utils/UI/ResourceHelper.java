/*
 * Looks up view ids by their string name through the app's Resources, scoped to the context's own
 * package.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResourceHelper {

	private final Context context;

	private ResourceHelper(Context context) {
		// Keeping the application context means a helper built from an Activity does not hold that
		// Activity alive.
		this.context = context.getApplicationContext();
	}

	public static ResourceHelper getInstance(Context context) {
		return new ResourceHelper(context);
	}

	/**
	 * 没有该 id 时返回 0
	 */
	public int getId(String idName) {
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}
}
