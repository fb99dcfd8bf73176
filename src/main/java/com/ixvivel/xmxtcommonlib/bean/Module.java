/*
 * Builds the lists of module entries for the app's screens and marks which of them the user may
 * open. initAllPermissionModeNum fills the shared Constants.ALL_MODULE_NUMS from the saved
 * "model_id" preference. The quality, safety and full-list builders create fresh Module lists and
 * pass them through setListData, which reads that shared list and Constants.USER_ID, marks
 * permitted modules, moves them to the front and refills a quick-search list held in Constants.
 * Calling initAllPermissionModeNum first makes those builders reflect the saved preference;
 * otherwise they use whatever the shared list already holds. initHomeModules skips this filtering,
 * and its seven entries are always permitted.
 */
package com.ixvivel.xmxtcommonlib.bean;

import android.text.TextUtils;

import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One menu entry. moduleNum is the key matched against ALL_MODULE_NUMS, activityAction holds a
 * fully qualified activity class name, and moduleLogo is a drawable resource id.
 */
public class Module {
	public int moduleNum;
	public String activityAction;
	public int moduleLogo;
	public String moduleName;
	/**
	 * Every builder sets this explicitly, and only setListData turns it to true for the quality,
	 * safety and full lists.
	 */
	public boolean permission=false;
	
	@Override
	public String toString() {
		// permission is not included in this text.
		return "Module [moduleNum=" + moduleNum + ", activityAction=" + activityAction + ", moduleLogo=" + moduleLogo
				+ ", moduleName=" + moduleName + "]";
	}

	/**
	 * Rebuilds the shared permission list in place, so earlier contents are dropped before any
	 * numbers are added.
	 */
	public static void initAllPermissionModeNum() {
		Constants.ALL_MODULE_NUMS.clear();
		// A missing key yields the empty default, which selects the open-all branch below.
		String model_id = PreferenceUtil.getString("model_id", "");
		if (TextUtils.isEmpty(model_id)) {
			// 未保存模块权限时默认开放全部模块
			Constants.ALL_MODULE_NUMS.add(1);
			Constants.ALL_MODULE_NUMS.add(2);
			Constants.ALL_MODULE_NUMS.add(3);
			Constants.ALL_MODULE_NUMS.add(4);
			Constants.ALL_MODULE_NUMS.add(5);
			Constants.ALL_MODULE_NUMS.add(6);
			Constants.ALL_MODULE_NUMS.add(7);
			Constants.ALL_MODULE_NUMS.add(8);
			Constants.ALL_MODULE_NUMS.add(9);
			Constants.ALL_MODULE_NUMS.add(10);
			Constants.ALL_MODULE_NUMS.add(11);
		} else {
			// split drops trailing empty strings, so "3,6," yields ["3","6"] and adds 3 and 6.
			String[] model_ids = model_id.split(",");
			for (int i = 0; i < model_ids.length; i++) {
				// Integer.parseInt does not trim, so " 6" or an empty token as in "3,,6" throws
				// NumberFormatException and leaves the list partly filled.
				Constants.ALL_MODULE_NUMS.add(Integer.parseInt(model_ids[i]));
			}
		}
	}

	/**
	 * Returns a new list of seven entries numbered 101 to 107 in fixed order, all with permission
	 * already true and no quick-search list touched.
	 */
	public static List<Module> initHomeModules(){
		List<Module> homeModuleList = new ArrayList<>();
		Module module = null;
		
		module = new Module();
		module.moduleNum = 101;
		// Entries 101 and 102 share this activity name and differ only in number, logo and name.
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.QualitySafetyMagActivity";
		module.moduleLogo = R.drawable.home_quality_mag;
		module.moduleName = "质量管理";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 102;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.QualitySafetyMagActivity";
		module.moduleLogo = R.drawable.home_safety_mag;
		module.moduleName = "安全管理";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 103;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.EnvironmentMonitorActivity";
		module.moduleLogo = R.drawable.home_environment_monitor;
		module.moduleName = "环境监测";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 104;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.EnergySaveMagActivity";
		module.moduleLogo = R.drawable.home_energy_save_mag;
		module.moduleName = "节能管理";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 105;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.HoistingMachineryActivity";
		module.moduleLogo = R.drawable.home_hoisting_machinery;
		module.moduleName = "起重机械";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 106;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.AccessControlActivity";
		module.moduleLogo = R.drawable.home_access_control;
		module.moduleName = "门禁管理";
		module.permission = true;
		homeModuleList.add(module);
		
		module = new Module();
		module.moduleNum = 107;
		module.activityAction = "com.ixvivel.mobile_xmxt.activity.homemodule.VideoMonitorActivity";
		module.moduleLogo = R.drawable.home_video_monitor;
		module.moduleName = "视频监控";
		module.permission = true;
		homeModuleList.add(module);
		
		return homeModuleList;
	}
	
	/**
	 * Holds modules 1 to 5 and 7 to 10. Modules 6 and 11 belong to initSafetyModules, so the
	 * quick-search list built here can never contain 6.
	 */
	public static List<Module> initQualityModules(){
		List<Module> qualityList = new ArrayList<Module>();
		Module module = null;
		
		module = new Module();
		module.moduleNum = 1;
		module.activityAction = "com.ixvivel.mobiletzgl.activity.TzglActivity";
		module.moduleLogo = R.drawable.home_module_tzgl;
		module.moduleName = "图纸管理";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 2;
		module.activityAction = "com.ixvivel.mobilewzys.activity.GoodsYsActivity";
		module.moduleLogo = R.drawable.home_module_wzys;
		module.moduleName = "物资验收";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 3;
		module.activityAction = "com.ixvivel.mobilejzqy.activity.HzDetailActivity";
		module.moduleLogo = R.drawable.home_module_jzqy;
		module.moduleName = "见证取样";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 4;
		module.activityAction = "com.ixvivel.zlys.activity.CheckRecordActivity_New";
		module.moduleLogo = R.drawable.home_module_zlys;
		module.moduleName = "质量验收";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 5;
		module.activityAction = "com.ixvivel.mobilejlpz.SideListActivity";
		module.moduleLogo = R.drawable.home_module_jlpz;
		module.moduleName = "监理旁站";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 7;
		module.activityAction = "com.ixvivel.mobilesgjl.activity.ConstructionRecordActivity";
		module.moduleLogo = R.drawable.home_module_sgjl;
		module.moduleName = "施工记录";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 8;
		module.activityAction = "com.ixvivel.mobilexcsy.activity.TestRecordActivity";
		module.moduleLogo = R.drawable.home_module_xcsy;
		module.moduleName = "现场试验";
		module.permission = false;
		qualityList.add(module);
		
		module = new Module();
		module.moduleNum = 9;
		module.activityAction = "com.ixvivel.cloudzljc.activity.ZLJCMainActivity";
		module.moduleLogo = R.drawable.home_module_zljc;
		module.moduleName = "质量检查";
		module.permission = false;
		qualityList.add(module);
		// 分户验收
		module = new Module();
		module.moduleNum = 10;
		module.activityAction = "com.ixvivel.mobilefhys.activity.FhysRecordActivity";
		module.moduleLogo = R.drawable.home_module_fhys;
		module.moduleName = "分户验收";
		module.permission = false;
		qualityList.add(module);
		//设置数据加入列表
		return setListData(qualityList,Constants.QUICK_SEARCH_LIST_QUALITY);
	}
	
	/**
	 * Holds only modules 6 and 11. Of the quick-search numbers, only 6 can reach
	 * QUICK_SEARCH_LIST_SAFETY.
	 */
	public static List<Module> initSafetyModules(){
		List<Module> safetyList = new ArrayList<Module>();
		Module module = null;
		 
		//安全检查
		module = new Module();
		module.moduleNum = 6;
		module.activityAction = "com.ixvivel.cloudaqjc.activity.AqjcMainNewActivity";
		module.moduleLogo = R.drawable.home_module_aqjc;
		module.moduleName = "安全检查";
		module.permission = false;
		safetyList.add(module);
		//安全验收
		module = new Module();
		module.moduleNum = 11;
		module.activityAction = "com.ixvivel.cloudaqjc.activity.XmxtAcceptanceRecordActivity";
		module.moduleLogo = R.drawable.home_module_aqys;
		module.moduleName = "安全验收";
		module.permission = false;
		safetyList.add(module);
		//设置数据加入列表
		return setListData(safetyList,Constants.QUICK_SEARCH_LIST_SAFETY);
	}
	
	/**
	 * Holds all eleven numbered modules in ascending order and fills the combined quick-search
	 * list.
	 */
	public static List<Module> initModule(){
		List<Module> list = new ArrayList<Module>();
		Module module = null;
		
		module = new Module();
		module.moduleNum = 1;
		module.activityAction = "com.ixvivel.mobiletzgl.activity.TzglActivity";
		module.moduleLogo = R.drawable.home_module_tzgl;
		module.moduleName = "图纸管理";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 2;
		module.activityAction = "com.ixvivel.mobilewzys.activity.GoodsYsActivity";
		module.moduleLogo = R.drawable.home_module_wzys;
		module.moduleName = "物资验收";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 3;
		module.activityAction = "com.ixvivel.mobilejzqy.activity.HzDetailActivity";
		module.moduleLogo = R.drawable.home_module_jzqy;
		module.moduleName = "见证取样";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 4;
		module.activityAction = "com.ixvivel.zlys.activity.CheckRecordActivity_New";
		module.moduleLogo = R.drawable.home_module_zlys;
		module.moduleName = "质量验收";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 5;
		module.activityAction = "com.ixvivel.mobilejlpz.SideListActivity";
		module.moduleLogo = R.drawable.home_module_jlpz;
		module.moduleName = "监理旁站";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 6;
		module.activityAction = "com.ixvivel.cloudaqjc.activity.AqjcMainNewActivity";
		module.moduleLogo = R.drawable.home_module_aqjc;
		module.moduleName = "安全检查";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 7;
		module.activityAction = "com.ixvivel.mobilesgjl.activity.ConstructionRecordActivity";
		module.moduleLogo = R.drawable.home_module_sgjl;
		module.moduleName = "施工记录";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 8;
		module.activityAction = "com.ixvivel.mobilexcsy.activity.TestRecordActivity";
		module.moduleLogo = R.drawable.home_module_xcsy;
		module.moduleName = "现场试验";
		module.permission = false;
		list.add(module);
		
		module = new Module();
		module.moduleNum = 9;
		module.activityAction = "com.ixvivel.cloudzljc.activity.ZLJCMainActivity";
		module.moduleLogo = R.drawable.home_module_zljc;
		module.moduleName = "质量检查";
		module.permission = false;
		list.add(module);
		
		
		//分户验收
		module = new Module();
		module.moduleNum = 10;
		module.activityAction = "com.ixvivel.mobilefhys.activity.FhysRecordActivity";
		module.moduleLogo = R.drawable.home_module_fhys;
		module.moduleName = "分户验收";
		module.permission = false;
		list.add(module);
		
		//安全验收
		module = new Module();
		module.moduleNum = 11;
		module.activityAction = "com.ixvivel.cloudaqjc.activity.XmxtAcceptanceRecordActivity";
		module.moduleLogo = R.drawable.home_module_aqys;
		module.moduleName = "安全验收";
		module.permission = false;
		list.add(module);
		//设置数据
		return setListData(list,Constants.QUICK_SEARCH_LIST_ALL);
	}
	
	/**
	 * Mutates and returns the same moduleList instance, and clears or refills quickSearchList as a
	 * side effect. Entries whose number is absent from ALL_MODULE_NUMS keep permission false and
	 * their relative order.
	 */
	private static List<Module> setListData(List<Module> moduleList,List<Module> quickSearchList) {
		// With no logged-in user, nothing is granted or reordered, and the quick-search list
		// always ends up empty.
		if (TextUtils.isEmpty(Constants.USER_ID)) {
			if(Constants.ALL_MODULE_NUMS!=null && Constants.ALL_MODULE_NUMS.size()>0){
				for (Module module : moduleList) {
					module.permission = false;
				}
			}
			quickSearchList.clear();
		} else {
			if (Constants.ALL_MODULE_NUMS != null && Constants.ALL_MODULE_NUMS.size() > 0) {
				// Reverses the shared list in place, so the change persists for the next caller.
				// Moving each match to index 0 in reversed order restores the pre-reversal order
				// at the front: [3,1] becomes [1,3], 1 goes to the front, then 3 goes in front of
				// it, giving 3,1,… in the list.
				Collections.reverse(Constants.ALL_MODULE_NUMS);
				for (Integer integer : Constants.ALL_MODULE_NUMS) {
					for (Module module : moduleList) {
						// The Integer is unboxed here, so values compare numerically. Numbers with
						// no matching module, such as 1 in the safety list, change nothing.
						if (integer == module.moduleNum) {
							module.permission = true;
							// 有权限的模块放在前面(移除了这个有权限的模块，在加入有权限的模块在前面)
							moduleList.remove(module);
							moduleList.add(0, module);
							// Leaving the inner loop right after remove/add keeps its iterator
							// from advancing over the changed list, which would throw
							// ConcurrentModificationException.
							break;
						}
					}
				}
			}
			//下面是设置快速查询的列表
			int[] temp = new int[] { 3, 4, 6, 7, 8 };
			// Only permitted modules numbered 3, 4, 6, 7 or 8 go into quick search, in the
			// reordered list's order. With all eleven granted, initModule gives 3, 4, 6, 7, 8, and
			// if ALL_MODULE_NUMS is empty the list is cleared and stays empty.
			if (moduleList != null && moduleList.size() > 0) {
				quickSearchList.clear();
				for (Module module : moduleList) {
					for (int k = 0; k < temp.length; k++) {
						if (module.permission && module.moduleNum == temp[k]) {
							quickSearchList.add(module);
						}
					}
				}
			}
		}
		//返回值
		return moduleList;
	}

	
}
