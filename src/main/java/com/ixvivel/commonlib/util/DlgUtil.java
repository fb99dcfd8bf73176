/*
 * Static helpers that show toasts, a Yes/No confirmation, date and date-time pickers, a spinner
 * progress dialog and full-screen custom dialogs. Only one progress dialog is tracked, in a static
 * field: showProgressDlg replaces it, and dismissProgressDlg closes whichever was shown last.
 * checkIsShowTipsDialog builds its dialog through getCustomDialog. Callers must be on the UI
 * thread, as toasts and dialogs require.
 */
package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.R;

import java.util.Calendar;

public class DlgUtil 
{
	/**
	 * Holds only the latest spinner; an earlier one that is still showing can no longer be reached
	 * through dismissProgressDlg.
	 */
	private static ProgressDialog mProgressDialog;
	
	/**
	 * Tags compared in checkIsShowTipsDialog.
	 */
	public static final String DIALOG_TIPS_ACTIVITY_HOMEPAGE = "dialog_tips_activity_homepage";
	public static final String DIALOG_TIPS_ACTIVITY_PERSONAL = "dialog_tips_activity_personal";
	public static final String DIALOG_TIPS_ACTIVITY_LIVING_PREPARE = "";
	
	/**
	 * Short toast from a string resource; showToastMessage below shows a literal string for the
	 * long duration.
	 */
	public static void showToast(Context mContext, int stringId) {
		Toast.makeText(mContext, mContext.getResources().getString(stringId), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提示框
	 * @param context
	 * @param message
	 */
	public static void showToastMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 显示Yes/No对话框
	 * @param message	提示信息
	 */
	public static void showYesNoDlg(Context mContext, String message, DialogInterface.OnClickListener onOkClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.tips);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNegativeButton(" 取消 ", null);
		// The negative button has no listener, so it only closes the dialog; onOkClickListener
		// runs on confirm.
		builder.setPositiveButton(" 确 定 ", onOkClickListener);
		builder.create().show();
	}
	
	/**
     * 显示日期选择框
     */
    public static void showDatePickerDlg(Context context, DatePickerDialog.OnDateSetListener onDateSetListener)
    {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the picker opens on today
        // without adjustment.
        Calendar calendar = Calendar.getInstance();
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH);
        int nDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dlg = new DatePickerDialog(context, onDateSetListener, nYear, nMonth, nDayOfMonth);
        dlg.show();
    }
    
    public static void showDatePickerDlg(Context context, final EditText et)
    {
        showDatePickerDlg(context, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// monthOfYear is zero-based, so month 0 and day 5 format as "-01-05" after the
				// year; %4d pads a year below 1000 with spaces.
				et.setText(String.format("%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		});
    }
    
    public static void showProgressDlg(final Context context, String message) 
    {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setIcon(android.R.drawable.alert_light_frame);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(false);
		// Cancelable, so back closes the spinner without going through dismissProgressDlg.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	public static void dismissProgressDlg() {
		// Does nothing if no dialog was created or it is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	 public static void showDateTimePickerDlg(Activity context, final TextView et){
    	// Starts the picker from the view's current text and hands it the view.
    	DateTimePickDialogUtil_Review dateTime = new DateTimePickDialogUtil_Review(context, et.getText().toString());
    	dateTime.dateTimePicKDialog(et);
    }
	
	public static void showDateTimePickerDlgByType(Activity context, final TextView et, int type) {
		DateTimePickDialogUtil_Review dateTime = new DateTimePickDialogUtil_Review(context, et.getText().toString());
		dateTime.dateTimePicKDialog(et, type);

	}
	/**
	 * 显示dialog
	 * 
	 * @param activity
	 * @param view
	 * @return
	 */
	public static Dialog getCustomDialog(final Activity activity, View view, boolean dismissTouchOutside,
			final boolean cancelable, int theme) {
		Dialog dialog = new Dialog(activity,R.style.DialogFullScreen);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(dismissTouchOutside);
		// When the dialog cannot be cancelled, releasing back dismisses it and finishes the
		// activity; returning false lets the key event continue through normal handling.
		if (!cancelable) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						activity.finish();
					}
					return false;
				}
			});
		}
		return dialog;
	}
    public static void checkIsShowTipsDialog(final Activity activity, String activityTag){        
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null, true);
        ImageView view1 = (ImageView)view.findViewById(R.id.tips_iv);
        boolean isShow = false;
        // activityTag must be non-null, since equals is called on it.
        if(activityTag.equals(DIALOG_TIPS_ACTIVITY_HOMEPAGE)){
        } else if(activityTag.equals(DIALOG_TIPS_ACTIVITY_PERSONAL)){
        }
        if(!isShow){
            final Dialog dialog = getCustomDialog(activity, view, true, true, -1);
            // Any tap on the content dismisses the dialog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
