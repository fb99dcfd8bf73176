/*
 * A fixed pair of a drawable resource id and a URL, both set in the constructor and exposed only
 * through getters.
 */
package com.ixvivel.xmxtcommonlib.bean;

/**
 * 首页轮播图：图片资源和点击打开的地址
 */
public class BannerIcon {

	private int imageResource;
	private String url;

	public BannerIcon(int imageResource, String url) {
		this.imageResource = imageResource;
		this.url = url;
	}

	public int getImageResource() {
		return imageResource;
	}

	public String getUrl() {
		return url;
	}
}
