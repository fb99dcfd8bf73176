package com.ixvivel.mobiletzgl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.util.DbCheckUtil;
import com.ixvivel.xmxtcommonlib.db.UserDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TzglUserDBHelperTest {

    /** The app made XMXT_user.db at v1, the library's helper upgraded it to v28, and the app starts again. */
    @Test
    public void appStartsAgainAfterTheLibraryUpgradedTheSharedFile() {
        SQLiteDatabase tzgl = TzglUserDBHelper.getInstance().open();
        tzgl.execSQL("insert into tzgl_drawings (_id, name) values (?, ?)", new Object[]{"d-start", "一层平面"});
        tzgl.close();

        SQLiteDatabase user = new UserDBHelper().open();
        assertEquals(28, user.getVersion());
        for (String table : new String[]{"T_UserTableRecord", "T_UserTableDetail", "sgjl_xcsy_sign_name_photo", "sgjl_add_tolist_document"}) {
            assertTrue(table, DbCheckUtil.tabbleIsExist(user, table));
        }
        user.close();

        SQLiteDatabase again = new TzglUserDBHelper().open();
        assertEquals(1, again.getVersion());
        assertEquals("一层平面", DatabaseUtils.stringForQuery(again, "select name from tzgl_drawings where _id = ?", new String[]{"d-start"}));
        again.close();
        SQLiteDatabase upgradedAgain = new UserDBHelper().open();
        assertEquals(28, upgradedAgain.getVersion());
        upgradedAgain.close();
    }
}
