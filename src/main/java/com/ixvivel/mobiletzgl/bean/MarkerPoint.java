/*
 * Plain holder pairing a long record id with a float x/y position; unlike the Serializable beans
 * it has no matching table in TzglUserDBHelper.
 */
package com.ixvivel.mobiletzgl.bean;

/**
 * 缩放或平移的时候显示的图表
 *
 */
public class MarkerPoint {
	private long lId ;//资料id
	
	private float xDocPoint;
	private float yDocPoint;
	
	public MarkerPoint(){
		
	}
	
	/**
	 * xPoint and yPoint are stored as xDocPoint and yDocPoint; the no-arg constructor instead
	 * leaves the id at 0 and both coordinates at 0.0f.
	 */
	public MarkerPoint(long lId , float xPoint , float yPoint){
		this.lId = lId;
		this.xDocPoint = xPoint;
		this.yDocPoint = yPoint;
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

	@Override
	public String toString() {
		return "MarkerPoint [lId=" + lId + ", xDocPoint=" + xDocPoint
				+ ", yDocPoint=" + yDocPoint + "]";
	}
	
}
