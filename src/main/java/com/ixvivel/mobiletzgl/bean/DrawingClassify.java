/*
 * Serializable bean for one drawing category. Its fields _id, unit_pro_id, pid, classify_name,
 * drawing_number, change_number, isLocal and uploaded share their names with the columns of
 * tzgl_drawing_classify created in TzglUserDBHelper. The fields selected, draw_alert, child,
 * drawAlert and userID have no column in that table. child nests further DrawingClassify objects
 * and drawAlert holds Drawing beans; both getters hand back the stored list itself, so edits made
 * through them change this object.
 */
package com.ixvivel.mobiletzgl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图纸资料分类
 *
 */
public class DrawingClassify implements Serializable {
	/**
	 * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String _id;
	private String unit_pro_id;
	private String classify_name;
	private int drawing_number;
	private int draw_alert;
	private int change_number;
	private int uploaded;
	private boolean selected;
	private String pid;
	/**
	 * Never initialised here, so it stays null until setChild is called; callers must check before
	 * iterating.
	 */
	private List<DrawingClassify> child;
	private List<Drawing> drawAlert;
	private String userID;
	/**
	 * Int flag matching the isLocal column, which defaults to 0 in the table.
	 */
	private int isLocal;
	
	public int getIsLocal() {
		return isLocal;
	}
	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public List<Drawing> getDrawAlert() {
		return drawAlert;
	}
	public void setDrawAlert(List<Drawing> drawAlert) {
		this.drawAlert = drawAlert;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public List<DrawingClassify> getChild() {
		return child;
	}
	public void setChild(List<DrawingClassify> child) {
		this.child = child;
	}
	public int getDraw_alert() {
		return draw_alert;
	}
	public void setDraw_alert(int draw_alert) {
		this.draw_alert = draw_alert;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getUnit_pro_id() {
		return unit_pro_id;
	}
	public void setUnit_pro_id(String unit_pro_id) {
		this.unit_pro_id = unit_pro_id;
	}
	public String getClassify_name() {
		return classify_name;
	}
	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}
	public int getDrawing_number() {
		return drawing_number;
	}
	public void setDrawing_number(int drawing_number) {
		this.drawing_number = drawing_number;
	}
	public int getUploaded() {
		return uploaded;
	}
	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}
	@Override
	public String toString() {
		// Leaves out pid, change_number, isLocal, userID and both lists, so a logged category does
		// not show its children or drawings.
		return "DrawingClassify [_id=" + _id + ", unit_pro_id=" + unit_pro_id
				+ ", classify_name=" + classify_name + ", drawing_number="
				+ drawing_number + ", draw_alert=" + draw_alert
				+ ", uploaded=" + uploaded + ", selected=" + selected + "]";
	}
	public int getChange_number() {
		return change_number;
	}
	public void setChange_number(int change_number) {
		this.change_number = change_number;
	}	
}
