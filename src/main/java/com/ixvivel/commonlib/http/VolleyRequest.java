/*
 * The single entry point for network calls: every request is tagged and added to one shared
 * RequestQueue. volleyPost wraps a form POST around the listener's success and error callbacks.
 * volleyGsonRequest queues any prepared request. StringPostRequest decodes the body by the
 * response charset and hands it to the listener together with the request's tag, so one listener
 * can tell its calls apart.
 */
package com.ixvivel.commonlib.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 网络请求：所有请求共用一个队列，结果在主线程回调，回调时带回请求的tag。
 */
public class VolleyRequest {
	/**
	 * Lazily created and then reused for the life of the process.
	 */
	private static VolleyRequest instance;
	private final RequestQueue mQueue = new RequestQueue();

	private VolleyRequest() {
	}

	/**
	 * synchronized, so two first calls from different threads cannot create two queues.
	 */
	public static synchronized VolleyRequest getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyRequest();
		}
		return instance;
	}

	/**
	 * 表单POST请求
	 */
	public void volleyPost(String url, Map<String, String> params, RequestListener listener, String tag) {
		// Success and error callbacks come from the listener, so both end up in its methods.
		Request<String> request = new StringPostRequest(url, params, listener.getListener(), listener.getErrorListener());
		// Also serves as the flag string passed to onResponse.
		request.setTag(tag);
		mQueue.add(request);
	}

	public void volleyGsonRequest(Request<?> request, String tag) {
		request.setTag(tag);
		mQueue.add(request);
	}

	private static class StringPostRequest extends Request<String> {
		private final Map<String, String> params;
		private final Response.Listener<String> listener;

		StringPostRequest(String url, Map<String, String> params, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.params = params;
			this.listener = listener;
			// POST responses are not cached.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			// Volley sends these as the form-encoded request body.
			return params;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String body;
			try {
				// Uses the charset from the Content-Type header, or UTF-8 when none is given.
				body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// An unknown charset name falls back to the platform default charset instead of
				// failing the request.
				body = new String(response.data);
			}
			// Cache headers are still computed, although caching is turned off for this request.
			return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			// String.valueOf turns a null tag into the text "null".
			listener.onResponse(response, String.valueOf(getTag()));
		}
	}
}
