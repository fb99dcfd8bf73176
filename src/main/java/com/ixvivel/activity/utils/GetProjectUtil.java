package com.ixvivel.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixvivel.activity.bean.ProjectsNet;
import com.ixvivel.activity.net.MobileEduService;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;

import java.util.List;

/**
 * 从网络获取项目
 *
 */
public class GetProjectUtil {
	/**
	 * Kept so that praseProject can open SharedPreferences after the request returns.
	 */
	Context context;
	private OnGetprojectSuccessListener successListener;
	private OnGetprojectFailedListener failedListener;
	public GetProjectUtil(Context context){
		this.context=context;
	}
	/**
	 * 从网络获取项目列表
	 */
	public void getProject(){
		MobileEduService.getInstance(context)
				.getProjectsMethod(Constants.USER_ID,
						new RequestCallBackBase<GsonObjModel<ProjectsNet>>() {
					@Override
					public void onSuccess(String result, String tag) {
						super.onSuccess(result, tag);
						// Both lists are parsed only when the parsed response code is 0; any
						// other code counts as a failure.
						if (code == 0) {
							// praseProject runs once per list; the success listener is held back
							// during the first call so it fires once for one request.
							OnGetprojectSuccessListener listener = successListener;
							successListener = null;
							try {
								praseProject(jsonResult.Data.ProjectInfo);
							} finally {
								successListener = listener;
							}
							praseProject(jsonResult.Data.UnitProjectList);
						} else if (failedListener != null) {
							failedListener.OnGetProjectFailed();
						}
					}

					@Override
					public void onFailed(VolleyError error) {
						super.onFailed(error);
						if (failedListener != null) {
							failedListener.OnGetProjectFailed();
						}
					}
					}, "getProjectsMethod");
	}
	/**
	 * 解析项目数据 并存到数据库
	 * @param projects
	 */
	protected void praseProject(List<Project> projects) {
		// An empty or null list still counts as success so callers waiting on the listener are
		// released.
		if(projects==null||projects.size()==0)
		{
			if (successListener != null) {
				successListener.OnGetProjectSuccess();
			}
			return;
		}
		for (int i = 0; i < projects.size(); i++) {
			Project project= projects.get(i);
			project.setUserId(Constants.USER_ID);
			project.setProjectType(1);
			project.setFromNet(1);
			project.setUploaded(1);
			
			
			// The first top-level project becomes the current project: it is written to
			// preferences, copied into Constants.PROJECT_ID and announced to observers.
			if (i == 0 && TextUtils.isEmpty(project.getParentId())) {

				String projectId = projects.get(i).getId();
				// 将项目Id保存到配置文件
				SharedPreferences preferences = context.getSharedPreferences(
						"sp_Mobile_XMXT", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// commit() writes synchronously, so the value is on disk before observers are
				// notified below.
				editor.putString("project_id", projectId).commit();
				Constants.PROJECT_ID = projectId;
				//项目id改变 发送改变通知
				AppObserverUtils.notifyDataChange(
						17, null,
						null);
			}
			
			// 无父ID的项目存到数据库
			if (TextUtils.isEmpty(project.getParentId())) {
				// Both branches make the same insert, so parent id does not change how a project
				// is stored.
				UserDBOperationXMXTCommom.getInstance().insertProject_net(
						project);
				
			} else {
				//其他项目存到数据库
				UserDBOperationXMXTCommom.getInstance().insertProject_net(
						project);
			}

		}
		if (successListener != null) {
			successListener.OnGetProjectSuccess();
		}
	
	}




	public interface OnGetprojectSuccessListener{
		public void OnGetProjectSuccess();
	}
	public void setOnSuccessListener(OnGetprojectSuccessListener listener){
		this.successListener=listener;
	}
	public interface OnGetprojectFailedListener {
		public void OnGetProjectFailed();
	}
	public void setOnFailedListener(OnGetprojectFailedListener listener){
		this.failedListener=listener;
	}
}
