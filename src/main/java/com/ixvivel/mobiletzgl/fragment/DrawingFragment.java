/*
 * Shows a project unit's drawing classifications on two ViewPager pages, one for design drawings
 * and one for change drawings, and lets the user open a classification's drawings or add a new
 * local classification. Each page is built from the local database by unit id. On first show and
 * on each project-change notification, the fragment downloads design classifications, then change
 * classifications, then relation records, writes each set to the database and rebuilds the pages.
 * Rebuilds go through mHandler and the UPDATE_CLASSIFY notification, whose listener re-reads both
 * lists into the adapters. The selected page is kept in Constants.DRAWING_FLAG, which sets the
 * page after a rebuild and the title of the add dialog.
 */
package com.ixvivel.mobiletzgl.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.fragment.BaseFragment;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.activity.DrawingActivity;
import com.ixvivel.mobiletzgl.activity.SwapProjectActivityNew;
import com.ixvivel.mobiletzgl.adapter.DrawingClassifyAdapter;
import com.ixvivel.mobiletzgl.adapter.MyPagerAdapter;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.bean.DrawingClassify;
import com.ixvivel.mobiletzgl.bean.Mid;
import com.ixvivel.mobiletzgl.bean.Project;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.mobiletzgl.net.MobileEduService;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Function :设计图纸Fragment
 */
public class DrawingFragment extends BaseFragment {

    private Context context;
    private View view;
    /**
     * Database helper, used for every local read and write in this fragment.
     */
    private UserDBOperation udb;
    /**
     * Design classifications, queried with type 0 for unitProId; reassigned by initData and the
     * update listener, and indexed by group position in getIntentInfo.
     */
    private List<DrawingClassify> classifies = new LinkedList<>();
    /**
     * Change classifications, queried with type 1 for the same unit; shown on the second page.
     */
    private List<DrawingClassify> classifiesChange = new LinkedList<>();
    /**
     * Adapters for the two pages, created again on each initPagerViews call with flag 0 and flag
     * 1.
     */
    private DrawingClassifyAdapter classifyAdapter, classifyBgAdapter;

    private LinearLayout ly_drawing, ly_drawing_change;
    private TextView tv_drawing;
    private TextView tv_drawing_change;

    private ImageView ibtn_add_drawing;
    private ImageView ibtn_select_project;

    private ViewPager viewpager;
    /**
     * The two pager pages, design first and change second, so the page index matches the tag on
     * the tabs.
     */
    private List<View> views;
    private ExpandableListView lv_drawing_classify, lv_change_classify;

    /**
     * Replaced in onCreate and in both listeners by Constants.MONOMER_ID; it scopes database
     * queries, server requests and new classifications.
     */
    private String unitProId = "123456";//查询的单位工程id

    /**
     * Indicator bars under the two tabs, coloured to mark the selected page.
     */
    private View move_view1, move_view2;

    private String mProJectId;
    private TextView projectName;
    /**
     * Preference key that stores the chosen project id, either the user id or a fixed fallback
     * when there is no user.
     */
    private String key;

    /**
     * Placeholder and its text, shown instead of the list when a page has no classifications.
     */
    private View mClassfyNoDataView;
    private TextView mClassfyNoDataTv;

    private View mClassfyChangeNoDataView;
    private TextView mClassfyChangeNoDataTv;

    /**
     * Kept in fields so onDestroyView can unregister the same listener instances it registered.
     */
    private ObserverListener changeProjectListener, updateClassifyListener;

    /**
     * Runs on the looper of the thread that builds the fragment; listeners and request callbacks
     * send it message codes instead of doing the work inline.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Sent by the project-change listener: re-read the chosen project, show progress and
            // start the download chain again.
            if (msg.what == 529) {
                setMainProject();
                showConnectionProgress();
                getTzClassiFication();
            } else if (msg.what == 1009) {
                initData();
                AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_CLASSIFY, null, null);
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        udb = UserDBOperation.getInstance(context);
        // The unit id must be set before onCreateView, because the first database read and
        // download use it.
        unitProId = Constants.MONOMER_ID;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initData runs, because initData uses viewpager and both tab
        // labels.
        view = inflater.inflate(R.layout.fragment_drawing, container, false);

        ibtn_add_drawing = (ImageView) view.findViewById(R.id.ibtn_add_drawing);
        ibtn_add_drawing.setOnClickListener(onclickListener);
        projectName = (TextView) view.findViewById(R.id.tv_project_name);

        ly_drawing = (LinearLayout) view.findViewById(R.id.ly_drawing);
        ly_drawing_change = (LinearLayout) view.findViewById(R.id.ly_drawing_change);

        tv_drawing = (TextView) view.findViewById(R.id.tv_drawing);
        tv_drawing_change = (TextView) view.findViewById(R.id.tv_drawing_change);


        ibtn_select_project = (ImageView) view.findViewById(R.id.ibtn_select_project);
        // Opens the project swap screen; the new choice comes back through the CHANGE_PROJECT
        // notification, not through an activity result.
        ibtn_select_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SwapProjectActivityNew.class);
                startActivity(intent);
            }
        });

        move_view1 = view.findViewById(R.id.move_view1);
        move_view2 = view.findViewById(R.id.move_view2);
        // Starts with the design tab highlighted, the same colours onPageSelected applies for page
        // 0.
        move_view1.setBackgroundDrawable(context.getResources().getDrawable(R.color.title_color));
        tv_drawing.setTextColor(getResources().getColor(R.color.title_color));
        move_view2.setBackgroundDrawable(context.getResources().getDrawable(R.color.gray));
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        initData();

        //注册监听：项目选择通知
        AppObserverUtils.registerObserver(TzglApplication.CHANGE_PROJECT, changeProjectListener = new ObserverListener() {
            @Override
            public void notifyChange(Bundle bundle, Object obj) {
                unitProId = Constants.MONOMER_ID;
                System.out.println("Drawing监听生效");
                mHandler.sendEmptyMessage(529);
            }
        });

        //注册监听:设计图纸刷新
        AppObserverUtils.registerObserver(TzglApplication.UPDATE_CLASSIFY, updateClassifyListener = new ObserverListener() {
            @Override
            public void notifyChange(Bundle bundle, Object obj) {
                unitProId = Constants.MONOMER_ID;
                classifies.clear();
                classifiesChange.clear();
                classifies = udb.getDrawingClassifyByUnitId(unitProId, 0);
                classifiesChange = udb.getDrawingClassifyByUnitId(unitProId, 1);
                if (classifies.size() > 0) {
                    mClassfyNoDataView.setVisibility(View.GONE);
                    lv_drawing_classify.setAdapter(classifyAdapter);
                    classifyAdapter.setData(classifies);
                } else {
                    mClassfyNoDataView.setVisibility(View.VISIBLE);
                }

                if (classifiesChange.size() > 0) {
                    mClassfyChangeNoDataView.setVisibility(View.GONE);
                    lv_change_classify.setAdapter(classifyBgAdapter);
                    classifyBgAdapter.setData(classifiesChange);
                } else {
                    mClassfyChangeNoDataView.setVisibility(View.VISIBLE);
                }

            }
        });
        // Same sequence as message 529, run once for the first display: project name, progress,
        // then the download chain.
        setMainProject();
        showConnectionProgress();
        getTzClassiFication();
        return view;
    }

    @Override
    public void onDestroyView() {
        // A tab built again registers its own listeners; this view's go with it.
        AppObserverUtils.unRegisterObserver(TzglApplication.CHANGE_PROJECT, changeProjectListener);
        AppObserverUtils.unRegisterObserver(TzglApplication.UPDATE_CLASSIFY, updateClassifyListener);
        super.onDestroyView();
    }

    /**
     * Resolves the chosen project from preferences, shows its name and publishes its parent id; a
     * missing or unknown id leaves the prompt text in the title.
     */
    private void setMainProject() {
        if (TextUtils.isEmpty(Constants.USER_ID)) {
            key = "default_user";
        } else {
            key = Constants.USER_ID;
        }
        // The project id is stored per user under key in the "sp_Mobile_XMXT" preferences; null
        // when nothing has been chosen.
        mProJectId = context.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE).getString(key, null);
        boolean cancled = context.getSharedPreferences("sp_Mobile_XMXT",
                Context.MODE_PRIVATE).getBoolean("cancle", false);
        // No stored id: the title asks the user to choose a project.
        if (TextUtils.isEmpty(mProJectId)) {
            if (!cancled) {
                getResources().getString(R.string.no_check_project);
            }
            projectName.setText(getResources().getString(R.string.choose_check_project));
        } else {
            Project project = UserDBOperation.getInstance(context).getProjectById(mProJectId);
            // The stored id no longer matches a local project, so it is cleared from preferences
            // and the next call takes the empty-id branch.
            if (project == null) {
                projectName.setText(getResources().getString(R.string.choose_check_project));
                mProJectId = null;
                context.getSharedPreferences("sp_Mobile_XMXT",
                        Context.MODE_PRIVATE).edit().putString(key, null).commit();
            } else {
                // The saved id is the chosen unit's, so its parent project is published
                // globally; the add button checks PROJECT_ID before it opens the dialog.
                Constants.PROJECT_ID = project.getParentId();
                projectName.setText(project.getProjectName());
            }
        }
    }

    /**
     * First stage of the download chain: design classifications for the current user and unit. A
     * successful response starts getBgClassiFication, which starts getTzGl, so each stage runs
     * only after the one before it has succeeded.
     */
    public void getTzClassiFication() {
        if (!TextUtils.isEmpty(Constants.USER_ID)) {
            /*设计图纸 分类*/
            MobileEduService.getInstance(context).getDrawAlertList(Constants.USER_ID, unitProId, new RequestCallBackBase<GsonObjModel<List<DrawingClassify>>>() {
                @Override
                public void onSuccess(String result, String tag) {
                    super.onSuccess(result, tag);
                    closeConnectionProgress();
                    // code and jsonResult are read from the base callback after super.onSuccess.
                    // On code 0 the local tables are emptied first, so the downloaded set replaces
                    // what was stored.
                    if (code == 0) {
                        udb.deleteTzFz();
                        udb.deleteTZ();
                        // Each drawing in a classification is tagged with unitProId before insert,
                        // and each classification with the user and unit, so the type-based
                        // queries in initData find them.
                        for (int i = 0; i < jsonResult.Data.size(); i++) {
                            DrawingClassify drawingCls = jsonResult.Data.get(i);
                            List<Drawing> d = drawingCls.getDrawAlert();
                            for (int j = 0; j < d.size(); j++) {
                                Drawing drawing = d.get(j);
                                drawing.setUnitProjectId(unitProId);
                                udb.insertDrawing(drawing);
                            }
                            drawingCls.setUserID(Constants.USER_ID);
                            drawingCls.setUnit_pro_id(unitProId);
                            udb.insertDrawingClassify(drawingCls);
                        }
                        mHandler.sendEmptyMessage(1009);

                        /*变更图纸分类*/
                        getBgClassiFication();
                    }
                    // Sent for every response, including a nonzero code, so the pages are always
                    // rebuilt from whatever the database holds.
                    mHandler.sendEmptyMessage(1009);
                }

                @Override
                public void onFailed(VolleyError error) {
                    // On failure the user gets a toast and the pages are redrawn from existing
                    // local data.
                    closeConnectionProgress();
                    showShortToast("获取失败 请重试！");
                    mHandler.sendEmptyMessage(1009);
                    super.onFailed(error);
                }
            }, "getDrawAlertList");
        } else {
            // Without a user id no request is made, and only the progress opened by the caller is
            // closed.
            closeConnectionProgress();
        }

    }

    //获取变更图纸分类
    public void getBgClassiFication() {
        if (!TextUtils.isEmpty(Constants.USER_ID)) {
            MobileEduService.getInstance(context).getChangeType(Constants.USER_ID, unitProId, new RequestCallBackBase<GsonObjModel<List<DrawingClassify>>>() {
                @Override
                public void onSuccess(String result, String tag) {
                    super.onSuccess(result, tag);
                    closeConnectionProgress();
                    if (code == 0) {
                        for (int i = 0; i < jsonResult.Data.size(); i++) {
                            DrawingClassify drawingCls = jsonResult.Data.get(i);
                            List<Drawing> d = drawingCls.getDrawAlert();
                            for (int j = 0; j < d.size(); j++) {
                                Drawing drawing = d.get(j);
                                drawing.setUnitProjectId(unitProId);
                                udb.insertDrawing(drawing);
                            }
                            drawingCls.setUserID(Constants.USER_ID);
                            drawingCls.setUnit_pro_id(unitProId);
                            udb.updateDrawingClassify(drawingCls);
                        }
                        mHandler.sendEmptyMessage(1009);

                        //获取台账管理
                        getTzGl();
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    closeConnectionProgress();
                    showShortToast("获取失败 请重试！");
                    super.onFailed(error);
                }
            }, "getBgClassiFication");

        }
    }

    //台账管理信息
    protected void getTzGl() {
        if (!TextUtils.isEmpty(Constants.USER_ID)) {

            MobileEduService.getInstance(context).getDrawAlertRelation(Constants.USER_ID,
                    Constants.MONOMER_ID, new RequestCallBackBase<GsonObjModel<List<Mid>>>() {
                        @Override
                        public void onSuccess(String result, String tag) {
                            super.onSuccess(result, tag);
                            if (code == 0) {
                                for (int i = 0; i < jsonResult.Data.size(); i++) {
                                    Mid mids = jsonResult.Data.get(i);
                                    mids.setUnit_pro_id(Constants.MONOMER_ID);
                                    udb.insertMid(mids);
                                }
                                mHandler.sendEmptyMessage(1009);
                            }
                        }
                    }, "getDrawAlertRelation");
        }
    }

    @SuppressWarnings("unchecked")
    private void initData() {// 加载本地数据库中的数据
        classifies = udb.getDrawingClassifyByUnitId(unitProId, 0);
        classifiesChange = udb.getDrawingClassifyByUnitId(unitProId, 1);

        views = initPagerViews();
        viewpager.setAdapter(new MyPagerAdapter(views));
        viewpager.setOnPageChangeListener(onPageChangeListener);
        // Restores the page last selected, so a rebuild after a download does not jump back to the
        // design tab.
        viewpager.setCurrentItem(Constants.DRAWING_FLAG);// 设置当前Fragment中的viewpager当前所显示的item

        // The tags are the page indexes that textChangeListener reads when a tab label is clicked.
        tv_drawing.setTag(0);// 第一个页面显示设计图纸信息
        tv_drawing_change.setTag(1);// 第二个页面显示变更信息

        // 点击标签，图纸变更
        tv_drawing.setOnClickListener(textChangeListener);
        tv_drawing_change.setOnClickListener(textChangeListener);
    }

    // 初始化两个界面
    @SuppressWarnings("unchecked")
    private List<View> initPagerViews() {
        if (views == null) {
            views = new LinkedList<View>();
        } else {
            views.clear();
        }

        // 设置图纸的“分类”界面
        View viewDrawingClassify = LayoutInflater.from(context).inflate(R.layout.view_drawing_classify, null);
        lv_drawing_classify = (ExpandableListView) viewDrawingClassify.findViewById(R.id.lv_drawing_classify);

        mClassfyNoDataView = viewDrawingClassify.findViewById(R.id.no_data_view);
        mClassfyNoDataTv = (TextView) viewDrawingClassify.findViewById(R.id.no_data_tv);
        mClassfyNoDataTv.setText("当前无图纸信息");

        // The adapter is created even for an empty list, so the update listener can later call
        // setData on it. It is attached to the list only when there are entries.
        classifyAdapter = new DrawingClassifyAdapter(context, classifies, 0);
        if (classifies.size() > 0) {
            mClassfyNoDataView.setVisibility(View.GONE);
            lv_drawing_classify.setAdapter(classifyAdapter);
        } else {
            mClassfyNoDataView.setVisibility(View.VISIBLE);
        }
        views.add(viewDrawingClassify);

        // 设置图纸的Expandablelist&child点击事件
        lv_drawing_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                getIntentInfo(groupPosition, childPosition);
                return false;
            }
        });

        // 设置图纸的“变更”界面
        View viewChangeClassify = LayoutInflater.from(context).inflate(R.layout.view_change_classify, null);
        lv_change_classify = (ExpandableListView) viewChangeClassify.findViewById(R.id.lv_change_classify);


        mClassfyChangeNoDataView = viewChangeClassify.findViewById(R.id.no_data_view);
        mClassfyChangeNoDataTv = (TextView) viewChangeClassify.findViewById(R.id.no_data_tv);
        mClassfyChangeNoDataTv.setText("当前无图纸信息");

        // Same setup as the design page, with the change list and adapter flag 1.
        classifyBgAdapter = new DrawingClassifyAdapter(context, classifiesChange, 1);
        if (classifiesChange.size() > 0) {
            mClassfyChangeNoDataView.setVisibility(View.GONE);
            lv_change_classify.setAdapter(classifyBgAdapter);
        } else {
            mClassfyChangeNoDataView.setVisibility(View.VISIBLE);
        }
        views.add(viewChangeClassify);

        lv_change_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                getIntentInfo(groupPosition, childPosition);
                return false;
            }
        });
        return views;
    }

    // 选择后得到数据并跳转
    @SuppressWarnings("unchecked")
    private void getIntentInfo(int groupPosition, int childPosition) {
        DrawingClassify classify = new DrawingClassify();
        // Looks up the child in the list of the page currently shown, so a click on the change
        // page resolves against the change list.
        classify = (viewpager.getCurrentItem() == 1 ? classifiesChange : classifies)
                .get(groupPosition).getChild().get(childPosition);
        String tz = classify.get_id();
        int number = classify.getDrawing_number();


        // The MobileXMXT version refuses a classification whose drawing count is 0 and shows a
        // toast instead. MobileTZGL opens it in any case. Any other version does nothing.
        if (Constants.mVerEnum == VerEnum.MobileXMXT) {
            if (number == 0) {
                ToastUtil.showToast(context, "没有图纸");
            } else {
                Intent intent = new Intent(context, DrawingActivity.class);
                // Both branches pass the same three extras: classification id, name and interFlag
                // 2.
                intent.putExtra("classifyId", tz);
                intent.putExtra("classifyName", classify.getClassify_name());
                intent.putExtra("interFlag", 2);
                context.startActivity(intent);
            }
        }
        /*台账管理*/
        else if (Constants.mVerEnum == VerEnum.MobileTZGL) {
            Intent intent = new Intent(context, DrawingActivity.class);
            intent.putExtra("classifyId", tz);
            intent.putExtra("classifyName", classify.getClassify_name());
            intent.putExtra("interFlag", 2);
            context.startActivity(intent);
        }

    }

    // 切换当前viewpager的界面
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                move_view1.setBackgroundDrawable(context.getResources().getDrawable(R.color.title_color));
                move_view2.setBackgroundDrawable(context.getResources().getDrawable(R.color.gray));
                tv_drawing.setTextColor(getResources().getColor(R.color.title_color));
                tv_drawing_change.setTextColor(getResources().getColor(R.color.black));
                Constants.DRAWING_FLAG = 0;
            } else if (arg0 == 1) {
                move_view1.setBackgroundDrawable(context.getResources().getDrawable(R.color.gray));
                move_view2.setBackgroundDrawable(context.getResources().getDrawable(R.color.title_color));
                tv_drawing.setTextColor(getResources().getColor(R.color.black));
                tv_drawing_change.setTextColor(getResources().getColor(R.color.title_color));
                Constants.DRAWING_FLAG = 1;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * Moves the pager to the page index stored in the clicked label's tag and records it as the
     * current page.
     */
    private View.OnClickListener textChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // tag设置的是当前要跳转到的下一个页面的编号
            viewpager.setCurrentItem((Integer) v.getTag());
            Constants.DRAWING_FLAG = (Integer) v.getTag();
        }
    };

    private EditText edit_add_classify;
    private Dialog addDialog;
    private TextView tv_classify_dialog_titie;

    // 添加图纸分类，变更分类
    private String addClassifyName = "";

    /**
     * Shared by the add button and the dialog's cancel and OK buttons, told apart by view id.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibtn_add_drawing) {
                // PROJECT_ID is only filled when setMainProject finds the stored project, so with
                // no valid project the dialog is never opened.
                if (TextUtils.isEmpty(Constants.PROJECT_ID)) {
                    showShortToast("请选择工程！");
                } else {
                    View addView = LayoutInflater.from(context).inflate(R.layout.dialog_add_classify, null);
                    TextView tv_cancel = (TextView) addView.findViewById(R.id.tv_cancel);

                    edit_add_classify = (EditText) addView.findViewById(R.id.edit_add_classify);
                    tv_classify_dialog_titie = (TextView) addView.findViewById(R.id.tv_classify_dialog_titie);
                    // The title follows the current page: 0 adds a design classification and 1
                    // adds a change classification.
                    if (Constants.DRAWING_FLAG == 0) {
                        tv_classify_dialog_titie.setText("添加图纸分类");
                    } else if (Constants.DRAWING_FLAG == 1) {
                        tv_classify_dialog_titie.setText("添加变更分类");
                    }
                    TextView tv_ok = (TextView) addView.findViewById(R.id.tv_ok);
                    // The dialog's buttons reuse this same listener, and their ids send them to
                    // the branches below.
                    tv_ok.setOnClickListener(onclickListener);

                    tv_cancel.setOnClickListener(onclickListener);

                    addDialog = new Dialog(context, R.style.filletDialog);
                    addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
                    addDialog.setContentView(addView);
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    // Width is two thirds of the screen width, divided first in integer maths:
                    // 1080 px gives 1080 / 3 * 2 = 720, and 1081 px also gives 720.
                    addDialog.getWindow().setLayout(outSize.x / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addDialog.show();

                }
            } else if (v.getId() == R.id.tv_cancel) {
                // Dismisses the dialog created by the most recent add click, which is the one
                // holding this button.
                addDialog.dismiss();
            } else if (v.getId() == R.id.tv_ok) {


                // The name is trimmed but not checked here, so an empty entry still reaches
                // insertDrawingClassify.
                addClassifyName = edit_add_classify.getText().toString().trim();

                DrawingClassify addClassify = new DrawingClassify();
                // A new random id. isLocal 1 and uploaded 0 mark the classification as created on
                // the device and not yet sent.
                addClassify.set_id(UUID.randomUUID().toString());
                addClassify.setClassify_name(addClassifyName);
                addClassify.setUnit_pro_id(unitProId);
                addClassify.setIsLocal(1);
                addClassify.setUploaded(0);
                // The insert returns a message string, which is shown as a toast when it is not
                // empty.
                String relult = udb.insertDrawingClassify(addClassify);
                if (!TextUtils.isEmpty(relult)) {
                    showShortToast(relult);
                }

                // Every new classification gets one child group with a fixed name, linked through
                // pid to the parent's id.
                DrawingClassify childClassify = new DrawingClassify();
                childClassify.set_id(UUID.randomUUID().toString());
                childClassify.setClassify_name("分组一");
                childClassify.setUnit_pro_id(unitProId);
                childClassify.setPid(addClassify.get_id());
                childClassify.setIsLocal(1);
                childClassify.setUploaded(0);
                udb.insertChildClassify(childClassify);

                // Triggers the update listener, which re-reads both lists so the new
                // classification shows without a download.
                AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_CLASSIFY, null, null);

                addDialog.dismiss();
            }
        }
    };
}
