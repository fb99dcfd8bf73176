/*
 * Shows a dropdown list of flow sections under an anchor view, as wide as the anchor. The given
 * section id is passed to FlowSectionAdapterListView for marking. The popup opens from the
 * constructor when the list is non-empty; otherwise only a toast appears and no popup is created.
 * A row selection closes the popup and forwards the section to the listener set on this object.
 */
package com.ixvivel.xmxtcommonlib.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.FlowSectionAdapterListView;
import com.ixvivel.xmxtcommonlib.bean.FlowSection;

import java.util.List;

public class FlowSectionPop {
    private Context mContext;
    private List<FlowSection> mFlowSections;
    private String mSelectFlowId;
    private View mShowAtView;
    private OnPopFlowSectionSelectListener listener;
    private PopupWindow mPopupWindow;

    public FlowSectionPop(Context mContext, List<FlowSection> mFlowSections, String mSelectFlowId, View mShowAtView) {
        this.mContext = mContext;
        this.mFlowSections = mFlowSections;
        this.mSelectFlowId = mSelectFlowId;
        this.mShowAtView = mShowAtView;
        // Null and empty lists both take the toast branch, which leaves mPopupWindow null.
        if (mFlowSections != null && mFlowSections.size() > 0) {
            showFlowSectionPop();
        } else {
            ToastUtil.showToast(mContext, "当前无流水段信息");
        }
    }

    public void showFlowSectionPop() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_flow_section_listview, null);
        ListView recyclerView = popView.findViewById(R.id.flow_section_rcv);
        final FlowSectionAdapterListView sectionAdapter = new FlowSectionAdapterListView(mContext, mFlowSections, mSelectFlowId);
        recyclerView.setAdapter(sectionAdapter);
        // The width is read from the anchor's current measured size, so the popup matches the
        // anchor as it is laid out at this moment.
        mPopupWindow = new PopupWindow(popView, mShowAtView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the list dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(mShowAtView);
        // The listener field is read when a row is selected. A listener set after the constructor
        // has already shown the popup therefore still receives the choice.
        sectionAdapter.setOnFlowSectionSelectListener(new FlowSectionAdapterListView.OnFlowSectionSelectListener() {
            public void onSelect(FlowSection selectFlowSection) {
                mPopupWindow.dismiss();
                if (listener != null) {
                    listener.onSelect(selectFlowSection);
                }
            }
        });
    }

    public void setOnPopFlowSectionSelectListener(OnPopFlowSectionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPopFlowSectionSelectListener {
        void onSelect(FlowSection selectFlowSection);
    }
}
