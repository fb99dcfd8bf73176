/*
 * Base for parent items of a two-level list; it holds the child list, which stays null until set.
 */
package com.ixvivel.mobiletzgl.util;

import java.util.List;

/**
 * 二级列表的父数据Base
 * @param <D> 子数据类型
 * */
public class BaseEListData<D> {
    protected List<D> childData;

    public List<D> getChildData() {
        return childData;
    }

    public void setChildData(List<D> childData) {
        this.childData = childData;
    }
}
