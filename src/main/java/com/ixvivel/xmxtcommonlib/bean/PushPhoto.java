/*
 * Plain holder for one feedback photo. It links a local path and name to a record through
 * record_id and keeps the capture time as text along with an int upload flag.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 反馈照片（表 feedBackPhoto）
 */
public class PushPhoto {

	private String id;
	/**
	 * The record this photo belongs to; the class itself does not stop several photos from sharing
	 * it.
	 */
	private String record_id;
	private String path;
	private String name;
	/**
	 * Stored as a string, with no parsing or checks here.
	 */
	private String take_time;
	private int upload; // 0 未上传 1 已上传

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTake_time() {
		return take_time;
	}

	public void setTake_time(String take_time) {
		this.take_time = take_time;
	}

	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}
}
