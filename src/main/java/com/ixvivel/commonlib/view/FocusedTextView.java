/*
 * Claims to always have focus, so a marquee ellipsize keeps scrolling even while another view has
 * real focus.
 */
package com.ixvivel.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于获得焦点状态的 TextView，使跑马灯（marquee）一直滚动
 */
public class FocusedTextView extends TextView {

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// Only the marquee check is affected. Input focus itself is not taken.
		return true;
	}
}
