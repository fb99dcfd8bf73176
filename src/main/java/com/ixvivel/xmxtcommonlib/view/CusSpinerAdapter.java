/*
 * Supplies the rows for a drop-down list, one TextView per item, with the item's toString text.
 * The row at the stored selected index is coloured common_blue and all others black_text_color.
 * refreshData swaps in a new list and index and redraws, and SpinerPopWindow shows this adapter
 * and reports taps by position.
 */
package com.ixvivel.xmxtcommonlib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的适配器：每行显示一项的文字，选中项以蓝色显示
 */
public class CusSpinerAdapter<T> extends BaseAdapter {

    /**
     * Callback that SpinerPopWindow invokes with the tapped row's position.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context mContext;
    /**
     * Starts empty so getCount is 0 until refreshData is called.
     */
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem;

    public CusSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects, int selIndex) {
        // Holds the caller's list object itself, so later changes to that list show up after the
        // next notifyDataSetChanged.
        mObjects = objects;
        // An index outside 0..size-1, such as -1, leaves every row black.
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_folw_section, parent, false);
        }
        // The cast assumes the row layout's root view is itself a TextView; recycled views are
        // reused as they are.
        TextView textView = (TextView) convertView;
        textView.setText(String.valueOf(mObjects.get(pos)));
        textView.setTextColor(mContext.getResources().getColor(pos == mSelectItem ? R.color.common_blue : R.color.black_text_color));
        return convertView;
    }
}
