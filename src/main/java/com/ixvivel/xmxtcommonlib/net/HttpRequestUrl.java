/*
 * Holds fixed address strings for one application server: a base URL, a service page address built
 * from it that ends in an open "partype=" query parameter, and one share link and one icon image
 * address per app. Nothing here is computed after class load, and callers read or append to the
 * constants directly.
 */
package com.ixvivel.xmxtcommonlib.net;

public class HttpRequestUrl {
	public final static String URL = "http://app-server.example:11082";

	/**
	 * Built by concatenation when the class loads; callers must append the partype value
	 * themselves.
	 */
	public final static String SERVICEURL = URL + "/appview/fwxyshow.aspx?partype=";

	/**
	 * 分享链接地址
	 */
	public final static String APP_SHARE_URL_AQYS = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobileaqys"; // 安全验收
	public final static String APP_SHARE_URL_AQJC = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.cloudaqjc"; // 安全检查
	/**
	 * Unlike the other share links, this one is a page on the same server as URL, written out in
	 * full instead of derived from URL.
	 */
	public final static String APP_SHARE_URL_ZLYS = "http://app-server.example:11082/appview/share.html"; // 实测
	public final static String APP_SHARE_URL_ZLJC = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobilecloudzljc"; // 实测
	public final static String APP_SHARE_URL_XMXT = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobile_xmxt";  // 项目小通
	public final static String APP_SHARE_URL_TZGL = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl";
	/**
	 * 图标
	 */
	public final static String APP_ICON_URL_AQYS = "http://app-server.example:11082/Images/logo/aqys.png"; // 安全验收
	/**
	 * Each icon address repeats the host and port literally, so changing URL does not move these.
	 */
	public final static String APP_ICON_URL_AQJC = "http://app-server.example:11082/Images/logo/aqjc.png"; // 安全检查
	public final static String APP_ICON_URL_ZLYS = "http://app-server.example:11082/Images/logo/zlys.png"; // 实测
	public final static String APP_ICON_URL_ZLJC = "http://app-server.example:11082/Images/logo/zljc.png"; // 实测
	public final static String APP_ICON_URL_XMXT = "http://app-server.example:11082/Images/logo/xmxt.png"; // 项目小通
	public final static String APP_ICON_URL_TZGL = "http://app-server.example:11082/Images/logo/tzgl.png";
}
