/*
 * Abstract model whose default data lookup returns null for every view id.
 */
package com.ixvivel.commonlib.model;

/**
 * 描述：模块基类.</br>
 */
public abstract class ModelBase {

    /**
     * 获取数据，子类可重写该方法</br>返回一个指定类型的对象
     */
    public Object getData(int viewID) {
        return null;
    }

}
