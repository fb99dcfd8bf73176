/*
 * Plain holder for one drawing's id, name, data, project id and user id.
 */
package com.ixvivel.mobiletzgl.net.bean;

public class DwgInfo {
	public String _id;
	public String drawing_name;
	public String drawing_data;
	public String project_id;
	public String user_id;
}
