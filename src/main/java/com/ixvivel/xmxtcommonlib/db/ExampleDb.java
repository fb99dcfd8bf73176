/*
 * Reads ExampleInfo rows from the sgjl_system_db.db database through the DBbean base class. It
 * filters on table_id and type, and the second overload also filters on optional; all conditions
 * are joined with and.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.content.Context;

import com.ixvivel.commonlib.db.DBbean;
import com.ixvivel.commonlib.db.sqlite.Selector;
import com.ixvivel.xmxtcommonlib.bean.ExampleInfo;

import java.util.List;

public class ExampleDb extends DBbean<ExampleInfo> {

    /**
     * This field is public and not final, so the constructor passes whatever file name it holds at
     * construction time.
     */
    public static String dbName = "sgjl_system_db.db";

    public ExampleDb(Context context) {
        super(context, ExampleInfo.class, dbName);
    }

    public List<ExampleInfo> getExample(int mCheckTypeId, int type) {
        Selector selector = Selector.from(ExampleInfo.class).where("table_id", "=", mCheckTypeId).and("type", "=", type);
        return select(selector);
    }

    public List<ExampleInfo> getExample(int mCheckTypeId, int optional, int type) {
        Selector selector = Selector.from(ExampleInfo.class).where("table_id", "=", mCheckTypeId).and("optional", "=", optional).and("type", "=", type);
        return select(selector);
    }
}
