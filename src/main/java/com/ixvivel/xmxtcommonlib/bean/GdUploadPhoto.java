/*
 * Plain holder for a photo waiting to be uploaded. It ties a local file path, its extension and
 * its capture time to a record through CheckID, and carries an int module type.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 要上传的表单照片
 */
public class GdUploadPhoto {

	private String ID;
	private String CheckID; // 记录ID
	private String Extension;
	/**
	 * Kept as text; its format is whatever the code that fills it writes.
	 */
	private String TakeTime;
	private String Path;
	/**
	 * An int code; the class itself does not restrict which values are allowed.
	 */
	private int ModuleType;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCheckID() {
		return CheckID;
	}

	public void setCheckID(String CheckID) {
		this.CheckID = CheckID;
	}

	public String getExtension() {
		return Extension;
	}

	public void setExtension(String Extension) {
		this.Extension = Extension;
	}

	public String getTakeTime() {
		return TakeTime;
	}

	public void setTakeTime(String TakeTime) {
		this.TakeTime = TakeTime;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String Path) {
		this.Path = Path;
	}

	public int getModuleType() {
		return ModuleType;
	}

	public void setModuleType(int ModuleType) {
		this.ModuleType = ModuleType;
	}
}
