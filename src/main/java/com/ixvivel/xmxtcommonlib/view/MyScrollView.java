/*
 * Hosts a side panel (rightView) that can be dragged right to close and animated back into place.
 * Horizontal drags are taken from child views, and onTouchEvent moves the panel with the finger.
 * On release the panel either snaps back to one third of the screen width, or slides off and this
 * layout is hidden. open() slides the panel back in. All motion goes through anim, which divides
 * by mScreenWidth, so setView and a screen width must be supplied before touches or open().
 */
package com.ixvivel.xmxtcommonlib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class MyScrollView extends LinearLayout {

    private VelocityTracker vTracker;
    private int x;
    private int y;
    private View rightView;
    private boolean intercept;
    /**
     * The panel's on-screen position captured at touch down, used as the origin of a drag.
     */
    private int[] location = new int[2];
    /**
     * Latest horizontal velocity during a drag, capped at 2000 px/s; reaching the cap marks a fast
     * fling.
     */
    private float xMax;
    private boolean move;
    private int mScreenWidth;
    private boolean isShow = true;
    /**
     * Duration in milliseconds for a move of one full screen width; shorter moves get a
     * proportional share.
     */
    private static long animTime = 1000;// 滚动时间
    private OnScorllChangedListener mListener;
    /**
     * True from animation start to animation end. Meanwhile, new animations and tap-to-close are
     * ignored.
     */
    private boolean animing = false;

    @SuppressLint("NewApi")
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public void setView(View v) {
        rightView = v;
    }

    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    public void setView(View v, Activity a) {
        rightView = v;
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) rightView
                .getLayoutParams();
        // The panel starts one third of the screen in from the left: a 1080-pixel width gives a
        // 360 px margin.
        params.leftMargin = dm.widthPixels / 3;
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is also saved here, because once a drag is intercepted,
                // onTouchEvent receives MOVE events without having seen the DOWN.
                x = (int) ev.getX();
                y = (int) ev.getY();
                rightView.getLocationOnScreen(location);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int tox = (int) ev.getX() - x;
                int toy = (int) ev.getY() - y;
                // Takes the gesture over only when horizontal travel beats vertical travel by more
                // than 10 px, so vertical scrolling stays with the children.
                if (Math.abs(tox) - 10 > Math.abs(toy)) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (intercept) {
                    intercept = false;
                }
                break;
            default:
                break;
        }
        return intercept ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fresh tracker is obtained on the first event of each gesture and recycled on UP or
        // CANCEL.
        if (vTracker == null) {
            vTracker = VelocityTracker.obtain();
        }
        vTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                rightView.getLocationOnScreen(location);
                move = false;
                // A touch left of the panel's edge closes it by sliding the panel a full screen
                // width to the right.
                if (x < location[0]) {
                    if (!animing) {
                        anim(0, mScreenWidth, 0, 0, false);
                        isShow = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                vTracker.clear();
                vTracker.recycle();
                vTracker = null;
                if (move) {
                    move = false;
                    int[] location_up = new int[2];
                    rightView.getLocationOnScreen(location_up);
                    // Snaps back if the panel's left edge is still within two thirds of the screen
                    // and the drag was not a capped fling; otherwise it closes. With width 1080
                    // and the edge at 500: 500 ≤ 720, so the panel moves by 360 − 500 = −140 px.
                    if (location_up[0] <= 2 * (mScreenWidth / 3) && xMax != 2000) {
                        if (!animing) {
                            anim(0, mScreenWidth / 3 - location_up[0], 0, 0,
                                    true);
                            isShow = true;
                        }
                    } else {
                        if (!animing) {
                            anim(0, mScreenWidth, 0, 0, false);
                            isShow = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int tox = (int) event.getX() - x;
                int tomx;
                // Only rightward drags that began on the panel move it, and only while it is
                // shown.
                if (x > location[0] && tox > 0) {
                    move = true;
                    tomx = location[0] + tox;
                    if (isShow) {
                        rightView.layout(tomx, 0, tomx + rightView.getWidth(),
                                rightView.getHeight());
                        vTracker.computeCurrentVelocity(1000, 2000.0f);
                        xMax = vTracker.getXVelocity();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void open() {
        if (getVisibility() != View.VISIBLE) {
            if (!animing) {
                setVisibility(View.VISIBLE);
                // Animation deltas are relative to the panel's laid-out place, so it starts two
                // thirds of a screen to the right and ends at its normal position.
                anim(2 * (mScreenWidth / 3), 0, 0, 0, true);
                isShow = true;
            }
        }
    }

    private void anim(float fromXDelta, float toXDelta, float fromYDelta,
                      float toYDelta, boolean visbility) {
        TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        // Duration scales with distance: −140 px on a 1080 px screen gives −129 ms, and abs turns
        // this into 129 ms.
        long time = (long) (((toXDelta - fromXDelta) / mScreenWidth) * animTime);
        ta.setDuration(Math.abs(time));
        ta.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // The interpolator doubles as a progress hook, passing the linear fraction from 0
                // to 1 and the target visibility on each frame.
                if (mListener != null) {
                    mListener.onScorlling(input, visbility);
                }
                return super.getInterpolation(input);
            }
        });
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animing = false;
                rightView.clearAnimation();
                // After the animation the panel is laid out again at one third of the screen
                // width, and this layout is shown or gone according to the target visibility.
                setVisibility(visbility ? View.VISIBLE : View.GONE);
                rightView.layout(mScreenWidth / 3, 0, mScreenWidth / 3
                                + rightView.getWidth(), // 修正抽屉
                        rightView.getHeight());
            }
        });
        rightView.startAnimation(ta);
    }

    public void setOnScorllChangedListener(OnScorllChangedListener l) {
        this.mListener = l;
    }

    /**
     * 显示菜单的回调监听
     */
    public interface OnScorllChangedListener {
        void onScorlling(float progress, boolean visible);
    }

}
