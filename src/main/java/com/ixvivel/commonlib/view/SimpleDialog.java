/*
 * Wraps an AlertDialog with a custom layout holding a title, a message and cancel and confirm
 * buttons. The constructor builds the dialog and shows it at once. Both buttons dismiss the dialog
 * and then call the optional listener, which may be set after construction because it is read on
 * each click.
 */
package com.ixvivel.commonlib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivel.commonlib.R;

public class SimpleDialog implements View.OnClickListener
{
	private Context mContext;
	private AlertDialog mDialog;
	private OnMySimpleDialogListener mSimpleDialogistener;
	//自定义控件
	public TextView mTitleTv;
	public TextView mContentTv;
	private Button mCancleBtn;
	private Button mSureBtn;
	//设置内容
	private String mTextTitle;
	private String mTextContent;
	private String mTextCancle;
	private String mTextSure;
	/**
	 * Passed to setCanceledOnTouchOutside. When false, only the buttons or back close the dialog.
	 */
	private boolean mCanceledOnTouchOutside = true;
	
	public SimpleDialog(Context context, String textTitle, String textContent, String textCancle, String textSure, boolean cancledOnTouchOutside)
	{
		this.mContext = context;
		this.mTextTitle = textTitle;
		this.mTextContent = textContent;
		this.mTextCancle = textCancle;
		this.mTextSure = textSure;
		this.mCanceledOnTouchOutside = cancledOnTouchOutside;
		// 调用创建视图函数
		createDialog();
	}

	private void createDialog()
	{
		// 创建一个AlertDialog.Builder对象，内部类
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
		// 获得需要添加到Dialog中的View
		View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_simple_dialog, null);
		// 根据Id设定每一个控件的值
		mTitleTv = (TextView) mDialogView.findViewById(R.id.dialog_tv_title);
		mContentTv = (TextView) mDialogView.findViewById(R.id.dialog_tv_content);
		mCancleBtn = (Button) mDialogView.findViewById(R.id.dialog_btn_cancle);
		mSureBtn = (Button) mDialogView.findViewById(R.id.dialog_btn_sure);
		// Autolink makes links found in the message text clickable.
		mContentTv.setAutoLinkMask(15);//自动识别链接类型
		// 设置监听事件
		mCancleBtn.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
		
		builder.setView(mDialogView);
		// 使用.create()函数创建一个AlertDialog对象
		mDialog = builder.create();
		// Applied before the first show, because createDialog calls showMySimpleDialog right after
		// this.
		mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
		//显示
		showMySimpleDialog();
	}

	/**
	 * 显示Dialog
	 */
	public void showMySimpleDialog()
	{
		//显示dialog
		if (!mDialog.isShowing())
		{
			// Texts are applied only when the dialog is not already visible, so calling this while
			// it is open changes nothing.
			mTitleTv.setText(mTextTitle);
			mContentTv.setText(mTextContent);
			mCancleBtn.setText(mTextCancle);
			mSureBtn.setText(mTextSure);
			mDialog.show();
			// Width is set after show so the window attributes exist and take effect. Example: a
			// 1080-pixel-wide screen gives a 864-pixel dialog.
			WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
			new DisplayMetrics();
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			layoutParams.width = (int) (width * 0.8);// 设置宽度
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mDialog.getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * 关闭Dialog
	 */
	public void disMissMySimpleDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		
	}

	/**
	 * 设置取消按钮的可见性
	 * @param visibile
	 */
	public void setCancleBtnVisibility(boolean visibile){
		// GONE removes the button from layout, so the other button can take its space.
		if(visibile)
			mCancleBtn.setVisibility(View.VISIBLE);
		else
			mCancleBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 设置确认按钮的可见性
	 * @param visibile
	 */
	public void setSureBtnVisibility(boolean visibile){
		if(visibile)
			mSureBtn.setVisibility(View.VISIBLE);
		else
			mSureBtn.setVisibility(View.GONE);
	}
	
	/**
	 * dialog监听
	 */
	public interface OnMySimpleDialogListener
	{
		/**
		 * 取消回调
		 */
		public void onMyCancle();
		
		/**
		 * 确定回调
		 */
		public void onMySure();
	}

	/**
	 * 设置dialog监听
	 * @param listener
	 */
	public void SetOnMySimpleDialogListener(OnMySimpleDialogListener listener)
	{
		this.mSimpleDialogistener = listener;
	}
	
	/**
	 * 监听
	 */
	@Override
	public void onClick(View v)
	{
		// The dialog is dismissed before the callback, so listener code sees it already closed.
		if (v.getId() == R.id.dialog_btn_cancle)
		{
			disMissMySimpleDialog();
			if (mSimpleDialogistener != null)
				mSimpleDialogistener.onMyCancle();
		}
		else if (v.getId() == R.id.dialog_btn_sure)
		{
			disMissMySimpleDialog();
			if (mSimpleDialogistener != null)
				mSimpleDialogistener.onMySure();
		}
	}
}
