/*
 * Loads a word list from a JSON file in the app's assets and returns it ordered by the first
 * letter of each entry's spelling. getInitJson reads the asset as GB2312 text. paserDicWord parses
 * its "word" array into Word objects and asks CnToSpell for each description's first letter. It
 * then files each word into one of 26 buckets picked by getPosition. The buckets are a static list
 * shared by every call, so the result runs a to y with all other letters last, keeping file order
 * inside a bucket.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart.Parser;

import android.content.Context;
import android.util.Log;

import com.ixvivel.xmxtcommonlib.view.checkpart.bean.Word;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地JSON数据解析 并且实现拼音缩写的分类
 *
 */
public class JsonParser {

    private static final String TAG = "JsonParser";
    /**
     * Twenty-six buckets: indexes 0-24 hold a to y and 25 holds any other first letter. They are
     * created once in the static block and reused by every call.
     */
    private static List<List<Word>> list;

    static {
        list = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            List<Word> words = new ArrayList<>();
            list.add(words);
        }
    }


    /**
     * 首字母对应的分组下标，非a-y的字母都归入最后一组
     */
    public static int getPosition(String letter) {

        // The comparison ignores case, so "B" and "b" both give 1. A null, empty or
        // multi-character value, or one outside a-y such as "z" or "1", matches nothing and falls
        // through to 25.
        return "a".equalsIgnoreCase(letter) ? 0 :
                "b".equalsIgnoreCase(letter) ? 1 :
                        "c".equalsIgnoreCase(letter) ? 2 :
                                "d".equalsIgnoreCase(letter) ? 3 :
                                        "e".equalsIgnoreCase(letter) ? 4 :
                                                "f".equalsIgnoreCase(letter) ? 5 :
                                                        "g".equalsIgnoreCase(letter) ? 6 : "h".equalsIgnoreCase(letter) ? 7 :
                                                                "i".equalsIgnoreCase(letter) ? 8 : "j".equalsIgnoreCase(letter) ? 9 :
                                                                        "k".equalsIgnoreCase(letter) ? 10 : "l".equalsIgnoreCase(letter) ? 11 :
                                                                                "m".equalsIgnoreCase(letter) ? 12 : "n".equalsIgnoreCase(letter) ? 13 :
                                                                                        "o".equalsIgnoreCase(letter) ? 14 : "p".equalsIgnoreCase(letter) ? 15 :
                                                                                                "q".equalsIgnoreCase(letter) ? 16 : "r".equalsIgnoreCase(letter) ? 17 :
                                                                                                        "s".equalsIgnoreCase(letter) ? 18 : "t".equalsIgnoreCase(letter) ? 19 :
                                                                                                                "u".equalsIgnoreCase(letter) ? 20 : "v".equalsIgnoreCase(letter) ? 21 :
                                                                                                                        "w".equalsIgnoreCase(letter) ? 22 : "x".equalsIgnoreCase(letter) ? 23 :
                                                                                                                                "y".equalsIgnoreCase(letter) ? 24 : 25;

    }

    /**
     * 解析本地数据
     *
     * @param res assets目录下面的文件名
     * @param context 上下文
     */
    public static List<Word> paserDicWord(String res, Context context) {
        List<Word> words = new ArrayList<>();
        String json = getInitJson(res, context);
        try {
            // An empty string from a failed asset read makes this throw, which also skips the
            // clearing below.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("word");
            // 清空各首字母分组
            for (int j = 0; j < list.size(); j++) {
                list.get(j).clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Word word = new Word();
                // optString and optInt give an empty string and 0 when a key is absent, so entries
                // with missing fields are still kept.
                word.setDesc(object.optString("desc"));
                word.setStat(object.optInt("stat"));
                word.setType(object.optInt("type"));
                String s = word.getDesc();
                word.setLetter(CnToSpell.getFirstSpell(s));
                // The bucket comes from the letter CnToSpell returns; for example, a letter of "B"
                // goes to bucket 1.
                list.get(getPosition(word.getLetter())).add(word);
            }

        } catch (JSONException e) {
            // The exception is only printed, and execution goes on to the flattening, so whatever
            // the buckets hold at this point is returned.
            e.printStackTrace();
        }

        // Concatenating the buckets in index order is what sorts the result by first letter.
        for(List<Word> firstletterlist:list){
            for(Word word:firstletterlist){
                words.add(word);
            }
        }
        return words;
    }

    /**
     * 读取assets中的json字符串
     */
    public static String getInitJson(String res, Context cotnext) {
        String Result = "";
        try {
            // The asset is decoded as GB2312, so Chinese descriptions read correctly only if the
            // file uses that encoding.
            InputStreamReader inputReader = new InputStreamReader(
                    cotnext.getResources().getAssets().open(res), "GB2312");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            // readLine drops line terminators, so lines are joined with nothing between them.
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            // On any failure, the text read so far, or an empty string, is returned instead of
            // throwing.
            e.printStackTrace();
            Log.i(TAG, "getInitJosn form assets has exception the Result is" + Result);
        }
        return Result;
    }


}
