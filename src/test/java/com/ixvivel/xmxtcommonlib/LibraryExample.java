/*
 * Walks one path through the library and prints what it shows instead of asserting. It signs in
 * through LoginActivity and picks the first unit of the first project. It then runs
 * CheckAppUpdateDb on its own thread, accepts its offer and waits for the progress dialog to
 * close. Next it opens CheckFormRecordList for one rule and waits for its no-data view. texts
 * gathers the visible texts printed at each step, and the last screen is drawn into a PNG, which
 * needs the native graphics mode set on the class.
 */
package com.ixvivel.xmxtcommonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvivel.AppTestBase;
import com.ixvivel.activity.login.LoginActivity;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.mobiletzgl.activity.SwapProjectActivityNew;
import com.ixvivel.xmxtcommonlib.activity.CheckFormRecordList;
import com.ixvivel.xmxtcommonlib.net.ServerConst;
import com.ixvivel.xmxtcommonlib.update.CheckAppUpdateDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;

/**
 * An app that uses the library, played with Robolectric as the host (not part of the normal test run):
 *   mvn -q test -Dtest=LibraryExample
 * It signs in and chooses a unit, updates the databases from the backend stand-in, and opens the construction records
 * of the shipped templates' rule; the record list's texts are printed and the screen is written to
 * target/library-example-records.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample extends AppTestBase {

    @Test
    public void recordsAfterTheDatabaseUpdate() throws Exception {
        // The credentials go into the login library's own fields, and the wait ends when the login
        // screen finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.example.mobileloginlib.R.id.et_name)).setText("13800000000");
        ((TextView) login.findViewById(com.example.mobileloginlib.R.id.et_password)).setText("123456");
        login.findViewById(com.example.mobileloginlib.R.id.tv_confirm_psd_login).performClick();
        waitFor(login::isFinishing);

        SwapProjectActivityNew swap = Robolectric.buildActivity(SwapProjectActivityNew.class).setup().get();
        ExpandableListView projects = swap.findViewById(com.ixvivel.mobiletzgl.R.id.elv_project);
        swap.onRefresh();
        waitFor(() -> projects.getExpandableListAdapter() != null && projects.getExpandableListAdapter().getGroupCount() > 0);
        // Clicking child 0 of group 0 chooses that unit, and the Constants fields it sets are
        // printed next.
        projects.getExpandableListAdapter().getChildView(0, 0, true, null, projects).performClick();
        System.out.println("[unit] " + Constants.USER_NAME + ": " + Constants.PROJECT_NAME + "—" + Constants.MONOMER_NAME);

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // room on the phone
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // CheckAppUpdateDb runs on a new thread, given the activity to show its dialogs on, the
        // update URL and the fixed arguments as they stand. The test then waits for a dialog that
        // has the confirm button.
        new Thread(new CheckAppUpdateDb(app, ServerConst.getNewFullURL("/api/SYS/Update"), "39", true, 2, "1.0",
                FileUtil.getWorkPath())).start();
        int sure = com.ixvivel.commonlib.R.id.dialog_btn_sure;
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(sure) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        System.out.println("[update]" + texts(offer.getWindow().getDecorView(), new StringBuilder()));
        offer.findViewById(sure).performClick();
        // Confirming replaces the offer with a progress dialog, and its closing is taken as the
        // end of the database update.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        Constants.MODULE_TYPE = 7; // construction records
        Intent open = new Intent(app, CheckFormRecordList.class).putExtra("RULEID", "6A4E33E2-072F-495E-B99D-675BD0F2725D");
        CheckFormRecordList records = Robolectric.buildActivity(CheckFormRecordList.class, open).setup().get();
        waitFor(() -> records.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        View root = records.getWindow().getDecorView();
        System.out.println("[records] CheckFormRecordList:" + texts(root, new StringBuilder()));
        // The bitmap takes the decor view's laid-out size. Drawing the view hierarchy into it
        // needs the native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws. The path is relative to the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/library-example-records.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[records] screen written to target/library-example-records.png");
    }

    /**
     * Depth first over visible views only, so an invisible or gone group skips all its children.
     * Each non-empty TextView appends its text in quotes to the same builder, which is returned
     * for chaining. A title "A" followed by an empty subtitle yields ` "A"`.
     */
    private static StringBuilder texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
