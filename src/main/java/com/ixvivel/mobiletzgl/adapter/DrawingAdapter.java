/*
 * Shows a list of drawings, each row with a name, a type icon, a checkbox tied to the drawing's
 * select flag, and a horizontal strip of the drawing's child drawings. Building the adapter clears
 * the select flag on every drawing in the given list. After that, the checkbox writes the user's
 * choice straight into each Drawing. Tapping a child builds a local file path from the child's
 * stored path. If that file exists it opens DwgTzActivity, otherwise a toast asks the user to
 * download it.
 */
package com.ixvivel.mobiletzgl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.activity.DwgTzActivity;
import com.ixvivel.mobiletzgl.bean.Drawing;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图纸项目列表适配器
 */
public class DrawingAdapter extends BaseAdapter {

	private Context context;
	private List<Drawing> drawings;

	public DrawingAdapter(Context context, List<Drawing> drawings) {
		this.context = context;
		this.drawings = drawings;
		initDate();
	}

	private void initDate() {
		setIsCheck(false);
	}

	/**
	 * 替换checkbox状态
	 * 
	 * @param isCheck
	 */
	public void setIsCheck(boolean isCheck) {
		for (int i = 0; i < drawings.size(); i++) {
			drawings.get(i).setSelect(isCheck);
		}
	}

	@Override
	public int getCount() {
		return drawings.size();
	}

	@Override
	public Drawing getItem(int position) {
		return drawings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新列表
	 * 
	 */
	public void notify(List<Drawing> drawings) {
		// Null or empty input is replaced by a new empty list, so getCount returns 0 instead of
		// failing. Only the reference is swapped, and the list is not refreshed here.
		if (drawings != null && drawings.size() > 0) {
			this.drawings = drawings;
		} else {
			this.drawings = new ArrayList<Drawing>();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// The views are looked up when a row is inflated; name, icon, child strip and checkbox are
		// bound on every call, so a reused row shows the drawing at its new position.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_drawing, null);
			vh.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			vh.drawingName = (TextView) convertView
					.findViewById(R.id.tv_name_num);
			vh.hsc_drawing_item = (HorizontalScrollView) convertView
					.findViewById(R.id.hsc_drawing_item);
			vh.ly_drawing_item = (LinearLayout) convertView
					.findViewById(R.id.ly_drawing_item);
			vh.cb = (CheckBox) convertView.findViewById(R.id.checkBoxDownlode);
			vh.cb.setVisibility(View.VISIBLE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
			vh.drawingName.setText(drawings.get(position).getName());
			// Only types 0 and 1 set an icon; for any other type the ImageView is left as it was.
			if (drawings.get(position).getType() == 0) {
				vh.img_item.setImageResource(R.drawable.drawing);// 图纸
			} else if (drawings.get(position).getType() == 1) {
				vh.img_item.setImageResource(R.drawable.drawing_change_1);// 变更单
			}

			// A reused row still holds the previous drawing's strip, so it is cleared first;
			// without this, children would pile up across binds.
			vh.ly_drawing_item.removeAllViews();
			if (drawings.get(position).getChilds() != null
					&& drawings.get(position).getChilds().size() > 0) {
				vh.hsc_drawing_item.setVisibility(View.VISIBLE);
				for (int i = 0; i < drawings.get(position).getChilds().size(); i++) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.item_drawing_change_view, null);

					final TextView textView = (TextView) view
							.findViewById(R.id.tv_drawing_change);
					textView.setText(drawings.get(position).getChilds().get(i)
							.getName());
					// The tag keeps the child index i so the click handler can find the child
					// again.
					textView.setTag(i);
					if (drawings.get(position).getChilds().get(i).getType() == 0) {
						Drawable topDrawable = context.getResources()
								.getDrawable(R.drawable.drawing_1);
						// setCompoundDrawables draws nothing without bounds, so the bounds are set
						// to the drawable's minimum size; the image goes in the left slot.
						topDrawable.setBounds(
								0,
								0,
								topDrawable.getMinimumWidth(),
								topDrawable.getMinimumHeight());
						textView.setCompoundDrawables(topDrawable, null, null,
								null);
					} else if (drawings.get(position).getChilds().get(i)
							.getType() == 1) {
						Drawable topDrawable = context.getResources()
								.getDrawable(R.drawable.drawing_change);
						topDrawable.setBounds(
								0,
								0,
								topDrawable.getMinimumWidth(),
								topDrawable.getMinimumHeight());
						textView.setCompoundDrawables(topDrawable, null, null,
								null);
					}

					View view1 = LayoutInflater.from(context).inflate(
							R.layout.item_drawing_line, null);
					// A separator goes before every child but the first, so three children give
					// five views: child, line, child, line, child.
					if (i != 0) {
						vh.ly_drawing_item.addView(view1);
					}
					vh.ly_drawing_item.addView(view);

					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer) textView.getTag();
							String dbGetPath = drawings.get(position).getChilds()
									.get(index).getPath();
							String photoPath = FileUtils.getDrawingPath()
									+ FileUtils.getFileName(dbGetPath, "");
							// Without "storage" in the stored path, the child's name plus an
							// underscore is passed as the second argument, e.g. a child named A1
							// passes "A1_"; otherwise an empty string is passed.
							if (!dbGetPath.contains("storage")) {
								photoPath = FileUtils.getDrawingPath()
										+ FileUtils.getFileName(
												dbGetPath,
										drawings.get(position).getChilds()
												.get(index).getName()+"_");
							}
							if (!new File(photoPath).exists()) {
								ToastUtil.showToast(context, "请下载查看");
							} else {
								Intent intent = new Intent(context,
										DwgTzActivity.class);
								// The extras carry the clicked child's path and label, but the
								// parent Drawing.
								intent.putExtra("path", photoPath);
								intent.putExtra("drawingName", textView.getText()
										.toString());
								intent.putExtra("title", "");
								intent.putExtra("drawing", (Serializable)drawings.get(position));
								context.startActivity(intent);
							}
						}
					});
				}
			} else {
				vh.hsc_drawing_item.setVisibility(View.GONE);
			}

		// The listener is attached before setChecked, so restoring the state on a reused row fires
		// it and writes the same value back to this position's drawing.
		vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				drawings.get(position).setSelect(isChecked);
			}
		});
		vh.cb.setChecked(drawings.get(position).isSelect());
		return convertView;
	}

	class ViewHolder {
		TextView drawingName;
		CheckBox cb;
		HorizontalScrollView hsc_drawing_item;
		LinearLayout ly_drawing_item;
		ImageView img_item;
	}
}
