/*
 * One node of a part tree. containData holds child nodes of the same type, and the fb and zfb
 * pairs hold the ids and names of the upper two levels next to the node's own id and name.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.List;

/**
 * 部位树的节点（zlys.db）：分部 → 子分部 → 分项
 */
public class BeanT_Dep {

	private String id;
	private String name;
	/**
	 * Children of the same type; this is what lets the tree nest.
	 */
	private List<BeanT_Dep> containData; // 下级节点
	private boolean select;
	private String fb_id; // 分部
	private String fb_name;
	private String zfb_id; // 子分部
	private String zfb_name;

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

	public List<BeanT_Dep> getContainData() {
		return containData;
	}

	public void setContainData(List<BeanT_Dep> containData) {
		this.containData = containData;
	}

	/**
	 * The getter is named getIsSelect rather than isSelect, so code that calls it must use this
	 * exact name alongside setSelect.
	 */
	public boolean getIsSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getFb_id() {
		return fb_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public String getFb_name() {
		return fb_name;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

	public String getZfb_id() {
		return zfb_id;
	}

	public void setZfb_id(String zfb_id) {
		this.zfb_id = zfb_id;
	}

	public String getZfb_name() {
		return zfb_name;
	}

	public void setZfb_name(String zfb_name) {
		this.zfb_name = zfb_name;
	}
}
