/*
 * One electronic signature entry for a record. It says who signed, where the image is stored
 * locally, when it was created, and which table field and caption it belongs to. Every accessor is
 * a plain getter or setter with no checks, so empty or null values pass through as they are.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 施工记录、现场试验的电子签名（表 sgjl_xcsy_sign_name_photo），path 不为空即已签名
 */
public class SignNameSGJLXCSY {

	private String id;
	private String recordId; // 记录ID
	/**
	 * userId and userName are set independently; nothing here ties one to the other.
	 */
	private String userId;
	private String userName;
	private String path; // 签名图片本地路径
	/**
	 * Kept as text; its format is set by the code that fills it.
	 */
	private String createDate;
	/**
	 * These fields start with a capital letter, unlike the ones above; the getters and setters
	 * keep the same spelling after get and set.
	 */
	private String TableID;
	private String TableName;
	private String TableDetailID; // 签名字段
	private String Caption;
	/**
	 * A plain string; no parsing happens in this class.
	 */
	private String DefaultValue; // 签名点

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTableID() {
		return TableID;
	}

	public void setTableID(String TableID) {
		this.TableID = TableID;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}

	public String getTableDetailID() {
		return TableDetailID;
	}

	public void setTableDetailID(String TableDetailID) {
		this.TableDetailID = TableDetailID;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String Caption) {
		this.Caption = Caption;
	}

	public String getDefaultValue() {
		return DefaultValue;
	}

	public void setDefaultValue(String DefaultValue) {
		this.DefaultValue = DefaultValue;
	}
}
