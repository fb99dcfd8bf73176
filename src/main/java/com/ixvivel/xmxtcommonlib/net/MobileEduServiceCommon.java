/*
 * Sends requests to the application server. One lazily created instance wraps a shared
 * VolleyRequest. Each public method fills a string-to-string parameter map and turns an endpoint
 * path into an absolute address through ServerConst.getNewFullURL, using whichever host is
 * configured there. It then passes map, listener and tag to volleyPost. Results reach the caller
 * only through the RequestListener it supplies. The tag travels with the request, and in some
 * upload methods it also chooses the endpoint. No method keeps state between calls apart from the
 * shared request object.
 */
package com.ixvivel.xmxtcommonlib.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.BaseParams;

import java.util.HashMap;
import java.util.Map;

public class MobileEduServiceCommon {

	/**
	 * Obtained once in the constructor from the Context given on the first getInstance call, then
	 * reused by every method.
	 */
	private VolleyRequest request;

	private static MobileEduServiceCommon instence;

	private MobileEduServiceCommon(Context context) {
		request = VolleyRequest.getInstance(context);
	}

	/**
	 * Not synchronized: the first Context passed creates the instance, and Context arguments on
	 * later calls are ignored.
	 */
	public static MobileEduServiceCommon getInstance(Context context) {
		if (instence == null) {
			instence = new MobileEduServiceCommon(context);
		}
		return instence;
	}

	/**
	 * 绑定加密锁
	 * 
	 * @param userID
	 * @param code
	 * @param tag
	 * @param listener
	 */

	public void EncryptionLock(String userID, String code, String tag, RequestListener listener) {
		// Posts the user ID and lock code as form fields UserID and Code to the bind endpoint; the
		// server's reply arrives only through listener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", userID);
		params.put("Code", code);

		String url = ServerConst.getNewFullURL("/api/COMMON/BindZLRJ");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 获取加密锁号码
	 * 
	 * @param userID
	 * @param code
	 * @param tag
	 * @param listener
	 */

	public void getEncryPtionNum(String userID, String code, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", userID);
		params.put("Code", "");

		String url = ServerConst.getNewFullURL("/api/COMMON/GetZLRJ");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 删除加密锁号码
	 * 
	 * @param userID
	 * @param code
	 * @param tag
	 * @param listener
	 */

	public void delEncryPtionNum(String userID, String code, String tag, RequestListener listener) {
		// Same two fields as the bind call, sent to the delete endpoint.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", userID);
		params.put("Code", code);

		String url = ServerConst.getNewFullURL("/api/COMMON/BindZLRJDel");
		request.volleyPost(url, params, listener, tag);
	}

	/*****
	 * 安全检查
	 *****/

	/**
	 * 通用表单上传
	 * 
	 * @param listener
	 * @param tag
	 */
	public void uploadCommonFormRecordData(String uTableId, String tableId, String tableName, String projectId, String singleId,
			String userId, String dataDetail, String createTime, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ID", uTableId);
		params.put("TableID", tableId);
		params.put("TableName", tableName);
		params.put("ProjectID", projectId);
		params.put("SingleID", singleId);
		params.put("UserID", userId);
		params.put("DataDetail", dataDetail);
		// TextUtils.isEmpty is true for both null and "", so a missing time is always sent as an
		// empty string rather than null.
		params.put("CreateTime", TextUtils.isEmpty(createTime) ? "" : createTime);
		String url = "";
		// tag must be non-null because equals is called on it. Exactly "upload_xcsy" selects the
		// SY path and any other tag selects SG. The path has no leading slash, so getNewFullURL
		// inserts one, e.g. "api/SY/gd" becomes host + "/api/SY/gd".
		if (tag.equals("upload_xcsy")) {
			url = ServerConst.getNewFullURL("api/SY/gd");
		} else {
			url = ServerConst.getNewFullURL("api/SG/gd");
		}
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 通用表单上传列表
	 * 
	 * @param formJsonArraryString
	 *            表单记录
	 * @param listener
	 * @param tag
	 */
	public void uploadCommonFormRecordListData(String formJsonArraryString, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "";
		params.put("data", formJsonArraryString);
		// Only the tags "upload_xcsy" (SY list) and "upload_sgjl" (SG list) set an endpoint; tag
		// must be non-null.
		if (tag.equals("upload_xcsy")) {
			url = ServerConst.getNewFullURL("api/SY/GDList");
		} else if (tag.equals("upload_sgjl")) {
			url = ServerConst.getNewFullURL("api/SG/GDList");
		}
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 通用表单
	 * 
	 * @param listener
	 */
	public void uploadGdPhotoData(String sgjlId, String path, String extension, String takeTime, String recordId, int type, String tag,
			RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ID", sgjlId);
		params.put("path", path);
		params.put("extension", extension);
		params.put("takeTime", takeTime);
		params.put("checkID", recordId);
		String url = "";
		// type 0 picks the sy photo endpoint and every other value picks sg. Note that recordId is
		// sent under the key checkID, and sgjlId under ID.
		if (type == 0) {
			url = ServerConst.getNewFullURL("/API/sy/UploadPhoto");
		} else {
			url = ServerConst.getNewFullURL("/API/sg/UploadPhoto");
		}

		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 获取评分分类
	 * 
	 * @param userId
	 * @param tag
	 * @param listener
	 */
	public void getScoreSummaryData(String userId, String Year, String ProJectId, String Type, String tag, RequestListener listener) {
		// Argument names differ from form keys: ProJectId is sent as PrjID and userId as userID.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("PrjID", ProJectId);
		params.put("Year", Year);
		params.put("Type", Type);
		String url = ServerConst.getNewFullURL("/api/AQJC/GetResultList");
		request.volleyPost(url, params, listener, tag);
	}

	/********************* 实测通信 *****************************/
	/**
	 * 获取评分分类
	 */
	public void getScoreSummaryData_ZLJC(String userId, String Year, String ProJectId, String Type, String tag, RequestListener listener) {
		// Sends the same four fields as getScoreSummaryData; only the AQJC versus ZLJC path
		// segment differs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("PrjID", ProJectId);
		params.put("Year", Year);
		params.put("Type", Type);
		String url = ServerConst.getNewFullURL("/api/ZLJC/GetResultList");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 获取系统后台用户类型
	 * 
	 * @param userId
	 * @param tag
	 * @param listener
	 */
	public void getUserTypeForJw(String userId, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		String url = ServerConst.getNewFullURL("/api/common/GetUserInfo");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 安全标准化检查评分记录接口（手机端）
	 * 
	 * @param tag
	 * @param listener
	 */
	public void UploadAQBZHRecord(String RecordID, String ID, String SumScore, String Score, String Describe, String CreateUser, String CreateTime,
			String SourceType, String Items, String tag, RequestListener listener) {
		// Every argument is put into the map as given, with no empty or null substitution, unlike
		// CreateTime in uploadCommonFormRecordData.
		Map<String, String> params = new HashMap<String, String>();
		params.put("RecordID", RecordID);
		params.put("ID", ID);
		params.put("SumScore", SumScore);
		params.put("Score", Score);
		params.put("Describe", Describe);
		params.put("CreateUser", CreateUser);
		params.put("CreateTime", CreateTime);
		params.put("SourceType", SourceType);
		params.put("Items", Items);
		String url = ServerConst.getNewFullURL("/api/AQJC/UploadAQBZHRecord");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 获取负责人
	 * 
	 * @param keyWords
	 * @param tag
	 * @param listener
	 */
	public void getGetPrjPersonList(String keyWords, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The project ID comes from the static Constants.PROJECT_ID, not from an argument, so it
		// must be set before this call.
		params.put("ID", Constants.PROJECT_ID);
		params.put("keywords", keyWords);
		String url = ServerConst.getNewFullURL("/api/common/GetPrjPersonList");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 获取文档列表
	 * 
	 * @param listener
	 */
	public void getDocumentList(String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Like getGetPrjPersonList, this reads the current project from Constants.PROJECT_ID.
		params.put("ID", Constants.PROJECT_ID);
		String url = ServerConst.getNewFullURL("/api/common/GetDocList");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 业主履职上传签名图片
	 * 
	 * @param ID
	 *            照片id
	 * @param RecordID
	 *            检查表ID或内业资料（请留空）
	 * @param RecordType
	 *            上传类型 0安全1质量2内业资料（采购）
	 * @param SignPoint
	 *            签名点id
	 * @param UserID
	 *            用户ID
	 * @param UserName
	 *            用户名
	 * @param SignData
	 *            签名数据
	 * @param SignType
	 *            签名类型 0检查后签名（接口中签名图片路径没有参建单位） 1检查前签名（接口中签名图片路径有参建单位参数）
	 * @param CreateTime
	 *            签名时间
	 * @param tag
	 * @param listener
	 */
	public void uploadSignPhoto(String ID, String RecordID, int RecordType, String SignPoint, String UserID, String UserName, String SignData,
			int SignType, String CreateTime, String tag, RequestListener listener) {
		// This method alone starts from BaseParams.getBaseParameter() instead of an empty map, so
		// the base fields go with the request. Any key set below replaces a same-named base key.
		Map<String, String> params = BaseParams.getBaseParameter();
		params.put("ID", ID);
		params.put("RecordID", RecordID);
		// Concatenating with "" turns the ints into decimal text, e.g. RecordType 1 becomes "1"
		// and SignType 0 becomes "0".
		params.put("RecordType", RecordType + "");
		params.put("SignPoint", SignPoint + "");
		params.put("SignData", SignData);
		params.put("UserID", UserID);
		params.put("UserName", UserName);
		params.put("SignType", SignType + "");
		params.put("CreateTime", CreateTime);
		String url = ServerConst.getNewFullURL("/API/sys/UploadSignPhoto");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * Callback contract: onSuccess gets the returned data plus a type string, and onFailed gets an
	 * error message.
	 */
	public interface RequestCallBack {
		public void onSuccess(String returnData, String type);

		public void onFailed(String error);
	}

	/**
	 * 意见反馈
	 * 
	 * @param userId
	 *            用户id
	 * @param reviews
	 *            建议信息
	 * @param kind
	 *            客户端类型 1-云质量；2-云安全
	 * @param pics
	 *            图片信息路径（多张以;分割）
	 * @param tag
	 * @param listener
	 */
	public void UploadCollectReviews(String userId, String reviews, String kind, String pics, String tag, RequestListener listener) {
		// pics is sent as one string; the method does not split or check it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", userId);
		params.put("Reviews", reviews);
		params.put("Kind", kind);
		params.put("Pics", pics);
		String url = ServerConst.getNewFullURL("api/sys/CollectReviews");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 删除单位工程
	 * 
	 * @param proID
	 *            单位工程ID
	 * @param requestListener
	 *            回调接口
	 * @param tag
	 *            请求标志
	 */
	public void uploadDelProject(String proID, RequestListener requestListener, String tag) {
		// Here the listener comes before the tag, the reverse of most methods in this class;
		// uploadEditProject uses the same order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ID", proID);
		String url = ServerConst.getNewFullURL("/API/common/DelProject");
		request.volleyPost(url, params, requestListener, tag);
	}

	/**
	 * 修改单位工程
	 * 
	 * @param userID
	 *            用户ID
	 * @param proID
	 *            工程ID
	 * @param type
	 *            工程类型（市政：Sz,房建：Fj）
	 * @param province
	 *            省份
	 * @param proName
	 *            工程名
	 * @param dtID
	 *            单体工程ID
	 * @param dtName
	 *            单体名称
	 * @param kind
	 *            工程类别（电力：Dl,公路：Gl）
	 * @param requestListener
	 *            回调接口
	 * @param tag
	 *            请求标志
	 */
	public void uploadEditProject(String userID, String proID, String type, String province, String proName, String dtID, String dtName,
			String kind, RequestListener requestListener, String tag) {
		// proName is sent under Name and dtName under DTname.
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", userID);
		params.put("ID", proID);
		params.put("Type", type);
		params.put("Province", province);
		params.put("Name", proName);
		params.put("DTID", dtID);
		params.put("DTname", dtName);
		params.put("Kind", kind);
		String url = ServerConst.getNewFullURL("/API/common/EditProject");
		request.volleyPost(url, params, requestListener, tag);
	}

	/*********
	 * 押证监反馈
	 ********************/

	/**
	 * 押证监反馈提交
	 * 
	 * @param orderInfo
	 *            反馈信息（listMsg）
	 * @param tag
	 * @param listener
	 */

	public void pushFeedBackInfo(String orderInfo, String tag, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("listMsg", orderInfo);
		String url = ServerConst.getNewFullURL("/api/SYS/UploadCorrective").toString().trim();
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 押证监反馈上传图片
	 * @param listener
	 */
	public void pushFeedBackPhotos(String ID,String CheckID,String PhotoData,String tag,RequestListener listener) {
		// Goes to the SYS photo endpoint, separate from the sy and sg endpoints used by
		// uploadGdPhotoData.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ID", ID);
		params.put("CheckID", CheckID);
		params.put("PhotoData", PhotoData);
		String url = ServerConst.getNewFullURL("/API/SYS/UploadPhoto");
		request.volleyPost(url, params, listener, tag);
	}
}
