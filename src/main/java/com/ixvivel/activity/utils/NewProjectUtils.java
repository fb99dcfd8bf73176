/*
 * Shows dialogs that create or edit projects and the monomers under them, saves each change
 * through the UserDBOperationXMXTCommom singleton, and then uploads it to the server when a user
 * id is set. The shared flag field decides which branch the confirm button runs. It is set when a
 * dialog opens, from proId and unitId, and again by the radio-group listener when the user
 * switches panels. Upload results reach the Volley listener, which posts a message to mHandler,
 * and mHandler shows a toast on its own thread. Any dismissal of the current dialog calls the
 * registered OnDismiss callback, and firstProject saves the first project it sees as the default
 * in SharedPreferences.
 */
package com.ixvivel.activity.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.mobileloginlib.R;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.bean.ProvinceInfo;
import com.ixvivel.xmxtcommonlib.bean.SimpleData;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;
import com.ixvivel.xmxtcommonlib.net.MobileEduServiceCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An instance holds at most one add/edit dialog at a time, since each show method replaces
 * addProDialog. The confirm and cancel handlers always act on the dialog stored there when they
 * run.
 */
public class NewProjectUtils {
    private Activity activity;
    private UserDBOperationXMXTCommom udb;
    private AlertDialog addProDialog;
    /**
     * flag is shared between the radio listener and the confirm handler, so the last value written
     * before the click decides the branch.
     */
    private int flag;//1新建工程，2新建单体，3修改工程，4修改单体
    private OnDismiss dismissListener;
    /**
     * Holds the dialog built by showFristLoginDialog so its listener stays attached to a field of
     * this instance.
     */
    private SimpleDialog mTipDialog;
    /**
     * Its order must stay the same as initProjectType, because the confirm handlers index it by
     * the type spinner's position.
     */
    private List<String> proTypeList;//工程类型名称：房屋建筑、市政工程、轨道交通
    /**
     * Built without an explicit Looper, so it posts to the Looper of the thread that creates
     * NewProjectUtils. Toasts from upload callbacks therefore appear on that thread rather than on
     * the network thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the two what-codes that listener sends are handled; any other message is
                // ignored.
                case 277:
                    showShortToast("平台同步成功");
                    break;

                case 278:
                    showShortToast("平台同步失败");
                    break;
            }
        }

        ;
    };
    /**
     * One listener serves every upload. The tag passed to uploadEditProject ("AddProject",
     * "EditMonomer", …) is not checked here, so all requests produce the same pair of toasts.
     */
    private RequestListener listener = new RequestCallBackModel() {

        @Override
        public void onSuccess(String result, String tag) {
            // code is not declared in this class; it is read only after super.onSuccess has run
            // for this response, so the check sees the value the base class left for it.
            super.onSuccess(result, tag);

            Message msg = new Message();
            if (code == 0) {//请求后台成功
                msg.what = 277;
                mHandler.sendMessage(msg);
            } else {//请求后台失败
                msg.what = 278;
                mHandler.sendMessage(msg);
            }


        }

        @Override
        public void onFailed(VolleyError error) {
            // A Volley transport error is reported with the same what-code as a non-zero server
            // code, so the user sees one failure message for both.
            Message msg = new Message();
            msg.what = 278;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * activity serves as the Context for inflating layouts, toasts, SharedPreferences and the
     * screen-size lookup. The three type names are added in the same order as initProjectType, so
     * spinner position i matches proTypeList.get(i).
     */
    public NewProjectUtils(Activity activity) {
        this.activity = activity;
        udb = UserDBOperationXMXTCommom.getInstance();
        proTypeList = new ArrayList<>();
        proTypeList.add("房屋建筑");
        proTypeList.add("市政工程");
        proTypeList.add("轨道交通");
    }

    /**
     * 初始化地区信息
     *
     * @return List<SimpleData>
     */
    private List<SimpleData> initArea() {
        // The area spinner's positions index this list directly. Each id must parse as an int,
        // because the confirm handlers pass it to Integer.parseInt.
        List<SimpleData> areas = ProvinceInfo.initProvinceData();

        return areas;
    }

    /**
     * 工程类型
     *
     * @return List<SimpleData>
     */
    private List<SimpleData> initProjectType() {
        // Ids "0", "1" and "2" here are spinner ids, not the stored ItemType values "1", "2" and
        // "3". The show methods convert between the two by position. For example, a stored
        // ItemType "2" gives selectType 1, which is 市政工程.
        List<SimpleData> projectType = new ArrayList<>();
        SimpleData data1 = new SimpleData();
        data1.setId("0");
        data1.setName("房屋建筑");
        projectType.add(data1);

        SimpleData data2 = new SimpleData();
        data2.setId("1");
        data2.setName("市政工程");
        projectType.add(data2);

        SimpleData data3 = new SimpleData();
        data3.setId("2");
        data3.setName("轨道交通");
        projectType.add(data3);

        return projectType;
    }

    /**
     * 初始化项目信息
     *
     * @param projects 工程或单体列表
     * @return 列表为空时返回null
     */
    private List<SimpleData> initProjects(List<Project> projects) {
        // A null or empty input yields null, which SimpleAdapter.getCount reports as zero items.
        // Each entry keeps the project's id, so confirm can read it back through
        // getItemAtPosition(...).getId().
        List<SimpleData> areas = null;
        if (projects == null || projects.size() == 0) {
            areas = null;
        } else {
            areas = new ArrayList<>();
            for (int i = 0; i < projects.size(); i++) {
                SimpleData data = new SimpleData();
                data.setId(projects.get(i).getId());
                data.setName(projects.get(i).getProjectName());
                areas.add(data);
            }
        }

        return areas;
    }

    /**
     * 删除弹框
     */
    public void showDeleteDialog(final Context context) {
        // Nothing is deleted here. Choosing 确定 only invokes the registered OnDismiss callback, so
        // whatever follows is up to that callback, and 取消 does nothing. The dialog is built on the
        // passed context, not on activity.
        new SimpleDialog(context, "提示", "是否删除该工程及该工程下的所有数据信息？", "取消", "确定", false)
                .SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {
                    @Override
                    public void onMySure() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }

                    }

                    @Override
                    public void onMyCancle() {

                    }
                });
    }

    /**
     * A project-only version of showAddProdialog with the monomer radio hidden. flag is 1 (new
     * project) when proId is empty and 3 (edit project) otherwise. The dialog has no radio
     * listener, so flag does not change after it opens.
     */
    public void showAddProdialog2(String proId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_pro_dialog_commom, null);
        final RadioGroup rg_container = (RadioGroup) view.findViewById(R.id.rg_container);
        final RadioButton rb_monomer = (RadioButton) view.findViewById(R.id.rb_monomer);
        rb_monomer.setVisibility(View.GONE);
        final EditText et_pro_name = (EditText) view.findViewById(R.id.et_pro_name);
        final Spinner spinner_pro_type = (Spinner) view.findViewById(R.id.spinner_pro_type);
        final Spinner spinner_area = (Spinner) view.findViewById(R.id.spinner_area);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        final List<SimpleData> areas = initArea();
        spinner_area.setAdapter(new SimpleAdapter(areas));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);

        addProDialog = builder.create();
        addProDialog.show();
        // Window attributes are changed after show(), so the dialog's window already exists when
        // they are read and updated.
        WindowManager.LayoutParams layoutParams = addProDialog.getWindow().getAttributes();

        final WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Point outSize = new Point();
        d.getSize(outSize);
        // The width is 80% of the display width, for example 1080 px gives 864 px; the height
        // wraps the content.
        layoutParams.width = (int) (outSize.x * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addProDialog.getWindow().setAttributes(layoutParams);

        spinner_pro_type.setAdapter(new SimpleAdapter(initProjectType()));

        flag = 1;
        if (!TextUtils.isEmpty(proId)) {

            // proId must name a stored project: the result is dereferenced immediately to prefill
            // the name and place the cursor at its end.
            Project project = udb.getProjectById(proId);
            et_pro_name.setText(project.getProjectName());
            et_pro_name.setSelection(project.getProjectName().length());

            int selection = 0;
            // The int area id is compared as a string against each SimpleData id. If nothing
            // matches, position 0 stays selected.
            for (int i = 0; i < areas.size(); i++) {
                if (TextUtils.equals("" + project.getAreaId(), areas.get(i).getId())) {
                    selection = i;
                    break;
                }
            }
            spinner_area.setSelection(selection);
            String type = project.ItemType;//1房屋建筑，2市政工程，3轨道交通
            int selectType = 0;
            if ("1".equals(type)) {//房屋建筑
                selectType = 0;
            } else if ("2".equals(type)) {//市政工程
                selectType = 1;
            } else if ("3".equals(type)) {//轨道交通
                selectType = 2;
            }
            // Any value other than "1", "2" or "3" leaves position 0.
            spinner_pro_type.setSelection(selectType);

            flag = 3;
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Positions are read at click time, so the spinner choices the user makes after
                // the dialog opens are the ones used.
                int select_type = spinner_pro_type.getSelectedItemPosition();
                int areaPosition = spinner_area.getSelectedItemPosition();
                String areaId = areas.get(areaPosition).getId();
                String areaName = areas.get(areaPosition).getName();
                String type = "";
                String pName = et_pro_name.getText().toString().trim();
                // The type spinner is fed by initProjectType, so its position indexes
                // proTypeList in the same order: 0 maps to "1", 1 to "2", 2 to "3".
                if (!TextUtils.isEmpty(proTypeList.get(select_type))) {
                    String typeStr = proTypeList.get(select_type);
                    if (TextUtils.equals(typeStr, "房屋建筑")) {
                        type = "1";
                    } else if (TextUtils.equals(typeStr, "市政工程")) {
                        type = "2";
                    } else if (TextUtils.equals(typeStr, "轨道交通")) {
                        type = "3";
                    }
                }
                // Only flag values 1 and 3 are set in this dialog.
                switch (flag) {
                    case 1:
                        if (TextUtils.isEmpty(pName)) {
                            showShortToast("请输入工程名称");
                            return;
                        }
                        Project project = new Project();
                        project.setAreaId(Integer.parseInt(areaId));
                        project.setAreaName(areaName);
                        project.setId(UUID.randomUUID().toString());
                        project.setProjectName(pName);
                        project.ItemType = type;
                        project.setUserId(Constants.USER_ID);

                        // The second argument is 0 for projects and 1 for monomers. A positive
                        // result is reported as a same-name conflict, and anything else as
                        // success.
                        int result = udb.insertProject(project, 0);
                        if (result > 0) {
                            showShortToast("存在同名工程，添加失败");
                        } else {
                            showShortToast("添加工程成功");
                            // Only the very first project is remembered as the default
                            // project; later projects leave the saved choice alone.
                            firstProject(project.getId());
                            addProDialog.dismiss();
                            rg_container.check(R.id.rb_monomer);

                            // The local insert has already happened. The server upload is only
                            // attempted when Constants.USER_ID is non-empty, with empty monomer id
                            // and name and level "1".
                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, project.getId(), type,
                                                areaId, pName, "", "", "1",
                                                listener, "AddProject");
                            }
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(pName)) {
                            showShortToast("请输入工程名称");
                            return;
                        }
                        spinner_pro_type.getSelectedItemPosition();
                        // The stored record is reloaded and only its name, area and type are
                        // overwritten, so its id, user id and other fields are kept.
                        Project project_ = udb.getProjectById(proId);
                        project_.setProjectName(pName);
                        project_.setAreaId(Integer.parseInt(areaId));
                        project_.setAreaName(areaName);
                        project_.ItemType = type;
                        boolean isSuccess = udb.updateProject(project_);
                        if (isSuccess) {
                            showShortToast("修改工程成功");
                            AppObserverUtils.notifyDataChange(17,null,null);
                            addProDialog.dismiss();
                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, proId, type, areaId
                                                , pName, "", "", "1",
                                                listener, "EditProject");
                            }

                        }
                        break;
                }
                // Runs after every confirm that passes the name check, including a failed insert
                // or update; the early returns skip it.
                AppObserverUtils.notifyDataChange(17,null,null);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing fires the OnDismissListener registered below, as does any other
                // dismissal, so the callback runs for cancel, confirm and back presses alike.
                addProDialog.dismiss();
            }
        });

        addProDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Opens the combined dialog. With an empty proId it starts in new-project mode (flag 1), and
     * the monomer radio switches to adding a monomer (flag 2). With proId set it edits that
     * project (flag 3), or, when unitId is also set, edits that monomer (flag 4) with the monomer
     * panel shown.
     */
    public void showAddProdialog(String proId, String unitId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_pro_dialog_commom, null);
        final RadioGroup rg_container = (RadioGroup) view.findViewById(R.id.rg_container);
        final RadioButton rb_project = (RadioButton) view.findViewById(R.id.rb_project);
        final RadioButton rb_monomer = (RadioButton) view.findViewById(R.id.rb_monomer);

        final View ll_add_project_container = view.findViewById(R.id.ll_add_project_container);
        final EditText et_pro_name = (EditText) view.findViewById(R.id.et_pro_name);
        final Spinner spinner_pro_type = (Spinner) view.findViewById(R.id.spinner_pro_type);

        final View ll_add_monomer_container = view.findViewById(R.id.ll_add_monomer_container);
        final Spinner spinner_project = (Spinner) view.findViewById(R.id.spinner_project);
        final EditText et_monomer_name = (EditText) view.findViewById(R.id.et_monomer_name);

        final Spinner spinner_area = (Spinner) view.findViewById(R.id.spinner_area);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        final List<SimpleData> areas = initArea();
        spinner_area.setAdapter(new SimpleAdapter(areas));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);

        addProDialog = builder.create();
        addProDialog.show();
        WindowManager.LayoutParams layoutParams = addProDialog.getWindow().getAttributes();

        final WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Point outSize = new Point();
        d.getSize(outSize);
        layoutParams.width = (int) (outSize.x * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addProDialog.getWindow().setAttributes(layoutParams);

        spinner_pro_type.setAdapter(new SimpleAdapter(initProjectType()));
        // Starts at 1 so that a dialog opened without proId confirms as a new project.
        flag = 1;
        if (!TextUtils.isEmpty(proId)) {

            Project project = udb.getProjectById(proId);
            et_pro_name.setText(project.getProjectName());
            et_pro_name.setSelection(project.getProjectName().length());

            int selection = 0;
            for (int i = 0; i < areas.size(); i++) {
                if (TextUtils.equals("" + project.getAreaId(), areas.get(i).getId())) {
                    selection = i;
                    break;
                }
            }
            spinner_area.setSelection(selection);
            String type = project.ItemType;//1房屋建筑，2市政工程，3轨道交通
            int selectType = 0;
            if ("1".equals(type)) {//房屋建筑
                selectType = 0;
            } else if ("2".equals(type)) {//市政工程
                selectType = 1;
            } else if ("3".equals(type)) {//轨道交通
                selectType = 2;
            }
            spinner_pro_type.setSelection(selectType);

            if (TextUtils.isEmpty(unitId)) {//修改项目时 unitId 为空
                rg_container.check(R.id.rb_project);
                flag = 3;
            } else if (!TextUtils.isEmpty(unitId)) {
                // The radio listener is only registered further down, so this check does not fire
                // it. That is why the panels are switched by hand on the next lines.
                rg_container.check(R.id.rb_monomer);
                flag = 4;
                et_monomer_name.setHint("输入修改后的单体名称");
                ll_add_project_container.setVisibility(View.GONE);
                ll_add_monomer_container.setVisibility(View.VISIBLE);

                // Lists the monomers whose parent is proId and preselects the one whose id equals
                // unitId. If there are none, spinner_project gets no adapter and nothing is
                // selected.
                List<Project> projects = udb.getProjectsByPid(proId);
                if (projects != null && projects.size() > 0) {
                    spinner_project.setAdapter(new SimpleAdapter(initProjects(projects)));
                    for (int i = 0; i < projects.size(); i++) {
                        if (unitId.equals(projects.get(i).getId())) {
                            spinner_project.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }


        // Fires on user taps and on the programmatic check calls made once it is registered, such
        // as the switch to rb_monomer after a project is added.
        rg_container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_project) {
                    ll_add_project_container.setVisibility(View.VISIBLE);
                    ll_add_monomer_container.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(proId)) {//添加工程
                        flag = 1;
                    } else {//修改工程
                        flag = 3;
                    }

                } else if (checkedId == R.id.rb_monomer) {
                    ll_add_project_container.setVisibility(View.GONE);
                    ll_add_monomer_container.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(proId)) {//添加单体
                        // Adding a monomer requires at least one project. When there is none,
                        // setChecked(true) on rb_project re-enters this listener with rb_project,
                        // which sets flag back to 1 and shows the project panel again.
                        List<Project> projects = udb.getSimpleProjects();
                        if (projects.size() <= 0) {
                            showShortToast("还没有工程，无法添加单体");
                            rb_project.setChecked(true);
                            rb_monomer.setChecked(false);
                        } else {
                            flag = 2;
                            spinner_project.setAdapter(new SimpleAdapter(initProjects(projects)));
                            // Preselects the last project in the list, so the parent defaults to
                            // the final entry returned by getSimpleProjects.
                            spinner_project.setSelection(projects.size() - 1);
                            et_monomer_name.setText("");
                        }
                    } else {//修改单体（工程不变）
                        // flag is set before the empty check. If the project has no monomers, the
                        // check(rb_project) call re-enters this listener and sets flag to 3, so 3
                        // is the final value.
                        flag = 4;
                        List<Project> projects = udb.getProjectsByPid(proId);
                        if (projects == null || projects.size() == 0) {
                            showShortToast("请先添加单体！");
                            rg_container.check(R.id.rb_project);
                        } else {
                            spinner_project.setAdapter(new SimpleAdapter(initProjects(projects)));
                            et_monomer_name.setHint("输入修改后的单体名称");
                        }
                    }
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("NewProjectUtils", "flag = " + flag);
                String type = "";
                // The type string is derived the same way as in the project-only dialog, even in
                // the monomer branches, where the values are only forwarded to the upload.
                int select_type = spinner_pro_type.getSelectedItemPosition();
                String pName = et_pro_name.getText().toString().trim();
                int areaPosition = spinner_area.getSelectedItemPosition();
                String areaId = areas.get(areaPosition).getId();
                String areaName = areas.get(areaPosition).getName();
                if(!TextUtils.isEmpty(proTypeList.get(select_type))){
                    String typeStr = proTypeList.get(select_type);
                    if(TextUtils.equals(typeStr,"房屋建筑")){
                        type = "1";
                    }else if(TextUtils.equals(typeStr,"市政工程")){
                        type = "2";
                    }else if(TextUtils.equals(typeStr,"轨道交通")){
                        type = "3";
                    }
                }
                switch (flag) {
                    case 1://新建工程
                        if (TextUtils.isEmpty(pName)) {
                            showShortToast("请输入工程名称");
                            return;
                        }
                        Project project = new Project();
                        project.setAreaId(Integer.parseInt(areaId));
                        project.setAreaName(areaName);
                        project.setId(UUID.randomUUID().toString());
                        project.setProjectName(pName);
                        project.ItemType = type;
                        project.setUserId(Constants.USER_ID);

                        int result = udb.insertProject(project, 0);
                        if (result > 0) {
                            showShortToast("存在同名工程，添加失败");
                        } else {
                            showShortToast("添加工程成功");
                            firstProject(project.getId());
                            // This branch does not dismiss the dialog. The check fires the radio
                            // listener, which sets flag to 2 and reloads the project spinner, so
                            // the next confirm adds a monomer.
                            rg_container.check(R.id.rb_monomer);

                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, project.getId(), type,
                                                areaId + "", pName, "", "", "1",
                                                listener, "AddProject");
                            }
                        }
                        break;

                    case 2://新建单体
                        String monomerName = et_monomer_name.getText().toString().trim();
                        if (TextUtils.isEmpty(monomerName)) {
                            showShortToast("请输入单体名称");
                            return;
                        }
                        // The project spinner is always filled by SimpleAdapter over initProjects,
                        // so the item is a SimpleData whose id becomes the monomer's parent id.
                        int position = spinner_project.getSelectedItemPosition();
                        Log.e("NewProjectUtils", "addProDialog position ==  " + position);

                        SimpleData pro = (SimpleData) spinner_project.getItemAtPosition(position);

                        Project monomerPro = new Project();

                        monomerPro.setId(UUID.randomUUID().toString());
                        monomerPro.setProjectName(monomerName);
                        monomerPro.setParentId(pro.getId());
                        monomerPro.setUserId(Constants.USER_ID);
                        // Mode 1 inserts a monomer, which carries only an id, a name, a parent id
                        // and a user id, with no area or type. A positive result is reported as a
                        // same-name conflict.
                        int res = udb.insertProject(monomerPro, 1);

                        if (res > 0) {
                            showShortToast("存在同名单体，添加失败");
                        } else {
                            showShortToast("添加单体成功");
                            et_monomer_name.setText("");
                            addProDialog.dismiss();
                            // Passes the parent's id, so adding a monomer can also set the default
                            // project when none is saved yet.
                            firstProject(pro.getId());

                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                // Uploads with the parent project id plus the monomer's id and
                                // name and level "2". Type, area and pName come from the project
                                // panel's current values.
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, pro.getId(), type,
                                                areaId + "", pName, monomerPro.getId(),
                                                monomerName, "2", listener, "AddMonomer");
                            }
                        }
                        break;

                    case 3://修改工程
                        if (TextUtils.isEmpty(pName)) {
                            showShortToast("请输入工程名称");
                            return;
                        }
                        // As in the project-only dialog, proId must name a stored project, because
                        // the result is modified without a null check.
                        Project project_ = udb.getProjectById(proId);
                        project_.setProjectName(pName);
                        project_.setAreaId(Integer.parseInt(areaId));
                        project_.setAreaName(areaName);
                        project_.ItemType = type;
                        boolean isSuccess = udb.updateProject(project_);
                        if (isSuccess) {
                            showShortToast("修改工程成功");
                            AppObserverUtils.notifyDataChange(17,null,null);
                            addProDialog.dismiss();
                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, proId, type
                                                , areaId + "", pName, "", "", "1",
                                                listener, "EditProject");
                            }

                        }
                        break;

                    case 4://修改单体
                        String monName = et_monomer_name.getText().toString().trim();
                        if (TextUtils.isEmpty(monName)) {
                            showShortToast("请输入单体名称");
                            return;
                        }
                        // Reads the monomer chosen in spinner_project, which was filled from
                        // proId's children when the dialog opened or when the monomer radio was
                        // selected.
                        int index_ = spinner_project.getSelectedItemPosition();
                        SimpleData mon = (SimpleData) spinner_project.getItemAtPosition(index_);
                        // A fresh Project carrying only the id, the new name and the user id is
                        // handed to updateMonomer; no other field of the stored monomer is loaded
                        // first.
                        Project monomer = new Project();
                        monomer.setId(mon.getId());
                        monomer.setProjectName(monName);
                        monomer.setUserId(Constants.USER_ID);
                        boolean isSuccess_ = udb.updateMonomer(monomer);

                        if (isSuccess_) {
                            showShortToast("修改单体成功");
                            addProDialog.dismiss();
                            if (!TextUtils.isEmpty(Constants.USER_ID)) {
                                MobileEduServiceCommon.getInstance(activity)
                                        .uploadEditProject(Constants.USER_ID, proId, type
                                                , areaId + "", pName, monomer.getId(), monName,
                                                "2", listener, "EditMonomer");
                            }
                        }
                        break;
                }
                // Runs after any branch that did not return early, whether or not the save
                // succeeded.
                AppObserverUtils.notifyDataChange(17,null,null);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addProDialog.dismiss();
            }
        });

        addProDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The callback is read when the dialog is dismissed, or when the delete dialog is confirmed,
     * so it must be set before that happens. Passing null disables it.
     */
    public void setOndimissListener(OnDismiss dismiss) {
        dismissListener = dismiss;
    }

    private void showShortToast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves project_id under "project_id" (the user's key holds the chosen unit) only if no
     * project is saved yet, then sets Constants.PROJECT_ID and notifies observers with key 17.
     */
    private void firstProject(String project_id) {
        String key = "project_id";
        // The getString default is null, and an empty stored string also counts as unset. For
        // example, adding project A to empty prefs saves A, and adding B later finds "A" and
        // changes nothing.
        String str = activity.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE)
                .getString(key, null);
        if (TextUtils.isEmpty(str)) {
            activity.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE)
                    .edit().putString(key, project_id).commit();
            Constants.PROJECT_ID = project_id;

            AppObserverUtils.notifyDataChange(17,null,null);
        }
    }

    /**
     * Builds the tip dialog with 不再提示 as the cancel label and 知道了 as the confirm label. Only the
     * cancel path writes anything.
     */
    public void showFristLoginDialog() {
        mTipDialog = new SimpleDialog(activity, "温馨提示", activity.getResources().getString(R.string.upload_tip),
                "不再提示", "知道了", false);
        mTipDialog.SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {

            @Override
            public void onMySure() {

            }

            @Override
            public void onMyCancle() {
                // The key is the user id followed by "no_reminder", so a user id "u1" stores
                // "u1no_reminder" = true, one flag per user.
                activity.getSharedPreferences("sp_Mobile_XMXT",
                        Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(Constants.USER_ID + "no_reminder", true).commit();

            }
        });
    }

    /**
     * Called after the add/edit dialogs close for any reason, and when the delete dialog is
     * confirmed.
     */
    public interface OnDismiss {
        public void onDismiss();
    }

    /**
     * An inner class, so it inflates rows with the outer activity. BaseAdapter's default drop-down
     * view calls getView, so the closed spinner and its drop-down list use the same row layout.
     */
    class SimpleAdapter extends BaseAdapter {
        private List<SimpleData> datas;

        public SimpleAdapter(List<SimpleData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list, such as initProjects returns for no projects, shows as an empty spinner
            // instead of failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the SimpleData itself, which is what the confirm handler's getItemAtPosition
            // casts rely on.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A new row is inflated only when there is no recycled view, and its TextView is
            // cached in the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_spinner_item_common, parent, false);
                textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }

            textView.setText(datas.get(position).getName());
            return convertView;
        }
    }

}
