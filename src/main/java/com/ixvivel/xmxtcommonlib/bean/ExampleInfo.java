/*
 * Holds an id and a content text, exposed through getters only.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 范例（sgjl_system_db.db 表 ExampleInfo，按 table_id、type、optional 查询）
 */
public class ExampleInfo {

	private String _id;
	private String content;

	public String get_id() {
		return _id;
	}

	public String getContent() {
		return content;
	}
}
