/*
 * Exercises four library screens under Robolectric: binding, listing and deleting a lock number
 * across two activities; choosing a text example and merging it into the caller's field; applying
 * a confirmed database update started on a worker thread; and loading the download page for a
 * named app. Replies come back asynchronously, so several steps poll with waitFor. The lock test
 * pauses the list activity while the bind screen is in front and resumes it afterwards, and only
 * after that resume does it wait for the new lock to be listed.
 */
package com.ixvivel.xmxtcommonlib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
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
import com.ixvivel.xmxtcommonlib.net.ServerConst;
import com.ixvivel.xmxtcommonlib.update.CheckAppUpdateDb;
import com.ixvivel.xmxtcommonlib.utils.IntentToExampleUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LibraryScreensTest extends AppTestBase {

    @Test
    public void lockNumberIsBoundListedAndDeleted() throws Exception {
        Constants.USER_ID = "u1";
        ActivityController<UpdateEncryptionLockActivity> list =
                Robolectric.buildActivity(UpdateEncryptionLockActivity.class).setup();
        final UpdateEncryptionLockActivity la = list.get();
        // With no lock bound yet, the empty view must show; waiting for it also lets the first
        // load finish before the add button is used.
        waitFor(() -> la.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);

        la.findViewById(R.id.add_lock_btn).performClick();
        // The add button must start the bind screen; that intent builds the screen, so it gets the
        // same extras.
        Intent add = shadowOf(la).getNextStartedActivity();
        // Pausing the list while the bind screen is in front lets the later resume trigger the
        // refresh that the row-count wait depends on.
        list.pause();
        final EncryptionLockActivity ea = Robolectric.buildActivity(EncryptionLockActivity.class, add).setup().get();
        // Confirm with an empty field must be refused with a prompt.
        ea.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入加密锁号", ShadowToast.getTextOfLatestToast());
        ((EditText) ea.findViewById(R.id.lock_num_et)).setText("JM-0001");
        ea.findViewById(R.id.bt_confirm).performClick();
        waitFor(ea::isFinishing);
        assertEquals("加密锁绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding updates both the in-memory Constants value and the stored preference under
        // sp_user_zlyscode.
        assertEquals("JM-0001", Constants.USER_ZLYSCODE);
        assertEquals("JM-0001", PreferenceUtil.getString("sp_user_zlyscode", ""));

        list.resume();
        final ListView lv = ((PullToRefreshListView) la.findViewById(R.id.lock_num_lv)).getRefreshableView();
        // The adapter can still be null before the first reply arrives, so the wait checks for it
        // before counting rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, la.findViewById(R.id.no_data_view).getVisibility());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("JM-0001", ((TextView) row.findViewById(R.id.tv_lock_num)).getText().toString());
        row.findViewById(R.id.btn_lock_del).performClick();
        // Delete asks for confirmation; the dialog's sure button sends it, after which the list
        // empties, the empty view returns and the lock code in Constants is cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, la.findViewById(R.id.no_data_view).getVisibility());
        assertEquals("", Constants.USER_ZLYSCODE);
    }

    @Test
    public void chosenExampleLandsInCallersField() {
        // A bare Activity acts as the caller so its started intent can be captured and its later
        // result fed back by hand.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentToExampleUtil.startIntent(caller, 101, "", 2, "检查内容"); // the shipped record template's text field
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The captured intent builds the example screen, so that screen sees exactly the extras
        // startIntent put in it.
        ExampleSelectActivity ex = Robolectric.buildActivity(ExampleSelectActivity.class, sent).setup().get();
        assertEquals("检查内容范例", ((TextView) ex.findViewById(R.id.tv_common_titles)).getText().toString());
        ListView lv = (ListView) ex.findViewById(R.id.lv_listveiw);
        assertEquals(3, lv.getAdapter().getCount());
        // Copying before any example is chosen must be refused with a prompt and must not finish
        // the screen.
        ex.findViewById(R.id.btn_copy).performClick();
        assertEquals("请选择范例!", ShadowToast.getTextOfLatestToast());
        // Clicking the row at index 1 chooses it; the id that comes back for it is "2", as
        // asserted below.
        lv.getAdapter().getView(1, null, lv).performClick();
        ex.findViewById(R.id.btn_copy).performClick();
        assertTrue(ex.isFinishing());

        EditText field = new EditText(caller);
        field.setText("已有内容");
        // The example screen's own result code and intent are handed over as onActivityResult
        // would receive them.
        String ids = IntentToExampleUtil.setExampleResultValue(2, shadowOf(ex).getResultCode(),
                shadowOf(ex).getResultIntent(), 2, field, "");
        assertEquals("2", ids);
        // Text already in the field is kept and the chosen example is appended after a newline.
        assertEquals("已有内容\n钢筋间距、保护层厚度符合规范要求", field.getText().toString());

        // The same intent with type 9, a type that has no examples, makes the screen show a prompt
        // and finish straight away.
        sent.putExtra("type", 9);
        ExampleSelectActivity none = Robolectric.buildActivity(ExampleSelectActivity.class, sent).setup().get();
        assertEquals("暂时没有范例，请手动输入", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void confirmedDatabaseUpdateReplacesTheDatabaseFiles() throws Exception {
        // Registers ample free blocks for the external storage directory so that Robolectric's
        // StatFs reports space there during the update.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        String[] dbs = {"gdjt.db", "zlys.db", "sgjl_system_db.db"};
        for (String db : dbs) {
            File stale = new File(FileUtil.getDBpath(), db);
            // Deleting first makes createNewFile succeed, so each name starts as an empty file
            // that the update has to overwrite.
            stale.delete();
            stale.createNewFile(); // what a failed first copy leaves
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The update check runs on its own thread, so the test polls for its offer dialog instead
        // of expecting it at once.
        new Thread(new CheckAppUpdateDb(caller, ServerConst.getNewFullURL("/api/SYS/Update"), "39", true, 2, "1.0",
                FileUtil.getWorkPath())).start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("表单模板、部位和范例数据\n是否更新？",
                ((TextView) offer.findViewById(com.ixvivel.commonlib.R.id.dialog_tv_content)).getText().toString());
        // Confirming replaces the offer with a progress dialog; once that closes, each database
        // file must equal, byte for byte, the copy in the app's assets.
        offer.findViewById(com.ixvivel.commonlib.R.id.dialog_btn_sure).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        for (String db : dbs) {
            assertArrayEquals(db, RuntimeEnvironment.getApplication().getAssets().open(db).readAllBytes(),
                    Files.readAllBytes(new File(FileUtil.getDBpath(), db).toPath()));
        }
    }

    @Test
    public void downloadPageOpensForNamedApp() {
        // The tagnew extra names the app; the loaded page URL ends with the package com.ixvivel.
        // followed by that name.
        Intent intent = new Intent().putExtra("tagnew", "mobilesgjl");
        DownActivity da = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
        WebView web = (WebView) da.findViewById(R.id.webViewss);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilesgjl", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("下载", ((TextView) da.findViewById(R.id.tv_common_titles)).getText().toString());
        // Loading the page must leave the screen open.
        assertFalse(da.isFinishing());
    }
}
