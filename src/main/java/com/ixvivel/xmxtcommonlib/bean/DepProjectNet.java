/*
 * Plain holder for one department or unit record under a project: its ID, owning ProjectID, name,
 * type and build date, all kept as Strings with matching getters and setters. A new instance holds
 * null in every field.
 */
package com.ixvivel.xmxtcommonlib.bean;

public class DepProjectNet {
	private String ID ;
	private String ProjectID ;
	private String DepName ;
	private String Type ;
	private String BuildDate ;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getDepName() {
		return DepName;
	}
	public void setDepName(String depName) {
		DepName = depName;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getBuildDate() {
		return BuildDate;
	}
	public void setBuildDate(String buildDate) {
		BuildDate = buildDate;
	}
	/**
	 * Prints all five fields; unset ones appear as the text "null".
	 */
	@Override
	public String toString() {
		return "DepProjectNet [ID=" + ID + ", ProjectID=" + ProjectID
				+ ", DepName=" + DepName + ", Type=" + Type + ", BuildDate="
				+ BuildDate + "]";
	}
	
}
