/*
 * Reads department, sub-department and item lists from the zlys.db SQLite file. The file is opened
 * lazily and only when it exists, so every query returns an empty list while the file is absent.
 * One instance, created on the first getInstance call, keeps the handle until closeDatabase closes
 * it; the next query reopens it. All three queries map each row to a BeanT_Dep with the same id
 * and EncryptState rule. findAllDep gets its SQL from one of two user-data helpers chosen by
 * Constants.mVerEnum.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.BeanT_Dep;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YsSystemDBHelp {
    private static YsSystemDBHelp jzqySdb;
    private final static String dbPath = FileUtil.getDBpath() + "zlys.db";
    private SQLiteDatabase mDB;
    /**
     * For MobileJZQY this user database handle is opened when the class loads and again on every
     * findAllDep call.
     */
    private static SQLiteDatabase mUDB;
    /**
     * Holds the SQL most recently built by findAllDep; the field is shared by all calls on the
     * instance.
     */
    String strsql;// tempSQL

    private YsSystemDBHelp() {
    }

    static {
        if (Constants.mVerEnum == VerEnum.MobileJZQY) {
            // 初始化用户资料数据库
            mUDB = UserDBHelper.getInstance().open();
        }
    }

    public static YsSystemDBHelp getInstance() {
        if (jzqySdb == null)
            jzqySdb = new YsSystemDBHelp();

        return jzqySdb;
    }

    /**
     * Returns true whenever the file exists, reusing an already open handle; a false result leaves
     * mDB untouched.
     */
    private boolean openDB() {
        boolean isOpen = false;
        if (hasDB()) {
            if (mDB == null || !mDB.isOpen()) {
                mDB = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * 有没有名为 zlys.db的 数据库
     *
     * @return
     */
    private boolean hasDB() {
        return new File(dbPath).exists();
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            // Set to null so that openDB sees null and reopens the database on the next query.
            mDB = null;
        }
    }

    public List<BeanT_Dep> findItems(String subDepID) {

        List<BeanT_Dep> mList = new ArrayList<BeanT_Dep>();
        if (openDB()) {
            // Lists the items of one sub-department; subDepID is bound as a parameter.
            Cursor c = mDB.rawQuery("select * from T_Item where sub_dep_id=?",
                    new String[]{subDepID});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BeanT_Dep item = new BeanT_Dep();
                        item.setId(c.getString(c.getColumnIndex("_id")));
                        try {
                            int encryptState = c.getInt(c
                                    .getColumnIndex("EncryptState"));
                            // The name is set only when EncryptState is 0, so rows with any other
                            // state have no name. If reading EncryptState throws, for example
                            // because the table lacks that column, the name is read directly
                            // instead.
                            if (encryptState == 0) {
                                item.setName(c.getString(c
                                        .getColumnIndex("name")));
                            }
                        } catch (Exception e) {
                            item.setName(c.getString(c.getColumnIndex("name")));
                        }

                        mList.add(item);
                    } while (c.moveToNext());
                }

                c.close();
            }

        }
        return mList;
    }

    /**
     * 根据单位ID查询分部工程列表
     *
     * @param depID 单位ID
     * @return
     */
    public List<BeanT_Dep> findSubDeps(String depID) {

        List<BeanT_Dep> list = new ArrayList<BeanT_Dep>();
        if (openDB()) {
            // Lists the sub-departments of department depID, using the same EncryptState rule as
            // findItems.
            Cursor c = mDB.rawQuery("select * from T_Sub_Dep where dep_id=?",
                    new String[]{depID});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BeanT_Dep subDep = new BeanT_Dep();
                        subDep.setId(c.getString(c.getColumnIndex("_id")));

                        subDep.getId();

                        try {
                            int encryptState = c.getInt(c
                                    .getColumnIndex("EncryptState"));
                            if (encryptState == 0) {
                                subDep.setName(c.getString(c
                                        .getColumnIndex("name")));
                            }
                        } catch (Exception e) {
                            subDep.setName(c.getString(c.getColumnIndex("name")));
                        }

                        list.add(subDep);
                    } while (c.moveToNext());
                }

                c.close();
            }
        }
        return list;

    }

    /**
     * 单位检测项目 根据工程项目id 拉取单位列表
     *
     * @param unitProjectId 工程项目id
     * @return
     */
    public List<BeanT_Dep> findAllDep(final String unitProjectId) {

        // MobileJZQY reopens the user database and builds SQL for table T_DEP; other versions
        // build it for T_Dep without a user database handle.
        if (Constants.mVerEnum == VerEnum.MobileJZQY) {
            // MobileJZQY 版本
            mUDB = UserDBHelper.getInstance().open();
            strsql = UserDBOperation_JZQY.getInstance().getDepInfoSQL("T_DEP",
                    Constants.PROJECT_ID, mUDB, unitProjectId);

        } else {
            // 其他版本
            strsql = UserDBOperationXMXTCommom.getInstance().getDepInfoSQL("T_Dep",
                    Constants.PROJECT_ID, unitProjectId);
        }

        List<BeanT_Dep> deps = new ArrayList<BeanT_Dep>();
        if (openDB()) {
            // The built SQL runs with no bound arguments, so every value it needs is already in
            // its text.
            Cursor cursor = mDB.rawQuery(strsql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        BeanT_Dep dep = new BeanT_Dep();
                        dep.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        try {
                            int encryptState = cursor.getInt(cursor
                                    .getColumnIndex("EncryptState"));
                            if (encryptState == 0) {
                                dep.setName(cursor.getString(cursor
                                        .getColumnIndex("name")));
                            }
                        } catch (Exception e) {
                            dep.setName(cursor.getString(cursor
                                    .getColumnIndex("name")));
                        }

                        deps.add(dep);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

        }
        return deps;
    }

}
