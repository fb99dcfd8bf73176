/*
 * Response envelope made of a status code, a message and a typed Data payload.
 */
package com.ixvivel.commonlib.http.bean;

import com.google.gson.annotations.Expose;

public class GsonObjModel<T> {
	@Expose
	public int Code;
	@Expose
	public String Msg;
	@Expose
	public T Data;
}
