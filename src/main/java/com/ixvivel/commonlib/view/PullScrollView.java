/*
 * Pulling down at the top moves a header view down by half the finger's travel. On release the
 * header animates back to 0, and onTurn fires if it had moved at least 60 dp. Pass the header with
 * setHeader. Without one, touches are handled as a plain ScrollView.
 */
package com.ixvivel.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 在顶部下拉时头部视图随手指下移，松手后回弹；下拉超过一定距离时回调 onTurn
 */
public class PullScrollView extends ScrollView {
	private View mHeader;
	private OnTurnListener mOnTurnListener;
	private float mStartY;
	/**
	 * 60 dp in pixels. For example, at density 2 this is 120 px, which takes a 240 px finger drag.
	 */
	private final float mTurnDistance;

	public interface OnTurnListener {
		void onTurn();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTurnDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setHeader(View header) {
		mHeader = header;
	}

	public void setOnTurnListener(OnTurnListener listener) {
		mOnTurnListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHeader != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The start point used by every MOVE until the next DOWN.
					mStartY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Halving damps the pull. For example, a 200 px drag moves the header 100 px.
					float dy = (ev.getY() - mStartY) / 2;
					// Only while scrolled to the very top and pulling downward. Otherwise the
					// header keeps its last offset until release.
					if (getScrollY() == 0 && dy > 0) {
						mHeader.setTranslationY(dy);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Read before the reset animation starts, which changes translationY over
					// time.
					float pulled = mHeader.getTranslationY();
					if (pulled > 0) {
						mHeader.animate().translationY(0);
						if (pulled >= mTurnDistance && mOnTurnListener != null) {
							mOnTurnListener.onTurn();
						}
					}
					break;
				default:
					break;
			}
		}
		// Always passed on, so normal scrolling and child clicks work during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
