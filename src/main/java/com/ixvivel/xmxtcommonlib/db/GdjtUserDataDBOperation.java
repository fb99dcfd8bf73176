/*
 * Stores locally filled-in forms in a SQLite database and reads them back. Each save writes one
 * record row in T_UserTableRecord, one detail row per field value in T_UserTableDetail and map
 * marker points in T_UserMarkPoint. Two further tables hold signature photos and document entries.
 * saveData and updateData flatten a nested JSON object of up to three levels into detail rows.
 * Child rows point to their parent key through uPDetailID and to their array position through
 * sort, and the record row also keeps a flat JSON array of the same values built by
 * getJsonObjectStr. The read methods rebuild field lists by matching stored values against form
 * definitions from GdjtFormDBOperation. Each public method that queries the shared connection mUDB
 * calls openDB first.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.TimeUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.DocumentBean;
import com.ixvivel.xmxtcommonlib.bean.FormDetailBean;
import com.ixvivel.xmxtcommonlib.bean.GdUploadPhoto;
import com.ixvivel.xmxtcommonlib.bean.MarkerPoint;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the HashMap keyed by Integer that getChildListDetailValueData builds
 * instead of a sparse array.
 */
@SuppressLint("UseSparseArrays")
public class GdjtUserDataDBOperation {

    /**
     * Names of the tables this class reads and writes. They are joined into the SQL text by
     * concatenation, while row values go in as bound ? arguments.
     */
    private static String T_USERTABLE = "T_UserTableRecord";
    private static String T_USERTABLEDETAIL = "T_UserTableDetail";
    /**
     * Marker points are keyed by uTableID plus markSort, and the detail rows of a point share that
     * markSort value in their sort column.
     */
    private static String T_USERMARKPOINT = "T_UserMarkPoint";
    /**
     * Holds signature photos keyed by id and linked to a form record through recordId.
     */
    private static String signName = "sgjl_xcsy_sign_name_photo";
    /**
     * Holds document entries keyed by ID, filtered by user and project in getDocumentList and
     * getDocumentArrayList.
     */
    private static String AddTolistDocument = "sgjl_add_tolist_document";

    private static GdjtUserDataDBOperation instance = null;
    private static final String dbPath = FileUtil.getDBpath() + "XMXT_user.db";

    /**
     * One connection shared by every method. openDB sets it lazily and reuses it while it stays
     * open, so callers never hold a database handle of their own.
     */
    private SQLiteDatabase mUDB;

    /**
     * Private so that the holder class below creates the only instance.
     */
    private GdjtUserDataDBOperation() {
    }

    /**
     * Returns the instance built by the holder class. The JVM initialises that class on the first
     * call, so creation is lazy and happens once without explicit locking.
     */
    public static GdjtUserDataDBOperation getInstance() {
        return UserDBOperationHolder.instance;
    }

    private static class UserDBOperationHolder {
        private static GdjtUserDataDBOperation instance = new GdjtUserDataDBOperation();
    }

    /**
     * Column lookups by name for the read methods. Each column read this way must be part of the
     * query's selected columns.
     */
    private String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private byte[] getBlob(Cursor cursor, String columnName) {
        return cursor.getBlob(cursor.getColumnIndex(columnName));
    }

    /**
     * Opens the user database at dbPath through UserDBHelper, which creates or upgrades the form
     * tables first.
     */
    private void openDB() {
        // Reuses mUDB while it is open. When external storage is not mounted, nothing is opened
        // and mUDB keeps its previous value, which is null before the first successful open.
        if (isSDCard() && (mUDB == null || !mUDB.isOpen())) {
            mUDB = UserDBHelper.getInstance().open();
        }
    }

    /**
     * True only when the storage state equals MEDIA_MOUNTED, so a read-only mount does not count
     * as available.
     */
    private boolean isSDCard() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 添加一条数据 ModuleType 返回值 0 表示质量检测 ，1表示安全检测
     *
     * @param tableid     表格id
     * @param tableName   表名字
     * @param jsonObjectStr 表内容
     * @param isHavePhoto   是否含有照片（0,1）
     * @param drawingJsonArray
     * @param drawingPath
     * @param flowSectionId
     * @return
     */
    public boolean saveData(String tableid, String tableName,
                            String jsonObjectStr, int isHavePhoto, String drawingJsonArray, String drawingPath, String flowSectionId) {

        this.openDB();
        boolean flag_table = false;
        boolean flag_detail = false;

        try {

            // The input is parsed before any row is written, so malformed JSON throws here and the
            // catch below returns false with nothing stored.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            ContentValues c = new ContentValues();
            // A new random id is made on each call, so saving the same form twice yields two
            // separate records.
            String utableId = UUID.randomUUID().toString();
            String CreateTime = TimeUtil.getCurDateStr();
            // saveUserTable
            c.put("uTableID", utableId);
            c.put("TableID", tableid);
            c.put("uTableName", tableName);
            c.put("ProjectID", Constants.PROJECT_ID);
            c.put("SingleID", Constants.MONOMER_ID);
            c.put("UserID", Constants.USER_ID);

            // The record keeps a flattened copy of all values, which getJsonObjectStr builds
            // separately from the same input string.
            String jsonResult = getJsonObjectStr(jsonObjectStr);
            c.put("jsonStr", jsonResult);

            c.put("CreateTime", CreateTime);
            // 地图路径
            if (!TextUtils.isEmpty(drawingPath)) {
                // DrawingPath is written only when non-empty. getFormListInfo later uses its
                // presence to decide whether to append marker data to the listed JSON.
                c.put("DrawingPath", drawingPath);
            }
            // Constants.MODULE_TYPE is folded to two values: 7 becomes 1 and anything else becomes
            // 0. getFormListInfo applies the same folding when it filters, so a record is listed
            // only under the folded type it was saved with.
            int modleType = Constants.MODULE_TYPE;
            if (modleType == 7) {
                modleType = 1;
            } else {
                modleType = 0;
            }
            c.put("ModuleType", modleType);
            c.put("IsHavePhoto", isHavePhoto);
            c.put("flow_section_id", flowSectionId);
            // insert returns -1 on failure. Marker points are written only after the record row
            // exists, and they use the same new id.
            long rowId_table = mUDB.insert(T_USERTABLE, null, c);
            if (rowId_table != -1) {
                flag_table = true;
                if (!TextUtils.isEmpty(drawingJsonArray)) {
                    saveDrawData(drawingJsonArray, utableId);
                }
            }
            //save
            Iterator<String> iterator = jsonObject.keys();

            // Each top-level key becomes either one detail row, or, when its value looks like an
            // array of JSON objects, child rows one or two levels down.
            while (iterator.hasNext()) {

                String key = iterator.next();
                String value = jsonObject.getString(key);
                // The nesting test works on the text: a value counts as nested only if it contains
                // both { and }. For example, "abc" is stored as-is, while "[{\"a\":\"1\"}]" is
                // parsed as an array. The keys fxIdStr and fbfxNameStr are stored raw whatever
                // they contain.
                if (!value.contains("{") || !value.contains("}") || key.equals("fxIdStr") || key.equals("fbfxNameStr")) {
                    // Top-level rows get no uPDetailID and no sort. The readers pick them out with
                    // "uPDetailID is null".
                    ContentValues cValues = new ContentValues();
                    cValues.put("uTableDetailID", UUID.randomUUID().toString());
                    cValues.put("uTableID", utableId);
                    cValues.put("TableDetailID", key);
                    cValues.put("uValue", value);

                    long rowId_detail = mUDB.insert(T_USERTABLEDETAIL, null,
                            cValues);
                    if (rowId_detail != -1) {
                        flag_detail = true;
                    }
                } else {
                    // Second level: the value is parsed as an array, and each element is cast to a
                    // JSONObject whose keys become child rows.
                    JSONArray jsonArray_second = new JSONArray(value);
                    for (int i = 0; i < jsonArray_second.length(); i++) {
                        JSONObject json_second = (JSONObject) jsonArray_second.get(i);
                        //判断value是否包含{},因为接口返回的是二维数组，第二维有可能是json串，需要解析
                        Iterator<String> iterator_second = json_second.keys();
                        while (iterator_second.hasNext()) {
                            String key_second = iterator_second.next();
                            String value_second = json_second.getString(key_second);
                            if (!value_second.contains("{") || !value_second.contains("}") || key_second.equals("fxIdStr") || key_second.equals("fbfxNameStr")) {

                                // Example: {"log":[{"a":"1"},{"a":"2"}]} gives two rows with
                                // TableDetailID a, uPDetailID log and sort 0 and 1, uValue 1 and
                                // 2.
                                ContentValues cValues = new ContentValues();
                                cValues.put("uTableDetailID", UUID.randomUUID().toString());
                                cValues.put("uTableID", utableId);
                                cValues.put("TableDetailID", key_second);
                                cValues.put("uValue", value_second);
                                cValues.put("uPDetailID", key);
                                cValues.put("sort", i + "");

                                // Insert results for child rows do not affect the return value;
                                // only top-level rows set flag_detail.
                                mUDB.insert(T_USERTABLEDETAIL, null,
                                        cValues);
                            } else {
                                // Third level: uPDetailID here is the second-level key, not the
                                // top-level one, so each row links only to its direct parent.
                                JSONArray jsonArray_third = new JSONArray(value_second);
                                for (int j = 0; j < jsonArray_third.length(); j++) {
                                    JSONObject json_third = (JSONObject) jsonArray_third.get(j);
                                    Iterator<String> iterator_third = json_third.keys();
                                    while (iterator_third.hasNext()) {
                                        String key_third = iterator_third.next();
                                        String value_third = json_third.getString(key_third);
                                        ContentValues cValues = new ContentValues();
                                        cValues.put("uTableDetailID", UUID.randomUUID().toString());
                                        cValues.put("uTableID", utableId);
                                        cValues.put("TableDetailID", key_third);
                                        cValues.put("uValue", value_third);
                                        cValues.put("uPDetailID", key_second);
                                        // Third-level rows are tagged with j, the index of the
                                        // element in the inner array, so each inner element
                                        // gets its own sort value.
                                        cValues.put("sort", j + "");

                                        mUDB.insert(T_USERTABLEDETAIL, null, cValues);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // True only when the record row and at least one top-level detail row were inserted. A
        // form whose every top-level value is nested returns false even though its rows were
        // written.
        return flag_table && flag_detail;
    }

    /**
     * Writes the marker points in drawingJsonArray for record utableId, plus the field values of
     * each point as detail rows. Both writes are upserts keyed on the point's sort: an existing
     * marker with the same uTableID and markSort only has its name updated, and an existing detail
     * row with the same key and sort has its value replaced. mUDB must already be open, which
     * saveData and updateData ensure.
     */
    private void saveDrawData(String drawingJsonArray, String utableId) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            JSONArray jsonArray = new JSONArray(drawingJsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = (JSONObject) jsonArray.get(i);
                // getString throws when a key is missing. The catch below then stops the loop, and
                // points already written stay in the tables.
                String uMarkPointID = json.getString("lId");//编号ID
                String sort = json.getString("sort");//顺序
                String xDocPoint = json.getString("xDocPoint");//在web上的X坐标
                String yDocPoint = json.getString("yDocPoint");//在web上的y坐标
                String name = json.getString("name");//备注
                ContentValues c = new ContentValues();
                //编辑找到的数据是否已经存在
                String sql = "select * from " + T_USERMARKPOINT + " where uTableID = ? and markSort = ? ";
                cursor = mUDB.rawQuery(sql, new String[]{utableId, sort});
                // An existing marker keeps its id and coordinates; only its name changes.
                if (cursor != null && cursor.getCount() > 0) {
                    c.put("name", name);
                    mUDB.update(T_USERMARKPOINT, c, " uTableID = ? and markSort = ? ", new String[]{utableId, sort});
                } else {
                    c.put("uMarkPointID", uMarkPointID);
                    c.put("uTableID", utableId);
                    c.put("markSort", sort);
                    c.put("xDocPoint", xDocPoint);
                    c.put("yDocPoint", yDocPoint);
                    c.put("name", name);
                    mUDB.insert(T_USERMARKPOINT, null, c);
                }

                //穿串明细
                String markPointTabliDetail = json.getString("markPointTabliDetail");
                String tableDetailID = json.getString("tableDetailID");//标记点ID
                JSONObject jsonDetail = new JSONObject(markPointTabliDetail);
                Iterator<String> iteratorDetail = jsonDetail.keys();
                while (iteratorDetail.hasNext()) {
                    String keyDetail = iteratorDetail.next();
                    String value_child = jsonDetail.getString(keyDetail);
                    ContentValues cValues = new ContentValues();
                    // The match uses key and sort, so saving the same point again overwrites its
                    // values instead of adding rows.
                    String sql2 = " select * from " + T_USERTABLEDETAIL + " where uTableID = ? and  TableDetailID = ? and sort = ?";
                    cursor2 = mUDB.rawQuery(sql2, new String[]{utableId, keyDetail, sort});
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        cValues.put("uValue", value_child);
                        mUDB.update(T_USERTABLEDETAIL, cValues, " uTableID = ? and  TableDetailID = ? and sort = ? ", new String[]{utableId, keyDetail, sort});
                    } else {
                        cValues.put("uTableDetailID", UUID.randomUUID().toString());
                        cValues.put("uTableID", utableId);
                        cValues.put("TableDetailID", keyDetail);
                        cValues.put("uPDetailID", tableDetailID);
                        cValues.put("sort", sort);
                        cValues.put("uValue", value_child);

                        mUDB.insert(T_USERTABLEDETAIL, null,
                                cValues);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        if (cursor2 != null) cursor2.close();
    }

    //获取标记点
    public List<MarkerPoint> getMarkPoint(String uTableID) {

        List<MarkerPoint> markerPoints = new ArrayList<MarkerPoint>();
        this.openDB();
        // No ORDER BY is applied, so points come back in the table's own order, with their sort
        // carried in each bean.
        String sql = " select  uMarkPointID,  markSort, xDocPoint, yDocPoint, name from " + T_USERMARKPOINT + " where uTableID = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{uTableID});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                MarkerPoint markerPoint = new MarkerPoint();
                // uMarkPointID is stored as text and parsed to long, and the coordinates are
                // parsed to float. A non-numeric value throws NumberFormatException, which is not
                // caught here.
                markerPoint.setlId(Long.parseLong(cursor.getString(0)));
                markerPoint.setPid(uTableID);
                markerPoint.setSort(cursor.getString(1));
                markerPoint.setxDocPoint(Float.parseFloat(cursor.getString(2)));
                markerPoint.setyDocPoint(Float.parseFloat(cursor.getString(3)));
                markerPoint.setName(cursor.getString(4));
                markerPoints.add(markerPoint);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return markerPoints;
    }

    /**
     * 将获得到的json格式数据转化成{tableDetailId:value,}格式，否则上传时后台接不到数据
     *
     * @param jsonStr
     * @return
     */
    public String getJsonObjectStr(String jsonStr) {

        // The output is a flat array of {TableDetailID, uValue} objects, with sort added for
        // nested entries. On a parse error, the entries collected so far are still returned.
        JSONArray mainJsonArray = new JSONArray();

        try {

            JSONObject mainJsonObject = new JSONObject(jsonStr);
            //获取到主json串的key值
            Iterator<String> iterator = mainJsonObject.keys();

            while (iterator.hasNext()) {

                String mainKey = iterator.next();
                String mainVale = mainJsonObject.getString(mainKey);

                // For PhotoPath, the key is replaced by the first ####-separated part and the
                // value by the third, so the middle part is dropped. Example: "f1####/a.jpg####p9"
                // becomes TableDetailID f1 with uValue p9. Fewer than three parts throws an index
                // exception, which the JSONException catch does not cover.
                if (mainKey.equals("PhotoPath")) {
                    mainVale = mainJsonObject.getString(mainKey);
                    mainKey = mainVale.split("####")[0];
                    mainVale = mainVale.split("####")[2];
                }

                if (mainVale.contains("{") && mainVale.contains("}") && !mainKey.equals("fxIdStr") && !mainKey.equals("fbfxNameStr")) {//判断是key-value还是{key:[{key:value},{key:value}....]}（case：施工日志那种）

                    // A key with nested data gets no entry of its own; only its children are
                    // added.
                    JSONArray secondJsonArray = new JSONArray(mainVale);
                    for (int i = 0; i < secondJsonArray.length(); i++) {

                        JSONObject secondJsonObject = (JSONObject) secondJsonArray.get(i);
                        Iterator<String> iteratorSecond = secondJsonObject.keys();

                        while (iteratorSecond.hasNext()) {

                            String secondKey = iteratorSecond.next();
                            String secondValue = secondJsonObject.getString(secondKey);

                            if (!secondValue.contains("{") || !secondValue.contains("}") || secondKey.equals("fxIdStr") || secondKey.equals("fbfxNameStr")) {//判断是key-value还是{key:[{key:value},{key:value},...]}（case：施工日志那种）

                                JSONObject secondJson = new JSONObject();
                                secondJson.put("TableDetailID", secondKey);
                                secondJson.put("uValue", secondValue);
                                // sort is the element's index in the second-level array, the same
                                // value saveData writes to the sort column.
                                secondJson.put("sort", i + "");
                                mainJsonArray.put(secondJson);

                            } else {

                                // Third-level entries record only TableDetailID, uValue and sort,
                                // without the second-level key they belong to.
                                JSONArray thirdJsonArray = new JSONArray(secondValue);
                                for (int k = 0; k < thirdJsonArray.length(); k++) {
                                    JSONObject thirdJsonObject = (JSONObject) thirdJsonArray.get(k);

                                    Iterator<String> iteratorThird = thirdJsonObject.keys();
                                    while (iteratorThird.hasNext()) {
                                        String thirddKey = iteratorThird.next();
                                        String thirdValue = thirdJsonObject.getString(thirddKey);

                                        JSONObject secondJson = new JSONObject();
                                        secondJson.put("TableDetailID", thirddKey);
                                        secondJson.put("uValue", thirdValue);
                                        // As in saveData, third-level entries here use their own
                                        // index k as sort.
                                        secondJson.put("sort", k + "");
                                        mainJsonArray.put(secondJson);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Plain top-level values carry no sort field.
                    JSONObject mainJson = new JSONObject();
                    mainJson.put("TableDetailID", mainKey);
                    mainJson.put("uValue", mainVale);
                    mainJsonArray.put(mainJson);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainJsonArray.toString();
    }


    /**
     * 问题提交的时候需要有id
     *
     * @param utableId
     * @param tableId
     * @param tableName
     * @param jsonObjectStr
     * @param isHavePhoto
     * @param drawingJsonArray
     * @param drawingPath
     * @param flowSectionId
     * @return
     */
    public boolean updateData(String utableId, String tableId, String tableName,
                              String jsonObjectStr, int isHavePhoto, String drawingJsonArray, String drawingPath, String flowSectionId) {

        this.openDB();
        boolean flag_table = false;
        boolean flag_detail = false;
        try {

            // Same flattening as saveData, but each row write is an update that falls back to an
            // insert when it matched zero rows. Because cValues carries a new uTableDetailID,
            // matched rows get a new id as well.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            ContentValues c = new ContentValues();
            c.put("TableID", tableId);
            c.put("uTableName", tableName);
            c.put("ProjectID", Constants.PROJECT_ID);
            c.put("SingleID", Constants.MONOMER_ID);
            c.put("UserID", Constants.USER_ID);

            String jsonResult = getJsonObjectStr(jsonObjectStr);
            c.put("jsonStr", jsonResult);
            c.put("IsHavePhoto", isHavePhoto);
            c.put("flow_section_id", flowSectionId);
            // IsUpload goes back to 0 so an edited record counts as not uploaded again. CreateTime
            // and ModuleType keep their saved values.
            c.put("IsUpload", 0);
            if (!TextUtils.isEmpty(drawingPath)) {
                c.put("DrawingPath", drawingPath);
            }

            long rowId_table = mUDB.update(T_USERTABLE, c, " uTableID = ? ", new String[]{utableId});
            if (rowId_table != -1) {
                flag_table = true;
                // Markers are rewritten through saveDrawData, which upserts by sort. Markers
                // absent from drawingJsonArray are not removed.
                if (!TextUtils.isEmpty(drawingJsonArray)) {
                    saveDrawData(drawingJsonArray, utableId);
                }
            }
            //save
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {

                String mainkey = iterator.next();
                String mainVale = jsonObject.getString(mainkey);
                // As in saveData, fxIdStr and fbfxNameStr are always stored raw even when they
                // contain braces.
                if (!mainVale.contains("{") || !mainVale.contains("}") || mainkey.equals("fxIdStr") || mainkey.equals("fbfxNameStr")) {
                    ContentValues cValues = new ContentValues();
                    cValues.put("uTableDetailID", UUID.randomUUID().toString());
                    cValues.put("uTableID", utableId);
                    cValues.put("uValue", mainVale);

                    // The match is on TableDetailID alone, without sort or uPDetailID. Every row
                    // of that key in the record takes this value; a key with no row yet is inserted.
                    long rowId_detail = mUDB.update(T_USERTABLEDETAIL, cValues, " uTableID = ? and TableDetailID = ?", new String[]{utableId, mainkey});
                    if (rowId_detail == 0) {
                        // TableDetailID is added only for the insert, since the update already
                        // matched on it.
                        cValues.put("TableDetailID", mainkey);
                        rowId_detail = mUDB.insert(T_USERTABLEDETAIL, null, cValues);
                    }
                    if (rowId_detail != -1) {
                        flag_detail = true;
                    }
                } else {
                    JSONArray jsonArray_second = new JSONArray(mainVale);
                    for (int i = 0; i < jsonArray_second.length(); i++) {
                        JSONObject json_second = (JSONObject) jsonArray_second.get(i);
                        //判断value是否包含{},因为接口返回的是二维数组，第二维有可能是json串，需要解析
                        Iterator<String> iterator_second = json_second.keys();
                        while (iterator_second.hasNext()) {
                            String key_second = iterator_second.next();
                            String value_second = json_second.getString(key_second);
                            if (!value_second.contains("{") || !value_second.contains("}") || key_second.equals("fxIdStr") || key_second.equals("fbfxNameStr")) {

                                ContentValues cValues = new ContentValues();
                                cValues.put("uTableDetailID", UUID.randomUUID().toString());
                                cValues.put("uTableID", utableId);
                                cValues.put("TableDetailID", key_second);
                                cValues.put("uValue", value_second);
                                cValues.put("uPDetailID", mainkey);
                                cValues.put("sort", i + "");

                                // Second-level rows are matched by key and sort. uPDetailID is not
                                // part of the match, though the update sets it to mainkey.
                                long rowId_detail = mUDB.update(T_USERTABLEDETAIL, cValues,
                                        " uTableID = ? and TableDetailID = ? and sort = ?", new String[]{utableId, key_second, i + ""});
                                if (rowId_detail == 0) {
                                    rowId_detail = mUDB.insert(T_USERTABLEDETAIL, null, cValues);
                                }

                                if (rowId_detail != -1) {
                                    flag_detail = true;
                                }
                            } else {
                                JSONArray jsonArray_third = new JSONArray(value_second);
                                for (int j = 0; j < jsonArray_third.length(); j++) {
                                    JSONObject json_third = (JSONObject) jsonArray_third.get(j);
                                    Iterator<String> iterator_third = json_third.keys();
                                    while (iterator_third.hasNext()) {
                                        String key_third = iterator_third.next();
                                        String value_third = json_third.getString(key_third);
                                        ContentValues cValues = new ContentValues();
                                        cValues.put("uTableDetailID", UUID.randomUUID().toString());
                                        cValues.put("uTableID", utableId);
                                        cValues.put("TableDetailID", key_third);
                                        cValues.put("uValue", value_third);
                                        cValues.put("uPDetailID", key_second);
                                        // As in saveData, third-level rows take their own
                                        // index j as sort.
                                        cValues.put("sort", j + "");

                                        // Third-level rows add uPDetailID to the match, so the
                                        // same key under different second-level parents stays in
                                        // separate rows.
                                        long rowId_detail = mUDB.update(T_USERTABLEDETAIL, cValues,
                                                " uTableID = ? and TableDetailID = ? and uPDetailID = ? and sort = ?", new String[]{utableId, key_third, key_second, j + ""});
                                        if (rowId_detail == 0) {
                                            rowId_detail = mUDB.insert(T_USERTABLEDETAIL, null, cValues);
                                        }

                                        if (rowId_detail != -1) {
                                            flag_detail = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same result rule as saveData, except that nested rows here can also set flag_detail.
        return flag_table && flag_detail;
    }

    /**
     * 获取表格列表
     *
     * @param projectID
     * @param userID
     * @param page
     * @param pageCount
     * @return
     */
    public List<CheckInfoDetail> getFormListInfo(String projectID, String userID, int page,
                                                 int pageCount) {

        // Same MODULE_TYPE folding as saveData: 7 maps to 1 and everything else to 0.
        int type;
        if (Constants.MODULE_TYPE == 7) {
            type = 1;
        } else
            type = 0;

        // page counts from 1. For example, page 2 with pageCount 10 gives "limit 10 offset 10",
        // which is rows 11 to 20 in newest-first order.
        String limt = " limit " + pageCount + " offset " + (page - 1) * pageCount;
        String sql = "select * from " + T_USERTABLE + " where ProjectID = ? and "
                + "UserID = ? and ModuleType = ? order by CreateTime desc " + limt;
        this.openDB();
        Cursor c = mUDB.rawQuery(sql, new String[]{projectID, userID, String.valueOf(type)});
        List<CheckInfoDetail> standards = new ArrayList<CheckInfoDetail>();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                CheckInfoDetail checkDetail = new CheckInfoDetail();
                String uTableID = c.getString(c.getColumnIndex("uTableID"));
                String TableID = c.getString(c.getColumnIndex("TableID"));
                String ProjectID = c.getString(c.getColumnIndex("ProjectID"));
                String SingleID = c.getString(c.getColumnIndex("SingleID"));
                String UserID = c.getString(c.getColumnIndex("UserID"));
                String uTableName = c.getString(c.getColumnIndex("uTableName"));
                String CreateTime = c.getString(c.getColumnIndex("CreateTime"));
                String jsonStr = c.getString(c.getColumnIndex("JsonStr"));
                String drawingPath = c.getString(c.getColumnIndex("DrawingPath"));
                int IsUpload = c.getInt(c.getColumnIndex("IsUpload"));

                int ModuleType = getInt(c, "ModuleType");

                int IsHavePhoto = getInt(c, "IsHavePhoto");

                String flow_section_id = getString(c, "flow_section_id");

                // For records with a drawing, the stored flat array is extended with one entry per
                // marker field, tagged with the marker id, sort and coordinates.
                if (!TextUtils.isEmpty(drawingPath)) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(jsonStr);
                        String sql3 = " select  uMarkPointID,  markSort, xDocPoint, yDocPoint from " + T_USERMARKPOINT + " where uTableID = ? ";
                        Cursor cursor3 = mUDB.rawQuery(sql3, new String[]{uTableID});
                        if (cursor3 != null && cursor3.getCount() > 0) {
                            cursor3.moveToFirst();
                            do {
                                String uPDetailID = cursor3.getString(0);//标记点ID
                                String sort = cursor3.getString(1);//顺序
                                String point_x = cursor3.getString(2);
                                String point_y = cursor3.getString(3);
                                // Detail rows are chosen for a marker by sort, among rows with a
                                // non-null uPDetailID. The marker's own id is not part of the
                                // filter.
                                String sql2 = " select * from " + T_USERTABLEDETAIL + " where uTableID = ? and sort = ? and uPDetailID is not null ";
                                Cursor cursor2 = mUDB.rawQuery(sql2, new String[]{uTableID, sort});
                                if (cursor2 != null && cursor2.getCount() > 0) {
                                    cursor2.moveToFirst();
                                    do {
                                        String TableDetailID = cursor2.getString(cursor2.getColumnIndex("TableDetailID"));//表的ID
                                        String uValue = cursor2.getString(cursor2.getColumnIndex("uValue"));//表值
                                        JSONObject object = new JSONObject();
                                        object.put("uPDetailID", uPDetailID);
                                        object.put("sort", sort);
                                        object.put("point_x", point_x);
                                        object.put("point_y", point_y);
                                        object.put("TableDetailID", TableDetailID);
                                        object.put("uValue", uValue);
                                        jsonArray.put(object);
                                    } while (cursor2.moveToNext());
                                    cursor2.close();
                                }
                            } while (cursor3.moveToNext());
                            cursor3.close();
                        }
                        checkDetail.setJsonStr(jsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    checkDetail.setJsonStr(jsonArray.toString());
                } else {
                    // Without a drawing, the flattened jsonStr is passed on unchanged.
                    checkDetail.setJsonStr(jsonStr);
                }
                checkDetail.setIsUpload(IsUpload);
                checkDetail.setuTableID(uTableID);
                checkDetail.setCreateTime(CreateTime);
                checkDetail.setProjectID(ProjectID);
                checkDetail.setSingleID(SingleID);
                checkDetail.setTableID(TableID);
                checkDetail.setUserID(UserID);
                checkDetail.setuTableName(uTableName);
                checkDetail.setDrawingPath(drawingPath);
                checkDetail.setModuleType(ModuleType);
                checkDetail.setIsHavePhoto(IsHavePhoto);
                // flow_section_id is stored on the bean through setWaterPeriodID.
                checkDetail.setWaterPeriodID(flow_section_id);

                standards.add(checkDetail);
            }
            c.close();
        }
        return standards;
    }


    /**
     * Returns the field definitions for TableID from GdjtFormDBOperation, with uValue filled from
     * this record's top-level detail rows and matched by TableDetailID. When the record has no
     * top-level rows, the definitions come back without values.
     */
    public List<FormDetailBean.FormDetail> getFormDetailValueData(String uTableID, String TableID) {
        this.openDB();
        List<FormDetailBean.FormDetail> detailValues = new ArrayList<FormDetailBean.FormDetail>();
        String sql1 = " select TableDetailID , uValue from " + T_USERTABLEDETAIL + " where uTableID = ? and uPDetailID is null";
        Cursor cursor1 = mUDB.rawQuery(sql1, new String[]{uTableID});
        if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
            do {
                FormDetailBean.FormDetail formDetailBean = new FormDetailBean.FormDetail();
                formDetailBean.setTableDetailID(cursor1.getString(0));
                formDetailBean.setuValue(cursor1.getString(1));
                detailValues.add(formDetailBean);
            } while (cursor1.moveToNext());
        }
        List<FormDetailBean.FormDetail> allDetails = GdjtFormDBOperation.getInstance().getFormDetailData(TableID);
        // Every stored value is compared with every definition. If a key is stored twice, the row
        // that comes later in the query wins.
        if (detailValues != null && detailValues.size() > 0 && allDetails != null && allDetails.size() > 0)
            for (FormDetailBean.FormDetail allDetail : allDetails) {
                for (FormDetailBean.FormDetail valueDetail : detailValues) {
                    // A stored key equal to the definition id sets the value directly. Otherwise,
                    // a PhotoPath row whose text starts with that id plus #### supplies its middle
                    // part. Example: for definition f1, "f1####/a.jpg####p9" sets uValue to
                    // /a.jpg.
                    if (TextUtils.equals(valueDetail.getTableDetailID(), allDetail.getTableDetailID())) {
                        allDetail.setuValue(valueDetail.getuValue());
                    } else if (TextUtils.equals(valueDetail.getTableDetailID(), "PhotoPath")
                            && valueDetail.getuValue().startsWith(allDetail.getTableDetailID() + "####")) {
                        // A photo is stored under PhotoPath as "detailId####path####id".
                        allDetail.setuValue(valueDetail.getuValue().split("####")[1]);
                    }
                }
            }
        return allDetails;
    }

    /**
     * Groups the nested rows under tableDetailId by their sort value. For each group, it returns
     * the child field definitions from GdjtFormDBOperation filled with that group's values.
     */
    public Map<Integer, ArrayList<FormDetailBean.FormDetail>> getChildListDetailValueData(String uTableID, String tableDetailId) {
        this.openDB();
        Map<Integer, ArrayList<FormDetailBean.FormDetail>> map = new HashMap<Integer, ArrayList<FormDetailBean.FormDetail>>();
        // Only the distinct sort values are used; the count column is never read.
        String sql1 = "select sort,count(*) from " + T_USERTABLEDETAIL + " where uTableID = ? and uPDetailID = ? and sort is not null group by sort ";
        Cursor cursor = mUDB.rawQuery(sql1, new String[]{uTableID, tableDetailId});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            ArrayList<FormDetailBean.FormDetail> detailValues;
            do {
                detailValues = new ArrayList<FormDetailBean.FormDetail>();
                // sort is written as text such as "0". getInt reads it as a number, and
                // String.valueOf turns it back into text for the child query.
                int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                String sql_child = "select uTableDetailID,uTableID,TableDetailID,uPDetailID , uValue,sort from " + T_USERTABLEDETAIL + " where uTableID = ? and uPDetailID = ? and sort = ?";
                Cursor cursor_child = mUDB.rawQuery(sql_child, new String[]{uTableID, tableDetailId, String.valueOf(sort)});
                if (cursor_child != null && cursor_child.getCount() > 0 && cursor_child.moveToFirst()) {
                    do {
                        FormDetailBean.FormDetail formDetailBean = new FormDetailBean.FormDetail();
                        formDetailBean.setTableDetailID(cursor_child.getString(cursor_child.getColumnIndex("TableDetailID")));
                        formDetailBean.setuValue(cursor_child.getString(cursor_child.getColumnIndex("uValue")));
                        detailValues.add(formDetailBean);
                    } while (cursor_child.moveToNext());

                }
                map.put(sort, detailValues);
            } while (cursor.moveToNext());
        }
        // The returned HashMap does not keep groups in sort order, so callers that need order must
        // sort the keys themselves.
        Map<Integer, ArrayList<FormDetailBean.FormDetail>> return_map = new HashMap<Integer, ArrayList<FormDetailBean.FormDetail>>();
        for (Integer key : map.keySet()) {
            ArrayList<FormDetailBean.FormDetail> detailValues = map.get(key);
            // Definitions are requested again for each sort group and filled with that group's
            // values by matching TableDetailID.
            ArrayList<FormDetailBean.FormDetail> allDetails = GdjtFormDBOperation.getInstance().getChildListDetailData(tableDetailId);
            if (detailValues != null && detailValues.size() > 0 && allDetails != null && allDetails.size() > 0)
                for (FormDetailBean.FormDetail allDetail : allDetails) {
                    for (FormDetailBean.FormDetail valueDetail : detailValues) {
                        if (TextUtils.equals(valueDetail.getTableDetailID(), allDetail.getTableDetailID())) {
                            allDetail.setuValue(valueDetail.getuValue());
                        }
                    }
                }
            return_map.put(key, allDetails);
        }
        return return_map;
    }

    /**
     * Removes a record row and its detail rows; its marker points and signatures are not touched.
     * Returns true only when both deletes removed at least one row, so a record without detail
     * rows reports false even though its record row is gone.
     */
    public boolean deleteFormCheckRecord(String uTableId) {
        boolean flag = false;
        this.openDB();
        int row_table = mUDB.delete(T_USERTABLE, "uTableID = ?", new String[]{uTableId});
        int row_tableDetail = mUDB.delete(T_USERTABLEDETAIL, "uTableID = ?", new String[]{uTableId});
        if (row_table > 0 && row_tableDetail > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 上传成功修改上传状态
     *
     * @param idStr 多个id用“，”连接起来
     * @return
     */
    public boolean updateUpLoadState(String idStr) {

        this.openDB();
        boolean flag_table = false;

        try {
            String[] strArr = idStr.split(",");
            for (int i = 0; i < strArr.length; i++) {
                String uTableId = strArr[i];
                ContentValues c = new ContentValues();
                c.put("IsUpload", 1);
                long rowId_table = mUDB.update(T_USERTABLE, c, " uTableID = ? ",
                        new String[]{uTableId});
                if (rowId_table != -1) {
                    flag_table = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag_table;

    }

    /**
     * Same as the one-argument form, but writes the given IsUpload value, such as 0 to mark
     * records as pending again, as updateData does.
     */
    public boolean updateUpLoadState(String idStr, int upload) {

        this.openDB();
        boolean flag_table = false;

        try {
            String[] strArr = idStr.split(",");
            for (int i = 0; i < strArr.length; i++) {
                String uTableId = strArr[i];
                ContentValues c = new ContentValues();
                c.put("IsUpload", upload);
                long rowId_table = mUDB.update(T_USERTABLE, c, " uTableID = ? ",
                        new String[]{uTableId});
                if (rowId_table != -1) {
                    flag_table = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag_table;

    }

    /**
     * 获取标记点的内容
     *
     * @param uTableID
     * @param TableDetailID
     * @return
     */
    public Map<String, JSONObject> getMarkPointInfo(String uTableID, String TableDetailID) {

        Map<String, JSONObject> markPointMap = new HashMap<String, JSONObject>();
        this.openDB();
        // Groups the child rows in memory into one JSON object per distinct sort, mapping
        // TableDetailID to uValue. Example: rows (a,1,0), (b,2,0) and (a,3,1) give
        // {"0":{a:1,b:2},"1":{a:3}}.
        String sql = " select TableDetailID , uValue , sort from " + T_USERTABLEDETAIL + " where uTableID = ? and uPDetailID = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{uTableID, TableDetailID});
        List<String> sorts = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String sort = cursor.getString(2);
                sorts.add(sort);
            } while (cursor.moveToNext());

            // The HashSet drops duplicate sorts. Each pass rescans the whole cursor, so the work
            // grows with the number of distinct sorts times the number of rows.
            HashSet<String> set = new HashSet<String>(sorts);
            for (String s : set) {
                cursor.moveToFirst();
                JSONObject jsonObject = new JSONObject();
                do {
                    if (s.equals(cursor.getString(2))) {
                        try {
                            jsonObject.put(cursor.getString(0), cursor.getString(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } while (cursor.moveToNext());
                markPointMap.put(s, jsonObject);
            }
        }
        return markPointMap;
    }

    /**
     * 获取要上传的图片信息
     *
     * @param mNeedUploadPhotos
     * @return
     */
    public List<GdUploadPhoto> getUploadPhotosData(List<CheckInfoDetail> mNeedUploadPhotos) {
        this.openDB();
        List<GdUploadPhoto> photos = new ArrayList<GdUploadPhoto>();
        // One list reused for all records and cleared at the start of each loop.
        List<FormDetailBean.FormDetail> detailValues = new ArrayList<FormDetailBean.FormDetail>();
        for (CheckInfoDetail checkRecord : mNeedUploadPhotos) {
            detailValues.clear();
            String sql1 = " select TableDetailID , uValue from " + T_USERTABLEDETAIL + " where uTableID = ? and uPDetailID is null";
            Cursor cursor1 = mUDB.rawQuery(sql1, new String[]{String.valueOf(checkRecord.getuTableID())});
            if (cursor1 != null && cursor1.getCount() > 0 && cursor1.moveToFirst()) {
                do {
                    FormDetailBean.FormDetail formDetailBean = new FormDetailBean.FormDetail();
                    formDetailBean.setTableDetailID(cursor1.getString(0));
                    formDetailBean.setuValue(cursor1.getString(1));
                    detailValues.add(formDetailBean);
                } while (cursor1.moveToNext());
            }
            if (detailValues != null && detailValues.size() > 0) {
                for (FormDetailBean.FormDetail formDetail : detailValues) {
                    String uKey = formDetail.getTableDetailID();
                    if (TextUtils.equals(uKey, "PhotoPath")) {
                        String photoDataStr = formDetail.getuValue();
                        // PhotoPath text is split on ####. Part 1 is the file path and part 2 the
                        // id sent with the upload; part 0, the field id, is not used here.
                        // "f1########p9" splits to f1, an empty path and p9, so that photo is
                        // skipped.
                        String s = photoDataStr.split("####")[0];
                        String photoPath = photoDataStr.split("####")[1];
                        String photoId = photoDataStr.split("####")[2];
                        // 如果照片没有，则不用传入上传列表中
                        if (!TextUtils.isEmpty(photoPath)) {
                            GdUploadPhoto gdUploadPhoto = new GdUploadPhoto();
                            gdUploadPhoto.setID(photoId);
                            gdUploadPhoto.setCheckID(checkRecord.getuTableID());
                            // The extension is the text after the last dot. A path with no dot
                            // gives lastIndexOf -1, so substring(0) returns the whole path.
                            gdUploadPhoto.setExtension(photoPath.substring(photoPath.lastIndexOf(".") + 1));
                            gdUploadPhoto.setModuleType(checkRecord.getModuleType());
                            // TakeTime is the record's CreateTime, not a time taken from the photo
                            // itself.
                            gdUploadPhoto.setTakeTime(checkRecord.getCreateTime());
                            gdUploadPhoto.setPath(photoPath);
                            photos.add(gdUploadPhoto);
                        }
                    }
                }
            }
        }
        return photos;
    }

    /**
     * 根据工序时段 获取用户的签名
     *
     * @param checkInfoDetail
     * @return
     */
    public List<SignNameSGJLXCSY> getUserSingNamePhoto(CheckInfoDetail checkInfoDetail) {
        this.openDB();
        List<SignNameSGJLXCSY> list = new ArrayList<SignNameSGJLXCSY>();
        // Signatures are looked up by recordId equal to the record's uTableID. Only id, path,
        // createDate and TableDetailID are read back into each bean.
        String sql = " select id , TableDetailID , path , createDate from " + signName + " where recordId = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{checkInfoDetail.getuTableID()});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                SignNameSGJLXCSY sName = new SignNameSGJLXCSY();
                sName.setId(getString(cursor, "id"));
                sName.setPath(getString(cursor, "path"));
                sName.setCreateDate(getString(cursor, "createDate"));
                sName.setTableDetailID(getString(cursor, "TableDetailID"));
                list.add(sName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Upserts one signature by id: a select decides between update and insert. Calling twice with
     * the same id leaves one row holding the latest values.
     */
    public void insertSignNamePhoto(SignNameSGJLXCSY signNamePhoto) {
        this.openDB();
        ContentValues values = new ContentValues();
        values.put("id", signNamePhoto.getId());
        values.put("recordId", signNamePhoto.getRecordId());
        values.put("userId", signNamePhoto.getUserId());
        values.put("userName", signNamePhoto.getUserName());
        values.put("path", signNamePhoto.getPath());
        values.put("createDate", signNamePhoto.getCreateDate());
        values.put("TableID", signNamePhoto.getTableID());
        values.put("TableName", signNamePhoto.getTableName());
        values.put("TableDetailID", signNamePhoto.getTableDetailID());
        values.put("Caption", signNamePhoto.getCaption());
        values.put("DefaultValue", signNamePhoto.getDefaultValue());

        boolean have = false;
        String sql = " select id from " + signName + " where id = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{signNamePhoto.getId()});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            have = true;
        }
        cursor.close();

        if (have)
            mUDB.update(signName, values, " id = ? ", new String[]{signNamePhoto.getId()});
        else
            mUDB.insert(signName, null, values);
    }

    /**
     * True when at least one row with this id was removed.
     */
    public boolean deleteFormSignName(String id) {
        boolean flag = false;
        this.openDB();
        int row_table = mUDB.delete(signName, " id = ? ", new String[]{id});
        if (row_table > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 存储各种PDF 等文档的位置信息
     *
     * @param childBean 要添加的
     */
    public void insertDocument(DocumentBean.ListBean childBean) {
        this.openDB();
        ContentValues values = new ContentValues();
        values.put("ID", childBean.getID());
        values.put("UserID", childBean.getUserID());
        values.put("ProjectID", childBean.getProjectID());
        values.put("DocName", childBean.getDocName());
        values.put("localPath", childBean.getLocalPath());
        values.put("DocType", childBean.getDocType());

        boolean have = false;
        String sql = " select ID from " + AddTolistDocument + " where ID = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{childBean.getID()});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            have = true;
        }
        cursor.close();

        if (have)
            mUDB.update(AddTolistDocument, values, " ID = ? ", new String[]{childBean.getID()});
        else
            mUDB.insert(AddTolistDocument, null, values);
    }

    /**
     * Returns every document entry of the current Constants user and project, whatever its
     * DocType.
     */
    public List<DocumentBean.ListBean> getDocumentList() {
        this.openDB();
        List<DocumentBean.ListBean> list = new ArrayList<DocumentBean.ListBean>();
        String sql = " select * from " + AddTolistDocument + " where UserID = ? and ProjectID = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{Constants.USER_ID, Constants.PROJECT_ID});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                DocumentBean.ListBean bean = new DocumentBean.ListBean();
                bean.setID(getString(cursor, "ID"));
                bean.setUserID(getString(cursor, "UserID"));
                bean.setProjectID(getString(cursor, "ProjectID"));
                bean.setDocName(getString(cursor, "DocName"));
                bean.setLocalPath(getString(cursor, "localPath"));
                bean.setDocType(getInt(cursor, "DocType"));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }


    /**
     * 获取用户所有的PDF 文件列表 以及 一些其他文档列表
     *
     * @return
     */
    public List<DocumentBean.DocumentArray> getDocumentArrayList() {
        this.openDB();
        List<DocumentBean.DocumentArray> bigList = new ArrayList<DocumentBean.DocumentArray>();
        String sql = " select * from " + AddTolistDocument + " where UserID = ? and ProjectID = ? and DocType = ? ";
        Cursor cursor = mUDB.rawQuery(sql, new String[]{Constants.USER_ID, Constants.PROJECT_ID, "11"});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            DocumentBean.DocumentArray bigBean = new DocumentBean.DocumentArray();
            List<DocumentBean.ListBean> smallList = new ArrayList<DocumentBean.ListBean>();
            do {
                DocumentBean.ListBean bean = getUserDocument(cursor);
                smallList.add(bean);
            } while (cursor.moveToNext());
            bigBean.setName("技术支持需求");
            bigBean.setList(smallList);
            bigList.add(bigBean);
        }

        cursor = mUDB.rawQuery(sql, new String[]{Constants.USER_ID, Constants.PROJECT_ID, "14"});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            DocumentBean.DocumentArray bigBean = new DocumentBean.DocumentArray();
            List<DocumentBean.ListBean> smallList = new ArrayList<DocumentBean.ListBean>();
            do {
                DocumentBean.ListBean bean = getUserDocument(cursor);
                smallList.add(bean);
            } while (cursor.moveToNext());
            bigBean.setName("施工组织设计和施工方案");
            bigBean.setList(smallList);
            bigList.add(bigBean);
        }
        cursor.close();
        return bigList;
    }

    /**
     * Builds a document bean from the cursor's current row, so the cursor must already be on a
     * row, as the do-while loops above ensure.
     */
    private DocumentBean.ListBean getUserDocument(Cursor cursor) {
        DocumentBean.ListBean bean = new DocumentBean.ListBean();
        bean.setID(getString(cursor, "ID"));
        bean.setUserID(getString(cursor, "UserID"));
        bean.setProjectID(getString(cursor, "ProjectID"));
        bean.setDocName(getString(cursor, "DocName"));
        bean.setLocalPath(getString(cursor, "localPath"));
        bean.setDocType(getInt(cursor, "DocType"));
        return bean;
    }

    /**
     * 删除添加过文档的信息
     * @param ID
     * @return
     */
    public boolean deleteDocument(String ID) {
        // True when a row with this ID was removed. Only the table entry is deleted; the file at
        // localPath is left as it is.
        boolean flag = false;
        this.openDB();
        int row_table = mUDB.delete(AddTolistDocument, " ID = ? ", new String[]{ID});
        if (row_table>0) {
            flag = true;
        }
        return flag;
    }

}
