package com.ixvivel.xmxtcommonlib;

import android.graphics.Typeface;
import android.os.Environment;

import com.ixvivel.xmxtcommonlib.bean.Module;
import com.ixvivel.xmxtcommonlib.bean.User;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared globals of the libraries: the signed-in user, the current project and unit, the app
 * variant and the paths. The app sets them at sign-in, on choosing a unit and at start.
 */
public class Constants {

    // 当前版本
    public static VerEnum mVerEnum = VerEnum.MobileTZGL;

    // 登录用户
    public static User UserInfo;
    /**
     * These hold empty strings rather than null until sign-in fills them.
     */
    public static String USER_ID = "";
    public static String USER_NAME = "";
    public static String USER_ACCOUNT = "";
    public static String USER_ROLE = "";
    // 1、3 个人用户
    public static int USER_TYPE = 1;
    public static String USER_NUIT = "";
    public static String USER_DUTY = "";
    public static String USER_ZLYSCODE = "";
    public static String USER_REMAININGDAYS = "";
    public static String USER_TOKEN = "";
    public static String USER_PRO_TYPE = "";
    public static boolean IS_PERSONAL = true;

    // 当前项目和单体
    public static String PROJECT_ID = "";
    public static String PROJECT_NAME = "";
    public static String MONOMER_ID = "";
    public static String MONOMER_NAME = "";

    // 0 图纸 1 变更
    public static int DRAWING_FLAG = 0;
    // 7 施工记录 8 现场试验
    public static int MODULE_TYPE = 0;
    public static boolean isGd = false;

    /**
     * Read once at class load. DRAWING_PATH is built from it then and does not follow later
     * changes to SD_PATH.
     */
    public static String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String DRAWING_PATH = SD_PATH + "/JKYDrawing/";

    public static Typeface fontFace;

    /**
     * These lists are shared, mutable instances, so every caller sees the same contents.
     */
    public static List<Integer> ALL_MODULE_NUMS = new ArrayList<Integer>();
    public static List<Module> QUICK_SEARCH_LIST_QUALITY = new ArrayList<Module>();
    public static List<Module> QUICK_SEARCH_LIST_SAFETY = new ArrayList<Module>();
    public static List<Module> QUICK_SEARCH_LIST_ALL = new ArrayList<Module>();
}
