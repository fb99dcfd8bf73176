/*
 * Shows a word list loaded from a bundled JSON file and returns the tapped word to the caller.
 * actionStartForResult opens it with request code 11. onCreate parses DICT_FILE through JsonParser
 * into mWords, which the inner adapter and the click handler both index by list position. A tap
 * puts the word's desc into the "word" extra, sets RESULT_OK and finishes, so the caller's
 * onActivityResult receives it. Grouping under letter headers depends on the parsed list already
 * being ordered by letter.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.view.checkpart.Parser.JsonParser;
import com.ixvivel.xmxtcommonlib.view.checkpart.bean.Word;

import java.util.List;

/**
 * 部位词典：按拼音首字母分组列出词条，点选的词以 "word" 返回
 */
public class ChooseDictActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** 随应用打包的词典（GB2312 编码） */
    private static final String DICT_FILE = "dict_word.json";
    /**
     * Filled once in onCreate; the adapter and click handler read it by the same list position.
     */
    private List<Word> mWords;

    /**
     * The cast means context must be an Activity, because the result goes back to that Activity's
     * onActivityResult.
     */
    public static void actionStartForResult(Context context, int type) {
        Intent intent = new Intent(context, ChooseDictActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dict);
        setTitle("选择词汇");
        mWords = JsonParser.paserDicWord(DICT_FILE, this);
        ListView listView = (ListView) findViewById(R.id.lv_dict);
        listView.setAdapter(new WordAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position maps straight into mWords because the list has no header or footer views.
        data.putExtra("word", mWords.get(position).getDesc());
        setResult(RESULT_OK, data);
        finish();
    }

    class WordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWords.size();
        }

        @Override
        public Object getItem(int position) {
            return mWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseDictActivity.this).inflate(R.layout.item_dict_word, parent, false);
            }
            TextView letterTv = (TextView) convertView.findViewById(R.id.tv_dict_letter);
            TextView wordTv = (TextView) convertView.findViewById(R.id.tv_dict_word);
            Word word = mWords.get(position);
            // 每组的第一个词上方显示首字母
            String letter = word.getLetter().toUpperCase();
            // The header shows only when this word's letter differs from the one above it,
            // compared in upper case so "g" and "G" share a group. For example, letters g, g, h
            // give headers on rows 0 and 2 only. An unsorted list would repeat a letter header.
            boolean first = position == 0 || !TextUtils.equals(letter, mWords.get(position - 1).getLetter().toUpperCase());
            letterTv.setText(letter);
            // Visibility is set on every call because recycled rows may keep the previous row's
            // state.
            letterTv.setVisibility(first ? View.VISIBLE : View.GONE);
            wordTv.setText(word.getDesc());
            return convertView;
        }
    }
}
