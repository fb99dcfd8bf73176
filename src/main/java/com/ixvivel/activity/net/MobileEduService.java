package com.ixvivel.activity.net;

import android.content.Context;

import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.xmxtcommonlib.net.ServerConst;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目名称：根据WEB服务接口向服务器请求数据service类<br>
 */
public class MobileEduService {

	/**
	 * Lazily created by getInstance and kept for the life of the process; the first Context passed
	 * in is the one the VolleyRequest is built from.
	 */
	private static MobileEduService instence;
	private VolleyRequest request;// VolleyRequest请求实例

	
	/**
	 * 
	 * 
	 * @param context 上下文对象
	 */
	private MobileEduService(Context context) {
		// 获取VolleyRequest的请求实例
		request = VolleyRequest.getInstance(context);
	}

	/**
	 * 单例
	 * 
	 * @param context
	 * @return
	 */
	public static MobileEduService getInstance(Context context) {
		// The check and the assignment are not synchronized, so two threads calling this at once
		// can each build a separate instance.
		if (instence == null) {
			instence = new MobileEduService(context);
		}
		return instence;
	}

	


	/**
	 * 用户登录<br>
	 * 
	 * @param userName 用户名称
	 * @param pwd 登录密码
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void loginMethod(String userName, String pwd, String tag,
			RequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", pwd);

		// Paths differ in case ("/API/Common" versus "/api/common") across methods; each is passed
		// to getNewFullURL exactly as written.
		String url = ServerConst.getNewFullURL("/API/Common/UserLogin");
		
		request.volleyPost(url, params, listener, tag);
	}



	/**
	 * 发送服务器验证码 <br>
	 * @param phone 手机号码
	 * @param tag
	 * @param listener
	 */
	public void sendVerifyCode(String phone, String tag,
			RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", phone);

		String url = ServerConst
				.getNewFullURL("/API/Common/GetVerifyCode");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 更换用户名称接口<br>
	 *
	 * @param userName 用户名称
	 * @param newName  新用户名字
	 * @param type 验证方式
	 * @param mcode 验证方式内容
	 * @param verifyCode 验证码
	 * @param tag  标记
	 * @param listener 监听器
	 */
	public  void ChangeUserName(String userName, String newName,String type,
			String mcode, String verifyCode, String tag,RequestListener listener){


		// Every value is sent as a form field named by the key; a null argument is put into the
		// map as a null value, not skipped.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("newName", newName);
		params.put("type", type);
		params.put("mcode", mcode);
		params.put("verifyCode", verifyCode);
		String url = ServerConst
				.getNewFullURL("/api/common/ChangeUserName");
		request.volleyPost(url, params, listener, tag);

	}

	/**
	 * 用户解绑（空实现）<br>
	 */
	public void UserUnBind() {
	}

	/**
	 * 用户解绑<br>
	 * 
	 * @param userName 用户名称
	 * @param type 验证方式
	 * @param mcode 验证方式结果
	 * @param verifyCode 验证码
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void UserUnBind(String userName, String type, String mcode, String verifyCode, String tag,RequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("type", type);
		params.put("mcode", mcode);
		params.put("verifyCode", verifyCode);
		String url = ServerConst.getNewFullURL("/api/common/UserUnBind");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 用户注册<br>
	 * 
	 * @param Pwd 注册密码
	 * @param Name 注册名称
	 * @param verifyCode 验证码
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void register(String Pwd, String Name, String verifyCode, String tag,RequestListener listener) {

		// Register uses capitalised keys "Pwd" and "Name", unlike the lower-case keys used by the
		// login methods.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Pwd", Pwd);
		params.put("Name", Name);
		params.put("verifyCode", verifyCode);

		String url = ServerConst.getNewFullURL("/API/Common/Register");
		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 忘记密码<br>
	 * 
	 * @param userName	用户名或手机
	 * @param passwrod  新密码
	 * @param code 验证码
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void resetPasswrod(String userName, String passwrod, String code,
			String tag, RequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		// The user name is sent under the key "phone" and the new password under "pwd".
		params.put("phone", userName);
		params.put("pwd", passwrod);
		params.put("code", code);
		String url = ServerConst.getNewFullURL("/API/Common/ResetPasswrod");

		request.volleyPost(url, params, listener, tag);
	}

	/**
	 * 修改密码<br>
	 * @param userName 用户名
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void alterPassword(String userName, String oldPassword,
			String newPassword, String tag, RequestListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		// This key is the lower-case "username", while every other method here uses "userName".
		params.put("username", userName);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		String url = ServerConst.getNewFullURL("/api/Common/alterPassword");
		request.volleyPost(url, params, listener, tag);
	}


	/**
	 * 获取用户的项目列表<br>
	 * 
	 * @param userId 用户id
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void getProjectsMethod(String userId,
			RequestListener listener, String tag) {
		// Unlike the other methods, this one takes the listener before the tag.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);

		String url = ServerConst.getNewFullURL("/API/Common/GetProjectList");
		request.volleyPost(url, params, listener, tag);
	}
	
	/**
	 * 上傳用戶自定義項目<br>
	 * @param projectStr 项目数据
	 * @param tag 标记
	 * @param listener 监听器
	 */
	public void uploadProject_new(String projectStr, String tag,
			RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("project", projectStr);
		String url = ServerConst.getNewFullURL("/API/Common/UploadProject");

		request.volleyPost(url, params, listener, tag);
	}


	/**
	 * 用户绑定<br>
	 */
	public  void UserBinding(String userName,String type,String mcode,
							 String tag, RequestListener listener){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("type", type);
		params.put("mcode", mcode);
		String url = ServerConst.getNewFullURL("/API/Common/UserBinding");

		request.volleyPost(url, params, listener, tag);

	}


	/**
	 * Not used by any request method here; they all take a RequestListener instead.
	 */
	public static interface RequestCallBack {
		/**
		 * 成功回调<br>
		 * 
		 * @param result
		 * @param tag
		 */
		public void onSuccess(String result, String tag);

		/**
		 * 失败回调<br>
		 * 
		 * @param result
		 */
		public void onFailed(String result);
	}
	

	
	/**
	 * Overload of loginMethod that adds type and mcode and posts to UserLoginTest rather than
	 * UserLogin.
	 */
	public void loginMethod(String userName,String pwd,String type,String mcode,String tag,RequestListener listener ){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("userPwd", pwd);
		params.put("type", type);
		params.put("mcode", mcode);
		String url = ServerConst.getNewFullURL("/API/Common/UserLoginTest");
		
		request.volleyPost(url, params, listener, tag);
	}



	/**
	 * 验证码登录，验证码放在userPwd参数中<br>
	 */
	public void loginMethodVerifyCode(String userName,String verifyCode,String type,String mcode,String tag,RequestListener listener ){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		// The verification code travels in the same "userPwd" field that the password logins use.
		params.put("userPwd", verifyCode);
		params.put("type", type);
		params.put("mcode", mcode);
		String url = ServerConst.getNewFullURL("/API/Common/UserLoginVerify");

		request.volleyPost(url, params, listener, tag);
	}
	
}
