/*
 * GsonRequest fixed to HTTP POST; parsing and delivery are inherited unchanged.
 */
package com.ixvivel.commonlib.http.request;

import com.ixvivel.commonlib.http.bean.GsonObjModel;

public class GsonPostRequest<T extends GsonObjModel<?>> extends
		GsonRequest<T> {

	public GsonPostRequest(String url, ResponseListener<T> listener) {
		super(Method.POST, url, listener);
	}

}
