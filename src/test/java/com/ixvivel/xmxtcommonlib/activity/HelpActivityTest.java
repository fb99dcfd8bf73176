/*
 * Drives the feedback screen under Robolectric: a submit with empty text must be refused at once,
 * then two gallery photos, the second feedback kind and some text are submitted, and the test
 * checks what the test base's server stored. The helper pickPhoto writes a small PNG to the cache,
 * clicks the grid's last cell, picks the second popup item and feeds the started pick intent back
 * as an OK result carrying the file's URI. It then waits until the grid has one more cell.
 */
package com.ixvivel.xmxtcommonlib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvivel.AppTestBase;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.xmxtcommonlib.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The feedback screen, as the personal tab opens it. */
public class HelpActivityTest extends AppTestBase {
    /** Picks a photo from the gallery through the grid's add cell. */
    private static void pickPhoto(HelpActivity help, int color) throws Exception {
        // Each colour gets its own file name, so the two picks in the test write two distinct
        // files instead of overwriting one.
        File photo = new File(help.getCacheDir(), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = help.findViewById(R.id.gv_help_photo);
        int cells = grid.getAdapter().getCount();
        // The add cell is taken to be the last one; the count read just before is the baseline for
        // the closing wait, so a grid of n cells must reach n+1.
        grid.getAdapter().getView(cells - 1, null, grid).performClick();
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = choose.getContentView().findViewById(R.id.pop_list);
        items.getAdapter().getView(1, null, items).performClick(); // 从图库中选择
        // The pick request is reused as the request intent so receiveResult can match the result
        // to the request code the activity used.
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo reaches the grid later, so the helper polls for the extra cell instead
        // of asserting at once.
        waitFor(() -> grid.getAdapter().getCount() == cells + 1);
    }

    @Test
    public void feedbackWithTwoPhotosReachesTheServerAndEmptyTextIsRefused() throws Exception {
        // The same ID must come back as the stored UserID in the last assertion.
        Constants.USER_ID = "u1"; // signed in
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)).setup().get();
        help.findViewById(R.id.btn_submit).performClick(); // empty text: refused at once, nothing sent
        assertEquals("请填写问题和意见", ShadowToast.getTextOfLatestToast());

        pickPhoto(help, 0xFFE53935);
        pickPhoto(help, 0xFF1E88E5);
        // This radio button's choice arrives as Kind "2" in the stored feedback.
        help.findViewById(R.id.rb_help_2).performClick();
        ((TextView) help.findViewById(R.id.edit_reviews)).setText("图纸列表希望能按名称排序");
        help.findViewById(R.id.btn_submit).performClick();
        // The submit's reply comes back later; the activity finishing marks that it is done, and
        // only then are the toast and the stored feedback checked.
        waitFor(help::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = server.feedback();
        assertEquals(1, feedback.size());
        assertEquals("图纸列表希望能按名称排序", feedback.get(0).get("Reviews").getAsString());
        assertEquals("2", feedback.get(0).get("Kind").getAsString());
        // Two picks give two entries in Pics, one for each photo.
        assertEquals(2, feedback.get(0).getAsJsonArray("Pics").size());
        assertEquals("u1", feedback.get(0).get("UserID").getAsString());
    }
}
