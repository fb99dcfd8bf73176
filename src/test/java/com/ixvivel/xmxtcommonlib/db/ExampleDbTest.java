package com.ixvivel.xmxtcommonlib.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.bean.ExampleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExampleDbTest {

    @Test
    public void selectsTheMatchingRowsIntoEntities() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtil.getDBpath() + ExampleDb.dbName, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from ExampleInfo");
        String sql = "insert into ExampleInfo (_id, content, table_id, type, optional) values (?,?,?,?,?)";
        db.execSQL(sql, new Object[]{"e1", "钢筋绑扎牢固", 5, 1, 0});
        db.execSQL(sql, new Object[]{"e2", "模板拼缝严密", 5, 2, 0});
        db.execSQL(sql, new Object[]{"e3", "混凝土振捣密实", 5, 1, 1});
        db.execSQL(sql, new Object[]{"e4", "其他表格", 6, 1, 0});
        db.close();

        ExampleDb exampleDb = new ExampleDb(RuntimeEnvironment.getApplication());
        List<ExampleInfo> list = exampleDb.getExample(5, 1);
        assertEquals(2, list.size());
        assertEquals("e1", list.get(0).get_id());
        assertEquals("钢筋绑扎牢固", list.get(0).getContent());
        List<ExampleInfo> optional = exampleDb.getExample(5, 1, 1);
        assertEquals(1, optional.size());
        assertEquals("混凝土振捣密实", optional.get(0).getContent());
    }
}
