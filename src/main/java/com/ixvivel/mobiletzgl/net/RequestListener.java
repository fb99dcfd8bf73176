/*
 * Adapts Volley's success and error callbacks to two abstract methods that subclasses implement.
 * The constructor builds both Volley listeners once, and the getters hand out those same objects
 * to whatever request is being made.
 */
package com.ixvivel.mobiletzgl.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class RequestListener {
	/** 请求成功回调接口 */
	private Response.Listener<String> successListener;
	/** 请求失败回调接口 */
	private Response.ErrorListener errorListener;

	public RequestListener() {
		 init();
	}

	private void init() {
		successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response, String tag) {
				// The subclass handler runs before the log line, so if onSuccess throws, the
				// response and tag are never logged.
				RequestListener.this.onSuccess(response, tag);
				Log.i("https: ", "-----flag is: " + tag + "   result is: " + response);

			}
		};
		errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				RequestListener.this.onFailed(error);
			}
		};
	}
	
	public Response.Listener<String> getListener(){
		return successListener;
	}
	
	public Response.ErrorListener getErrorListener(){
		return errorListener;
	}

	/**
	 * 服务器响应成功回调接口 子类需要重写该方法
	 * 
	 * @param response
	 *            服务器响应文本
	 * @param flag
	 *            标识符
	 */
	public abstract void onSuccess(String response, String flag);

	/**
	 * 服务器响应失败回调接口 子类需要重写该方法
	 * 
	 * @param error
	 *            服务器响应错误
	 */
	public abstract void onFailed(VolleyError error);
}
