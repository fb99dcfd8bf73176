/*
 * Robolectric tests for the drawing list screen and the screens it hands work to: the viewer, the
 * related-drawing picker, the classification screen and the selection mode used when another app
 * opens the module. Each test opens a classification group through openGroup and waits for the
 * list adapter. It then drives rows, the add dialog and buttons by id. Results are read from
 * toasts, files under the drawing directory, intents the activity started and the database. Apart
 * from the thirty rows inserted by the scrolling test, the groups, drawings and names these tests
 * expect are not inserted here.
 */
package com.ixvivel.mobiletzgl.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvivel.mobiletzgl.DrawingTestBase;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.db.TzglUserDBHelper;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DrawingActivityTest extends DrawingTestBase {

    /** A group of the drawing tab, opened as the tab opens it. */
    private static DrawingActivity openGroup(String classifyId, String name) throws Exception {
        // The group is chosen only by these extras. Rows are drawings whose classify_id equals
        // classifyId, as the scrolling test shows by inserting rows for c21 and opening c21.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class)
                .putExtra("classifyId", classifyId).putExtra("classifyName", name).putExtra("interFlag", 2);
        DrawingActivity a = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        // The list gets its adapter only once loading finishes, so this polls until one is
        // attached. Callers read rows straight after return and rely on that.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(DrawingActivity a) {
        return (ListView) a.findViewById(R.id.lv_drawings);
    }

    private static View row(ListView lv, int pos) {
        // A new row view is built for pos with no recycled view, so any position can be read or
        // clicked even when it is off screen. Clicks reach the listeners the adapter set on this
        // new view, not on a visible child.
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** A row's name and the names of its related items. */
    private static List<String> shown(ListView lv, int pos) {
        View row = row(lv, pos);
        // The row's own name comes first, followed by one entry for each chip child that has a
        // change text view, in child order. For row 0 of c11 that gives the plan name followed by
        // its single related change name.
        List<String> out = new ArrayList<>(asList(text(row, R.id.tv_name_num)));
        ViewGroup chips = (ViewGroup) row.findViewById(R.id.ly_drawing_item);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i).findViewById(R.id.tv_drawing_change);
            // A child without the change text view is not a related-item chip and is skipped
            // rather than failing the cast in text.
            if (chip != null) {
                out.add(text(chip, R.id.tv_drawing_change));
            }
        }
        return out;
    }

    private static int position(ListView lv, String name) {
        // Matching by the Drawing's name keeps tests independent of where a newly added row is
        // sorted. The AssertionError fails the test with the missing name.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((Drawing) lv.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Add dialog → camera/file row → file chooser, and taps the named file. */
    private static Dialog addFromFile(DrawingActivity a, String file) {
        // The add dialog is opened, then the select-image control, then the file row, which shows
        // a chooser dialog. The chooser becomes the latest dialog, so the add dialog is captured
        // in add first and returned for later clicks.
        a.btn_tzgl_add.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.img_add_drawing_select).performClick();
        add.findViewById(R.id.ly_select_photo).performClick();
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fileListView);
        ListAdapter adapter = files.getAdapter();
        // Every chooser row is rendered and each one whose filename text equals file is clicked.
        // The loop does not stop at the first match, and when no row matches nothing is clicked.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, files);
            if (file.equals(text(row, R.id.tv_filename))) {
                row.findViewById(R.id.tv_filename).performClick();
            }
        }
        return add;
    }

    /** The copy another screen gets: intents cross the process boundary as parcels. */
    private static Intent parcelled(Intent intent) {
        // Writing the intent and reading it back gives extras as freshly read copies instead of
        // shared references, as a hand-off between screens would. The position is rewound to 0
        // before reading, and the parcel is recycled after the copy is made.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Before download, tapping a row only toasts and starts nothing. Downloading the one checked
     * row also fetches its related change file but not the second row's file. Select-all then
     * fetches the rest. Row 0's viewer switches to the change picked in its related-items dialog.
     */
    @Test
    public void selectedDrawingsDownloadAndOpenInTheViewerWithTheirRelatedChanges() throws Exception {
        openDrawingTab();
        DrawingActivity a = openGroup("c11", "建筑平面");
        ListView lv = list(a);
        assertEquals(asList("一层平面图", "一层平面变更单"), shown(lv, 0));
        assertEquals(asList("二层平面图"), shown(lv, 1));

        lv.performItemClick(null, 0, 0);
        assertEquals("请下载查看", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Only the first of the two rows: its file and its related change's arrive.
        row(lv, 0).findViewById(R.id.checkBoxDownlode).performClick();
        // downlode_png downloads the checked rows, and the success toast is the only sign of
        // completion the test waits on.
        a.downlode_png.performClick();
        waitFor(() -> "图纸已下载成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(drawingFile("一层平面图_1F.pdf").length() > 0);
        assertTrue(drawingFile("一层平面变更单_1F-change.pdf").length() > 0);
        assertFalse(drawingFile("二层平面图_2F.png").exists());

        // The second download's toast may repeat the first one's text, so the wait counts toasts
        // instead of comparing text.
        int toasts = ShadowToast.shownToastCount();
        a.all_ok.performClick();
        a.downlode_png.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(drawingFile("二层平面图_2F.png").length() > 0);

        // Now that the file exists, the same click starts the viewer instead of toasting. The
        // started intent is built into a real DwgTzActivity to inspect it.
        lv.performItemClick(null, 0, 0);
        Intent first = shadowOf(a).getNextStartedActivity();
        assertEquals("变更洽商", first.getStringExtra("title"));
        DwgTzActivity viewer = Robolectric.buildActivity(DwgTzActivity.class, first).setup().get();
        ViewGroup shown = (ViewGroup) viewer.findViewById(R.id.ly_dwg_tz);
        assertEquals("一层平面图", viewer.mEditTitle.getText().toString());
        // The viewer's first child carries the displayed file name as its content description, and
        // that is how the test tells which file is shown.
        assertEquals("一层平面图_1F.pdf", shown.getChildAt(0).getContentDescription());
        assertEquals("变更洽商", viewer.btn_biangeng.getText().toString());
        viewer.btn_biangeng.performClick();
        AlertDialog related = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, related.getListView().getCount());
        related.getListView().performItemClick(null, 0, 0);
        assertEquals("一层平面变更单", viewer.mEditTitle.getText().toString());
        assertEquals("一层平面变更单_1F-change.pdf", shown.getChildAt(0).getContentDescription());

        // Row 1 holds a png with no related change, so its viewer shows the image view and hides
        // the change button.
        lv.performItemClick(null, 1, 1);
        DwgTzActivity image = Robolectric.buildActivity(DwgTzActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_dwg_tz).getVisibility());
        assertEquals(View.GONE, image.btn_biangeng.getVisibility());
    }

    /**
     * Thirty rows do not fit on one screen, so scrolling makes the list reuse row views. The last
     * visible child must still show the name for its own position.
     */
    @Test
    public void rowsReusedWhileScrollingShowTheirOwnDrawing() throws Exception {
        for (int i = 0; i < 30; i++) {
            Drawing d = new Drawing();
            d.set_id("x" + i);
            d.setName("图" + i);
            d.setPath("http://app-server.example:11083/files/x" + i + ".pdf");
            d.setClassify_id("c21");
            UserDBOperation.getInstance(RuntimeEnvironment.getApplication()).insertDrawing(d);
        }
        ListView lv = list(openGroup("c21", "基础"));
        // Idling the main looper lets layout finish before the list is scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        lv.scrollListBy(600);
        // If the first visible position is 5 and six children are shown, last is 5 and the child
        // must read 图10.
        int last = lv.getChildCount() - 1;
        assertEquals("图" + (lv.getFirstVisiblePosition() + last), text(lv.getChildAt(last), R.id.tv_name_num));
    }

    /**
     * A .dwg added through the chooser gets a name field prefilled with the file name minus its
     * extension. The group grows from one row to two. Clicking the new row sends that file's path
     * to DwgTzActivity.
     */
    @Test
    public void aDrawingAddedFromAFileIsListedAndOpens() throws Exception {
        openDrawingTab();
        // The file is written before the chooser opens so that it is listed there.
        writeDrawingFile("plan.dwg");
        DrawingActivity a = openGroup("c12", "建筑立面");
        Dialog add = addFromFile(a, "plan.dwg");
        assertEquals("plan", text(add.getWindow().getDecorView(), R.id.edit_gl_drawing_name));
        add.findViewById(R.id.tv_gl_ok).performClick();
        ListView lv = list(a);
        waitFor(() -> lv.getAdapter().getCount() == 2);

        lv.performItemClick(null, position(lv, "plan"), 0);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(DwgTzActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(drawingFile("plan.dwg").getPath(), viewer.getStringExtra("path"));
    }

    @Test
    public void aChangeLinkedToTwoDrawingsShowsThemAsRelated() throws Exception {
        openDrawingTab();
        // DRAWING_FLAG is a static shared by every test. The home screen sets it to 0 for drawings
        // and 1 for changes, and here it is set to 1 before the activity opens so the add dialog
        // works with changes.
        Constants.DRAWING_FLAG = 1;
        writeDrawingFile("change-7.pdf");
        DrawingActivity a = openGroup("c11", "建筑平面");
        Dialog add = addFromFile(a, "change-7.pdf");

        add.findViewById(R.id.btn_gl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectDrawingActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from a parcelled copy of the request, as it would receive it from
        // another screen.
        SelectDrawingActivity select = Robolectric.buildActivity(SelectDrawingActivity.class, parcelled(pick.intent)).setup().get();
        ListView drawings = (ListView) select.findViewById(R.id.lv_select_drawing);
        waitFor(() -> drawings.getAdapter() != null);
        row(drawings, 0).performClick();
        row(drawings, 1).performClick();
        select.findViewById(R.id.tv_ok).performClick();
        // The picker's result code and a parcelled copy of its result intent are delivered to
        // DrawingActivity, matched by the original request intent. Idling then runs anything that
        // handling posted, before the add dialog is confirmed.
        shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), parcelled(shadowOf(select).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();

        add.findViewById(R.id.tv_gl_ok).performClick();
        ListView lv = list(a);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // The new change lists the first two drawings of c11 as its related items, in the order
        // they were ticked.
        assertEquals(asList("change-7", "一层平面图", "二层平面图"), shown(lv, position(lv, "change-7")));
    }

    /**
     * For unit p9, with no project or classifications, the classification screen opens without
     * finishing. The picker, with nothing to offer, only shows its prompt toast and never gets an
     * adapter.
     */
    @Test
    public void aUnitWithoutProjectOrClassifiesOpensEmpty() throws Exception {
        chooseUnit("p9");
        TzglActivity tzgl = Robolectric.buildActivity(TzglActivity.class).setup().get();
        assertFalse(tzgl.isFinishing());

        SelectDrawingActivity select = Robolectric.buildActivity(SelectDrawingActivity.class).setup().get();
        waitFor(() -> "请选择一张图纸".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) select.findViewById(R.id.lv_select_drawing)).getAdapter());
    }

    /**
     * Choosing the second unit from the header popup renames the header and stores that unit's
     * change links in tzgl_mid. The test waits for a row for drawing d7, then expects group c41 to
     * list its roof plan with its change.
     */
    @Test
    public void tzglActivitySwitchedToAnotherUnitStoresThatUnitsChanges() throws Exception {
        TzglActivity tzgl = Robolectric.buildActivity(TzglActivity.class).setup().get();
        // The wait needs both the list view and its loaded classification rows, since the view
        // alone appears before the counts do.
        waitFor(() -> tzgl.findViewById(R.id.lv_drawing_classify) != null
                && rows((ExpandableListView) tzgl.findViewById(R.id.lv_drawing_classify)).contains("建筑(3)"));
        tzgl.findViewById(R.id.tv_project_name).performClick();
        ListView units = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_units);
        // Index 1 is the second entry of the unit popup, not the current one.
        units.getAdapter().getView(1, null, units).performClick();
        assertEquals("2#楼", text(tzgl.getWindow().getDecorView(), R.id.tv_project_name));
        waitFor(() -> DatabaseUtils.queryNumEntries(TzglUserDBHelper.getInstance().open(), "tzgl_mid",
                "drawing_id = ?", new String[]{"d7"}) > 0);
        assertEquals(asList("屋面平面图", "屋面变更单"), shown(list(openGroup("c41", "屋面平面")), 0));
    }

    @Test
    public void tzglActivityShowsTheUnitAndReturnsTheDrawingsChosen() throws Exception {
        // Setting the host app type before the activity starts, together with interFlag 1 and an
        // empty drawingsSelect list, puts TzglActivity in pick mode.
        Constants.mVerEnum = VerEnum.MobileXMXT; // the project app that opens it as a module, for a pick
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TzglActivity.class.getName())
                .putExtra("interFlag", 1).putExtra("drawingsSelect", new ArrayList<Drawing>());
        TzglActivity tzgl = Robolectric.buildActivity(TzglActivity.class, intent).setup().get();
        waitFor(() -> tzgl.findViewById(R.id.lv_drawing_classify) != null
                && rows((ExpandableListView) tzgl.findViewById(R.id.lv_drawing_classify)).contains("建筑(3)"));
        // The file is written after the classifications load and before the picker opens. The
        // picker lists only drawings whose file is present, so the count of 1 depends on this
        // order.
        writeDrawingFile("一层平面图_1F.pdf");

        ExpandableListView lv = (ExpandableListView) tzgl.findViewById(R.id.lv_drawing_classify);
        lv.expandGroup(0);
        // The packed position (group 0, child 0) is turned into the flat position a list click
        // takes. This is only valid once group 0 is expanded, hence the line above.
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ShadowActivity.IntentForResult pick = shadowOf(tzgl).getNextStartedActivityForResult();
        assertEquals(201, pick.requestCode);
        DrawingSelectActivity select = Robolectric.buildActivity(DrawingSelectActivity.class, pick.intent).setup().get();
        ListView drawings = (ListView) select.findViewById(R.id.lv_drawings);
        waitFor(() -> drawings.getAdapter() != null);
        assertEquals(1, drawings.getAdapter().getCount()); // only the one whose file is here
        row(drawings, 0).findViewById(R.id.img_drawing_selected).performClick();
        select.onBackPressed();
        // Back from the picker returns 202 for request 201. After the result is delivered, the
        // counter reads one of five.
        assertEquals(202, shadowOf(select).getResultCode());
        shadowOf(tzgl).receiveResult(pick.intent, 202, shadowOf(select).getResultIntent());
        assertEquals("已选择（1/5）张", text(tzgl.getWindow().getDecorView(), R.id.tv_drawing_num));

        tzgl.onBackPressed();
        // Back from pick mode returns 102, with the chosen drawings in the same drawingsSelect
        // extra.
        assertEquals(102, shadowOf(tzgl).getResultCode());
        List<?> chosen = (List<?>) shadowOf(tzgl).getResultIntent().getSerializableExtra("drawingsSelect");
        assertEquals("一层平面图", ((Drawing) chosen.get(0)).getName());
    }
}
