/*
 * Feeds an expandable list of drawing classifications. Each group row and child row shows a
 * classification name with its drawing_number in brackets, and child rows are highlighted when
 * their isSelected flag is set. Groups come from the DrawingClassify list and children from each
 * group's getChild list. setData swaps the list and redraws at once.
 */
package com.ixvivel.mobiletzgl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.bean.DrawingClassify;

import java.util.List;

/**
 * 图纸专业分类适配器
 * 
 */
public class DrawingClassifyAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<DrawingClassify> mClassifies;
	/**
	 * 0 takes the first label branch in getGroupView; any other value takes the second.
	 */
	private int mType = 0;

	public DrawingClassifyAdapter(Context context,
			List<DrawingClassify> classifies, int type) {
		this.context = context;
		this.mClassifies = classifies;
		this.mType = type;
	}

	public void setData(List<DrawingClassify> classifie) {
		this.mClassifies = classifie;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Needs a non-null list; this method has no null check.
		return mClassifies.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		// A group whose child list is null reports 0 children, so it expands to nothing.
		if (mClassifies != null && mClassifies.get(groupPosition).getChild() != null) {
			childCount = mClassifies.get(groupPosition).getChild().size();
		}
		return childCount;
	}

	@Override
	public DrawingClassify getGroup(int groupPosition) {
		return mClassifies.get(groupPosition);
	}

	@Override
	public DrawingClassify getChild(int groupPosition, int childPosition) {
		DrawingClassify childs = null;
		// Returns null when the group has no children. getChildView is only asked for positions
		// below getChildrenCount, so there it always gets a real child.
		if (mClassifies != null && mClassifies.get(groupPosition).getChild() != null&&mClassifies.get(groupPosition).getChild().size()>0) {
			childs = mClassifies.get(groupPosition).getChild().get(childPosition);
		}
		return childs;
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
		// Ids are plain positions, so they are reported as not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DrawingClassify classify = mClassifies.get(groupPosition);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_type_group_item,
					null);
		}
		// The holder is created only when a freshly inflated view has no tag yet, so findViewById
		// runs once per view and not on every bind.
		GroupItem item = (GroupItem) convertView.getTag();
		if (item == null) {
			item = new GroupItem();
			item.typeName = (TextView) convertView.findViewById(R.id.pro_name);
			convertView.setTag(item);
		}

		if (mType == 0) {
			// Label example: name Structure with drawing_number 12 shows as Structure(12).
			item.typeName.setText(mClassifies.get(groupPosition)
					.getClassify_name()
					+ "("
					+ mClassifies.get(groupPosition).getDrawing_number() + ")");
		} else {
			// Lists read for changes hold the change count in drawing_number.
			item.typeName.setText(mClassifies.get(groupPosition)
					.getClassify_name()
					+ "("
					+ mClassifies.get(groupPosition).getDrawing_number() + ")");
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final DrawingClassify type = mClassifies.get(groupPosition).getChild()
				.get(childPosition);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_type_child_item,
					null);
		}
		ChildItem item = (ChildItem) convertView.getTag();
		if (item == null) {
			item = new ChildItem();
			item.subTypeName = (TextView) convertView
					.findViewById(R.id.child_name);
			convertView.setTag(item);
		}

		DrawingClassify classify = getChild(groupPosition, childPosition);
		item.subTypeName.setText(classify.getClassify_name() + "("
				+ classify.getDrawing_number() + ")");

		// Long names are cut to one line of at most 10 ems ending in an ellipsis, so every child
		// row keeps the same height.
		item.subTypeName.setEllipsize(TextUtils.TruncateAt.END);
		item.subTypeName.setSingleLine();
		item.subTypeName.setMaxEms(10);

		// Both branches set the background and text colour, so a reused row never keeps another
		// child's highlight. Selected rows are select_blue with white text; others are white with
		// black text.
		if (type.isSelected()) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.select_blue));
			item.subTypeName.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			item.subTypeName.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupItem {

		TextView typeName;
		ImageView arrow;
		View line;
	}

	class ChildItem {

		TextView subTypeName;
		TextView drawingCount;
	}

}
