/*
 * Fragment-capable base screen with the shared title bar and a loading dialog. Unlike the plain
 * base activity, onCreate here only sets window flags. setContentView installs common_base itself,
 * inflates the subclass layout into its container, then looks up the header views and attaches
 * listeners, so those fields stay null until it runs. A Handler shows or closes the animated
 * dialog from posted message codes, and the back icon finishes the screen.
 */
package com.ixvivel.commonlib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.R;
import com.ixvivel.commonlib.dialog.AnimationLoadingDialog;
import com.ixvivel.commonlib.util.DensityUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载等待时需注意setContentView()
 * 
 */
public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	protected Context context;
	private static final int WHAT_SHOW_PROGRESS = 0;
	private static final int WHAT_CLOSE_PROGRESS = 1;// 静态变量，消息what的编制
	/**
	 * 整个头部
	 */
	protected View mTitleBarView;

	protected TextView mEditTitle;
	protected ImageView mIvBack;
	protected TextView mEditClsName;
	protected ImageView mIvClassify;
	protected AnimationLoadingDialog animationLoadingDialog;

	public void showShortToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (toast == null) {
				toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
			}
			toast.show();
		}
	}

	private Toast toast;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This still runs before setContentView, after which window features can no longer be
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏

		context = BaseFragmentActivity.this;
		// 版本大于等于19则沉浸状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void setupView() {

		mEditTitle = (TextView) findViewById(R.id.tv_common_titles);
		mIvBack = (ImageView) findViewById(R.id.iv_common_back);
		mEditClsName = (TextView) findViewById(R.id.tv_common_edit);
		mIvClassify = (ImageView) findViewById(R.id.iv_common_classify);

	}

	@Override
	public void setContentView(int layoutResID) {
		// Replaces the whole window content with common_base on each call, so the subclass layout
		// always goes into a fresh container.
		super.setContentView(R.layout.common_base);

		// 获取父类base的跟随窗体的容器
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout_base);
		// 将xml布局设置到layout容器中
		getLayoutInflater().inflate(layoutResID, layout);

		// 获取头部控件
		mTitleBarView = (LinearLayout) layout
				.findViewById(R.id.layout_base_widget_title_bar);

		// Header views are looked up only once common_base is in place; looking them up any
		// earlier would leave them null.
		setupView();

		// Below API 19 the window is fullscreen, and the bar is fixed at 47 dp converted to
		// pixels.
		if (Build.VERSION.SDK_INT < 19) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(this, 47.0f));
			mTitleBarView.setLayoutParams(lp);
		}

		addListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面开始
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计页面结束
		MobclickAgent.onPause(this);
	}

	private void addListener() {
		mIvBack.setOnClickListener(this);
		mEditClsName.setOnClickListener(this);
		mIvClassify.setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);
		mEditTitle.setText(title);

	}

	/**
	 * Needs setContentView to have run, since mTitleBarView is set there.
	 */
	public void setTitleBackGround(int id) {
		mTitleBarView.setBackgroundColor(getResources().getColor(id));
	}

	public void setClassName(String clsName) {
		mEditClsName.setVisibility(View.VISIBLE);
		mEditClsName.setText(clsName);

	}

	public void setClassImg(int resId) {
		mIvClassify.setImageResource(resId);
		mIvClassify.setVisibility(View.VISIBLE);

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Bound to the creating thread's looper, so show and close requests posted from elsewhere run
	 * there; exceptions thrown by the dialogs are printed and swallowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == WHAT_SHOW_PROGRESS) {
					AnimationLoadingDialog.ShowProgressDialog(context);
				} else if (msg.what == WHAT_CLOSE_PROGRESS) {
					AnimationLoadingDialog.CloseProgressDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 显示连接的对话框 */
	public void showConnectionProgress() {
		this.getHandler().sendEmptyMessage(WHAT_SHOW_PROGRESS);
	}

	/** 关闭连接的对话框 */
	public void closeConnectionProgress() {
		this.getHandler().sendEmptyMessage(WHAT_CLOSE_PROGRESS);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled here; a subclass override of onClick that skips super
		// loses back navigation.
		if (R.id.iv_common_back == v.getId()) {
			finish();
		}
	}
}
