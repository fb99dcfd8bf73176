/*
 * An id and a name with plain getters and setters and no checks.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 下拉框用的简单数据（id、名称）
 */
public class SimpleData {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
