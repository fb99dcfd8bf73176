/*
 * Sets up the application's shared state at startup and keeps a registry of open activities so the
 * whole app can be closed in one call. onCreate records the running object as the singleton, sets
 * the working path, copies the bundled databases, initialises preferences, opens the user database
 * and makes sure the drawing folder exists. Screens register themselves through addActivity, and
 * exit later finishes every one still registered before ending the process.
 */
package com.ixvivel.mobiletzgl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.db.TzglUserDBHelper;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 唯一的应用程序上下文环境，它是一个单例类，外面获取它的唯一方法 就是 通过调用 getInstance 方法获公取。
 */
public class TzglApplication extends Application {

    public final static int CHANGE_PROJECT = 9992;
    public final static int UPDATE_PROJECT = 9993;
    public final static int WHAT_SHOW_PROGRESS = 9999;// 显示ProgressDialog
    public final static int WHAT_CLOSE_PROGRESS = 9998;// 关闭ProgressDialog
    public final static int UPDATE_CLASSIFY = 1000; // 更新文件目录
    public final static int UPDATE_DRAWING = 1001; // 更新图纸
    public final static int CHANGE_TZ_PAGE = 9994; // 切换项目
    public final static int HOMEPAGER_PROJECT_CHANGE = 9995; // 改变项目状态
    public final static int HOMEPAGER_PROJECT_CHANGED = 9999;  // 改变项目状态完成

    /**
     * Static version value that setVerEnum overwrites; onCreate and MainActivity set
     * Constants.mVerEnum instead of this field.
     */
    public static VerEnum mVerEnum = VerEnum.MobileTZGL;
    private static TzglApplication instance;

    public static TzglApplication getInstance() {
        if (instance == null) {
            instance = new TzglApplication();
        }
        return instance;
    }

    public static void setVerEnum(Context context, VerEnum val) {
        mVerEnum = val;
    }

    /**
     * Filled by addActivity (MainActivity registers itself in its onCreate) and walked by exit.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Once this assignment has run, getInstance returns the running application object.
        instance = this;
        Constants.mVerEnum = VerEnum.MobileTZGL;

        FileUtil.setWorkPath(this, "jky/Mobile_TZGL/");
        // The try wraps the whole loop, so an IOException on one name stops the copy of the names
        // after it, while startup still goes on.
        try {
            // 随应用打包的表单模板库、部位库和范例库，没有时拷入数据库目录
            for (String db : new String[]{"gdjt.db", "zlys.db", "sgjl_system_db.db"}) {
                FileUtil.copySingleSystemdb(this, db);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        PreferenceUtil.init(this, "sp_Mobile_XMXT"); // 初始化SharedPreferences对象，存储一些标志。

        TzglUserDBHelper.getInstance().open();
        FileUtil.hasFolder(Constants.DRAWING_PATH);
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        // Activities that are already finishing are dropped here, so exit finishes every activity
        // still registered.
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            Activity a = it.next();
            // Removal goes through the iterator, because removing from the list during a for-each
            // would throw a ConcurrentModificationException.
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        activityList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null)
                activity.finish();
        }
        // Ends the process right after finish is requested, without waiting for the activities to
        // finish.
        System.exit(0);
    }

    public void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The soft keyboard is hidden through the focused view's window token, so with no focused
        // view there is nothing to hide.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
