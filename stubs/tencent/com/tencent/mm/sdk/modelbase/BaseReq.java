// Stand-in for the WeChat SDK (sign-in and share service), which can't be had here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
