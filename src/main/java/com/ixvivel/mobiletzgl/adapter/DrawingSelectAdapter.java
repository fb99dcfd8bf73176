/*
 * Lists drawings with a checkbox that lets the user pick up to five into a shared selection list.
 * The list's size is shown in the given TextView as "已选择（n/5）张". A row is checked when any
 * selected drawing has the same _id, so selection is matched by id and not by object. Checking a
 * drawing sets its type to 2 and adds it to the list; unchecking removes entries with that id.
 */
package com.ixvivel.mobiletzgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.bean.Drawing;

import java.util.List;

/**
 * 图纸项目列表适配器
 */
public class DrawingSelectAdapter extends BaseAdapter {

	private Context context;
	private List<Drawing> drawings;
	private List<Drawing> drawingsSelect;
	private TextView textView;

	public DrawingSelectAdapter(Context context, List<Drawing> drawings,
			List<Drawing> drawingsSelect, TextView textView) {
		this.context = context;
		this.drawings = drawings;
		this.drawingsSelect = drawingsSelect;
		this.textView = textView;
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

	public void notify(List<Drawing> drawings) {
		// Only the reference changes; the list is not refreshed here.
		this.drawings = drawings;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_drawing, null);
			vh.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			vh.drawingName = (TextView) convertView
					.findViewById(R.id.tv_name_num);
			vh.cb = (CheckBox) convertView.findViewById(R.id.img_drawing_selected);
			vh.cb.setVisibility(View.VISIBLE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.drawingName.setText(drawings.get(position).getName());
		// Only types 0 and 1 set an icon; other types leave the ImageView as it was.
		if (drawings.get(position).getType() == 0) {
			vh.img_item.setImageResource(R.drawable.drawing);// 图纸
		} else if (drawings.get(position).getType() == 1) {
			vh.img_item.setImageResource(R.drawable.drawing_change_1);// 变更单
		}
		
		// The old listener is removed before the state is restored, so setChecked on a reused row
		// does not add to or remove from drawingsSelect.
		vh.cb.setOnCheckedChangeListener(null);
		vh.cb.setChecked(false);
		for (int i = 0; i < drawingsSelect.size(); i++) {
			if (drawingsSelect.get(i).get_id().equals(drawings.get(position).get_id())) {
				vh.cb.setChecked(true);
			}
		}

		vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// With five already selected, checking another shows a toast and unchecks the
					// box. That uncheck fires this listener again, finds no matching id and leaves
					// the count at 5, so the label still reads 5/5.
					if (drawingsSelect.size() < 5) {
						drawings.get(position).setType(2);
						drawingsSelect.add(drawings.get(position));
					} else {
						ToastUtil.showToast(context, "最多选择5张图纸");
						vh.cb.setChecked(false);
					}
				} else {
					for (int i = 0; i < drawingsSelect.size(); i++) {
						if (drawingsSelect.get(i).get_id().equals(drawings.get(position).get_id())) {
							drawingsSelect.remove(i);
						}
					}
				}
				textView.setText("已选择（" + drawingsSelect.size() + "/5）张");
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView drawingName;
		CheckBox cb;
		ImageView img_item;
	}
}
