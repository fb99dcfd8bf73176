/*
 * Reads form definitions from the gdjt.db SQLite file: a two-level tree of forms in T_Table, their
 * detail fields in T_TableDetail, and choice lists in T_DIC. One shared instance holds a single
 * SQLiteDatabase handle. Each public method opens that handle through openDB before it queries, so
 * callers need no setup call. Queries nest: each root form pulls its child forms, each detail
 * field with a nonzero DicID pulls its dictionary entries, and each search hit looks up its parent
 * form's name. Signature fields from T_TableDetail are merged with stored records from
 * GdjtUserDataDBOperation by TableDetailID.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.FormDetailBean;
import com.ixvivel.xmxtcommonlib.bean.FormItemBean;
import com.ixvivel.xmxtcommonlib.bean.SearchItem;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地表单本地数据库（gdjt.db）：表单主表、表单明细表、字典表的查询
 */
public class GdjtFormDBOperation {
    private static GdjtFormDBOperation instance = null;
    /**
     * Shared handle used by every query; openDB replaces it only when it is null or has been
     * closed.
     */
    private SQLiteDatabase mDB;
    /**
     * Computed once when the class is initialized, so later changes to FileUtil.getDBpath() do not
     * affect it.
     */
    private static String dbPath = FileUtil.getDBpath() + "gdjt.db";


    //表单主表
    private static final String T_TABLE = "T_Table";
    //表单明细表
    private static final String T_TABLEDETAIL = "T_TableDetail";
    //字典表
    private static final String T_DIC = "T_DIC";

    //类型表
    private static final String T_TYPE = "T_Type";


    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created then and only once.
     */
    private static class SystemDBOperationHolder {
        private static GdjtFormDBOperation instance = new GdjtFormDBOperation();
    }

    private GdjtFormDBOperation() {
    }

    public static GdjtFormDBOperation getInstance() {
        return SystemDBOperationHolder.instance;
    }

    /**
     * 获取String
     */
    private String getString(Cursor cursor, String columnName) {
        // The column is looked up by name on each call. A name not in the query's column list
        // gives index -1, and the cursor then throws; the row loops that wrap reads in try/catch
        // absorb this.
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * 获取int
     */
    private int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));

    }

    /**
     * 获取blob
     */
    private byte[] getBlob(Cursor cursor, String columnName) {
        return cursor.getBlob(cursor.getColumnIndex(columnName));
    }

    /**
     * 打开数据库
     */
    private void openDB() {
        // The database is opened only when external storage reports MEDIA_MOUNTED; otherwise mDB
        // keeps whatever it held before, and the query runs on that.
        if (isSDCard()) {
            if (mDB == null || !mDB.isOpen()) {
                // Opened read-write without a create flag, so the file at dbPath must already
                // exist for the open to succeed.
                mDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
        }
    }

    /**
     * 判断SDcard卡是否存在
     */
    private boolean isSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 顶级类别 目录树结构
     *
     * @return
     */
    public List<FormItemBean> getFormListData(String RuleID) {
        openDB();
        List<FormItemBean> allList = new ArrayList<>();
        // MODULE_TYPE 7 maps to type 0 and 8 maps to type 1; any other value keeps 0, so
        // MODULE_TYPE 9 lists type 0 forms.
        int type = 0;
        if (Constants.MODULE_TYPE == 7) {
            type = 0;
        } else if (Constants.MODULE_TYPE == 8) {
            type = 1;
        }
        // Roots are rows with a NULL ParentID for this type and RuleID, in Ordered order; type is
        // spliced into the SQL text while RuleID is bound as a parameter.
        String sql = "Select TableID,TableName,ParentID,Leveled from " + T_TABLE + " where  ParentID is NULL  and type ='" + type + "' and RuleID = ? order by Ordered ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{String.valueOf(RuleID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                FormItemBean formBean = new FormItemBean();
                // An exception in any column read or in the child query skips this root entirely,
                // because allList.add is the last step inside the try.
                try {
                    String ParentID = getString(cursor, "ParentID");
                    String TableID = getString(cursor, "TableID");
                    int level = cursor.getInt(cursor.getColumnIndex("Leveled"));
                    formBean.setTableID(TableID);
                    formBean.setTableName(getString(cursor, "TableName"));
                    formBean.setParentID(ParentID);
                    formBean.setLeveled(level);
                    // Only the direct children of each root are read; children of those children
                    // are not fetched, so the tree is two levels deep.
                    String sql_child = "Select TableID,TableName,ParentID from " + T_TABLE + " where ParentID = ? order by Ordered";
                    List<FormItemBean> childList = new ArrayList<>();
                    Cursor cursor_child = mDB.rawQuery(sql_child, new String[]{String.valueOf(TableID)});
                    if (cursor_child != null && cursor_child.getCount() > 0) {
                        cursor_child.moveToFirst();
                        do {
                            FormItemBean formChildBean = new FormItemBean();
                            String childParentId = getString(cursor_child, "ParentID");
                            formChildBean.setParentID(childParentId);
                            formChildBean.setTableID(getString(cursor_child, "TableID"));
                            formChildBean.setTableName(getString(cursor_child, "TableName"));
                            if (childParentId.equals(TableID)) {
                                childList.add(formChildBean);
                            }
                        } while (cursor_child.moveToNext());
                    }
                    if (cursor_child != null) cursor_child.close();
                    formBean.setChildList(childList);
                    allList.add(formBean);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        // The root cursor is closed before returning; each child cursor is closed after its rows are read.
        if (cursor != null) cursor.close();
        return allList;
    }

    /**
     * 工地试验 施工记录 搜索   RuleID 唯一的
     * <p>
     * 用的Constants.USER_PRO_TYPE  判断轨道模块  房建模块
     * 用的Constants.isGd  判断工地
     *
     * @param mResultList
     * @param content
     * @param moduleNum
     * @return
     */
    public List<SearchItem> getSearch_GD_xxsy_sgjl_item(List<SearchItem> mResultList, String content, int moduleNum) {
        // Always returned and never null; it stays empty when nothing matches or the query fails.
        List<SearchItem> mResultList1 = new ArrayList<>();// 要返回的
        openDB();
        List<FormItemBean> childList = new ArrayList<>();
        // Uses the same mapping as getFormListData: MODULE_TYPE 7 gives 0, 8 gives 1, and anything
        // else gives 0.
        int type = 0;
        if (Constants.MODULE_TYPE == 7) {
            type = 0;
        } else if (Constants.MODULE_TYPE == 8) {
            //现场试验
            type = 1;
        }
        String RuleID;
        // The RuleID filter is chosen by Constants.isGd, not by the caller.
        if (Constants.isGd) {//工地试验
            RuleID = "19A2CFF2-8F9D-47C4-97D9-AAEF806A1C16";//写定的
        } else {
            RuleID = "6A4E33E2-072F-495E-B99D-675BD0F2725D";
        }
        Cursor cursor_child = null;
        try {
            // The ParentID condition lets through only rows with a non-null ParentID, because for
            // NULL both sides are false or unknown. Root forms are therefore left out, and only
            // child forms whose TableName contains content are returned.
            String sql_child = " Select TableID,TableName,ParentID from " + T_TABLE + " where  RuleID = '" + RuleID + "' and type ='" + type + "' and ( ParentID is not null or ParentID !='' ) and TableName like ? order by Ordered ";
            // content is wrapped in %, so "pump" becomes "%pump%". A % or _ typed into content
            // also acts as a LIKE wildcard, and an empty content matches every child form.
            cursor_child = mDB.rawQuery(sql_child, new String[]{"%" + content + "%"});
            if (cursor_child != null && cursor_child.getCount() > 0) {
                cursor_child.moveToFirst();
                do {
                    FormItemBean formChildBean = new FormItemBean();
                    String childParentId = getString(cursor_child, "ParentID");
                    formChildBean.setParentID(childParentId);
                    formChildBean.setTableID(getString(cursor_child, "TableID"));
                    formChildBean.setTableName(getString(cursor_child, "TableName"));
                    childList.add(formChildBean);
                } while (cursor_child.moveToNext());
            }
        } catch (Exception e) {
            // On any failure the cursor is closed and an empty list is returned, discarding rows
            // already read.
            if (cursor_child != null) {
                cursor_child.close();
            }
            return mResultList1;
        }
        cursor_child.close();
        if (childList != null && childList.size() > 0) {
            for (FormItemBean item : childList) {
                SearchItem searchItem = new SearchItem();
                searchItem.setSID(item.getTableID());
                searchItem.setModuleNum(moduleNum);
                searchItem.setName(item.getTableName());
                searchItem.setObject(item);
                searchItem.setModuleFunctionNum(0);
                // USER_PRO_TYPE "3" labels the hit 轨道模块; every other value labels it 房建模块.
                if (Constants.USER_PRO_TYPE.equals("3")) {
                    searchItem.setModuleFunctionName("轨道模块");
                } else {
                    searchItem.setModuleFunctionName("房建模块");
                }
                // The catalog is the parent form's name, fetched with one extra query per hit; a
                // parent that is not found gives an empty string.
                searchItem.setCatalog(getItemBeanName(item.getParentID()));
                // type can only be 0 or 1 after the mapping above, so exactly one of these module
                // names is set.
                if (type == 0) {
                    searchItem.setModuleName("施工记录");
                } else if (type == 1) {
                    searchItem.setModuleName("现场试验");
                }
                mResultList1.add(searchItem);
            }
        }
        return mResultList1;
    }

    /**
     * 根据TableID 查找表单名称（用于查父节点名字）
     *
     * @param TableID
     */
    public String getItemBeanName(String TableID) {
        openDB();
        // Returned unchanged as an empty string when no row matches or reading the column fails.
        String name = "";
        String sql = "Select TableName from " + T_TABLE + " where  TableID = ?";
        // String.valueOf turns a null TableID into the text "null", so a null argument searches
        // for that literal instead of failing.
        Cursor cursor = mDB.rawQuery(sql, new String[]{String.valueOf(TableID)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                name = getString(cursor, "TableName");
            } catch (Exception e) {
            }
        }
        cursor.close();
        return name;
    }

    /**
     * Returns the top-level fields of form tableId (PDetailID NULL) in Ordered order. Each field
     * carries its default value in uValue and, when DicID is nonzero, its dictionary choices from
     * getDicList. A field's child fields are read separately by passing its TableDetailID to
     * getChildListDetailData.
     */
    public List<FormDetailBean.FormDetail> getFormDetailData(String tableId) {
        openDB();
        List<FormDetailBean.FormDetail> allList = new ArrayList<>();
        String sql = "Select TableDetailID,TableID,Ordered,TypeId,Caption,DicID,DefaultValue,PDetailID,CellDouble from " + T_TABLEDETAIL + " where  TableID = ? and  PDetailID is null order by ordered";
        Cursor cursor = mDB.rawQuery(sql, new String[]{String.valueOf(tableId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                FormDetailBean.FormDetail formDetailBean = new FormDetailBean.FormDetail();
                // A failure reading any column drops only this field, and the loop continues with
                // the next row.
                try {
                    String TableDetailID = getString(cursor, "TableDetailID");
                    String TableID = getString(cursor, "TableID");
                    String Caption = getString(cursor, "Caption");
                    String PDetailID = getString(cursor, "PDetailID");
                    String DefaultValue = getString(cursor, "DefaultValue");
                    int TypeId = cursor.getInt(cursor.getColumnIndex("TypeId"));
                    int DicID = cursor.getInt(cursor.getColumnIndex("DicID"));
                    int CellDouble = cursor.getInt(cursor.getColumnIndex("CellDouble"));
                    formDetailBean.setCellDouble(CellDouble);
                    formDetailBean.setTableID(TableID);
                    formDetailBean.setCaption(Caption);
                    formDetailBean.setTableDetailID(TableDetailID);
                    formDetailBean.setTypeId(TypeId);
                    formDetailBean.setDicID(DicID);
                    formDetailBean.setPDetailID(PDetailID);
                    // A NULL or empty DefaultValue becomes "", so uValue is never null.
                    if (TextUtils.isEmpty(DefaultValue)) DefaultValue = "";
                    formDetailBean.setuValue(DefaultValue);
                    // Fields with DicID 0 get an empty list rather than null.
                    List<FormDetailBean.FormDetail.DicBean> dicList = new ArrayList<>();
                    if (DicID != 0) {//有值字段 去查下字典表
                        dicList = getDicList(DicID);
                    }
                    formDetailBean.setDicBeanList(dicList);
                    allList.add(formDetailBean);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        return allList;
    }

    /**
     * 获取chiledId列表 数据
     *
     * @param detailId
     * @return
     */
    public ArrayList<FormDetailBean.FormDetail> getChildListDetailData(String detailId) {
        openDB();
        ArrayList<FormDetailBean.FormDetail> allList = new ArrayList<>();
        // Uses the same column mapping as getFormDetailData but selects rows whose PDetailID
        // equals detailId, i.e. the direct children of one field; a field with no children gives
        // an empty list.
        String sql = "select TableDetailID,TableID,Ordered,TypeId,Caption,DicID,DefaultValue,PDetailID,CellDouble from " + T_TABLEDETAIL + " where PDetailID = ? order by ordered ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{String.valueOf(detailId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                FormDetailBean.FormDetail formDetailBean = new FormDetailBean.FormDetail();
                try {
                    String TableDetailID = getString(cursor, "TableDetailID");
                    String TableID = getString(cursor, "TableID");
                    String Caption = getString(cursor, "Caption");
                    String PDetailID = getString(cursor, "PDetailID");
                    String DefaultValue = getString(cursor, "DefaultValue");
                    int TypeId = cursor.getInt(cursor.getColumnIndex("TypeId"));
                    int DicID = cursor.getInt(cursor.getColumnIndex("DicID"));
                    int CellDouble = cursor.getInt(cursor.getColumnIndex("CellDouble"));
                    formDetailBean.setCellDouble(CellDouble);
                    formDetailBean.setTableID(TableID);
                    formDetailBean.setCaption(Caption);
                    formDetailBean.setTableDetailID(TableDetailID);
                    formDetailBean.setTypeId(TypeId);
                    formDetailBean.setDicID(DicID);
                    formDetailBean.setPDetailID(PDetailID);
                    if (TextUtils.isEmpty(DefaultValue)) DefaultValue = "";
                    formDetailBean.setuValue(DefaultValue);
                    List<FormDetailBean.FormDetail.DicBean> dicList = new ArrayList<>();
                    if (DicID != 0) {//有值字段 去查下字典表
                        dicList = getDicList(DicID);
                    }
                    formDetailBean.setDicBeanList(dicList);
                    allList.add(formDetailBean);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }

        return allList;
    }

    /**
     * 对应获取 字典 表 值
     *
     * @param dicId
     * @return
     */
    public List<FormDetailBean.FormDetail.DicBean> getDicList(int dicId) {
        openDB();
        List<FormDetailBean.FormDetail.DicBean> dicList = new ArrayList<>();
        // dicId 0 means the field has no dictionary: no query runs and an empty list is returned.
        if (dicId != 0) {
            // Entries are the T_DIC rows whose PDicID equals dicId, in Ordered order; for example,
            // dicId 5 returns the rows with PDicID 5 as the field's choices.
            String sql_dic = "select DicID,DicName,PDicID  from " + T_DIC + " where PDicID ='" + dicId + "' order by Ordered";
            Cursor cursor_dic = mDB.rawQuery(sql_dic, null);
            if (cursor_dic != null && cursor_dic.getCount() > 0) {
                cursor_dic.moveToFirst();
                do {
                    FormDetailBean.FormDetail.DicBean dicBean = new FormDetailBean.FormDetail.DicBean();
                    int pDicId = cursor_dic.getInt(cursor_dic.getColumnIndex("PDicID"));
                    dicBean.setDicID(cursor_dic.getInt(cursor_dic.getColumnIndex("DicID")));
                    dicBean.setDicName(getString(cursor_dic, "DicName"));
                    dicBean.setPDicID(pDicId);
                    if (pDicId == dicId) {
                        dicList.add(dicBean);
                    }
                }
                while (cursor_dic.moveToNext());
            }
            if (cursor_dic != null) cursor_dic.close();
        }
        // The dictionary cursor is closed once its rows are read.
        return dicList;
    }

    /**
     * 知道明细表ID 获取 明细表TypeId
     *
     * @param DetailID
     */
    public int getType(String DetailID) {
        openDB();
        // Stays -1 when no detail row has this id.
        int type = -1;
        String sql = "select TypeId from T_TableDetail where TableDetailID = ? ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{DetailID});
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row's TypeId is used.
            if (cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
        }
        return type;
    }

    /**
     * 获取 施工记录 签名
     *
     * @param checkInfoDetail
     * @return
     */
    public List<SignNameSGJLXCSY> getSingNameType(CheckInfoDetail checkInfoDetail) {
        openDB();
        List<SignNameSGJLXCSY> list = new ArrayList<>();
        // Selects the form's detail rows with TypeId 17 in Ordered order and produces one
        // SignNameSGJLXCSY per row.
        String sql = " select TableDetailID , Caption , DefaultValue from  T_TableDetail where TableID = ? and TypeId = '17' order by Ordered ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{checkInfoDetail.getTableID()});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    SignNameSGJLXCSY sName = new SignNameSGJLXCSY();
                    // Id, path and create date start empty and are filled only by the merge below;
                    // user id and name come from Constants.USER_ID and Constants.USER_NAME.
                    sName.setId("");
                    sName.setRecordId(checkInfoDetail.getuTableID());
                    sName.setUserId(Constants.USER_ID);
                    sName.setUserName(Constants.USER_NAME);
                    sName.setPath("");
                    sName.setCreateDate("");
                    sName.setTableID(checkInfoDetail.getTableID());
                    sName.setTableName(checkInfoDetail.getuTableName());
                    sName.setTableDetailID(getString(cursor, "TableDetailID"));
                    sName.setCaption(getString(cursor, "Caption"));
                    sName.setDefaultValue(getString(cursor, "DefaultValue"));
                    list.add(sName);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        //查用户签名表  按明细表ID匹配  赋值id  本地路径  createdate
        List<SignNameSGJLXCSY> userList = GdjtUserDataDBOperation.getInstance().getUserSingNamePhoto(checkInfoDetail);
        // For each stored user record, every entry built above with the same TableDetailID takes
        // that record's id, path and create date. If two user records share a TableDetailID, the
        // later one in userList wins. Entries with no match keep their empty values.
        if (userList != null && userList.size() > 0 && list != null && list.size() > 0) {
            for (SignNameSGJLXCSY user : userList) {
                for (SignNameSGJLXCSY sys : list) {
                    if (TextUtils.equals(user.getTableDetailID(), sys.getTableDetailID())) {
                        sys.setId(user.getId());
                        sys.setPath(user.getPath());
                        sys.setCreateDate(user.getCreateDate());
                    }
                }
            }
        }
        return list;
    }


}
