/*
 * Single callback type for both a parsed result and a Volley error.
 */
package com.ixvivel.commonlib.http.request;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener,
		Response.Listener<T> {

}
