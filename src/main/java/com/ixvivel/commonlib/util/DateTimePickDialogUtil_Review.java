/*
 * Builds and shows an AlertDialog holding a DatePicker and/or a TimePicker, preset from a starting
 * string. The starting string is parsed with the same pattern used to write the result. On
 * confirm, the chosen values are written into the same Calendar, formatted, and set on the given
 * TextView.
 */
package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：以输入框原有的值为初值，确定后把选中的值写回输入框
 */
public class DateTimePickDialogUtil_Review {
	/**
	 * The starting text comes from the constructor, not from the TextView passed to each call.
	 */
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil_Review(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** 日期和时间，yyyy-MM-dd HH:mm */
	public AlertDialog dateTimePicKDialog(TextView inputDate) {
		return dateTimePicKDialog(inputDate, 0);
	}

	/** type 1 只选日期（yyyy-MM-dd），2 只选时间（HH:mm），其他为日期和时间 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate, int type) {
		// One format serves both to read the starting value and to write the result, so the two
		// always agree.
		final SimpleDateFormat sdf = new SimpleDateFormat(
				type == 1 ? "yyyy-MM-dd" : type == 2 ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		try {
			// A null or mismatched value throws, and the calendar keeps the current time. With
			// type 2, a parsed time-only value sets the date to 1 January 1970, but that date is
			// never shown or written.
			calendar.setTime(sdf.parse(initDateTime));
		} catch (Exception e) {
			// 原值为空或格式不符时从当前时间开始
		}
		final DatePicker datePicker = new DatePicker(activity);
		// A null listener: nothing reacts until OK is pressed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		// 24-hour display, to match the HH pattern.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Type 2 hides the date picker and type 1 hides the time picker. Every other value shows
		// both.
		if (type != 2) {
			layout.addView(datePicker);
		}
		if (type != 1) {
			layout.addView(timePicker);
		}
		// show() has already displayed the dialog when it is returned.
		return new AlertDialog.Builder(activity)
				.setTitle(type == 2 ? "选择时间" : "选择日期")
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both pickers are read every time. The hidden one only affects fields the
						// chosen format does not print.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(sdf.format(calendar.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
