/*
 * Logs messages through android.util.Log in pieces of at most LOG_MAXLENGTH characters, because
 * Log cuts off longer text. The i and e methods both route into log, which walks the message
 * window by window.
 */
package com.ixvivel.commonlib.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * @Description 日志打印工具类
 */
public class LogUtil {
	
	private static int LOG_MAXLENGTH = 2000;  
	    
    public static void i(String TAG, String msg) {
        log("i", TAG, msg);  
    }  
   
    public static void e(String TAG, String msg) {
        log("e", TAG, msg);  
    }  
    
	/**
	 * 长度大于2000的文本，使用Log会自动省略
	 * @param type
	 * @param TAG
	 * @param msg
	 */
	private static void log(String type, String TAG,String msg){
		// The message must not be null. Worked example with 4500 characters: TAG0 gets 0–1999,
		// TAG1 gets 2000–3999, and plain TAG gets 4000–4499. The loop writes at most 100 pieces. A
		// type other than "i" or "e" still loops but logs nothing.
		int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++) {
            // 剩下的文本还是大于(LOG_MAXLENGTH)的长度
            if (strLength > end){  
            	if(TextUtils.equals("i", type))
            		Log.i(TAG + i, msg.substring(start, end));
            	else if(TextUtils.equals("e", type))
            		Log.e(TAG + i, msg.substring(start, end));
                start = end;  
                end = end + LOG_MAXLENGTH;  
            }else{  
            	if(TextUtils.equals("i", type))
            		Log.i(TAG, msg.substring(start, strLength));
            	else if(TextUtils.equals("e", type))
            		Log.e(TAG, msg.substring(start, strLength));
                break;  
            }  
        }  
	}
}
