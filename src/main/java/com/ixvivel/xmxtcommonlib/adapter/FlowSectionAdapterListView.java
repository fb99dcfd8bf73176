/*
 * ListView form of FlowSectionAdapter, with the same highlight of the section whose ID matches the
 * selected id and the same taps sent to an optional listener. Row views are reused, and a
 * ViewHolder kept in the view's tag saves the lookup on each bind. The selected id is fixed at
 * construction, so a tap does not move the highlight here; the listener decides what happens.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.FlowSection;

import java.util.List;

/**
 * 流程环节列表适配器（ListView）
 */
public class FlowSectionAdapterListView extends BaseAdapter {

    private Context mContext;
    private List<FlowSection> mFlowSections;

    /**
     * Matched against each section's ID with TextUtils.equals, so null on either side is allowed.
     */
    private String mSelectFlowId = "";


    private OnFlowSectionSelectListener listener;

    public FlowSectionAdapterListView(Context mContext, List<FlowSection> mFlowSections,
                                      String selectFlowId) {
        this.mContext = mContext;
        this.mFlowSections = mFlowSections;
        this.mSelectFlowId = selectFlowId;
    }

    @Override
    public int getCount() {
        return mFlowSections.size();
    }

    @Override
    public Object getItem(int position) {
        return mFlowSections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when there is no view to reuse; otherwise the holder comes
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_folw_section,
                    parent, false);
            holder.itemFlowSecNameTv = (TextView) convertView.findViewById(R.id.tv_flow_section_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Final so that the click listener below captures this row's section.
        final FlowSection section = (FlowSection) getItem(position);

        holder.itemFlowSecNameTv.setText(section.getFlowSectionName());


        // Both colors are set explicitly, because a reused row keeps the color from its last bind.
        if (TextUtils.equals(section.getID(), mSelectFlowId)) {
            holder.itemFlowSecNameTv.setTextColor(mContext.getResources().
                    getColor(R.color.common_blue));
        } else {
            holder.itemFlowSecNameTv.setTextColor(mContext.getResources().
                    getColor(R.color.black_text_color));
        }

        // Set again on every bind, replacing the old listener, so a recycled row reports its
        // current section.
        holder.itemFlowSecNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onSelect(section);
                }
            }
        });

        return convertView;
    }

    public void setOnFlowSectionSelectListener(OnFlowSectionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFlowSectionSelectListener {
        void onSelect(FlowSection section);
    }


    /**
     * Stored as the row view's tag, so getView finds the name view again without another lookup.
     */
    class ViewHolder {

        TextView itemFlowSecNameTv;

    }
}
