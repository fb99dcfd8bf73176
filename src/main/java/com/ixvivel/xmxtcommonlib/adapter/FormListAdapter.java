/*
 * Backs an expandable list of forms, where each top-level FormItemBean is a group and its
 * childList supplies that group's child rows. Groups and children share one row layout and differ
 * only in whether the folder icon is visible. Tapping a child row opens CommonFormViewActivity for
 * that child's table. The constructor keeps a reference to the caller's list, so later changes to
 * it appear the next time rows are drawn.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.activity.CommonFormViewActivity;
import com.ixvivel.xmxtcommonlib.bean.FormItemBean;

import java.util.ArrayList;
import java.util.List;

public class FormListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * The empty list assigned here is always replaced in the constructor, so the adapter shows
     * only the list the caller passes in.
     */
    private List<FormItemBean> testList = new ArrayList<>();

    public FormListAdapter(Context mContext, List<FormItemBean> testList) {
        this.mContext = mContext;
        this.testList = testList;
    }


    @Override
    public int getGroupCount() {
        return testList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childList is null or empty reports zero children, so expanding it shows no
        // rows.
        int cCount = 0;
        List<FormItemBean> cList = testList.get(groupPosition).childList;
        if (cList != null && cList.size() > 0) {
            cCount = cList.size();
        }
        return cCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns a blank FormItemBean when the list is empty instead of indexing into it; a
        // non-empty list still needs groupPosition in range.
        FormItemBean gItem;
        if (testList != null && testList.size() > 0) {
            gItem = testList.get(groupPosition);
        } else {
            gItem = new FormItemBean();
        }
        return gItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same blank-bean fallback when a group has no children; a non-empty child list
        // still throws from List.get on an out-of-range childPosition.
        List<FormItemBean> cList = testList.get(groupPosition).childList;
        FormItemBean cItem;
        if (cList != null && cList.size() > 0) {
            cItem = cList.get(childPosition);
        } else {
            cItem = new FormItemBean();
        }
        return cItem;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions within a group, so children of different groups can share an id;
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder gholder;
        // Inflates the row once and caches its two views in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_form_list, parent, false);
            gholder = new ViewHolder();
            gholder.iv_floder = (ImageView) convertView.findViewById(R.id.iv_floder);
            gholder.tv_test_name = (TextView) convertView.findViewById(R.id.tv_test_name);
            convertView.setTag(gholder);
        } else {
            gholder = (ViewHolder) convertView.getTag();
        }
        // Group and child rows use the same layout and may recycle into each other, so icon
        // visibility must be set on every bind.
        gholder.iv_floder.setVisibility(View.VISIBLE);
        FormItemBean gItem = (FormItemBean) getGroup(groupPosition);
        gholder.tv_test_name.setText(gItem.TableName);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder cholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_form_list, parent, false);
            cholder = new ViewHolder();
            cholder.iv_floder = (ImageView) convertView.findViewById(R.id.iv_floder);
            cholder.tv_test_name = (TextView) convertView.findViewById(R.id.tv_test_name);
            convertView.setTag(cholder);
        } else {
            cholder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the icon's space reserved in the row.
        cholder.iv_floder.setVisibility(View.INVISIBLE);
        // Declared final so the click listener captures this row's item; each bind sets a new
        // listener, replacing the one from the row's earlier use.
        final FormItemBean cItem = (FormItemBean) getChild(groupPosition, childPosition);
        cholder.tv_test_name.setText(cItem.TableName);

        convertView.setBackgroundResource(R.drawable.list_group_bg_selector);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CommonFormViewActivity.class);
                i.putExtra("intent_from", 1);
                i.putExtra("TableId", cItem.TableID);
                i.putExtra("TableName", cItem.TableName);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so mContext should be an Activity.
                mContext.startActivity(i);
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    class ViewHolder {
        ImageView iv_floder;
        TextView tv_test_name;
    }
}
