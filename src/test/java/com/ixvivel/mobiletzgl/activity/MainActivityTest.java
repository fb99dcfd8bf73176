/*
 * Robolectric tests for the launch path and home screen. start() plays the splash from a launcher
 * intent, advances the main looper past its delay, and builds MainActivity from the intent the
 * splash started. chooseUnit writes a project and its unit into the local project table, along
 * with the preferences naming the signed-in user and their current unit. The tests cover tab
 * switching, the home header, the entries into DrawingActivity, the banner link, choosing another
 * unit and a second start over the same database.
 */
package com.ixvivel.mobiletzgl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.db.TzglUserDBHelper;
import com.ixvivel.mobiletzgl.fragment.ApplicationmarketFragment;
import com.ixvivel.mobiletzgl.fragment.DrawingFragment;
import com.ixvivel.mobiletzgl.fragment.HomePageFragment;
import com.ixvivel.mobiletzgl.fragment.PersonalFragment;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.db.UserDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    /** The splash, as the launcher starts it; returns the main screen it moves on to. */
    private static MainActivity start() {
        Constants.USER_ID = Constants.USER_NAME = ""; // a new process
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WellcomeActivity splash = Robolectric.buildActivity(WellcomeActivity.class, launch).setup().get();
        assertEquals("版本号：1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        // The user name is compared with preferences rather than a literal, so the check holds
        // whatever the test stored.
        assertEquals(PreferenceUtil.getString("user_name", ""), Constants.USER_NAME); // the signed-in user, from preferences
        // At 1900 ms the splash must not have moved on; 100 ms later it has started MainActivity
        // and is finishing. Its delay therefore lies above 1900 ms and at most 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Returns the class of the single added, non-hidden fragment, or null when there is none. The
     * assertion fails as soon as a second visible fragment is found.
     */
    private static Class<?> shownTab(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** A project p1 with its unit p1-1 of user u1 in the local database, chosen as the current unit. */
    private static void chooseUnit() {
        // The project table is cleared so rows from other tests cannot change the header. Unit
        // p1-1 has parent p1, and the preference keyed by the user id u1 holds the current unit
        // id.
        TzglUserDBHelper.getInstance().open().delete("project", null, null);
        for (String[] row : new String[][]{{"p1", "", "滨江花园一期"}, {"p1-1", "p1", "1#楼"}}) {
            TzglUserDBHelper.getInstance().open().execSQL(
                    "insert into project (_id, parent_id, user_id, project_name) values (?, ?, 'u1', ?)", row);
        }
        PreferenceUtil.putString("user_id", "u1");
        PreferenceUtil.putString("user_name", "张工");
        PreferenceUtil.putString("u1", "p1-1");
    }

    @Test
    public void splashShowsVersionAndOpensMainWhoseTabsShowTheirScreens() {
        PreferenceUtil.putString("user_id", "u1");
        PreferenceUtil.putString("user_name", "张工");
        MainActivity main = start();
        assertEquals(HomePageFragment.class, shownTab(main));
        // The sequence includes a second visit to the market tab and a final return home, so
        // moving to an already seen tab is checked as well as a first visit.
        int[] tabs = {R.id.rb_my_project, R.id.rb_app_market, R.id.rb_personal_center, R.id.rb_app_market, R.id.rb_home_page};
        Class<?>[] screens = {DrawingFragment.class, ApplicationmarketFragment.class, PersonalFragment.class,
                ApplicationmarketFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shownTab(main));
        }
    }

    @Test
    public void homeNamesTheChosenUnitAndOpensItsDrawingsAndChanges() {
        chooseUnit();
        MainActivity main = start();
        // The header joins the project and unit names with a dash, and choosing the unit sets
        // PROJECT_ID to its parent project.
        assertEquals("滨江花园一期—1#楼", ((TextView) main.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("p1", Constants.PROJECT_ID);

        // The drawing and change entries open the same DrawingActivity. They differ in
        // classifyName, interFlag and the static DRAWING_FLAG, which each click sets.
        main.findViewById(R.id.rll_draw).performClick();
        Intent drawings = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), drawings.getComponent().getClassName());
        assertEquals("图纸", drawings.getStringExtra("classifyName"));
        assertEquals(0, drawings.getIntExtra("interFlag", -1));
        assertEquals(0, Constants.DRAWING_FLAG);

        main.findViewById(R.id.rll_change).performClick();
        Intent changes = shadowOf(main).getNextStartedActivity();
        assertEquals("变更", changes.getStringExtra("classifyName"));
        assertEquals(1, changes.getIntExtra("interFlag", -1));
        assertEquals(1, Constants.DRAWING_FLAG);
    }

    @Test
    public void homeBannerHasADotPerPageAndATapOpensItsLink() {
        // Built without the splash or chooseUnit, the banner has a single page and so a single
        // dot. Tapping its image starts a view intent for its link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
        ViewPager banner = main.findViewById(R.id.viewPager);
        banner.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl", open.getDataString());
    }

    @Test
    public void aUnitChosenFromTheHomePageShowsThere() throws Exception {
        chooseUnit();
        MainActivity main = start();
        main.findViewById(R.id.ibtn_select_project).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        SwapProjectActivityNew swap = Robolectric.buildActivity(SwapProjectActivityNew.class, choose).setup().get();
        ExpandableListView list = swap.findViewById(R.id.elv_project);
        // The list is filled by a refresh. Clicking the first child of the second group updates
        // the header of the still-running MainActivity and saves the unit under the user's
        // preference key.
        swap.onRefresh();
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list).performClick();
        waitFor(() -> "地铁3号线车站—站台层".equals(((TextView) main.findViewById(R.id.tv_project_name)).getText().toString()));
        assertEquals("p2-1", PreferenceUtil.getString("u1", "")); // kept for the next start
    }

    @Test
    public void startsASecondTimeOverTheSameData() {
        chooseUnit();
        start();
        // the project screens open the same file with UserDBHelper, at its newer version; then the process ends
        UserDBHelper.getInstance().open().close();
        TzglUserDBHelper.getInstance().open().close();

        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = start();
        assertEquals("滨江花园一期—1#楼", ((TextView) main.findViewById(R.id.tv_project_name)).getText().toString());
    }
}
