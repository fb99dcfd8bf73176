/*
 * Adapts a list of lock-number strings to a ListView, reusing a row view when the list passes one
 * in. Every row's delete button stores its position as the tag and uses this adapter as its click
 * listener. The adapter passes the clicked view to the callback, which can read the row index from
 * the tag.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;

import java.util.List;

/**
 * 加密锁号列表，每行一个锁号和删除按钮；删除按钮的 tag 是行号，点击交给回调
 */
public class EncryPtionLockAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<String> mLockNums;
    private EncryPtionViewCallBack mCallback;

    public EncryPtionLockAdapter(Context context, List<String> lockNums, EncryPtionViewCallBack callback) {
        this.mContext = context;
        this.mLockNums = lockNums;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem has no such guard.
        return mLockNums == null ? 0 : mLockNums.size();
    }

    @Override
    public String getItem(int position) {
        return mLockNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_encryption_lock, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_lock_num)).setText(getItem(position));
        View del = convertView.findViewById(R.id.btn_lock_del);
        // The tag is set on every bind, because a recycled row would otherwise keep the position
        // of the row it last showed.
        del.setTag(position);
        del.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The callback passed to the constructor must not be null, since it is called without a
        // check.
        mCallback.click(v);
    }

    public interface EncryPtionViewCallBack {
        void click(View v);
    }
}
