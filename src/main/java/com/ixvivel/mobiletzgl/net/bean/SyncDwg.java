/*
 * Response wrapper: message, numeric code, and a list of drawings with id, name and data.
 */
package com.ixvivel.mobiletzgl.net.bean;

import java.util.List;

public class SyncDwg {
	public String msg;
	public int code;
	public List<Dwg> data;

	public class Dwg {
		public String _id;
		public String drawing_name;
		public String drawing_data;
	}
}
