/*
 * Shows the user's projects as a two-level list, with each project as a group and its unit
 * projects as children, all read from the local database. A child can be picked as the current
 * selection, and a long press on a project opens a menu to edit or delete it. GetProjectTask loads
 * the projects and their units off the main thread, then on the main thread replaces projectlist,
 * builds a new ProjectAdapter seeded with Constants.PROJECT_ID and MONOMER_ID, and expands the
 * group that holds that pair. Pull to refresh asks GetProjectUtil for projects, and its success
 * callback runs GetProjectTask again. Tapping a child writes the choice to Constants and
 * sp_Mobile_XMXT, notifies CHANGE_PROJECT observers and closes the screen.
 */
package com.ixvivel.mobiletzgl.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.activity.utils.GetProjectUtil;
import com.ixvivel.activity.utils.NewProjectUtils;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.view.MyPopBottom;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;

import java.util.List;

/**
 * 工程选择
 */
public class SwapProjectActivityNew extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView elv_project;
    private UserDBOperationXMXTCommom udb_commom;
    /**
     * Stays null until the first GetProjectTask reaches onPostExecute, and is then replaced by a
     * new adapter on every reload.
     */
    private ProjectAdapter pAdapter;
    /**
     * Top-level projects, each with its units attached through setUnitProject. The long-click
     * handlers read it by group position, so it must line up with the rows on screen.
     */
    private List<Project> projectlist;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView ibtn_add;
    private GetProjectUtil getProjectUtil;
    /**
     * Preference key that holds the current unit id: USER_ID, or "default_user" when nobody is
     * logged in. A child tap writes under the same pair of keys.
     */
    private String key;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_project_new);
        // findView must run before the observer below is registered, because that observer reads
        // udb_commom, which findView sets.
        findView();
        // 17：当前工程被清除的通知
        AppObserverUtils.registerObserver(17, new ObserverListener() {

            @Override
            public void notifyChange(Bundle data, Object data2) {
                // Replaces the field with top-level projects only; units are not attached here,
                // and the adapter keeps the list it was given.
                projectlist = udb_commom.getSimpleProjects();
            }
        });
    }

    private void findView() {
        // context is not declared in this class, so it is the field inherited from BaseActivity.
        context = this;
        udb_commom = UserDBOperationXMXTCommom.getInstance();
        elv_project = (ExpandableListView) findViewById(R.id.elv_project);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorScheme(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        setTitle("选择工程");
        ibtn_add = (ImageView) findViewById(R.id.iv_img_add);

        // Only personal mode shows the add button, and onClick checks the same flag again before
        // opening the dialog.
        if (Constants.IS_PERSONAL) {
            ibtn_add.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(Constants.USER_ID)) {
            key = "default_user";
        } else {
            key = Constants.USER_ID;
        }

        // onPostExecute runs on the main thread, so it cannot run before findView returns; every
        // listener set below is already attached when the adapter arrives.
        new GetProjectTask().execute();

        // 展开一个group时，收起其他已展开的group
        elv_project.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // 遍历所有group,将可展开的ExpandableListView都关闭
                for (int i = 0; i < pAdapter.getGroupCount(); i++) {
                    if (i != groupPosition) // 关闭其他分组
                    {
                        if (elv_project.isGroupExpanded(i)) {
                            elv_project.collapseGroup(i);
                        }
                    }
                }
            }
        });

        elv_project.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int flatPosition, long id) {
                // The long-click position counts visible rows, expanded children included. It is
                // turned into a packed position and then into its group index, so pressing a child
                // acts on its parent project. Example: with group 0 expanded over two children,
                // flat positions 1 and 2 are those children and flat position 3 is group 1, which
                // gives position 1.
                final int position = ExpandableListView.getPackedPositionGroup(elv_project.getExpandableListPosition(flatPosition));

                new MyPopBottom(context, "取消", new String[]{"修改", "删除"}, true).setOnMyPopClickListener(new MyPopBottom.MyPopClickListener() {

                    @Override
                    public void myListItemClick(int itemPosition, String itemContent) {
                        // itemPosition follows the array order: 0 is edit (修改) and 1 is delete
                        // (删除).
                        if (itemPosition == 0) {

                            NewProjectUtils pro = new NewProjectUtils(SwapProjectActivityNew.this);
                            // position is the group of the pressed row, an index into
                            // projectlist, the top-level projects.
                            pro.showAddProdialog(projectlist.get(position).getId(), null);
                            // Each dismissal reloads the whole list through a new GetProjectTask,
                            // so the adapter is rebuilt from the database.
                            pro.setOndimissListener(new NewProjectUtils.OnDismiss() {

                                @Override
                                public void onDismiss() {
                                    new GetProjectTask().execute();
                                }
                            });
                        } else if (itemPosition == 1) {

                            NewProjectUtils pro = new NewProjectUtils(SwapProjectActivityNew.this);
                            // The removal itself happens in onDismiss below, so the project is
                            // deleted whenever that callback fires.
                            pro.showDeleteDialog(context);
                            pro.setOndimissListener(new NewProjectUtils.OnDismiss() {

                                @Override
                                public void onDismiss() {
                                    // PROJECT_ID is dereferenced here, so it must be non-null;
                                    // this class only ever clears it to "", never to null.
                                    if (Constants.PROJECT_ID.equals(projectlist.get(position).getId())) {
                                        Constants.PROJECT_ID = "";
                                        Constants.MONOMER_ID = "";
                                        // Clears the stored unit id under key in both
                                        // sp_Mobile_XMXT and PreferenceUtil, and only when the
                                        // deleted project is the current one. Observers of 17 are
                                        // then told the current project is gone.
                                        context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString(key, "").commit();
                                        PreferenceUtil.putString(key, "");
                                        AppObserverUtils.notifyDataChange(17, null, null);
                                    }
                                    // Deletion is keyed by the project id at the pressed group
                                    // position. The reload below then rebuilds the rows from the
                                    // database.
                                    udb_commom.deleteProjectAndUnit(projectlist.get(position).getId());
                                    new GetProjectTask().execute();
                                }
                            });
                        }
                    }

                    @Override
                    public void myCancleClick(String cancleContent) {

                    }
                });
                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                return true;
            }
        });
        getProjectUtil = new GetProjectUtil(context);
        // Both callbacks stop the refresh spinner. Only success reloads the local list, because a
        // failure leaves the database as it was.
        getProjectUtil.setOnSuccessListener(new GetProjectUtil.OnGetprojectSuccessListener() {

            @Override
            public void OnGetProjectSuccess() {
                mSwipeRefreshLayout.setRefreshing(false);
                showShortToast("工程获取成功！");
                new GetProjectTask().execute();
            }
        });

        getProjectUtil.setOnFailedListener(new GetProjectUtil.OnGetprojectFailedListener() {

            @Override
            public void OnGetProjectFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
                showShortToast("工程获取失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {

        // BaseActivity's handler runs first for every click; only the add button is handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_img_add:

                if (Constants.IS_PERSONAL) {
                    NewProjectUtils pro = new NewProjectUtils(SwapProjectActivityNew.this);
                    // Passes null where the edit path passes the pressed project's id.
                    pro.showAddProdialog(null, null);
                    pro.setOndimissListener(new NewProjectUtils.OnDismiss() {

                        @Override
                        public void onDismiss() {
                            // Reloads synchronously on the main thread and hands the list to the
                            // existing adapter, so pAdapter must already exist from a finished
                            // GetProjectTask.
                            projectlist = udb_commom.getSimpleProjects();
                            for (Project p : projectlist) {
                                List<Project> plist = udb_commom.getProjectsByPid2(p.getId());
                                p.setUnitProject(plist);
                            }
                            pAdapter.setDataChanged(projectlist);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Without a user id nothing is requested and the spinner is cleared at once. Otherwise it
        // is cleared by the GetProjectUtil success or failure callback.
        if (TextUtils.isEmpty(Constants.USER_ID)) {
            showShortToast("未登录！");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            getProjectUtil.getProject();
        }
    }

    // 工程的适配器
    private class ProjectAdapter extends BaseExpandableListAdapter {

        /**
         * Inside the adapter this name hides the activity's field of the same name. It is set only
         * by the constructor and setDataChanged.
         */
        private List<Project> projectlist;
        /**
         * A child row is highlighted only when the group id matches selectPid and the child id
         * matches selectuid.
         */
        private String selectPid;
        private String selectuid;

        public void setSelectedId(String selectPid, String selectuid) {
            this.selectPid = selectPid;
            this.selectuid = selectuid;
            notifyDataSetChanged();
        }

        public void setDataChanged(List<Project> list) {

            this.projectlist = list;
            notifyDataSetChanged();
        }

        public ProjectAdapter(List<Project> projectlist, String selectPid, String selectuid) {

            this.projectlist = projectlist;
            this.selectPid = selectPid;
            this.selectuid = selectuid;
        }

        @Override
        public int getGroupCount() {
            return projectlist.size();
        }

        /**
         * A null or empty unit list both give 0 children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            int count = 0;
            List<Project> uList = projectlist.get(groupPosition).getUnitProject();

            if (uList != null && uList.size() > 0) {
                count = uList.size();
            }

            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return projectlist.get(groupPosition);
        }

        /**
         * Returns null when the project has no units.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<Project> uList = projectlist.get(groupPosition).getUnitProject();

            Project unit = null;
            if (uList != null && uList.size() > 0) {
                unit = uList.get(childPosition);
            }
            return unit;
        }

        /**
         * Ids are plain positions, which is why hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Child rows are not selectable through the list, so the click listener attached in
         * getChildView handles child taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view and keeps its TextView in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_dep_group_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(projectlist.get(groupPosition).getProjectName());
            convertView.setBackgroundResource(R.drawable.item_group_bg_pressed);
            // The arrow is set on every bind, because a recycled view still carries the arrow of
            // the row it showed before.
            if (isExpanded) {// ture is Expanded or false is not isExpanded
                Drawable drawable = context.getResources().getDrawable(R.drawable.bottom_arrow_expend);
                holder.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.bottom_arrow_default);
                holder.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_dep_child_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The unit list is non-null here, because the list asks only for childPosition below
            // getChildrenCount, which is 0 for a null list.
            holder.text.setText(projectlist.get(groupPosition).getUnitProject().get(childPosition).getProjectName());

            // TextUtils.equals accepts null on either side and treats two nulls as equal.
            if (TextUtils.equals(projectlist.get(groupPosition).getId(), selectPid)
                    && TextUtils.equals(projectlist.get(groupPosition).getUnitProject().get(childPosition).getId(), selectuid)) {
                // Both branches set a background, so a recycled row never keeps the highlight of
                // an earlier row.
                convertView.setBackgroundResource(R.color.common_blue);
            } else {
                convertView.setBackgroundResource(R.drawable.list_group_bg_selector);
            }

            // A new listener is attached on each bind so that it captures this bind's group and
            // child positions, not those of the row the view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectPid = projectlist.get(groupPosition).getId();
                    selectuid = projectlist.get(groupPosition).getUnitProject().get(childPosition).getId();
                    Constants.PROJECT_NAME = projectlist.get(groupPosition).getProjectName();
                    Constants.MONOMER_NAME = projectlist.get(groupPosition).getUnitProject().get(childPosition).getProjectName();
                    // Constants are updated before the notification below, so observers of
                    // CHANGE_PROJECT read the new ids and names.
                    Constants.PROJECT_ID = selectPid;
                    Constants.MONOMER_ID = selectuid;
                    Log.i("SwapProject", "selectPid: " + selectPid + "    selectuid: " + selectuid);
                    setSelectedId(selectPid, selectuid);
                    // The unit id goes under USER_ID, or "default_user" when there is none, which
                    // is the same rule as the activity's key field.
                    if (!TextUtils.isEmpty(Constants.USER_ID)) {
                        context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString(Constants.USER_ID, selectuid).commit();
                    } else {

                        context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString("default_user", selectuid).commit();
                    }

                    // The project id and names go under fixed keys whatever the user; commit
                    // writes each change synchronously before finish.
                    context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString("project_id", Constants.PROJECT_ID).commit();
                    context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString("project_name", Constants.PROJECT_NAME).commit();
                    context.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString("monmer_name", Constants.MONOMER_NAME).commit();
                    AppObserverUtils.notifyDataChange(TzglApplication.CHANGE_PROJECT, null, null);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {

            public TextView text;
        }
    }

    // 获取工程子线程
    private class GetProjectTask extends AsyncTask<Void, Void, Void> {
        private List<Project> loaded;

        @Override
        protected Void doInBackground(Void... arg0) {

            // The list is loaded into the task and handed to the shared field in onPostExecute, on
            // the main thread, so a task still loading never swaps the list another task is showing;
            // the long-click handlers read it by position, so positions stay valid only while the
            // shown list and this field match.
            loaded = udb_commom.getSimpleProjects();
            // Runs one unit query per top-level project, all on the background thread.
            for (Project p : loaded) {
                List<Project> plist = udb_commom.getProjectsByPid2(p.getId());
                p.setUnitProject(plist);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            projectlist = loaded;

            // A fresh adapter starts with every group collapsed, so the loop below re-expands the
            // group that holds the current selection.
            pAdapter = new ProjectAdapter(projectlist, Constants.PROJECT_ID, Constants.MONOMER_ID);
            elv_project.setAdapter(pAdapter);
            // 展开当前选中单体所在的工程
            for (int i = 0; i < pAdapter.getGroupCount(); i++) {
                // Projects without a unit list are skipped, so a project with no units is never
                // expanded.
                if (projectlist.get(i).getUnitProject() != null) {
                    for (int j = 0; j < projectlist.get(i).getUnitProject().size(); j++) {
                        // A group is expanded only when both its own id and one child's id match
                        // the current pair. Example: with PROJECT_ID "p2" and MONOMER_ID "u5", the
                        // group whose id is p2 and which has a child u5 is expanded. The break
                        // leaves only the inner loop.
                        if (TextUtils.equals(projectlist.get(i).getId(), Constants.PROJECT_ID) && TextUtils.equals(projectlist.get(i).getUnitProject().get(j).getId(), Constants.MONOMER_ID)) {
                            elv_project.expandGroup(i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
