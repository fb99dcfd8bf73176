/*
 * Hides the soft keyboard for an EditText, optionally also clearing the field's focus.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

	/** 关闭软键盘 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the EditText must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 关闭软键盘并让输入框失去焦点 */
	public static void forceCloseKeybord(EditText editText, Context context) {
		closeKeybord(editText, context);
		// Clears focus after hiding, so tapping the field again brings the keyboard back.
		editText.clearFocus();
	}
}
