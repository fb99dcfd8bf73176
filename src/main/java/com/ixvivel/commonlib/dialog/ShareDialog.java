/*
 * Share dialog that docks to the screen bottom. The BaseDialog constructor loads the share layout.
 * initView then makes the window full width with wrapped height, gives it a transparent background
 * and a custom window animation, and routes all four share buttons to the caller's single click
 * listener.
 */
package com.ixvivel.commonlib.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivel.commonlib.R;

public class ShareDialog extends BaseDialog {
    private View.OnClickListener mOnClickListener;

    public ShareDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_common_share);

        // Stored before initView runs, because initView attaches this listener to the buttons.
        mOnClickListener = onClickListener;

        initView();
    }

    private void initView() {

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.modifyAvatarDialogWindowAnim);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        findViewById(R.id.tv_share_qq).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_share_qq_kj).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_share_wx).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_share_wx_pyq).setOnClickListener(mOnClickListener);
    }
}
