/* Stand-in for Umeng analytics' MobclickAgent (see README): the served SDK (com.umeng.umsdk:analytics
 * 8.0.0 with its common 2.0.0) fails bytecode verification on the JVM, so page statistics are only
 * logged here. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /** 页面开始 */
    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    /** 页面结束 */
    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
