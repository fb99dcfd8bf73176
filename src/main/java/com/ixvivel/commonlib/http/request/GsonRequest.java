/*
 * Volley request that decodes the response body as JSON into a GsonObjModel subtype. It hands the
 * result and the request tag to one listener, which also receives errors. The body is decoded with
 * the charset named in the response headers. The target type is read from the type argument of the
 * runtime class's generic superclass. Caching is turned off, and sendRequest passes the request to
 * the shared VolleyRequest queue under a tag.
 */
package com.ixvivel.commonlib.http.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.commonlib.http.bean.GsonObjModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;

public class GsonRequest<T extends GsonObjModel<?>> extends Request<T> {
	private Gson mGson;
	private ResponseListener<T> mListener;

	public GsonRequest(int method, String url, ResponseListener<T> listener) {
		super(method, url, listener);
		this.mListener = listener;
		// Only @Expose fields are mapped, which is why GsonObjModel marks each of its fields.
		mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		setShouldCache(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// json转bean (重点)
			ParameterizedType pt = (ParameterizedType) getClass()
					.getGenericSuperclass();
			T t = (T) mGson.fromJson(jsonString,
					pt.getActualTypeArguments()[0]);
			result = Response.success(t,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response, this.getTag().toString());
		}
	}
	
	public void sendRequest(Context context, String tag) {
		VolleyRequest.getInstance(context).volleyGsonRequest(this, tag);
	}

}
