/*
 * Base for drawing-tab tests. It resets the global sign-in constants, the chosen unit and the user
 * database before each test. signIn writes the state a login and the project chooser would leave:
 * user u1, project p1, unit p1-1. It replaces the project table with two projects and their units,
 * empties three drawing tables, and deletes files in the drawing folder. signOut clears the
 * constants again, because they are static and would carry over into other test classes. Helpers
 * open the drawing tab, read the expandable list as text rows, and create files in the drawing
 * folder.
 */
package com.ixvivel.mobiletzgl;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.mobiletzgl.activity.MainActivity;
import com.ixvivel.mobiletzgl.db.TzglUserDBHelper;
import com.ixvivel.mobiletzgl.fragment.DrawingFragment;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Signed in as the seed's user u1 with unit p1-1 chosen, as a login and the project chooser leave it. */
public abstract class DrawingTestBase extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        // These statics are global, so each test sets them before any screen reads them.
        Constants.mVerEnum = VerEnum.MobileTZGL;
        Constants.USER_ID = "u1";
        Constants.PROJECT_ID = "p1";
        Constants.DRAWING_FLAG = 0;
        chooseUnit("p1-1");
        SQLiteDatabase db = TzglUserDBHelper.getInstance().open();
        // Emptied so that only what the server sends during the test is stored, and so
        // openDrawingTab's wait on tzgl_mid cannot pass on leftover rows.
        for (String t : new String[]{"project", "tzgl_drawing_classify", "tzgl_drawings", "tzgl_mid"}) {
            db.delete(t, null, null);
        }
        // Rows with an empty parent_id are projects; the others are their units. p1-1, the chosen
        // unit, belongs to p1.
        String[][] projects = {{"p1", "", "滨江花园一期"}, {"p1-1", "p1", "1#楼"}, {"p1-2", "p1", "2#楼"},
                {"p2", "", "地铁3号线车站"}, {"p2-1", "p2", "站台层"}};
        for (String[] p : projects) {
            ContentValues v = new ContentValues();
            v.put("_id", p[0]);
            v.put("parent_id", p[1]);
            v.put("project_name", p[2]);
            v.put("user_id", "u1");
            db.insert("project", null, v);
        }
        // Deleting earlier files keeps downloads and file-chooser listings from one test out of
        // the next.
        for (File f : new File(FileUtils.getDrawingPath()).listFiles()) {
            f.delete();
        }
    }

    @After
    public void signOut() {
        Constants.mVerEnum = VerEnum.MobileTZGL;
        // MONOMER_ID is also cleared because chooseUnit sets it.
        Constants.USER_ID = Constants.PROJECT_ID = Constants.MONOMER_ID = "";
        Constants.DRAWING_FLAG = 0;
    }

    /** What the project chooser does when a unit is tapped (before it notifies 9992). */
    protected static void chooseUnit(String unit) {
        // Both the in-memory unit and the preference keyed by the user id are written, so code
        // that reads either sees p1-1.
        Constants.MONOMER_ID = unit;
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_Mobile_XMXT", 0).edit()
                .putString("user_id", "u1").putString("u1", unit).commit();
    }

    /** Opens the drawing tab and waits until the server's classifies, drawings and links are stored. */
    protected static DrawingFragment openDrawingTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab creates DrawingFragment, which is then found by its tag.
        main.findViewById(R.id.rb_my_project).performClick();
        DrawingFragment fragment = (DrawingFragment) main.getSupportFragmentManager().findFragmentByTag("my_drawing_name");
        // The link table is waited on because it is checked as the last data to arrive; the looper
        // is then idled so the list shows it.
        waitFor(() -> DatabaseUtils.queryNumEntries(TzglUserDBHelper.getInstance().open(), "tzgl_mid") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Group rows, each followed by its child rows (indented by a space), as the list draws them. */
    protected static List<String> rows(ExpandableListView lv) {
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        // A list with no adapter yet yields an empty row list.
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            rows.add(text(a.getGroupView(g, true, null, lv), R.id.pro_name));
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Child rows get a leading space. For example, group "A" with child "x" gives
                // ["A", " x"].
                rows.add(" " + text(a.getChildView(g, c, false, null, lv), R.id.child_name));
            }
        }
        return rows;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A file where the app keeps drawings (downloads, and the folder the file chooser opens). */
    protected static File drawingFile(String name) throws Exception {
        return new File(FileUtils.getDrawingPath(), name);
    }

    protected static File writeDrawingFile(String name) throws Exception {
        File f = drawingFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file's content is its own name, so two test files never have the same bytes.
            out.write(name.getBytes("UTF-8"));
        }
        return f;
    }
}
