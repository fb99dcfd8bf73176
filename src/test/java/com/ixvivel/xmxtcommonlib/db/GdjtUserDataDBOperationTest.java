package com.ixvivel.xmxtcommonlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.FormDetailBean.FormDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GdjtUserDataDBOperationTest {

    /** A saved record comes back with its values and its own rows of a repeated group, also after an edit. */
    @Test
    public void savedRecordComesBackWithItsValues() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constants.MODULE_TYPE = 7;
        Constants.PROJECT_ID = "p-records";
        Constants.USER_ID = "u1";
        SQLiteDatabase gdjt = SQLiteDatabase.openDatabase(FileUtil.getDBpath() + "gdjt.db", null, SQLiteDatabase.OPEN_READWRITE);
        String sql = "insert into T_TableDetail (TableDetailID, TableID, Ordered, TypeId, Caption, PDetailID) values (?,?,?,?,?,?)";
        gdjt.execSQL(sql, new Object[]{"weather", "t1", 1, 1, "天气", null});
        gdjt.execSQL(sql, new Object[]{"workers", "t1", 2, 3, "人数", null});
        gdjt.execSQL(sql, new Object[]{"steps", "t1", 3, 10, "工序", null});
        gdjt.execSQL(sql, new Object[]{"step", "t1", 1, 1, "名称", "steps"});
        gdjt.close();

        GdjtUserDataDBOperation op = GdjtUserDataDBOperation.getInstance();
        assertTrue(op.saveData("t1", "施工日志", "{\"weather\":\"晴\",\"workers\":\"12\",\"steps\":[{\"step\":\"支模\"},{\"step\":\"浇筑\"}]}", 0, null, null, ""));
        assertTrue(op.saveData("t1", "施工日志", "{\"weather\":\"阴\",\"workers\":\"3\",\"steps\":[{\"step\":\"a\"},{\"step\":\"b\"},{\"step\":\"c\"}]}", 0, null, null, ""));
        List<CheckInfoDetail> records = op.getFormListInfo("p-records", "u1", 1, 20);
        assertEquals(2, records.size());
        String id = records.get(records.get(0).getJsonStr().contains("晴") ? 0 : 1).getuTableID();
        List<FormDetail> values = op.getFormDetailValueData(id, "t1");
        assertEquals("晴", values.get(0).getuValue());
        assertEquals("12", values.get(1).getuValue());

        op.updateData(id, "t1", "施工日志", "{\"weather\":\"雨\",\"workers\":\"12\",\"steps\":[{\"step\":\"支模\"},{\"step\":\"养护\"}]}", 0, null, null, "");
        assertEquals("雨", op.getFormDetailValueData(id, "t1").get(0).getuValue());
        Map<Integer, ArrayList<FormDetail>> steps = op.getChildListDetailValueData(id, "steps");
        assertEquals(2, steps.size());
        assertEquals("支模", steps.get(0).get(0).getuValue());
        assertEquals("养护", steps.get(1).get(0).getuValue());
    }
}
