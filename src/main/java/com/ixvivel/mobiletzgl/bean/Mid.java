/*
 * Serializable link record whose _id, drawing_id and gl_drawing_id share their names with the
 * columns of tzgl_mid in TzglUserDBHelper. unit_pro_id is carried in the bean but has no column in
 * that table.
 */
package com.ixvivel.mobiletzgl.bean;

import java.io.Serializable;

/**
 * 
 * 趋势分类表（中间表）
 *
 */
public class Mid implements Serializable {

	private String _id; // id（主键）	
	private String drawing_id; // 图纸数据id	
	private String gl_drawing_id; // 单位与项目以及分类id

	private String unit_pro_id;
	
	
	
	public String getUnit_pro_id() {
		return unit_pro_id;
	}

	public void setUnit_pro_id(String unit_pro_id) {
		this.unit_pro_id = unit_pro_id;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getDrawing_id() {
		return drawing_id;
	}

	public void setDrawing_id(String drawing_id) {
		this.drawing_id = drawing_id;
	}

	public String getGl_drawing_id() {
		return gl_drawing_id;
	}

	public void setGl_drawing_id(String gl_drawing_id) {
		this.gl_drawing_id = gl_drawing_id;
	}

	@Override
	public String toString() {
		// Omits unit_pro_id, so two records that differ only in that field print the same.
		return "Mid [_id=" + _id + ", drawing_id=" + drawing_id
				+ ", gl_drawing_id=" + gl_drawing_id + "]";
	}
	
}
