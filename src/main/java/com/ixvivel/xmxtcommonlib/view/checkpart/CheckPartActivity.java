/*
 * Provides a screen for building a part text: an autocomplete field plus two grids of keys that
 * insert their label at the cursor, and one more key that opens a dictionary picker whose chosen
 * word is inserted the same way. Callers launch it through the static starters, which put part,
 * title and subtitle extras and use request code REQ_CODE_CHECK_PART. onCreate picks the first key
 * set from the project type and builds the view itself only when isTop is 1; otherwise a subclass
 * must call a setBase or setTop content method, each of which inflates the layout and then runs
 * init before setListener. When the history table exists, earlier parts are trimmed of their
 * leading prefix and offered as suggestions.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.FontUtil;
import com.ixvivel.commonlib.view.MyGridView;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;
import com.ixvivel.xmxtcommonlib.utils.CheckPartUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckPartActivity extends BaseActivity {

    private ViewGroup mViewGroup;
    private Context mContext;
    private MyGridView mGridViewPartSelect1, mGridViewPartSelect2;
    /**
     * First-grid labels in the default mode; "删除" is handled by addText as the delete key, not
     * inserted.
     */
    private final String[] words1 = new String[]{
            "区", "号", "层", "段", "轴线", "单元", "~", "-", "/", "删除"
    };
    /**
     * Second-grid labels (letters, digits and circled numbers), used in both modes.
     */
    private final String[] words2 = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "0", "1",
            "2", "3", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "4", "5", "6", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "7", "8", "9", "①", "②", "③", "④",
            "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭",
            "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"
    };
    /**
     * First-grid labels used when isGd is true; its 11 entries match setNumColumns(11) in init.
     */
    private final String[] wordsGd = new String[]{"站", "层", "轴", "侧", "里程", "标高", "~", "-", "+", "/", "删除"};
    public AutoCompleteTextView mCheck_part;
    /**
     * Request code used by every starter; callers match it in their own onActivityResult.
     */
    public static final int REQ_CODE_CHECK_PART = 99999;
    public String mPart;
    private TextView tv_confirm;
    public boolean isGd = false;
    private List<Project> projects;
    /**
     * Static, so it is shared by all instances and outlives any one of them; it is passed to
     * getCheckPart with dbes and must be set before init runs, or the value from an earlier launch
     * is used.
     */
    private static String partes;
    /**
     * Static history table name, checked with tabbleIsExist before any history is loaded; it is
     * set by actionStartForResults or the four-argument setBaseContentView.
     */
    private static String dbes;
    /**
     * Casts context to Activity, so it must be called from one; isTop 1 makes onCreate build the
     * view itself.
     */
    public static void actionStartForResult(Context context, String part) {
        Intent intent = new Intent(context, CheckPartActivity.class);
        if (!TextUtils.isEmpty(part)) {
            intent.putExtra("part", part);
        }
        intent.putExtra("isTop", 1);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CHECK_PART);
    }

    /**
     * Empty title or partTitle is not put, so init keeps the default title and the layout's
     * subtitle.
     */
    public static void actionStartForResult(Context context, String part, String title, String partTitle) {
        Intent intent = new Intent(context, CheckPartActivity.class);
        if (!TextUtils.isEmpty(part)) {
            intent.putExtra("part", part);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(partTitle)) {
            intent.putExtra("partTitle", partTitle);
        }
        intent.putExtra("isTop", 1);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CHECK_PART);
    }

    /**
     * Starts activityCls rather than this class; monomerId is put even when null or empty.
     */
    public static void actionStartForResult(Context context, String part, String title, String partTitle, String monomerId, Class<?> activityCls) {
        Intent intent = new Intent(context, activityCls);
        if (!TextUtils.isEmpty(part)) {
            intent.putExtra("part", part);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(partTitle)) {
            intent.putExtra("partTitle", partTitle);
        }
        intent.putExtra("isTop", 1);
        intent.putExtra("monomerId", monomerId);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CHECK_PART);
    }

    /**
     * Same as the previous starter, and also puts flowSectionId.
     */
    public static void actionStartForResult(Context context, String part, String title, String partTitle, String monomerId, String flowSectionId, Class<?> activityCls) {
        Intent intent = new Intent(context, activityCls);
        if (!TextUtils.isEmpty(part)) {
            intent.putExtra("part", part);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(partTitle)) {
            intent.putExtra("partTitle", partTitle);
        }
        intent.putExtra("isTop", 1);
        intent.putExtra("monomerId", monomerId);
        intent.putExtra("flowSectionId", flowSectionId);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CHECK_PART);
    }

    /**
     * Puts isTop 0 so onCreate leaves layout to the started class; parts and dbs go into the
     * static fields instead of the intent, so they reach whichever instance runs init next.
     */
    public static void actionStartForResults(Context context, String part, String title, String partTitle, String monomerId, String parts, String dbs, Class<?> activityCls) {
        Intent intent = new Intent(context, activityCls);
        if (!TextUtils.isEmpty(part)) {
            intent.putExtra("part", part);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(partTitle)) {
            intent.putExtra("partTitle", partTitle);
        }
        intent.putExtra("isTop", 0);
        intent.putExtra("monomerId", monomerId);
        partes=parts;
        dbes=dbs;
        ((Activity) context).startActivityForResult(intent, REQ_CODE_CHECK_PART);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int isTop=getIntent().getIntExtra("isTop",0);
        try {


        // Project item type "3" switches the first grid to wordsGd; if the lookup throws, the
        // default keys are kept.
        if (TextUtils.equals(UserDBOperationXMXTCommom.getInstance().getProjectItemType(), "3")) {
            isGd = true;
        }
        }catch (Exception e){
            Log.e("liuxiaoming","当前应该为个人版");
            isGd = false;
            e.printStackTrace();
        }
        // Any other isTop value leaves the content view unset until a subclass calls a content
        // method.
        if (isTop==1){
            setContentView(R.layout.layout_check_part);
        }
    }
    /**
     * Strips from each non-empty history entry its text before the first '-' together with that
     * '-', e.g. "A-3层" becomes "3层"; an entry without '-' is kept as is, since prefix plus '-'
     * then matches nothing. Returns an empty list when either list is null or empty.
     */
    private List<String> getParts(List<Project> unitProjects,List<String> historyParts){
        List<String> newHistoryParts = new ArrayList<>();
        if (unitProjects != null && unitProjects.size() > 0) {
            if (historyParts != null && historyParts.size() > 0) {
                for (Project project : unitProjects) {
                    for (String hisPart : historyParts) {
                        if (!TextUtils.isEmpty(hisPart)) {
                            String sapce = hisPart.split("-")[0];
                            // replace removes every occurrence of prefix plus '-', not only the
                            // first: "A-1-A-2" becomes "1-2".
                            hisPart = hisPart.replace(sapce+"-","");
                            newHistoryParts.add(hisPart.toString());
                        }
                    }
                }
            }
        }
        return newHistoryParts;
    }
    @Override
    public void setContentView(int layoutResID) {
        // Always installs layout_check_part as the root and inflates layoutResID into its
        // linearlayout_base; init must run before setListener because setListener uses tv_confirm,
        // which init looks up.
        super.setContentView(R.layout.layout_check_part);//顶层布局
        mViewGroup = (ViewGroup) findViewById(R.id.linearlayout_base);
        getLayoutInflater().inflate(layoutResID, mViewGroup);
        mTitleBarView = mViewGroup.findViewById(R.id.layout_base_widget_title_bar);
        init();
        setListener();
    }

    public void setBaseContentView(int layoutResID) {
        setBaseContentView(layoutResID, true);
    }

    /**
     * With initRoot false the root set earlier is kept and layoutResID is only added into
     * lin_add_base.
     */
    public void setBaseContentView(int layoutResID,boolean initRoot) {
        if (initRoot)
            super.setContentView(R.layout.layout_check_part); //顶层布局
        mViewGroup = (ViewGroup) findViewById(R.id.lin_add_base);
        getLayoutInflater().inflate(layoutResID, mViewGroup);//添加布局
        mTitleBarView = mViewGroup.findViewById(R.id.layout_base_widget_title_bar);
        init();
        setListener();
    }
    /**
     * Assigns the static history names before init so its history lookup uses these values.
     */
    public void setBaseContentView(int layoutResID,boolean initRoot,String db_moint,String part_moint) {
        if (initRoot)
            super.setContentView(R.layout.layout_check_part); //顶层布局
        mViewGroup = (ViewGroup) findViewById(R.id.lin_add_base);
        getLayoutInflater().inflate(layoutResID, mViewGroup);//添加布局
        mTitleBarView = mViewGroup.findViewById(R.id.layout_base_widget_title_bar);
        dbes=db_moint;
        partes=part_moint;
        init();
        setListener();
    }
    public void setTopContentView(int layoutResID) {
        setTopContentView(layoutResID, true);
    }

    /**
     * Same as setBaseContentView, but the layout goes into the lin_add_top container.
     */
    public void setTopContentView(int layoutResID,boolean initRoot) {
        if (initRoot)
            super.setContentView(R.layout.layout_check_part); //顶层布局
        mViewGroup = (ViewGroup) findViewById(R.id.lin_add_top);
        getLayoutInflater().inflate(layoutResID, mViewGroup);//添加布局
        mTitleBarView = mViewGroup.findViewById(R.id.layout_base_widget_title_bar);
        init();
        setListener();
    }
    /**
     * Reads the intent extras into the field and titles, binds the key grids for the current mode,
     * and loads autocomplete history; isGd must already be set, as onCreate does.
     */
    private void init() {
        setTitle("请选择部位");
        mCheck_part = (AutoCompleteTextView) findViewById(R.id.tv_check_part);
        FontUtil.yinYongFonts_TextView(mContext, "fonts/Numbers.TTF", mCheck_part, "");
        mCheck_part.setOnClickListener(this);
        if (getIntent() != null) {
            mPart = getIntent().getStringExtra("part");
            // Puts the cursor at the end so grid keys append to the passed-in part.
            if (!TextUtils.isEmpty(mPart)) {
                mCheck_part.setText(mPart);
                mCheck_part.setSelection(mPart.length());
            }
            String titleString = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(titleString)) {
                setTitle(titleString);
            }
            String partTitle = getIntent().getStringExtra("partTitle");
            if (!TextUtils.isEmpty(partTitle)) {
                TextView tv_part_title = (TextView) findViewById(R.id.tv_part_title);
                tv_part_title.setText(partTitle);
            }
        }
        mGridViewPartSelect1 = (MyGridView) findViewById(R.id.gv_part_select1);
        mGridViewPartSelect2 = (MyGridView) findViewById(R.id.gv_part_select2);
        tv_confirm = (TextView) findViewById(R.id.tv_word_other);
        MyGridViewAdapter gvAdapter1;
        if (isGd){
            gvAdapter1 = new MyGridViewAdapter(wordsGd);
            mGridViewPartSelect1.setNumColumns(11);
        }else {
            gvAdapter1 = new MyGridViewAdapter(words1);
            mGridViewPartSelect1.setNumColumns(10);
        }
        MyGridViewAdapter gvAdapter2 = new MyGridViewAdapter(words2);
        mGridViewPartSelect1.setAdapter(gvAdapter1);
        mGridViewPartSelect2.setAdapter(gvAdapter2);
        // History is loaded only when the table named by dbes exists; otherwise the field has no
        // suggestions.
        if (UserDBOperationXMXTCommom.getInstance().tabbleIsExist(dbes)){
            projects  = UserDBOperationXMXTCommom.getInstance().getProjectsByPid(Constants.PROJECT_ID);
            List<String> hisParts = UserDBOperationXMXTCommom.getInstance().getCheckPart(partes,dbes);
            hisParts = getParts(projects,hisParts);
            CheckPartUtil.setAutoPart(this, hisParts, mCheck_part);
        }
    }

    private void setListener() {
        tv_confirm.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_word_other opens the dictionary picker, whose chosen word comes back through
        // onActivityResult; the back view closes the screen.
        if (R.id.tv_word_other == v.getId()) {
            ChooseDictActivity.actionStartForResult(mContext, 1);
        } else if (v.getId() == R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_ok) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 11 and RESULT_OK are used; an empty "word" is ignored.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String txt = data.getStringExtra("word");
            if (!TextUtils.isEmpty(txt)) {
                addText(txt);
            }
        }
    }

    /**
     * Edits the trimmed field text at the selection start and moves the cursor after the change.
     */
    private void addText(String txt) {
        String trim = mCheck_part.getText().toString().trim();
        int start = mCheck_part.getSelectionStart();
        String text;
        if ("删除".equals(txt)) {//删除一个字符
            // Removes the character before the cursor: "3层" with cursor 2 becomes "3" with cursor
            // 1; at cursor 0 or on empty text nothing changes.
            if (trim.length() > 0 && start > 0) {
                text = trim.substring(0, start - 1) + trim.substring(start, trim.length());
                mCheck_part.setText(text);
                //定位
                mCheck_part.setSelection(start - 1);
            }
        } else {
            if (TextUtils.isEmpty(trim)) {
                text = txt;
            } else {
                // Cursor 0 prepends, a cursor inside the text inserts there ("A区", cursor 1, "1"
                // gives "A1区"), and a cursor at or past the end appends.
                if (start == 0) {
                    text = txt + trim;
                } else if (start > 0 && start < trim.length()) {
                    text = trim.subSequence(0, start) + txt + trim.substring(start, trim.length());
                } else {
                    text = trim + txt;
                }
            }
            mCheck_part.setText(text);
            //定位
            mCheck_part.setSelection(txt.length() + start);
        }
    }

    /**
     * Turns a label array into grid buttons; each tap sends the label to addText, so "删除" deletes
     * instead of inserting.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private String[] ITEMS;

        public MyGridViewAdapter(String[] WORDS) {
            this.ITEMS = WORDS;
        }

        @Override
        public int getCount() {
            return ITEMS.length;
        }

        @Override
        public Object getItem(int position) {
            return ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_gv_part_item, parent, false);
                holder.bt_part = (Button) convertView.findViewById(R.id.bt_part);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Two-character labels such as "轴线" get 13sp text.
            if (ITEMS[position].length() == 2) {
                holder.bt_part.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            FontUtil.yinYongFonts_TextView(mContext, "fonts/Numbers.TTF", holder.bt_part, ITEMS[position]);
            // The listener is set on every bind, so a recycled button inserts the label it
            // currently shows.
            holder.bt_part.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Button button = (holder.bt_part);
                    addText(button.getText().toString().trim());
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button bt_part;
        }
    }
}
