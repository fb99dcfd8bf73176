/*
 * Makes an AutoCompleteTextView suggest parts that were entered before, taken from a history list.
 * setAutoPart removes duplicates from the caller's list in place and reverses it, wraps it in
 * CheckPartAdapter, and opens the dropdown on a tap. The adapter reads the view's current text to
 * pick its row count and completion hint. Its filter copies the history once into mOriginalValues,
 * builds a prefix-matched list for each query, and publishResults swaps that list in as
 * historyParts. When the list is empty the adapter shows a single placeholder row.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvivel.commonlib.db.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class CheckPartUtil {

    /**
     * Changes the caller's list itself: LinkedHashSet keeps the first occurrence of each entry in
     * order, then the reverse puts later entries first, e.g. [A, B, A, C] becomes [A, B, C] and
     * then [C, B, A].
     */
    public static void setAutoPart(Context context, List<String> historyParts, AutoCompleteTextView tv_check_part) {
        // 去除集合中重复数据
        LinkedHashSet<String> set = new LinkedHashSet<String>(historyParts);
        List<String> listWithoutDup = new ArrayList<String>(set);
        historyParts.clear();
        historyParts.addAll(listWithoutDup);
        // 反转历史记录顺序
        Collections.reverse(historyParts);
        LogUtils.e("历史输入记录:" + historyParts.toString());
        // 给tv_check_part设置适配器
        CheckPartAdapter checkPartAdapter = new CheckPartAdapter(tv_check_part, historyParts, context);
        // A threshold of 1 starts filtering after one typed character; the click listener below
        // covers the empty-text case by forcing the dropdown open.
        tv_check_part.setThreshold(1);
        tv_check_part.setAdapter(checkPartAdapter);

        tv_check_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_check_part.showDropDown();
                Log.e("111", "点击部位");
            }
        });
    }

    /**
     * Serves history rows to the dropdown and filters them. historyParts starts as the caller's
     * list and is later replaced by each filter result.
     */
    public static class CheckPartAdapter extends BaseAdapter implements Filterable {
        private AutoCompleteTextView tv_check_part;
        private List<String> historyParts; // 获取历史记录的集合
        private Context context;
        private ArrayFilter mFilter;
        /**
         * Unfiltered copy of the history, taken on the first filtering call and reused on every
         * later query, because historyParts itself is overwritten by the filter results.
         */
        private ArrayList<String> mOriginalValues;
        private final Object mLock = new Object();
        /**
         * Set by getCount and read by getView, so it reflects the count computed just before the
         * rows are drawn.
         */
        private boolean isNull = false;

        public CheckPartAdapter(AutoCompleteTextView tv_check_part, List<String> HistoryParts, Context context) {
            this.tv_check_part = tv_check_part;
            historyParts = HistoryParts;
            this.context = context;
        }

        /**
         * With empty text the count is capped at 5 and a hint is shown, e.g. 8 entries give 5 rows
         * and the hint "最近的5条记录". With typed text every filtered entry is counted and the hint is
         * cleared. A null or empty list still reports 1 row so the placeholder can appear.
         */
        @Override
        public int getCount() {
            String part = tv_check_part.getText().toString();
            int size;
            if (null != historyParts && historyParts.size() > 0) {
                isNull = false;
                size = historyParts.size();
                if (TextUtils.isEmpty(part)) {
                    if (historyParts.size() > 5) {
                        size = 5;
                    }
                    tv_check_part.setCompletionHint("最近的" + size + "条记录");
                } else {
                    tv_check_part.setCompletionHint("");
                }
            } else {
                size = 1;
                isNull = true;
                tv_check_part.setCompletionHint("");
            }
            return size;
        }

        /**
         * Returns "" when the list is null or empty, which covers position 0 of the placeholder
         * row.
         */
        @Override
        public Object getItem(int position) {
            String str = "";
            if (null != historyParts && historyParts.size() > 0) {
                str = historyParts.get(position);
            }
            return str;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new TextView on every call and ignores convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textview = new TextView(context);
            textview.setPadding(20, 20, 20, 20);
            // Placeholder row shown when getCount found no history entries.
            if (isNull) {
                textview.setText("暂无最近添加记录");
                textview.setClickable(false);
                textview.setFocusable(false);
            } else {
                textview.setText(getItem(position).toString());
            }
            return textview;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * Per the Android Filter contract, performFiltering runs on a worker thread and
         * publishResults on the UI thread; mLock guards the copies of mOriginalValues made between
         * them.
         */
        private class ArrayFilter extends Filter {
            //执行匹配，并且将匹配结果封装后返回
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Only the first call snapshots historyParts; later calls keep that snapshot even
                // though historyParts now holds an earlier filter result.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<>(historyParts);
                    }
                }
                // An empty query returns a copy of the full history.
                if (constraint == null || constraint.length() == 0) {
                    ArrayList<String> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // The match ignores case, and a value matches if the whole string or any of
                    // its space-separated words starts with the query, e.g. "left beam" matches
                    // "be" through its second word.
                    String prefixString = constraint.toString().toLowerCase();
                    ArrayList<String> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }
                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        final String value = values.get(i);
                        final String valueText = value.toLowerCase();
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            //将过滤的结果绑定到UI，我们需要更新数据
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter's list with the result; a count of zero invalidates the
                // list instead of reporting a change.
                historyParts = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
