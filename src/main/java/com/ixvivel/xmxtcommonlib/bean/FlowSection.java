/*
 * Serializable record for one flow section, tied to a project id and a single-building id and
 * carrying a display name.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.io.Serializable;

/**
 * 流水段
 * 
 *
 */
public class FlowSection implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps stored instances compatible with later versions of this
	 * class as long as the serialized fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All four String fields start as "" rather than null, so a fresh instance can be printed or
	 * compared without null checks; the setters still accept null.
	 */
	private String ID="";//ID
	private String proID="";//工程id
	private String depProID="";//单体id
	private String flowSectionName="";//流水段名称
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getProID() {
		return proID;
	}
	public void setProID(String proID) {
		this.proID = proID;
	}
	public String getDepProID() {
		return depProID;
	}
	public void setDepProID(String depProID) {
		this.depProID = depProID;
	}
	public String getFlowSectionName() {
		return flowSectionName;
	}
	public void setFlowSectionName(String flowSectionName) {
		this.flowSectionName = flowSectionName;
	}
	/**
	 * Prints all four fields.
	 */
	@Override
	public String toString() {
		return "FlowSection [ID=" + ID + ", proID=" + proID + ", depProID="
				+ depProID + ", flowSectionName=" + flowSectionName + "]";
	}
	
}
