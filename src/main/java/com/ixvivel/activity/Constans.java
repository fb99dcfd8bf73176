/*
 * Integer event codes that BindingPhoneActivity sends through AppObserverUtils.notifyDataChange to
 * signal login, project change and message refresh.
 */
package com.ixvivel.activity;

public class Constans {

    // 退出
    public static final int LOGOUT = 0x19;
    // 切换方案
    public static final int CHANGE_PROJECT = 0x11;
    //登陆
    public static final int LOGIN = 0x21;
    //修改信息
    public static final int CHANGE_MESSAGE = 0x29;
    //绑定手机
    public static final int BINDING_PHONE = 0x31;
}
