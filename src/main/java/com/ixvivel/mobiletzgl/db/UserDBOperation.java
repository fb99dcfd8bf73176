/*
 * Stores and queries projects, drawing groups, drawings and drawing link rows in a local SQLite
 * database. Callers get one shared instance from getInstance, and each method first calls openDB,
 * which opens the connection lazily through the helper picked by TzglApplication.mVerEnum. Most
 * public methods lock on the shared CSYNSIGN monitor so their reads and writes run one at a time.
 * Project queries are scoped by Constants.USER_ID and Constants.IS_PERSONAL, and project deletes
 * only set is_delete = 1, while drawing deletes remove rows. Group counters are rebuilt by
 * counting drawings of type 0 and type 1 and then summing the children into their parent.
 */
package com.ixvivel.mobiletzgl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.bean.DrawingClassify;
import com.ixvivel.mobiletzgl.bean.Mid;
import com.ixvivel.mobiletzgl.bean.Project;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.db.UserDBHelper;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.util.ArrayList;
import java.util.List;

public class UserDBOperation {

	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	public static UserDBOperation instance = null;
	/**
	 * Monitor object for the synchronized blocks below. Nested calls such as getDrawingsNum inside
	 * updateClassifyDrawingChangeNum lock it again on the same thread, which Java monitors allow.
	 */
	private static String CSYNSIGN = "syn";
	private static final String USER = "user";
	/**
	 * Table names are concatenated straight into the SQL strings, while row values are passed as ?
	 * arguments.
	 */
	private static String PROJECT = "project";
	private static String CLASSIFY = "tzgl_drawing_classify";
	private static String DRAWINGS = "tzgl_drawings";
	private static String MID = "tzgl_mid";
	
	/**
	 * 本地数据库
	 */
	private SQLiteDatabase mdb;
	private Context context;
	
	/**
	 * 初始化
	 * @param context
	 */
	public UserDBOperation(Context context){
		this.context = context;
	}
	
	/**
	 * Creates the instance lazily. The Context from the first call is the one kept, and later
	 * arguments are ignored.
	 */
	public static UserDBOperation getInstance(Context context){
		if(instance == null){
			instance = new UserDBOperation(context);
		}
		return instance;
	}
	
	/**
	 * 自动确保有数据库连接
	 * 
	 */
	private void openDB(){
		// Reopens only when there is no handle or it was closed. If mVerEnum matches neither
		// version, mdb keeps its previous value, which is null on first use.
		if(mdb == null || !mdb.isOpen()){
			if (TzglApplication.mVerEnum == VerEnum.MobileTZGL) {
				mdb = TzglUserDBHelper.getInstance().open();
			}else if (TzglApplication.mVerEnum == VerEnum.MobileXMXT) {
				mdb = UserDBHelper.getInstance().open();
			}
		}
	}
	/**
	 * 获取字符串类型数据
	 * @param cursor
	 * @param tag
	 * @return
	 */
	private String getString(Cursor cursor, String tag){
		// Looks the column up by name on every call, so it works with select * whatever the column
		// order is.
		return cursor.getString(cursor.getColumnIndex(tag));
	}
	/**
	 * 获取数值类型数据
	 * @param cursor
	 * @param tag
	 * @return
	 */
	private int getInt(Cursor cursor, String tag){
		return cursor.getInt(cursor.getColumnIndex(tag));
	}
	
	/**
	 * 保存工程项目
	 * @param project
	 * @param type 0根 1单体
	 * @return 
	 */
	public int insertProject(Project project, int type){
		// Returns 0 when the row was inserted, and 1 when the id already exists for that user or
		// the name clashes with a live project at the same level.
		int result = 0;
		
		// This id and user check runs before the lock is taken, and only the name check below runs
		// inside it.
		if(projectExist(project.getId(), project.getUserId())){
			Log.e("insertProject", "project exist insert failed");
			return 1;
		}else{
			synchronized (CSYNSIGN) {
				openDB();
				Cursor cursor = null;
				String sql = "";
				// Type 0 checks the name against live root projects (parent_id empty or null).
				// Type 1 checks it against live siblings under the same parent_id. When a user is
				// logged in, rows with no owner count too. Callers must pass 0 or 1, because
				// cursor stays null for any other type.
				if (type == 0) {
					if(TextUtils.isEmpty(Constants.USER_ID)){
						sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) and is_delete = 0";
						cursor = mdb.rawQuery(sql, new String[]{project.getProjectName()});
					}else{
						sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
						cursor = mdb.rawQuery(sql, new String[]{project.getProjectName(), Constants.USER_ID});
					}
				}else if (type == 1) {
					if(TextUtils.isEmpty(Constants.USER_ID)){
						sql = "select _id from " + PROJECT + " where project_name = ?  and parent_id = ? and is_delete = 0";
						cursor = mdb.rawQuery(sql, new String[]{project.getProjectName(), project.getParentId()});
					}else{
						sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and parent_id = ? and is_delete = 0";
						cursor = mdb.rawQuery(sql, new String[]{project.getProjectName(), Constants.USER_ID, project.getParentId()});
					}
				}
				int num = cursor.getCount();
				if(num > 0){
					result = 1;
				}else{
					// is_delete is not written here.
					ContentValues values = new ContentValues();
					values.put("_id", project.getId());
					values.put("area_id", project.getAreaId());
					values.put("parent_id", project.getParentId());
					values.put("company_id", project.getCompanyId());
					values.put("user_id", project.getUserId());
					values.put("project_name", project.getProjectName());
					values.put("project_type", project.getProjectType());
					values.put("structure_type", project.getStructureType());
					values.put("uploaded", project.getUploaded());
					values.put("my_order", project.getMyOrder());
					values.put("my_version", project.getMyVersion());
					values.put("project_state", project.getProjectState());
					values.put("current_checked", project.getCurrentChecked());
					mdb.insert(PROJECT, null, values);
				}
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断是否存在项目/单体名称
	 * @param name
	 * @return true 存在   false 不存在
	 */
	public boolean hasSameProject(String name){
		// Uses the same root-level name query as insertProject with type 0. For example, with user
		// U logged in, a live root named "A" owned by U or by nobody gives true.
		openDB();
		String sql = "";
		Cursor cursor;
		if(TextUtils.isEmpty(Constants.USER_ID)){
			sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) and is_delete = 0";
			cursor = mdb.rawQuery(sql, new String[]{name});
		}else{
			sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
			cursor = mdb.rawQuery(sql, new String[]{name, Constants.USER_ID});
		}
		// exist starts true and is cleared only when the query returns no row.
		boolean exist = true;
		if(cursor.moveToFirst()){
			cursor.close();
		}else{
			exist = false;
		}
		return exist;
	}
	
	/**
	 * 工程项目是否存在
	 * 
	 * @param project_id
	 * @return
	 */	
	public boolean projectExist(String project_id, String user_id){
		openDB();
		Cursor cursor;
		// TextUtils.isEmpty treats null and "" alike. An empty user_id then matches only rows
		// whose user_id IS NULL, not rows holding an empty string.
		if(TextUtils.isEmpty(user_id)){
			String sql = "select * from " + PROJECT + " where _id = ? and user_id is null";
			cursor = mdb.rawQuery(sql, new String[]{project_id});
		}else{
			String sql = "select * from " + PROJECT + " where _id = ? and user_id = ?";
			cursor = mdb.rawQuery(sql, new String[]{project_id, user_id});
		}
		boolean exist = true;
		if(cursor.moveToFirst()){
			cursor.close();
		}else{
			exist = false;
		}
		
		return exist;
	}
	
	/**
	 * 更新项目
	 * @param project
	 */
	public boolean updateProject(Project project){
		// Overwrites every listed column of the row with this _id. is_delete is not in the values,
		// so the soft-delete flag is kept. Returns true when at least one row was updated.
		synchronized (CSYNSIGN) {
			openDB();
			boolean flag = false;
			ContentValues values = new ContentValues();
			values.put("_id", project.getId());
			values.put("parent_id", project.getParentId());
			values.put("company_id", project.getCompanyId());
			values.put("user_id", project.getUserId());
			values.put("project_name", project.getProjectName());
			values.put("project_type", project.getProjectType());
			values.put("structure_type", project.getStructureType());
			values.put("uploaded", project.getUploaded());
			values.put("area_id", project.getAreaId());
			values.put("my_order", project.getMyOrder());
			values.put("my_version", project.getMyVersion());
			values.put("project_state", project.getProjectState());
			values.put("current_checked", project.getCurrentChecked());
			int num = mdb.update(PROJECT, values, "_id = ?", new String[]{project.getId()});
			if(num > 0){
				flag = true;					
			}
			return flag;
		}
	}
	
	/**
	 * 更新单体						
	 * @param project
	 * @return
	 */
	public boolean updateMonomer(Project project){
		// Renames only. Every other column of the row is left as it is.
		synchronized (CSYNSIGN) {
			openDB();
			boolean flag = false;
			ContentValues values = new ContentValues();
			values.put("project_name", project.getProjectName());
			int num = mdb.update(PROJECT, values, "_id = ?", new String[]{project.getId()});
			if(num > 0){
				flag = true;
			}
			return flag;
		}
	}
	
	/**
	 * 更新项目的选择状态
	 * @param id 项目ID
	 * @param checked 是否选择  0 未选择  1 选择
	 */
	public boolean updateProjectChecked(String id, int checked){
		// Uses mdb as left by an earlier call and does not call openDB itself, so another method
		// must already have opened the connection.
		synchronized (CSYNSIGN) {
			boolean flag = false;
			ContentValues values = new ContentValues();
			values.put("current_checked", checked);
			int num = mdb.update(PROJECT, values, "_id = ?", new String[]{id});
			if(num > 0){
				flag = true;
			}
			return flag;
		}
	}
	
	/**
	 * 删除项目
	 * @param proId 项目ID
	 * @return
	 */
	public boolean deleteProject(String proId){
		synchronized (CSYNSIGN) {
			openDB();
			boolean flag = false;
			ContentValues values = new ContentValues();
			values.put("is_delete", 1);
			// Soft-deletes the project and its direct children, meaning the rows whose parent_id
			// equals proId. For example, a project with two units flags three rows. Rows one level
			// further down are not touched.
			int num = mdb.update(PROJECT, values, "_id = ? or parent_id = ?", new String[]{proId, proId});
			if(num > 0){
				flag = true;
			}
			return flag;
		}
	}
	
	/**
	 * 删除单体工程项目
	 * @param proId
	 * @return
	 */
	public boolean deleteSingleProject(String proId){
		synchronized (CSYNSIGN) {
			openDB();
			boolean flag = false;
			ContentValues values = new ContentValues();
			values.put("is_delete", 1);
			// Flags only this one row, and its children keep is_delete = 0.
			int num = mdb.update(PROJECT, values, "_id = ?", new String[]{proId});
			if(num > 0){
				flag = true;
			}
			return flag;
		}
	}
	
	/**
	 * 获取当前用户的根项目列表
	 * @return
	 */
	public List<Project> getProjects(){
		synchronized (CSYNSIGN) {
			openDB();
			String sql = "";
			Cursor cursor;
			List<Project> projects = new ArrayList<Project>();
			// In personal mode, lists live root projects with no owner plus those of the current
			// user. Otherwise it lists only the user's own live roots whose current_checked is
			// '1'.
			if (Constants.IS_PERSONAL) {
				if(TextUtils.isEmpty(Constants.USER_ID)){
					sql = "select * from " + PROJECT + " where (user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
					cursor = mdb.rawQuery(sql, null);
				}else{
					sql = "select * from " + PROJECT + " where (user_id = ? or user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
					cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
				}
			}else{
				sql = "select * from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null) and is_delete = 0 and current_checked = '1' ";
				cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
			}
			// do/while after moveToFirst is safe because getCount has already shown at least one
			// row.
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do {
					Project project = new Project();
					project.setId(getString(cursor, "_id"));
					project.setParentId(getString(cursor, "parent_id"));
					project.setCompanyId(getString(cursor, "company_id"));
					project.setUserId(getString(cursor, "user_id"));
					project.setProjectName(getString(cursor, "project_name"));
					project.setProjectType(getInt(cursor, "project_type"));
					project.setStructureType(getString(cursor, "structure_type"));
					project.setUploaded(getInt(cursor, "uploaded"));
					project.setMyOrder(getInt(cursor, "my_order"));
					project.setMyVersion(getInt(cursor, "my_version"));
					project.setProjectState(getInt(cursor, "project_state"));
					project.setCurrentChecked(getInt(cursor, "current_checked"));
					projects.add(project);
				} while (cursor.moveToNext());
			}
			if(cursor != null){
				cursor.close();
			}
			return projects;
		}
	}
	
	/**
	 * 获取一个项目单位工程下所有图纸目录
	 * @param unitProId 单位工程ID
	 * @param type 0 取图纸数  其他 取变更数
	 * @return
	 */
	public List<DrawingClassify> getDrawingClassifyByUnitId(String unitProId, int type){
		// Builds a two-level tree: rows with an empty pid become top-level entries and the others
		// are attached to their parent's child list. Ascending order by pid puts NULL and '' first
		// in SQLite, so every parent is already in the list before its children arrive. A row
		// whose parent is not top-level matches nothing and is left out.
		synchronized (CSYNSIGN) {
			List<DrawingClassify> classifies = new ArrayList<DrawingClassify>();
			openDB();
			Cursor cursor;

			String sql = "select * from " + CLASSIFY + " where unit_pro_id = ?  order by pid " ;
			cursor = mdb.rawQuery(sql, new String[]{unitProId});
			if(cursor != null && cursor.getCount()>0 ){
				cursor.moveToFirst();

				do {
					DrawingClassify classify = new DrawingClassify();
					String _id = getString(cursor, "_id");
					classify.set_id(getString(cursor, "_id"));
					String pid = getString(cursor, "pid");
					classify.setPid(pid);
					classify.setUnit_pro_id(unitProId);

					classify.setClassify_name(getString(cursor, "classify_name"));
					// Both counters go into the same drawing_number field, so the caller decides
					// which one it means through type.
					if (type == 0) {
						classify.setDrawing_number(getInt(cursor, "drawing_number"));
					}else {
						classify.setDrawing_number(getInt(cursor, "change_number"));
					}
					classify.setUploaded(getInt(cursor, "uploaded"));
					if(!TextUtils.isEmpty(pid)){//如果PID不为空
						for (int i = 0; i < classifies.size(); i++) {
							// Children are matched only against top-level entries already
							// collected, compared by exact string equality of pid and _id.
							if(pid.compareTo(classifies.get(i).get_id())==0){
								if(classifies.get(i).getChild()==null){
									classifies.get(i).setChild(new ArrayList<DrawingClassify>());
								}
								classifies.get(i).getChild().add(classify);
							}
						}

					}else{
						classifies.add(classify);
					}

				}
				while (cursor.moveToNext());
			}
			cursor.close();
			return classifies;
		}
	}
	
	/**
	 * 根据目录ID，类型获取所属的图纸个数
	 * @param classify_id
	 * @param type 0 普通
	 */
	public int getDrawingsNum(String classify_id, int type){
		synchronized (CSYNSIGN) {
			openDB();
			int num = 0;
			Cursor cursor;
			// count(*) always yields exactly one row, so num is the number of drawings in the
			// group with that type. The int type is placed in the text, and classify_id is bound
			// as an argument.
			String sql = " select count(*) from " + DRAWINGS + " where classify_id = ? and type = '" + type + "' ";
			cursor = mdb.rawQuery(sql, new String[]{classify_id});
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				num = cursor.getInt(0);
			}
			cursor.close();
			return num;
		}
	}
	
	
	
	/**
	 * 保存目录
	 * @param classify
	 */
	public String insertDrawingClassify(DrawingClassify classify){
		String message = "";
		synchronized (CSYNSIGN) {
			openDB();
			// Returns "" after inserting, or the duplicate-name message when the same name exists
			// anywhere under this unit project, whatever its pid is.
			String sql = "select classify_name from " + CLASSIFY + " where classify_name = ? and  unit_pro_id = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[]{classify.getClassify_name(), classify.getUnit_pro_id()});
			if(cursor != null && cursor.getCount() > 0){
				message = "存在相同的分组名称！";
				cursor.close();
			}else{
				ContentValues values = new ContentValues();
				values.put("_id", classify.get_id());
				// unit_pro_id is left out of the insert when it is empty.
				if (!TextUtils.isEmpty(classify.getUnit_pro_id())) {
					values.put("unit_pro_id", classify.getUnit_pro_id());
				}
				values.put("classify_name", classify.getClassify_name());
				values.put("drawing_number", classify.getDrawing_number());
				values.put("pid", classify.getPid());
				values.put("uploaded", classify.getUploaded());
				values.put("isLocal", classify.getIsLocal());
				mdb.insert(CLASSIFY, null, values);
				cursor.close();
			}
			return message;
		}			
	}

	/**
	 * 保存子分组目录
	 * @param classify
	 */
	public void insertChildClassify(DrawingClassify classify){
		synchronized (CSYNSIGN) {
			openDB();
			// Unlike insertDrawingClassify, the duplicate check includes pid, so the same name is
			// allowed under different parents. A duplicate is skipped without telling the caller.
			String sql = "select classify_name from " + CLASSIFY + " where classify_name = ? and  unit_pro_id = ? and pid = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[]{classify.getClassify_name(), classify.getUnit_pro_id(), classify.getPid()});
			if(cursor != null && cursor.getCount() > 0){
				cursor.close();
			}else{
				ContentValues values = new ContentValues();
				values.put("_id", classify.get_id());
				if (!TextUtils.isEmpty(classify.getUnit_pro_id())) {
					values.put("unit_pro_id", classify.getUnit_pro_id());
				}
				values.put("classify_name", classify.getClassify_name());
				values.put("drawing_number", classify.getDrawing_number());
				values.put("pid", classify.getPid());
				values.put("isLocal", classify.getIsLocal());
				values.put("uploaded",classify.getUploaded());
				mdb.insert(CLASSIFY, null, values);
				cursor.close();
			}
		}
	}
	
	
	/**
	 * 更新目录
	 * @param classify
	 */
	public void updateDrawingClassify(DrawingClassify classify){
		synchronized (CSYNSIGN) {
			openDB();
			ContentValues values = new ContentValues();
			// Writes only change_number. drawing_number and the parent's totals are left
			// unchanged.
			values.put("change_number", classify.getChange_number());
			mdb.update(CLASSIFY, values, "_id = ?", new String[]{classify.get_id()});
		}
	}
	/**
	 * 根据ID更新图纸总数 变更数
	 * @param classifyId 目录ID
	 */
	public void updateClassifyDrawingChangeNum(String classifyId){
		// Recounts this group from the drawings table, then rolls the totals up to its parent. For
		// example, 3 drawings of type 0 and 1 of type 1 store drawing_number 3 and change_number
		// 1.
		synchronized (CSYNSIGN) {
			openDB();
			int drawingNum = getDrawingsNum(classifyId, 0);
			int changeNum = getDrawingsNum(classifyId, 1);
			ContentValues values = new ContentValues();
			values.put("drawing_number", drawingNum);
			values.put("change_number", changeNum);
			mdb.update(CLASSIFY, values, "_id = ?", new String[]{classifyId});
			updateClassifyBigDrawingChangeNum(classifyId);
		}
	}
	
	/**
	 * 根据ID更新目录大图片图纸总数  变更数
	 * @param classify_id
	 */
	public void updateClassifyBigDrawingChangeNum(String classify_id){
		// Does nothing when the group has no row or its pid is NULL or empty, because getString
		// returns null for NULL and isEmpty then stops the update.
		synchronized (CSYNSIGN) {
			openDB();
			String sql = "";
			Cursor cursor;
			
			//获取父目录ID
			String pid = "";
			sql = " select pid from " + CLASSIFY + " where _id = ? ";
			cursor = mdb.rawQuery(sql, new String[]{classify_id});
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				pid = cursor.getString(0);
			}
			
			//如果父目录存在，则更新父目录图纸总数和变更数
			if(!TextUtils.isEmpty(pid)){
				List<String> classifyids = new ArrayList<String>();
				// The sibling list includes classify_id itself. The parent's totals are summed
				// from the drawings table per child, not copied from the children's stored
				// counters. For example, children A (2 drawings, 0 changes) and B (3, 1) give the
				// parent 5 and 1. Drawings filed directly under the parent are not in the sum.
				sql = " select _id from " + CLASSIFY + " where pid = ? ";
				Cursor childCursor = mdb.rawQuery(sql, new String[]{pid});
				if(childCursor != null && childCursor.getCount() > 0){
					if(childCursor.moveToFirst()){
						do {
							classifyids.add(childCursor.getString(0));
						} while (childCursor.moveToNext());
					}
					
					if(classifyids != null && classifyids.size() > 0){
						int drawingTotal = 0;
						int changeTotal = 0;
						for (String id : classifyids) {
							drawingTotal += getDrawingsNum(id, 0);
							changeTotal += getDrawingsNum(id, 1);
						}
						ContentValues values = new ContentValues();
						values.put("drawing_number", drawingTotal);
						values.put("change_number", changeTotal);
						mdb.update(CLASSIFY, values, "_id = ?", new String[]{pid});
					}
				}
				childCursor.close();
			}
			cursor.close();
		}
	}
	
	/**
	 * 根据分类ID获取图纸
	 * @param classifyId 分类ID（为空时获取所有图纸）
	 * @param type 0 图纸   1 变更
	 * @return
	 */
	public List<Drawing> getDrawingsByClassifyId(String classifyId, int type){
		// When classifyId is given, returns the drawings of that group and type. When it is empty,
		// returns every drawing of that type.
		synchronized (CSYNSIGN) {
			openDB();
			Cursor cursor;
			String sql = "";
			List<Drawing> drawings = new ArrayList<Drawing>();
			if(!TextUtils.isEmpty(classifyId)){
				sql = "select * from " + DRAWINGS + " where classify_id = ? and type = ?";
				cursor = mdb.rawQuery(sql, new String[]{classifyId, type + ""});
			}else {
				sql = "select * from " + DRAWINGS + " where type = ?";
				cursor = mdb.rawQuery(sql, new String[]{type + ""});
			}
			
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do {
					Drawing drawing = new Drawing();
					drawing.set_id(getString(cursor, "_id"));
					// classify_id comes from the argument, not the row, so with an empty
					// classifyId each drawing carries that empty value.
					drawing.setClassify_id(classifyId);
					drawing.setName(getString(cursor, "name"));
					drawing.setPath(getString(cursor, "path"));
					drawing.setType(getInt(cursor, "type"));
					drawing.setUploaded(getInt(cursor, "uploaded"));
					drawings.add(drawing);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return drawings;
		}
	
	}


	/**
	 * 根据单位工程ID获取图纸
	 * @param unitProjectId 单位工程ID（为空时获取所有图纸）
	 * @param type 0 图纸   1 变更
	 * @return
	 */
	public List<Drawing> getDrawingsByUnitProjectId(String unitProjectId, int type){
		synchronized (CSYNSIGN) {
			openDB();
			Cursor cursor;
			String sql = "";
			List<Drawing> drawings = new ArrayList<Drawing>();
			if(!TextUtils.isEmpty(unitProjectId)){
				// Filters on the unitProjectId column. Unlike getDrawingsByClassifyId, each result
				// takes classify_id from its own row.
				sql = "select * from " + DRAWINGS + " where unitProjectId = ? and type = ?";
				cursor = mdb.rawQuery(sql, new String[]{unitProjectId, type + ""});
			}else {
				sql = "select * from " + DRAWINGS + " where type = ?";
				cursor = mdb.rawQuery(sql, new String[]{type + ""});
			}

			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do {
					Drawing drawing = new Drawing();
					drawing.set_id(getString(cursor, "_id"));
					drawing.setClassify_id(getString(cursor, "classify_id"));
					drawing.setName(getString(cursor, "name"));
					drawing.setPath(getString(cursor, "path"));
					drawing.setType(getInt(cursor, "type"));
					drawing.setUploaded(getInt(cursor, "uploaded"));
					drawings.add(drawing);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return drawings;
		}

	}
	
	/**
	 * 获取关联图纸及变更
	 * @param drawings
	 * @param type 0 关联查普通 1 关联查变更
	 */
	public void getDrawings(List<Drawing> drawings, int type){
		// Does not return anything. Linked drawings are appended to the childs list of the
		// matching input drawing. An empty list or a type other than 0 or 1 returns before the
		// database is touched.
		synchronized (CSYNSIGN) {
			if(drawings == null || drawings.size() == 0){
				return;
			}
			if(type != 0 && type != 1){
				return;
			}
			openDB();
			String sql = "";
			if(type == 0){
				// Type 0 treats the inputs as drawing_id values in the link table and fetches the
				// rows named by gl_drawing_id. Type 1 works the other way round.
				sql =  "select * from " + DRAWINGS + " d, " + MID + " m where d._id = m.gl_drawing_id and m.drawing_id in (";
			}else {
				sql = "select * from " + DRAWINGS + " d, " + MID + " m where d._id = m.drawing_id and m.gl_drawing_id in (";
			}
			// Adds one ? per input, then trims the trailing comma. For example, three drawings
			// give "in (?,?,?)" with the three ids as arguments.
			String[] args = new String[drawings.size()];
			for (int i = 0; i < drawings.size(); i++) {
				sql += "?,";
				args[i] = String.valueOf(drawings.get(i).get_id());
			}
			if(sql.endsWith("?,")){
				sql = sql.substring(0, sql.length() - 1);
			}				
			sql += ")";
			Cursor cursor = mdb.rawQuery(sql, args);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do {
					Drawing drawing = new Drawing();
					drawing.set_id(getString(cursor, "_id"));
					drawing.setClassify_id(getString(cursor, "classify_id"));
					drawing.setName(getString(cursor, "name"));
					drawing.setPath(getString(cursor, "path"));
					drawing.setType(getInt(cursor, "type"));
					drawing.setUploaded(getInt(cursor, "uploaded"));
					String drawing_id = "";
					// Reads the link column that held an input id, so each result can be sent back
					// to the drawing that requested it.
					if(type == 0){
						drawing_id = getString(cursor, "drawing_id");
					}else {
						drawing_id = getString(cursor, "gl_drawing_id");
					}
					// Only the first input with an equal id receives the result.
					for (int i = 0; i < drawings.size(); i++) {
						if(drawings.get(i).get_id().compareTo(drawing_id) == 0){
							if(drawings.get(i).getChilds() == null){
								drawings.get(i).setChilds(new ArrayList<Drawing>());
							}
							drawings.get(i).getChilds().add(drawing);
							break;
						}
					}					
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}
	
	/**
	 * 根据图纸变更ID来获取图纸ID
	 * @param drawingId
	 * @return
	 */
	public String getGlDrawingId(String drawingId){
		// Returns gl_drawing_id from the first link row for this drawing_id, or "" when there is
		// none.
		synchronized (CSYNSIGN) {
			String sql = "select gl_drawing_id from " + MID + " where drawing_id = ? ";
			openDB();
			Cursor cursor = mdb.rawQuery(sql, new String[]{drawingId});
			String glDrawingId = "";
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				glDrawingId = cursor.getString(0);
			}
			cursor.close();
			return glDrawingId;
		}
	}
	
	/**
	 * 更新图纸信息
	 * @param drawing
	 */
	public void updateDrawing(Drawing drawing){
		// unitProjectId and isLocal are not in the values, so an update keeps what insertDrawing
		// stored for them.
		synchronized (CSYNSIGN) {
			openDB();
			ContentValues values = new ContentValues();
			values.put("_id", drawing.get_id());
			values.put("classify_id", drawing.getClassify_id());
			values.put("name",drawing.getName());
			values.put("path", drawing.getPath());
			values.put("type", drawing.getType());
			values.put("uploaded", drawing.getUploaded());
			mdb.update(DRAWINGS, values, "_id = ?", new String[]{drawing.get_id()});
		}
	}
	
	/**
	 * 保存图纸
	 * @param drawing
	 */
	public boolean insertDrawing(Drawing drawing){
		synchronized (CSYNSIGN) {
			openDB();
			boolean isAdded = false;
			// A drawing counts as a duplicate when classify, name and type all match. Returns true
			// only when a new row was inserted.
			String sql = "select name from " + DRAWINGS + " where classify_id = ? and name = ? and type = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[]{drawing.getClassify_id(), drawing.getName(), drawing.getType()+""});
			if(cursor != null && cursor.getCount() > 0){
				cursor.close();
			}else{
				ContentValues values = new ContentValues();
				values.put("_id", drawing.get_id());
				values.put("classify_id", drawing.getClassify_id());
				values.put("name",drawing.getName());
				values.put("path", drawing.getPath());
				values.put("type", drawing.getType());
				values.put("uploaded", drawing.getUploaded());
				values.put("unitProjectId", drawing.getUnitProjectId());
				values.put("isLocal",drawing.getIsLocal());
				mdb.insert(DRAWINGS, null, values);
				cursor.close();
				isAdded = true;
			}
			return isAdded;
		}
	}
	
	/**
	 * 保存图纸和图纸变更关联关系
	 * @param mid
	 */
	public void insertMid(Mid mid){
		synchronized (CLASSIFY) {
			// The same drawing_id and gl_drawing_id pair is inserted once, and later calls with
			// that pair are ignored.
			String sql = "select * from " + MID + " where drawing_id = ? and gl_drawing_id = ?";
			openDB();
			Cursor cursor = mdb.rawQuery(sql, new String[]{mid.getDrawing_id(), mid.getGl_drawing_id()});
			if(cursor != null && cursor.getCount() > 0){
				cursor.close();
			}else{
				ContentValues values = new ContentValues();
				values.put("_id", mid.get_id());
				values.put("drawing_id", mid.getDrawing_id());
				values.put("gl_drawing_id",mid.getGl_drawing_id());
				mdb.insert(MID, null, values);
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据工程Id和用户Id查工程选择器的单位工程
	 * @param pid
	 * @return
	 */
	public List<Project> getProjectsByPid(String pid){
		// Lists the current user's live projects whose parent_id is pid. No lock is taken and
		// IS_PERSONAL is not consulted.
		openDB();
		String sql = "";
		Cursor cursor;
		List<Project> projects = new ArrayList<Project>();
		sql = "select * from " + PROJECT + " where parent_id = ? and user_id = ? and is_delete = 0";
		cursor = mdb.rawQuery(sql, new String[]{pid, Constants.USER_ID});
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do {
				Project project = new Project();
				project.setId(getString(cursor, "_id"));
				project.setParentId(getString(cursor, "parent_id"));
				project.setCompanyId(getString(cursor, "company_id"));
				project.setUserId(getString(cursor, "user_id"));
				project.setProjectName(getString(cursor, "project_name"));
				project.setProjectType(getInt(cursor, "project_type"));
				project.setStructureType(getString(cursor, "structure_type"));
				project.setUploaded(getInt(cursor, "uploaded"));
				project.setMyOrder(getInt(cursor, "my_order"));
				project.setMyVersion(getInt(cursor, "my_version"));
				project.setProjectState(getInt(cursor, "project_state"));
				project.setCurrentChecked(getInt(cursor, "current_checked"));
				projects.add(project);
			} while (cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		return projects;
	}
	
	/**
	 * 根据单位工程ID获取其所属的父项目（含单体列表）
	 * @param id
	 * @return
	 */
	public Project getProjectsByUnitid(String id){
		// First finds the parent_id of unit id for the current user, then loads that parent only
		// if it is a root. A parent_id of '0' also counts as a root here. Returns null when either
		// step finds nothing.
		synchronized (CSYNSIGN) {
			openDB();
			String sql = "";
			Cursor cursor;
			Project project = null;
			//根据单位工程id查询父id
			
			String pid = "";
			sql = " select parent_id from " + PROJECT + " where _id = ? and user_id = ? ";
			cursor = mdb.rawQuery(sql, new String[]{id, Constants.USER_ID});
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				pid = getString(cursor, "parent_id");
			}
		
			//根据父id查询出父类
			if(!TextUtils.isEmpty(pid)){
				sql = " select * from " + PROJECT + " where _id = ? and  ( parent_id = '' or parent_id is null or  parent_id = '0')";
				cursor = mdb.rawQuery(sql,  new String[]{pid});
				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
					project = new Project();
					project.setId(getString(cursor, "_id"));
					// This reader fills pid, ordered, version and fromNet rather than parentId,
					// myOrder and myVersion as the other readers do, and it attaches the units
					// through getProjectsByPid.
					project.setPid(getString(cursor, "parent_id"));
					project.setUserId(getString(cursor, "user_id"));
					project.setProjectName(getString(cursor, "project_name"));
					project.setProjectType(getInt(cursor, "project_type"));
					project.setStructureType(getString(cursor, "structure_type"));
					project.setUploaded(getInt(cursor, "uploaded"));
					project.setOrdered(getInt(cursor, "my_order"));
					project.setVersion(getInt(cursor, "my_version"));
					project.setProjectState(getInt(cursor, "project_state"));
					project.setFromNet(getInt(cursor, "from_net"));
					project.setCurrentChecked(getInt(cursor, "current_checked"));
					project.setMonomers(getProjectsByPid(pid));
				}					
			}

			return project;
		}
	}
	
	/**
	 * Uses the same owner scoping as getProjects, but without the current_checked filter in
	 * non-personal mode. Returns null when no live row matches the id.
	 */
	public Project getProjectById(String id){
		openDB();
		String sql = "";
		Cursor cursor;
		Project project = null;
		if(Constants.IS_PERSONAL){
			if(TextUtils.isEmpty(Constants.USER_ID)){
				sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '') and is_delete = 0";
				cursor = mdb.rawQuery(sql,  new String[]{id});
			}else {
				sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '' or user_id = ?) and is_delete = 0";
				cursor = mdb.rawQuery(sql,  new String[]{id, Constants.USER_ID});
			}
		} else {
			sql = " select * from " + PROJECT + " where _id = ? and user_id = ?and is_delete = 0";
			cursor = mdb.rawQuery(sql,  new String[]{id, Constants.USER_ID});
		}
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			project = new Project();
			project.setId(getString(cursor, "_id"));
			project.setParentId(getString(cursor, "parent_id"));
			project.setCompanyId(getString(cursor, "company_id"));
			project.setUserId(getString(cursor, "user_id"));
			project.setProjectName(getString(cursor, "project_name"));
			project.setProjectType(getInt(cursor, "project_type"));
			project.setStructureType(getString(cursor, "structure_type"));
			project.setUploaded(getInt(cursor, "uploaded"));
			project.setMyOrder(getInt(cursor, "my_order"));
			project.setAreaId(getInt(cursor, "area_id"));
			project.setMyVersion(getInt(cursor, "my_version"));
			project.setProjectState(getInt(cursor, "project_state"));
			project.setCurrentChecked(getInt(cursor, "current_checked"));
		}
		if(cursor != null){
			cursor.close();
		}
		return project;
	}
	
	/**
	 * 获取本地工程项目信息
	 * @return 简易类Project的List
	 */
	public List<Project> getSimpleProjects(){
		// Reads three columns by position in the order they are selected. userId is set from
		// Constants.USER_ID rather than from the row, so projects with no owner get the current id
		// too.
		List<Project> list = new ArrayList<Project>();
		Cursor cursor;
		String sql;
		openDB();
		if (Constants.IS_PERSONAL) {
			if(TextUtils.isEmpty(Constants.USER_ID)){
				//无用户id的情况
				sql = "select _id, project_name, structure_type from " + PROJECT
						+ " where (user_id = '' or user_id is null) "
						+ " and (parent_id = '' or parent_id is null) and is_delete = 0";
				cursor = mdb.rawQuery(sql, null);
			}else{
				//有用户id的情况
				sql = "select _id, project_name, structure_type from " + PROJECT
						+ " where (user_id = ? or user_id = '' or user_id is null) "
						+ " and (parent_id = '' or parent_id is null) and is_delete = 0";
				cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
			}
		}else{
			//有用户id的情况
			sql = "select _id, project_name, structure_type from " + PROJECT
					+ " where user_id = ? "
					+ " and (parent_id = '' or parent_id is null) "
					+ " and current_checked = '1' and is_delete = 0";
			
			cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
		}

		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do {
				Project project = new Project();
				project.setId(cursor.getString(0));
				project.setUserId(Constants.USER_ID);
				project.setProjectName(cursor.getString(1));
				project.setStructureType(cursor.getString(2));
				list.add(project);
			} while (cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 根据图纸id删除图纸
	 * @param id 图纸id
	 */
	public void deleteDrawingById(String id) {
		synchronized (CSYNSIGN) {
			openDB();
			// Deletes the row itself instead of flagging it. The link rows naming this id on
			// either side are removed as well.
			mdb.delete(DRAWINGS, "_id = ?", new String[]{id});
			//同时删除关联表的关联信息
			mdb.delete(MID, "drawing_id = ? or gl_drawing_id = ?", new String[]{id, id});
		}
	}
	
	/**
	 * 根据工程名称查询项目
	 * @param name 项目名称
	 * @return
	 */
	public Project getProjectByName(String name){
		// Scoping follows getProjects, including current_checked = '1' outside personal mode. When
		// several rows share the name, only the first returned row is used.
		openDB();
		String sql = "";
		Cursor cursor;
		Project project = null;
		if(Constants.IS_PERSONAL){
			if(TextUtils.isEmpty(Constants.USER_ID)){
				sql = " select * from " + PROJECT + " where project_name = ? and (user_id is null or user_id = '') and is_delete = 0";
				cursor = mdb.rawQuery(sql,  new String[]{name});
			}else {
				sql = " select * from " + PROJECT + " where project_name = ? and (user_id is null or user_id = '' or user_id = ?) and is_delete = 0";
				cursor = mdb.rawQuery(sql,  new String[]{name, Constants.USER_ID});
			}
		} else {
			sql = " select * from " + PROJECT + " where project_name = ? and user_id = ? and current_checked = '1' and is_delete = 0";
			cursor = mdb.rawQuery(sql,  new String[]{name, Constants.USER_ID});
		}
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			project = new Project();
			project.setId(getString(cursor, "_id"));
			project.setParentId(getString(cursor, "parent_id"));
			project.setCompanyId(getString(cursor, "company_id"));
			project.setUserId(getString(cursor, "user_id"));
			project.setProjectName(getString(cursor, "project_name"));
			project.setProjectType(getInt(cursor, "project_type"));
			project.setStructureType(getString(cursor, "structure_type"));
			project.setUploaded(getInt(cursor, "uploaded"));
			project.setMyOrder(getInt(cursor, "my_order"));
			project.setAreaId(getInt(cursor, "area_id"));
			project.setMyVersion(getInt(cursor, "my_version"));
			project.setProjectState(getInt(cursor, "project_state"));
			project.setCurrentChecked(getInt(cursor, "current_checked"));
		}
		if(cursor != null){
			cursor.close();
		}
		
		return project;
	}
	
	
	/**
	 * 删除所有非本地图纸信息
	 */
	public void deleteTZ() {
		openDB();

		// In SQLite, a NULL isLocal makes != yield NULL, so rows with NULL in that column are kept
		// along with those marked '1'.
		mdb.execSQL(" delete from  tzgl_drawings where isLocal != '1' ");
		
	}

	/**
	 * 删除所有非本地分组信息
	 */
	public void deleteTzFz(){
		openDB();
		// Same isLocal rule as deleteTZ, applied to the group table. Group counters and link rows
		// are not touched.
		mdb.execSQL(" delete from tzgl_drawing_classify where isLocal != '1' ");
	}
}
