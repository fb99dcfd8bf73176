/*
 * Mutable record for one filled-in quality table, holding its identifiers, creator, creation time,
 * the table values as a JSON string, a signature image path, upload and photo flags, and a list of
 * SignNameSGJLXCSY entries. Every scalar field is public and also has a getter and setter, so
 * direct field writes and setter calls change the same state. toString prints all fields,
 * including the signature list.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打分项
 *
 */
public class CheckInfoDetail {
	/**
	 * The class does not implement Serializable, so Java serialization does not read this
	 * constant.
	 */
	private static final long serialVersionUID = 1L;
	public String uTableID; //目录ID
	public String TableID; //质量表格ID
	public String ProjectID; //项目ID
	public String SingleID; //项目单体ID
	public String UserID; //用户ID
	public String uTableName; //表格名称
	public String CreateTime; //创建时间
	public String JsonStr; //表格值
	public String DrawingPath; //签名图片
	public int IsUpload = 0; //是否上传成功  0.未上传 1.已传
	/**
	 * Defaults to 0 until a caller assigns a module type.
	 */
	public int ModuleType = 0; //模块类型
	/**
	 * Defaults to 0 and is changed only by direct assignment or setIsHavePhoto.
	 */
	public int IsHavePhoto= 0; //是否有照片
	public String waterPeriodID;//期数
	
	/**
	 * Starts as an empty list, so getSignNameList returns a usable list on a new object; it can
	 * become null only if null is passed to the setter.
	 */
	private List<SignNameSGJLXCSY> signNameList = new ArrayList<SignNameSGJLXCSY>();
	
	public String getuTableID() {
		return uTableID;
	}
	public void setuTableID(String uTableID) {
		this.uTableID = uTableID;
	}
	public String getTableID() {
		return TableID;
	}
	public void setTableID(String tableID) {
		TableID = tableID;
	}
	
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getSingleID() {
		return SingleID;
	}
	public void setSingleID(String singleID) {
		SingleID = singleID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getuTableName() {
		return uTableName;
	}
	public void setuTableName(String uTableName) {
		this.uTableName = uTableName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getJsonStr() {
		return JsonStr;
	}
	public void setJsonStr(String jsonStr) {
		JsonStr = jsonStr;
	}
	public String getDrawingPath() {
		return DrawingPath;
	}
	public void setDrawingPath(String drawingPath) {
		DrawingPath = drawingPath;
	}
	public int getIsUpload() {
		return IsUpload;
	}
	public void setIsUpload(int isUpload) {
		IsUpload = isUpload;
	}
	public int getModuleType() {
		return ModuleType;
	}
	public void setModuleType(int moduleType) {
		ModuleType = moduleType;
	}
	
	
	public int getIsHavePhoto() {
		return IsHavePhoto;
	}
	public void setIsHavePhoto(int isHavePhoto) {
		IsHavePhoto = isHavePhoto;
	}
	
	public String getWaterPeriodID() {
		return waterPeriodID;
	}
	public void setWaterPeriodID(String waterPeriodID) {
		this.waterPeriodID = waterPeriodID;
	}
	
	public List<SignNameSGJLXCSY> getSignNameList() {
		return signNameList;
	}
	/**
	 * Stores the caller's list reference without copying it, so later changes to that list appear
	 * in this object too.
	 */
	public void setSignNameList(List<SignNameSGJLXCSY> signNameList) {
		this.signNameList = signNameList;
	}
	/**
	 * signNameList is rendered through List.toString, which calls toString on each element.
	 */
	@Override
	public String toString() {
		return "CheckInfoDetail [uTableID=" + uTableID + ", TableID="
				+ TableID + ", ProjectID=" + ProjectID + ", SingleID="
				+ SingleID + ", UserID=" + UserID + ", uTableName="
				+ uTableName + ", CreateTime=" + CreateTime + ", JsonStr="
				+ JsonStr + ", DrawingPath=" + DrawingPath + ", IsUpload="
				+ IsUpload + ", ModuleType=" + ModuleType + ", IsHavePhoto="
				+ IsHavePhoto + ", waterPeriodID=" + waterPeriodID
				+ ", signNameList=" + signNameList + "]";
	}

	
}
