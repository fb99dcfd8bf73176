package com.ixvivel.xmxtcommonlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.db.ExampleDb;
import com.ixvivel.xmxtcommonlib.utils.IntentToExampleUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LibraryScreensTest extends AppTestBase {

    @Test
    public void lockNumberIsBoundListedAndDeleted() throws Exception {
        Constants.USER_ID = "u1";
        ActivityController<UpdateEncryptionLockActivity> list =
                Robolectric.buildActivity(UpdateEncryptionLockActivity.class).setup();
        final UpdateEncryptionLockActivity la = list.get();
        waitFor(() -> la.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);

        la.findViewById(R.id.add_lock_btn).performClick();
        Intent add = shadowOf(la).getNextStartedActivity();
        list.pause();
        final EncryptionLockActivity ea = Robolectric.buildActivity(EncryptionLockActivity.class, add).setup().get();
        ea.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入加密锁号", ShadowToast.getTextOfLatestToast());
        ((EditText) ea.findViewById(R.id.lock_num_et)).setText("JM-0001");
        ea.findViewById(R.id.bt_confirm).performClick();
        waitFor(ea::isFinishing);
        assertEquals("加密锁绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("JM-0001", Constants.USER_ZLYSCODE);
        assertEquals("JM-0001", PreferenceUtil.getString("sp_user_zlyscode", ""));

        list.resume();
        final ListView lv = ((PullToRefreshListView) la.findViewById(R.id.lock_num_lv)).getRefreshableView();
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, la.findViewById(R.id.no_data_view).getVisibility());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("JM-0001", ((TextView) row.findViewById(R.id.tv_lock_num)).getText().toString());
        row.findViewById(R.id.btn_lock_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, la.findViewById(R.id.no_data_view).getVisibility());
        assertEquals("", Constants.USER_ZLYSCODE);
    }

    @Test
    public void chosenExampleLandsInCallersField() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtil.getDBpath() + ExampleDb.dbName, null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from ExampleInfo");
        String sql = "insert into ExampleInfo (_id, content, table_id, type) values (?,?,?,?)";
        db.execSQL(sql, new Object[]{"1", "混凝土表面平整", 5, 2});
        db.execSQL(sql, new Object[]{"2", "钢筋间距符合要求", 5, 2});
        db.execSQL(sql, new Object[]{"3", "别的试验", 5, 3});
        db.close();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentToExampleUtil.startIntent(caller, 5, "", 2, "检查");
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ExampleSelectActivity ex = Robolectric.buildActivity(ExampleSelectActivity.class, sent).setup().get();
        assertEquals("检查范例", ((TextView) ex.findViewById(R.id.tv_common_titles)).getText().toString());
        ListView lv = (ListView) ex.findViewById(R.id.lv_listveiw);
        assertEquals(2, lv.getAdapter().getCount());
        ex.findViewById(R.id.btn_copy).performClick();
        assertEquals("请选择范例!", ShadowToast.getTextOfLatestToast());
        lv.getAdapter().getView(1, null, lv).performClick();
        ex.findViewById(R.id.btn_copy).performClick();
        assertTrue(ex.isFinishing());

        EditText field = new EditText(caller);
        field.setText("已有内容");
        String ids = IntentToExampleUtil.setExampleResultValue(2, shadowOf(ex).getResultCode(),
                shadowOf(ex).getResultIntent(), 2, field, "");
        assertEquals("2", ids);
        assertEquals("已有内容\n钢筋间距符合要求", field.getText().toString());

        sent.putExtra("type", 9);
        ExampleSelectActivity none = Robolectric.buildActivity(ExampleSelectActivity.class, sent).setup().get();
        assertEquals("暂时没有范例，请手动输入", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void downloadPageOpensForNamedApp() {
        Intent intent = new Intent().putExtra("tagnew", "mobilesgjl");
        DownActivity da = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
        WebView web = (WebView) da.findViewById(R.id.webViewss);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilesgjl", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("下载", ((TextView) da.findViewById(R.id.tv_common_titles)).getText().toString());
        assertFalse(da.isFinishing());
    }
}
