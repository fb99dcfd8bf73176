package com.ixvivel.mobiletzgl.net;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.net.ServerConst;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for the drawing-management HTTP calls. Most methods only build a form map and post
 * it through one shared VolleyRequest, tagging it so the listener can tell the replies apart.
 */
public class MobileEduService {
	private static String HOST = "https://i.exchange.example/Exchange/BZT/";
	public static String Drawing_Host = ServerConst.getNewFullURL(null)+"/";
	private VolleyRequest request;
	private static MobileEduService instence;

	private MobileEduService(Context context) {
		request = VolleyRequest.getInstance(context);
	}

	/**
	 * Lazy singleton with no synchronization, so two threads can each build an instance. The first
	 * caller's context is kept for the lifetime of the process.
	 */
	public static MobileEduService getInstance(Context context) {
		if (instence == null) {
			instence = new MobileEduService(context);
		}
		return instence;
	}

	/**
	 * 获取软件列表
	 * @param pageNum
	 * @param pageCount
	 * @param callBack
	 * @param tag
	 */
	public void getApplications(int pageNum,int pageCount,final RequestCallBack callBack,String tag) {
		// Numbers go in as decimal strings, e.g. pageNum 2 becomes "2". This call goes through
		// CloudPlatformUtil rather than the Volley request.
		Map<String,String> map=new HashMap<String,String>();
		map.put("pageNum",pageNum+"");
		map.put("pageCount",pageCount+"");
		CloudPlatformUtil.exectureHttpClient("http://www.portal.example/api/bzt/getSoftwares",map,callBack,tag);
	}

	public interface RequestCallBack{
		void onSuccess(String result,String flag);

		void onFailed(String errorMsg);
	}


	/**
	 * 蓝图看图登录
	 * 
	 * @param userName
	 * @param pwd
	 * @param listener
	 * @param tag 标识符
	 */
	public void loginMethod(String userName, String pwd,
			RequestListener listener, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("password", pwd);
		params.put("role", Constants.USER_TYPE+"");
		String url = HOST+"userLogin.ashx";
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 根据用户ID获取工程
	 * 
	 * @param userId
	 * @param listener
	 * @param tag
	 */
	public void getProjectsMethod(String userId, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// The date sent here is a fixed literal and does not depend on when the call is made.
		params.put("date", "2016-03-01 10:00:00");
		String url = "http://www.portal.example/Api/BlueprintgetProject";
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 获取图纸提醒列表
	 * @param userId
	 * @param monmerId
	 * @param listener
	 * @param tag
	 */
	public void getDrawAlertListMethod(String userId,String monmerId, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("monmerId", monmerId);
		String url = HOST+"getDrawAlertList.ashx";
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 获取图纸跟变更单列表
	 * @param userId
	 * @param monmerId
	 * @param listener
	 * @param tag
	 */
	public void getDrawAlertList(String userId,String monmerId, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("monmerId", monmerId);
		// Drawing_Host is built once at class load from ServerConst and already ends in "/", so
		// the path is appended with no leading slash.
		String url = Drawing_Host+"api/tzgl/getType";
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 获取变更类型
	 * @param userId
	 * @param monmerId
	 * @param listener
	 * @param tag
	 */
	public void getChangeType(String userId,String monmerId, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("monmerId", monmerId);
		String url = Drawing_Host+"api/tzgl/getChangeType";
		request.volleyPost(url, params, listener, tag);
	}
	
	public void getDrawAlertRelation(String userId,String monmerId, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("monmerId", monmerId);
		String url = Drawing_Host+"api/tzgl/getChange";
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 获取上传下载数
	 * @param userId
	 * @param ImageOrChangeID
	 * @param listener
	 * @param tag
	 */
	public void getUploadDownloadCount(String userId,String ImageOrChangeID, RequestListener listener,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("ImageOrChangeID", ImageOrChangeID);
		String url = Drawing_Host+"api/tzgl/UploadDownloadCount";
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 下载pdf文件
	 * @param path 下载地址
	 * @param pName 文件名前缀
	 * @param pd 进度条
	 * @return 本地文件路径，下载失败时为null
	 */
	public String downLoadPdfFile(String path,String pName,ProgressDialog pd) throws Exception{
		String filePath = null;
		// The local name is the prefix plus the server file name, e.g. "p1_a.pdf". Downloads
		// sharing both parts map to the same file.
		String fileName = pName+"_"+FileUtil.getFileName(path);
		File file = new File(FileUtils.getDrawingPath(), fileName);
		// An existing file is returned as is. Downloads are written to a temporary file first and
		// only renamed to this name once complete.
		if (file.exists()) {
			filePath = file.getAbsolutePath();
		}else {
			URL url = new URL(path);
			// This log joins Drawing_Host to path, but the request itself opens path on its own.
			System.out.println("url = "+Drawing_Host+path);
			HttpURLConnection coon = (HttpURLConnection) url.openConnection();
			coon.setRequestMethod("GET");
			coon.setConnectTimeout(5000);
			coon.connect();
			// Any status other than 200 leaves filePath null. The caller gets no file and no
			// exception.
			if (coon.getResponseCode() == 200) {
				// getContentLength returns -1 when the length is unknown. The int cast also
				// truncates bodies of 2 GB or more.
				long max = coon.getContentLength();
				pd.setMax((int) max);
				InputStream is = coon.getInputStream();
				File tmpFile = new File(file.getPath()+".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int i = 0;
				int temp = 0;
				while ((temp = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, temp);
					i += temp;
					pd.setProgress(i);
					// Converts bytes to megabytes for the dialog label, e.g. 1572864 bytes shows
					// as "1.50M".
					float all = (float) ((max/1024.0)/1024.0);
					float percent = (float) ((i/1024.0)/1024.0);
					pd.setProgressNumberFormat(String.format("%.2fM/%.2fM",percent,all));
				}
				// The streams are closed only on a normal finish. An exception in the loop leaves
				// them open and keeps the partial temporary file.
				fos.close();
				bis.close();
				is.close();
				tmpFile.renameTo(file);
				if (file!=null&&file.exists()) {
					filePath = file.getAbsolutePath();
				}
			}
		}
		return filePath;
	}
}
