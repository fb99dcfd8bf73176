/*
 * Binds check-record rows to a list. Each row shows a date header when its day differs from the
 * row above, then the time, the table name and an upload checkbox, plus a sign-status badge in
 * module type 7. Checkbox state is kept per position in isSelected, not in the records. Tapping a
 * row opens CommonFormViewActivity with the record's ids. A long press on a row or a tap on the
 * upload icon goes to the callback's click, and the badge goes to signClick.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.activity.CommonFormViewActivity;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;

import java.util.HashMap;
import java.util.List;

public class CheckFormRecordAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener{
    private Context mContext;
    private List<CheckInfoDetail> mResults = null;
    /**
     * Gets both row long-presses and upload-icon taps through click; for a long press the view's
     * tag is the row position.
     */
    private CheckFormViewCallBack mCallback;

    /**
     * Checkbox state by row position. setNewDatas keeps it; the list clears it before reloading
     * from the first page.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();



    public CheckFormRecordAdapter(Context context,
                                  List<CheckInfoDetail> items, CheckFormViewCallBack callback) {
        this.mContext = context;
        this.mResults = items;
        this.mCallback = callback;
        // Seeds false for each initial row; positions added later through setNewDatas get their
        // entry in getView.
        initData();
    }
    // 初始化isSelected的数据
    private void initData() {
        for (int i = 0; i < mResults.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    /**
     * Replaces the records but not isSelected, so a position keeps its checkbox state even when a
     * different record now sits there.
     */
    public void setNewDatas(List<CheckInfoDetail> list) {
        this.mResults = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResults == null ? 0 : mResults.size();
    }

    @Override
    public CheckInfoDetail getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_check_record_list, parent, false);
            holder.chk_upload = (CheckBox) convertView
                    .findViewById(R.id.ckb_upload);
            holder.tv_check_time = (TextView) convertView
                    .findViewById(R.id.tv_check_time);
            holder.tv_check_des = (TextView) convertView
                    .findViewById(R.id.tv_check_des);
            holder.title = convertView.findViewById(R.id.title);
            holder.ll_check_list = (LinearLayout) convertView
                    .findViewById(R.id.ll_check_list);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            holder.upload_iv = (ImageView) convertView.findViewById(R.id.ibtn_upload);

            holder.itemChildSingNameTv = (TextView) convertView.findViewById(R.id.tv_sign_name);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // CreateTime is split at its last "日": the text through that character is the day, and the
        // rest is the time. With no "日", lastIndexOf gives -1, so the day becomes substring(0, 0),
        // which is "".
        String time = mResults.get(position).CreateTime == null ? "" : mResults.get(position).CreateTime;
        time = time.substring(0, time.lastIndexOf("日") + 1);
        // The header shows on the first row, or when the day differs from the previous row's day;
        // two null CreateTime values both become "" and count as the same day.
        if (position == 0) {

            holder.title.setVisibility(View.VISIBLE);
        } else {
            String lastTime = mResults.get(position - 1).CreateTime == null ? "" : mResults.get(position - 1).CreateTime;
            lastTime = lastTime.substring(0, lastTime.lastIndexOf("日") + 1);
            if (!TextUtils.equals(time, lastTime)) {
                holder.title.setVisibility(View.VISIBLE);
            } else {

                holder.title.setVisibility(View.GONE);
            }
        }
        // The date text is set only on visible headers, since hidden ones are never seen.
        if (holder.title.getVisibility() == View.VISIBLE) {
            holder.tv_date.setText(time);
        }
        holder.tv_check_des.setText(mResults.get(position).getuTableName());
        String checkTime = mResults.get(position).getCreateTime();
        if (!TextUtils.isEmpty(checkTime)) {
            // Keeps only the text after the last "日"; with none, the index is -1 + 1 = 0 and the
            // whole string is kept.
            checkTime = checkTime.substring(checkTime.lastIndexOf("日") + 1);
        }
        holder.tv_check_time.setText(checkTime);
        // An uploaded record (IsUpload == 1) cannot be checked; below, its box is also made
        // INVISIBLE rather than GONE, so the row keeps its layout.
        holder.chk_upload
                .setEnabled(mResults.get(position).IsUpload == 1 ? false : true);
        holder.ll_check_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CommonFormViewActivity.class);
                i.putExtra("intent_from", 2);
                i.putExtra("TableId", mResults.get(position).getTableID());
                i.putExtra("RecordId", mResults.get(position).getuTableID());
                i.putExtra("TableName", mResults.get(position).getuTableName());
                i.putExtra("DrawingPath", mResults.get(position).getDrawingPath());
                mContext.startActivity(i);
            }
        });
        // The position is stored as a tag so that the long-press handler can pass the row to the
        // callback.
        holder.ll_check_list.setTag(position);
        holder.ll_check_list.setOnLongClickListener(this);

        holder.chk_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured per bind, so the toggle flips the entry for the row that is
                // shown now.
                if (getIsSelected().get(position)) {
                    getIsSelected().put(position, false);
                    setIsSelected(isSelected);
                } else {
                    getIsSelected().put(position, true);
                    setIsSelected(isSelected);
                }
            }
        });

        // Adds a false entry for positions not seen yet, because setChecked below unboxes
        // get(position) and a null would throw.
        if (isSelected.get(position) == null) {
            isSelected.put(position, false);
        }
        if (mResults.get(position).getIsUpload() == 1) {
            holder.chk_upload.setVisibility(View.INVISIBLE);
        } else {
            holder.chk_upload.setVisibility(View.VISIBLE);
        }
        // The state is restored from the map because a recycled view still shows the checkbox
        // state of its last row.
        holder.chk_upload.setChecked((getIsSelected().get(position)));


        holder.upload_iv.setOnClickListener(this);


        // A new listener on each bind, so the callback gets the item at this position and not the
        // view's earlier row.
        holder.itemChildSingNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.signClick(getItem(position));
            }
        });

        setSignState(holder.itemChildSingNameTv, getItem(position));


        return convertView;
    }

    /**
     * Only module type 7 shows the badge. No signatures gives 未会签 and all signed gives 已会签;
     * anything between gives 会签中. For example, 2 of 3 signed shows 会签中. An empty list counts as 0
     * signed, so it takes the first branch.
     */
    private void setSignState(TextView itemSingNameTv, CheckInfoDetail item) {

        if (Constants.MODULE_TYPE == 7) {
            itemSingNameTv.setVisibility(View.VISIBLE);

            int signedNun = getUserSignNumber(item.getSignNameList());


            if (signedNun == 0) {
                itemSingNameTv.setText("未会签");
                itemSingNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                itemSingNameTv.setBackgroundResource(R.drawable.shape_sign_whq_blue);
            } else if (signedNun == item.getSignNameList().size()) {
                itemSingNameTv.setText("已会签");
                itemSingNameTv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
                itemSingNameTv.setBackgroundResource(R.drawable.shape_sign_yhq);
            } else {
                itemSingNameTv.setText("会签中");
                itemSingNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
                itemSingNameTv.setBackgroundResource(R.drawable.shape_sign_hqz_yellow);
            }
        }else {
            itemSingNameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Counts entries whose path is not empty; TextUtils.isEmpty also treats null as empty.
     */
    private int getUserSignNumber(List<SignNameSGJLXCSY> mSignNameList) {
        int signed = 0;
        for (SignNameSGJLXCSY signName : mSignNameList) {
            if (!TextUtils.isEmpty(signName.getPath())) {
                signed++;
            }
        }

        return signed;

    }

    /**
     * Removes nothing from the list; it marks the record as uploaded, so the row hides its
     * checkbox the next time it is bound.
     */
    public void remove(int position) {
        mResults.get(position).setIsUpload(1);
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    class ViewHolder {

        CheckBox chk_upload;
        TextView tv_check_time, tv_check_des, tv_date;
        LinearLayout ll_check_list;
        ImageView iv_state;
        View title;

        ImageView upload_iv;

        TextView itemChildSingNameTv;

    }

    /**
     * Upload-icon taps come here and are passed on unchanged to the callback.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    @Override
    public boolean onLongClick(View v) {
        mCallback.click(v);
        // The long press is consumed, so it does not also open the record as a tap.
        return true;
    }


    public interface CheckFormViewCallBack {
        void click(View v);

        void signClick(CheckInfoDetail item);
    }


}
