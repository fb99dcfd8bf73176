/*
 * Delegates the network-availability check to Utils.checkNetInfo and returns its answer unchanged.
 */
package com.ixvivel.mobiletzgl.net;

import android.content.Context;

import com.ixvivel.activity.utils.Utils;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetWorkEnable(Context context) {
		return Utils.checkNetInfo(context);
	}
}
