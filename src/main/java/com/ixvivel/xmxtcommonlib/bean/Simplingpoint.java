/*
 * Serializable holder for one sampling point tied to a check record and a project. It also carries
 * the water period and flow section selected for it. Its getters and setters only read and write
 * the fields.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.io.Serializable;

public class Simplingpoint implements Serializable {

	/**
	 * With a constant serialVersionUID of 1, serialized copies stay readable as long as fields
	 * remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String _id;
	private String checkrecords_id; //对应检查记录表ID
	private String checkpoint;  //采样点位
	private String projectid;
	private String waterPeriodID;//标注当前选中的水期
	private String flowSectionName;//标注当前选中的断面
	
	public String getWaterPeriodID() {
		return waterPeriodID;
	}
	public void setWaterPeriodID(String waterPeriodID) {
		this.waterPeriodID = waterPeriodID;
	}
	public String getFlowSectionName() {
		return flowSectionName;
	}
	public void setFlowSectionName(String flowSectionName) {
		this.flowSectionName = flowSectionName;
	}
	/**
	 * Maps to the _id field. The accessor name drops the underscore, so bean-style tools see the
	 * property as id.
	 */
	public String getId() {
		return _id;
	}
	public void setId(String _id) {
		this._id = _id;
	}
	public String getCheckrecords_id() {
		return checkrecords_id;
	}
	public void setCheckrecords_id(String checkrecords_id) {
		this.checkrecords_id = checkrecords_id;
	}
	public String getCheckpoint() {
		return checkpoint;
	}
	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}

	/**
	 * Reads the all-lower-case projectid field, so the property name and the field name differ in
	 * case.
	 */
	public String getProjectId() {
		return projectid;
	}

	public void setProjectId(String projectid) {
		this.projectid = projectid;
	}
	
}
