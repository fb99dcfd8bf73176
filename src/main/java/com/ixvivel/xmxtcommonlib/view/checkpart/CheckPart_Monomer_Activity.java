/*
 * Lets the user add a self-check part under one chosen unit project and hand it back to the
 * calling screen, building on the inherited part screen for the part text box, the isGd flag and
 * the OK handling. initView reads the incoming unit id, process id, sampling point and
 * related-item list, then fills the labels from the database. The unit picker dialog and the
 * process popup both write into the shared fields monomerId, monomerName and flowSectionId. The OK
 * click reads those fields to build the result Intent, and it refuses to finish while the
 * related-item list is empty.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.Fbfxgl;
import com.ixvivel.xmxtcommonlib.bean.FlowSection;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.bean.Simplingpoint;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;
import com.ixvivel.xmxtcommonlib.view.FlowSectionPop;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新增自检部位页面(单体工程)
 */
public class CheckPart_Monomer_Activity extends CheckPartActivity {

    //标段id
    protected String monomerId = "";

    protected String monomerName = "";//标段name

    protected String flowSectionId = "";//工序id

    public TextView tv_monomer_select;
    private ListView lv_monomer;
    private AlertDialog selectMonomerDialog;
    List<Project> projects;
    private Simplingpoint simplingpoint;
    private List<Fbfxgl> mfbfxlist;
    private RelatePartdialog gldialog;
    private MonomerAdapter monomerAdapter;
    private TextView mFlowSectionTv;
    private List<FlowSection> mFlowSections = new ArrayList<>();
    private boolean init = false;
    private View mFlowSectionView;
    private String unitProName = "";
    private String checkrecordId = "";

    /**
     * Sets the layout before initView, since initView looks up views in that layout by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopContentView(R.layout.activity_test_part);
        initView();
    }

    /**
     * Reads the Intent extras into fields, then fills the labels from the database, so the screen
     * shows an existing part's unit, process and text when these are passed in.
     */
    private void initView() {
        monomerId = getIntent().getStringExtra("monomerId");
        // A missing or empty extra falls back to the global default unit, so later steps normally
        // have an id to look up.
        if (TextUtils.isEmpty(monomerId)) {
            monomerId = Constants.MONOMER_ID;
        }

        flowSectionId = getIntent().getStringExtra("flowSectionId");
        simplingpoint = (Simplingpoint) getIntent().getSerializableExtra
                ("simplingpoint");

        mfbfxlist = (List<Fbfxgl>) getIntent().getSerializableExtra("mfbfxlist");
        // Later steps call size() and clear() on this list, so it must never stay null.
        if (mfbfxlist == null) {
            mfbfxlist = new ArrayList<>();
        }

        // A new sampling point gets a random UUID. checkrecordId is still "" at this point, and
        // the point is tied to the current unit id.
        if (simplingpoint == null) {
            simplingpoint = new Simplingpoint();
            simplingpoint.setId(UUID.randomUUID().toString());
            simplingpoint.setCheckrecords_id(checkrecordId);
            simplingpoint.setProjectId(monomerId);
        }
        tv_monomer_select = (TextView) findViewById(R.id.tv_monomer_select);
        tv_monomer_select.setOnClickListener(this);

        // The label starts with the default unit name. The matching loop below replaces it when
        // the id is found in projects.
        if (TextUtils.isEmpty(tv_monomer_select.getText().toString())) {
            tv_monomer_select.setText(Constants.MONOMER_NAME);
        }

        projects = UserDBOperationXMXTCommom.getInstance().getProjectsByPid(Constants.PROJECT_ID);

        findViewById(R.id.btn_part_input_cancel).setOnClickListener(new
                                                                            View.OnClickListener() {
                                                                                @Override
                                                                                public void
                                                                                onClick(View v) {
                                                                                    // The first click only builds the dialog around the
                                                                                    // shared list and sampling point. Each later click
                                                                                    // calls dialogshow on that same instance.
                                                                                    if (gldialog == null) {
                                                                                        gldialog =
                                                                                                new RelatePartdialog(CheckPart_Monomer_Activity
                                                                                                        .this, mfbfxlist,
                                                                                                        simplingpoint,
                                                                                                        0);
                                                                                    } else {
                                                                                        gldialog
                                                                                                .dialogshow();
                                                                                    }
                                                                                }
                                                                            });

        mFlowSectionTv = (TextView) findViewById(R.id.tv_flow_section);
        mFlowSectionTv.setOnClickListener(this);

        mFlowSectionView = (View) findViewById(R.id.view_flow_section);

        // The process row and the process list are used only when isGd is set. Otherwise
        // mFlowSections stays empty and the row is hidden.
        if (isGd) {
            mFlowSectionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(monomerId)) {
                Project unitProject = UserDBOperationXMXTCommom.getInstance().getProjectById(monomerId);
                mFlowSections = UserDBOperationXMXTCommom.getInstance().getFlowSectionByPid(unitProject.getId());
            } else {
                // With no unit id, the processes of the first project in the list are loaded.
                mFlowSections = UserDBOperationXMXTCommom.getInstance().getFlowSectionByPid(projects.get(0).getId());
            }

        } else {
            mFlowSectionView.setVisibility(View.GONE);
        }

        String selectMonomerName = "";
        // Looks up the name of the incoming unit id. selectMonomerName stays "" when the id is not
        // in projects, and the prefix check below then relies on that value.
        if (projects != null && projects.size() > 0 && !TextUtils.isEmpty(monomerId)) {
            for (int i = 0; i < projects.size(); i++) {
                if (TextUtils.equals(monomerId, projects.get(i).getId())) {
                    selectMonomerName = projects.get(i).getProjectName();
                    tv_monomer_select.setText(selectMonomerName);
                    break;
                }
            }

        }

        // Shows the name of the process whose ID equals the incoming flowSectionId. If nothing
        // matches, the label keeps its layout text.
        if (mFlowSections != null && mFlowSections.size() > 0) {
            if (!TextUtils.isEmpty(flowSectionId)) {
                for (int i = 0; i < mFlowSections.size(); i++) {
                    if (mFlowSections.get(i).getID().equals(flowSectionId)) {
                        mFlowSectionTv.setText(mFlowSections.get(i).getFlowSectionName());
                        break;
                    }
                }
            }
        }

        //传入的part可能拼接了"单体-"前缀，这里进行去除
        if (!TextUtils.isEmpty(mPart) && mPart.startsWith(selectMonomerName + "-")) {
            // Example: with mPart "Block A-Floor 3" and unit name "Block A", the prefix "Block A-"
            // has length 8, so "Floor 3" goes into the box. monomerName is set, so OK adds the
            // prefix back.
            String str = mPart.substring((selectMonomerName + "-").length());
            monomerName = selectMonomerName;
            mCheck_part.setText(str);
            mCheck_part.setSelection(str.length());
        }

    }

    /**
     * Each call inflates a new list view and builds a new dialog. The dialog is kept in
     * selectMonomerDialog so that a row click can dismiss it.
     */
    private void showSelectMonomerDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_monomer_select, null);
        lv_monomer = (ListView) view.findViewById(R.id.lv_monomer);
        selectMonomerDialog = showAndSetDialog(view, selectMonomerDialog);
        monomerAdapter = new MonomerAdapter();
        lv_monomer.setAdapter(monomerAdapter);

        if (projects != null && projects.size() > 0) {
            // Scrolls to the first row only when no unit is chosen. Otherwise the adapter marks
            // the chosen row with the checked icon.
            if (TextUtils.isEmpty(monomerId)) {
                lv_monomer.setSelection(0);
            }
        }
    }

    /**
     * 获取工序
     *
     * @param depProID 单体id
     */
    private void setFlowSection(String depProID) {
        if (isGd) {
            mFlowSections = UserDBOperationXMXTCommom.getInstance().getFlowSectionByPid(depProID);
            mFlowSectionTv.setText("");
            flowSectionId = "";
        }

    }

    /**
     * 显示dialog并设置dialog的宽度为屏幕宽度的80%
     */
    @SuppressLint("NewApi")
    private AlertDialog showAndSetDialog(View view, AlertDialog dialog) {
        // The second argument is a theme value passed straight to the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setView(view);
        dialog = builder.create();
        // The width is applied after show(), on the window's current attributes.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // 点Dialog外部消失
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        Point outSize = new Point();
        d.getSize(outSize);
        // Example: a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px. The height then wraps
        // the content.
        layoutParams.width = (int) (outSize.x * 0.8); // 宽度为屏幕宽度的80%
        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * Joins every related item as "fb/zfb/fx," with a trailing comma, for example "A/B/C,D/E/F,".
     * An empty list gives "", and a null name is written as "null".
     */
    private String getFbFxStr() {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < mfbfxlist.size(); i++) {
            String fb = mfbfxlist.get(i).getFb_name();
            String zfb = mfbfxlist.get(i).getZfb_name();
            String fx = mfbfxlist.get(i).getFx_name();
            sbf.append(fb + "/" + zfb + "/" + fx + ",");
        }

        return sbf.toString();
    }

    /**
     * Builds the matching list of fx ids in the same order, also comma-terminated, for example
     * "12,34,".
     */
    private String getFxIdStr() {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < mfbfxlist.size(); i++) {
            String fbId = mfbfxlist.get(i).getFx_id();
            sbf.append(fbId + ",");
        }

        return sbf.toString();
    }

    /**
     * Handles the unit label, OK and process clicks, then always passes the click on to the
     * inherited handler as well.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_monomer_select) {
            showSelectMonomerDialog();
        } else if (v.getId() == R.id.btn_ok) {
            // The result can be returned only when at least one related item is set. Otherwise a
            // toast asks the user to set them and the screen stays open.
            if (mfbfxlist != null && mfbfxlist.size() > 0) {
                Intent data = new Intent();
                data.putExtra("monomerId", monomerId);
                data.putExtra("flowSectionId", flowSectionId);
                String fbfxStr = getFbFxStr();
                String fxIdStr = getFxIdStr();
                // monomerName is set when the user picks from the list or when the part came in
                // with the unit's "name-" prefix. Otherwise the part text is returned without a
                // prefix.
                if (!TextUtils.isEmpty(monomerName)){
                    data.putExtra("part", monomerName + "-" + mCheck_part.getText().toString());
                } else {
                    data.putExtra("part", mCheck_part.getText().toString());
                }

                data.putExtra("fbfxStr", fbfxStr);
                data.putExtra("fxIdStr", fxIdStr);
                // The caller receives monomerId, flowSectionId, part, fbfxStr and fxIdStr.
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                ToastUtil.showToast(context, "请设置关联分项");
            }

        } else if (v.getId() == R.id.tv_flow_section) {
            // The popup gets the current list, the current id and the label. The listener keeps
            // the label text and flowSectionId in step with the chosen process.
            FlowSectionPop flowSectionPop = new FlowSectionPop(context, mFlowSections, flowSectionId, mFlowSectionTv);
            flowSectionPop.setOnPopFlowSectionSelectListener(new FlowSectionPop.OnPopFlowSectionSelectListener() {
                @Override
                public void onSelect(FlowSection selectFlowSection) {
                    mFlowSectionTv.setText(selectFlowSection.getFlowSectionName());
                    flowSectionId = selectFlowSection.getID();
                }
            });
        }
        super.onClick(v);
    }

    /**
     * Lists the projects loaded in initView and reads and writes the activity's monomerId
     * directly, so a pick here becomes the unit that OK returns.
     */
    class MonomerAdapter extends BaseAdapter {
        private int position;

        public MonomerAdapter() {
        }

        /**
         * Writes the activity's monomerId, which is the field getView compares against to draw the
         * checked icon.
         */
        public void setSelectedId(String monomer_id) {
            monomerId = monomer_id;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no view to recycle, and keeps its child views in a
            // tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_monomer_item_aqjc, parent, false);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_monomer_name = (TextView) convertView.findViewById(R.id.tv_monomer_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the row whose project id equals monomerId gets the checked icon.
            if (TextUtils.equals(monomerId, projects.get(position).getId())) {
                holder.iv_check.setImageResource(R.drawable.rb_checked);
            } else {
                holder.iv_check.setImageResource(R.drawable.rb_default);
            }
            holder.tv_monomer_name.setText(projects.get(position).getProjectName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a unit, even the one already chosen, moves the sampling point to it
                    // and empties the related items. OK then refuses until they are set again.
                    monomerId = projects.get(position).getId();
                    simplingpoint.setProjectId(monomerId);
                    mfbfxlist.clear();
                    // Redraws the rows so the check icon moves to the new unit.
                    notifyDataSetChanged();
                    // Setting monomerName makes OK return the part with a "name-" prefix.
                    monomerName = projects.get(position).getProjectName();
                    tv_monomer_select.setText(monomerName);
                    selectMonomerDialog.dismiss();
                    // This runs only after the dialog is dismissed. In isGd mode it reloads the
                    // processes for the new unit and clears the shown process name and
                    // flowSectionId until the user picks a process again.
                    setFlowSection(projects.get(position).getId());
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_check;
            TextView tv_monomer_name;
        }
    }
}
