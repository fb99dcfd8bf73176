/*
 * Adapts a caller-supplied list of ready-made views to a ViewPager. Each page's key object is its
 * view, so instantiateItem adds the view to the container and returns it, and isViewFromObject
 * compares by identity.
 */
package com.ixvivel.mobiletzgl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面适配器，每页是一个现成的View
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * The constructor stores the caller's list reference, so getCount reflects later changes to
	 * that list.
	 */
	private List<View> views;

	public MyPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 调用方会清空并重填同一个列表，所以移除传入的页面而不是列表中的
		container.removeView((View) object);
	}
}
