/*
 * Serializable data holder for one push message or reply: its sender, receiver, module and type,
 * feedback flag, processing state, read flag, goods details and related record ids. Every accessor
 * only reads or writes its field, with no checks or conversion. Most flags are strings, while
 * state and isReaded are ints.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1952069681639133049L;
    private String ID;
    private String url;
    private String checkID;	//相对应检查记录的ID
    private String ModuleType;	//模块
    private String Type;	//类型
    private String PushOrBack;	//推送或回复（0推送 1回复）
    private String isNeedFeedback;	//需不需要反馈（0 不需要反馈 1需要反馈）
    private String dateTime;
    private String UserID; // 接收人 ID
    private String PushManID;//发送人ID
    private String PushManName;//发送人姓名
    private String DepName;//发送人部门名
    private String projectId;//所属项目ID
    // 0 未处理 1 需要反馈待处理 2 不需要反馈待处理 3 未处理 4 已推被回复 5 已推未回复 6 已处理 7 已处理需要反馈
 	// 等于0（可以不管），等于1/2 标记为未处理的小圆点，有几条显示几条 等于6/7 标记为已处理的小圆点，有几条显示几条
    private int state = 0;
    /**
     * Being an int, it starts at 0 rather than null when never set.
     */
    private int isReaded= 0;//默认为0（未读）
	/**
	 * Starts as an empty list, but setGoodsDetails stores whatever reference it is given, null
	 * included. After a set, callers can't assume this is non-null.
	 */
	private List<GoodsDetail> goodsDetails = new ArrayList<>();
	
	/**
	 * The accessors appear before their fields are declared; Java allows this, since field order
	 * within a class doesn't affect access.
	 */
	public String getRecordsAttachedId() {
		return recordsAttachedId;
	}
	public void setRecordsAttachedId(String recordsAttachedId) {
		this.recordsAttachedId = recordsAttachedId;
	}
	private String jzqyRecordId;
	
	private String recordsAttachedId;
	
	public String getJzqyRecordId() {
		return jzqyRecordId;
	}
	public void setJzqyRecordId(String jzqyRecordId) {
		this.jzqyRecordId = jzqyRecordId;
	}
	/**
     * 上报状态专用，专门用来传这个值
     */
    private String reportProgress = "4";

	/**
	 * Defaults to the string "4" rather than null, so a message that never calls the setter still
	 * carries "4".
	 */
	public String getReportProgress() {
		return reportProgress;
	}
	public void setReportProgress(String reportProgress) {
		this.reportProgress = reportProgress;
	}
	public String getProjectId() {
		return this.projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * Returns the live list, not a copy, so adding to the result changes this message.
	 */
	public List<GoodsDetail> getGoodsDetails() {
		return goodsDetails;
	}
	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it show up here too.
	 */
	public void setGoodsDetails(List<GoodsDetail> goodsDetails) {
		this.goodsDetails = goodsDetails;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter is lower-case id and the field is upper-case ID, so the plain assignment hits
	 * the field without this.
	 */
	public void setID(String id) {
		ID = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCheckID() {
		return checkID;
	}
	public void setCheckID(String checkID) {
		this.checkID = checkID;
	}
	public String getModuleType() {
		return ModuleType;
	}
	public void setModuleType(String moduleType) {
		ModuleType = moduleType;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getPushOrBack() {
		return PushOrBack;
	}
	public void setPushOrBack(String pushOrBack) {
		PushOrBack = pushOrBack;
	}
	public String getIsNeedFeedback() {
		return isNeedFeedback;
	}
	public void setIsNeedFeedback(String isNeedFeedback) {
		this.isNeedFeedback = isNeedFeedback;
	}
	/**
	 * The default is 0 from the field initializer; no range check is applied on set.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIsReaded() {
		return isReaded;
	}
	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getPushManID() {
		return PushManID;
	}
	public void setPushManID(String pushManID) {
		PushManID = pushManID;
	}
	public String getPushManName() {
		return PushManName;
	}
	public void setPushManName(String pushManName) {
		PushManName = pushManName;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
	/**
	 * Leaves out projectId, goodsDetails, reportProgress, jzqyRecordId and recordsAttachedId, so
	 * log output does not show those values.
	 */
	@Override
	public String toString() {
		return "PushMessage [ID=" + ID + ", url=" + url + ", checkID=" + checkID + ", ModuleType=" + ModuleType
				+ ", Type=" + Type + ", PushOrBack=" + PushOrBack + ", isNeedFeedback=" + isNeedFeedback + ", dateTime="
				+ dateTime + ", UserID=" + UserID + ", PushManID=" + PushManID + ", PushManName=" + PushManName
				+ ", DepName=" + DepName + ", state=" + state + ", isReaded=" + isReaded + "]";
	}
    
}
