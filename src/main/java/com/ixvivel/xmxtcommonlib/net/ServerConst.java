/*
 * Central store of server addresses. The mutable static serverVerEnum picks a release or a local
 * host, and the resolver methods read it on every call. Path constants are relative and are made
 * absolute through getNewFullURL, which prefixes the chosen port-11083 host unless the value
 * already begins with "http". getBackstageURL instead returns the port-11082 base with a trailing
 * slash. Because mUnifiedHost is static and rewritten on each resolution, changing serverVerEnum
 * takes effect on the next call.
 */
package com.ixvivel.xmxtcommonlib.net;

import com.ixvivel.xmxtcommonlib.utils.ServerVerEnum;

/**
 * 服务器连接常量
 */
public final class ServerConst {

	/**
	 * Read on every URL resolution, so assigning another value redirects all later requests.
	 */
	public static ServerVerEnum serverVerEnum = ServerVerEnum.XmxtReleaseNewHost;

	/**正式环境后台*/
	private static final String BackstageReleaseURL = "http://app-server.example:11082/";
	/**本地环境后台*/
	private static final String BackstageLocalURL = "http://192.168.2.7:11082/";
	/** 用户登录 **/
	public static final String URL_LOGIN = "/API/Common/UserLogin";
	public static final String UPLOAD_PHOTO = "/API/sg/UploadPhoto";
	public static final String UPLOAD_SGJL = "/API/sg/SaveZB";
	public static final String UPLOAD_PHOTO_SY = "/API/sy/UploadPhoto";
	/** 获取检查计划 **/
	public static final String GetCheckPlan = "API/FH/GetCheckPlan";
	
	public static final String	GETBUILDINGS="/API/FH/GetBuildingInfo";

	public static final String MeteralProvider = "/API/WZ/GetMaterialUser";

	public static final String InterviewInfoJZ = "/API/WZ/getInterviewInfo";

	public static final String InterviewInfoQy = "/API/WZ/getInterviewInfo";

	public static final String SendStaffInfo = "/API/WZ/getSendStaffInfo";

	/**
	 * Already absolute, so getNewFullURL returns it unchanged.
	 */
	public static final String GetChapterContent = "http://standards-service.example/api/getChapterContent";

	/**********************************项目管理系统动态同步***************************/

	public static final String SyncProjects =  "/API/Common/GetProjectList";	// 获取用户项目信息
	public static final String SyncProjects_XMXT =  "/API/Common/GetProjectList_ZH";	// 获取用户项目信息(项目小通)
	public static final String AlterPassword =  "/api/Common/alterPassword";	// 修改密码
	
	/**********************************项目管理系统动态同步***************************/

	private static final String Model_JZ = "/API/Common/";

	/** 本地Url **/
	private static final String mLocalNewHost = "http://192.168.2.7:11083";
	/** 正式Url **/
	private static final String mReleaseNewHost = "http://app-server.example:11083";
	/**
	 * Assigned on each call to getNewFullURL or getFullURL. It stays null until the first such
	 * call, and keeps its last host if serverVerEnum matches neither branch.
	 */
	private static String mUnifiedHost;
	
	public static final String GetUPDATE = "/api/SYS/Update";

	/**
	 * 根据服务器版本确定出后台请求地址
	 * @return String
	 */
	public static String getBackstageURL() {
		// Returns "" when serverVerEnum is neither the release nor the local value.
		String backStageUrl = "";
		if (serverVerEnum == ServerVerEnum.XmxtReleaseNewHost) {
			backStageUrl = BackstageReleaseURL;
		}
		if (serverVerEnum == ServerVerEnum.XmxtLocalNewHost) {
			backStageUrl = BackstageLocalURL;
		}
		return backStageUrl;
	}
	public static String getNewFullURL(String URL) {
		if (serverVerEnum == ServerVerEnum.XmxtReleaseNewHost) {
			mUnifiedHost = mReleaseNewHost;
		}
		if (serverVerEnum == ServerVerEnum.XmxtLocalNewHost) {
			mUnifiedHost = mLocalNewHost;
		}
		
		if (URL == null) {
			URL = mUnifiedHost;
		} else {
			if (!URL.toLowerCase().startsWith("http")) {

				if (URL.startsWith("/")) {
					URL = mUnifiedHost + URL;
				} else { 
					URL = mUnifiedHost + "/" + URL;
				}
				 
			}

		}
		return URL;
	}
	/**
	 * 获取完整的URL路径
	 * @param URL
	 * @return
	 */
	public static String getFullURL(String URL) {
		if (serverVerEnum == ServerVerEnum.XmxtReleaseNewHost) {
			mUnifiedHost = mReleaseNewHost;
		}
		if (serverVerEnum == ServerVerEnum.XmxtLocalNewHost) {
			mUnifiedHost = mLocalNewHost;
		}
		if (URL == null) {
			URL = mUnifiedHost;
		} else {
			if (!URL.toLowerCase().startsWith("http")) {

				if (URL.startsWith("/")) {
					URL = mUnifiedHost + URL;
				} else {
					URL = mUnifiedHost + "/" + URL;
				}

			}

		}
		return URL;
	}
}
