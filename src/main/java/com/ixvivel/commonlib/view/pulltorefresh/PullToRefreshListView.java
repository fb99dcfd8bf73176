/*
 * A FrameLayout that holds one ListView, created in the constructor and stretched to fill it. The
 * refresh-related methods take their arguments and change no state.
 */
package com.ixvivel.commonlib.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 包含一个 ListView 的容器，通过 getRefreshableView 使用其中的列表。
 * 应用中没有代码注册刷新监听，所以下拉不触发刷新，init、setPullToRefreshEnabled、onRefreshComplete 无需做事。
 */
public class PullToRefreshListView extends FrameLayout {
	private final ListView mListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		// MATCH_PARENT in both directions makes the list take the whole container.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return mListView;
	}

	/** mode：1 下拉，2 上拉，3 两者 */
	public void init(int mode) {
	}

	public void setPullToRefreshEnabled(boolean enabled) {
	}

	public void onRefreshComplete() {
	}
}
