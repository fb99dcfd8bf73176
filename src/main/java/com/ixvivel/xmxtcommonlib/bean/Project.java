/*
 * Holds one project record as plain fields with getters and setters, plus an inner DepProLSDList
 * type holding ID/name pairs. Several accessors differ in name from their fields: getId reads ID,
 * getParentId reads ProjectID, getUnitProject reads UnitProjectList and getCompanyId reads
 * company_id. getProjectName falls back to UnitProjectName when ProjectName is empty.
 */
package com.ixvivel.xmxtcommonlib.bean;

import android.text.TextUtils;

import java.util.List;

public class Project {

	/**
	 * String fields given "" here return empty rather than null from their getters. The other
	 * string fields, such as DetectUnit and areaName, stay null until set.
	 */
	private String ID = "";
	private String ProjectID = "";
	private String RuleID="";//分部规则
	private String company_id = "";
	private String userID = "";
	private String ProjectName = "";
	private int projectType = 0;
	private String StructureType = "";
	private int uploaded = 0;
	private int MyOrder = 0;
	/**
	 * MyVersion and ProjectState start at -1, unlike the other int fields, which start at 0.
	 */
	private int MyVersion = -1;
	private int ProjectState = -1;
	private int currentChecked = 0;
	/**
	 * Child units use this same class, so a project can hold a tree of nested Project objects.
	 */
	private List<Project> UnitProjectList;
	private String DetectUnit;
	/**
	 * No accessor of its own exists in this class. It is read only as the fallback in
	 * getProjectName.
	 */
	private String UnitProjectName;
	private int areaId;
	private String areaName;
	private int isDelete;
	private String JmGroupID;// 集团id
	private int fromNet = 0;
	private String DepProID;
	private List<DepProLSDList> DepProLSDList;

	//标段工程参数
	public String DepPrj;//所属标段
	/**
	 * DepPrj, ItemType and ConstructMed are public and have no getters or setters, and toString
	 * leaves them out.
	 */
	public String ItemType;//工程类型
	public String ConstructMed;//施工材料
	/**
	 * This field is public and also has isSelected/setSelected, so it can be changed either way.
	 */
	public boolean isSelected = false;
	
	private String BuildDate = "";
	
	/**
	 * A non-static inner class, so each instance is tied to an enclosing Project and must be
	 * created as project.new DepProLSDList().
	 */
	public class DepProLSDList {
		private String ID;
		private String Name;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}
	}

	public String getJmGroupID() {
		return JmGroupID;
	}

	public void setJmGroupID(String jmGroupID) {
		JmGroupID = jmGroupID;
	}

	public List<DepProLSDList> getDepProLSDList() {
		return DepProLSDList;
	}

	public void setDepProLSDList(List<DepProLSDList> depProLSDList) {
		DepProLSDList = depProLSDList;
	}

	public String getDetectUnit() {
		return DetectUnit;
	}

	public void setDetectUnit(String detectUnit) {
		DetectUnit = detectUnit;
	}

	public String getDepProID() {
		return DepProID;
	}

	public void setDepProID(String depProID) {
		DepProID = depProID;
	}

	public int getFromNet() {
		return fromNet;
	}

	public void setFromNet(int fromNet) {
		this.fromNet = fromNet;
	}

	public List<Project> getUnitProject() {
		return UnitProjectList;
	}

	public void setUnitProject(List<Project> unitProject) {
		UnitProjectList = unitProject;
	}

	public String getId() {
		return ID;
	}

	public void setId(String id) {
		ID = id;
	}

	public String getParentId() {
		return ProjectID;
	}

	public void setParentId(String parentId) {
		ProjectID = parentId;
	}
	
	public String getRuleID() {
		return RuleID;
	}

	public void setRuleID(String ruleID) {
		RuleID = ruleID;
	}

	public String getCompanyId() {
		return company_id;
	}

	public void setCompanyId(String companyId) {
		company_id = companyId;
	}

	public String getUserId() {
		return userID;
	}

	public void setUserId(String userId) {
		userID = userId;
	}

	public String getProjectName() {
		// TextUtils.isEmpty treats null and "" alike, so ProjectName "" with UnitProjectName "B1"
		// returns "B1". If both are empty, ProjectName itself is returned.
		if (TextUtils.isEmpty(ProjectName) && !TextUtils.isEmpty(UnitProjectName)) {
			return UnitProjectName;
		} else
			return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	public String getStructureType() {
		return StructureType;
	}

	public void setStructureType(String structureType) {
		StructureType = structureType;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public int getMyOrder() {
		return MyOrder;
	}

	public void setMyOrder(int myOrder) {
		MyOrder = myOrder;
	}

	public int getMyVersion() {
		return MyVersion;
	}

	public void setMyVersion(int myVersion) {
		MyVersion = myVersion;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getProjectState() {
		return ProjectState;
	}

	public void setProjectState(int projectState) {
		ProjectState = projectState;
	}

	public int getCurrentChecked() {
		return currentChecked;
	}

	public void setCurrentChecked(int currentChecked) {
		this.currentChecked = currentChecked;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getBuildDate() {
		return BuildDate;
	}

	public void setBuildDate(String buildDate) {
		BuildDate = buildDate;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	@Override
	public String toString() {
		// Prints the raw ProjectName, not the getProjectName fallback. It omits the unit list,
		// group, area name, detect unit, DepProID and list fields.
		return "Project [id=" + ID + ", parentId=" + ProjectID + ", companyId=" + company_id + ", userId=" + userID + ", projecName="
				+ ProjectName + ", projectType=" + projectType + ", structureType=" + StructureType + ", uploaded=" + uploaded
				+ ", myOrder=" + MyOrder + ", myVersion=" + MyVersion + ", areaId=" + areaId + ", projectState=" + ProjectState
				+ ", currentChecked=" + currentChecked + ", isSelected=" + isSelected + ", BuildDate=" + BuildDate + ", isDelete=" + isDelete
				+ "]";
	}

}
