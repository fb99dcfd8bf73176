/*
 * Shows one app-wide blocking loading dialog. Static fields hold the current dialog, its animated
 * image and its message, so CloseProgressDialog called from anywhere dismisses whatever the last
 * show built. ShowProgressDialog stores the message and builds a dialog only when none is showing.
 * The spinner form inflates a layout and starts a frame animation. showHorizontal instead puts a
 * plain ProgressDialog, built from the instance's context, into the same static field.
 */
package com.ixvivel.commonlib.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.commonlib.R;

public class AnimationLoadingDialog {
	public static final int STYLE_SPINNER = 0;// 转圈风格
	public static final int STYLE_HORIZONTAL = 1;// 进度条风格

	/**
	 * Null when nothing has been shown or after a close; isShowing and CloseProgressDialog both
	 * read it.
	 */
	private static Dialog mProgressDialog;
	private Context context;

	private static ImageView imageView;
	private static AnimationDrawable animationDrawable;
	private static TextView tvDescribe;
	/**
	 * Read only by show; an empty value leaves the layout's own text in place.
	 */
	private static String message;

	public AnimationLoadingDialog(Context context) {
		this.context = context;
	}

	// 圈圈样式
	public static void show(Context context) {
		// Inflated without a parent view; setContentView below attaches it to the dialog.
		View dailogView = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_loading, null);
		imageView = (ImageView) dailogView.findViewById(R.id.iv_animation);
		imageView.setImageResource(R.drawable.animation_loading);

		// The drawable set from R.drawable.animation_loading is cast to AnimationDrawable, so any
		// other drawable type throws ClassCastException here.
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();

		tvDescribe = (TextView) dailogView.findViewById(R.id.tv_loading_describe);
		if(!TextUtils.isEmpty(message))
			tvDescribe.setText(message);

		dailogView.setBackgroundColor(context.getResources().getColor(R.color.trans));
		mProgressDialog = new Dialog(context, R.style.dialog);
		mProgressDialog.setContentView(dailogView);
		// Not cancelable, so Back does not close it; CloseProgressDialog is the path that
		// dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

	}

	// progreessBar样式

	public void showHorizontal() {
		// Built on the context this instance was created with.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public static void ShowProgressDialog(Context context,String message){

		// The message is stored even when a dialog is already showing, but the text on screen only
		// changes on the next show.
		AnimationLoadingDialog.message = message;
		if(!isShowing())
			AnimationLoadingDialog.show(context);
	}



	public static void ShowProgressDialog(Context context){

		// Clearing the message makes the next show keep the layout's default text.
		message = "";
		if(!isShowing())
			AnimationLoadingDialog.show(context);

	}

	public static void CloseProgressDialog(){
		if(null!=mProgressDialog&&isShowing()){

			// The frame animation is stopped before dismiss; nulling the reference lets the next
			// show build a fresh dialog.
			// The bar style has no frame animation: imageView is unset until a spinner was shown.
			if (imageView != null) {
				animationDrawable = (AnimationDrawable) imageView.getDrawable();
				animationDrawable.stop();
			}

			mProgressDialog.dismiss();
			mProgressDialog = null;

		}
	}

	public static boolean isShowing() {
		// False both before any dialog is built and after a close has cleared the reference.
		return mProgressDialog == null ? false : mProgressDialog.isShowing();
	}

}
