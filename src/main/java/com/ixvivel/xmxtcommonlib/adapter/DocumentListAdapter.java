/*
 * Expandable list adapter that shows documents in named groups. Tapping a child opens it through
 * DownLoadFile.openFile, then dismisses the popup passed in at construction. frushData swaps the
 * whole list and notifies. Group and child views are inflated fresh on each call, and convertView
 * is never reused.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.DocumentBean;
import com.ixvivel.xmxtcommonlib.utils.DownLoadFile;

import java.util.List;

/**
 * @class describe 文件适配器
 */
public class DocumentListAdapter extends BaseExpandableListAdapter {

    private List<DocumentBean.DocumentArray> mDocumentList;
    private Context mContext;
    /**
     * Dismissed right after a child has been opened.
     */
    private PopupWindow mPop;


    public DocumentListAdapter(List<DocumentBean.DocumentArray> mDocumentList, Context context, PopupWindow mPop) {
        this.mDocumentList = mDocumentList;
        this.mContext = context;
        this.mPop = mPop;
    }


    /**
     * 刷新数据
     */

    public void frushData(List<DocumentBean.DocumentArray> list) {
        mDocumentList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDocumentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's count is the size of its own list, which getChild indexes with
        // childPosition.
        return mDocumentList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDocumentList.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDocumentList.get(groupPosition).getList().get(childPosition);
    }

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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children handle taps through their own click listener, so list selection is turned off.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_document_group, parent, false);

        TextView gNameTv = (TextView) convertView.findViewById(R.id.tv_group_name);

        gNameTv.setText(getGroup(groupPosition).toString());

        // The group row is full width but only one pixel high, so the group name is laid out but
        // barely visible.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_document_child, parent, false);

        TextView cNameTv = (TextView) convertView.findViewById(R.id.tv_child_name);

        // The child is cast to ListBean because getChild returns that element of the group's list.
        final DocumentBean.ListBean bean = (DocumentBean.ListBean) getChild(groupPosition, childPosition);

        cNameTv.setText(bean.getDocName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownLoadFile.openFile(bean, mContext);
                // The popup closes once the file has been handed to openFile.
                mPop.dismiss();
            }
        });

        return convertView;
    }
}
