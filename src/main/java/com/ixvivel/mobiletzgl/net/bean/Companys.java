/*
 * Response wrapper: message, numeric code, and a list of companies with name, id and parent id.
 */
package com.ixvivel.mobiletzgl.net.bean;

import java.util.List;

public class Companys {
	public String msg;
	public int code;
	public List<Company> data;

	public class Company {
		public String company_name;
		public String parent_id;
		public String id;
	}
}
