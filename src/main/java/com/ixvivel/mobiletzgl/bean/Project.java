/*
 * Project bean that can nest sub-projects of the same type through monomers. Most fields share
 * their names with the project table in TzglUserDBHelper. The int flags start at sentinel values
 * that the inline comments define. String fields start as "" rather than null, while monomers
 * starts null.
 */
package com.ixvivel.mobiletzgl.bean;

import java.util.List;

/**
 * 项目类
 *
 */
public class Project {
	
	/**
	 * Defaulting to "" lets callers compare or concatenate these ids without a null check, unless
	 * a setter is later passed null.
	 */
	private String id ="";
	private String parentId ="";
	private String pid = "";
	private String companyId ="";
	private String userId ="";
	private String projectName ="";
	private int projectType = 0;//0：是监理的项目,1:建筑公司的项目
	
	private String structureType="";//结构类型
	
	private int uploaded = 0; 
	private int myOrder = 0; 
	/**
	 * The -1 default matches the my_version column's DEFAULT -1, so a fresh bean and a row
	 * inserted without that column agree.
	 */
	private int myVersion = -1; // 客户端项目版本号，默认为-1，，-1：代表数据库没这个项目，0：代表是新建的项目，大于0：代表该项目版本号
	
	private int areaId=0;
	private int  projectState=-1;//-1：本地数据库中已被删除或者没有得项目  1：项目中正常状态，-1 ：项目已被更改得状态,如果是-1需转1，才默认选中此项目
	/**
	 * The bean starts at 0, but the project table's current_checked column defaults to 1, so a row
	 * inserted without that column reads back as 1.
	 */
	private int currentChecked = 0;
	
	/**
	 * Null until setMonomers is called; toString prints it through List.toString, which recurses
	 * into each child Project.
	 */
	private List<Project> monomers;
	
	/**
	 * Public, so it can be read or written directly as well as through isSelected() and
	 * setSelected(); both routes touch the same field.
	 */
	public boolean isSelected = false;

	private String BuildDate="";
	
	private int ordered=0;//0:表示按项目特点的优先顺序返回，1：表示按日期顺序返回
	/**
	 * Separate from myVersion and also starting at -1, so setting one does not update the other.
	 */
	private int version=-1;//监理，大于0：表示版本号有变化，0：无，请到服务器更新项目信息,,,,,初始是填-1，以后都是填自己本地客户端的版本号 ;建筑大于0：表示版本号有变化，0：无，不用进行信息更新操作
	private int fromNet=0;//监理 为0:表示需要推送项目，1表示无新项目，无需推送项目 ；建筑 为0:表示从zhuangtai获取数据 1、2、3无数据  1表示未登录，2表示用户名或密码错误，3表示无权限
	
	public int getOrdered() {
		return ordered;
	}

	public void setOrdered(int ordered) {
		this.ordered = ordered;
	}
	
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getFromNet() {
		return fromNet;
	}

	public void setFromNet(int fromNet) {
		this.fromNet = fromNet;
	}

	/*** ！！！！！注意是通用主体id，与自己表中项目外键有区别 ！！！******/
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBuildDate() {
		return BuildDate;
	}

	/**
	 * The field is spelled BuildDate with a capital letter, so the parameter buildDate does not
	 * shadow it and no this. is needed.
	 */
	public void setBuildDate(String buildDate) {
		BuildDate = buildDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Project> getMonomers() {
		return monomers;
	}

	public void setMonomers(List<Project> monomers) {
		this.monomers = monomers;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	public String getStructureType() {
		return structureType;
	}

	public void setStructureType(String structureType) {
		this.structureType = structureType;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public int getMyOrder() {
		return myOrder;
	}

	public void setMyOrder(int myOrder) {
		this.myOrder = myOrder;
	}

	public int getMyVersion() {
		return myVersion;
	}

	public void setMyVersion(int myVersion) {
		this.myVersion = myVersion;
	}

	public int getProjectState() {
		return projectState;
	}

	public void setProjectState(int projectState) {
		this.projectState = projectState;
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

	@Override
	public String toString() {
		// Skips pid, ordered, version and fromNet, so these sync flags never show up in logged
		// output.
		return "Project [id=" + id + ", parentId=" + parentId + ", companyId="
				+ companyId + ", userId=" + userId + ", projectName="
				+ projectName + ", projectType=" + projectType
				+ ", structureType=" + structureType + ", uploaded=" + uploaded
				+ ", myOrder=" + myOrder + ", myVersion=" + myVersion
				+ ", areaId=" + areaId
				+ ", projectState=" + projectState + ", currentChecked="
				+ currentChecked + ", isSelected=" + isSelected + ", BuildDate="
				+ BuildDate + 
				", monomers=" + monomers + "]";
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}


	

}
