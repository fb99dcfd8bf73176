/*
 * Serializable record that links a division (fb), a sub-division (zfb) and an analysis item (fx)
 * by id and name. It also carries the specialty id, a check-record id, and the part and position
 * chosen for an abnormal finding. Each field has a plain getter and setter with no checks, and all
 * of them start as null.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.io.Serializable;

/**
 * 分部工程分析
 * 
 *
 */
public class Fbfxgl implements Serializable {
	/**
	 * An explicit serialVersionUID keeps previously serialized objects readable after compatible
	 * changes; changing the value makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = -5834394918227120250L;
	private String _id;//ID
	private String fb_id;//分部id
	private String zfb_id;//子分部id
	private String fx_id;//分析id
	private String fb_name;//分部名字
	private String zfb_name;//子分部名字
	private String fx_name;//分析名字
	private String unitProjectId;//专业id
	/**
	 * Ties this analysis row to a check record; it is not validated against anything here.
	 */
	private String checkrecord_id;
	private String tag_part;//异常处分部 
	/**
	 * Set separately from tag_part; this class does not keep the two in step.
	 */
	private String use_position_id;//异常选部位

	public String getUse_position_id() {
		return use_position_id;
	}

	public void setUse_position_id(String use_position_id) {
		this.use_position_id = use_position_id;
	}

	public String getTag_part() {
		return tag_part;
	}

	public void setTag_part(String tag_part) {
		this.tag_part = tag_part;
	}

	public String getCheckrecord_id() {
		return checkrecord_id;
	}

	public void setCheckrecord_id(String checkrecord_id) {
		this.checkrecord_id = checkrecord_id;
	}

	public String getZfb_id() {
		return zfb_id;
	}

	public void setZfb_id(String zfb_id) {
		this.zfb_id = zfb_id;
	}

	public String getZfb_name() {
		return zfb_name;
	}

	public void setZfb_name(String zfb_name) {
		this.zfb_name = zfb_name;
	}

	public String getUnitProjectId() {
		return unitProjectId;
	}

	public void setUnitProjectId(String unitProjectId) {
		this.unitProjectId = unitProjectId;
	}

	public String getFb_name() {
		return fb_name;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

	public String getFx_name() {
		return fx_name;
	}

	public void setFx_name(String fx_name) {
		this.fx_name = fx_name;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFb_id() {
		return fb_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public String getFx_id() {
		return fx_id;
	}

	public void setFx_id(String fx_id) {
		this.fx_id = fx_id;
	}

	/**
	 * Lists the ids, names, unitProjectId and checkrecord_id; tag_part and use_position_id are not
	 * included in the output.
	 */
	@Override
	public String toString() {
		return "Fbfxgl [_id=" + _id + ", fb_id=" + fb_id + ", zfb_id=" + zfb_id
				+ ", fx_id=" + fx_id + ", fb_name=" + fb_name + ", zfb_name="
				+ zfb_name + ", fx_name=" + fx_name + ", unitProjectId="
				+ unitProjectId + ", checkrecord_id=" + checkrecord_id + "]";
	}

}
