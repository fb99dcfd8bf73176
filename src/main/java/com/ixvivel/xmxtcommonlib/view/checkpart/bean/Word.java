/*
 * Holds a dictionary entry, with its text in desc and the grouping letter in letter, which
 * ChooseDictActivity reads to build and label its list.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart.bean;

/**
 * 字典中的词条，letter 为其拼音首字母
 */
public class Word {

    private String desc;
    private int stat;
    private int type;
    /**
     * Compared in upper case against its neighbour to decide where a letter header appears.
     */
    private String letter;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
