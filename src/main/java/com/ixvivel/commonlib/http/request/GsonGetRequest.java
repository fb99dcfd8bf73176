/*
 * GsonRequest fixed to HTTP GET; parsing and delivery are inherited unchanged.
 */
package com.ixvivel.commonlib.http.request;

import com.ixvivel.commonlib.http.bean.GsonObjModel;

public class GsonGetRequest<T extends GsonObjModel<?>> extends GsonRequest<T> {

	public GsonGetRequest(String url, ResponseListener<T> listener) {
		super(Method.GET, url, listener);
	}

}
