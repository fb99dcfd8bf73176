/*
 * Plain holder for the signed-in user's profile and token. Every field is public; only some have
 * getters and setters, while JmUserName, UnitType, UserDuty, UserProType and UserUnit are reached
 * through the fields alone.
 */
package com.ixvivel.xmxtcommonlib.bean;

public class User {

	/**
	 * Per its sample, this is one comma-separated string rather than a list, so callers must split
	 * it themselves.
	 */
	public String FunctionModule; // "1,2,3,4,5,6,7,8",
	public String ID;
	public String JmUserName;
	public String RealName;
	/**
	 * Kept as a string although its sample is numeric, so it must be parsed before any arithmetic
	 * or comparison.
	 */
	public String RemainingDays; // "110",
	public String UnitType; // "2",
	public String UserDuty;
	public String UserProType;
	/**
	 * The only int field: it reads 0 when unset, while every String field reads null.
	 */
	public int UserType; // 1,
	public String UserUnit;
	public String ZLYSCode;
	public String userRole; // "项目部管理员"
	public String Token; // 登录凭证

	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getZLYSCode() {
		return ZLYSCode;
	}
	public void setZLYSCode(String zLYSCode) {
		ZLYSCode = zLYSCode;
	}
	public String getRemainingDays() {
		return RemainingDays;
	}
	public void setRemainingDays(String remainingDays) {
		RemainingDays = remainingDays;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getFunctionModule() {
		return FunctionModule;
	}

	public void setFunctionModule(String functionModule) {
		FunctionModule = functionModule;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

}
