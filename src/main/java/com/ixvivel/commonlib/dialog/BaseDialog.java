/*
 * A Dialog that uses R.style.dialog and sets its content layout in the constructor.
 */
package com.ixvivel.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixvivel.commonlib.R;

/**
 * 无标题的对话框，构造时设置布局
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int layoutResId) {
		// The theme is fixed here. Callers choose only the layout.
		super(context, R.style.dialog);
		setContentView(layoutResId);
	}
}
