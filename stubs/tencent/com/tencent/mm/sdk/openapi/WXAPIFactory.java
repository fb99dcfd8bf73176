// Stand-in for the WeChat SDK (sign-in and share service), which can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * It sends nothing: each request handed to sendReq is recorded in {@link #SENT_REQUESTS}, in the
 * order asked.
 */
public class WXAPIFactory {

    /** The requests handed to IWXAPI.sendReq, oldest first. */
    public static final List<BaseReq> SENT_REQUESTS = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Always true here; the SDK returns false for invalid requests.
                SENT_REQUESTS.add(req);
                return true;
            }
        };
    }
}
