/*
 * One search result row, filled through setters only. The class has no getters, so its own methods
 * never read the fields back.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 搜索结果的一行
 */
public class SearchItem {

	private String SID;
	private int moduleNum;
	private String name;
	/**
	 * The payload is typed as Object, so anyone reading it has to know and cast its real type.
	 */
	private Object object;
	private int moduleFunctionNum;
	private String moduleFunctionName;
	private String catalog; // 所属目录
	/**
	 * Set separately from moduleNum; the class does not keep the two consistent.
	 */
	private String moduleName;

	public void setSID(String SID) {
		this.SID = SID;
	}

	public void setModuleNum(int moduleNum) {
		this.moduleNum = moduleNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setModuleFunctionNum(int moduleFunctionNum) {
		this.moduleFunctionNum = moduleFunctionNum;
	}

	public void setModuleFunctionName(String moduleFunctionName) {
		this.moduleFunctionName = moduleFunctionName;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
