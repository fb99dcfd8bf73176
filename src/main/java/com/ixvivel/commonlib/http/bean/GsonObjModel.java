package com.ixvivel.commonlib.http.bean;

/**
 * Common response envelope: Code and Msg for status, Data for the typed content.
 */
public class GsonObjModel<T> {
	public int Code;
	public String Msg;
	public T Data;
}
