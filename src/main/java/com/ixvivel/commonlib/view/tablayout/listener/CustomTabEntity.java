package com.ixvivel.commonlib.view.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * <p>描述：自定义CustomTabEntity实体类需要实现的接口规则</p>
 * 自定义CustomTabEntity实体类需要实现CustomTabEntity接口，实体类其它需要的字段和相应的get/set方法请自行添加
 */
public interface CustomTabEntity {
    /**
     * 设置Tab显示的文字
     */
    String getTabTitle();

    /**
     * 设置Tab选中时显示的图标
     */
    @DrawableRes
    int getTabSelectedIcon();

    /**
     * 设置Tab未选中时显示的图标
     */
    @DrawableRes
    int getTabUnselectedIcon();
}
