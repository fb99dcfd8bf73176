/*
 * Takes the first character of a string and returns the first letter of its first Hanyu Pinyin
 * reading through pinyin4j.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart.Parser;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音
 */
public class CnToSpell {

    /**
     * 第一个字的拼音首字母（小写），如 "钢筋" 得 "g"；不是汉字时返回该字符本身，空串返回 ""
     */
    public static String getFirstSpell(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        char first = chinese.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        // pinyin4j returns null for characters with no pinyin, which then come back unchanged. For
        // a character with several readings the first is used, e.g. "gang1" gives "g".
        return pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1) : String.valueOf(first);
    }
}
