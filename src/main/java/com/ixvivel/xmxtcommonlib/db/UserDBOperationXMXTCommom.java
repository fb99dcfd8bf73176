/*
 * Stores and reads a user's local records in one SQLite database: projects and their units,
 * supervision sub-projects (dep_project), flow sections, push-recipient departments and people,
 * push messages, and feedback records with their photos. A single instance holds the shared mdb
 * handle, which openDB lazily opens or reopens through UserDBHelper before most statements. Write
 * paths usually build a ContentValues from a bean, test whether the key already exists, and then
 * insert or update. Many of these writes run inside synchronized(CSYNSIGN). Read paths run a query
 * and copy each cursor row into a new bean. Queries are scoped by Constants.USER_ID and
 * Constants.IS_PERSONAL. Projects are mostly soft-deleted through is_delete, and most project
 * readers keep only is_delete = 0.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.DepProjectNet;
import com.ixvivel.xmxtcommonlib.bean.FeedBackRecord;
import com.ixvivel.xmxtcommonlib.bean.FlowSection;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.bean.PushMan;
import com.ixvivel.xmxtcommonlib.bean.PushMessage;
import com.ixvivel.xmxtcommonlib.bean.PushPhoto;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户数据库操作
 */
public class UserDBOperationXMXTCommom {
    public static final int SYSTEM_DB_VERSION = 3;//系统数据库版本
    private static final String USER = "user";
    private static final String PUSHMAN_DEPARTMENT = "pushMan_Department";// 推送人员部门表
    private static final String PUSHMAN_MAN = "pushMan_man";// 推送人员表
    private static final String PUSH_MESSAGE = "pushMessage";// 推送消息表
    private static final String FEEDBACK_RECORD = "feedBackRecord";// 反馈记录表
    private static final String FEEDBACK_PHOTO = "feedBackPhoto";// 反馈图片表
    private static final String FLOWSECTION = "flowSection";// 流程段表
    /**
     * Its monitor is the lock for the synchronized write blocks below. Reads mostly run outside
     * it, so it orders writers against each other but not against readers.
     */
    private static String CSYNSIGN = "syn";
    /**
     * Table names are concatenated into the SQL text. A few statements spell project and
     * dep_project literally instead of using these fields, so a rename has to change both
     * spellings.
     */
    private static String PROJECT = "project";
    private static String DEPPROJECT = "dep_project";   //安全监督
    /**
     * Holds the singleton that getInstance creates on first use. It is public, so other code can
     * also read or replace it directly.
     */
    public static UserDBOperationXMXTCommom instance = null;
    private static Context context;
    /**
     * This is null until the first openDB, and openDB replaces it whenever it has been closed. The
     * methods that never call openDB depend on an earlier call having set it.
     */
    private SQLiteDatabase mdb;

    //创建单例
    public static UserDBOperationXMXTCommom getInstance() {
        // Creates the instance on the first call and returns that same object afterwards. All
        // callers therefore share one mdb handle.
        if (instance == null) {
            instance = new UserDBOperationXMXTCommom();
        }
        return instance;
    }

    //打开SQLiteDatabase数据库
    private void openDB() {
        // Handles both the first use (null) and a handle that has since been closed. An open
        // handle is reused unchanged.
        if (mdb == null || !mdb.isOpen()) {
            mdb = UserDBHelper.getInstance().open();
        }
    }

    //获得SQLiteDatabase数据库
    public SQLiteDatabase getDB() {
        // Callers receive the same handle this class uses, so statements they run share its
        // connection and state.
        openDB();
        return mdb;
    }

    //获取String值
    private String getString(Cursor cursor, String key) {
        // The column is looked up by name in the current cursor. Every key passed in must be in
        // the query's select list, because getColumnIndex returns -1 for a missing column and
        // reading index -1 fails.
        return cursor.getString(cursor.getColumnIndex(key));
    }

    //获取int值
    private int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    /**
     * 获得用户具有的全部工程项目
     *
     * @param user_id 用户id
     * @return
     */
    public List<Project> getProListIDByuserID(String user_id) {
        // Lists every project row owned by user_id, both groups and units, as Project beans. Area,
        // ItemType and DepProID columns are not copied.
        List<Project> proLists = new ArrayList<Project>();
        Project expert;
        openDB();
        Cursor cursor = null;
        // There is no is_delete condition here, so soft-deleted projects are returned along with
        // live ones.
        String sql = "select * from " + PROJECT + " where user_id = ? ";
        cursor = mdb.rawQuery(sql,new String[]{user_id});
        // Because getCount is checked first, moveToFirst is sure to land on a row before the
        // do-while reads it. An empty result gives an empty list rather than null.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                expert = new Project();
                expert.setId(getString(cursor,"_id"));
                expert.setParentId(getString(cursor,"parent_id"));
                expert.setCompanyId(getString(cursor,"company_id"));
                expert.setUserId(getString(cursor,"user_id"));
                expert.setProjectName(getString(cursor,"project_name"));
                expert.setProjectType(getInt(cursor,"project_type"));
                expert.setStructureType(getString(cursor,"structure_type"));
                expert.setUploaded(getInt(cursor,"uploaded"));
                expert.setMyOrder(getInt(cursor,"my_order"));
                expert.setMyVersion(getInt(cursor,"my_version"));
                expert.setProjectState(getInt(cursor,"project_state"));
                expert.setFromNet(getInt(cursor,"from_net"));
                expert.setCurrentChecked(getInt(cursor,"current_checked"));
                proLists.add(expert);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return proLists;
    }

    /**
     * 插入工程类型项目
     * @param projectBean
     * @return 1 已存在或重名  0 成功
     */
    public int insertProject(Project projectBean, int type) {//type==0 加入一组工程 type == 1 加入一个工程
        // Returns 1 and inserts nothing when the same id and user already exist, or when a live
        // project with the same name sits at the same level. Otherwise it inserts and returns 0.
        // With type 0 the name is compared among top-level rows; with type 1 it is compared among
        // rows that share the bean's parent_id.
        int result = 0;
        // projectExist ignores is_delete, so reusing the id of a soft-deleted project also returns
        // 1.
        if (projectExist(projectBean.getId(), projectBean.getUserId())) {
            Log.e("insertProject", "project exist insert failed");
            result = 1;
        } else {
            // The id check above runs before this lock is taken. Only the name check and the
            // insert run while it is held.
            synchronized (CSYNSIGN) {
                openDB();
                Cursor cursor = null;
                String sql;
                // Only 0 and 1 choose a query. The cursor is read without a null check afterwards,
                // so callers must pass one of these two values.
                if(type==0) {
                    // With no user signed in, names are compared across all owners.
                    if (TextUtils.isEmpty(Constants.USER_ID)) {
                        sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) and is_delete = 0";
                        cursor = mdb.rawQuery(sql, new String[]{projectBean.getProjectName()});
                    } else {
                        // With a signed-in user, ownerless rows also count as clashes. Example:
                        // USER_ID "u1", a live top-level row named "A" with user_id NULL, and
                        // inserting "A" with type 0 gives a count of 1 and a result of 1.
                        sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
                        cursor = mdb.rawQuery(sql, new String[]{projectBean.getProjectName(), Constants.USER_ID});
                    }
                }else if(type==1){
                    if (TextUtils.isEmpty(Constants.USER_ID)) {
                        sql = "select _id from " + PROJECT + " where project_name = ?  and parent_id = ? and is_delete = 0";
                        cursor = mdb.rawQuery(sql, new String[]{projectBean.getProjectName(),projectBean.getParentId()});
                    } else {
                        sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and parent_id = ? and is_delete = 0";
                        cursor = mdb.rawQuery(sql, new String[]{projectBean.getProjectName(), Constants.USER_ID,projectBean.getParentId()});
                    }
                }
                // Any matching live row blocks the insert. Soft-deleted rows with the same name
                // are excluded by is_delete = 0, so a deleted name can be reused.
                int num = cursor.getCount();
                if (num > 0) {
                    result = 1;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("_id", projectBean.getId());
                    cv.put("area_id", projectBean.getAreaId());
                    cv.put("parent_id", projectBean.getParentId());
                    cv.put("company_id", projectBean.getCompanyId());
                    cv.put("user_id", projectBean.getUserId());
                    cv.put("project_name", projectBean.getProjectName());
                    cv.put("project_type", projectBean.getProjectType());
                    cv.put("structure_type", projectBean.getStructureType());
                    cv.put("uploaded", projectBean.getUploaded());
                    cv.put("my_order", projectBean.getMyOrder());
                    cv.put("my_version", projectBean.getMyVersion());
                    cv.put("from_net", projectBean.getFromNet());
                    cv.put("project_state", projectBean.getProjectState());
                    cv.put("current_checked", projectBean.getCurrentChecked());
                    cv.put("ItemType", projectBean.ItemType);
                    // Locally created projects store empty DepPrj and ConstructMed.
                    // getConstructMed turns empty values into the text null, and getDepInfoSQL
                    // then adds no filter for them.
                    cv.put("DepPrj", "");
                    cv.put("ConstructMed", "");
                    cv.put("area_name", projectBean.getAreaName());
                    // The row id returned by insert is not checked. result reflects only the two
                    // duplicate tests.
                    mdb.insert(PROJECT, null, cv);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**安全监督部门工程项目插入
     * @param depProject
     */
    public void insertDepProject(DepProjectNet depProject){
        synchronized (CSYNSIGN) {
            if(depProject!=null) {
                // The same values are used for both branches, so an update rewrites _id with its
                // current value and replaces the other four columns.
                ContentValues cv = new ContentValues();
                cv.put("_id", depProject.getID());
                cv.put("parent_id", depProject.getProjectID());
                cv.put("dep_name", depProject.getDepName());
                cv.put("type", depProject.getType());
                cv.put("BuildDate", depProject.getBuildDate());

                openDB();
                String sql = "select * from " + DEPPROJECT + " where _id = ?";
                Cursor cursor = mdb.rawQuery(sql, new String[]{depProject.getID()});
                // The row is updated if one with this _id exists and inserted otherwise. Calling
                // this again with the same ID therefore never adds a second row.
                if (cursor != null && cursor.getCount() > 0){
                    mdb.update(DEPPROJECT, cv, " _id = ? ", new String[]{depProject.getID()});
                }else {
                    mdb.insert(DEPPROJECT, null, cv);
                }
            }
        }
    }

    /**
     * Hard-deletes the current user's network-sourced data: first the dep_project rows whose
     * parent is one of that user's top-level network projects, then all of that user's network
     * project rows.
     */
    public void deleteProByUserID(){
        openDB();
        // This must run before the project delete, because its subquery finds parents in project.
        // Reversing the order would leave those dep_project rows behind.
        mdb.delete(DEPPROJECT,"parent_id  in (select _id from project where user_id = ? and from_net = '1' and (parent_id = '' or parent_id is null))", new String[] {   Constants.USER_ID   });
        // Unlike the first statement, this one has no parent_id condition. It removes the user's
        // from_net units as well as their groups.
        mdb.delete(PROJECT,"user_id = ? and from_net = '1' ",new String[] {   Constants.USER_ID   });
    }

    /**
     * 从网络插入工程，并保存流程段
     * @param projectBean
     * @return
     */
    public int insertProject_netxmxt(Project projectBean){
        // Upserts a project received from the network, keyed on _id plus user_id, and always
        // returns 0. It also stores the DepProID, DetectUnit, RuleID and JmGroupID columns, and
        // replaces the flow sections when the bean carries any.
        boolean isHave = false;//判断数据库是否有该工程
        // The existence check runs before the lock is taken. Its answer decides between update and
        // insert inside the lock.
        if (projectExist(projectBean.getId(), projectBean.getUserId())) {
            isHave = true;
        }
        synchronized (CSYNSIGN) {
            openDB();
            int result = 0;
            ContentValues cv = new ContentValues();
            cv.put("_id", projectBean.getId());
            cv.put("area_id", projectBean.getAreaId());
            cv.put("parent_id", projectBean.getParentId());
            cv.put("company_id", projectBean.getCompanyId());
            cv.put("user_id", projectBean.getUserId());
            cv.put("project_name", projectBean.getProjectName());
            cv.put("project_type", projectBean.getProjectType());
            cv.put("structure_type", projectBean.getStructureType());
            cv.put("uploaded", projectBean.getUploaded());
            cv.put("my_order", projectBean.getMyOrder());
            cv.put("my_version", projectBean.getMyVersion());
            cv.put("from_net", projectBean.getFromNet());
            cv.put("project_state", projectBean.getProjectState());
            cv.put("current_checked", projectBean.getCurrentChecked());
            cv.put("ItemType", projectBean.ItemType);
            cv.put("DepPrj", projectBean.DepPrj);
            cv.put("ConstructMed", projectBean.ConstructMed);
            cv.put("DepProID", projectBean.getDepProID());
            cv.put("DetectUnit", projectBean.getDetectUnit());
            cv.put("RuleID", projectBean.getRuleID());
            cv.put("JmGroupID", projectBean.getJmGroupID());
            // Flow sections are written with proID set to this project's parent_id and depProID
            // set to this project's own id. getFlowSectionByPid must therefore be queried with the
            // project id.
            List<Project.DepProLSDList> DepProLSDList = projectBean.getDepProLSDList();   //存流程段
            // A null or empty list skips insertFlowSection entirely, so sections stored earlier
            // for this project stay in place rather than being cleared.
            if (DepProLSDList != null && DepProLSDList.size() > 0) {
                insertFlowSection(projectBean.getParentId(), projectBean.getId(), DepProLSDList);
            }
            if (isHave){
                // The update matches on both _id and user_id. The same project id stored under
                // another user is left alone.
                mdb.update(PROJECT, cv, " _id = ? and user_id = ? ",new String[] {   projectBean.getId() , projectBean.getUserId()  });
            } else {
                mdb.insert(PROJECT, null, cv);
            }
            return result;
        }
    }

    /**
     * 从网络插入工程
     * @param projectBean
     * @return
     */
    public int insertProject_net(Project projectBean){
        boolean isHave = false;//判断数据库是否有该工程
        if (projectExist(projectBean.getId(), projectBean.getUserId())) {
            isHave = true;
        }
        synchronized (CSYNSIGN) {
            openDB();
            int result = 0;
            ContentValues cv = new ContentValues();
            cv.put("_id", projectBean.getId());
            cv.put("area_id", projectBean.getAreaId());
            cv.put("parent_id", projectBean.getParentId());
            cv.put("company_id", projectBean.getCompanyId());
            cv.put("user_id", projectBean.getUserId());
            cv.put("project_name", projectBean.getProjectName());
            cv.put("project_type", projectBean.getProjectType());
            cv.put("structure_type", projectBean.getStructureType());
            cv.put("uploaded", projectBean.getUploaded());
            cv.put("my_order", projectBean.getMyOrder());
            cv.put("my_version", projectBean.getMyVersion());
            cv.put("from_net", projectBean.getFromNet());
            cv.put("project_state", projectBean.getProjectState());
            cv.put("current_checked", projectBean.getCurrentChecked());
            cv.put("ItemType",projectBean.ItemType);
            cv.put("DepPrj",projectBean.DepPrj);
            cv.put("ConstructMed",projectBean.ConstructMed);
            cv.put("RuleID",projectBean.getRuleID());
            // DetectUnit is written only for the two VerEnum values tested here. In any other
            // version an update leaves the stored DetectUnit unchanged, and an insert leaves it
            // unset.
            if(Constants.mVerEnum==VerEnum.MobileXMXT|| Constants.mVerEnum==VerEnum.MobileJZQY)
                cv.put("DetectUnit",projectBean.getDetectUnit());
            if (isHave){
                mdb.update(PROJECT, cv, " _id = ? and user_id = ? ",new String[] {   projectBean.getId() , projectBean.getUserId()  });
            } else {
                mdb.insert(PROJECT, null, cv);
            }
            return result;
        }
    }

    /**
     * Reports whether a live top-level project with this name exists, using the same two queries
     * as insertProject with type 0. The answer is true as soon as one row matches.
     */
    public boolean hasSameProject(String name) {
        boolean result = false;
        String sql="";
        openDB();
        Cursor cursor;
        // With no user, names are compared across all owners. With a user, that user's rows and
        // ownerless rows are checked.
        if (TextUtils.isEmpty(Constants.USER_ID)) {
            sql = "select _id from " + PROJECT + " where project_name = ?  and (parent_id = '' or parent_id is null) and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{name});
        } else {
            sql = "select _id from " + PROJECT + " where project_name = ?  and (user_id = ? or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{name, Constants.USER_ID});
        }
        if (cursor.moveToFirst()) {
            result = true;
            cursor.close();
        }
        return result;
    }

    //工程是否存在
    public boolean projectExist(String project_id, String user_id) {
        boolean result = false;
        openDB();
        String sql = "";
        Cursor cursor;
        // An empty or null user_id matches only rows whose user_id is NULL. A row stored with
        // user_id '' is not found here, although many queries below treat '' and NULL alike.
        if (TextUtils.isEmpty(user_id)) {
            sql = "select * from " + PROJECT + " where _id = ? and user_id is null";
            cursor = mdb.rawQuery(sql, new String[]{project_id});
        } else {
            sql = "select * from " + PROJECT + " where _id = ? and user_id = ?";
            cursor = mdb.rawQuery(sql, new String[]{project_id,user_id});
        }
        // A row is found only when moveToFirst succeeds, so an empty result leaves result false.
        if (cursor.moveToFirst()) {
            cursor.close();
            result = true;
        }
        return result;
    }

    /**
     * 更新工程
     *
     * @param
     * @return
     */
    public boolean updateProject(Project projectBean) {
        synchronized (CSYNSIGN) {
            boolean result = false;
            openDB();
            ContentValues cv = new ContentValues();
            cv.put("_id", projectBean.getId());
            cv.put("parent_id", projectBean.getParentId());
            cv.put("company_id", projectBean.getCompanyId());
            cv.put("user_id", projectBean.getUserId());
            cv.put("project_name", projectBean.getProjectName());
            cv.put("project_type", projectBean.getProjectType());
            cv.put("structure_type", projectBean.getStructureType());
            cv.put("uploaded", projectBean.getUploaded());
            cv.put("area_id", projectBean.getAreaId());
            cv.put("area_name", projectBean.getAreaName());
            cv.put("my_order", projectBean.getMyOrder());
            cv.put("my_version", projectBean.getMyVersion());
            cv.put("from_net", projectBean.getFromNet());
            cv.put("project_state", projectBean.getProjectState());
            cv.put("current_checked", projectBean.getCurrentChecked());
            cv.put("ItemType", projectBean.ItemType);
            // The match is on _id alone. If the same id is stored under several users, all of
            // those rows receive this bean's user_id and other values.
            int mResult = mdb.update(PROJECT, cv, "_id = ?", new String[]{projectBean.getId()});
            if (mResult > 0)
                result = true;
            return result;
        }
    }

    /**
     * 更新单体
     * @param projectBean
     * @return
     */
    public boolean updateMonomer(Project projectBean) {
        synchronized (CSYNSIGN) {
            boolean result = false;
            openDB();
            ContentValues cv = new ContentValues();

            cv.put("project_name", projectBean.getProjectName());

            int mResult = mdb.update(PROJECT, cv, "_id = ?", new String[]{projectBean.getId()});
            if (mResult > 0)
                result = true;
            return result;
        }
    }

    /**
     * 更新工程的current_checked字段
     *
     * @param shuChecked current_checked字段值
     * @return
     */
    public  boolean updateProjectChecked(String projectId, int shuChecked) {
        synchronized (CSYNSIGN) {
            boolean result = false;
            ContentValues cv = new ContentValues();

            cv.put("current_checked", shuChecked);

            int mResult = mdb.update(PROJECT, cv, "_id = ?", new String[]{projectId});
            if (mResult > 0)
                result = true;
            return result;
        }
    }

    /**
     * 伪删除工程
     *
     * @param proId
     * @return
     */
    public boolean deleteProject(String proId) {
        synchronized (CSYNSIGN) {
            openDB();
            boolean result = false;
            ContentValues cv = new ContentValues();
            cv.put("is_delete", 1);// 删除为1
            int mResult = mdb.update(PROJECT, cv, "_id = ? or parent_id = ?", new String[]{proId, proId});
            if (mResult > 0)
                result = true;
            return result;
        }
    }
    /**
     * Soft-deletes only the row with this id. Its units keep is_delete 0 but can no longer be
     * reached through a live parent.
     */
    public boolean deleteSingleProject(String proId) {
        synchronized (CSYNSIGN) {
            openDB();
            boolean result = false;
            ContentValues cv = new ContentValues();
            cv.put("is_delete", 1);// 删除为1
            int mResult = mdb.update(PROJECT, cv, "_id = ?", new String[]{proId});
            if (mResult > 0)
                result = true;
            return result;
        }
    }

    /**
     * 真删除工程
     *
     * @param proId
     */
    public void deleteProjectAndUnit(String proId) {
        synchronized (CSYNSIGN) {
            openDB();
            mdb.delete(PROJECT, "_id = ? or parent_id = ?", new String[]{proId, proId});
        }
    }

    /**
     * 根据pid获取工程列表
     *
     * @param pid 父工程(组)id
     * @return
     */
    public List<Project> getProjectsByPid2(String pid) {
        // Lists live projects under pid, or the top-level projects when pid is empty. The query
        // has no user_id condition, so every owner's rows are returned.
        openDB();
        List<Project> projectBeans = new ArrayList<Project>();
        Project expert;
        Cursor cursor;
        String sql;
        if (TextUtils.isEmpty(pid)) {
            // Rows with an empty or NULL parent_id are both treated as top-level projects here.
            sql = "select * from " + PROJECT + " where ( parent_id = '' or parent_id is null ) and is_delete = 0 ";
            cursor = mdb.rawQuery(sql, null);
        } else {
            sql = "select * from " + PROJECT + " where parent_id = ?  and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{pid});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                expert = new Project();
                expert.setId(getString(cursor, "_id"));
                expert.setParentId(getString(cursor, "parent_id"));
                expert.setCompanyId(getString(cursor, "company_id"));
                expert.setUserId(getString(cursor, "user_id"));
                expert.setProjectName(getString(cursor, "project_name"));
                expert.setProjectType(getInt(cursor, "project_type"));
                expert.setStructureType(getString(cursor, "structure_type"));
                expert.setUploaded(getInt(cursor, "uploaded"));
                expert.setMyOrder(getInt(cursor, "my_order"));
                expert.setMyVersion(getInt(cursor, "my_version"));
                expert.setProjectState(getInt(cursor, "project_state"));
                expert.setFromNet(getInt(cursor, "from_net"));
                expert.setCurrentChecked(getInt(cursor, "current_checked"));
                projectBeans.add(expert);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return projectBeans;
    }

    /**
     *根据DepProID获取工程列表，pid为空时获取顶层工程
     * @param pid
     * @return
     */
    public List<Project> getProjectsByPid_XMXT(String pid) {
        // With an empty pid this returns the current user's live top-level projects. Otherwise pid
        // is matched against the DepProID column, not parent_id, so the result is the projects
        // linked to one dep_project row.
        openDB();
        List<Project> projectBeans = new ArrayList<Project>();
        Project expert;
        Cursor cursor;
        String sql;
        if (TextUtils.isEmpty(pid)) {
            sql = "select * from " + PROJECT + " where user_id = ? and ( parent_id = '' or parent_id is null ) and is_delete = 0 ";
            cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
        } else {
            sql = "select * from " + PROJECT + " where DepProID = ? and user_id = ? and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{pid,Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                expert = new Project();
                expert.setId(getString(cursor, "_id"));
                expert.setParentId(getString(cursor, "parent_id"));
                expert.setCompanyId(getString(cursor, "company_id"));
                expert.setUserId(getString(cursor, "user_id"));
                expert.setProjectName(getString(cursor, "project_name"));
                expert.setProjectType(getInt(cursor, "project_type"));
                expert.setStructureType(getString(cursor, "structure_type"));
                expert.setUploaded(getInt(cursor, "uploaded"));
                expert.setMyOrder(getInt(cursor, "my_order"));
                expert.setMyVersion(getInt(cursor, "my_version"));
                expert.setProjectState(getInt(cursor, "project_state"));
                expert.setFromNet(getInt(cursor, "from_net"));
                expert.setCurrentChecked(getInt(cursor, "current_checked"));
                // DepProID, DetectUnit, RuleID and JmGroupID are copied here and are not copied by
                // getProjectsByPid2.
                expert.setDepProID(getString(cursor, "DepProID"));
                expert.setDetectUnit(getString(cursor, "DetectUnit"));
                expert.setRuleID(getString(cursor, "RuleID"));
                expert.setJmGroupID(getString(cursor, "JmGroupID"));
                projectBeans.add(expert);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return projectBeans;
    }

    /**根据PID选择所有安全监督主体工程
     * @param PrjID 父ID
     * @return depProjectBeans 安全监督主体工程列表
     */
    public List<Project> getAllDepProjectsByPid(String PrjID) {
        // Turns each dep_project row under PrjID into a Project bean, ordered by BuildDate as
        // stored. The bean's id is the owning project (parent_id), its DepProID is the dep_project
        // _id, and its name is dep_name. No is_delete or user filter applies.
        openDB();
        List<Project> depProjectBeans =new ArrayList<Project>();
        Project depProject;
        String sql = "select * from " + DEPPROJECT + " where parent_id = ?" +
                " order by BuildDate";
        Cursor cursor = mdb.rawQuery(sql, new String[]{PrjID});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                depProject = new Project();
                depProject.setId(getString(cursor,"parent_id"));
                depProject.setDepProID(getString(cursor,"_id"));
                depProject.setProjectName(getString(cursor,"dep_name"));
                depProjectBeans.add(depProject);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return depProjectBeans;
    }
    /**
     * 根据pid获取工程列表
     *
     * @param pid 父工程(组)id
     * @return
     */
    public List<Project> getProjectsByPid(String pid) {
        // Lists the current user's live projects under pid, or the user's top-level ones when pid
        // is empty. getProjectsByUnitid uses it to fill a project's unit list.
        openDB();
        List<Project> projectBeans = new ArrayList<Project>();
        Project expert;
        Cursor cursor;
        String sql;
        // Scoped to Constants.USER_ID in both branches. The top-level branch matches rows whose
        // parent_id is empty or NULL.
        if (TextUtils.isEmpty(pid)) {
            sql = "select * from " + PROJECT + " where user_id = ? and ( parent_id = '' or parent_id is null ) and is_delete = 0 ";
            cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
        } else {
            sql = "select * from " + PROJECT + " where parent_id = ? and user_id = ? and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{pid,Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                expert = new Project();
                expert.setId(getString(cursor, "_id"));
                expert.setParentId(getString(cursor, "parent_id"));
                expert.setCompanyId(getString(cursor, "company_id"));
                expert.setUserId(getString(cursor, "user_id"));
                expert.setProjectName(getString(cursor, "project_name"));
                expert.setProjectType(getInt(cursor, "project_type"));
                expert.setStructureType(getString(cursor, "structure_type"));
                expert.setUploaded(getInt(cursor, "uploaded"));
                expert.setMyOrder(getInt(cursor, "my_order"));
                expert.setMyVersion(getInt(cursor, "my_version"));
                expert.setProjectState(getInt(cursor, "project_state"));
                expert.setFromNet(getInt(cursor, "from_net"));
                expert.setCurrentChecked(getInt(cursor, "current_checked"));
                expert.setDetectUnit(getString(cursor, "DetectUnit"));
                expert.setDepProID(getString(cursor, "DepProID"));
                expert.setRuleID(getString(cursor, "RuleID"));
                expert.ItemType=getString(cursor, "ItemType");
                expert.setJmGroupID(getString(cursor,"JmGroupID"));
                projectBeans.add(expert);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return projectBeans;
    }

    /**
     * 根据工程id获取工程
     *
     * @param id
     * @return
     */
    public Project getProjectById(String id) {
        // Returns the live project with this id, or null. Only the first matching row is copied.
        openDB();
        Project projectBean = null;
        Cursor cursor;
        // In the personal edition, ownerless rows (user_id NULL or '') are visible, together with
        // the signed-in user's own rows. In other editions the row must belong exactly to
        // Constants.USER_ID.
        if (Constants.IS_PERSONAL){
            if (TextUtils.isEmpty(Constants.USER_ID)) {
                String sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '') and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{id});
            } else {
                String sql = " select * from " + PROJECT + " where _id = ? and (user_id is null or user_id = '' or user_id = ?) and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{id, Constants.USER_ID});
            }
        }else {
            String sql = " select * from " + PROJECT + " where _id = ? and user_id = ? and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{id, Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            projectBean = new Project();
            projectBean.setId(getString(cursor, "_id"));
            projectBean.setParentId(getString(cursor, "parent_id"));
            projectBean.setCompanyId(getString(cursor, "company_id"));
            projectBean.setUserId(getString(cursor, "user_id"));
            projectBean.setProjectName(getString(cursor, "project_name"));
            projectBean.setProjectType(getInt(cursor, "project_type"));
            projectBean.setStructureType(getString(cursor, "structure_type"));
            projectBean.setUploaded(getInt(cursor, "uploaded"));
            projectBean.setMyOrder(getInt(cursor, "my_order"));
            projectBean.setAreaId(getInt(cursor, "area_id"));
            projectBean.setMyVersion(getInt(cursor, "my_version"));
            projectBean.setFromNet(getInt(cursor, "from_net"));
            projectBean.setProjectState(getInt(cursor, "project_state"));
            projectBean.setCurrentChecked(getInt(cursor,"current_checked"));
            projectBean.ItemType=getString(cursor, "ItemType");
            projectBean.setDepProID(getString(cursor, "DepProID"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return projectBean;
    }

    /**
     * 获取本地普通的工程列表
     *
     * @return
     */
    public List<Project> getSimpleProjects3() {
        // Returns id, name, structure type and DetectUnit of the visible live top-level projects.
        // It also hands each of them, together with their direct units, to the signed-in user.
        List<Project> projectBeans = new ArrayList<Project>();
        Project projectBean;
        Cursor cursor;
        String sql;
        openDB();
        if(Constants.IS_PERSONAL) {//个人版
            if(TextUtils.isEmpty(Constants.USER_ID)){
                sql = "select _id, project_name, structure_type, DetectUnit from " + PROJECT + " where (user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
                cursor = mdb.rawQuery(sql, null);
            }else {
                sql = "select _id, project_name, structure_type, DetectUnit from " + PROJECT + " where (user_id = ? or user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
            }
        }else {  //非个人版
            sql = "select _id, project_name, structure_type, DetectUnit from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null)  and  is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                projectBean = new Project();
                // Columns are read by position, so the order must match the select list: _id,
                // project_name, structure_type, DetectUnit.
                projectBean.setId(cursor.getString(0));
                // The bean's owner is always set to the current user, whatever the row stored.
                // This matches what updateProjectUserId writes just below whenever a user is
                // signed in.
                projectBean.setUserId(Constants.USER_ID);
                projectBean.setProjectName(cursor.getString(1));
                projectBean.setStructureType(cursor.getString(2));
                projectBean.setDetectUnit(cursor.getString(3));
                //将注册前游客的工程跟随注册更新
                if (!TextUtils.isEmpty(Constants.USER_ID)){
                    updateProjectUserId(projectBean.getId());
                }
                projectBeans.add(projectBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return projectBeans;
    }

    /**
     * 获取本地普通的工程列表
     *
     * @return
     */
    public List<Project> getSimpleProjects() {
        // Same selection and ownership takeover as getSimpleProjects3, but DetectUnit is not read.
        List<Project> projectBeans = new ArrayList<Project>();
        Project projectBean;
        Cursor cursor;
        String sql;
        openDB();
        if(Constants.IS_PERSONAL) {//个人版
            if(TextUtils.isEmpty(Constants.USER_ID)){
                sql = "select _id, project_name, structure_type from " + PROJECT + " where (user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
                cursor = mdb.rawQuery(sql, null);
            }else {
                sql = "select _id, project_name, structure_type from " + PROJECT + " where (user_id = ? or user_id = '' or user_id is null)  and (parent_id = '' or parent_id is null) and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
            }
        }else{  //非个人版
            sql = "select _id, project_name, structure_type from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null)  and  is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                projectBean = new Project();
                // Reads by position, in the order _id, project_name, structure_type.
                projectBean.setId(cursor.getString(0));
                projectBean.setUserId(Constants.USER_ID);
                projectBean.setProjectName(cursor.getString(1));
                projectBean.setStructureType(cursor.getString(2));
                //将注册前游客的工程跟随注册更新
                if (!TextUtils.isEmpty(Constants.USER_ID)){
                    updateProjectUserId(projectBean.getId());
                }
                projectBeans.add(projectBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return projectBeans;
    }

    /**
     * 根据工程名获取工程
     *
     * @param name
     * @return
     */
    public Project getProjectByName(String name) {
        // Returns the first live project with this name, or null. There is no parent_id condition,
        // so a unit with the same name can be returned instead of a group.
        openDB();
        Project projectBean = null;
        Cursor cursor;
        if (Constants.IS_PERSONAL){
            if (TextUtils.isEmpty(Constants.USER_ID)) {
                String sql = " select * from " + PROJECT + " where project_name = ? and (user_id is null or user_id = '') and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{name});
            } else {
                String sql = " select * from " + PROJECT + " where project_name = ? and (user_id is null or user_id = '' or user_id = ?) and is_delete = 0";
                cursor = mdb.rawQuery(sql, new String[]{name, Constants.USER_ID});
            }
        }else {
            // Outside the personal edition, the row must also have current_checked equal to '1'.
            // Names that are not checked give null.
            String sql = " select * from " + PROJECT + " where project_name = ? and user_id = ? and current_checked = '1' and is_delete = 0";
            cursor = mdb.rawQuery(sql, new String[]{name, Constants.USER_ID});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            projectBean = new Project();
            projectBean.setId(getString(cursor, "_id"));
            projectBean.setParentId(getString(cursor, "parent_id"));
            projectBean.setCompanyId(getString(cursor, "company_id"));
            projectBean.setUserId(getString(cursor, "user_id"));
            projectBean.setProjectName(getString(cursor, "project_name"));
            projectBean.setProjectType(getInt(cursor, "project_type"));
            projectBean.setStructureType(getString(cursor, "structure_type"));
            projectBean.setUploaded(getInt(cursor, "uploaded"));
            projectBean.setMyOrder(getInt(cursor, "my_order"));
            projectBean.setAreaId(getInt(cursor, "area_id"));
            projectBean.setMyVersion(getInt(cursor, "my_version"));
            projectBean.setFromNet(getInt(cursor, "from_net"));
            projectBean.setProjectState(getInt(cursor, "project_state"));
            projectBean.setCurrentChecked(getInt(cursor, "current_checked"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return projectBean;
    }

    /**
     * 获取建筑类型(检测项目ItemType)
     * 依次返回 ItemType, DepPrj, ConstructMed，以逗号分隔，空值为null
     * @return
     */
    public String getConstructMed(String _id, String singleID){
        // Builds the text "ItemType,DepPrj,ConstructMed" for one project and one unit, writing
        // null for each empty part. ItemType and the starting DepPrj come from the project row
        // _id. Callers split the result on commas, so the three parts stay in line only while the
        // stored values contain no comma.
        String sql = "select ItemType, DepPrj, ConstructMed from " + PROJECT + " where _id = ?";
        String itemType = "";
        String depPrj = "";
        String constructMed = "";
        openDB();
        Cursor cursor = mdb.rawQuery(sql, new String[]{_id});
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                itemType = cursor.getString(0);
                depPrj = cursor.getString(1);
                constructMed = cursor.getString(2);
            }while (cursor.moveToNext());
        }
        // For ItemType 3, DepPrj is replaced by the type of the dep_project row that the unit's
        // DepProID points to. It stays as read when no such row exists.
        if (TextUtils.equals("3",itemType)){   //ItemType为3时，DepPrj取单体所属dep_project的type
            String depsql = " select type from dep_project D , project P where P._id = ? and D._id = P.DepProID ";
            Cursor depcursor = mdb.rawQuery(depsql, new String[]{singleID});
            if (depcursor!=null && depcursor.getCount()>0){
                if (depcursor.moveToFirst()) {
                    depPrj = depcursor.getString(0);
                }
            }
            if(depcursor != null)
                depcursor.close();
        }
        //ConstructMed取单体的值
        String consSql = "select ConstructMed from " + PROJECT + " where _id = ?";
        // ConstructMed is always taken from the unit row when that row exists, even if the stored
        // value is NULL. The project's own ConstructMed survives only when singleID matches no
        // row.
        Cursor consCursor = mdb.rawQuery(consSql, new String[]{singleID});
        if (consCursor!=null && consCursor.getCount()>0) {
            consCursor.moveToFirst();
            do{
                constructMed = consCursor.getString(0);
            } while (consCursor.moveToNext());
        }
        if (cursor!=null) {
            cursor.close();
        }
        if (consCursor!=null){
            consCursor.close();
        }
        String result ="";
        // Concatenating a Java null produces the text null. Example: ItemType "3", the unit's
        // dep_project type "5", and a unit ConstructMed of NULL give "3,5,null".
        if (!TextUtils.isEmpty(itemType)){
            result = result+itemType;
        }else {
            result = result+null;
        }
        if (!TextUtils.isEmpty(depPrj)){
            result = result+","+depPrj;
        }else {
            result = result+","+null;
        }
        if (!TextUtils.isEmpty(constructMed)){
            result = result+","+constructMed;
        }else {
            result = result+","+null;
        }
        return result;
    }

    /**
     * 判断一个工程(组)、单体是否有上传的必要
     *
     * @param projectId
     * @return
     */
    public boolean isUploadProject(String projectId) {
        // Returns true only for a live row with project_type 0 and project_state -1. A missing or
        // deleted row, or any other pair, returns false. Example: project_type 1 with
        // project_state -1 gives false.
        boolean result = true;
        String sql = "select project_type, project_state from " + PROJECT + " where _id = ? and is_delete = 0";
        openDB();
        Cursor cursor = mdb.rawQuery(sql, new String[]{projectId});
        if (cursor.moveToFirst()) {
            int project_type = cursor.getInt(0);
            int project_state = cursor.getInt(1);
            cursor.close();
            if (project_type == 0 && project_state == -1) {
                return result;
            }
        }
        return false;
    }

    /**
     * 更新一个单体的project_state为2
     *
     * @param projectId 单体id
     */
    public void updateProjectChecked(String projectId) {
        // Sets project_state to 2 only when the row's project_type is 1. For any other
        // project_type the statement changes nothing and reports no error.
        openDB();
        String sql = "update " + PROJECT + " set project_state = 2 where _id = ? and project_type = 1";
        mdb.execSQL(sql, new String[]{projectId});
    }

    /**
     * 更新工程及其单体的user_id字段
     *
     * @param project_id
     */
    public void updateProjectUserId(String project_id) {
        // Assigns Constants.USER_ID as owner of the row and its direct units. Both
        // getSimpleProjects methods call this for every listed project while a user is signed in.
        openDB();
        String sql = "update " + PROJECT + " set user_id = ? where (_id = ? or parent_id = ?) ";
        mdb.execSQL(sql, new String[]{Constants.USER_ID, project_id, project_id});
    }

    /**
     * 更新工程的project_state字段为1
     *
     * @param project_id
     */
    public void updateProjectState(String project_id) {
        // Sets project_state to 1 for this row only. Its units are not changed.
        openDB();
        String sql = "update " + PROJECT + " set project_state = 1 where _id = ?";
        mdb.execSQL(sql, new String[]{project_id});
    }

    /**
     * 更新工程及其单体的uploaded字段为已上传
     *
     * @param project_id
     */
    public void updateProjectuploaded(String project_id) {
        // Marks the row and its direct units as uploaded. Deeper levels are not matched.
        openDB();
        String sql = "update " + PROJECT + " set uploaded = 1 where (_id = ? or parent_id = ?)";
        mdb.execSQL(sql, new String[]{project_id, project_id});
    }

    /**
     * 判断是否存在某检测单位下的工程
     *
     * @param companyId 检测单位Id
     * @return true : 存在
     */
    public boolean hasZSProjects(String companyId) {
        // True when the current user has at least one live top-level project under this
        // company_id.
        boolean result = false;
        String sql = "select * from " + PROJECT + " where user_id = ?  and (parent_id = '' or parent_id is null) and company_id = ? and is_delete = 0";
        openDB();
        Cursor cursor = mdb.rawQuery(sql, new String[]{Constants.USER_ID, companyId});
        if (cursor.moveToFirst()) {
            result = true;
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the area_id of the first row with this id, or 0 when there is none. No is_delete or
     * user condition applies.
     */
    public int getAreaId(String projectId) {
        int areaId = 0;
        String sql = "select area_id from " + PROJECT + " where _id = ?";
        openDB();
        Cursor cursor = mdb.rawQuery(sql, new String[]{projectId});
        if (cursor.moveToFirst()) {
            areaId = cursor.getInt(0);
            cursor.close();
        }
        return areaId;
    }

    /**根据单体id获取其所属工程(含单体列表)
     * @param unitId
     * @return
     */
    public Project getProjectsByUnitid(String unitId) {
        // Walks from a unit to its parent group and returns the group bean with its unit list, or
        // null. Null results when the unit is missing, has no parent_id, or its parent is not
        // itself top-level.
        synchronized (CSYNSIGN) {
            openDB();
            List<Project> projectBeans = new ArrayList<>();
            Project projectBean = null;
            Cursor cursor = null;
            String pid = "";
            // The unit lookup has no user or is_delete condition, so a soft-deleted unit still
            // leads to its parent.
            String sql = " select parent_id from " + PROJECT + " where _id = ? ";
            cursor = mdb.rawQuery(sql, new String[]{unitId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                pid = getString(cursor, "parent_id");
            }
            if (!TextUtils.isEmpty(pid)) {
                // The first cursor is replaced here without being closed. The parent is found
                // whether its parent_id is stored empty or NULL.
                sql = " select * from " + PROJECT + " where _id = ? and  ( parent_id = '' or parent_id is null )";
                cursor = mdb.rawQuery(sql, new String[]{pid});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    projectBean = new Project();
                    projectBean.setId(getString(cursor, "_id"));
                    projectBean.setParentId(getString(cursor, "parent_id"));
                    projectBean.setUserId(getString(cursor, "user_id"));
                    projectBean.setProjectName(getString(cursor, "project_name"));
                    projectBean.setProjectType(getInt(cursor, "project_type"));
                    projectBean.setStructureType(getString(cursor, "structure_type"));
                    projectBean.setUploaded(getInt(cursor, "uploaded"));
                    projectBean.setMyOrder(getInt(cursor, "my_order"));
                    projectBean.setMyVersion(getInt(cursor, "my_version"));
                    projectBean.setProjectState(getInt(cursor, "project_state"));
                    projectBean.setFromNet(getInt(cursor, "from_net"));
                    projectBean.setCurrentChecked(getInt(cursor, "current_checked"));
                    projectBean.setRuleID(getString(cursor, "RuleID"));
                    // Units come from getProjectsByPid, which keeps only live rows owned by
                    // Constants.USER_ID. The unit passed in is left out of this list if it is
                    // deleted or owned by someone else.
                    projectBeans = getProjectsByPid(pid);
                    projectBean.setUnitProject(projectBeans);
                }
            }
            return projectBean;
        }
    }

    /**根据工程的ConstructMed, ItemType, DepPrj获取检测部位SQL语句
     * @param CheckPartDB 部位数据库
     * @param projectID 工程id
     * @param singleID 单体工程id
     * @return
     */
    public String getDepInfoSQL(String CheckPartDB, String projectID, String singleID){
        // Builds a query on the CheckPartDB table that filters check parts by the unit's ItemType,
        // DepPrj and ConstructMed and sorts them by ordered. getConstructMed never yields an empty
        // part, so the split has at least three elements.
        String [] strArys = getConstructMed(projectID,singleID).split(",");

        String depInfoSql = " select * from " + CheckPartDB + " where ";
        // A missing ItemType selects every part whose ItemType is not null. The DepPrj and
        // ConstructMed filters below can still apply.
        if (strArys[0].equals("") || strArys[0].equals("null") || strArys[0] == null) {
            depInfoSql = depInfoSql + " ItemType not null ";
        } else {//检测部位数据库中的类型可能并未细分 如果没有则选取它的上一级
            // ItemType 2 is looked up as 1. Every other value is matched as given, and
            // sqlEscapeString wraps it in single quotes.
            if (strArys[0].equals("2"))
                depInfoSql = depInfoSql + "ItemType='1' ";
            else
                depInfoSql = depInfoSql + "ItemType=" + DatabaseUtils.sqlEscapeString(strArys[0]) + " ";
        }
        // Example: "2,5,null" gives " select * from T where ItemType='1' and DepPrj='5' order by
        // ordered". With ItemType 1 both of these filters are skipped.
        if (!strArys[0].equals("1")) {//ItemType为1时不加区分
            if (!strArys[1] .equals("") && !strArys[1].equals("null") && strArys[1] != null ) {
                depInfoSql = depInfoSql + "and DepPrj=" + DatabaseUtils.sqlEscapeString(strArys[1]) + " ";
            }
            if (!strArys[2] .equals("") && !strArys[2].equals("null") && strArys[2] != null ) {
                depInfoSql = depInfoSql + "and ConstructMed=" + DatabaseUtils.sqlEscapeString(strArys[2]) + " ";
            }
        }
        String lastsql = depInfoSql +"order by ordered";
        return lastsql;
    }

    /**获取项目的建筑类型
     * @return 项目类别ItemType，没有时返回空串
     */
    public String getProjectItemType(){
        // Returns the ItemType of the current project and unit taken from Constants, or "" when it
        // is missing. The missing case covers both the text null and an empty value.
        String proItemType;
        String [] strArys = getConstructMed(Constants.PROJECT_ID,Constants.MONOMER_ID).split(",");
        if (strArys[0] .equals("") || strArys[0].equals("null") || strArys[0] == null) {
            proItemType = "";
        } else {
            proItemType = strArys[0];
        }
        return proItemType;
    }

    /**
     * 插入推送人员部门
     *
     * @param DepList
     */
    public void insertPushMan_Department(List<PushMan.Department> DepList) {
        // Upserts each department by DepID. A null or empty list does nothing. If the same DepID
        // appears twice, the second entry finds the row written by the first and updates it, so
        // the last entry wins.
        if (DepList != null) {
            if (DepList.size() > 0) {
                synchronized (CSYNSIGN) {
                    openDB();
                    for (PushMan.Department department : DepList) {
                        boolean isHave = false;//判断数据库是否有该部门
                        // The existence test runs inside the lock, so concurrent calls that hold
                        // CSYNSIGN cannot both insert the same DepID.
                        if (isExist("_id", PUSHMAN_DEPARTMENT, department.DepID)) {
                            isHave = true;
                        }
                        ContentValues cv = new ContentValues();
                        cv.put("_id", department.DepID);// 部门id
                        cv.put("PID", department.PID);// 父id
                        cv.put("DepName", department.DepName);// 部门名称
                        cv.put("ProjectID", department.ProjectID);// 工程id
                        cv.put("Type", department.Type);// 部门类型
                        if (isHave){
                            mdb.update(PUSHMAN_DEPARTMENT, cv, " _id = ? ", new String[]{department.DepID});
                        } else {
                            mdb.insert(PUSHMAN_DEPARTMENT, null, cv);
                        }
                    }
                }
            }
        }
    }

    /**
     * 插入推送人员信息
     *
     * @param UserList
     */
    public void insertPushMan_Man(List<PushMan.Man> UserList) {
        // Upserts each person by UserID under the same lock. When a UserID repeats in the list,
        // the last entry's DepID and name win.
        if (UserList != null) {
            if (UserList.size() > 0) {
                synchronized (CSYNSIGN) {
                    openDB();
                    for (PushMan.Man man : UserList) {
                        boolean isHave = false;//判断数据库是否有该人
                        if (isExist("_id", PUSHMAN_MAN, man.UserID)) {
                            isHave = true;
                        }
                        ContentValues cv = new ContentValues();
                        cv.put("_id", man.UserID);
                        cv.put("DepID", man.DepID);
                        cv.put("UserName", man.UserName);
                        if (isHave){
                            mdb.update(PUSHMAN_MAN, cv, " _id = ? ", new String[]{man.UserID});
                        } else {
                            mdb.insert(PUSHMAN_MAN, null, cv);
                        }
                    }
                }
            }
        }
    }

    /**
     * Upserts one push message keyed by its ID. A null message or an empty ID is ignored.
     */
    public void insertPushMessage(PushMessage pushMessage) {
        if (pushMessage != null) {
            if (!TextUtils.isEmpty(pushMessage.getID())) {
                synchronized (CSYNSIGN) {
                    openDB();
                    boolean isHave = false;//判断数据库是否有该消息
                    if (isExist("_id", PUSH_MESSAGE, pushMessage.getID())) {
                        isHave = true;
                    }
                    // isReaded is not among these values, so an update keeps the stored read flag.
                    // Only updateMessageIsRead changes it.
                    ContentValues cv = new ContentValues();
                    cv.put("_id", pushMessage.getID());
                    cv.put("checkID", pushMessage.getCheckID());
                    cv.put("UserID", pushMessage.getUserID());
                    cv.put("ModuleType", pushMessage.getModuleType());
                    cv.put("PushOrBack", pushMessage.getPushOrBack());
                    cv.put("Type", pushMessage.getType());
                    cv.put("url", pushMessage.getUrl());
                    cv.put("PushManID", pushMessage.getPushManID());
                    cv.put("PushManName", pushMessage.getPushManName());
                    cv.put("DepName", pushMessage.getDepName());
                    cv.put("dateTime", pushMessage.getDateTime());
                    cv.put("isNeedFeedback", pushMessage.getIsNeedFeedback());
                    cv.put("state", pushMessage.getState());
                    if (isHave) {
                        mdb.update(PUSH_MESSAGE, cv, " _id = ? ", new String[]{pushMessage.getID()});
                    } else {
                        mdb.insert(PUSH_MESSAGE, null, cv);
                    }
                }
            }
        }
    }

    /**
     * Sets the read flag of one message. The call takes no lock, and an unknown id changes
     * nothing.
     */
    public void updateMessageIsRead(String id, int isRead) {
        openDB();
        ContentValues cv = new ContentValues();
        cv.put("isReaded", isRead);
        mdb.update(PUSH_MESSAGE, cv, "_id = ? ", new String[]{id});
    }

    public void updateMessageState(String id, int state) {
        openDB();
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        mdb.update(PUSH_MESSAGE, cv, "_id = ? ", new String[]{id});
    }

    /**
     * 读取推送消息  UserID = userID and state = state and PushOrBack = '1' order by dateTime desc
     *
     * @param userID
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, List<PushMessage>> getPushMessages(String userID) {
        // Returns push messages (PushOrBack 1) for userID, grouped by state 0, 1 and 2. Each group
        // is sorted by dateTime descending. The map always holds those three keys, with an empty
        // list for any state that has no rows, and messages with any other state are left out.
        Map<Integer, List<PushMessage>> pushMessageMap = new HashMap<Integer, List<PushMessage>>();
        Cursor cur = null;
        openDB();

        // 按state 0、1、2分别存入集合中
        for (int i = 0; i < 3; i++) {

            List<PushMessage> messages = new ArrayList<PushMessage>();
            String sql = "select * from pushMessage where UserID = ? and state = ? and PushOrBack = ? order by dateTime desc ";
            // state is passed as the text form of i. The three queries are the same except for
            // this value.
            cur = mdb.rawQuery(sql, new String[]{userID, "" + i, "1"});// pushorback  1推送  2反馈
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        PushMessage message = new PushMessage();
                        message.setCheckID(getString(cur, "checkID"));// 检测id
                        message.setDateTime(getString(cur, "dateTime"));// 消息时间
                        message.setDepName(getString(cur, "DepName"));
                        message.setID(getString(cur, "_id"));// id
                        message.setIsNeedFeedback(getString(cur, "isNeedFeedback"));// 是否需要反馈
                        message.setIsReaded(getInt(cur, "isReaded"));// 是否已读
                        message.setModuleType(getString(cur, "ModuleType"));
                        message.setPushManID(getString(cur, "PushManID"));
                        message.setPushManName(getString(cur, "PushManName"));
                        message.setPushOrBack(getString(cur, "PushOrBack"));// 1推送 2反馈
                        message.setState(getInt(cur, "state"));
                        message.setType(getString(cur, "Type"));
                        message.setUrl(getString(cur, "url"));
                        message.setUserID(getString(cur, "UserID"));
                        messages.add(message);
                    } while (cur.moveToNext());
                }
            }
            pushMessageMap.put(i, messages);
        }
        cur.close();
        return pushMessageMap;
    }

    /**
     * Returns all of userID's feedback messages (PushOrBack 2) in every state, newest dateTime
     * first.
     */
    public List<PushMessage> getFeedBackMessages(String userID) {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        Cursor cur = null;
        openDB();
        // 存入反馈消息
        String sql = "select * from " + PUSH_MESSAGE + " where UserID = ? and PushOrBack = ? order by dateTime desc ";
        cur = mdb.rawQuery(sql, new String[]{userID, "2"});// pushorback  1推送  2反馈
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    PushMessage message = new PushMessage();
                    message.setCheckID(getString(cur, "checkID"));// 检测id
                    message.setDateTime(getString(cur, "dateTime"));// 消息时间
                    message.setDepName(getString(cur, "DepName"));
                    message.setID(getString(cur, "_id"));// id
                    message.setIsNeedFeedback(getString(cur, "isNeedFeedback"));// 是否需要反馈
                    message.setIsReaded(getInt(cur, "isReaded"));// 是否已读
                    message.setModuleType(getString(cur, "ModuleType"));
                    message.setPushManID(getString(cur, "PushManID"));
                    message.setPushManName(getString(cur, "PushManName"));
                    message.setPushOrBack(getString(cur, "PushOrBack"));// 1推送 2反馈
                    message.setState(getInt(cur, "state"));
                    message.setType(getString(cur, "Type"));
                    message.setUrl(getString(cur, "url"));
                    message.setUserID(getString(cur, "UserID"));
                    messages.add(message);
                } while (cur.moveToNext());
            }
        }
        cur.close();
        return messages;
    }


    /**
     * Upserts one feedback record keyed by its ID. It does not call openDB, so mdb must already be
     * open. The existence query runs before the lock is taken.
     */
    public void insertFeedBack(FeedBackRecord record) {
        boolean isHave = false;
        String sql = "select * from " + FEEDBACK_RECORD + " where _id = ? ";
        Cursor cursor = mdb.rawQuery(sql, new String[]{record.getID()});
        if (cursor != null && cursor.getCount() > 0) {
            isHave = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        synchronized (CSYNSIGN) {
            ContentValues cv = new ContentValues();
            cv.put("_id", record.getID());
            cv.put("checkID", record.getCheckID());
            cv.put("message_id", record.getMessage_id());
            // The bean's descriptions value is stored in the Describe column. getFeedRecordByCKID
            // reads it back from there.
            cv.put("Describe", record.getDescriptions());
            cv.put("take_time", record.getTake_time());
            cv.put("moduleType", record.getModuleType());
            cv.put("type", record.getType());
            cv.put("uploaded", record.getUploaded());
            cv.put("UserID", record.getUserID());
            cv.put("PushUserID", record.getPushUserID());
            if (isHave) {
                mdb.update(FEEDBACK_RECORD, cv, " _id = ? ", new String[]{record.getID()});
            } else {
                mdb.insert(FEEDBACK_RECORD, null, cv);
            }
        }
    }

    /**
     * Replaces the photo set of record_id with the given list, which must not be null. mdb must
     * already be open, because openDB is not called.
     */
    public void insertFeedBackPhoto(List<PushPhoto> pushPhotos, String record_id) {
        Cursor cursor = null;
        String sql = "select * from " + FEEDBACK_PHOTO + " where path = ? and record_id = ? ";
        synchronized (CSYNSIGN) {
            // All photos of record_id are removed first. The lookup below therefore only skips a
            // photo whose path was already inserted earlier in this loop, or one that exists under
            // a different record id.
            mdb.delete(FEEDBACK_PHOTO, " record_id = ?  ", new String[]{record_id});// 先删除该记录已有的图片
            for (PushPhoto pushPhoto : pushPhotos) {
                cursor = mdb.rawQuery(sql, new String[]{pushPhoto.getPath(), pushPhoto.getRecord_id()});
                boolean isHave = false;
                if (cursor != null && cursor.getCount() > 0) {
                    isHave = true;
                }
                ContentValues cv = new ContentValues();
                cv.put("_id", pushPhoto.getId());
                cv.put("record_id", pushPhoto.getRecord_id());
                cv.put("path", pushPhoto.getPath());
                cv.put("name", pushPhoto.getName());
                cv.put("take_time", pushPhoto.getTake_time());
                cv.put("upload", pushPhoto.getUpload());
                // Example: two photos with the same path and record R give one insert. The second
                // finds the first row and is skipped.
                if (!isHave) {
                    mdb.insert(FEEDBACK_PHOTO, null, cv);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Looks up a feedback record by message_id, whatever the parameter is called, and returns the
     * first match or null. message_id on the bean is set from the argument instead of being read
     * from the row.
     */
    public FeedBackRecord getFeedRecordByCKID(String ck_id) {
        openDB();
        FeedBackRecord feedBackRecord = null;
        String sql = "select * from " + FEEDBACK_RECORD + " where message_id = ? ";
        synchronized (CSYNSIGN) {
            Cursor cursor = mdb.rawQuery(sql, new String[]{ck_id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                feedBackRecord = new FeedBackRecord();
                feedBackRecord.setID(cursor.getString(cursor.getColumnIndex("_id")));
                feedBackRecord.setCheckID(cursor.getString(cursor.getColumnIndex("checkID")));
                feedBackRecord.setMessage_id(ck_id);
                feedBackRecord.setDescriptions(cursor.getString(cursor.getColumnIndex("Describe")));
                feedBackRecord.setTake_time(cursor.getString(cursor.getColumnIndex("take_time")));
                feedBackRecord.setModuleType(cursor.getString(cursor.getColumnIndex("moduleType")));
                feedBackRecord.setType(cursor.getString(cursor.getColumnIndex("type")));
                feedBackRecord.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
                feedBackRecord.setUserID(getString(cursor, "UserID"));
                feedBackRecord.setPushUserID(getString(cursor, "PushUserID"));
            }
            if (cursor != null) {
                cursor.close();
            }
            return feedBackRecord;
        }
    }

    /**
     * Returns every feedback record whose message_id equals messageId, in whatever order the query
     * yields. The result is an empty list when there are none.
     */
    public List<FeedBackRecord> getFeedRecordListByCKID(String messageId) {
        openDB();
        List<FeedBackRecord> dataList = new ArrayList<>();
        String sql = "select * from " + FEEDBACK_RECORD + " where message_id = ? ";
        synchronized (CSYNSIGN) {
            Cursor cur = mdb.rawQuery(sql, new String[]{messageId});
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        FeedBackRecord feedBackRecord = new FeedBackRecord();
                        feedBackRecord.setID(cur.getString(cur.getColumnIndex("_id")));
                        feedBackRecord.setCheckID(cur.getString(cur.getColumnIndex("checkID")));
                        feedBackRecord.setMessage_id(messageId);
                        feedBackRecord.setDescriptions(cur.getString(cur.getColumnIndex("Describe")));
                        feedBackRecord.setTake_time(cur.getString(cur.getColumnIndex("take_time")));
                        feedBackRecord.setModuleType(cur.getString(cur.getColumnIndex("moduleType")));
                        feedBackRecord.setType(cur.getString(cur.getColumnIndex("type")));
                        feedBackRecord.setUploaded(cur.getInt(cur.getColumnIndex("uploaded")));
                        feedBackRecord.setUserID(getString(cur, "UserID"));
                        feedBackRecord.setPushUserID(getString(cur, "PushUserID"));
                        dataList.add(feedBackRecord);
                    } while (cur.moveToNext());
                }
            }
            if (cur != null) {
                cur.close();
            }
            return dataList;
        }
    }

    /**
     * Returns the photos of one record. It does not call openDB, so mdb must already be open.
     */
    public List<PushPhoto> getPushPhotosByRCID(String record_id) {
        List<PushPhoto> pushPhotos = new ArrayList<>();
        String sql = "select * from " + FEEDBACK_PHOTO + " where record_id = ? ";
        synchronized (CSYNSIGN) {
            Cursor cur = mdb.rawQuery(sql, new String[]{record_id});
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    PushPhoto pushPhoto = new PushPhoto();
                    pushPhoto.setId(cur.getString(cur.getColumnIndex("_id")));
                    pushPhoto.setRecord_id(record_id);
                    pushPhoto.setPath(cur.getString(cur.getColumnIndex("path")));
                    pushPhoto.setName(cur.getString(cur.getColumnIndex("name")));
                    pushPhoto.setTake_time(cur.getString(cur.getColumnIndex("take_time")));
                    pushPhoto.setUpload(cur.getInt(cur.getColumnIndex("upload")));
                    pushPhotos.add(pushPhoto);
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
            return pushPhotos;
        }
    }

    /**
     * 判断数据库表中是否存在某列等于给定值的记录
     *
     * @param table    表名
     * @param orderbys 列名
     * @param id       值
     * @return
     */
    public boolean isExist(String orderbys, String table, String id) {
        boolean state = false;
        String sql = "";
        openDB();
        sql = " select _id from " + table + " where " + orderbys + " = ? ";
        Cursor c = mdb.rawQuery(sql, new String[]{id});
        if (c.moveToFirst()) {
            state = true;
            c.close();
        }
        return state;
    }

    /**
     * Returns the first selected column of every row in tableName, with no filter or order. If key
     * names several columns, only the first one is read.
     */
    public List<String> getCheckPart(String key, String tableName) {
        List<String> datalist = new ArrayList<>();
        openDB();
        Cursor cur = mdb.rawQuery(" select " + key + " from " + tableName, null);
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    datalist.add(cur.getString(0));
                } while (cur.moveToNext());
            }
        }
        cur.close();

        return datalist;
    }

    /**
     * Lists a project's type 1 departments, each followed at once by its type 2 child departments.
     * Example: departments A and B give A, A's children, B, B's children.
     */
    public  List<PushMan.Department> getPushManList(String ProjectID){
        List<PushMan.Department> dataList=new ArrayList<>();
        PushMan.Department department;
        openDB();
        // projectID matches the ProjectID column written by insertPushMan_Department, because
        // SQLite column names are case-insensitive.
        String sql =" select * from " + PUSHMAN_DEPARTMENT + " where projectID = ? and Type = '1' ";
        Cursor cur = mdb.rawQuery(sql, new String[]{ProjectID});
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    department=new PushMan.Department();
                    department.DepID=getString(cur,"_id");
                    department.DepName=getString(cur,"DepName");
                    department.PID=getString(cur,"PID");
                    department.ProjectID=getString(cur,"ProjectID");
                    department.Type=getString(cur,"Type");
                    dataList.add(department);
                    // Only one level of children is gathered. Children of those type 2 departments
                    // are not listed.
                    List<PushMan.Department> resultList=getPushManByPid(department.DepID,"2");
                    if(resultList!=null&&resultList.size()>0){
                        dataList.addAll(resultList);
                    }
                } while (cur.moveToNext());
            }
        }
        cur.close();
        return dataList;
    }

    /**
     * Returns the departments whose PID and Type equal the arguments, or an empty list.
     */
    public  List<PushMan.Department> getPushManByPid(String PID,String type){
        List<PushMan.Department> dataList = new ArrayList<>();
        PushMan.Department department;
        openDB();
        String sql = " select * from " + PUSHMAN_DEPARTMENT + " where PID = ? and Type = ? ";
        Cursor cursor = mdb.rawQuery(sql, new String[]{PID,type});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    department=new PushMan.Department();
                    department.DepID=getString(cursor,"_id");
                    department.DepName=getString(cursor,"DepName");
                    department.PID=getString(cursor,"PID");
                    department.ProjectID=getString(cursor,"ProjectID");
                    department.Type=getString(cursor,"Type");
                    dataList.add(department);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }

    //根据部门获取人员
    public  List<Map<String,PushMan>> getMapMan(List<PushMan.Department> departmentlist){
        List<Map<String,PushMan>> resutlist=new ArrayList<>();
        openDB();
        for (int j=0;j<departmentlist.size();j++){
            Map<String,PushMan> map=new HashMap<>();
            PushMan pushMan=new PushMan();
            // For type 1, the department's own people are listed under a synthetic entry that
            // reuses its DepID, gets a fixed label and takes Type 3. Its type 3 children and all
            // their people follow in the same PushMan.
            if (TextUtils.equals("1",departmentlist.get(j).Type)){  //选中是大工程部门
                List<PushMan.Man> zhishu = getManByDepId(departmentlist.get(j).DepID);  //获取工程直属人员
                if(zhishu!=null&&zhishu.size()>0){
                    PushMan.Department department = new PushMan.Department();
                    department.DepID=departmentlist.get(j).DepID;
                    department.DepName="直属人员";
                    department.PID=departmentlist.get(j).PID;
                    department.ProjectID=departmentlist.get(j).ProjectID;
                    department.Type="3";
                    pushMan.DepList.add(department);
                    pushMan.UserList.addAll(zhishu);
                }

                List<PushMan.Department> Plist = getPushManByPid(departmentlist.get(j).DepID,"3");  //获取工程下分包
                if(Plist!=null&&Plist.size()>0){  //有分包
                    // Type 3 child departments are added even when they have no people, unlike
                    // getMapManList, which drops empty groups.
                    pushMan.DepList.addAll(Plist);
                    for (int i=0;i<Plist.size();i++){
                        List<PushMan.Man> zpeople = getManByDepId(Plist.get(i).DepID);  //分包下人员
                        if(zpeople!=null&&zpeople.size()>0) {
                            pushMan.UserList.addAll(zpeople);
                        }
                    }
                }
            }else if(TextUtils.equals("2",departmentlist.get(j).Type)){//选中是分包部门
                // For type 2, the synthetic entry keeps Type 2 and is added only when the
                // department has people of its own.
                List<PushMan.Man> zhida=getManByDepId(departmentlist.get(j).DepID);  //获取分包直属人员
                if(zhida!=null&&zhida.size()>0){
                    pushMan.UserList.addAll(zhida);
                    PushMan.Department department = new PushMan.Department();
                    department.DepID=departmentlist.get(j).DepID;
                    department.DepName="分包下的人员没有部门直接显示人员";
                    department.PID=departmentlist.get(j).PID;
                    department.ProjectID=departmentlist.get(j).ProjectID;
                    department.Type=departmentlist.get(j).Type;
                    pushMan.DepList.add(department);
                }
            }

            map.put(departmentlist.get(j).DepID, pushMan);
            resutlist.add(map);
        }
        return resutlist;
    }

    /**
     * Maps each selected DepID to a list of PushMan groups, one per non-empty group of people. If
     * a DepID appears twice in the input, the later entry replaces the earlier one in the map.
     */
    public Map<String,List<PushMan>> getMapManList(List<PushMan.Department> departmentList){
        Map<String,List<PushMan>> map = new HashMap<>();
        openDB();
        for (PushMan.Department department:departmentList){
            List<PushMan> pushManList = new ArrayList<>();
            // Example: a type 1 department with two direct people and subcontractor S1 with one
            // person gives two groups. The first holds the synthetic Type 3 entry with two people,
            // the second holds S1 with one.
            if (TextUtils.equals("1",department.Type)){  //选中是大工程部门
                List<PushMan.Man> zhishu = getManByDepId(department.DepID);  //获取工程直属人员
                if(zhishu!=null&&zhishu.size()>0){
                    PushMan.Department departments = new PushMan.Department();
                    departments.DepID=department.DepID;
                    departments.DepName="直属人员";
                    departments.PID=department.PID;
                    departments.ProjectID=department.ProjectID;
                    departments.Type="3";
                    PushMan pushMan = new PushMan();
                    pushMan.DepList.add(departments);
                    pushMan.UserList.addAll(zhishu);
                    pushManList.add(pushMan);
                }
                List<PushMan.Department> Plist = getPushManByPid(department.DepID,"3");  //获取工程下分包
                if(Plist!=null&&Plist.size()>0){  //有分包
                    // Each type 3 child is added as its own stored row, not as a copy. Children
                    // without people produce no group.
                    for (PushMan.Department departmen:Plist){
                        List<PushMan.Man> zpeople = getManByDepId(departmen.DepID);  //分包下人员
                        if(zpeople!=null&&zpeople.size()>0) {
                            PushMan pushMan = new PushMan();
                            pushMan.DepList.add(departmen);
                            pushMan.UserList.addAll(zpeople);
                            pushManList.add(pushMan);
                        }
                    }
                }
            }else if(TextUtils.equals("2",department.Type)){//选中是分包部门
                List<PushMan.Man> zhida=getManByDepId(department.DepID);  //获取分包直属人员
                if(zhida!=null&&zhida.size()>0){
                    PushMan pushMan = new PushMan();
                    PushMan.Department departments = new PushMan.Department();
                    departments.DepID=department.DepID;
                    departments.DepName="分包下的人员没有部门直接显示人员";
                    departments.PID=department.PID;
                    departments.ProjectID=department.ProjectID;
                    departments.Type=department.Type;
                    pushMan.DepList.add(departments);
                    pushMan.UserList.addAll(zhida);
                    pushManList.add(pushMan);
                }
            }

            map.put(department.DepID, pushManList);
        }
        return map;
    }

//根据部门id获取人员名单
    public List<PushMan.Man> getManByDepId(String DepartmentID){
        List<PushMan.Man> dataList = new ArrayList<>();
        PushMan.Man man;
        openDB();
        String sql =" select * from "+ PUSHMAN_MAN +" where DepID = ? ";
        Cursor cursor =mdb.rawQuery(sql, new String[]{DepartmentID});

        if(cursor!=null&&cursor.getCount()>0){
            if (cursor.moveToFirst()){
                do {
                    man =new PushMan.Man();
                    man.DepID=getString(cursor,"DepID");
                    man.UserID=getString(cursor,"_id");
                    man.UserName=getString(cursor,"UserName");
                    dataList.add(man);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        return dataList;
    }
    /**
     * Checks sqlite_master for a table with the trimmed name. A null name gives false. Any
     * exception is caught and also gives false; this includes mdb not yet being open, since this
     * method does not call openDB.
     */
    public boolean tabbleIsExist(String tableName){
        boolean result = false;
        if(tableName == null){
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = mdb.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the DepProID of the current user's live project with this id, or "" when no such row
     * exists.
     */
    public String getDepProjectId(String proid){
        openDB();
        String id = "";
        String sql = "select DepProID from " + PROJECT + " where _id = ? and user_id = ? and is_delete = 0";
        Cursor cursor = mdb.rawQuery(sql, new String[]{proid, Constants.USER_ID});
        if(cursor != null && cursor.getCount()>0 ){
            if (cursor.moveToFirst()){
                id = getString(cursor, "DepProID");
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return id;
    }

    /**
     * Replaces the flow sections stored under depProID with the given list. It takes no lock
     * itself; its only caller, insertProject_netxmxt, holds CSYNSIGN while it runs.
     */
    private void insertFlowSection(String proID, String depProID, List<Project.DepProLSDList> lsdList) {
        //先删除同depProID的流程段再插入
        openDB();
        // The delete runs before the null check, so any call removes the old sections even if the
        // list turns out empty.
        mdb.delete(FLOWSECTION, " depProID = ? ", new String[] {  depProID } );
        if(lsdList!=null&&lsdList.size()>0){
            ContentValues cv = new ContentValues();
            for (Project.DepProLSDList lsd:lsdList) {
                // One ContentValues is reused for every insert. Clearing it first ensures no value
                // from the previous section is carried over.
                cv.clear();
                cv.put("_id",lsd.getID());
                cv.put("proID",proID);
                cv.put("depProID",depProID);
                cv.put("flowSectionName",lsd.getName());
                mdb.insert(FLOWSECTION, null, cv);
            }
        }
    }

    /**
     * Returns the flow sections stored under depProID, which insertProject_netxmxt sets to the
     * project's own id. mdb must already be open, because this method does not call openDB.
     */
    public List<FlowSection> getFlowSectionByPid(String depProID){
        List<FlowSection> dataList = new ArrayList<>();
        Cursor cur;
        FlowSection flowSection;
        String sql = "select * from flowSection where depProID = ? ";
        cur = mdb.rawQuery(sql, new String[] { depProID });
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    flowSection = new FlowSection();
                    flowSection.setID(getString(cur,"_id"));
                    flowSection.setProID(getString(cur,"proID"));
                    flowSection.setDepProID(depProID);
                    flowSection.setFlowSectionName(getString(cur,"flowSectionName"));
                    dataList.add(flowSection);
                } while (cur.moveToNext());
            }
        }
        return dataList;
    }
}
