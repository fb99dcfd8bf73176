/*
 * Builds MainActivity with a stored user, switches to the personal or app market tab, and checks
 * what each control does. It covers sharing through the QQ and WeChat SDK classes, whose static
 * lists record what they were sent; user details and logout; login events after the screen is
 * recreated; cache clearing; the update check against the inherited backend server; the market
 * list; and the about page. Results are read from Robolectric shadows, those recorded lists and
 * the backend, which the update test restarts with an edited seed partway through.
 */
package com.ixvivel.mobiletzgl.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvivel.AppTestBase;
import com.ixvivel.activity.login.BindingPhoneActivity;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.activity.AboutUsActivity;
import com.ixvivel.mobiletzgl.activity.MainActivity;
import com.ixvivel.mobiletzgl.activity.WebActivity;
import com.ixvivel.xmxtcommonlib.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import stubserver.BackendServer;

/** The personal tab (share, user, about, cache, update) and the app market tab, opened from the main screen. */
public class PersonalFragmentTest extends AppTestBase {
    /**
     * The address every share channel must carry.
     */
    private static final String LINK = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl";

    /**
     * Stores a user id and name before the activity is built, so the screen starts with a user.
     * setup drives it through create, start and resume, and the click on the given radio button
     * switches to that tab.
     */
    private MainActivity tab(int id) {
        PreferenceUtil.putString("user_id", "u1");
        PreferenceUtil.putString("user_name", "张工");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        return main;
    }

    /**
     * An empty list makes get(-1) throw, so a share that was never sent fails here instead of
     * comparing a wrong value.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void sharesTheAppLinkToQqQzoneWechatAndTimeline() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager before the screen is built, so
        // the app finds WeChat installed when the share sheet is used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MainActivity main = tab(R.id.rb_personal_center);
        for (int target : new int[]{R.id.tv_share_qq, R.id.tv_share_qq_kj, R.id.tv_share_wx, R.id.tv_share_wx_pyq}) {
            // The sheet is reopened on each pass, because picking a target closes it, as the
            // assertion below requires.
            main.findViewById(R.id.rl_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(target).performClick();
            assertFalse(sheet.isShowing());
        }
        // Idling the main looper runs any share work that was posted instead of done at once,
        // before the recorded lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LINK, last(Tencent.QQ_SHARES).getString("targetUrl"));
        assertEquals(LINK, last(Tencent.QZONE_SHARES).getString("targetUrl"));
        List<?> sent = WXAPIFactory.SENT_REQUESTS;
        // The two WeChat targets were clicked last, session before timeline, so they are the last
        // two requests in the list.
        SendMessageToWX.Req session = (SendMessageToWX.Req) sent.get(sent.size() - 2);
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) last(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals(LINK, ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertEquals(LINK, ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
    }

    @Test
    public void showsTheUnitUserAndLogsOutAfterConfirming() {
        // The flag is written into the named preferences file before the screen is built. With it
        // false, the unit and duty rows are expected to be shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_Mobile_XMXT", 0).edit().putBoolean("u_isperson", false).commit();
        PreferenceUtil.putString("user_unit", "滨江建设集团");
        PreferenceUtil.putString("user_duty", "技术负责人");
        MainActivity main = tab(R.id.rb_personal_center);
        assertEquals("用户名：张工", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_unit).getVisibility());
        assertEquals("滨江建设集团", text(main, R.id.tv_user_unit));
        assertEquals("技术负责人", text(main, R.id.tv_user_duty));

        main.findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("com.ixvivel.activity.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout stores an empty user id instead of removing it, so getString returns an empty
        // string rather than the null default.
        assertEquals("", PreferenceUtil.getString("user_id", null));
        assertEquals(main.getString(R.string.no_login), text(main, R.id.tv_name));
    }

    @Test
    public void loginEventsReachOnlyTheTabOfTheRecreatedScreen() {
        PreferenceUtil.putString("user_id", "u1");
        // The controller is kept so that recreate can replace the activity. After recreate,
        // c.get() returns the new instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.rb_personal_center).performClick();
        c.recreate(); // the screen is rotated
        PreferenceUtil.putString("user_name", "李工");
        // The name is set both in preferences and in Constants before the notification, since the
        // tab is expected to show the new name once told.
        Constants.USER_NAME = "李工";
        AppObserverUtils.notifyDataChange(33, null, null); // a login, as LoginActivity tells it
        // Observer ids 33 and 49 reach the tab of the recreated screen. The name it shows and the
        // screen it starts come from that new activity.
        assertEquals("用户名：李工", text(c.get(), R.id.tv_name));
        AppObserverUtils.notifyDataChange(49, null, null); // a second device, as LoginActivity tells it
        assertEquals(BindingPhoneActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Nothing was started from the application context, so no listener left over from the
        // destroyed screen reacted to id 49.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void clearCacheEmptiesAFilledCacheFolder() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/p1.png");
        cached.getParentFile().mkdirs();
        // 5000 bytes show as 4.88KB: 5000 / 1024 = 4.8828, shown with two decimals.
        Files.write(cached.toPath(), new byte[5000]);
        MainActivity main = tab(R.id.rb_personal_center);
        assertEquals("4.88KB", text(main, R.id.clear_cache_tv));

        main.findViewById(R.id.rl_clear_cache).performClick();
        // Clearing finishes asynchronously, so the test polls for the completion toast before
        // looking at the folder.
        waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        // The cache folder ends up with no entries at all, so the pages subfolder is removed along
        // with its file.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        assertEquals(View.GONE, main.findViewById(R.id.clear_cache_tv).getVisibility());
    }

    @Test
    public void updateCheckSaysNewestOrDownloadsTheNewerPackage() throws Exception {
        MainActivity main = tab(R.id.rb_personal_center);
        main.findViewById(R.id.rl_update).performClick();
        // With the default seed, the server's version matches the app's 1.0.0, so the check only
        // reports that the app is current.
        waitFor(() -> "已是最新版本 v1.0.0".equals(ShadowToast.getTextOfLatestToast()));

        // The seed's update entry gets a higher version and a description, under the key names the
        // seed uses. The backend is then restarted from the edited copy, so the next check sees
        // 1.1.0 as newer than the app's 1.0.0.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_SEED)), UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("update").addProperty("Virsion", "1.1.0");
        seed.getAsJsonObject("update").addProperty("VirsionDesc", "1.1.0 图纸可以批量下载");
        Path newer = Files.createTempFile("seed", ".json");
        Files.write(newer, seed.toString().getBytes(UTF_8));
        server.stop();
        server = BackendServer.start(0, newer.toString()).proxyJvm();
        // External storage is given free blocks before the download is offered.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        main.findViewById(R.id.rl_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_details) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0 图纸可以批量下载", ((TextView) offer.findViewById(R.id.update_details)).getText().toString());
        offer.findViewById(R.id.update_app_tv).performClick();
        // A one-element array lets the lambda store the intent it finds, because a lambda cannot
        // assign to a local variable.
        Intent[] install = new Intent[1];
        // The install intent is started from the application context once the download completes,
        // so the test polls for it there.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer's data path points at the downloaded file, whose bytes must be exactly
        // what the backend served for 1.1.0.
        assertEquals("stand-in package, version 1.1.0\n", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), UTF_8));
    }

    @Test
    public void marketListsTheServersAppsButOneAndARowOpensItsPage() throws Exception {
        MainActivity main = tab(R.id.rb_app_market);
        // The pull-to-refresh wrapper holds the real ListView, which carries the adapter.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_app)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Three rows are shown. The test name states that one of the server's apps is left out.
        assertEquals(3, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_appname);
        assertEquals("实测实量", name.getText().toString());

        // The third row opens a web page. Building WebActivity from that intent checks the title
        // and URL the page receives.
        list.performItemClick(null, 2, 2);
        Intent page = shadowOf(main).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("图纸管理应用软件", text(web, R.id.tv_common_titles));
        assertEquals("http://www.portal.example/apps/4.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndItsTitleBarsBackCloses() {
        MainActivity main = tab(R.id.rb_personal_center);
        main.findViewById(R.id.rl_about_us).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about page reports the same 1.0.0 that the update check compared against.
        assertEquals("版本号：1.0.0", text(page, R.id.tv_about_version));
        assertEquals("关于我们", text(page, R.id.tv_common_titles));
        page.findViewById(R.id.iv_common_back).performClick();
        // The title bar's back button finishes the page.
        assertTrue(page.isFinishing());
    }
}
