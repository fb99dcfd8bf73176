/*
 * Plain holder for one check record; check_result is the single int field and every other field is
 * a String, all public.
 */
package com.ixvivel.mobiletzgl.net.bean;

public class CheckData {
	public String _id;
	public String drawing_id;
	public String item_id;
	public String check_detail_id;
	public String check_description;
	public String check_according_to;
	public String check_time;
	public int check_result;
	public String owner_man_id;
	public String owner_man_name;
	public String forced;
	public String recheck_require;
	public String point_xy;
	public String standard_id;
	public String standard_name;
	public String standard_item;
}
