/*
 * Tests the drawing tab of the main screen. It checks the two expandable classify lists and their
 * per-group counts, the add-classify dialog, and the screens started from a child row and from the
 * project button. It also checks that the tab reloads exactly once when it is rebuilt and once
 * when another unit is chosen. Opening the tab, reading rows, waiting and listening to
 * notifications use helpers inherited from DrawingTestBase.
 */
package com.ixvivel.mobiletzgl.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.mobiletzgl.DrawingTestBase;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.activity.DrawingActivity;
import com.ixvivel.mobiletzgl.activity.MainActivity;
import com.ixvivel.mobiletzgl.activity.SwapProjectActivityNew;
import com.ixvivel.xmxtcommonlib.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DrawingFragmentTest extends DrawingTestBase {

    /**
     * getView is the fragment's root, so this works only on a tab whose view has been built.
     */
    private static ExpandableListView list(DrawingFragment f, int id) {
        return (ExpandableListView) f.getView().findViewById(id);
    }

    @Test
    public void showsTheUnitsClassifiesWithCountsOnBothPagesAndOpensAGroup() throws Exception {
        DrawingFragment f = openDrawingTab();
        assertEquals("1#楼", text(f.getView(), R.id.tv_project_name));
        assertEquals("p1", Constants.PROJECT_ID);
        // Parent rows come first, and their children follow with a leading space. A parent's count
        // is the sum of its children's counts: 建筑 has 3, from 2 plus 1.
        assertEquals(asList("建筑(3)", " 建筑平面(2)", " 建筑立面(1)", "结构(1)", " 基础(1)"),
                rows(list(f, R.id.lv_drawing_classify)));
        // The change list has the same groups and children, but its own counts: only one 建筑平面
        // entry, so 建筑 shows 1.
        assertEquals(asList("建筑(1)", " 建筑平面(1)", " 建筑立面(0)", "结构(0)", " 基础(0)"),
                rows(list(f, R.id.lv_change_classify)));

        ExpandableListView lv = list(f, R.id.lv_drawing_classify);
        lv.expandGroup(0);
        // Packed position (0, 1) is the second child of the first group. With group 0 expanded,
        // its flat row is 2: the group row is 0 and its children are 1 and 2. The click therefore
        // lands on 建筑立面, whose extras are checked next.
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent group = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("c12", group.getStringExtra("classifyId"));
        assertEquals("建筑立面", group.getStringExtra("classifyName"));
        assertEquals(2, group.getIntExtra("interFlag", 0));

        // getNextStartedActivity takes the intent off the queue, so this reads the project screen
        // and not the earlier drawing screen.
        f.getView().findViewById(R.id.ibtn_select_project).performClick();
        assertEquals(SwapProjectActivityNew.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addButtonAddsALocalClassifyWithItsFirstGroup() throws Exception {
        DrawingFragment f = openDrawingTab();
        f.getView().findViewById(R.id.ibtn_add_drawing).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_add_classify)).setText("水电");
        add.findViewById(R.id.tv_ok).performClick();
        // The new classify is listed first, with its one default group, ahead of the existing 建筑
        // group.
        assertEquals(asList("水电(0)", " 分组一(0)", "建筑(3)"), rows(list(f, R.id.lv_drawing_classify)).subList(0, 3));
    }

    @Test
    public void choosingAnotherUnitRefreshesTheTab() throws Exception {
        MainActivity main = (MainActivity) openDrawingTab().getActivity();
        listen(TzglApplication.UPDATE_CLASSIFY); // told once per step of a load
        main.findViewById(R.id.rb_home_page).performClick();
        main.findViewById(R.id.rb_my_project).performClick(); // the tab is built again
        DrawingFragment f = (DrawingFragment) main.getSupportFragmentManager().findFragmentByTag("my_drawing_name");
        // Four notifications make one full load, here the load run by the rebuilt tab.
        waitFor(() -> fired.size() == 4);
        chooseUnit("p2-1");
        AppObserverUtils.notifyDataChange(9992, null, null);
        // The wait polls until the list shows only the chosen unit's classify and its child.
        waitFor(() -> asList("站台(1)", " 站台平面(1)").equals(rows(list(f, R.id.lv_drawing_classify))));
        assertEquals("站台层", text(f.getView(), R.id.tv_project_name));
        assertEquals(asList("站台(0)", " 站台平面(0)"), rows(list(f, R.id.lv_change_classify)));
        // Waiting for eight, then sleeping and waiting once more, gives any further load time to
        // be counted. The exact count of eight then shows that the unit change caused only one
        // more load, not one per tab instance.
        waitFor(() -> fired.size() >= 8);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("one load per unit change, by the tab shown", 8, fired.size());
    }
}
