/*
 * Builds a fixed list of 34 province-level regions, one SimpleData per region, each pairing a
 * six-digit id string with its Chinese name. The list is rebuilt on every call, and nothing is
 * cached or shared between calls.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceInfo {

	/**
	 * Returns a new mutable ArrayList on each call. Callers may sort, filter or append to it
	 * without affecting any other caller or any later call.
	 */
	public static List<SimpleData> initProvinceData(){
		List<SimpleData> dataList = new ArrayList<>();
		
		// The local variable is pointed at a fresh SimpleData before each add, so every list
		// element is a distinct object. Reusing one instance would leave 34 references to
		// whichever region was set last.
		SimpleData data = new SimpleData();
		// Ids stay strings with all six digits. Entries go in ascending id order, e.g. 110000,
		// 120000, 130000, so a region's list position follows its id.
		data.setId("110000");
		data.setName("北京市");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("120000");
		data.setName("天津市");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("130000");
		data.setName("河北省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("140000");
		data.setName("山西省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("150000");
		data.setName("内蒙古自治区");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("210000");
		data.setName("辽宁省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("220000");
		data.setName("吉林省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("230000");
		data.setName("黑龙江省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("310000");
		data.setName("上海市");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("320000");
		data.setName("江苏省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("330000");
		data.setName("浙江省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("340000");
		data.setName("安徽省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("350000");
		data.setName("福建省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("360000");
		data.setName("江西省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("370000");
		data.setName("山东省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("410000");
		data.setName("河南省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("420000");
		data.setName("湖北省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("430000");
		data.setName("湖南省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("440000");
		data.setName("广东省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("450000");
		data.setName("广西壮族自治区");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("460000");
		data.setName("海南省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("500000");
		data.setName("重庆市");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("510000");
		data.setName("四川省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("520000");
		data.setName("贵州省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("530000");
		data.setName("云南省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("540000");
		data.setName("西藏自治区");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("610000");
		data.setName("陕西省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("620000");
		data.setName("甘肃省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("630000");
		data.setName("青海省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("640000");
		data.setName("宁夏回族自治区");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("650000");
		data.setName("新疆维吾尔自治区");
		dataList.add(data);
		
		// The last three entries jump from 650000 to 710000, 810000 and 820000; they still keep
		// the ascending order.
		data = new SimpleData();
		data.setId("710000");
		data.setName("台湾省");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("810000");
		data.setName("香港特别行政区");
		dataList.add(data);
		
		data = new SimpleData();
		data.setId("820000");
		data.setName("澳门特别行政区");
		dataList.add(data);
		
		// Always exactly 34 entries with no duplicate id: the first is 110000 and the last is
		// 820000.
		return dataList;
	}
}
