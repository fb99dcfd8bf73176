/*
 * Container whose softwares list holds APPlocationInfo entries, each made of text fields that
 * start as empty strings rather than null.
 */
package com.ixvivel.mobiletzgl.bean;

import java.util.ArrayList;

public class MyAPPlocationInfos {
	public ArrayList<APPlocationInfo> softwares;

	/**
	 * A non-static inner class, so every instance is bound to an enclosing MyAPPlocationInfos and
	 * must be created as outer.new APPlocationInfo().
	 */
	public class APPlocationInfo {
		public String id = "";
		public String iconUrl = "";
		public String name = "";
		public String description = "";
		public String downUrl = "";
		public String detailUrl = "";

		@Override
		public String toString() {
			return "APPlocationInfo [id=" + id + ", iconUrl=" + iconUrl
					+ ", name=" + name + ", description=" + description
					+ ", downUrl=" + downUrl + ", detailUrl=" + detailUrl + "]";
		}
	}
}
