/*
 * Hosts the four bottom tabs, each tied to one fragment found in the fragment manager by a string
 * tag. When a radio button is checked, onCheckedChanged hides the fragment of the current tab and
 * either adds or shows the one for the new tab. The home and drawing tabs are removed and rebuilt
 * with a fresh fragment each time they are selected again, while the market and personal tabs keep
 * their fragment and only show it. currentTab holds the tag of the visible tab. Two back presses
 * within one second close the whole app through the application's exit.
 */
package com.ixvivel.mobiletzgl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.fragment.ApplicationmarketFragment;
import com.ixvivel.mobiletzgl.fragment.DrawingFragment;
import com.ixvivel.mobiletzgl.fragment.HomePageFragment;
import com.ixvivel.mobiletzgl.fragment.PersonalFragment;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Each constant serves both as the fragment's tag in the manager and as a value of currentTab.
     */
    private static final String RB_HOMENAME = "home_page_name";
    private static final String RB_MYPRONAME = "my_drawing_name";
    private static final String RB_APPMARKET = "rb_app_market";
    private static final String RB_GRZXNAME = "personal_center_name";
    /**
     * Null until the first tab is shown, so the first switch has no previous fragment to hide.
     */
    private String currentTab;

    private RadioGroup tabGroup;

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here lets TzglApplication.exit finish this activity.
        TzglApplication.getInstance().addActivity(this);

        Constants.mVerEnum = VerEnum.MobileTZGL;
        mFragmentManager = getSupportFragmentManager();

        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_group);
        // The listener is set before check is called, so the initial check runs onCheckedChanged
        // and adds the home fragment while currentTab is still null.
        tabGroup.setOnCheckedChangeListener(this);

        check(R.id.rb_home_page);
        currentTab = RB_HOMENAME;
    }

    public void check(int id) {
        tabGroup.check(id);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rb_home_page) {

            // Selecting the tab that is already shown does nothing, so its fragment is not
            // rebuilt.
            if (!RB_HOMENAME.equals(currentTab)) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (currentTab != null) {
                    Fragment lastfragment = mFragmentManager
                            .findFragmentByTag(currentTab);
                    // A tag that has no fragment (nothing added yet) is skipped rather than
                    // hidden.
                    if (lastfragment != null) {
                        ft.hide(lastfragment);
                    }
                }
                Fragment fragment = mFragmentManager
                        .findFragmentByTag(RB_HOMENAME);
                if (fragment == null) {
                    ft.add(R.id.tabcontent, new HomePageFragment(), RB_HOMENAME);
                } else {
                    //重新执行fragment生命周期刷新界面
                    ft.remove(fragment);
                    ft.add(R.id.tabcontent, new HomePageFragment(), RB_HOMENAME);
                }
                // executePendingTransactions runs the commit at once, so the new fragment can be
                // found by its tag before the next tab switch.
                ft.commit();
                mFragmentManager.executePendingTransactions();
                currentTab = RB_HOMENAME;
            }

        } else if (checkedId == R.id.rb_my_project) {

            if (!RB_MYPRONAME.equals(currentTab)) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (currentTab != null) {
                    Fragment lastfragment = mFragmentManager
                            .findFragmentByTag(currentTab);
                    if (lastfragment != null) {
                        ft.hide(lastfragment);
                    }
                }
                Fragment fragment = mFragmentManager
                        .findFragmentByTag(RB_MYPRONAME);
                if (fragment == null) {
                    ft.add(R.id.tabcontent, new DrawingFragment(), RB_MYPRONAME);
                } else {
                    //重新执行fragment生命周期刷新界面
                    ft.remove(fragment);
                    ft.add(R.id.tabcontent, new DrawingFragment(), RB_MYPRONAME);
                }
                ft.commit();
                mFragmentManager.executePendingTransactions();
                currentTab = RB_MYPRONAME;
            }

        } else if (checkedId == R.id.rb_app_market) {

            if (!RB_APPMARKET.equals(currentTab)) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (currentTab != null) {
                    Fragment lastfragment = mFragmentManager
                            .findFragmentByTag(currentTab);
                    if (lastfragment != null) {
                        ft.hide(lastfragment);
                    }
                }
                Fragment fragment = mFragmentManager
                        .findFragmentByTag(RB_APPMARKET);
                if (fragment == null) {
                    ft.add(R.id.tabcontent, new ApplicationmarketFragment(), RB_APPMARKET);
                } else {
                    // The existing market fragment is only shown again, so its views and state
                    // from the last visit remain.
                    ft.show(fragment);
                }
                ft.commit();
                mFragmentManager.executePendingTransactions();
                currentTab = RB_APPMARKET;
            }

        } else if (checkedId == R.id.rb_personal_center) {

            if (!RB_GRZXNAME.equals(currentTab)) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (currentTab != null) {
                    Fragment lastfragment = mFragmentManager
                            .findFragmentByTag(currentTab);
                    if (lastfragment != null) {
                        ft.hide(lastfragment);
                    }
                }
                Fragment fragment = mFragmentManager
                        .findFragmentByTag(RB_GRZXNAME);
                if (fragment == null) {
                    ft.add(R.id.tabcontent, new PersonalFragment(), RB_GRZXNAME);
                } else {
                    // As with the market tab, the personal fragment is reused and only shown.
                    ft.show(fragment);
                }
                ft.commit();
                mFragmentManager.executePendingTransactions();
                currentTab = RB_GRZXNAME;
            }
        }
    }

    /**
     * Starts at 0, so the first back press always gives the prompt, because the current time is
     * far more than 1000 ms past zero.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // A press more than 1000 ms after the last prompt shows the prompt again and restarts the
        // window. For example, a press at 5000 ms with exitTime 0 shows the prompt and stores
        // 5000; a press at 5600 ms is 600 ms later, which is within the window, so the app exits.
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            TzglApplication.getInstance().exit();
        }
    }
}
