/*
 * Wraps a layout holding a ListView with id lv_spiner as a wrap-content popup. Row taps come back
 * to this class, which closes the popup and then passes the position to the listener set by
 * setItemListener. The rows come from the CusSpinerAdapter given to setAdatper.
 */
package com.ixvivel.xmxtcommonlib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvivel.xmxtcommonlib.R;

/**
 * 下拉选择弹窗：布局中的列表显示选项，点选一项后回调其序号并关闭
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private CusSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    /**
     * @param focusable 弹窗是否获取焦点（点外部关闭）
     */
    public SpinerPopWindow(Context context, int layoutRes, boolean focusable) {
        // The layout is inflated with no parent, so its root layout params are ignored and the
        // popup size comes from the two WRAP_CONTENT values.
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        setOutsideTouchable(true);
        // A background drawable is needed for outside taps to close the popup; 0x00000000 is fully
        // transparent ARGB, so nothing is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The given layout must contain a ListView with id lv_spiner, or the cast and setup fail
        // here in the constructor.
        mListView = (ListView) getContentView().findViewById(R.id.lv_spiner);
        mListView.setOnItemClickListener(this);
    }

    public void setAdatper(CusSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setItemListener(CusSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Dismissing before the callback lets the listener open another popup or change the screen
        // without this one still showing.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(pos);
        }
    }
}
