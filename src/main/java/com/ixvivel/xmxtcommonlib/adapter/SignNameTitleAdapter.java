/*
 * Shows SignNameSGJLXCSY captions as tabs in a GridView and highlights one selected position.
 * Tapping a tab moves the highlight and passes the position to AppObserverUtils.notifyDataChange.
 * Each newly inflated row registers a layout listener that stretches every laid-out grid cell, and
 * the grid itself, to the height of the tallest cell.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;

import java.util.ArrayList;
import java.util.List;

public class SignNameTitleAdapter extends BaseAdapter {

    private Context mContext;
    private List<SignNameSGJLXCSY> mSignNameList;
    private GridView mTitleGridView;
    /**
     * The highlighted index starts at the first item and is never checked against the list size,
     * so an index past the end highlights nothing.
     */
    private int mClickPosition = 0;

    public SignNameTitleAdapter(Context mContext, List<SignNameSGJLXCSY> mSignNameList, GridView mTitleGridView) {
        this.mContext = mContext;
        this.mSignNameList = mSignNameList;
        this.mTitleGridView = mTitleGridView;
    }

    /**
     * Replaces the list but keeps mClickPosition, so the same index stays highlighted in the new
     * data.
     */
    public void frushData(List<SignNameSGJLXCSY> signNameSGJLXCSYList) {
        mSignNameList = signNameSGJLXCSYList;
        notifyDataSetChanged();
    }

    public void setClickPosition(int position) {
        this.mClickPosition = position;
        // A full redraw is needed so the previously highlighted row reverts to black.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSignNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSignNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sign_name_title_item, parent, false);
            holder.mTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.mEditView = convertView.findViewById(R.id.view_mark);
            convertView.setTag(holder);

            // Only freshly inflated rows register a listener, so there is one listener per
            // inflated row and each repeats the same resizing pass.
            holder.update();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SignNameSGJLXCSY signName = (SignNameSGJLXCSY) getItem(position);
        holder.mTypeName.setText(signName.getCaption());
        // For example, with mClickPosition 2 the third caption turns blue and shows its mark,
        // while the others are black with the mark INVISIBLE, still taking space.
        if (position == mClickPosition) {
            holder.mTypeName.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            holder.mEditView.setVisibility(View.VISIBLE);
        } else {
            holder.mTypeName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mEditView.setVisibility(View.INVISIBLE);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickPosition(position);
                // The highlight has already moved before AppObserverUtils.notifyDataChange is
                // called with 88800001, null and the tapped position.
                AppObserverUtils.notifyDataChange(88800001, null, position);
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView mTypeName;
        View mEditView;

        // Stretches every grid item, and the grid itself, to the height of the tallest item.
        public void update() {
            // The listener is never removed, so it runs again on every global layout of the view
            // tree.
            mTypeName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    List<Integer> list = new ArrayList<>();
                    List<View> viewList = new ArrayList<>();
                    // getChildAt only covers views currently laid out, so only those children are
                    // measured.
                    for (int i = 0; i < mTitleGridView.getChildCount(); i++) {
                        View view = mTitleGridView.getChildAt(i);
                        viewList.add(view);
                        int measuredHeight = view.getHeight();
                        list.add(measuredHeight);
                    }
                    int min = 0;
                    // min ends up holding the largest height, starting from 0; heights 40, 56 and
                    // 48 give 56.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) > min) {
                            min = list.get(j);
                        }
                    }

                    for (View view : viewList) {
                        // Every collected cell gets fresh AbsListView params with full width and
                        // that shared height.
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, min);
                        view.setLayoutParams(layoutParams);
                    }

                    // These LinearLayout params only apply if the grid's parent is a LinearLayout;
                    // with no children laid out, min stays 0 and the grid is set to zero height.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, min);
                    mTitleGridView.setLayoutParams(linearLayoutParams);

                }
            });
        }

    }
}
