/*
 * Drives the library's form-record screens under Robolectric the way a calling app does: the
 * record list for one rule, the template list, the form screen that saves, shows and edits
 * records, part picking, signing, drawing marks and upload to the backend. template() runs before
 * each test. It makes AsyncTasks run inline, sets the caller's Constants and empties the user
 * tables. Helpers then open each screen from the intent the previous one started. Where a screen
 * was started for a result, the test delivers that result back by hand, because activities built
 * separately are not linked.
 */
package com.ixvivel.xmxtcommonlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;
import com.ixvivel.xmxtcommonlib.db.UserDBHelper;
import com.ixvivel.xmxtcommonlib.view.checkpart.CheckPartActivity;
import com.ixvivel.xmxtcommonlib.view.checkpart.CheckPart_Monomer_Activity;
import com.ixvivel.xmxtcommonlib.view.checkpart.ChooseDictActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The form-record screens as a calling app opens them: list, template, fill in, sign, mark, upload. */
public class FormRecordTest extends AppTestBase {
    /** The rule of the templates the app ships in gdjt.db. */
    static final String RULE_ID = "6A4E33E2-072F-495E-B99D-675BD0F2725D";

    @Before
    public void template() {
        // what the calling app (construction records) sets before it opens the list
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics are set before any screen is built. A test that needs another project,
        // like the track-project test, overrides them before opening its screen.
        Constants.MODULE_TYPE = 7;
        Constants.PROJECT_ID = "p1";
        Constants.MONOMER_ID = "p1-1";
        Constants.USER_ID = "u1";
        Constants.USER_NAME = "张三";
        // the database folder outlives a test, so each starts from empty tables
        SQLiteDatabase user = UserDBHelper.getInstance().open();
        // The project table is not cleared here; units() empties and refills it for the tests that
        // need projects.
        for (String t : new String[]{"T_UserTableRecord", "T_UserTableDetail", "T_UserMarkPoint", "sgjl_xcsy_sign_name_photo"}) user.delete(t, null, null);
    }

    // ---- helpers: screens reached as the program reaches them ---------------------------------------

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // setup runs the activity through create, start and resume before it is returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Starts the activity the given one asked for, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // taken only once. Callers that also need the intent for receiveResult peek at it before
        // calling this.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private ActivityController<CheckFormRecordList> list() throws Exception {
        // The rule id is the only extra; the list shows records of that rule.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckFormRecordList.class).putExtra("RULEID", RULE_ID);
        // The controller is returned so that reload can cycle the same activity's lifecycle.
        ActivityController<CheckFormRecordList> c = Robolectric.buildActivity(CheckFormRecordList.class, intent).setup();
        waitFor(FormRecordTest::settled);
        return c;
    }

    private static ListView listView(Activity list) {
        // The pull-to-refresh wrapper holds the ListView that owns the adapter.
        return ((com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.check_plv)).getRefreshableView();
    }

    private static View row(Activity list, int position) {
        ListView lv = listView(list);
        // A null convertView makes the adapter build a fresh row each call. Reads therefore
        // reflect the adapter's current data, and clicks reach whatever listeners the adapter sets
        // on the row.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void reload(ActivityController<CheckFormRecordList> c, int count) throws Exception {
        // Cycling pause through resume acts like returning from another screen. The assertion then
        // checks the number of rows the list reloaded.
        c.pause().stop().restart().start().resume();
        waitFor(FormRecordTest::settled);
        assertEquals(count, listView(c.get()).getAdapter().getCount());
    }

    /** The screens' AsyncTasks run as they are started (see template()): idling shows their results. */
    private static boolean settled() {
        // Always returns true, so as a waitFor condition it just idles the main looper once.
        // Combined with another condition, it idles before every check.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** start → template list → first template: a blank form. */
    private CommonFormViewActivity newForm(Activity list) throws Exception {
        list.findViewById(R.id.start_btn).performClick();
        FormListActivity forms = next(list, FormListActivity.class);
        ExpandableListView elv = (ExpandableListView) forms.findViewById(R.id.elv_test_item);
        waitFor(() -> elv.getExpandableListAdapter() != null);
        // The click goes to the child row's own view, not through the ExpandableListView's
        // child-click callback.
        elv.getExpandableListAdapter().getChildView(0, 0, true, null, elv).performClick();
        CommonFormViewActivity form = next(forms, CommonFormViewActivity.class);
        // The form builds its fields after it loads, so the name field existing marks the form as
        // ready.
        waitFor(() -> form.findViewById(R.id.item_zero_value_et) != null);
        return form;
    }

    private static void save(Activity form) throws Exception {
        form.findViewById(R.id.save_btn).performClick();
        // A successful save finishes the form. A refused save, as in emptyNameIsRefused, leaves it
        // open, and this wait never ends.
        waitFor(form::isFinishing);
    }

    private static void longPressMenu(Activity list, int position, int item) {
        // A long press on the row opens a popup menu. Index 0 is 修改 and 1 is 删除, as the tests use
        // them.
        row(list, position).findViewById(R.id.ll_check_list).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(com.ixvivel.commonlib.R.id.pop_list);
        items.getAdapter().getView(item, null, items).performClick();
    }

    private static CommonFormViewActivity openRecord(Activity list) throws Exception {
        // A plain tap opens the record read-only.
        row(list, 0).findViewById(R.id.ll_check_list).performClick();
        CommonFormViewActivity form = next(list, CommonFormViewActivity.class);
        waitFor(() -> form.findViewById(R.id.item_zero_value_et) != null);
        return form;
    }

    /** The row of the list that shows the named record. */
    private static int rowOf(Activity list, String name) {
        // There is no upper bound on the scan, so the name must be in the list.
        int position = 0;
        while (!name.equals(((TextView) row(list, position).findViewById(R.id.tv_check_des)).getText().toString())) position++;
        return position;
    }

    private static void pickSelect(View parent, int position) {
        // The select field opens a popup list. Clicking a position there sets the field's text.
        parent.findViewById(R.id.et_select_value).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pop.getContentView().findViewById(R.id.lv_spiner);
        lv.performItemClick(null, position, position);
    }

    /** The select of each row of the form's group, in order. */
    private static java.util.List<String> groupSelects(Activity form) {
        // Each row of the group is one child of ly_type_ten; iv_type_ten_add appends another.
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.ly_type_ten);
        java.util.List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) values.add(((TextView) rows.getChildAt(i).findViewById(R.id.et_select_value)).getText().toString());
        return values;
    }

    // ---- jobs --------------------------------------------------------------------------------------

    @Test
    public void recordIsSavedShownEditedAndDeleted() throws Exception {
        ActivityController<CheckFormRecordList> c = list();
        CheckFormRecordList list = c.get();
        assertEquals("施工记录", text(list, com.ixvivel.commonlib.R.id.tv_common_titles));
        // The tables were emptied in template(), so the list starts with its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_view).getVisibility());

        CommonFormViewActivity form = newForm(list);
        assertEquals("钢筋隐蔽检查记录", text(form, com.ixvivel.commonlib.R.id.tv_common_titles));
        ((EditText) form.findViewById(R.id.item_zero_value_et)).setText("一层梁钢筋");
        ((EditText) form.findViewById(R.id.et_num)).setText("12.5");
        // Option 1 of this select reads 不合格 when shown later, and option 0 reads 合格 after the
        // edit.
        pickSelect(form.findViewById(R.id.list_Lin), 1);
        TextView date = (TextView) form.findViewById(R.id.et_test_date_value);
        date.setText("2024-05-06");
        // Opening the date dialog on the typed value and confirming it keeps that same value, as
        // the read-only check below shows.
        date.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.cbx_type_nine).performClick();
        form.findViewById(R.id.iv_type_ten_add).performClick(); // a second row of the group
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.ly_type_ten);
        // Row 0 gets option 0 and row 1 gets option 1, read back later as HRB400 then HPB300. The
        // edit below swaps them.
        pickSelect(rows.getChildAt(0), 0);
        pickSelect(rows.getChildAt(1), 1);
        save(form);

        reload(c, 1);
        assertEquals("一层梁钢筋", ((TextView) row(list, 0).findViewById(R.id.tv_check_des)).getText().toString());
        // The list shows the save date in 年月日 form with zero-padded numbers.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日"));
        assertEquals(View.GONE, list.findViewById(R.id.no_data_view).getVisibility());

        // a tap opens it read-only with the values saved
        CommonFormViewActivity shown = openRecord(list);
        // Read-only means the save button is hidden and the fields are disabled.
        assertEquals(View.GONE, shown.findViewById(R.id.save_btn).getVisibility());
        assertFalse(shown.findViewById(R.id.item_zero_value_et).isEnabled());
        assertEquals("一层梁钢筋", text(shown, R.id.item_zero_value_et));
        assertEquals("12.5", text(shown, R.id.et_num));
        assertEquals("不合格", text(shown, R.id.et_select_value));
        assertEquals("2024-05-06", text(shown, R.id.et_test_date_value));
        assertTrue(((CheckBox) shown.findViewById(R.id.cbx_type_nine)).isChecked());
        assertEquals(Arrays.asList("HRB400", "HPB300"), groupSelects(shown));

        // 修改 from the long-press menu: the change shows when the record is opened again
        longPressMenu(list, 0, 0);
        CommonFormViewActivity edit = next(list, CommonFormViewActivity.class);
        waitFor(() -> edit.findViewById(R.id.et_num) != null);
        // Opened through 修改, the same field is enabled.
        assertTrue(edit.findViewById(R.id.et_num).isEnabled());
        ((EditText) edit.findViewById(R.id.et_num)).setText("20");
        pickSelect(edit.findViewById(R.id.list_Lin), 0);
        ViewGroup editRows = (ViewGroup) edit.findViewById(R.id.ly_type_ten);
        pickSelect(editRows.getChildAt(0), 1); // selects inside the group's rows
        pickSelect(editRows.getChildAt(1), 0);
        String photoName = pickPhoto(edit); // a photo the record was saved without
        save(edit);
        reload(c, 1);
        CommonFormViewActivity again = openRecord(list);
        assertEquals("20", text(again, R.id.et_num));
        assertEquals("合格", text(again, R.id.et_select_value));
        assertEquals("一层梁钢筋", text(again, R.id.item_zero_value_et));
        assertEquals(Arrays.asList("HPB300", "HRB400"), groupSelects(again));
        // After reopening, the photo field shows the name of the file picked during the edit.
        assertEquals(photoName, text(again, R.id.item_twelve_value_path));

        // 删除 after the confirmation
        longPressMenu(list, 0, 1);
        // Deletion waits for the confirmation dialog's sure button.
        ShadowDialog.getLatestDialog().findViewById(com.ixvivel.commonlib.R.id.dialog_btn_sure).performClick();
        // settled() inside the condition idles the looper before every check, so the delete's
        // result is shown.
        waitFor(() -> settled() && list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(0, listView(list).getAdapter().getCount());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        ActivityController<CheckFormRecordList> c = list();
        CommonFormViewActivity form = newForm(c.get());
        ((EditText) form.findViewById(R.id.et_num)).setText("3");
        // Only the number was filled in, so the name is empty and the save is refused with a
        // toast.
        form.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Reloading shows nothing was stored.
        reload(c, 0);
    }

    @Test
    public void voiceIsTypedIntoTheField() throws Exception {
        CommonFormViewActivity form = newForm(list().get());
        // The voice button starts a SpeechRecognizer. Delivering a result list to it types the
        // recognized phrase into the content field.
        form.findViewById(R.id.voice_iv).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("钢筋间距符合要求")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("钢筋间距符合要求", text(form, R.id.content_et));
    }

    @Test
    public void moreRecordsLoadOnScroll() throws Exception {
        // Records are written straight to the database, so the list has 21 before it opens.
        for (int i = 0; i < 21; i++) saveRecord("记录" + i);
        ListView lv = listView(list().get());
        // The first page holds 20 rows.
        assertEquals(20, lv.getAdapter().getCount());
        // Selecting the last loaded row, index 19, brings the next page, which holds the one
        // remaining record.
        lv.setSelection(19);
        waitFor(() -> settled() && lv.getAdapter().getCount() == 21);
    }

    @Test
    public void partIsChosenThroughPickerAndDictionary() throws Exception {
        // The unit's id and parent match Constants.PROJECT_ID and MONOMER_ID from template().
        units(new String[][]{{"p1", "", "滨江花园一期", "1"}, {"p1-1", "p1", "1#楼", "1"}});
        ActivityController<CheckFormRecordList> c = list();
        CommonFormViewActivity form = newForm(c.get());
        ((EditText) form.findViewById(R.id.item_zero_value_et)).setText("二层柱");
        form.findViewById(R.id.et_select_part_value).performClick();
        // peek keeps the intent queued for next() and keeps a reference for delivering the
        // picker's result back to the form.
        Intent toPicker = shadowOf(form).peekNextStartedActivityForResult().intent;
        CheckPart_Monomer_Activity picker = next(form, CheckPart_Monomer_Activity.class);

        // keypad word, then a word from the dictionary
        android.widget.GridView keypad = (android.widget.GridView) picker.findViewById(R.id.gv_part_select2);
        keypad.getAdapter().getView(0, null, keypad).performClick(); // "A"
        picker.findViewById(R.id.tv_word_other).performClick();
        Intent toDict = shadowOf(picker).peekNextStartedActivityForResult().intent;
        ChooseDictActivity dict = next(picker, ChooseDictActivity.class);
        ListView words = (ListView) dict.findViewById(R.id.lv_dict);
        // beam stays -1 if no word has that description, and the item click would then fail.
        int beam = -1;
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            if ("框架柱".equals(((com.ixvivel.xmxtcommonlib.view.checkpart.bean.Word) words.getAdapter().getItem(i)).getDesc())) beam = i;
        }
        words.performItemClick(null, beam, beam);
        assertTrue(dict.isFinishing());
        // The dictionary's result is handed to the picker by hand. The part becomes the keypad key
        // followed by the word: A plus 框架柱.
        shadowOf(picker).receiveResult(toDict, shadowOf(dict).getResultCode(), shadowOf(dict).getResultIntent());
        assertEquals("A框架柱", text(picker, R.id.tv_check_part));

        // the OK button wants a linked item first
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("请设置关联分项", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.tv_monomer_select).performClick(); // the unit, from the chosen project's
        ListView units = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_monomer);
        // Row 0 of the unit dialog is the only unit, 1#楼.
        units.getAdapter().getView(0, null, units).performClick();
        relate(picker);
        assertTrue(picker.isFinishing());
        // fbfxStr carries the linked path with a trailing comma.
        assertEquals("主体结构/混凝土结构/钢筋,", shadowOf(picker).getResultIntent().getStringExtra("fbfxStr"));
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The form shows the unit name, a dash, then the part.
        assertEquals("1#楼-A框架柱", text(form, R.id.et_select_part_value));

        // picked again, the unit stays and the part keeps it
        form.findViewById(R.id.et_select_part_value).performClick();
        Intent toPickerAgain = shadowOf(form).peekNextStartedActivityForResult().intent;
        CheckPart_Monomer_Activity again = next(form, CheckPart_Monomer_Activity.class);
        // Reopened from the form, the picker starts with the part already chosen.
        assertEquals("A框架柱", text(again, R.id.tv_check_part));
        relate(again);
        shadowOf(form).receiveResult(toPickerAgain, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertEquals("1#楼-A框架柱", text(form, R.id.et_select_part_value));
        save(form);

        reload(c, 1);
        // The part survives saving and reloading.
        assertEquals("1#楼-A框架柱", text(openRecord(c.get()), R.id.et_select_part_value));
    }

    @Test
    public void partKeypadOfATrackProjectShowsItsWords() throws Exception {
        units(new String[][]{{"p2", "", "地铁3号线车站", "3"}, {"p2-1", "p2", "站台层", "3"}});
        Constants.PROJECT_ID = "p2";
        Constants.MONOMER_ID = "p2-1";
        // A plain Activity serves as the caller, so actionStartForResult has something to start
        // from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPartActivity.actionStartForResult(caller, "");
        // The picker is built from the intent recorded for a result.
        CheckPartActivity picker = open(CheckPartActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        android.widget.GridView keypad = (android.widget.GridView) picker.findViewById(R.id.gv_part_select1);
        // This keypad is gv_part_select1, not the gv_part_select2 used above. For this project its
        // first key is 站.
        assertEquals("站", keypad.getAdapter().getItem(0));
    }

    /** Links 主体结构/混凝土结构/钢筋 in the picker's 关联分项 dialog, then presses OK. */
    private static void relate(CheckPart_Monomer_Activity picker) throws Exception {
        // This click shows the dialog holding gl_leftListview.
        picker.findViewById(R.id.btn_part_input_cancel).performClick();
        View tree = null;
        // Every shown dialog is scanned, and the last one still showing with the tree wins. tree
        // stays null if none is found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getRootView is taken so the right-hand list and the OK button of the same dialog can
            // be found.
            if (d.isShowing() && d.findViewById(R.id.gl_leftListview) != null) tree = d.findViewById(R.id.gl_leftListview).getRootView();
        }
        ExpandableListView deps = (ExpandableListView) tree.findViewById(R.id.gl_leftListview);
        waitFor(() -> deps.getExpandableListAdapter() != null);
        deps.expandGroup(1); // 主体结构
        // Only group 1 is expanded, so flat row 0 is group 0, row 1 is group 1 and row 2 is group
        // 1's first child.
        deps.performItemClick(null, 2, 0); // 混凝土结构
        ListView items = (ListView) tree.findViewById(R.id.gl_rightListview);
        items.getAdapter().getView(1, null, items).performClick(); // 钢筋
        // The dialog's OK confirms the link, then the picker's OK returns the result.
        tree.findViewById(R.id.btnfbzfbok).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
    }

    /** The user's projects and units (id, parent, name, ItemType), as the project list stores them. */
    private static void units(String[][] rows) {
        SQLiteDatabase db = UserDBHelper.getInstance().open();
        // All project rows are deleted first, so only the rows passed in exist. user_id u1 matches
        // Constants.USER_ID.
        db.delete("project", null, null);
        for (String[] p : rows) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("_id", p[0]);
            v.put("parent_id", p[1]);
            v.put("project_name", p[2]);
            v.put("ItemType", p[3]);
            v.put("user_id", "u1");
            v.put("is_delete", 0);
            db.insert("project", null, v);
        }
    }

    /** Picks a photo from the gallery for the form's photo field; gives the name the field shows. */
    private static String pickPhoto(Activity form) throws Exception {
        File photo = new File(FileUtil.getImgPath(), "photo.png");
        // An 8 by 8 PNG is written into the app's image folder, so the form can read a real file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        form.findViewById(R.id.item_twelve_value_img_folder).performClick();
        Intent toGallery = shadowOf(form).peekNextStartedActivityForResult().intent;
        // The result carries a file URI, as a gallery would return.
        shadowOf(form).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The form fills in the path field after handling the result, so the test waits for it.
        waitFor(() -> !text(form, R.id.item_twelve_value_path).isEmpty());
        return text(form, R.id.item_twelve_value_path);
    }

    /** Saves a record the way the form does. */
    private static void saveRecord(String name) {
        // assertTrue requires saveData to report success, so a failed insert stops the test here.
        assertTrue(GdjtUserDataDBOperation.getInstance().saveData("101", name, "{\"10101\":\"" + name + "\",\"10103\":\"1\"}", 0, "", null, ""));
    }

    private static String idOf(String name) {
        // The user database file is opened read-only to read the ids the backend will store
        // records under.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(FileUtil.getDBpath() + "XMXT_user.db", null, SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor cur = d.rawQuery("select uTableID from T_UserTableRecord where uTableName = ?", new String[]{name});
        // The result of moveToFirst is not checked, so the name must exist for getString to return
        // a value.
        cur.moveToFirst();
        String id = cur.getString(0);
        cur.close();
        d.close();
        return id;
    }

    /** Signs the record in the given row, in the co-signing dialog. */
    private static void sign(Activity list, int position) {
        row(list, position).findViewById(R.id.tv_sign_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(R.id.sv_sign_view);
        // The pad is given a size so the stroke's coordinates lie inside it.
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        // One stroke goes from (50, 50) to (150, 120) over 20 ms, then sure saves the signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 120, 0));
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
    }

    @Test
    public void signatureShowsAgainOnReopen() throws Exception {
        saveRecord("三层板");
        ActivityController<CheckFormRecordList> c = list();
        // Before signing, the row reads 未会签.
        assertEquals("未会签", ((TextView) row(c.get(), 0).findViewById(R.id.tv_sign_name)).getText().toString());
        sign(c.get(), 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new list instance reads from the database, so 已会签 shows the signature was stored.
        CheckFormRecordList reopened = list().get();
        assertEquals("已会签", ((TextView) row(reopened, 0).findViewById(R.id.tv_sign_name)).getText().toString());
        row(reopened, 0).findViewById(R.id.tv_sign_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A signed record shows the stored image in place of the signing pad.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_show_sign).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sv_sign_view).getVisibility());
    }

    @Test
    public void markedPointsAreStoredAndComeBackInEditMode() throws Exception {
        // A file with a .dwg name is placed in the drawing folder, so the file dialog lists it.
        File drawing = new File(Constants.SD_PATH + "/JKYDrawing/一层平面.dwg");
        drawing.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(drawing);
        out.write("AC1015".getBytes());
        out.close();
        ActivityController<CheckFormRecordList> c = list();
        CommonFormViewActivity form = newForm(c.get());
        ((EditText) form.findViewById(R.id.item_zero_value_et)).setText("四层墙");

        // pick the drawing file, mark two points on it, name one
        form.findViewById(R.id.item_eleven_value_img_folder).performClick();
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fileListView);
        int at = 0;
        while (!drawing.equals(files.getAdapter().getItem(at))) at++;
        files.getAdapter().getView(at, null, files).findViewById(R.id.tv_filename).performClick();
        Intent toMark = shadowOf(form).peekNextStartedActivityForResult().intent;
        DrawingTypeActivity mark = next(form, DrawingTypeActivity.class);
        mark.findViewById(R.id.btn_mark_drawing).performClick();
        Intent toDwg = shadowOf(mark).peekNextStartedActivityForResult().intent;
        DwgActivityNew dwg = next(mark, DwgActivityNew.class);
        // The first child of the container is the drawing view that receives the touches.
        View view = ((ViewGroup) dwg.findViewById(R.id.linearlayout_tzgl)).getChildAt(0);
        for (float[] p : new float[][]{{100, 120}, {200, 260}}) {
            // Each point needs the add-marker button first, then a tap at its coordinates.
            dwg.findViewById(R.id.ibtn_add_markers).performClick();
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        dwg.findViewById(R.id.btn_confirm).performClick();
        // The drawing screen's result is handed to the marking screen, which then lists one row
        // per point.
        shadowOf(mark).receiveResult(toDwg, shadowOf(dwg).getResultCode(), shadowOf(dwg).getResultIntent());
        ViewGroup points = (ViewGroup) mark.findViewById(R.id.ll_mark_points);
        assertEquals(2, points.getChildCount());
        ((EditText) points.getChildAt(1).findViewById(R.id.et_mark_point_name)).setText("裂缝");
        mark.findViewById(R.id.btn_drawing_ok).performClick();
        // The marking result is handed to the form before saving.
        shadowOf(form).receiveResult(toMark, shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());
        save(form);

        reload(c, 1);
        longPressMenu(c.get(), 0, 0);
        CommonFormViewActivity edit = next(c.get(), CommonFormViewActivity.class);
        waitFor(() -> edit.findViewById(R.id.item_eleven_value_et) != null);
        // Reopened for editing, the drawing field shows the file's name.
        assertEquals("一层平面.dwg", text(edit, R.id.item_eleven_value_et));
        edit.findViewById(R.id.item_eleven_value_et).performClick();
        DrawingTypeActivity again = next(edit, DrawingTypeActivity.class);
        ViewGroup stored = (ViewGroup) again.findViewById(R.id.ll_mark_points);
        assertEquals(2, stored.getChildCount());
        assertEquals("裂缝", ((TextView) stored.getChildAt(1).findViewById(R.id.et_mark_point_name)).getText().toString());
        // The first point's label shows the tap's coordinates unchanged: 100 and 120 read 100.0
        // and 120.0.
        assertEquals("标注点1（100.0，120.0）", ((TextView) stored.getChildAt(0).findViewById(R.id.tv_mark_point)).getText().toString());
    }

    @Test
    public void drawingTakenWithCameraOpensMarking() throws Exception {
        CommonFormViewActivity form = newForm(list().get());
        form.findViewById(R.id.item_eleven_value_img_photo).performClick();
        // The camera intent names the file to write in EXTRA_OUTPUT.
        Intent camera = shadowOf(form).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(shot.getPath()));
        // The image is written to that path first. The result then carries no data, so the form
        // has to use the file it named.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The form starts the marking screen after handling the photo, so the test polls for it.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toMark = shadowOf(form).getNextStartedActivity();
        assertEquals(DrawingTypeActivity.class.getName(), toMark.getComponent().getClassName());
        assertEquals("10108", toMark.getStringExtra("tableDetailID"));
        // The marking intent names a drawing path that is an existing file.
        assertTrue(new File(toMark.getStringExtra("drawingPath")).isFile());
    }

    @Test
    public void threeRecordsUploadWithPhotoAndSignature() throws Exception {
        // Two records go straight to the database, and the third goes through the form with a
        // photo.
        saveRecord("一号");
        saveRecord("二号");
        ActivityController<CheckFormRecordList> c = list();
        CheckFormRecordList list = c.get();
        // the third is filled in with a photo from the gallery
        CommonFormViewActivity form = newForm(list);
        ((EditText) form.findViewById(R.id.item_zero_value_et)).setText("三号");
        String photoName = pickPhoto(form);
        save(form);
        reload(c, 3);
        // Ids are read after saving, because they are needed to look the records up on the
        // backend.
        String[] ids = {idOf("一号"), idOf("二号"), idOf("三号")};
        // 修改 keeps the photo: its name shows again, and it is still uploaded
        longPressMenu(list, rowOf(list, "三号"), 0);
        CommonFormViewActivity edit = next(list, CommonFormViewActivity.class);
        waitFor(() -> edit.findViewById(R.id.item_twelve_value_path) != null);
        assertEquals(photoName, text(edit, R.id.item_twelve_value_path));
        save(edit);
        reload(c, 3);
        // Only the third record is signed, so the first must arrive without signs.
        sign(list, rowOf(list, "三号"));
        reload(c, 3);
        for (int i = 0; i < 3; i++) row(list, i).findViewById(R.id.ckb_upload).performClick();
        // The upload button on row 0 sends the three ticked records.
        row(list, 0).findViewById(R.id.ibtn_upload).performClick();

        // The third record is complete once the backend has it with both photos and signs.
        waitFor(() -> server.formRecord(ids[2]) != null && server.formRecord(ids[2]).has("photos") && server.formRecord(ids[2]).has("signs"));
        for (String id : ids) assertNotNull(server.formRecord(id));
        JsonObject stored = server.formRecord(ids[2]);
        assertEquals("三号", stored.get("TableName").getAsString());
        assertTrue(stored.get("DataDetail").toString().contains("\"uValue\":\"三号\""));
        assertEquals(1, stored.getAsJsonArray("photos").size());
        // The stroke drawn in sign() is stored with SignPoint 1.
        assertEquals("1", stored.getAsJsonArray("signs").get(0).getAsJsonObject().get("SignPoint").getAsString());
        assertFalse(server.formRecord(ids[0]).has("signs"));

        // Uploaded rows hide their tick box, leaving it INVISIBLE rather than GONE.
        waitFor(() -> row(list, 0).findViewById(R.id.ckb_upload).getVisibility() == View.INVISIBLE);
        for (int i = 0; i < 3; i++) assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.ckb_upload).getVisibility());
    }
}
