/*
 * RecyclerView adapter that lists flow sections. It shows in common_blue the one whose ID equals
 * the id given at construction, and reports taps to an optional listener. A tap does not change
 * the highlight here, because mSelectFlowId is fixed at construction; the listener decides what
 * happens next.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.FlowSection;

import java.util.List;

/**
 * 流程环节列表适配器
 */
public class FlowSectionAdapter extends RecyclerView.Adapter<FlowSectionAdapter.MyFlowViewHolder> {

    private Context mContext;
    private List<FlowSection> mFlowSections;

    /**
     * Compared with TextUtils.equals, which allows null on either side; a null ID matches a null
     * selection.
     */
    private String mSelectFlowId = "";


    private OnFlowSectionSelectListener listener;

    public FlowSectionAdapter(Context mContext, List<FlowSection> mFlowSections,
                              String selectFlowId) {
        this.mContext = mContext;
        this.mFlowSections = mFlowSections;
        this.mSelectFlowId = selectFlowId;
    }

    private FlowSection getItem(int position) {
        return mFlowSections.get(position);
    }

    @Override
    public int getItemCount() {
        return mFlowSections.size();
    }

    @Override
    public MyFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyFlowViewHolder mViewHolder = new MyFlowViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.layout_item_folw_section, parent, false));
        return mViewHolder;
    }


    @Override
    public void onBindViewHolder(MyFlowViewHolder mViewHolder, int position) {

        // Final so that the click listener below gets this row's section.
        final FlowSection section = getItem(position);
        mViewHolder.itemFlowSecNameTv.setText(section.getFlowSectionName());


        // Both branches set a color because a reused holder still carries the previous row's
        // color.
        if (TextUtils.equals(section.getID(), mSelectFlowId)) {
            mViewHolder.itemFlowSecNameTv.setTextColor(mContext.getResources().
                    getColor(R.color.common_blue));
        } else {
            mViewHolder.itemFlowSecNameTv.setTextColor(mContext.getResources().
                    getColor(R.color.black_text_color));
        }

        mViewHolder.itemFlowSecNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onSelect(section);
                }
            }
        });

    }


    public void setOnFlowSectionSelectListener(OnFlowSectionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFlowSectionSelectListener {
        void onSelect(FlowSection section);
    }


    /**
     * Holds the single name view, looked up once when the holder is created.
     */
    class MyFlowViewHolder extends RecyclerView.ViewHolder {

        TextView itemFlowSecNameTv;

        public MyFlowViewHolder(View view) {
            super(view);

            itemFlowSecNameTv = (TextView) view.findViewById(R.id.tv_flow_section_name);

        }
    }
}
