// Stand-in for the WeChat SDK (sign-in and share service), which can't be had here.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
