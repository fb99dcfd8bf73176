/*
 * Fills a caller-owned banner list for the home screen according to the app version.
 */
package com.ixvivel.xmxtcommonlib.utils;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.BannerIcon;
import com.ixvivel.xmxtcommonlib.net.HttpRequestUrl;

import java.util.List;

/**
 * 首页轮播图
 */
public class UpUtils {

    /**
     * 按版本填充轮播图，点击打开该应用的应用商店页面
     */
    public static void getBannerList(VerEnum verEnum, List<BannerIcon> list) {
        // Clearing first means any version other than MobileTZGL ends with an empty list, not
        // stale entries.
        list.clear();
        if (verEnum == VerEnum.MobileTZGL) {
            list.add(new BannerIcon(R.drawable.banner_tzgl, HttpRequestUrl.APP_SHARE_URL_TZGL));
        }
    }
}
