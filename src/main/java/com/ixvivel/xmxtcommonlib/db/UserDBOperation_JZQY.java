/*
 * Provides a single shared data-access object over the local SQLite database returned by
 * UserDBHelper, holding one connection in mdb that each method reopens on demand through openDB.
 * It reads and writes projects, and deletes check records together with their dependent rows:
 * attached info, the fbfxgl link, photos and sampling points. It also reads sampling plans and
 * reads, edits and deletes plan details. Many project queries scope rows by Constants.USER_ID and
 * switch on Constants.IS_PERSONAL, so results depend on those global settings at call time. Most
 * writes and several reads run inside synchronized blocks on CSYNSIGN, and deleting a project
 * cascades through deleteRecords for each of its check records. getConstructMed packs three
 * project fields into one string, which getDepInfoSQL splits to build a filtered, ordered SELECT.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.Fbfxgl;
import com.ixvivel.xmxtcommonlib.bean.Project;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Callers obtain the object only through getInstance; since every method opens the database
 * itself, no setup call is required before use.
 */
public class UserDBOperation_JZQY {

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static UserDBOperation_JZQY instance = null;
	/**
	 * All synchronized blocks in this class lock on this one object, so those blocks never run at
	 * the same time on different threads.
	 */
	private static String CSYNSIGN = "syn";// 数据读写锁，防止并发操作

	private static String PROJECT = "project";
	private static final String SIMPLINGPOINT = "jzqy_simplingpoint";
	private static final String USER = "jzqy_user";
	private static final String RECORDSATTACHED = "jzqy_recordsattached";
	private static final String SAMPLINGPLAN = "jzqy_samplingplan";
	private static final String PHOTO = "jzqy_photo";
	private static final String PLAN_DETAIL = "jzqy_samplingplandatial";
	private static final String FBFXGL = "jzqy_fbfxgl";
	private static final String SAMPLINGRECORDS = "jzqy_samplingrecords";
	private static String CHECKRECORDS = "jzqy_checkrecords";
	/**
	 * Shared connection for every method except getConstructMed and getDepInfoSQL, which query the
	 * database object passed to them instead.
	 */
	private SQLiteDatabase mdb;

	private UserDBOperation_JZQY() {
	}

	/**
	 * Returns the same object on every call after the first.
	 */
	public static UserDBOperation_JZQY getInstance() {
		if (instance == null)
			instance = new UserDBOperation_JZQY();
		return instance;
	}

	/**
	 * 在操作之前打开数据库
	 */
	private void openDB() {
		// Reopens when the connection was never opened or has been closed elsewhere, so callers
		// never have to open it themselves.
		if (mdb == null || !mdb.isOpen()) {
			mdb = UserDBHelper.getInstance().open();
		}
	}

	/**
	 * 获取String类型的值
	 * 
	 * @param cur
	 * @param columnName
	 * @return
	 */
	private String getString(Cursor cur, String columnName) {
		// The column is looked up by name on each call, so mapping stays correct whatever column
		// order a "select *" returns.
		return cur.getString(cur.getColumnIndex(columnName));
	}

	/**
	 * 获取int类型的值
	 * 
	 * @param cur
	 * @param columnName
	 * @return
	 */
	private int getInt(Cursor cur, String columnName) {
		return cur.getInt(cur.getColumnIndex(columnName));
	}

	/**
	 * 判断列是否存在
	 * 
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public boolean checkColumnExist(String tableName, String columnName) {
		boolean result = false;
		openDB();
		Cursor cursor = null;
		try {
			// Only the cursor's column names are used; SQLite still reports them for a table with
			// zero rows, so the check works on empty tables.
			String sql = "SELECT * FROM " + tableName;
			cursor = mdb.rawQuery(sql, null);
			if (cursor != null) {
				result = cursor.getColumnIndex(columnName) != -1;
			}
		} catch (Exception e) {
			// Any failure, for example a table that does not exist, is printed and the method
			// returns false.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 更新表，添加列
	 * 
	 * @param tableName
	 * @param columnName
	 */
	public void updateTable(String tableName, String columnName) {
		openDB();
		// Adds a TEXT column with both names quoted; SQLite rejects adding a column name that
		// already exists, so callers check with checkColumnExist first.
		String sql = "ALTER TABLE '" + tableName + "' ADD COLUMN '" + columnName + "' Text";
		mdb.execSQL(sql);
	}

	/**
	 * 添加项目
	 * 
	 * @param pro
	 * @param type
	 *            0 总项目 1 单体项目
	 * @return
	 */
	public int insertProject(Project pro, int type) {
		// 如果该项目已在本地存在，则不能添加
		int n = 0;
		String sql = null;
		// Returns 1 when a row with the same id and user already exists, or when the name clashes
		// below; returns 0 only after inserting. This first check runs before the lock is taken.
		if (projectExist(pro.getId(), pro.getUserId())) {
			Log.e("insertProject", "project exist insert failed");
			return 1;
		} else {
			synchronized (CSYNSIGN) {
				openDB();
				Cursor cursor = null;
				// Type 0 means a top-level project: its name must be unique among rows with an
				// empty or NULL parent_id. Type 1 means a child: its name must be unique among
				// rows with the same parent_id.
				if (type == 0) {
					// With no current user the name check ignores user_id; otherwise it matches
					// rows of the current user or rows with no owner.
					if (TextUtils.isEmpty(Constants.USER_ID)) {
						sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) ";
						cursor = mdb.rawQuery(sql, new String[] {pro.getProjectName() });
					} else {
						sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null)";
						cursor = mdb.rawQuery(sql, new String[] {pro.getProjectName(), Constants.USER_ID });
					}
				} else if (type == 1) {
					if (TextUtils.isEmpty(Constants.USER_ID)) {
						sql = "select _id from " + PROJECT + " where project_name = ?  and parent_id = ? ";
						cursor = mdb.rawQuery(sql, new String[] {pro.getProjectName(), pro.getParentId() });
					} else {
						sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and parent_id = ?";
						cursor = mdb.rawQuery(sql, new String[] {pro.getProjectName(), Constants.USER_ID, pro.getParentId() });
					}
				}

				// Example: a child named "A" under parent P when P already has a child "A" gives n
				// = 1, and the method returns 1 without inserting.
				n = cursor.getCount();
				if (n > 0) {
					cursor.close();
					return 1;
				} else {
					// Writes the caller's own id; ItemType, DepPrj and ConstructMed are not
					// written here, unlike in insertOrUpdateProjectNet.
					ContentValues values = new ContentValues();
					values.put("_id", pro.getId());
					values.put("parent_id", pro.getParentId());
					values.put("user_id", pro.getUserId());
					values.put("project_name", pro.getProjectName());
					values.put("project_type", pro.getProjectType());
					values.put("structure_type", pro.getStructureType());
					values.put("uploaded", pro.getUploaded());
					values.put("my_order", pro.getMyOrder());
					values.put("my_version", pro.getMyVersion());
					values.put("project_state", pro.getProjectState());
					values.put("current_checked", pro.getCurrentChecked());
					mdb.insert(PROJECT, null, values);
				}
				if (cursor != null) {
					cursor.close();
				}
				return 0;
			}

		}
	}

	/**
	 * 添加项目，如果已存在，则更新
	 * 
	 * @param pro
	 */
	public void insertOrUpdateProjectNet(Project pro) {
		synchronized (CSYNSIGN) {
			openDB();
			// The existence check matches Constants.USER_ID, while the update below matches the
			// project's own user id.
			String sql = " select _id from " + PROJECT + " where _id = ?  and user_id = ? ";
			Cursor cursor = mdb.rawQuery(sql, new String[] {pro.getId(), Constants.USER_ID });
			ContentValues values = new ContentValues();
			values.put("_id", pro.getId());
			values.put("parent_id", pro.getParentId());
			values.put("user_id", pro.getUserId());
			values.put("project_name", pro.getProjectName());
			values.put("project_type", pro.getProjectType());
			values.put("structure_type", pro.getStructureType());
			values.put("uploaded", pro.getUploaded());
			values.put("my_order", pro.getMyOrder());
			values.put("my_version", pro.getMyVersion());
			values.put("project_state", pro.getProjectState());
			values.put("current_checked", pro.getCurrentChecked());
			// These three columns are the ones getConstructMed reads back to build the filter used
			// by getDepInfoSQL.
			values.put("ItemType", pro.ItemType);
			values.put("DepPrj", pro.DepPrj);
			values.put("ConstructMed", pro.ConstructMed);
			// Any matching row leads to an update; otherwise a new row is inserted with the given
			// id.
			int num = cursor.getCount();
			if (num > 0) {
				mdb.update(PROJECT, values, " _id = ? and user_id = ? ", new String[] {pro.getId(), pro.getUserId() });
			} else {
				mdb.insert(PROJECT, null, values);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断项目是否存在
	 * 
	 * @param id
	 * @param userID
	 * @return
	 */
	public boolean projectExist(String id, String userID) {
		openDB();
		Cursor cursor = null;
		String sql;
		// An empty userID matches only rows whose user_id is SQL NULL, not rows holding an empty
		// string, unlike getProjectById, which accepts both.
		if (TextUtils.isEmpty(userID)) {
			sql = "select * from " + PROJECT + " where _id = ? and user_id is null";
			cursor = mdb.rawQuery(sql, new String[] { id });
		} else {
			sql = "select * from " + PROJECT + " where _id = ? and user_id = ?";
			cursor = mdb.rawQuery(sql, new String[] {id, userID });
		}
		// moveToFirst is true exactly when at least one row matched.
		boolean b = cursor.moveToFirst();
		if (b) {
			cursor.close();
		}
		return b;
	}

	/**
	 * 更新项目信息
	 * 
	 * @param pro
	 * @return
	 */
	public boolean updateProject(Project pro) {
		// Matches by _id alone, regardless of user, and overwrites every listed column; returns
		// true when at least one row changed.
		synchronized (CSYNSIGN) {
			boolean b = false;
			openDB();
			ContentValues values = new ContentValues();
			values.put("_id", pro.getId());
			values.put("parent_id", pro.getParentId());
			values.put("user_id", pro.getUserId());
			values.put("project_name", pro.getProjectName());
			values.put("project_type", pro.getProjectType());
			values.put("structure_type", pro.getStructureType());
			values.put("uploaded", pro.getUploaded());
			values.put("my_order", pro.getMyOrder());
			values.put("my_version", pro.getMyVersion());
			values.put("project_state", pro.getProjectState());
			values.put("current_checked", pro.getCurrentChecked());
			int n = mdb.update(PROJECT, values, "_id = ?", new String[] { pro.getId() });
			if (n > 0) {
				b = true;
			}
			return b;
		}
	}

	/**
	 * 更新单体名称
	 * 
	 * @param pro
	 * @return
	 */
	public boolean updateMonomer(Project pro) {
		// Changes only the name; every other column of the row is left as it is.
		synchronized (CSYNSIGN) {
			boolean b = false;
			openDB();
			ContentValues values = new ContentValues();
			values.put("project_name", pro.getProjectName());
			int n = mdb.update(PROJECT, values, "_id = ?", new String[] { pro.getId() });
			if (n > 0) {
				b = true;
			}
			return b;
		}
	}

	/**
	 * 更新项目选中状态
	 * 
	 * @param id
	 * @param checkState
	 * @return
	 */
	public boolean updateProjectChecked(String id, int checkState) {
		// current_checked decides visibility: in non-personal mode getProjectById requires '1' and
		// getProjects requires '0'.
		synchronized (CSYNSIGN) {
			boolean b = false;
			openDB();
			ContentValues values = new ContentValues();
			values.put("current_checked", checkState);
			// Like its neighbours, this method calls openDB() first, so mdb is open here.
			int n = mdb.update(PROJECT, values, "_id = ?", new String[] { id });
			if (n > 0) {
				b = true;
			}
			return b;
		}
	}

	/**
	 * 删除项目
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteProject(String id) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			// An empty or null id deletes nothing and returns false.
			if (!TextUtils.isEmpty(id)) {
				openDB();
				Cursor cursor = mdb.rawQuery("select _id from " + CHECKRECORDS + " where project_id = ? ",
						new String[] { id });
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// deleteRecords also synchronizes on CSYNSIGN; Java monitors are
						// reentrant, so this nested call does not block on the lock already held.
						do {
							String id2 = cursor.getString(0);
							deleteRecords(id2);
						} while (cursor.moveToNext());
						cursor.close();
					}
				}
				// Removes the project row and every row whose parent_id is this id, all in one
				// statement; the result is true when any row went.
				int n = mdb.delete(PROJECT, "_id = ? or parent_id = ?", new String[] { id, id });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}
	}

	/**
	 * 根据id删除自检表
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteRecords(String id) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(id)) {
				openDB();
				Cursor cursor = null;
				// Finds check records whose pid is this id, that is, the child records of this
				// record.
				String sql = "select _id from " + CHECKRECORDS + " where pid = ?";
				cursor = mdb.rawQuery(sql, new String[] { id });
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						String id2 = cursor.getString(0);
						mdb.delete(RECORDSATTACHED, "record_id = ?", new String[] { id2 });
						mdb.delete(FBFXGL, "checkrecord_id = ?", new String[] { id2 });
						mdb.delete(PHOTO, "checkrecords_id =  ?", new String[] { id2 });
						mdb.delete(SIMPLINGPOINT, " checkrecords_id = ?", new String[] { id2 });
					}
				}
				// Removes the record and its children in one statement, then the attached, link,
				// photo and sampling-point rows keyed by the record's own id; only the first
				// delete's count decides the result.
				int n = mdb.delete(CHECKRECORDS, "_id = ? or pid = ?", new String[] { id, id });
				mdb.delete(RECORDSATTACHED, "record_id = ?", new String[] { id });
				mdb.delete(FBFXGL, "checkrecord_id = ?", new String[] { id });
				mdb.delete(PHOTO, "checkrecords_id =  ?", new String[] { id });
				mdb.delete(SIMPLINGPOINT, " checkrecords_id = ?", new String[] { id });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 根据父id删除自检表
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteRecordsTwice(String id) {
		// Removes only the child records with this pid; the record itself and all dependent rows
		// stay.
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(id)) {
				openDB();
				int n = mdb.delete(CHECKRECORDS, " pid = ?", new String[] { id });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 根据id删除自检辅助信息
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteRecordAttached(String id) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(id)) {
				openDB();
				// Removes every attached row for the record; returns true when at least one was
				// removed.
				int n = mdb.delete(RECORDSATTACHED, " record_id = ?", new String[] { id });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 根据自检id删除分部分项关联
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteFbfxgl(String id) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(id)) {
				openDB();
				// Removes every fbfxgl link row for the check record.
				int n = mdb.delete(FBFXGL, "checkrecord_id = ?", new String[] { id });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 删除照片
	 * 
	 * @param checkRecordId
	 * @return
	 */
	public boolean deletePhoto(String checkRecordId) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(checkRecordId)) {
				openDB();
				// Removes the record's photos of every type; the overloads below narrow this by
				// type, or by path and type.
				int n = mdb.delete(PHOTO, "checkrecords_id =  ?", new String[] { checkRecordId });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 按类型删除照片
	 * 
	 * @param checkRecordId
	 * @param type
	 * @return
	 */
	public boolean deletePhoto(String checkRecordId, int type) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(checkRecordId)) {

				openDB();
				// The int type is sent as text, for example 2 becomes "2", because selection
				// arguments are strings.
				int n = mdb.delete(PHOTO, "checkrecords_id =  ? and photo_type = ?", new String[] { checkRecordId,
						type + "" });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 删除使用部位
	 * 
	 * @param checkRecordId
	 * @return
	 */
	public boolean deleteSimplingPoint(String checkRecordId) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(checkRecordId)) {
				openDB();
				// Removes every sampling-point row of the record, whatever its checkpoint.
				int n = mdb.delete(SIMPLINGPOINT, " checkrecords_id = ?", new String[] { checkRecordId });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 根据Id获取项目
	 * 
	 * @param id
	 * @return
	 */
	public Project getProjectById(String id) {
		openDB();
		String sql;
		Cursor cur = null;
		Project pro = null;
		// Personal mode accepts rows with no owner (NULL or empty) or owned by the current user.
		// Otherwise the row must belong to the current user and have current_checked '1'.
		if (Constants.IS_PERSONAL) {
			if (TextUtils.isEmpty(Constants.USER_ID)) {
				sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '')";
				cur = mdb.rawQuery(sql, new String[] { id });
			} else {
				sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '' or user_id = ?)";
				cur = mdb.rawQuery(sql, new String[] { id, Constants.USER_ID });
			}
		} else {
			sql = " select * from " + PROJECT + " where _id = ? and user_id = ? and current_checked = '1'";
			cur = mdb.rawQuery(sql, new String[] { id, Constants.USER_ID });
		}

		// Returns null when nothing matched; with several matches only the first row is read, and
		// company id is not filled here.
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			pro = new Project();
			pro.setId(getString(cur, "_id"));
			pro.setParentId(getString(cur, "parent_id"));
			pro.setUserId(getString(cur, "user_id"));
			pro.setProjectName(getString(cur, "project_name"));
			pro.setProjectType(getInt(cur, "project_type"));
			pro.setStructureType(getString(cur, "structure_type"));
			pro.setUploaded(getInt(cur, "uploaded"));
			pro.setMyOrder(getInt(cur, "my_order"));
			pro.setMyVersion(getInt(cur, "my_version"));
			pro.setProjectState(getInt(cur, "project_state"));
			pro.setCurrentChecked(getInt(cur, "current_checked"));
		}
		if (cur != null) {
			cur.close();
		}
		return pro;
	}

	/**
	 * 获取项目名称
	 * 
	 * @param id
	 * @return
	 */
	public String getProjectName(String id) {
		openDB();
		String projectName = null;
		// Matches by _id for any user; returns null when no row exists.
		String sql = " select project_name from " + PROJECT + " where _id = ?";
		Cursor cur = mdb.rawQuery(sql, new String[] { id });
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			projectName = cur.getString(0);
		}
		if (cur != null) {
			cur.close();
		}
		return projectName;
	}

	/**
	 * 根据id获取项目类型
	 * 
	 * @param id
	 * @return
	 */
	public int getProjectType(String id) {
		openDB();
		int type = 0;
		String sql = " select project_type from " + PROJECT + " where _id = ? ";
		Cursor cursor = mdb.rawQuery(sql, new String[] { id });
		// A missing project yields 0, which cannot be told apart from a stored type of 0.
		if (cursor.moveToFirst()) {
			type = getInt(cursor, "project_type");
		}
		if (cursor != null) {
			cursor.close();
		}
		return type;
	}

	/**
	 * 根据父id获取项目
	 * 
	 * @param pId
	 * @return
	 */
	public List<Project> getProjectsByPid(String pId) {
		openDB();
		List<Project> pros = new ArrayList<Project>();
		Project pro = null;
		// Lists children of pId owned by the current user; unlike the other list readers it also
		// fills the company id and DepProID.
		String sql = "select * from " + PROJECT + " where parent_id = ? and user_id = ? ";
		Cursor cur = mdb.rawQuery(sql, new String[] { pId, Constants.USER_ID });
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				pro = new Project();
				pro.setId(getString(cur, "_id"));
				pro.setParentId(getString(cur, "parent_id"));
				pro.setCompanyId(getString(cur, "company_id"));
				pro.setUserId(getString(cur, "user_id"));
				pro.setProjectName(getString(cur, "project_name"));
				pro.setProjectType(getInt(cur, "project_type"));
				pro.setStructureType(getString(cur, "structure_type"));
				pro.setUploaded(getInt(cur, "uploaded"));
				pro.setMyOrder(getInt(cur, "my_order"));
				pro.setMyVersion(getInt(cur, "my_version"));
				pro.setProjectState(getInt(cur, "project_state"));
				pro.setCurrentChecked(getInt(cur, "current_checked"));
				pro.setDepProID(getString(cur, "DepProID"));
				pros.add(pro);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return pros;
	}

	/**
	 * 根据父id获取单体数量
	 * 
	 * @param pId
	 * @return
	 */
	public int getProjectByPid(String pId) {
		openDB();
		int n = 0;
		// Counts children for every user. count(*) always returns exactly one row, so n is 0 when
		// there are none.
		String sql = "select count(*) from " + PROJECT + " where parent_id = ?";
		Cursor cur = mdb.rawQuery(sql, new String[] { pId });
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			n = cur.getInt(0);
		}
		if (cur != null) {
			cur.close();
		}
		return n;
	}

	/**
	 * 根据用户Id获取项目
	 * 
	 * @param userID
	 * @return
	 */
	public List<Project> getProListIDByuserID(String userID) {
		synchronized (CSYNSIGN) {
			openDB();
			List<Project> pros = new ArrayList<Project>();
			Project pro = null;
			String sql;
			Cursor cur = null;
			// Only non-personal mode queries; in personal mode cur stays null and an empty list is
			// returned.
			if (!Constants.IS_PERSONAL) {
				// Top-level projects of the given user, with no current_checked filter, unlike
				// getProjects.
				sql = "select * from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null)";
				cur = mdb.rawQuery(sql, new String[] { userID });
			}
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					pro = new Project();
					pro.setId(getString(cur, "_id"));
					pro.setParentId(getString(cur, "parent_id"));
					pro.setCompanyId(getString(cur, "company_id"));
					pro.setUserId(getString(cur, "user_id"));
					pro.setProjectName(getString(cur, "project_name"));
					pro.setProjectType(getInt(cur, "project_type"));
					pro.setStructureType(getString(cur, "structure_type"));
					pro.setUploaded(getInt(cur, "uploaded"));
					pro.setMyOrder(getInt(cur, "my_order"));
					pro.setMyVersion(getInt(cur, "my_version"));
					pro.setProjectState(getInt(cur, "project_state"));
					pro.setCurrentChecked(getInt(cur, "current_checked"));
					pros.add(pro);
				} while (cur.moveToNext());
			}
			if (cur != null) {
				cur.close();
			}
			return pros;
		}

	}

	/**
	 * 获取所有项目
	 * 
	 * @return
	 */
	public List<Project> getProjects() {
		synchronized (CSYNSIGN) {
			openDB();
			List<Project> pros = new ArrayList<Project>();
			Project pro = null;
			String sql;
			Cursor cur = null;

			// Personal mode lists top-level projects of the current user plus unowned ones.
			// Otherwise only the current user's top-level projects with current_checked '0' are
			// listed.
			if (Constants.IS_PERSONAL) {
				if (TextUtils.isEmpty(Constants.USER_ID)) {
					sql = "select * from " + PROJECT + " where (user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null)";
					cur = mdb.rawQuery(sql, null);
				} else {
					sql = "select * from " + PROJECT + " where (user_id = ? or user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null)";
					cur = mdb.rawQuery(sql, new String[] { Constants.USER_ID });
				}
			} else {
				sql = "select * from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null) and current_checked = '0' ";
				cur = mdb.rawQuery(sql, new String[] { Constants.USER_ID });
			}
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					pro = new Project();
					pro.setId(getString(cur, "_id"));
					pro.setParentId(getString(cur, "parent_id"));
					pro.setUserId(getString(cur, "user_id"));
					pro.setProjectName(getString(cur, "project_name"));
					pro.setProjectType(getInt(cur, "project_type"));
					pro.setStructureType(getString(cur, "structure_type"));
					pro.setUploaded(getInt(cur, "uploaded"));
					pro.setMyOrder(getInt(cur, "my_order"));
					pro.setMyVersion(getInt(cur, "my_version"));
					pro.setProjectState(getInt(cur, "project_state"));
					pro.setCurrentChecked(getInt(cur, "current_checked"));
					pros.add(pro);
				} while (cur.moveToNext());
			}
			if (cur != null) {
				cur.close();
			}
			return pros;
		}

	}

	/**
	 * 根据关键字搜索项目
	 * 
	 * @param key
	 * @return
	 */
	public List<Project> searchProjects(String key) {

		synchronized (CSYNSIGN) {
			openDB();
			List<Project> pros = new ArrayList<Project>();
			Project pro = null;
			String sql;
			Cursor cur = null;
			// The key is wrapped for a substring match, for example "B2" becomes "%B2%"; any % or
			// _ inside the key still acts as a LIKE wildcard, and a null key becomes "%null%".
			String likeKey = "%" + key + "%";

			if (Constants.IS_PERSONAL) {
				if (TextUtils.isEmpty(Constants.USER_ID)) {
					sql = "select * from " + PROJECT + " where (user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and project_name like ? ";
					cur = mdb.rawQuery(sql, new String[] { likeKey });
				} else {
					sql = "select * from " + PROJECT + " where (user_id = ? or user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and project_name like ? ";
					cur = mdb.rawQuery(sql, new String[] { Constants.USER_ID, likeKey });
				}

			} else {
				sql = "select * from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null) and project_name like ? ";
				cur = mdb.rawQuery(sql, new String[] { Constants.USER_ID, likeKey });
			}
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					pro = new Project();
					pro.setId(getString(cur, "_id"));
					pro.setParentId(getString(cur, "parent_id"));
					pro.setCompanyId(getString(cur, "company_id"));
					pro.setUserId(getString(cur, "user_id"));
					pro.setProjectName(getString(cur, "project_name"));
					pro.setProjectType(getInt(cur, "project_type"));
					pro.setStructureType(getString(cur, "structure_type"));
					pro.setUploaded(getInt(cur, "uploaded"));
					pro.setMyOrder(getInt(cur, "my_order"));
					pro.setMyVersion(getInt(cur, "my_version"));
					pro.setProjectState(getInt(cur, "project_state"));
					pro.setCurrentChecked(getInt(cur, "current_checked"));
					pros.add(pro);
				} while (cur.moveToNext());
			}
			if (cur != null) {
				cur.close();
			}
			return pros;
		}
	}

	/**
	 * 判断是否可上传
	 * 
	 * @param projectId
	 * @return
	 */
	public boolean isUploadProject(String projectId) {
		String sql = "select project_type, project_state from " + PROJECT + " where _id = ?";
		openDB();
		Cursor cursor = mdb.rawQuery(sql, new String[] { projectId });
		if (cursor.moveToFirst()) {
			int project_type = cursor.getInt(0);
			int project_state = cursor.getInt(1);
			cursor.close();
			// Uploadable only when project_type is 0 and project_state is -1; a missing project
			// returns false.
			if (project_type == 0 && project_state == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否有未上传的自检报告
	 * 
	 * @param proID
	 * @param month
	 * @return
	 */
	public boolean HasUploadCheckRecordsByproId(String proID, String month) {
		synchronized (CSYNSIGN) {
			openDB();
			boolean b = false;
			// month must equal the stored sreportentrytime exactly. The result is true as soon as
			// one matching record has uploaded = 0.
			String sql = "select uploaded from " + CHECKRECORDS + " where project_id = ? and sreportentrytime = ? ";
			Cursor cur = mdb.rawQuery(sql, new String[] { proID, month });
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					int uploaded = cur.getInt(0);
					if (uploaded == 0) {
						b = true;
						break;
					}
				} while (cur.moveToNext());
			}
			return b;
		}

	}

	/**
	 * 根据项目id获取提醒记录
	 * 
	 * @param proId
	 * @return
	 */
	public int getReminderNums(String proId) {
		// Only top-level records (pid is NULL) with reportprogress 0 are checked, and each one
		// that shouldRemind accepts adds 1 to the count.
		String sql = "select sreportentrytime, test_period from " + CHECKRECORDS + " where project_id = ? and pid is null and reportprogress = 0 ";
		openDB();
		int num = 0;
		Cursor cur = mdb.rawQuery(sql, new String[] { proId });
		while (cur.moveToNext()) {
			String time = cur.getString(0);
			int test_period = cur.getInt(1);
			if (shouldRemind(time, test_period)) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 是否显示提醒
	 * 
	 * @param time
	 * @param test_period
	 * @return
	 */
	public boolean shouldRemind(String time, int test_period) {
		if (!TextUtils.isEmpty(time) && test_period > 0) {
			// Keeps the leading ten characters, the "yyyy-MM-dd" part, and drops any time of day.
			// A string that is not numbers joined by '-' makes parseInt throw
			// NumberFormatException, which is not caught here.
			if (time.length() > 10) {
				time = time.substring(0, 10);
			}
			String[] arr = time.split("-");
			int y = Integer.parseInt(arr[0]);
			// Calendar months start at 0, hence the -1.
			int m = Integer.parseInt(arr[1]) - 1;
			int d = Integer.parseInt(arr[2]);

			Calendar calendar = Calendar.getInstance();
			// Now is taken before set(); set() changes only year, month and day, so rdate keeps
			// the current time of day and the comparison is in whole days.
			long tdate = calendar.getTimeInMillis();

			calendar.set(y, m, d);
			calendar.add(Calendar.DATE, test_period);
			long rdate = calendar.getTimeInMillis();

			// Example: period 7 and an entry date exactly 7 days ago give rdate == tdate, so the
			// result is true; 6 days ago gives tdate < rdate, so false.
			if (tdate < rdate) {
				return false;
			} else {
				return true;
			}
		} else {
			// With an empty time or a period of 0 or less, only a period of exactly 0 means
			// remind; a negative period returns false.
			return test_period == 0;
		}
	}

	/**
	 * 根据项目id获取待完善项数量
	 * 
	 * @param proId
	 * @return
	 */
	public int getJzqyDJZNum(String proId) {
		synchronized (CSYNSIGN) {
			openDB();
			int n = 0;
			// Counts the project's records whose reportprogress is '4'.
			String sql = " select count(*) from " + CHECKRECORDS + " where project_id = ? and reportprogress  = '4' ";
			Cursor cursor = mdb.rawQuery(sql, new String[] { proId });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					n = cursor.getInt(0);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return n;
		}
	}

	/**
	 * 根据项目id和计划时间查询计划编号
	 * 
	 * @param project_id
	 * @return
	 */
	public String getSamplingplanId(String project_id, String date, String userId) {
		openDB();
		String id = null;
		Cursor cursor;
		// With an empty userId, plans of every user match; the first matching id is returned, or
		// null when none matches.
		if (TextUtils.isEmpty(userId)) {
			String sql = "select _id from " + SAMPLINGPLAN + " where project_id = ? and plan_time = ? ";
			cursor = mdb.rawQuery(sql, new String[] { project_id, date });
		} else {
			String sql = "select _id from " + SAMPLINGPLAN + " where project_id = ? and plan_time = ? and user_id = ?";
			cursor = mdb.rawQuery(sql, new String[] { project_id, date, userId });
		}

		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
			cursor.close();
		}
		return id;
	}

	/**
	 * 根据项目id和计划时间查询计划创建时间
	 * 
	 * @param project_id
	 * @param date
	 * @param userId
	 * @return
	 */
	public String getSamplingplanCreateTime(String project_id, String date, String userId) {
		openDB();
		String id = null;
		Cursor cursor;
		if (TextUtils.isEmpty(userId)) {
			// Same matching as getSamplingplanId but returns create_time; null when no plan
			// matches.
			String sql = "select create_time from " + SAMPLINGPLAN + " where project_id = ? and plan_time = ? ";
			cursor = mdb.rawQuery(sql, new String[] { project_id, date });
		} else {
			String sql = "select create_time from " + SAMPLINGPLAN + " where project_id = ? and plan_time = ? and user_id = ?";
			cursor = mdb.rawQuery(sql, new String[] { project_id, date, userId });
		}

		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
			cursor.close();
		}
		return id;
	}

	/**
	 * 根据计划id查询材料
	 * 
	 * @param plan_id
	 * @return
	 */
	public String getMaterialIds(String plan_id) {
		openDB();
		String sql = "select detail_id from " + PLAN_DETAIL + " where pid = ? ";
		Cursor cursor = mdb.rawQuery(sql, new String[] { plan_id });
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			// Builds a quoted list for an IN clause: ids a and b give "'a','b',".
			sb.append("'").append(cursor.getString(0)).append("',");
		}
		String idString = sb.toString();
		// Drops the trailing comma, giving "'a','b'"; with no rows the result is an empty string.
		if (!TextUtils.isEmpty(idString))
			idString = idString.substring(0, idString.length() - 1);
		return idString;
	}

	/**
	 * 根据编号删除计划子项
	 * 
	 * @param id
	 */
	public void deletePlanDetail(String id) {
		openDB();
		String sql = "delete from " + PLAN_DETAIL + " where _id = ?";
		// Removes one plan detail by its own id; not synchronized.
		mdb.execSQL(sql, new String[] { id });
	}

	/**
	 * 根据计划编号删除计划子项
	 * 
	 * @param pid
	 */
	public void deletePlanDetailByPid(String pid) {
		openDB();
		String sql = "delete from " + PLAN_DETAIL + " where pid = ?";
		// Removes every detail row belonging to the plan.
		mdb.execSQL(sql, new String[] { pid });
	}

	/**
	 * 删除照片
	 * 
	 * @param path
	 * @param checkRecordId
	 * @return
	 */
	public boolean deletePhoto(String path, String checkRecordId, int type) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			openDB();
			// Removes a photo only when path, record id and type all match.
			int n = mdb.delete(PHOTO, "path = ? and checkrecords_id = ? and photo_type = ?",
					new String[] { path, checkRecordId, type + "" });
			if (n > 0) {
				b = true;
			}
			return b;
		}
	}

	/**
	 * 更新计划上传状态
	 * 
	 * @param id
	 * @param uploaded
	 */
	public void updatePlanUpload(String id, int uploaded) {
		synchronized (CSYNSIGN) {
			openDB();
			ContentValues values = new ContentValues();
			values.put("uploaded", uploaded);
			// Sets the plan's uploaded flag; when no row has this id nothing changes and nothing
			// reports it.
			mdb.update(SAMPLINGPLAN, values, "_id = ?", new String[] { id });
		}
	}

	/**
	 * 根据id更新自检表uploaded
	 * 
	 * @param id
	 * @param uploaded
	 */
	public void updateCheckrecordUpload(String id, int uploaded) {
		synchronized (CSYNSIGN) {
			openDB();
			ContentValues values = new ContentValues();
			values.put("uploaded", uploaded);
			// Sets the uploaded flag for the record with this id only; its child records are not
			// touched.
			mdb.update(CHECKRECORDS, values, "_id = ?", new String[] { id });
		}
	}

	/**
	 * 根据id更新自检辅助表uploaded
	 * 
	 * @param id
	 * @param uploaded
	 */
	public void updateRecordAchedUpload(String id, int uploaded) {
		synchronized (CSYNSIGN) {
			openDB();
			ContentValues values = new ContentValues();
			values.put("uploaded", uploaded);
			// Sets the uploaded flag of the attached row whose own _id matches, not by record_id.
			mdb.update(RECORDSATTACHED, values, "_id = ?", new String[] { id });
		}
	}

	/**
	 * 根据自检编号获取照片
	 * 
	 * @param checkrecrod_id
	 * @param photo_type
	 * @return
	 */
	public ArrayList<String> getphotoPath(String checkrecrod_id, int photo_type) {
		synchronized (CSYNSIGN) {
			ArrayList<String> photo = new ArrayList<String>();
			// An empty record id returns an empty list without querying.
			if (!TextUtils.isEmpty(checkrecrod_id)) {
				openDB();
				Cursor cursor = null;
				String sql = "select path from " + PHOTO + " where checkrecords_id = ? and photo_type = ? ";
				cursor = mdb.rawQuery(sql, new String[] { checkrecrod_id, "" + photo_type });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						String path = cursor.getString(0);
						photo.add(path);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			return photo;
		}

	}

	/**
	 * 删除使用部位
	 * 
	 * @param checkRecordId
	 * @return
	 */
	public boolean deleteUserPart(String checkRecordId, String checkPoint) {
		synchronized (CSYNSIGN) {
			boolean b = false;
			if (!TextUtils.isEmpty(checkRecordId)) {
				openDB();
				// A row is deleted only if both conditions match. Rows with the same checkpoint
				// that belong to another record are kept.
				int n = mdb.delete(SIMPLINGPOINT, "checkrecords_id = ? and checkpoint = ?",
						new String[] { checkRecordId, checkPoint });
				if (n > 0) {
					b = true;
				}
			}
			return b;
		}

	}

	/**
	 * 根据编号获取使用部位
	 * 
	 * @param id
	 * @return
	 */
	public String getUsePart(String id) {
		synchronized (CSYNSIGN) {
			openDB();
			String usePart = "";
			String sql = "select checkpoint from " + SIMPLINGPOINT + " where checkrecords_id = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[] { id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Each checkpoint is followed by ';', so checkpoints A and B give "A;B;"; the
					// trailing separator is kept, and no rows give "".
					usePart += cursor.getString(0) + ";";
				} while (cursor.moveToNext());
			}
			cursor.close();
			return usePart;
		}

	}

	/**
	 * 根据编号获取使用部位所属单体id
	 * 
	 * @param id
	 * @return
	 */
	public String getUsePartUnitId(String id) {
		synchronized (CSYNSIGN) {
			openDB();
			String projectId = "";
			String sql = "select projectid from " + SIMPLINGPOINT + " where checkrecords_id = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[] { id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Stops at the first non-empty projectid; when none is non-empty the last
					// row's value, possibly null or empty, is returned, and no rows give "".
					projectId = cursor.getString(0);
					if (!TextUtils.isEmpty(projectId))
						break;
				} while (cursor.moveToNext());
			}
			cursor.close();
			return projectId;
		}

	}

	/**
	 * 根据id更改计划数量，并重置上传状态
	 * 
	 * @param id
	 * @param num
	 */
	public void changePlanNumber(String id, int num) {
		ContentValues values = new ContentValues();
		values.put("plan_number", num);
		// Resetting uploaded to 0 marks the changed detail as not uploaded.
		values.put("uploaded", 0);
		openDB();
		mdb.update(PLAN_DETAIL, values, "_id = ?", new String[] { id });
	}

	/**
	 * 根据计划编号获取已添加的项目
	 * 
	 * @param plan_id
	 * @return
	 */
	public String getCheckedItems(String plan_id) {
		openDB();
		// distinct drops repeated item ids; the output has the same "'a','b'" form as
		// getMaterialIds.
		String sql = "select distinct item_id from " + PLAN_DETAIL + " where pid = ?";
		Cursor cursor = mdb.rawQuery(sql, new String[] { plan_id });
		StringBuilder sb = new StringBuilder();
		while (cursor.moveToNext()) {
			sb.append("'").append(cursor.getString(0)).append("',");
		}
		String idString = sb.toString();
		if (!TextUtils.isEmpty(idString))
			idString = idString.substring(0, idString.length() - 1);
		return idString;
	}

	/**
	 * 项目名称是否有重复
	 * 
	 * @param projectName
	 * @return
	 */
	public boolean hasSameProject(String projectName) {
		openDB();
		String sql;
		Cursor cursor;
		if (TextUtils.isEmpty(Constants.USER_ID)) {
			// Same name rule as a type 0 insertProject, but rows with is_delete other than 0 are
			// ignored.
			sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) and is_delete = 0";
			cursor = mdb.rawQuery(sql, new String[] { projectName });
		} else {
			sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
			cursor = mdb.rawQuery(sql, new String[] { projectName, Constants.USER_ID });
		}

		boolean b = cursor.moveToFirst();
		if (b) {
			cursor.close();
		}
		return b;
	}

	/**
	 * 获取最新计划的创建时间
	 * 
	 * @param id
	 *            用户id
	 * @return
	 */
	public String getPlanMaxSetTime(String id) {
		String time = "";
		openDB();
		// max() always returns one row; when the user has no plans its value is NULL, which is
		// returned as "".
		String sql = "select max(create_time) from " + SAMPLINGPLAN + " where user_id = ?";
		Cursor cursor = mdb.rawQuery(sql, new String[] { id });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			time = cursor.getString(0);
			if (time == null) {
				time = "";
			}
		}

		return time;
	}

	/**
	 * 根据自检id获取分项id
	 * 
	 * @param zjid
	 * @return
	 */
	public String getSsfxId(String zjid) {
		String ssfx_id = "";
		if (!TextUtils.isEmpty(zjid)) {
			openDB();
			String sql = "select fx_id from " + FBFXGL + " where checkrecord_id = ?";
			Cursor cursor = mdb.rawQuery(sql, new String[] { zjid });
			StringBuffer sb = new StringBuffer();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Joins fx ids with commas and removes the trailing one, for example "f1,f2";
					// no rows or an empty zjid give "".
					sb.append(cursor.getString(0) + ",");
				} while (cursor.moveToNext());
				ssfx_id = sb.toString();
				ssfx_id = ssfx_id.substring(0, ssfx_id.length() - 1);
			}
			cursor.close();
		}
		return ssfx_id;
	}

	/**
	 * 根据自检id获取分部分项关联
	 * 
	 * @param zjid
	 * @return
	 */
	public List<Fbfxgl> getFbfx(String zjid) {
		List<Fbfxgl> fbList = new ArrayList<Fbfxgl>();

		if (!TextUtils.isEmpty(zjid)) {
			openDB();
			Cursor cursor = null;
			// Each matching link row becomes one Fbfxgl; an empty zjid returns an empty list
			// without querying.
			String sql = "select * from " + FBFXGL + " where checkrecord_id =  ?";
			cursor = mdb.rawQuery(sql, new String[] { zjid });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Fbfxgl fbfx = new Fbfxgl();
					fbfx.set_id(getString(cursor, "_id"));
					fbfx.setFb_id(getString(cursor, "fb_id"));
					fbfx.setZfb_id(getString(cursor, "zfb_id"));
					fbfx.setFx_id(getString(cursor, "fx_id"));
					fbfx.setFb_name(getString(cursor, "fb_name"));
					fbfx.setZfb_name(getString(cursor, "zfb_name"));
					fbfx.setFx_name(getString(cursor, "fx_name"));
					fbfx.setUnitProjectId(getString(cursor, "unitproject_id"));
					fbfx.setUse_position_id(getString(cursor, "use_position_id"));
					fbList.add(fbfx);
				} while (cursor.moveToNext());
			}
			cursor.close();

		}

		return fbList;
	}

	/**
	 * 返回 "ItemType,DepPrj,ConstructMed"，空值以 null 表示
	 */
	public String getConstructMed(String _id, SQLiteDatabase mdb, String singleID) {
		// ItemType and DepPrj come from the row with _id, while ConstructMed comes from the row
		// with singleID; both queries use the mdb parameter, which hides the field.
		String sql = "select ItemType, DepPrj from " + PROJECT + " where _id = ?";
		Cursor cursor = mdb.rawQuery(sql, new String[] { _id });

		String sqlConstructMed = "select ConstructMed from " + PROJECT + " where _id = ?";
		Cursor cursorConstructMed = mdb.rawQuery(sqlConstructMed, new String[] { singleID });

		String ItemType = "";
		String DepPrj = "";
		String ConstructMed = "";
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// When several rows match, the last row's values are kept.
			do {
				ItemType = cursor.getString(0);
				DepPrj = cursor.getString(1);
			} while (cursor.moveToNext());
		}
		if (cursorConstructMed != null && cursorConstructMed.getCount() > 0) {
			cursorConstructMed.moveToFirst();
			do {
				ConstructMed = cursorConstructMed.getString(0);
			} while (cursorConstructMed.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		if (cursorConstructMed != null) {
			cursorConstructMed.close();
		}
		String tmpConstructInfo = "";
		// Appending a null String adds the text "null", so an empty or missing value shows up as
		// "null". Example: ItemType "2", DepPrj NULL, ConstructMed "5" give "2,null,5".
		if (!TextUtils.isEmpty(ItemType)) {
			tmpConstructInfo += ItemType;
		} else {
			tmpConstructInfo += null;
		}
		if (!TextUtils.isEmpty(DepPrj)) {
			tmpConstructInfo += "," + DepPrj;
		} else {
			tmpConstructInfo += "," + null;
		}
		if (!TextUtils.isEmpty(ConstructMed)) {
			tmpConstructInfo += "," + ConstructMed;
		} else {
			tmpConstructInfo += "," + null;
		}
		return tmpConstructInfo;
	}

	/***
	 * 根据项目信息拼接查询语句，并按 ordered 排序
	 * 
	 * @param pointInfo
	 *            材料字典TABLE或者自检点TABLE
	 * @param gcid
	 *            项目id
	 * @param pid
	 *            单体id
	 * @return
	 */
	public String getDepInfoSQL(String pointInfo, String gcid, SQLiteDatabase mdb2, String pid) {
		// getConstructMed always puts two commas in its result, so split yields at least three
		// parts and items[0] to items[2] always exist.
		String items[] = getConstructMed(gcid, mdb2, pid).split(",");
		String sql = " select * from " + pointInfo + " where ";

		// "null" or empty means no stored value, and the filter only requires the column to be
		// non-NULL. A real value is quoted by sqlEscapeString, which wraps it in single quotes and
		// doubles any quote inside.
		if (items[0].equals("") || items[0].equals("null") || items[0] == null) {
			sql += " ItemType not null ";
		} else
			sql += "ItemType=" + DatabaseUtils.sqlEscapeString(items[0]) + " ";

		// ItemType 为 1 时不再按 DepPrj 和 ConstructMed 筛选
		if (!items[0].equals("1")) {
			// Example: "2,null,5" gives "... where ItemType='2'  and DepPrj not null and
			// ConstructMed='5' order by ordered", while "1,null,null" gives "... where
			// ItemType='1' order by ordered".
			if (items[1].equals("") || items[1].equals("null") || items[1] == null) {
				sql += " and DepPrj not null ";
			} else
				sql += " and DepPrj=" + DatabaseUtils.sqlEscapeString(items[1]) + " ";

			if (items[2].equals("") || items[2].equals("null") || items[2] == null) {
				sql += " and ConstructMed not null ";
			} else
				sql += "and ConstructMed=" + DatabaseUtils.sqlEscapeString(items[2]) + " ";
		}

		sql += "order by ordered";
		return sql;
	}

	public int getOnecheckResult(String projectId, String zjid) {

		int onecheckresult = 0;

		openDB();
		// Both id and project must match; a missing record yields 0.
		String sql = " select onecheckresult from " + CHECKRECORDS + " where _id = ? and project_id = ? ";
		Cursor cursor = mdb.rawQuery(sql, new String[] { zjid, projectId });
		if (cursor.moveToFirst()) {
			onecheckresult = getInt(cursor, "onecheckresult");
		}
		if (cursor != null) {
			cursor.close();
		}
		return onecheckresult;
	}

}
