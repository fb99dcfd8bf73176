/*
 * Base for list adapters that keep the row count in counts, apart from the list itself. The list
 * constructor takes the count from the list size, while the count constructor leaves lists null,
 * so getItem only works after resetList. resetData changes only the count and does not notify;
 * resetList also maps a null list to 0 and notifies.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractListViewAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * getCount returns this value rather than lists.size(), so after resetData the two can differ.
     */
    protected int counts;


    protected List<T> lists;

    public AbstractListViewAdapter(Context context, List<T> lists) {
        super();
        this.context = context;
        this.lists = lists;
        this.counts = lists.size();
    }

    public AbstractListViewAdapter(Context context, int count) {
        super();
        this.context = context;
        this.counts = count;
    }

    @Override
    public int getCount() {
        return this.counts;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void resetData(int counts){
        this.counts = counts;
    }

    public void resetList(List<T> lists){
        this.lists = lists;
        if(this.lists == null){
            this.counts = 0;
        }else{
            this.counts = this.lists.size();
        }
        notifyDataSetChanged();
    }
}
