/*
 * Carries a list of departments and a list of users for choosing push recipients. All data sits in
 * public fields with no accessors, and toString prints both lists.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.ArrayList;
import java.util.List;

public class PushMan {
	/**
	 * Both lists start empty rather than null. Since the fields are public, a caller can still
	 * replace either one, even with null.
	 */
	public List<Department> DepList = new ArrayList<>();
	public List<Man> UserList = new ArrayList<>();
	@Override
	public String toString() {
		return "PushMan [DepList=" + DepList + ", UserList=" + UserList + "]";
	}
	public static class Department{
		public String Type;
		public String ProjectID;
		public String DepName;
		public String DepID;
		public String PID;
		@Override
		public String toString() {
			return "Department [DepID=" + DepID + ", DepName=" + DepName + ", ProjectID=" + ProjectID + ", Type=" + Type
					+ ", PID=" + PID + "]";
		}
	}
	public static class Man {
		public String UserID;
		public String UserName;
		public String DepID;
		/**
		 * A primitive boolean cannot be null, so an unset value reads as false.
		 */
		public boolean isChecked;//自建 是否选中，若不包含这个字段，则 默认为false
		@Override
		public String toString() {
			return "Man [UserID=" + UserID + ", UserName=" + UserName + ", DepID=" + DepID + ", isChecked=" + isChecked
					+ "]";
		}
	}
}
