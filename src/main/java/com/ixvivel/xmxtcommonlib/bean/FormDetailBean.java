/*
 * Describes the cells of one table: each FormDetail has a caption, a cell type, a required flag, a
 * child-table marker, an optional parent cell id, an entered value and, when needed, a list of
 * DicBean dropdown options. FormDetail cells point back to their parent through PDetailID, and
 * dropdown options are linked to a cell through DicID. The outer class holds only the parent table
 * id and the list of cells, and exposes them only through toString.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.List;

/**
 * 表格对应下的表格
 * 二级数据结构
 *
 */
public class FormDetailBean {
	private String TableID;//母表id
	/**
	 * Starts as null, so toString prints "null" for the list until it is filled.
	 */
	private List<FormDetail> formDetailList = null;
	/**
	 * One cell definition of a table, together with the value the user entered.
	 */
	public static class FormDetail {
		/**
		 * "TableDetailID": "41", "TableID": "12", "Caption": "工程项目", "DicID": 0,
			"IsRequired": 0, "TypeId": 0, "Width": 160, "Height": 40,
		 *
		 */
		private int CellDouble;//表格单元格的类型 1：输入框 2：日历控件 3：表格下拉菜单
		/**
		 * Null means no parent cell has been assigned.
		 */
		private String PDetailID = null;//子表的父类id
		/**
		 * Null until a value is entered, so an empty cell and an unfilled cell both read as null.
		 */
		private String uValue=null;//表格值
		/**
		 * Public as well as reachable through the getter and setter; it starts as null for cells
		 * that were never given options.
		 */
		public List<DicBean> dicBeanList=null;//表格下拉菜单列表
		private String TableDetailID;
		private String TableID;
		private int TypeId ;//是否有子表格0.没有， 大于0表示子表格 例 1:人材机表
		private String Caption ;//表格名称
		private int DicID;//下拉菜单id
		/**
		 * Stored as 0 or 1, not as a boolean.
		 */
		private int IsRequired ; //是否必填 0.不是， 1.是
		public int getCellDouble() {
			return CellDouble;
		}
		public void setCellDouble(int cellDouble) {
			CellDouble = cellDouble;
		}
		
		public String getPDetailID() {
			return PDetailID;
		}
		public void setPDetailID(String pDetailID) {
			PDetailID = pDetailID;
		}
		
		public String getuValue() {
			return uValue;
		}
		public void setuValue(String uValue) {
			this.uValue = uValue;
		}
		public List<DicBean> getDicBeanList() {
			return dicBeanList;
		}
		public void setDicBeanList(List<DicBean> dicBeanList) {
			this.dicBeanList = dicBeanList;
		}
		public String getTableDetailID() {
			return TableDetailID;
		}
		public void setTableDetailID(String tableDetailID) {
			TableDetailID = tableDetailID;
		}
		public String getTableID() {
			return TableID;
		}
		public void setTableID(String tableID) {
			TableID = tableID;
		}
		public int getTypeId() {
			return TypeId;
		}
		public void setTypeId(int typeId) {
			TypeId = typeId;
		}
		public String getCaption() {
			return Caption;
		}
		public void setCaption(String caption) {
			Caption = caption;
		}
		public int getDicID() {
			return DicID;
		}
		public void setDicID(int dicID) {
			DicID = dicID;
		}
		public int getIsRequired() {
			return IsRequired;
		}
		public void setIsRequired(int isRequired) {
			IsRequired = isRequired;
		}
		
		/**
		 * Prints dicBeanList by calling each DicBean's toString, so every option is listed inline.
		 */
		@Override
		public String toString() {
			return "FormDetail [uValue=" + uValue + ", TableDetailID="
					+ TableDetailID + ", TableID=" + TableID + ", TypeId="
					+ TypeId + ", Caption=" + Caption + ", DicID=" + DicID
					+ ", IsRequired=" + IsRequired + ", dicBeanList="
					+ dicBeanList+", CellDouble="+CellDouble+", PDetailID="+PDetailID+"]";
		}
		/**
		 * One dropdown option; PDicID points to a parent option and Ordered gives the display
		 * position.
		 */
		public static class DicBean{
			
			
			/**
			 * "DicID": 899,			无下拉菜单的值都是零
			  	"PDicID": 0,
				"DicName": "全部",
				"Ordered": 0
			 *
			 */
			private int DicID;//下拉ID
			private int PDicID;//父类ID
			private String DicName;//表格下拉值
			private int Ordered;//排序
			public int getDicID() {
				return DicID;
			}
			public void setDicID(int dicID) {
				DicID = dicID;
			}
			public String getDicName() {
				return DicName;
			}
			public void setDicName(String dicName) {
				DicName = dicName;
			}
			public int getOrdered() {
				return Ordered;
			}
			public void setOrdered(int ordered) {
				Ordered = ordered;
			}
			public int getPDicID() {
				return PDicID;
			}
			public void setPDicID(int pDicID) {
				PDicID = pDicID;
			}
		
			/**
			 * Prints all four option fields.
			 */
			@Override
			public String toString() {
				return "DicBean [DicID=" + DicID + ", DicName=" + DicName
						+ ", Ordered=" + Ordered+", PDicID="+PDicID+"]";
			}
		}
	}
	/**
	 * Prints the cells through their own toString, so the output nests every cell and its options.
	 */
	@Override
	public String toString() {
		return "FormDetailBean [TableID=" + TableID + ", formDetailList="
				+ formDetailList + "]";
	}
	
	
	
	

}
