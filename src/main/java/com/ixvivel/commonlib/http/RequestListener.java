/*
 * Adapts Volley callbacks to two abstract methods. The constructor builds a success listener that
 * passes the response and its tag to onSuccess and then logs both, and an error listener that
 * forwards to onFailed.
 */
package com.ixvivel.commonlib.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixvivel.commonlib.util.LogUtil;

public abstract class RequestListener {
	private Response.Listener<String> successListener;// 成功返回的监听
	private Response.ErrorListener errorListener;// 失败返回的监听

	public RequestListener() {
		init();
	}

	private void init() {
		// 请求结果成功的监听
		successListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response, String tag) {
				onSuccess(response, tag);
				// Logging runs after onSuccess, so an exception thrown there skips the log.
				LogUtil.i("https: ", "-----flag is: " + tag + "   result is: "
						+ response);
			}
		};
		// 请求结果失败的监听
		errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onFailed(error);
			}
		};
	}
	
	public Response.Listener<String> getListener() {
		return successListener;
	}
	
	public Response.ErrorListener getErrorListener() {
		return errorListener;
	}
	
	public abstract void onFailed(VolleyError error);
	public abstract void onSuccess(String result, String flag);

}
