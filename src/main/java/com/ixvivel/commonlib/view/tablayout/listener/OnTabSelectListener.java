package com.ixvivel.commonlib.view.tablayout.listener;

/**
 * <p>描述：CommonTabLayout的Tab选中和未选中之间回调接口</p>
 */
public interface OnTabSelectListener {
    /**
     * Tab选中
     *
     * @param position 选中的Tab索引位置
     */
    void onTabSelect(int position);

    /**
     * Tab被重新选中
     *
     * @param position 被重新选中的Tab索引位置
     */
    void onTabReselect(int position);
}
