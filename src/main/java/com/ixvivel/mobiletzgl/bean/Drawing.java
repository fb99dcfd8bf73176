/*
 * A drawing record that implements Serializable, so it can travel in an intent extra;
 * DwgTzActivity reads it with getSerializableExtra. childs links each record to related drawings
 * or changes of the same type, forming a tree.
 */
package com.ixvivel.mobiletzgl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 图纸（表 tzgl_drawings），字段名与服务端 JSON 的键相同
 *
 */
public class Drawing implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String _id; // id（主键）
	private String classify_id; // 分类id
	private String name; // 图纸名称
	private String path; // 图纸地址
	private int type; // 0 图纸 1 变更
	/**
	 * Held as an int flag, not a boolean.
	 */
	private int uploaded; // 是否上传
	private String unitProjectId; // 单体id
	/**
	 * Also an int flag.
	 */
	private int isLocal; // 是否本地添加
	private List<Drawing> childs; // 关联的图纸或变更
	private boolean select; // 是否选中

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getClassify_id() {
		return classify_id;
	}

	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getUnitProjectId() {
		return unitProjectId;
	}

	public void setUnitProjectId(String unitProjectId) {
		this.unitProjectId = unitProjectId;
	}

	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * May be null; DwgTzActivity checks for null and for an empty list before offering children.
	 */
	public List<Drawing> getChilds() {
		return childs;
	}

	public void setChilds(List<Drawing> childs) {
		this.childs = childs;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
