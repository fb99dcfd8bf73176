package com.ixvivel.xmxtcommonlib.utils;

//服务器地址类型枚举 XmxtReleaseNewHost: 新线上地址  XmxtLocalNewHost:新本地地址
public enum ServerVerEnum {
    XmxtReleaseNewHost, XmxtLocalNewHost, SingleLocalHost, SingleReleaseHost
}
