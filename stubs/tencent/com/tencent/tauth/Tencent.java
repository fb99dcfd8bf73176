// Stand-in for the QQ SDK (sign-in and share service), which can't be had here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * It sends nothing: each share is recorded in {@link #QQ_SHARES} or {@link #QZONE_SHARES}, in the
 * order asked, and the listener is told the share completed.
 */
public class Tencent {

    /** The Bundles handed to shareToQQ, oldest first. */
    public static final List<Bundle> QQ_SHARES = new ArrayList<Bundle>();
    /** The Bundles handed to shareToQzone, oldest first. */
    public static final List<Bundle> QZONE_SHARES = new ArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        QQ_SHARES.add(new Bundle(params));
        // Called before returning, with null; the SDK answers later, once QQ returns.
        listener.onComplete(null);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QZONE_SHARES.add(new Bundle(params));
        listener.onComplete(null);
    }

    /** No QQ screen is ever started here, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
