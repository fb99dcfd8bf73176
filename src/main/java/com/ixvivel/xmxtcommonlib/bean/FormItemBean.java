/*
 * Tree node for a table catalogue: TableID and TableName identify the node, ParentID names its
 * parent, and childList holds its child nodes of the same type, so a full tree is built from
 * nested instances. Leveled is an int that starts at 0.
 */
package com.ixvivel.xmxtcommonlib.bean;

import com.ixvivel.commonlib.model.ModelBase;

import java.util.List;

public class FormItemBean extends ModelBase{
	public String TableID;				//：质量表格ID
	public String TableName;		//名称
	public String ParentID;				//父ID
	/**
	 * Null until assigned, so a node whose children were never loaded looks the same as a leaf;
	 * code that walks the tree must check for null before recursing.
	 */
	public List<FormItemBean> childList;		//子数据
	public int Leveled;
	
	
	public int getLeveled() {
		return Leveled;
	}
	public void setLeveled(int leveled) {
		Leveled = leveled;
	}
	public String getTableID() {
		return TableID;
	}
	public void setTableID(String tableID) {
		TableID = tableID;
	}
	public String getTableName() {
		return TableName;
	}
	public void setTableName(String tableName) {
		TableName = tableName;
	}
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public List<FormItemBean> getChildList() {
		return childList;
	}
	public void setChildList(List<FormItemBean> childList) {
		this.childList = childList;
	}
}
