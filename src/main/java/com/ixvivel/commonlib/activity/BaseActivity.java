/*
 * Base screen for activities that share one title bar and loading dialogs. onCreate installs the
 * common_base layout and looks up every shared header widget. The overridden setContentView then
 * inflates the subclass layout into that layout's container and attaches click listeners, so
 * subclasses must call setContentView after super.onCreate. Progress dialogs are shown and closed
 * by posting message codes to a Handler, which runs them on the thread that created the activity.
 * Back and centered-title clicks finish the screen, and resume and pause report page statistics.
 */
package com.ixvivel.commonlib.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.R;
import com.ixvivel.commonlib.dialog.AnimationLoadingDialog;
import com.ixvivel.commonlib.dialog.LoadingDialog;
import com.ixvivel.commonlib.util.DensityUtils;
import com.ixvivel.commonlib.view.FocusedTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载等待时需注意setContentView()
 * 
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate; the handler uses it to look up the upload text resource
	 * and to show the text dialog.
	 */
	protected Context context;
	/**
	 * Message codes read by the handler, where each code maps to exactly one dialog action.
	 */
	private static final int WHAT_SHOW_PROGRESS = 0;
	private static final int WHAT_CLOSE_PROGRESS = 1;// 静态变量，消息what的编制

	/**
	 * Despite its name, this code shows the animated dialog with the upload message, as
	 * handleMessage shows.
	 */
	private static final int WHAT_CLOSE_PROGRESS_UPLOAD = 2;
	private static final int WHAT_SHOW_TEXT_PROGRESS = 3;
	private static final int WHAT_CLOSE_TEXT_PROGRESS = 4;

	public ImageButton iv_img_msg;//右上角的加号

	protected Button btn_recheck;//删除
	public ImageView iv_random_check;
	public FocusedTextView tv_project_name;//随机抽查进来的需要设置选中状态
	public Button btn_manual_type_in;//下载模板 or 删除后再抽取
	public TextView aqbzh_point_tv;//考展检：抽查分值
	public TextView aqbzh_zb_tv;//考展检：抽查准备分值
	public ImageView iv_img_add;//考展检：抽查按钮
	public FocusedTextView tv_project_name_zlys;//资料员：当前项目名字
	public FocusedTextView tv_project_names;//资料员：左上角项目名字
	public Button btn_add_side;//随机抽查：开始抽查
	public ImageView ibtn_add;//拍照按钮
	public LinearLayout ll_current_project_container;//随机抽查：中间有个背景布局框
	public FocusedTextView tv_current_project;//随机抽查：中间背景布局里的项目名字
	public TextView tv_total_score;//随机抽查：总分
	public TextView mSynchronizeScoreSummaryData;//随机抽查：同步分数汇总数据

	
	public TextView iv_standard;//查看标准
	public FocusedTextView tv_score_level;//合格评定
	public TextView tv_record_type;//记录类型 现场记录 or反馈记录
	public TextView tv_confirm;//确定按钮
	public Button btn_biangeng;//变更调整
	public Button btn_tzgl_add;//变更增加打不分
	
	public Button all_ok;//全选
	public Button downlode_png;//下载图片


	public View mDocumentView;//文档资料查看条目
	/**
	 * 整个头部 ，可以通过hideHeadBar()实现隐藏
	 */
	protected View mTitleBarView;//头部布局控件

	protected TextView mTitleCenterTv;

	public FocusedTextView mEditTitle;
	protected ImageView mIvBack;
	protected TextView mEditClsName;
	public View mAqbzhLl;
	protected ImageView mIvClassify;
	protected LoadingDialog loadingDialog;
	protected AnimationLoadingDialog animationLoadingDialog;

	/**
	 * Reuses one Toast and only swaps its text, so quick repeated calls replace the shown message
	 * instead of queueing new ones; null or empty text shows nothing.
	 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this comes
		// before super.onCreate and before the base layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//设置沉浸状态栏
		setTranslucentStatus();
		context = BaseActivity.this;

		// Calls the superclass directly because the override below expects the base container to
		// exist already; setupView can then find every shared header view in common_base.
		super.setContentView(R.layout.common_base);
		setupView();

	}

	public void setTranslucentStatus() {
		// 版本大于等于19则沉浸状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			// API 19 and up draws under a translucent status bar; older versions go fullscreen
			// instead, and setContentView gives them a fixed-height title bar.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void setupView() {
		mEditTitle = (FocusedTextView) findViewById(R.id.tv_common_titles);
		mIvBack = (ImageView) findViewById(R.id.iv_common_back);
		mEditClsName = (TextView) findViewById(R.id.tv_common_edit);
		mIvClassify = (ImageView) findViewById(R.id.iv_common_classify);
		btn_recheck = (Button) findViewById(R.id.btn_recheck);
		tv_project_name = (FocusedTextView) findViewById(R.id.tv_project_name);
		iv_img_msg = (ImageButton) findViewById(R.id.iv_img_msgcenter);
		btn_manual_type_in = (Button) findViewById(R.id.btn_manual_type_in);
		iv_img_add = (ImageView) findViewById(R.id.iv_img_add);
		tv_project_name_zlys = (FocusedTextView) findViewById(R.id.tv_project_name_zlys);
		tv_project_names = (FocusedTextView) findViewById(R.id.tv_project_names);
		btn_add_side = (Button) findViewById(R.id.btn_add_side);
		ibtn_add = (ImageView) findViewById(R.id.ibtn_add_jlpz);
		iv_random_check = (ImageView) findViewById(R.id.iv_random_check);
		ll_current_project_container = (LinearLayout) findViewById(R.id.ll_current_project_container);
		tv_current_project = (FocusedTextView) findViewById(R.id.tv_current_project);
		tv_total_score=(TextView) findViewById(R.id.tv_total_score);
		mSynchronizeScoreSummaryData=(TextView) findViewById(R.id.synchronize_score_summary_data);
		// This listener is set here rather than in addListener, so it is active even if
		// setContentView is never called.
		mSynchronizeScoreSummaryData.setOnClickListener(this);


		mAqbzhLl = findViewById(R.id.aqbzh_ll);
		aqbzh_point_tv = (TextView) findViewById(R.id.aqbzh_point_tv);
		aqbzh_zb_tv = (TextView) findViewById(R.id.aqbzh_zb_tv);


		tv_score_level=(FocusedTextView) findViewById(R.id.tv_score_level);
		tv_record_type=(TextView) findViewById(R.id.tv_record_type);
		tv_confirm=(TextView) findViewById(R.id.tv_confirm_new);
		iv_standard=(TextView) findViewById(R.id.iv_standard);
		btn_biangeng=(Button)findViewById(R.id.btn_biangeng);
		btn_tzgl_add=(Button)findViewById(R.id.btn_tzgl_add);

		all_ok=(Button)findViewById(R.id.all_ok);
		downlode_png=(Button)findViewById(R.id.downlode_png);


		mTitleCenterTv = (TextView) findViewById(R.id.tv_common_title_center);
		mDocumentView = findViewById(R.id.tv_document_list);
	}

	public void setTitleBackGround(int id) {
		// mTitleBarView is only assigned in setContentView, so call this after it.
		mTitleBarView.setBackgroundColor(getResources().getColor(id));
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

	/**
	 * 隐藏头部
	 */
	public void hideHeadBar() {
		// Does nothing until setContentView has located the title bar.
		if (null != mTitleBarView) {
			mTitleBarView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// 获取父类base的跟随窗体的容器
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout_base);
		// 将xml布局设置到layout容器中
		getLayoutInflater().inflate(layoutResID, layout);

		// 获取头部控件
		mTitleBarView = layout.findViewById(R.id.layout_base_widget_title_bar);

		// Below API 19 the bar height is fixed at 47 dp, converted to pixels for this device.
		if (Build.VERSION.SDK_INT < 19) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(BaseActivity.this, 47.0f));
			mTitleBarView.setLayoutParams(lp);
		}

		// Listeners are attached only here, so the views found in setupView get no click handling
		// until a layout is set.
		addListener();

	}

	private void addListener() {

		mIvBack.setOnClickListener(this);
		mEditClsName.setOnClickListener(this);
		mIvClassify.setOnClickListener(this);
		tv_project_name.setOnClickListener(this);
		iv_img_msg.setOnClickListener(this);
		iv_img_add.setOnClickListener(this);
		tv_project_name_zlys.setOnClickListener(this);
		tv_project_names.setOnClickListener(this);
		btn_add_side.setOnClickListener(this);
		ibtn_add.setOnClickListener(this);
		iv_random_check.setOnClickListener(this);
		tv_current_project.setOnClickListener(this);
		tv_record_type.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		iv_standard.setOnClickListener(this);
		btn_biangeng.setOnClickListener(this);
		all_ok.setOnClickListener(this);
		downlode_png.setOnClickListener(this);
		mTitleCenterTv.setOnClickListener(this);


	}

	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);
		// Shows the left-aligned title and hides the centered one; setTitleCenter does the reverse
		// and also hides the back icon.
		mTitleCenterTv.setVisibility(View.GONE);
		mEditTitle.setText(title);

	}

	public void setTitleCenter(CharSequence title) {
		mEditTitle.setVisibility(View.GONE);
		mIvBack.setVisibility(View.GONE);

		mTitleCenterTv.setText(title);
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
	 * Created on the thread that builds the activity, so dialog requests posted from any thread
	 * run there; exceptions thrown by the dialogs are printed and swallowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == WHAT_SHOW_PROGRESS) {
					AnimationLoadingDialog.ShowProgressDialog(BaseActivity.this);
				} else if (msg.what == WHAT_CLOSE_PROGRESS) {
					AnimationLoadingDialog.CloseProgressDialog();
				}else if (msg.what == WHAT_CLOSE_PROGRESS_UPLOAD) {
					// 显示上传中的进度框
					AnimationLoadingDialog.ShowProgressDialog(BaseActivity.this,context.getResources().getString(R.string.upload_text_messages));
				}else if (msg.what == WHAT_SHOW_TEXT_PROGRESS) {
					LoadingDialog.ShowProgressDialog(context);
				} else if (msg.what == WHAT_CLOSE_TEXT_PROGRESS) {
					LoadingDialog.CloseProgressDialog();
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

	public void showConnectionProgressUpload() {
		// Sends code 2, which shows the dialog with the upload message.
		this.getHandler().sendEmptyMessage(WHAT_CLOSE_PROGRESS_UPLOAD);
	}
	/** 关闭连接的对话框 */
	public void closeConnectionProgress() {
		this.getHandler().sendEmptyMessage(WHAT_CLOSE_PROGRESS);
	}
	
	public void showTextProgress() {
		this.getHandler().sendEmptyMessage(WHAT_SHOW_TEXT_PROGRESS);
	}

	public void closeTextProgress() {
		this.getHandler().sendEmptyMessage(WHAT_CLOSE_TEXT_PROGRESS);
	}

	@Override
	public void onClick(View v) {
		// Both the back icon and the centered title close the screen, so a screen using
		// setTitleCenter, which hides the back icon, still has a way back.
		if (R.id.iv_common_back == v.getId()) {
			finish();
		}else if(R.id.tv_common_title_center == v.getId()){
			finish();
		}

	}
}
