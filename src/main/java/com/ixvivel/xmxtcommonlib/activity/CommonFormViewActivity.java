/*
 * Builds one form record on screen from a list of field definitions, lets the user fill or view
 * it, and saves the entered values as JSON to a local database. onCreate reads the table id, the
 * mode and, for saved records, the record id, then getData loads the definitions off the main
 * thread and hands them to initView. initView inflates one row per definition, tags each row with
 * its type id and each input with its detail id, and builds the groups of list fields (types 10
 * and 13) by calling itself again from background tasks. onClick and the handler find the widget
 * that a click or a returned picture belongs to by walking these tags down from mMainView.
 * saveData walks the same tree through getJsonInfo and its second and third level helpers, then
 * inserts or updates the record and returns to CheckFormRecordList.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvivel.commonlib.util.CreateBmpFactory;
import com.ixvivel.commonlib.util.DlgUtil;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.FontUtil;
import com.ixvivel.commonlib.util.PopMeasure;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.FormDetailBean;
import com.ixvivel.xmxtcommonlib.db.GdjtFormDBOperation;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;
import com.ixvivel.xmxtcommonlib.utils.GetViewValueUtil;
import com.ixvivel.xmxtcommonlib.utils.SpecialWordsDialog;
import com.ixvivel.xmxtcommonlib.utils.VoiceToWord;
import com.ixvivel.xmxtcommonlib.view.CusSpinerAdapter;
import com.ixvivel.xmxtcommonlib.view.FileSelect;
import com.ixvivel.xmxtcommonlib.view.SpinerPopWindow;
import com.ixvivel.xmxtcommonlib.view.checkpart.CheckPartActivity;
import com.ixvivel.xmxtcommonlib.view.checkpart.CheckPart_Monomer_Activity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every button and input it wires. Because all rows of
 * one type are inflated from the same layout, onClick can only tell the resource id apart, and
 * must then search the view tree for the widget whose tag matches.
 */
public class CommonFormViewActivity extends SgjlBaseActivity implements View.OnClickListener {
    private Intent intent;
    private int mIntentFrom;// 1表示主界面新建数据，2表示查看表单，3表示待编辑表单
    private LinearLayout mMainView;
    /**
     * Values of the intent_from extra, held in mIntentFrom. View mode disables inputs and hides
     * saving, edit mode updates an existing record, and any other value builds a new record and
     * inserts it.
     */
    public static final int FLAG_ADD = 1;
    public static final int FLAG_SHOW = 2;
    public static final int FLAG_UPDATE = 3;

    /**
     * Used to load the bare field list in add mode and passed as the form key when inserting or
     * updating.
     */
    private String mTableId;// 列表id
    private String mTableName; // 列表名称

    /**
     * Only read from the intent in view and edit modes. It keys the stored values of the record
     * and of its groups, and identifies the row to update.
     */
    private String mUTableID;//用户列表id
    /**
     * Holds the stored value of the last photo row built, then the destination of the last copied
     * picture. Nested photo rows save this shared path, and a non-empty value sets the photo flag
     * on save.
     */
    private String mPhotoPath;//照片路径
    /**
     * Comes from the DrawingPath extra in view and edit modes and is replaced by a folder choice
     * or by the copy destination of a camera drawing. Drawing rows are only written while it is
     * non-empty.
     */
    private String mDrawingPath;//图集路径

    /**
     * Results of the database calls: written in doInBackground and read in onPostExecute of the
     * same task, which runs after it.
     */
    private boolean mSaveFlag = false;
    private boolean mUpdateFlag = false;

    /**
     * Set to 11 or 12 by the button that opened the camera; it decides whether a camera result is
     * handled as a drawing or as a photo.
     */
    private int mViewTypeFlag = 0;//区分是 图集还是 照片
    /**
     * Both stay null until the part picker returns in this session, also when an existing record
     * is edited, and are then handed to every part row read on save.
     */
    private String mFxIdStr, mFbfxStr;

    /**
     * Top-level definitions in build order. A top-level select keeps its index in this list as its
     * position tag, so the list must keep the order initView used.
     */
    private List<FormDetailBean.FormDetail> mFormDetailList = new ArrayList<>();
    /**
     * Definitions of the type 10 row whose group was built or added last. Selects inside type 10
     * groups read their dictionary from it by position.
     */
    private List<FormDetailBean.FormDetail> mFormDetailChildList = new ArrayList<>();
    /**
     * Definitions of the type 13 row whose group was built last. Selects in type 13 groups and
     * selects two levels down read their dictionary from it.
     */
    private List<FormDetailBean.FormDetail> mFormZuDetailChildList = new ArrayList<>();
    /**
     * Stored groups of the list field being shown, one entry per group; ShowChildView builds one
     * group per key.
     */
    private Map<Integer, ArrayList<FormDetailBean.FormDetail>> mFormDetailMap = new HashMap<>();

    /**
     * Collects the top-level values on save. It is never recreated, so a save retried after the
     * empty-name toast writes into the same object again.
     */
    private JSONObject mJsonObject = new JSONObject();
    /**
     * Working arrays for one list field at the second and third level. Each helper replaces its
     * array when it starts, so the caller must store it right after the call returns.
     */
    private JSONArray mSecondJsonArray = new JSONArray();
    private JSONArray mThirdJsonArray = new JSONArray();
    /**
     * Names shown in the dropdown that is open now. It is cleared and refilled on each select
     * click, and the item listeners read it when the user picks.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * The widget fields per type hold the views of the last row of that type that initView built.
     * Rows are found later by walking tags through mMainView, not through these fields.
     */
    private TextView mSelectKeyTv;
    private EditText mSelectValueEt;
    private EditText mPartSelectValueEt;
    private TextView mPartSelectKeyTv;
    private TextView mDateKeyTv;
    private EditText mDateValueEt;
    private TextView mTypeEightKeyTv;

    private CheckBox cbxTypeNine;
    private TextView mTypeNineKeyTv;
    private TextView mTypeTenKeyTv;
    private LinearLayout mTypeTenLinearLayout;
    private EditText mNumEt;
    private TextView mItemFourFieldTv;
    private TextView mDrawingNameTv;
    private TextView mTypeElevenKeyTv;
    private TextView mTypeTwelveKeyTv;
    private TextView mTypeTwelveValueTv;
    private RadioGroup rgTypeEight;
    /**
     * The last voice input and special character dialog opened for a multi-line field; each click
     * replaces them.
     */
    private VoiceToWord mVoice;
    private SpecialWordsDialog mSpecialdialog;
    /**
     * Detail id of the photo row whose take or pick button was clicked. The handler updates only
     * the photo labels tagged with it.
     */
    private Object mViewTag;
    private View mTypeTwelveTakePhoto;
    private View mTypeTwelveSelectPhoto;
    /**
     * Created on the first camera or gallery click. Results under request codes 320 and 321 are
     * ignored while it is still null.
     */
    private CreateBmpFactory mCreateBmpFactory;
    private TextView mTypeThirteenKeyTv;
    private LinearLayout mTypeThirteenLinearLayout;
    /**
     * Container that ShowChildView adds groups to. Both callers point it at their own list field
     * just before the call.
     */
    private LinearLayout mChildTargetLayout;
    private EditText mItemZeroValueEt;
    /**
     * Last top-level type 0 input built. Its text becomes the record name on save; when the form
     * has no such row the table name from the intent is saved as the name.
     */
    private EditText mNameValueEt;
    private TextView mItemZeroFieldTv;
    private TextView mItemOneFieldTv;
    private EditText mItemOneValueEt;
    private TextView mItemTwoFieldTv;
    private EditText mItemTwoValueEt;
    private TextView mFourteenDateKeyTv;
    private EditText mFourteenDateValueEt;
    private TextView mFifteenDateKeyTv;
    private EditText mFifteenDateValueEt;

    private EditText mItemSixteenValueEt;
    private TextView mItemSixteenFieldTv;
    /**
     * Both come back from the part picker and are passed to it again on the next pick;
     * flowSectionId is also stored with the record on insert and update.
     */
    private String monomerId;
    private String flowSectionId;
    /**
     * Filled from the drawing type screen result (request 11, result 21). It is saved as the empty
     * string when that screen has not returned one.
     */
    private String drawingJsonArray = "";

    /**
     * Writes the picked name into mSelectValueEt, the last top-level select built. The select
     * paths in onClick create their own listeners bound to the tapped field.
     */
    private CusSpinerAdapter.IOnItemSelectListener mSelectListener = new CusSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            if (pos >= 0 && pos <= mDataList.size()) {
                String value = mDataList.get(pos);
                mSelectValueEt.setText(value.toString());
            }
        }
    };

    /**
     * The mode must be read before getData, because it decides which database the field list comes
     * from and whether the record id is needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_form_view);
        intent = getIntent();
        mTableId = intent.getStringExtra("TableId");
        mTableName = intent.getStringExtra("TableName");
        mIntentFrom = intent.getIntExtra("intent_from", FLAG_ADD);
        // Record id and drawing path only exist for saved records; in add mode both stay null, so
        // the drawing row starts without a name.
        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
            mUTableID = intent.getStringExtra("RecordId");
            mDrawingPath = intent.getStringExtra("DrawingPath");//图集路径
        }
        mMainView = (LinearLayout) findViewById(R.id.list_Lin);
        // Viewing hides the save button; the listener set below is still attached but cannot be
        // reached while the button is gone.
        if (mIntentFrom == FLAG_SHOW) {
            findViewById(R.id.save_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.iv_common_back).setOnClickListener(this);

        setTitle(mTableName);

        // The extra document view comes from the base activity and is shown only when the module
        // type is 7 and the table name equals this one string; every other form hides it.
        if (Constants.MODULE_TYPE == 7 && TextUtils.equals("表C5-3_隐蔽工程检查（验收）记录", mTableName)) {
            mDocumentView.setVisibility(View.VISIBLE);
        } else {
            mDocumentView.setVisibility(View.GONE);
        }

        getData();
    }

    /**
     * Loads the field list on a background thread and builds rows on the main thread. View and
     * edit modes read the definitions together with the record's stored values; add mode reads the
     * definitions only, so each getuValue is what that list holds.
     */
    private void getData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                    mFormDetailList = GdjtUserDataDBOperation.getInstance().getFormDetailValueData(mUTableID, mTableId);
                } else {
                    mFormDetailList = GdjtFormDBOperation.getInstance().getFormDetailData(mTableId);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // An empty list leaves the screen without rows and without a message.
                if (mFormDetailList.size() > 0) {
                    initView(mMainView, mFormDetailList);
                }
            }
        }.execute();


    }

    /**
     * Each holds the row of that type built last. Rows are located later through mMainView and
     * their tags, so these fields only serve the build step.
     */
    View mTypeZeroView, mTypeOneView, mTypeTwoView, mTypeThreeView, mTypeFourView, mTypeFiveView, mTypeSixView, mTypeSevenView,
            mTypeTenView, mTypeEightView, mTypeNineView, mTypeElevenView, mTypeTwelveView, mTypeThirteenView, mTypeFourteenView, mTypeFifteenView, mTypeSixteenView;

    /**
     * Appends one row per definition to the given layout in list order, and is used both for the
     * top list and for each group of a list field. Every row gets its type id as an Integer tag
     * and its input gets the detail id; onClick, the handler and the save walk rely on both. Since
     * the widget fields are shared, after a call they point at the last row of each type built.
     */
    public void initView(LinearLayout linearLayout, final List<FormDetailBean.FormDetail> formDetailList) {
        // 模块数目
        for (int i = 0; i < formDetailList.size(); i++) {
            // Final so the background tasks below can still read this definition after the loop
            // has moved on.
            final FormDetailBean.FormDetail formDetail = formDetailList.get(i);
            int mType = formDetail.getTypeId();
            if (mType == 0) {// 类型0,只有一个EditText
                mTypeZeroView = LayoutInflater.from(this).inflate(R.layout.item_type_zero, null);
                mItemZeroFieldTv = (TextView) mTypeZeroView.findViewById(R.id.item_zero_field_tv);
                mItemZeroValueEt = (EditText) mTypeZeroView.findViewById(R.id.item_zero_value_et);

                // View mode disables every input; edit and add modes leave the rows enabled, with
                // stored or default text filled in.
                if (mIntentFrom == FLAG_SHOW) {
                    mItemZeroValueEt.setEnabled(false);
                }
                // The input's tag is the detail id, which the value readers in GetViewValueUtil
                // and the click lookups match on.
                mItemZeroValueEt.setText(formDetail.getuValue());
                mItemZeroValueEt.setTag(formDetail.getTableDetailID());
                mItemZeroFieldTv.setText(formDetail.getCaption());
                mTypeZeroView.setTag(mType);
                linearLayout.addView(mTypeZeroView);
                // Only a top-level type 0 row becomes the name source; type 0 rows built inside
                // groups are passed a group layout and are skipped here.
                if (linearLayout == mMainView) {
                    mNameValueEt = mItemZeroValueEt;
                }

            } else if (mType == 1) {
                mTypeOneView = LayoutInflater.from(this).inflate(R.layout.item_type_one, null);
                mItemOneFieldTv = (TextView) mTypeOneView.findViewById(R.id.item_one_field_tv);
                mItemOneValueEt = (EditText) mTypeOneView.findViewById(R.id.item_one_value_et);
                if (mIntentFrom == FLAG_SHOW) {
                    mItemOneValueEt.setEnabled(false);
                }
                mItemOneValueEt.setText(formDetail.getuValue());
                mItemOneValueEt.setTag(formDetail.getTableDetailID());
                mItemOneFieldTv.setText(formDetail.getCaption());
                mTypeOneView.setTag(mType);
                linearLayout.addView(mTypeOneView);

            } else if (mType == 2) {// 类型2,多行EditText
                mTypeTwoView = LayoutInflater.from(this).inflate(R.layout.item_type_two, null);
                mItemTwoValueEt = (EditText) mTypeTwoView.findViewById(R.id.content_et);
                mItemTwoValueEt.setTypeface(Constants.fontFace);
                mItemTwoFieldTv = (TextView) mTypeTwoView.findViewById(R.id.item_two_field_tv);

                if (mIntentFrom == FLAG_SHOW) {
                    mItemTwoValueEt.setEnabled(false);
                } else {
                    // The content, voice and special character buttons get listeners only outside
                    // view mode.
                    mTypeTwoView.findViewById(R.id.content_iv).setOnClickListener(this);
                    mTypeTwoView.findViewById(R.id.voice_iv).setOnClickListener(this);
                    mTypeTwoView.findViewById(R.id.special_iv).setOnClickListener(this);
                }

                mItemTwoValueEt.setText(formDetail.getuValue());
                mItemTwoFieldTv.setText(formDetail.getCaption());
                mItemTwoValueEt.setTag(formDetail.getTableDetailID());
                // The three buttons carry the same detail id as the text field. Every type 2 row
                // uses the same button ids, so onClick scans for the type 2 text field whose tag
                // equals the button's tag.
                mTypeTwoView.findViewById(R.id.voice_iv).setTag(formDetail.getTableDetailID());
                mTypeTwoView.findViewById(R.id.special_iv).setTag(formDetail.getTableDetailID());
                mTypeTwoView.findViewById(R.id.content_iv).setTag(formDetail.getTableDetailID());

                mTypeTwoView.setTag(mType);
                linearLayout.addView(mTypeTwoView);
            } else if (mType == 3) {// 类型3时间控件
                mTypeThreeView = LayoutInflater.from(this).inflate(R.layout.item_type_three, null);
                mDateKeyTv = (TextView) mTypeThreeView.findViewById(R.id.tv_test_date_key);
                mDateValueEt = (EditText) mTypeThreeView.findViewById(R.id.et_test_date_value);
                mDateKeyTv.setText(formDetail.getCaption());

                if (mIntentFrom == FLAG_SHOW) {
                    mDateValueEt.setEnabled(false);
                } else {
                    mDateValueEt.setOnClickListener(this);
                }
                // An empty stored value leaves the layout's own text in place instead of clearing
                // it.
                if (!TextUtils.isEmpty(formDetail.getuValue())) {
                    mDateValueEt.setText(formDetail.getuValue());
                }

                mDateValueEt.setTag(formDetail.getTableDetailID());
                mTypeThreeView.setTag(mType);
                linearLayout.addView(mTypeThreeView);

            } else if (mType == 4) {// 类型4,数字输入控件
                // Type 4 holds a number field; text, tag and caption are set the same way as for
                // type 0, and getTypeFourValue reads it on save.
                mTypeFourView = LayoutInflater.from(context).inflate(R.layout.item_type_four, null);
                mNumEt = (EditText) mTypeFourView.findViewById(R.id.et_num);
                mItemFourFieldTv = (TextView) mTypeFourView.findViewById(R.id.item_four_field_tv);
                mNumEt.setText(formDetail.getuValue());
                mNumEt.setTag(formDetail.getTableDetailID());
                mItemFourFieldTv.setText(formDetail.getCaption());

                if (mIntentFrom == FLAG_SHOW) {
                    mNumEt.setEnabled(false);
                }
                mTypeFourView.setTag(mType);
                linearLayout.addView(mTypeFourView);
            } else if (mType == 5) {// 类型5,下拉选择
                mTypeFiveView = LayoutInflater.from(this).inflate(R.layout.item_type_five, null);
                mSelectKeyTv = (TextView) mTypeFiveView.findViewById(R.id.et_select_key);
                mSelectValueEt = (EditText) mTypeFiveView.findViewById(R.id.et_select_value);
                mSelectValueEt.setText(formDetail.getuValue());

                if (mIntentFrom == FLAG_SHOW) {
                    mSelectValueEt.setEnabled(false);
                } else {
                    mSelectValueEt.setOnClickListener(this);
                }

                mSelectKeyTv.setText(formDetail.getCaption());
                // Two keyed tags: i, the index into the list this call is building, and the detail
                // id. onClick uses the index to find the dictionary, so it points into
                // mFormDetailList for top-level rows and into a group's definition list inside
                // groups. Example: a select that is the fourth top-level definition has position 3
                // and reads mFormDetailList.get(3).
                mSelectValueEt.setTag(R.id.select_view_position, i);
                mSelectValueEt.setTag(R.id.select_view_detial_id, formDetail.getTableDetailID());
                mTypeFiveView.setTag(mType);
                linearLayout.addView(mTypeFiveView);
            } else if (mType == 6) {// 类型6
            } else if (mType == 7) {// 类型7,部位选择
                mTypeSevenView = LayoutInflater.from(this).inflate(R.layout.item_type_seven, null);
                mPartSelectKeyTv = (TextView) mTypeSevenView.findViewById(R.id.tv_select_part_key);
                mPartSelectValueEt = (EditText) mTypeSevenView.findViewById(R.id.et_select_part_value);
                FontUtil.yinYongFonts_TextView(context, "fonts/Numbers.TTF", mPartSelectValueEt, "");
                mPartSelectKeyTv.setText(formDetail.getCaption());
                mPartSelectValueEt.setText(formDetail.getuValue());

                if (mIntentFrom == FLAG_SHOW) {
                    mPartSelectValueEt.setEnabled(false);
                } else {
                    mPartSelectValueEt.setOnClickListener(this);
                }

                // The detail id tag lets getTypeSevenValue pair this field with its definition on
                // save.
                mPartSelectValueEt.setTag(formDetail.getTableDetailID());


                mTypeSevenView.setTag(mType);
                linearLayout.addView(mTypeSevenView);
            } else if (mType == 8) {// 类型8,单选按钮
                mTypeEightView = LayoutInflater.from(this).inflate(R.layout.item_type_eight, null);
                mTypeEightKeyTv = (TextView) mTypeEightView.findViewById(R.id.tv_type_eight_key);
                rgTypeEight = (RadioGroup) mTypeEightView.findViewById(R.id.rb_type_eight);
                mTypeEightKeyTv.setText(formDetail.getCaption());

                // Radio options come from the definition's dictionary list, one button per entry
                // in that order.
                List<FormDetailBean.FormDetail.DicBean> dicBeans = formDetail.getDicBeanList();
                if (dicBeans == null) {
                    return;
                }
                // 添加RadioButton到RadioGroup
                for (int j = 0; j < dicBeans.size(); j++) {
                    RadioButton radioButton = new RadioButton(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    radioButton.setText(dicBeans.get(j).getDicName());// 设置RadioButton的值
                    // Each button is tagged with the detail id, a comma and the dictionary id, so
                    // "D1,5" for dictionary id 5. Button ids run 0 to n-1 in dictionary order, so
                    // check(j) selects by position within this group.
                    radioButton.setTag(formDetail.getTableDetailID() + "," + dicBeans.get(j).getDicID());
                    radioButton.setId(j);
                    rgTypeEight.addView(radioButton, params);

                    // The stored value is compared with the dictionary id as text; when no entry
                    // matches, no button is checked.
                    if (mIntentFrom == FLAG_SHOW) {
                        radioButton.setEnabled(false);
                        if (("" + dicBeans.get(j).getDicID()).equals(formDetail.getuValue())) {
                            rgTypeEight.check(j);
                        }
                    } else if (mIntentFrom == FLAG_UPDATE) {
                        radioButton.setEnabled(true);
                        if (("" + dicBeans.get(j).getDicID()).equals(formDetail.getuValue())) {
                            rgTypeEight.check(j);
                        }
                    } else {// 默认选中第一项
                        rgTypeEight.check(0);
                        radioButton.setEnabled(true);
                    }
                }

                mTypeEightView.setTag(mType);
                linearLayout.addView(mTypeEightView);
            } else if (mType == 9) {// 类型9,复选按钮
                mTypeNineView = LayoutInflater.from(this).inflate(R.layout.item_type_nine, null);
                mTypeNineKeyTv = (TextView) mTypeNineView.findViewById(R.id.tv_type_nine_key);
                cbxTypeNine = (CheckBox) mTypeNineView.findViewById(R.id.cbx_type_nine);
                cbxTypeNine.setText(formDetail.getCaption());
                cbxTypeNine.setTag(formDetail.getTableDetailID() + "," + formDetail.getDicID());
                // Checked only when the stored value is the string "1"; any other value, including
                // null, leaves the box unchecked.
                cbxTypeNine.setChecked(TextUtils.equals(formDetail.getuValue(), "1"));

                if (mIntentFrom == FLAG_SHOW) {
                    cbxTypeNine.setEnabled(false);
                } else if (mIntentFrom == FLAG_UPDATE) {
                    cbxTypeNine.setEnabled(true);
                } else {
                    cbxTypeNine.setEnabled(true);
                }

                cbxTypeNine.setOnClickListener(this);
                mTypeNineView.setTag(mType);
                linearLayout.addView(mTypeNineView);
            } else if (mType == 10) {// 类型10,列表复选A类
                mTypeTenView = LayoutInflater.from(context).inflate(R.layout.item_type_ten, null);
                mTypeTenKeyTv = (TextView) mTypeTenView.findViewById(R.id.tv_type_ten_key);
                mTypeTenKeyTv.setText(formDetail.getCaption());
                mTypeTenLinearLayout = (LinearLayout) mTypeTenView.findViewById(R.id.ly_type_ten);
                mTypeTenLinearLayout.setTag(formDetail.getTableDetailID());
                mTypeTenView.setTag(mType);
                linearLayout.addView(mTypeTenView);
                // Locals keep this row's container and view, because the task finishes after the
                // loop and may run after later rows or nested groups have replaced the shared
                // fields.
                final LinearLayout tenLayout = mTypeTenLinearLayout;
                final View tenView = mTypeTenView;

                // 新建 或者 修改数据
                new AsyncTask<Void, Void, Void>() {
                    // childMap is only filled in view and edit modes; in add mode the task only
                    // loads the definitions.
                    private Map<Integer, ArrayList<FormDetailBean.FormDetail>> childMap;
                    private List<FormDetailBean.FormDetail> childList;

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            childMap = GdjtUserDataDBOperation.getInstance().getChildListDetailValueData(mUTableID, formDetail.getTableDetailID());
                        }
                        // The template is loaded in every mode: nested selects look up their dictionary in it.
                        childList = GdjtFormDBOperation.getInstance().getChildListDetailData(formDetail.getTableDetailID());// 模块数目
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Points the shared fields back at this row before building, because
                        // AddListChildView reads mTypeTenLinearLayout and the nested selects read
                        // mFormDetailChildList.
                        mFormDetailChildList = childList;
                        mTypeTenLinearLayout = tenLayout;
                        // Saved records rebuild one group per stored entry and offer no add
                        // button, so their number of groups is fixed.
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            tenView.findViewById(R.id.iv_type_ten_add).setVisibility(View.GONE);
                            tenLayout.setWeightSum(3);
                            mFormDetailMap = childMap;
                            mChildTargetLayout = tenLayout;
                            ShowChildView();
                        } else {
                            // New records start with one empty group. The add button keeps this
                            // row's container and definitions in its tags, so a later click adds
                            // to the right field even after other type 10 rows were built.
                            AddListChildView();
                            tenLayout.setWeightSum(2.5f);
                            tenView.findViewById(R.id.iv_type_ten_add).setVisibility(View.VISIBLE);
                            tenView.findViewById(R.id.iv_type_ten_add).setTag(R.id.ly_type_ten, tenLayout);
                            tenView.findViewById(R.id.iv_type_ten_add).setTag(R.id.iv_type_ten_add, childList);
                            tenView.findViewById(R.id.iv_type_ten_add).setOnClickListener(CommonFormViewActivity.this);
                        }
                    }
                }.execute();
            } else if (mType == 11) {// 类型11,图集
                mTypeElevenView = LayoutInflater.from(this).inflate(R.layout.item_type_eleven, null);
                mTypeElevenKeyTv = (TextView) mTypeElevenView.findViewById(R.id.tv_type_eleven_key);
                mDrawingNameTv = (TextView) mTypeElevenView.findViewById(R.id.item_eleven_value_et);
                mDrawingNameTv.setOnClickListener(this);
                mDrawingNameTv.setTag(formDetail.getTableDetailID());

                // Shows only the part after the last slash, so "a/b/plan.png" shows as "plan.png";
                // a path without a slash is shown whole, since lastIndexOf gives -1 and the start
                // becomes 0.
                if (!TextUtils.isEmpty(mDrawingPath)) {
                    mDrawingNameTv.setText(mDrawingPath.subSequence(mDrawingPath.lastIndexOf("/") + 1, mDrawingPath.length()));
                }
                // Camera and folder buttons are wired in every mode, view mode included.
                mTypeElevenView.findViewById(R.id.item_eleven_value_img_photo).setOnClickListener(this);
                mTypeElevenView.findViewById(R.id.item_eleven_value_img_folder).setOnClickListener(this);

                mTypeElevenKeyTv.setText(formDetail.getCaption());
                mTypeElevenView.setTag(mType);
                linearLayout.addView(mTypeElevenView);
            } else if (mType == 12) {// 类型12,照片
                mTypeTwelveView = LayoutInflater.from(this).inflate(R.layout.item_type_twelve, null);
                mTypeTwelveKeyTv = (TextView) mTypeTwelveView.findViewById(R.id.tv_type_twelve_key);
                mTypeTwelveValueTv = (TextView) mTypeTwelveView.findViewById(R.id.item_twelve_value_path);
                mTypeTwelveTakePhoto = mTypeTwelveView.findViewById(R.id.item_twelve_value_img_photo);
                mTypeTwelveSelectPhoto = mTypeTwelveView.findViewById(R.id.item_twelve_value_img_folder);
                if (mIntentFrom == FLAG_SHOW) {
                    mTypeTwelveTakePhoto.setEnabled(false);
                    mTypeTwelveSelectPhoto.setEnabled(false);
                } else {
                    mTypeTwelveTakePhoto.setOnClickListener(this);
                    mTypeTwelveSelectPhoto.setOnClickListener(this);
                }

                mTypeTwelveValueTv.setOnClickListener(this);

                // mPhotoPath takes the stored value of each photo row as it is built, so with
                // several photo rows it ends up holding the last one.
                mPhotoPath = formDetail.getuValue();
                mTypeTwelveKeyTv.setText(formDetail.getCaption());
                // The label shows the file name after the last slash, while the full path stays in
                // a keyed tag that the top-level save reads.
                mTypeTwelveValueTv.setText(mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
                mTypeTwelveValueTv.setTag(formDetail.getTableDetailID());
                mTypeTwelveValueTv.setTag(R.id.item_twelve_value_path, mPhotoPath);
                mTypeTwelveTakePhoto.setTag(formDetail.getTableDetailID());
                mTypeTwelveSelectPhoto.setTag(formDetail.getTableDetailID());
                mTypeTwelveView.setTag(mType);
                linearLayout.addView(mTypeTwelveView);
            } else if (mType == 13) {// 类型13,多字列表标签
                // Final local so the task below can still use this row's detail id after the loop
                // continues.
                final String detailId = formDetail.getTableDetailID();
                mTypeThirteenView = LayoutInflater.from(context).inflate(R.layout.item_type_thirteen, null);
                mTypeThirteenKeyTv = (TextView) mTypeThirteenView.findViewById(R.id.tv_type_thirteen_key);
                mTypeThirteenKeyTv.setText(formDetail.getCaption());
                mTypeThirteenLinearLayout = (LinearLayout) mTypeThirteenView.findViewById(R.id.ly_type_thirteen);
                mTypeThirteenLinearLayout.setTag(detailId);
                mTypeThirteenView.setTag(mType);
                linearLayout.addView(mTypeThirteenView);
                // Local copy of this row's container, restored into the shared field when the task
                // finishes.
                final LinearLayout thirteenLayout = mTypeThirteenLinearLayout;

                new AsyncTask<Void, Void, Void>() {
                    private Map<Integer, ArrayList<FormDetailBean.FormDetail>> childMap;
                    private List<FormDetailBean.FormDetail> childList;

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            childMap = GdjtUserDataDBOperation.getInstance().getChildListDetailValueData(mUTableID, detailId);
                        }
                        childList = GdjtFormDBOperation.getInstance().getChildListDetailData(detailId);// 模块数目
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Restores this row's definitions and container, because AddZuChildView
                        // and the nested selects read the shared fields.
                        mFormZuDetailChildList = childList;
                        mTypeThirteenLinearLayout = thirteenLayout;
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            // Loaded groups are placed by ShowChildView, which puts them into this
                            // field's container.
                            mFormDetailMap = childMap;
                            mChildTargetLayout = thirteenLayout;
                            ShowChildView();
                        } else {
                            // New records get one empty group and no add button, unlike type 10.
                            AddZuChildView();
                        }
                    }
                }.execute();

            } else if (mType == 14) {// 类型14时间控件
                // Types 14 and 15 reuse the type 3 layout, so their inputs share the date field id
                // and land in the same onClick branch, which tells them apart by the row tag.
                mTypeFourteenView = LayoutInflater.from(this).inflate(R.layout.item_type_three, null);
                mFourteenDateKeyTv = (TextView) mTypeFourteenView.findViewById(R.id.tv_test_date_key);
                mFourteenDateValueEt = (EditText) mTypeFourteenView.findViewById(R.id.et_test_date_value);

                mFourteenDateValueEt.setTag(formDetail.getTableDetailID());
                mFourteenDateKeyTv.setText(formDetail.getCaption());

                if (mIntentFrom == FLAG_SHOW) {
                    mFourteenDateValueEt.setEnabled(false);
                }

                if (!TextUtils.isEmpty(formDetail.getuValue())) {
                    mFourteenDateValueEt.setText(formDetail.getuValue());
                }

                mFourteenDateValueEt.setTag(formDetail.getTableDetailID());
                // The date listener is attached in every mode, even where view mode has disabled
                // the field.
                mFourteenDateValueEt.setOnClickListener(this);
                mTypeFourteenView.setTag(mType);
                linearLayout.addView(mTypeFourteenView);
            } else if (mType == 15) {// 类型15时间控件
                mTypeFifteenView = LayoutInflater.from(this).inflate(R.layout.item_type_three, null);
                mFifteenDateKeyTv = (TextView) mTypeFifteenView.findViewById(R.id.tv_test_date_key);
                mFifteenDateValueEt = (EditText) mTypeFifteenView.findViewById(R.id.et_test_date_value);

                mFifteenDateValueEt.setTag(formDetail.getTableDetailID());
                mFifteenDateKeyTv.setText(formDetail.getCaption());

                if (mIntentFrom == FLAG_SHOW) {
                    mFifteenDateValueEt.setEnabled(false);
                }

                if (!TextUtils.isEmpty(formDetail.getuValue())) {
                    mFifteenDateValueEt.setText(formDetail.getuValue());
                }

                mFifteenDateValueEt.setTag(formDetail.getTableDetailID());
                mFifteenDateValueEt.setOnClickListener(this);
                mTypeFifteenView.setTag(mType);
                linearLayout.addView(mTypeFifteenView);
            } else if (mType == 16) {// 类型16,只读文本
                // Type 16 reuses the type 0 layout but is always disabled. None of the save walks
                // has a branch for tag 16, so the shown value is not written back.
                mTypeSixteenView = LayoutInflater.from(this).inflate(R.layout.item_type_zero, null);
                mItemSixteenFieldTv = (TextView) mTypeSixteenView.findViewById(R.id.item_zero_field_tv);
                mItemSixteenValueEt = (EditText) mTypeSixteenView.findViewById(R.id.item_zero_value_et);

                mItemSixteenValueEt.setEnabled(false);
                mItemSixteenValueEt.setText(formDetail.getuValue());
                mItemSixteenValueEt.setTag(formDetail.getTableDetailID());
                mItemSixteenFieldTv.setText(formDetail.getCaption());
                mTypeSixteenView.setTag(mType);
                linearLayout.addView(mTypeSixteenView);
            }
        }
    }

    /**
     * Dispatches by resource id. Where one id covers many rows, the branch walks mMainView and the
     * group containers of types 10 and 13 and acts on the widget whose tag matches the clicked
     * view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            saveData(); // 保存数据
        } else if (v.getId() == R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.content_iv) {
            // 内容填充按钮
        } else if (v.getId() == R.id.voice_iv) {
            // 语音按钮
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                int viewTag = (int) mMainView.getChildAt(i).getTag();
                if (viewTag == 2) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    EditText editText = (EditText) l.getChildAt(1);
                    // Matching is by detail id, which all groups of one list field share.
                    if (v.getTag().equals(editText.getTag())) {
                        mVoice = new VoiceToWord(this, editText);
                        mVoice.GetWordFromVoice();
                    }
                } else if (viewTag == 13 || viewTag == 10) {// 多字列表标签,列表复选A类
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    for (int j = 0; j < l.getChildCount(); j++) {
                        LinearLayout l_add = (LinearLayout) l.getChildAt(j);
                        for (int k = 0; k < l_add.getChildCount(); k++) {
                            int viewTag_child = (int) l_add.getChildAt(k).getTag();
                            if (viewTag_child == 2) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                EditText editText = (EditText) l_view.getChildAt(1);
                                if (v.getTag().equals(editText.getTag())) {
                                    mVoice = new VoiceToWord(this, editText);
                                    mVoice.GetWordFromVoice();
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.special_iv) {
            // 特殊字符
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                // Same walk as the voice branch, opening the special character dialog on the
                // matching text field.
                int viewTag = (int) mMainView.getChildAt(i).getTag();
                if (viewTag == 2) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    EditText editText = (EditText) l.getChildAt(1);
                    if (v.getTag().equals(editText.getTag())) {
                        mSpecialdialog = new SpecialWordsDialog(context, editText);
                    }
                } else if (viewTag == 13 || viewTag == 10) {// 多字列表标签,列表复选A类
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    for (int j = 0; j < l.getChildCount(); j++) {
                        LinearLayout l_add = (LinearLayout) l.getChildAt(j);
                        for (int k = 0; k < l_add.getChildCount(); k++) {
                            int viewTag_child = (int) l_add.getChildAt(k).getTag();
                            if (viewTag_child == 2) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                EditText editText = (EditText) l_view.getChildAt(1);
                                if (v.getTag().equals(editText.getTag())) {
                                    mSpecialdialog = new SpecialWordsDialog(context, editText);
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.et_test_date_value) {
            // 时间选择
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                int viewTag = (int) mMainView.getChildAt(i).getTag();
                if (viewTag == 3) {
                    // 获取定位到的当前控件
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    EditText editText = (EditText) l.getChildAt(1);
                    if (v.getTag().equals(editText.getTag())) {
                        DlgUtil.showDateTimePickerDlgByType(this, editText, 1);
                    }
                } else if (viewTag == 14) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    EditText editText = (EditText) l.getChildAt(1);
                    if (v.getTag().equals(editText.getTag())) {
                        DlgUtil.showDateTimePickerDlg(this, editText);
                    }
                } else if (viewTag == 15) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    EditText editText = (EditText) l.getChildAt(1);
                    if (v.getTag().equals(editText.getTag())) {
                        DlgUtil.showDateTimePickerDlgByType(this, editText, 2);
                    }
                } else if (viewTag == 13 || viewTag == 10) {// 多字列表标签，列表复选A类
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    for (int j = 0; j < l.getChildCount(); j++) {
                        LinearLayout l_add = (LinearLayout) l.getChildAt(j);
                        for (int k = 0; k < l_add.getChildCount(); k++) {
                            int viewTag_child = (int) l_add.getChildAt(k).getTag();
                            if (viewTag_child == 3) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                EditText editText = (EditText) l_view.getChildAt(1);
                                if (v.getTag().equals(editText.getTag())) {
                                    DlgUtil.showDateTimePickerDlgByType(this, editText, 1);
                                }
                            } else if (viewTag_child == 14) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                EditText editText = (EditText) l_view.getChildAt(1);
                                if (v.getTag().equals(editText.getTag())) {
                                    DlgUtil.showDateTimePickerDlg(this, editText);
                                }
                            } else if (viewTag_child == 15) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                EditText editText = (EditText) l_view.getChildAt(1);
                                if (v.getTag().equals(editText.getTag())) {
                                    DlgUtil.showDateTimePickerDlgByType(this, editText, 2);
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.et_select_value) {
            // 下拉框选择
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                int viewTag = (int) mMainView.getChildAt(i).getTag();

                // Top-level select: the tapped field is found by its detail id, and its position
                // tag indexes mFormDetailList for the dictionary.
                if (viewTag == 5) {

                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    final EditText editText = (EditText) l.getChildAt(1);

                    if (v.getTag(R.id.select_view_detial_id).equals(editText.getTag(R.id.select_view_detial_id))) {
                        int position = (int) editText.getTag(R.id.select_view_position);
                        mDataList.clear();
                        List<FormDetailBean.FormDetail.DicBean> dicList = mFormDetailList.get(position).dicBeanList;
                        for (FormDetailBean.FormDetail.DicBean dicBean : dicList) {
                            mDataList.add(dicBean.getDicName());
                        }

                        // The adapter gets the freshly filled names with 0 as its second argument,
                        // for every dropdown opened here.
                        CusSpinerAdapter<String> mAdapter = new CusSpinerAdapter<>(this);
                        mAdapter.refreshData(mDataList, 0);

                        // A fresh inflate of the screen layout serves only as the content view
                        // that PopMeasure measures against.
                        View contentView = LayoutInflater.from(context).inflate(R.layout.common_form_view, null);

                        // 初始化下拉popWindow
                        final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(this, R.layout.spiner_window_layout, true);
                        mSpinerPopWindow.setAdatper(mAdapter);
                        mSpinerPopWindow.setItemListener(new CusSpinerAdapter.IOnItemSelectListener() {
                            @Override
                            public void onItemClick(int pos) {
                                if (pos >= 0 && pos <= mDataList.size()) {
                                    String value = mDataList.get(pos);
                                    editText.setText(value.toString());
                                }
                            }
                        });
                        // The popup is as wide as the field and moved 25 pixels left of the
                        // computed x position.
                        mSpinerPopWindow.setWidth(editText.getWidth());
                        int[] windowPos = PopMeasure.calculatePopWindowPos(editText, contentView);
                        int xOff = 25;// 可以自己调整偏移
                        windowPos[0] -= xOff;
                        mSpinerPopWindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);

                    }
                } else if (viewTag == 13 || viewTag == 10) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    for (int j = 0; j < l.getChildCount(); j++) {
                        LinearLayout l_add = (LinearLayout) l.getChildAt(j);

                        for (int k = 0; k < l_add.getChildCount(); k++) {
                            int viewTag_child = (int) l_add.getChildAt(k).getTag();
                            if (viewTag_child == 5) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                final EditText editText = (EditText) l_view.getChildAt(1);
                                // the tapped field itself: the rows of a group share their detail ids
                                if (v == editText) {
                                    int position = (int) editText.getTag(R.id.select_view_position);
                                    mDataList.clear();

                                    List<FormDetailBean.FormDetail.DicBean> dicList = new ArrayList<>();

                                    // The outer row's tag chooses the definition list: the last
                                    // type 10 or the last type 13 definitions, indexed by the
                                    // field's position tag.
                                    if (viewTag == 10) {
                                        dicList = mFormDetailChildList.get(position).dicBeanList;
                                    } else if (viewTag == 13) {
                                        dicList = mFormZuDetailChildList.get(position).dicBeanList;
                                    }

                                    for (FormDetailBean.FormDetail.DicBean dicBean : dicList) {
                                        mDataList.add(dicBean.getDicName());
                                    }
                                    CusSpinerAdapter<String> mAdapter = new CusSpinerAdapter<>(this);
                                    mAdapter.refreshData(mDataList, 0);
                                    View contentView = LayoutInflater.from(context).inflate(R.layout.common_form_view, null);
                                    // 初始化下拉popWindow
                                    final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(this, R.layout.spiner_window_layout, true);
                                    mSpinerPopWindow.setAdatper(mAdapter);
                                    mSpinerPopWindow.setItemListener(new CusSpinerAdapter.IOnItemSelectListener() {
                                        @Override
                                        public void onItemClick(int pos) {
                                            if (pos >= 0 && pos <= mDataList.size()) {
                                                String value = mDataList.get(pos);
                                                editText.setText(value.toString());
                                            }
                                        }
                                    });
                                    mSpinerPopWindow.setWidth(editText.getWidth());
                                    int[] windowPos = PopMeasure.calculatePopWindowPos(editText, contentView);
                                    // Selects inside groups use a 200 pixel left shift instead of
                                    // 25.
                                    int xOff = 200;// 可以自己调整偏移
                                    windowPos[0] -= xOff;
                                    mSpinerPopWindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
                                }
                            } else if (viewTag_child == 13 || viewTag_child == 10) {
                                // Selects two levels down, inside a list row that sits in a group,
                                // match by detail id and always read mFormZuDetailChildList,
                                // whatever the inner row's type.
                                LinearLayout l3 = (LinearLayout) ((LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0)).getChildAt(1);
                                for (int j3 = 0; j3 < l3.getChildCount(); j3++) {
                                    LinearLayout l_add3 = (LinearLayout) l3.getChildAt(j3);
                                    for (int k3 = 0; k3 < l_add3.getChildCount(); k3++) {
                                        int viewTag_child3 = (int) l_add3.getChildAt(k3).getTag();
                                        if (viewTag_child3 == 5) {
                                            LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add3.getChildAt(k3)).getChildAt(0);
                                            final EditText editText = (EditText) l_view.getChildAt(1);

                                            if (v.getTag(R.id.select_view_detial_id).equals(editText.getTag(R.id.select_view_detial_id))) {
                                                int position = (int) editText.getTag(R.id.select_view_position);
                                                mDataList.clear();

                                                List<FormDetailBean.FormDetail.DicBean> dicList_child = mFormZuDetailChildList.get(position).dicBeanList;
                                                for (FormDetailBean.FormDetail.DicBean dicBean : dicList_child) {
                                                    mDataList.add(dicBean.getDicName());
                                                }
                                                CusSpinerAdapter<String> mAdapter = new CusSpinerAdapter<>(this);
                                                mAdapter.refreshData(mDataList, 0);
                                                View contentView = LayoutInflater.from(context).inflate(R.layout.common_form_view, null);
                                                // 初始化下拉popWindow
                                                final SpinerPopWindow mSpinerPopWindow = new SpinerPopWindow(this, R.layout.spiner_window_layout, true);
                                                mSpinerPopWindow.setAdatper(mAdapter);
                                                mSpinerPopWindow.setItemListener(new CusSpinerAdapter.IOnItemSelectListener() {
                                                    @Override
                                                    public void onItemClick(int pos) {
                                                        if (pos >= 0 && pos <= mDataList.size()) {
                                                            String value = mDataList.get(pos);
                                                            editText.setText(value.toString());
                                                        }
                                                    }
                                                });
                                                mSpinerPopWindow.setWidth(editText.getWidth());
                                                int[] windowPos = PopMeasure.calculatePopWindowPos(editText, contentView);
                                                int xOff = 200;// 可以自己调整偏移
                                                windowPos[0] -= xOff;
                                                mSpinerPopWindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.et_select_part_value) {
            // The chosen part comes back through onActivityResult under REQ_CODE_CHECK_PART. That
            // result also sets monomerId, flowSectionId and the fbfx/fxId strings that
            // getTypeSevenValue uses at save time.
            mPartSelectValueEt = (EditText) v;
            // Passes the current text and the ids from the previous pick; both ids are null before
            // the first pick.
            CheckPart_Monomer_Activity.actionStartForResult(context, mPartSelectValueEt.getText().toString(), "", "", monomerId, flowSectionId, CheckPart_Monomer_Activity.class);

        } else if (v.getId() == R.id.cbx_type_nine) {
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                int viewTag = (int) mMainView.getChildAt(i).getTag();
                if (viewTag == 9) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                    CheckBox childAt = (CheckBox) l.getChildAt(1);
                } else if (viewTag == 13 || viewTag == 10) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    for (int j = 0; j < l.getChildCount(); j++) {
                        LinearLayout l_add = (LinearLayout) l.getChildAt(j);
                        for (int k = 0; k < l_add.getChildCount(); k++) {
                            int viewTag_child = (int) l_add.getChildAt(k).getTag();
                            if (viewTag_child == 9) {
                                LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                CheckBox childAt = (CheckBox) l_view.getChildAt(1);
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.item_eleven_value_et) {
            // Opens the drawing type screen only when a drawing path exists; the loop runs once
            // per top-level type 11 row, with the detail id taken from the clicked label.
            for (int i = 0; i < mMainView.getChildCount(); i++) {
                int viewTag = (int) mMainView.getChildAt(i).getTag();
                if (viewTag == 11) {
                    if (!TextUtils.isEmpty(mDrawingPath)) {
                        Intent intent = new Intent(this, DrawingTypeActivity.class);
                        intent.putExtra("drawingPath", mDrawingPath);
                        intent.putExtra("tableDetailID", (String) v.getTag());
                        // The drawing type screen always gets intent_from 3, whatever this
                        // screen's mode, plus the record id for saved records.
                        intent.putExtra("intent_from", 3);
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            intent.putExtra("RecordId", mUTableID);
                        }
                        // Request code 11; when that screen returns result code 21,
                        // onActivityResult keeps its JSON array for the save.
                        startActivityForResult(intent, 11);
                    }
                }
            }
        } else if (v.getId() == R.id.item_eleven_value_img_photo) {
            // 拍摄图集
            mViewTypeFlag = 11;
            // The factory is created lazily and reused; onActivityResult needs it non-null to
            // handle the picture.
            if (mCreateBmpFactory == null) {
                mCreateBmpFactory = new CreateBmpFactory(CommonFormViewActivity.this);
            }
            mCreateBmpFactory.OpenCamera();
        } else if (v.getId() == R.id.item_eleven_value_img_folder) {
            // 选择图集文件夹
            mViewTypeFlag = 11;

            FileSelect chosen = new FileSelect(this);
            chosen.setOnFileSelecteListener(new FileSelect.OnFileSelecteListener() {

                @Override
                public void onFileSelected(String filePath, String fileName) {

                    mDrawingPath = filePath;
                    mDrawingNameTv.setText(fileName);

                    Intent intent = new Intent(CommonFormViewActivity.this, DrawingTypeActivity.class);
                    intent.putExtra("drawingPath", mDrawingPath);
                    intent.putExtra("tableDetailID", (String) mDrawingNameTv.getTag());
                    intent.putExtra("intent_from", 3);
                    if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                        intent.putExtra("RecordId", mUTableID);
                    }
                    startActivityForResult(intent, 11);
                }
            });
            chosen.showChosenDialog();

        } else if (v.getId() == R.id.item_twelve_value_path) {
        } else if (v.getId() == R.id.item_twelve_value_img_photo) {
            // Remembers that the result is a photo and which photo row asked, since the picture
            // only comes back later through onActivityResult and the handler.
            mViewTypeFlag = 12;
            mViewTag = v.getTag();
            if (mCreateBmpFactory == null) {
                mCreateBmpFactory = new CreateBmpFactory(CommonFormViewActivity.this);
            }
            mCreateBmpFactory.OpenCamera();
        } else if (v.getId() == R.id.item_twelve_value_img_folder) {
            // Gallery results arrive under request code 321 and are always handled as photos, so
            // mViewTypeFlag only matters for the camera.
            mViewTypeFlag = 12;
            mViewTag = v.getTag();

            if (mCreateBmpFactory == null) {
                mCreateBmpFactory = new CreateBmpFactory(this);
            }
            mCreateBmpFactory.OpenGallery();
        } else if (v.getId() == R.id.iv_type_ten_add) {
            // Adds another empty type 10 group to the container of the clicked field.
            mTypeTenLinearLayout = (LinearLayout) v.getTag(R.id.ly_type_ten);
            // The cast trusts the list stored on this button in the row's task.
            mFormDetailChildList = (List<FormDetailBean.FormDetail>) v.getTag(R.id.iv_type_ten_add);
            AddListChildView();
        }

    }

    /**
     * Writes the value of each tagged row of the layout into mJsonObject, choosing a
     * GetViewValueUtil reader by type and passing it the row's first inner layout. Type 10 and 13
     * rows add an array under their container's detail id, one object per group. Rows tagged 6 or
     * with any other unhandled tag add nothing.
     */
    private void getJsonInfo(LinearLayout linearLayout) throws JSONException {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            int viewTag = (int) linearLayout.getChildAt(i).getTag();
            if (viewTag == 0) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeZeroValue(l, mJsonObject);
            } else if (viewTag == 1) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeOneValue(l, mJsonObject);
            } else if (viewTag == 2) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeTwoValue(l, mJsonObject);
            } else if (viewTag == 3) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeThreeValue(l, mJsonObject);
            } else if (viewTag == 4) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeFourValue(l, mJsonObject);
            } else if (viewTag == 5) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeFiveValue(l, mJsonObject);
            } else if (viewTag == 6) {
            } else if (viewTag == 7) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                // Part rows also get the two strings from the last part pick, which are null when
                // none was made in this session.
                mJsonObject = GetViewValueUtil.getTypeSevenValue(l, mJsonObject, mFxIdStr, mFbfxStr);
            } else if (viewTag == 8) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeEightValue(l, mJsonObject);
            } else if (viewTag == 9) {
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeNineValue(l, mJsonObject);
            } else if (viewTag == 10) {// 类型10,列表复选A类
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                LinearLayout layout = (LinearLayout) l.getChildAt(1);
                // getSecondJsonInfo fills the shared mSecondJsonArray, so it is stored right away,
                // before the next list row replaces it.
                getSecondJsonInfo(layout, (String) layout.getTag());
                mJsonObject.put((String) layout.getTag(), mSecondJsonArray);
            } else if (viewTag == 11) {// 类型11,图集
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                // Drawing rows are only written when a drawing path is set.
                if (!TextUtils.isEmpty(mDrawingPath)) {
                    mJsonObject = GetViewValueUtil.getTypeElevenValue(l, mDrawingPath, mJsonObject);
                }
            } else if (viewTag == 12) {// 类型12照片
                // Photo rows keep their path label one level deeper, at child 0, then child 1,
                // unlike the other types. Each label carries its own full path.
                LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0)).getChildAt(1);
                String photoPath = (String) l.findViewById(R.id.item_twelve_value_path).getTag(R.id.item_twelve_value_path);
                if (!TextUtils.isEmpty(photoPath)) {
                    mJsonObject = GetViewValueUtil.getTypeTwelveValue(l, photoPath, mJsonObject);
                }
            } else if (viewTag == 13) {// 类型13,多字列表标签
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                LinearLayout layout = (LinearLayout) l.getChildAt(1);
                getSecondJsonInfo(layout, (String) layout.getTag());
                mJsonObject.put((String) layout.getTag(), mSecondJsonArray);
            } else if (viewTag == 14) {// 类型14,时间控件
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeThreeValue(l, mJsonObject);
            } else if (viewTag == 15) {// 类型15,时间控件
                LinearLayout l = (LinearLayout) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(0);
                mJsonObject = GetViewValueUtil.getTypeThreeValue(l, mJsonObject);
            }
        }
    }

    /**
     * Starts a fresh array and adds one JSON object per group in the container, in screen order,
     * applying the same per-type readers to each group's rows. Nested list rows go one level
     * further through getThirdJsonInfo. Example: two groups, each with a type 0 and a type 5 row,
     * give an array of two objects, each holding what those two readers add.
     */
    private void getSecondJsonInfo(LinearLayout linearLayout, String JsonKey) throws JSONException {
        mSecondJsonArray = new JSONArray();

        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            JSONObject mSecondJsonObject = new JSONObject();
            LinearLayout chidLayout = (LinearLayout) linearLayout.getChildAt(j);
            for (int i = 0; i < chidLayout.getChildCount(); i++) {
                int viewTag = (int) chidLayout.getChildAt(i).getTag();
                if (viewTag == 0) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeZeroValue(l, mSecondJsonObject);
                } else if (viewTag == 1) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeOneValue(l, mSecondJsonObject);
                } else if (viewTag == 2) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeTwoValue(l, mSecondJsonObject);
                } else if (viewTag == 3) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeThreeValue(l, mSecondJsonObject);
                } else if (viewTag == 4) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeFourValue(l, mSecondJsonObject);
                } else if (viewTag == 5) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeFiveValue(l, mSecondJsonObject);
                } else if (viewTag == 6) {
                } else if (viewTag == 7) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeSevenValue(l, mSecondJsonObject, mFxIdStr, mFbfxStr);
                } else if (viewTag == 8) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeEightValue(l, mSecondJsonObject);
                } else if (viewTag == 9) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeNineValue(l, mSecondJsonObject);
                } else if (viewTag == 10) {// 类型10,列表复选A类
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    LinearLayout layout = (LinearLayout) l.getChildAt(1);
                    // The third level array is stored right after the call, before another nested
                    // row can replace it.
                    getThirdJsonInfo(layout, (String) layout.getTag());
                    mSecondJsonObject.put((String) layout.getTag(), mThirdJsonArray);
                } else if (viewTag == 11) {// 类型11,图集
                    if (!TextUtils.isEmpty(mDrawingPath)) {
                        LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                        mSecondJsonObject = GetViewValueUtil.getTypeElevenValue(l, mDrawingPath, mSecondJsonObject);
                    }
                } else if (viewTag == 12) {// 类型12照片
                    // Nested photo rows use the shared mPhotoPath rather than a path stored on
                    // their label, and are skipped while it is empty.
                    if (!TextUtils.isEmpty(mPhotoPath)) {
                        LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0)).getChildAt(1);
                        mSecondJsonObject = GetViewValueUtil.getTypeTwelveValue(l, mPhotoPath, mSecondJsonObject);
                    }
                } else if (viewTag == 13) {// 类型13,多字列表标签
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    LinearLayout layout = (LinearLayout) l.getChildAt(1);
                    getThirdJsonInfo(layout, (String) layout.getTag());
                    mSecondJsonObject.put((String) layout.getTag(), mThirdJsonArray);
                } else if (viewTag == 14) {// 类型14,时间控件
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeThreeValue(l, mSecondJsonObject);
                } else if (viewTag == 15) {// 类型15,时间控件
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mSecondJsonObject = GetViewValueUtil.getTypeThreeValue(l, mSecondJsonObject);
                }
            }
            // Each group adds its object, even an empty one, so the array length equals the number
            // of groups.
            mSecondJsonArray.put(mSecondJsonObject);
        }
    }

    /**
     * Same as the second level for the rows of groups inside a nested list. Types 10 and 13 have
     * no branch here, so lists are written at most two levels deep, and drawing and photo rows are
     * read without the empty path checks of the upper levels.
     */
    private void getThirdJsonInfo(LinearLayout linearLayout, String JsonKey) throws JSONException {
        mThirdJsonArray = new JSONArray();

        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            JSONObject mThirdJsonObject = new JSONObject();
            LinearLayout chidLayout = (LinearLayout) linearLayout.getChildAt(j);

            for (int i = 0; i < chidLayout.getChildCount(); i++) {
                int viewTag = (int) chidLayout.getChildAt(i).getTag();
                if (viewTag == 0) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeZeroValue(l, mThirdJsonObject);
                } else if (viewTag == 1) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeOneValue(l, mThirdJsonObject);
                } else if (viewTag == 2) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeTwoValue(l, mThirdJsonObject);
                } else if (viewTag == 3) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeThreeValue(l, mThirdJsonObject);
                } else if (viewTag == 4) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeFourValue(l, mThirdJsonObject);
                } else if (viewTag == 5) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeFiveValue(l, mThirdJsonObject);
                } else if (viewTag == 6) {
                } else if (viewTag == 7) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeSevenValue(l, mThirdJsonObject, mFxIdStr, mFbfxStr);
                } else if (viewTag == 8) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeEightValue(l, mThirdJsonObject);
                } else if (viewTag == 9) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeNineValue(l, mThirdJsonObject);
                } else if (viewTag == 11) {
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    // Drawing and photo rows at this level are passed the shared paths as they
                    // are, even when empty.
                    mThirdJsonObject = GetViewValueUtil.getTypeElevenValue(l, mDrawingPath, mThirdJsonObject);
                } else if (viewTag == 12) {// 类型12照片
                    LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0)).getChildAt(1);
                    mThirdJsonObject = GetViewValueUtil.getTypeTwelveValue(l, mPhotoPath, mThirdJsonObject);
                } else if (viewTag == 14) {// 类型14,时间控件
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeThreeValue(l, mThirdJsonObject);
                } else if (viewTag == 15) {// 类型15,时间控件
                    LinearLayout l = (LinearLayout) ((LinearLayout) chidLayout.getChildAt(i)).getChildAt(0);
                    mThirdJsonObject = GetViewValueUtil.getTypeThreeValue(l, mThirdJsonObject);
                }
            }
            mThirdJsonArray.put(mThirdJsonObject);
        }
    }

    /***
     * 保存信息
     */
    private void saveData() {
        // Collects the JSON on a background thread, then on the main thread checks the name and
        // hands the string to insert or update, which each start another background task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    getJsonInfo(mMainView);
                } catch (JSONException e) {
                    // A JSONException is only printed, and whatever was collected before it is
                    // still saved.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (null != mJsonObject) {
                    // When the form has a top-level type zero field, its text becomes the record
                    // name and must not be empty. mNameValueEt points to the last such field.
                    if (null != mNameValueEt) {
                        mTableName = mNameValueEt.getText().toString();

                        if (TextUtils.isEmpty(mTableName)) {
                            showShortToast("名称不能为空");
                            return;
                        }
                    }
                    // Edit mode updates the record by its id; any other mode inserts a new one.
                    if (mIntentFrom == FLAG_UPDATE) {
                        updateDataToLocalDb(mJsonObject.toString());// 更新本地数据
                    } else {
                        saveDataToLocalDb(mJsonObject.toString());// 保存本地数据
                    }
                }
            }
        }.execute();

    }

    /***
     * 保存本地数据
     */
    private void saveDataToLocalDb(final String jsonStr) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int isHavePhoto;
                // The photo flag is 1 when either path is set, so a record with only a drawing
                // gets 1, and 0 only when both are empty.
                if (TextUtils.isEmpty(mDrawingPath) && TextUtils.isEmpty(mPhotoPath)) {
                    isHavePhoto = 0;
                } else {
                    isHavePhoto = 1;
                }
                // Inserts with the table id, the name from the name field or the intent, the JSON,
                // the photo flag, the drawing JSON, the drawing path and the flow section id.
                mSaveFlag = GdjtUserDataDBOperation.getInstance().saveData(mTableId, mTableName, jsonStr, isHavePhoto, drawingJsonArray, mDrawingPath, flowSectionId);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mSaveFlag) {
                    // 成功
                    Intent i = new Intent(CommonFormViewActivity.this, CheckFormRecordList.class);
                    // Back to the list the record came from, which keeps its RULEID and reloads.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                } else {
                    showShortToast("保存失败");
                }

                // The form closes after success and after failure alike.
                finish();
            }
        }.execute();
    }

    /***
     * 更新本地数据
     */
    private void updateDataToLocalDb(final String jsonStr) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int isHavePhoto;
                // Unlike insert, the update flag looks only at the photo path, so a record with a
                // drawing and no photo gets 0.
                if (TextUtils.isEmpty(mPhotoPath)) {
                    isHavePhoto = 0;
                } else {
                    isHavePhoto = 1;
                }
                // Updates by record id, writing name, JSON, flag and drawing data together.
                mUpdateFlag = GdjtUserDataDBOperation.getInstance().updateData(mUTableID, mTableId, mTableName, jsonStr, isHavePhoto, drawingJsonArray, mDrawingPath, flowSectionId);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mUpdateFlag) {
                    // 成功
                    Intent i = new Intent(CommonFormViewActivity.this, CheckFormRecordList.class);
                    // Back to the list the record came from, which keeps its RULEID and reloads.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                } else {
                    showShortToast("修改失败");
                }

                finish();
            }
        }.execute();
    }

    /**
     * Builds one bordered vertical group per entry of mFormDetailMap, filled by initView with that
     * entry's stored values, which rebuilds the groups of a saved list field. Callers set
     * mFormDetailMap and mChildTargetLayout just before, because both fields are shared by all
     * list rows.
     */
    public void ShowChildView() {
        for (Integer key : mFormDetailMap.keySet()) {
            LinearLayout childLayout = new LinearLayout(context);
            // Groups get tag 14, the same as AddZuChildView's; the save walk and onClick read the
            // tags of the rows inside a group, not of the group.
            childLayout.setTag(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childLayout.setOrientation(LinearLayout.VERTICAL);
            childLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.boder_shuru));
            // A 10 pixel bottom margin separates consecutive groups.
            params.setMargins(0, 0, 0, 10);
            // Loaded groups go into mChildTargetLayout, the container of the field being shown,
            // which both callers set first.
            mChildTargetLayout.addView(childLayout, params);
            ArrayList<FormDetailBean.FormDetail> detailValues = mFormDetailMap.get(key);
            // The group is attached before it is filled; list rows inside it start their own tasks
            // and re-point the shared fields when those finish.
            initView(childLayout, detailValues);
        }
    }

    /**
     * Adds one empty group built from mFormDetailChildList under mTypeTenLinearLayout. Both fields
     * must point at the same type 10 row, which the row's task or the add button click sets before
     * calling.
     */
    public void AddListChildView() {

        LinearLayout childLayout = new LinearLayout(context);
        // New type 10 groups are tagged 13, while ShowChildView tags groups 14.
        childLayout.setTag(13);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        childLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.boder_shuru));
        params.setMargins(0, 0, 0, 10);

        // 创建类型A类子布局
        initView(childLayout, mFormDetailChildList);
        // The group is built before it is attached. Its fields are fully in place when it appears
        // under the current mTypeTenLinearLayout, which the caller sets to the field's container.
        mTypeTenLinearLayout.addView(childLayout, params);
    }

    /**
     * Same as AddListChildView, for type 13, using mFormZuDetailChildList and the current type 13
     * container.
     */
    public void AddZuChildView() {
        // Groups for type 13 get tag 14 and the same border and margin as the other groups.
        LinearLayout z_childLayout = new LinearLayout(context);
        z_childLayout.setTag(14);

        LinearLayout.LayoutParams z_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        z_childLayout.setOrientation(LinearLayout.VERTICAL);
        z_childLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.boder_shuru));
        z_params.setMargins(0, 0, 0, 10);

        // 创建成组子布局
        initView(z_childLayout, mFormZuDetailChildList);
        mTypeThirteenLinearLayout.addView(z_childLayout, z_params);
    }

    /**
     * Routes results by request code: the part picker, camera results under 320 and gallery
     * results under 321 through mCreateBmpFactory, and the drawing type screen under 11. Picture
     * paths are not applied here; they go to the handler as messages, where labels are updated and
     * the file is copied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CheckPartActivity.REQ_CODE_CHECK_PART && resultCode == RESULT_OK) {
            String part = data.getStringExtra("part");// 提取页面传递的数据
            String singleID = data.getStringExtra("monomerId");// 提取页面传递的数据
            mFbfxStr = data.getStringExtra("fbfxStr");
            mFxIdStr = data.getStringExtra("fxIdStr");
            // Writes into the part field that opened the picker, since the click stored it in
            // mPartSelectValueEt.
            mPartSelectValueEt.setText(part);
            monomerId = singleID;
            flowSectionId = data.getStringExtra("flowSectionId");
        } else if (mCreateBmpFactory != null && requestCode == 320) {// 拍照返回的相关信息
            mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, new CreateBmpFactory.OnFilishedListener() {
                @Override
                public void onFilish(String path) {

                    Message msg = new Message();
                    msg.obj = path;

                    // A drawing message is only sent for a non-empty path, while a photo message
                    // is sent even for an empty one; the handler then logs and stops.
                    if (mViewTypeFlag == 11) {
                        if (!TextUtils.isEmpty(path)) {// 图集
                            msg.what = 0x201;
                            handler.sendMessage(msg);
                        }
                    } else if (mViewTypeFlag == 12) {
                        msg.what = 0x202;// 照片
                        handler.sendMessage(msg);
                    }
                }
            });
        } else if (mCreateBmpFactory != null && requestCode == 321) {// 选择照片返回的相关信息
            // Gallery results are always sent as photo messages, and only for a non-empty path.
            mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data, new CreateBmpFactory.OnFilishedListener() {

                @Override
                public void onFilish(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        Message msg = new Message();
                        msg.obj = path;
                        msg.what = 0x202;// 照片
                        handler.sendMessage(msg);
                    }
                }
            });
        } else if (requestCode == 11 && resultCode == 21) {// 图集类型页面返回
            // Keeps the JSON returned by the drawing type screen for the next insert or update.
            drawingJsonArray = data.getStringExtra("jsonArray");//子页面数据
        }

    }

    /**
     * Handler ：用于管理文件拷贝等耗时操作
     */
    private Handler handler = new Handler() {
        // Created on the activity's thread, so the copy at the end runs on the main thread. Each
        // picture gets a new name, a millisecond timestamp plus ".png" under
        // Constants.DRAWING_PATH; the state and labels for the message type are updated first and
        // the file is copied last.
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj; // 拍照或选择的图片路径

            // Example: a clock value of 1234567 gives "1234567.png".
            String mFileName = System.currentTimeMillis() + ".png";
            String toPath = "";
            switch (msg.what) {
                case 0x201:// 图集
                    // The drawing path points at the destination before the copy exists; the
                    // drawing type screen opens with it and the copy follows after the switch.
                    mDrawingPath = Constants.DRAWING_PATH + mFileName;
                    mDrawingNameTv.setText(mFileName);
                    toPath = mDrawingPath;

                    // The drawing message opens the drawing type screen for the drawing field with
                    // request code 11.
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(mDrawingPath)) {
                        Intent intent = new Intent(CommonFormViewActivity.this, DrawingTypeActivity.class);
                        intent.putExtra("drawingPath", mDrawingPath);
                        intent.putExtra("tableDetailID", (String) mDrawingNameTv.getTag());
                        intent.putExtra("intent_from", 3);
                        if (mIntentFrom == FLAG_SHOW || mIntentFrom == FLAG_UPDATE) {
                            intent.putExtra("RecordId", mUTableID);
                        }
                        startActivityForResult(intent, 11);
                        break;
                    } else {
                        Log.e("copyFile", "文件路径不能为空");
                        // An empty source path returns before the copy, leaving the new drawing
                        // path and label already set.
                        return;
                    }
                case 0x202:// 照片
                    // toPath always ends with the generated name, so only an empty source path
                    // reaches the else branch.
                    toPath = Constants.DRAWING_PATH + mFileName;
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(toPath)) {
                        // The shared photo path changes for every photo row, whichever one asked.
                        mPhotoPath = toPath;
                        for (int i = 0; i < mMainView.getChildCount(); i++) {
                            int viewTag = (int) mMainView.getChildAt(i).getTag();

                            if (viewTag == 12) {
                                // The top-level photo label is child 0 of the row's path layout;
                                // it gets both the new name and the new full path tag.
                                LinearLayout l = (LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0);
                                LinearLayout l3 = (LinearLayout) l.getChildAt(1);
                                TextView pathText = (TextView) l3.getChildAt(0);
                                // Only the label whose tag matches the clicked field changes.
                                // Other photo labels keep their text and their own stored path.
                                if (mViewTag.equals(pathText.getTag())) {
                                    pathText.setText(mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
                                    pathText.setTag(R.id.item_twelve_value_path, mPhotoPath);
                                }
                            } else if (viewTag == 13 || viewTag == 10) {// 多字段列表标签
                                LinearLayout l = (LinearLayout) ((LinearLayout) ((LinearLayout) mMainView.getChildAt(i)).getChildAt(0)).getChildAt(1);
                                for (int j = 0; j < l.getChildCount(); j++) {
                                    LinearLayout l_add = (LinearLayout) l.getChildAt(j);
                                    for (int k = 0; k < l_add.getChildCount(); k++) {
                                        int viewTag_child = (int) l_add.getChildAt(k).getTag();
                                        if (viewTag_child == 12) {
                                            LinearLayout l_view = (LinearLayout) ((LinearLayout) l_add.getChildAt(k)).getChildAt(0);
                                            LinearLayout l2 = (LinearLayout) l_view.getChildAt(1);
                                            TextView pathText = (TextView) l2.getChildAt(0);
                                            // Nested labels get only the new name; on save they
                                            // use mPhotoPath, which now holds this destination.
                                            if (mViewTag.equals(pathText.getTag())) {
                                                pathText.setText(mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    } else {
                        Log.e("copyFile", "文件路径不能为空");
                        return;
                    }
                default:
                    break;
            }

            // 创建File对象我们的源文件和目标文件
            if (msg.what == 0x201 || msg.what == 0x202) {
                File file = new File(path);
                if (file.exists()) {
                    File tofile = new File(toPath);
                    try {
                        tofile.createNewFile();
                        FileUtil.copyFile(file, tofile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

}
