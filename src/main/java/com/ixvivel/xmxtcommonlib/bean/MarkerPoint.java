/*
 * Point placed on a document: a numeric id, float x and y coordinates, and optional name, pid and
 * sort strings. One constructor sets only the id and position, and the setters fill in the rest.
 */
package com.ixvivel.xmxtcommonlib.bean;

public class MarkerPoint {
	private long lId;
	private float xDocPoint;
	private float yDocPoint;
	private String name;
	private String pid;
	private String sort;

	/**
	 * Leaves the id and coordinates at 0 and the strings at null until setters run.
	 */
	public MarkerPoint() {

	}

	/**
	 * name, pid and sort stay null after this constructor, so callers must set them before any
	 * code reads them.
	 */
	public MarkerPoint( long lId, float xDocPoint, float yDocPoint) {
		super();
		this.lId = lId;
		this.xDocPoint = xDocPoint;
		this.yDocPoint = yDocPoint;
	}
	public long getlId() {
		return lId;
	}

	public void setlId(long lId) {
		this.lId = lId;
	}
	public float getxDocPoint() {
		return xDocPoint;
	}

	public void setxDocPoint(float xDocPoint) {
		this.xDocPoint = xDocPoint;
	}

	public float getyDocPoint() {
		return yDocPoint;
	}

	public void setyDocPoint(float yDocPoint) {
		this.yDocPoint = yDocPoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Only the id and coordinates are printed; name, pid and sort are left out.
	 */
	@Override
	public String toString() {
		return "MarkerPoint [lId=" + lId
				+ ", xDocPoint=" + xDocPoint + ", yDocPoint=" + yDocPoint
				 + "]";
	}
	
	
}
