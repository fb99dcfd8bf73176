/*
 * Robolectric tests for SwapProjectActivityNew, the list of projects and their units. Before each
 * test the user is u1, the local project table is empty and no project or unit is selected. Each
 * test opens the screen, refreshes it from the server held by the base class, then adds, edits or
 * deletes through its dialogs and long-press menu. Results are checked in the local database, in
 * the server's project names, and in the Constants fields and u1 preference that hold the current
 * selection. Deletion is also checked for event 17 in fired.
 */
package com.ixvivel.mobiletzgl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProjectsTest extends AppTestBase {
    private final UserDBOperationXMXTCommom udb = UserDBOperationXMXTCommom.getInstance();
    private SwapProjectActivityNew swap;
    private ExpandableListView list;

    @Before
    public void signedIn() {
        // With the table empty, the list holds only what the refresh downloads.
        udb.getDB().delete("project", null, null);
        // These statics outlive a test, so each one is reset: a signed-in user, personal mode, and
        // no current project or unit.
        Constants.USER_ID = "u1";
        Constants.IS_PERSONAL = true;
        Constants.PROJECT_ID = "";
        Constants.MONOMER_ID = "";
        listen(17);
    }

    /** Opens the screen as the home and drawing tabs do, and pulls to refresh from the server. */
    private void openAndRefresh() throws Exception {
        swap = Robolectric.buildActivity(SwapProjectActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SwapProjectActivityNew.class)).setup().get();
        list = swap.findViewById(R.id.elv_project);
        SwipeRefreshLayout refresh = swap.findViewById(R.id.swipe_refresh_layout);
        // onRefresh is called directly instead of swiping. The wait ends when the spinner has
        // stopped and at least one group is listed.
        swap.onRefresh();
        waitFor(() -> !refresh.isRefreshing() && list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
    }

    private String group(int g) {
        return ((Project) list.getExpandableListAdapter().getGroup(g)).getProjectName();
    }

    /** Long-presses a row (flat position) and picks an entry of the bottom menu. */
    private void longPress(int flat, int item) {
        // The listener is invoked directly with a flat position, and the bottom menu is found in
        // the latest popup window. The tests here use entry 0 to edit and entry 1 to delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, 0);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        menu.getAdapter().getView(item, null, menu).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /**
     * An empty name only toasts and keeps the dialog open. Once the project is saved locally and
     * on the server, the same dialog switches to the unit form. Adding a unit closes it, leaves
     * the current-unit preference alone, and the list grows to three groups with the new project
     * last.
     */
    @Test
    public void addsProjectAndUnitLocallyAndOnServer() throws Exception {
        openAndRefresh();
        swap.findViewById(R.id.iv_img_add).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入工程名称", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        type(d, R.id.et_pro_name, "新工程");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("添加工程成功", ShadowToast.getTextOfLatestToast());
        String id = udb.getProjectByName("新工程").getId();
        waitFor(() -> "新工程".equals(server.projectName(id)));

        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_add_monomer_container).getVisibility());
        type(d, R.id.et_monomer_name, "3#楼");
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals("", PreferenceUtil.getString("u1", "")); // the unit key never holds a project
        String unitId = udb.getProjectsByPid2(id).get(0).getId();
        waitFor(() -> "3#楼".equals(server.projectName(unitId)));
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("新工程", group(2));
    }

    @Test
    public void editRenamesTheLongPressedProjectInBoth() throws Exception {
        openAndRefresh();
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        longPress(3, 0); // p1 and its two units come first, so row 3 is p2
        Dialog d = dialog();
        assertEquals("地铁3号线车站", ((TextView) d.findViewById(R.id.et_pro_name)).getText().toString());
        // The type spinner starts at position 2, and when left unchanged it is saved below as
        // ItemType "3".
        assertEquals(2, ((Spinner) d.findViewById(R.id.spinner_pro_type)).getSelectedItemPosition());
        type(d, R.id.et_pro_name, "地铁3号线");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("地铁3号线", udb.getProjectById("p2").getProjectName());
        assertEquals("3", udb.getProjectById("p2").ItemType);
        waitFor(() -> "地铁3号线".equals(server.projectName("p2")));
    }

    @Test
    public void deleteRemovesTheCurrentProjectAndClearsTheSelection() throws Exception {
        openAndRefresh();
        // The deleted project's unit is made current first, so clearing the selection can be seen.
        // fired is emptied so only events from this delete are counted.
        Constants.MONOMER_ID = "p1-1";
        PreferenceUtil.putString("u1", "p1-1");
        fired.clear();
        longPress(0, 1);
        dialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertNull(udb.getProjectById("p1"));
        assertEquals("", Constants.PROJECT_ID);
        assertEquals("", Constants.MONOMER_ID);
        assertEquals("", PreferenceUtil.getString("u1", null));
        assertTrue(fired.contains(17));
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    /**
     * The server is stopped and its old port is set as the HTTP proxy, so the refresh request
     * fails. That failure ends the spinner with the failure toast. Without a signed-in user, the
     * refresh stops at once with the sign-in toast.
     */
    @Test
    public void refreshStopsWhenSignedOutOrTheServerIsDown() throws Exception {
        openAndRefresh();
        SwipeRefreshLayout refresh = swap.findViewById(R.id.swipe_refresh_layout);
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        swap.onRefresh();
        // The spinner is already on when onRefresh returns, so the request finishes later, off
        // this call.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("工程获取失败！", ShadowToast.getTextOfLatestToast());

        Constants.USER_ID = "";
        swap.onRefresh();
        // Checked right after the call, because without a user the refresh ends before returning.
        assertFalse(refresh.isRefreshing());
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
    }
}
