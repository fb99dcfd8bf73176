/*
 * Keeps one static ProgressDialog for the whole app. ShowProgressDialog sets the shared message
 * and, only if nothing is showing, builds a non-cancelable spinner dialog with it.
 * CloseProgressDialog dismisses the dialog and clears the reference. The instance methods use the
 * same static dialog and message, so hide, showHorizontal and setMessage on any instance change
 * what the static methods see.
 */
package com.ixvivel.commonlib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvivel.commonlib.R;

public class LoadingDialog {
    public static final int STYLE_SPINNER = 0;// 转圈风格
    public static final int STYLE_HORIZONTAL = 1;// 进度条风格

    private static ProgressDialog mProgressDialog;
    private static String message;

    protected static void show(Context context) {
        mProgressDialog = new ProgressDialog(context);
        // The local constants 0 and 1 are passed as framework progress styles, which use the same
        // values for spinner and horizontal.
        mProgressDialog.setProgressStyle(STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hide() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public static boolean isShowing() {
        return mProgressDialog == null ? false : mProgressDialog.isShowing();
    }

    public void showHorizontal(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(STYLE_HORIZONTAL);
        // The bar counts progress from 0 to 100; no message is set for this style.
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void setMessage(String msg) {
        // Only the next show uses this; a dialog already on screen keeps its text.
        message = msg;
    }

    public static void ShowProgressDialog(Context context, String message) {

        LoadingDialog.message = message;
        if (!isShowing())
            LoadingDialog.show(context);
    }

    public static void ShowProgressDialog(Context context) {

        // Without a message argument the dialog shows the default progress text from resources.
        message = context.getResources().getString(R.string.progress_text_messages);
        if (!isShowing())
            LoadingDialog.show(context);

    }

    public static void CloseProgressDialog() {
        if (null != mProgressDialog && isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;

        }
    }
}
