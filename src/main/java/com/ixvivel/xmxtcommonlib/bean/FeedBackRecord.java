/*
 * Holds one feedback entry from a module: the check-table record it belongs to, an opinion id and
 * text, the reviewer and the worker it was pushed to, the review time, the module type and a type.
 * It also carries an int upload marker. Every field has a plain getter and setter, and there is no
 * validation.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 各模块的反馈记录
 *
 */
public class FeedBackRecord {
	private String ID;
	private String CheckID;//检查表记录表ID
	private String message_id;//意见ID
	private String Descriptions;//意见详情
	private String UserID;//点评人
	private String PushUserID;//施工人员
	private String take_time;//点评时间
	/**
	 * Stored as a String here, whereas CheckInfoDetail keeps ModuleType as an int, so comparing
	 * the two needs a conversion.
	 */
	private String ModuleType;//模块类型
	private String Type;//类型
	/**
	 * Starts at 0 and changes only through setUploaded; no other value is assigned in this class.
	 */
	private int uploaded ;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCheckID() {
		return CheckID;
	}

	public void setCheckID(String checkID) {
		CheckID = checkID;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getDescriptions() {
		return Descriptions;
	}

	public void setDescriptions(String descriptions) {
		Descriptions = descriptions;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getPushUserID() {
		return PushUserID;
	}

	public void setPushUserID(String pushUserID) {
		PushUserID = pushUserID;
	}

	public String getTake_time() {
		return take_time;
	}

	public void setTake_time(String take_time) {
		this.take_time = take_time;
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

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * Prints every field, including the upload marker.
	 */
	@Override
	public String toString() {
		return "FeedBackRecord [ID=" + ID + ", CheckID=" + CheckID
				+ ", message_id=" + message_id + ", Descriptions="
				+ Descriptions + ", UserID=" + UserID + ", PushUserID="
				+ PushUserID + ", take_time=" + take_time + ", ModuleType="
				+ ModuleType + ", Type=" + Type + ", uploaded=" + uploaded
				+ "]";
	}
	
	

}
