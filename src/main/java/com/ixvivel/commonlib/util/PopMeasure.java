/*
 * Computes the top-left screen position for a popup from an anchor view and a content view. The
 * popup's right edge lines up with the screen's right edge, offset by the anchor's width. It is
 * placed below the anchor when the content fits there, otherwise above it.
 */
package com.ixvivel.commonlib.util;

import android.view.View;

/**  
 * PopupWindow的位置
 */
public class PopMeasure {

	/**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     * @param anchorView  呼出window的view
     * @param contentView   window的内容布局
     * @return window显示的左上角的xOff,yOff坐标
     */  
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {  
        final int windowPos[] = new int[2];  
        final int anchorLoc[] = new int[2];  
        // 获取锚点View在屏幕上的左上角坐标位置  
        anchorView.getLocationOnScreen(anchorLoc);  
        final int anchorHeight = anchorView.getHeight();  
        // 获取屏幕的高宽  
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext()) - 80;  
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());  
        // Measuring with 0, 0 (unspecified size) lets the content report its natural height before
        // it has been laid out.
        contentView.measure(0, 0);  
        // 计算contentView的高宽  
        final int windowHeight = contentView.getMeasuredHeight();  
        contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示  
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        final int contralWidth = anchorView.getMeasuredWidth();
        if (isNeedShowUp) {  
            windowPos[0] = screenWidth - contralWidth;  
            windowPos[1] = anchorLoc[1] - windowHeight;  
        } else {  
            windowPos[0] = screenWidth - contralWidth;  
            windowPos[1] = anchorLoc[1] + anchorHeight;  
        }  
        return windowPos;  
    }  
}
