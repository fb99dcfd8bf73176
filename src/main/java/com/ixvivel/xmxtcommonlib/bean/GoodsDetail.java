/*
 * Holds one material sent for testing: name, manufacturer, specification, quantity and unit,
 * quality-certificate number with its URL and local path, the qualified, retest and witness flags,
 * witness and sampler names, the entrusted quantity, a remark, a product number, ids for the list
 * and the sub-table entry, and the expected test date. The flags are ints, and isJz starts at 1
 * while the other flags start at 0. The UI-only isJzSelected boolean keeps the selection state
 * apart from the stored isJz value. Accessors are plain and do no checking.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 物资送检详情
 * 
 *
 */
public class GoodsDetail {
	/**
	 * 26/{"id": "b963dd89-7dfd-43fa-bd2d-d2c9b40afa98",
	 * "good_name": "材料名称",
	 *  "produce_factory": "生产厂家", 
	 *  "specifications": "进场规格",
	 *  "number": "进场数量", 
	 *  "numberUnit": "单位", 
	 *  "quality_file_number": "质量证明文件编号", 
	 *  "quality_file_url": "质量证明文件",
	 *   "isQualified": "是否合格", 
	 *   "isRetest": "复检情况",
	 *    "GoodsCommitInfo_id": "7a67f58b-43cc-402b-8369-7c75365f4c93"}
	 */
	private String id ;//
	private String good_name ;//材料名称
	private String produce_factory ;//生产厂家
	private String specifications ;//进场规格
	/**
	 * The quantity is stored as text, so any arithmetic needs parsing first, which fails on
	 * non-numeric input.
	 */
	private String number ;//进场数量
	private String numberUnit ;//进场数量单位
	private String quality_file_number ;//质量证明文件编号
	private String quality_file_url ;//质量证明文件
	/**
	 * Separate from quality_file_url, so the remote link and the local file location can both be
	 * kept.
	 */
	private String quality_file_path ;//质量证明文件地址
	private int isQualified =0;//是否合格  0.否  1.是
	private int isRetest=0 ;//复检情况 0.检 1.不检
	/**
	 * Starts at 1, so a new item counts as witnessed unless setIsJz changes it.
	 */
	private int isJz=1 ;//是否见证 0.否  1.是
	private String goods_List_id;//物资送检列表id
	
	
	private String jzMan;//见证人
	private String qyMan;//取样人
	
	/**
	 * Read and written through getPlannumber and setPlannumber, whose names do not match the field
	 * name.
	 */
	private String PlanNum;//委托数量
	private String remark;//建议
	private String factoryNum;//产品编号
	
	private String goods_id;//对应子表id
	private String test_period;//预计检测日期
	
	/**
	 * Kept apart from isJz; toggling this does not change isJz, so any code that syncs the two
	 * must do it explicitly.
	 */
	private boolean isJzSelected = false;//见证是否选中
	
	
	
	/**
	 * Follows the boolean getter naming pattern, so bean tools see this as a property named
	 * jzSelected.
	 */
	public boolean isJzSelected() {
		return isJzSelected;
	}
	public void setJzSelected(boolean isJzSelected) {
		this.isJzSelected = isJzSelected;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getTest_period() {
		return test_period;
	}
	public void setTest_period(String test_period) {
		this.test_period = test_period;
	}
	public String getFactoryNum() {
		return factoryNum;
	}
	public void setFactoryNum(String factoryNum) {
		this.factoryNum = factoryNum;
	}
	/**
	 * Returns PlanNum, the entrusted quantity, as the raw string.
	 */
	public String getPlannumber() {
		return PlanNum;
	}
	public void setPlannumber(String plannumber) {
		this.PlanNum = plannumber;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getNumberUnit() {
		return numberUnit;
	}
	public void setNumberUnit(String numberUnit) {
		this.numberUnit = numberUnit;
	}
	public String getJzMan() {
		return jzMan;
	}
	public void setJzMan(String jzMan) {
		this.jzMan = jzMan;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQyMan() {
		return qyMan;
	}
	public void setQyMan(String qyMan) {
		this.qyMan = qyMan;
	}
	
	public String getGood_name() {
		return good_name;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	public String getProduce_factory() {
		return produce_factory;
	}
	public void setProduce_factory(String produce_factory) {
		this.produce_factory = produce_factory;
	}
	public String getSpecifications() {
		return specifications;
	}
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getIsQualified() {
		return isQualified;
	}
	public void setIsQualified(int isQualified) {
		this.isQualified = isQualified;
	}
	public int getIsRetest() {
		return isRetest;
	}
	public void setIsRetest(int isRetest) {
		this.isRetest = isRetest;
	}
	public String getQuality_file_number() {
		return quality_file_number;
	}
	public void setQuality_file_number(String quality_file_number) {
		this.quality_file_number = quality_file_number;
	}
	public String getQuality_file_url() {
		return quality_file_url;
	}
	public void setQuality_file_url(String quality_file_url) {
		this.quality_file_url = quality_file_url;
	}
	public String getQuality_file_path() {
		return quality_file_path;
	}
	public void setQuality_file_path(String quality_file_path) {
		this.quality_file_path = quality_file_path;
	}
	public int getIsJz() {
		return isJz;
	}
	public void setIsJz(int isJz) {
		this.isJz = isJz;
	}
	public String getGoods_List_id() {
		return goods_List_id;
	}
	public void setGoods_List_id(String goods_List_id) {
		this.goods_List_id = goods_List_id;
	}
	
	/**
	 * Prints every stored field except isJzSelected, so the selection state does not appear in
	 * logs.
	 */
	@Override
	public String toString() {
		return "GoodsDetail [id=" + id + ", good_name=" + good_name
				+ ", produce_factory=" + produce_factory + ", specifications="
				+ specifications + ", number=" + number + ", numberUnit="
				+ numberUnit + ", quality_file_number=" + quality_file_number
				+ ", quality_file_url=" + quality_file_url
				+ ", quality_file_path=" + quality_file_path + ", isQualified="
				+ isQualified + ", isRetest=" + isRetest + ", isJz=" + isJz
				+ ", goods_List_id=" + goods_List_id + ", jzMan=" + jzMan
				+ ", qyMan=" + qyMan + ", PlanNum=" + PlanNum + ", remark="
				+ remark + ", factoryNum=" + factoryNum + ", goods_id="
				+ goods_id + ", test_period=" + test_period + "]";
	}
	
	

}
