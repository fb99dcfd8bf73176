/*
 * Shows the drawing classifications of one unit project on two ViewPager pages: alert
 * classifications (type 0) on page 0 and change classifications (type 1) on page 1. Three requests
 * run in a chain. The alert list replaces the stored classifications and drawings, the change list
 * updates them, and the relation list adds Mid rows. The last step posts message 1009 so that
 * initData reads the database off the UI thread and rebuilds both pages. Picking a unit in the
 * title popup changes mUnitProId and restarts the chain. With interFlag 1, a list of selected
 * drawings travels through DrawingSelectActivity and is handed back with result code 102 on exit.
 */
package com.ixvivel.mobiletzgl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.adapter.DrawingClassifyAdapter;
import com.ixvivel.mobiletzgl.adapter.DrawingClassifyChangeAdapter;
import com.ixvivel.mobiletzgl.adapter.MyPagerAdapter;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.bean.DrawingClassify;
import com.ixvivel.mobiletzgl.bean.Mid;
import com.ixvivel.mobiletzgl.bean.Project;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.mobiletzgl.net.MobileEduService;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.adapter.AbstractListViewAdapter;
import com.ixvivel.xmxtcommonlib.utils.JsonParse;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TzglActivity extends BaseActivity {

	/** 图纸分类预警listView */
	private ExpandableListView			lv_drawing_classify;
	/** 图纸变更listView */
	private ExpandableListView			lv_change_classify;

	/** ViewPager的adapter */
	private MyPagerAdapter				mPagerAdapter;
	/** viewpager的页切换View的集合 */
	private List<View>					mListViews;
	/** 数据库操作类 */
	private UserDBOperation				mUdb;
	/**
	 * Alert classifications (type 0) for mUnitProId, reloaded from the database by initData and by
	 * the UPDATE_CLASSIFY observer; getIntentInfo indexes it by group position when page 0 is
	 * showing.
	 */
	private List<DrawingClassify>		mClassifies;
	/**
	 * Change classifications (type 1) for mUnitProId, shown on page 1 and read by getIntentInfo
	 * when that page is current.
	 */
	private List<DrawingClassify>		mClassifiesChange;
	/**
	 * Both adapters are created once, on first use, and kept; later refreshes only hand them new
	 * lists through setData.
	 */
	private DrawingClassifyAdapter		mClassifyAdapter;
	private DrawingClassifyChangeAdapter	mClassifyBgAdapter;
	/** 当前页切换图纸按钮 */
	private TextView					mDrawTv;
	/** 当前页切换变更按钮 */
	private TextView					mDrawChangeTv;
	/**
	 * Empty-state view of page 0, shown in place of the list when mClassifies is empty;
	 * initPagerViews reassigns it every time it inflates the pages.
	 */
	private View						mClassifyNoDataView;
	private TextView					mClassifyNoDataTv;
	/** 变更为空布局 */
	private View						mChangeClassifyNoDataView;
	private TextView					mChangeClassifyNoDataTv;

	private EditText					mAddClassifyEt;
	private String						mAddClassifyName	= "";
	private Dialog						mAddDialog;

	/**
	 * Project id read from shared preferences under mKey; it is set to null, and cleared in
	 * preferences, when the database has no project with that id.
	 */
	private String						mProJectId;
	/**
	 * Unit project that every request and database query here is keyed on; it starts as
	 * Constants.MONOMER_ID and is replaced when a unit is tapped in the popup.
	 */
	private String						mUnitProId;
	private String						mKey;
	/**
	 * Project whose monomers fill the unit popup; it stays null when the lookup in innitView finds
	 * nothing, and the popup is then never shown.
	 */
	private Project						mProject;
	private PopupWindow					mPopupWindow;
	private View						mMoveViewOne;
	private View						mMoveViewTwo;
	private ViewPager					mViewPager;

	/**
	 * Message 529 comes from the CHANGE_PROJECT observer and refreshes the title; message 1009
	 * comes from getTzGl once relations are stored and rebuilds the pages. The no-argument Handler
	 * binds to the looper of the thread that builds the activity, so both run there.
	 */
	private Handler						mHandler		= new Handler() {

													public void handleMessage(Message msg) {
														if (msg.what == 529) {
															setMainProject();
														}
														if (msg.what == 1009) {
															initData();
														}
													};
												};
	/**
	 * Also decides which screen getIntentInfo opens and whether leaving the screen returns a
	 * result.
	 */
	private int				interFlag		= 0;							//1：表示从接口页面跳转   0表示不是
	private TextView		tv_drawing_num;
	/**
	 * Replaced by the intent extra in innitView, so it is null when the caller passed no
	 * selection; its size is shown out of 5 in tv_drawing_num.
	 */
	private List<Drawing>	drawingsSelect	= new ArrayList<Drawing>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tzgl_fragment_drawing);
		mUdb = UserDBOperation.getInstance(this);
		// mUnitProId must be set before innitView and the first request, since both read it.
		mUnitProId = Constants.MONOMER_ID;
		innitView();
		getTzClassiFication();		//从网络获取新的数据
	}

	public void getTzClassiFication() {
		// Each step of the chain does nothing when no user id is known, so the pages are then
		// never built.
		if (!TextUtils.isEmpty(Constants.USER_ID)) {
			MobileEduService.getInstance(this).getDrawAlertList(Constants.USER_ID, mUnitProId,
					new RequestCallBackBase<GsonObjModel<List<DrawingClassify>>>() {

						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							closeConnectionProgress();

							// Only code 0 continues the chain; any other code stops here without
							// the next request.
							if (code == 0) {
								// Stored classifications and drawings are cleared before the fresh
								// list is written, so this response replaces the local data rather
								// than adding to it.
								mUdb.deleteTzFz();         //删除所有tz分类
								mUdb.deleteTZ();          // 删除所有图纸

								// Each classification's drawings are tagged with mUnitProId before
								// insertion, and the classification gets the user and unit ids, so
								// getDrawingClassifyByUnitId can find them later.
								for (int i = 0; i < jsonResult.Data.size(); i++) {
									DrawingClassify drawingCls = jsonResult.Data.get(i);
									List<Drawing> d = drawingCls.getDrawAlert();
									for (int j = 0; j < d.size(); j++) {
										Drawing drawing = d.get(j);
										drawing.setUnitProjectId(mUnitProId);
										mUdb.insertDrawing(drawing);
									}
									drawingCls.setUserID(Constants.USER_ID);
									drawingCls.setUnit_pro_id(mUnitProId);
									mUdb.insertDrawingClassify(drawingCls);
								}
								// The change list is requested only after the alert list is
								// stored, because its rows are written with updateDrawingClassify.
								getBgClassiFication();
							}
						}

						@Override
						public void onFailed(VolleyError error) {
							// A failure ends the chain, so initData is not reached from this
							// fetch.
							closeConnectionProgress();
							showShortToast("获取失败 请重试！");
							super.onFailed(error);
						}

					}, "getDrawAlertList");
		}
	}

	public void getBgClassiFication() {
		if (!TextUtils.isEmpty(Constants.USER_ID)) {
			MobileEduService.getInstance(this).getChangeType(Constants.USER_ID, mUnitProId,
					new RequestCallBackBase<GsonObjModel<List<DrawingClassify>>>() {

						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							closeConnectionProgress();

							if (code == 0) {

								// Unlike the alert step, nothing is cleared here; drawings are
								// inserted and classifications go through updateDrawingClassify.
								for (int i = 0; i < jsonResult.Data.size(); i++) {
									DrawingClassify drawingCls = jsonResult.Data.get(i);
									List<Drawing> d = drawingCls.getDrawAlert();
									for (int j = 0; j < d.size(); j++) {
										Drawing drawing = d.get(j);
										drawing.setUnitProjectId(mUnitProId);
										mUdb.insertDrawing(drawing);
									}
									drawingCls.setUserID(Constants.USER_ID);
									drawingCls.setUnit_pro_id(mUnitProId);
									mUdb.updateDrawingClassify(drawingCls);
								}
								// Third step: relations are fetched only after both classification
								// lists are stored.
								getTzGl();
							}
						}

						@Override
						public void onFailed(VolleyError error) {
							closeConnectionProgress();
							showShortToast("获取失败 请重试！");
							super.onFailed(error);
						}

					}, "getBgClassiFication");
		}
	}

	/**
	 * Last step of the chain; it fetches the relations of mUnitProId, the unit picked in the popup.
	 */
	protected void getTzGl() {
		if (!TextUtils.isEmpty(Constants.USER_ID)) {
			MobileEduService.getInstance(this).getDrawAlertRelation(Constants.USER_ID,
					mUnitProId, new RequestCallBackBase<GsonObjModel<List<Mid>>>() {
						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							// Only success is handled in this callback; the chain ends without
							// message 1009 for any other code.
							if (code == 0) {
								// Each Mid row is tagged with the current unit before insertion.
								for (int i = 0; i < jsonResult.Data.size(); i++) {
									Mid mids = jsonResult.Data.get(i);
									mids.setUnit_pro_id(mUnitProId);
									mUdb.insertMid(mids);
								}
								// The rebuild goes through the handler as message 1009 rather than
								// calling initData directly.
								mHandler.sendEmptyMessage(1009);
							}
						};
					}, "getDrawAlertRelation");
		}
	}

	private void parseAlertList(String result) {
		DrawingClassify drawing = JsonParse.toObject(result.toString(), DrawingClassify.class);
		if (drawing != null) {
			mUdb.insertDrawingClassify(drawing);
		}
	}

	/**
	 * 初始化视图
	 */
	private void innitView() {
		Intent intent = getIntent();

		//将传递过来的数据进行保存
		interFlag = intent.getIntExtra("interFlag", 0);
		// Unchecked cast; the field becomes null when the caller sent no "drawingsSelect" extra.
		drawingsSelect = (List<Drawing>) intent.getSerializableExtra("drawingsSelect");

		setTitle("图纸管理");
		tv_project_name.setVisibility(View.VISIBLE);
		mDrawTv = (TextView) findViewById(R.id.tv_drawing);
		mDrawChangeTv = (TextView) findViewById(R.id.tv_drawing_change);
		mMoveViewOne = findViewById(R.id.move_view1);
		mMoveViewTwo = findViewById(R.id.move_view2);
		mMoveViewOne.setBackgroundDrawable(getResources().getDrawable(R.color.title_color));
		mDrawTv.setTextColor(getResources().getColor(R.color.title_color));
		mMoveViewTwo.setBackgroundDrawable(getResources().getDrawable(R.color.gray));
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		//图纸数量标题
		tv_drawing_num = (TextView) findViewById(R.id.tv_drawing_num);

		//如果flag是1的话，说明是从接口页面跳转
		if(interFlag == 1){
			tv_drawing_num.setVisibility(View.VISIBLE);
			tv_project_name.setVisibility(View.GONE);
		}else{		//就隐藏掉这个控件
			tv_drawing_num.setVisibility(View.GONE);
			tv_project_name.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(Constants.MONOMER_ID)) {
			// May return null when no project matches this unit id; monoList is then left null.
			mProject = mUdb.getProjectsByUnitid(Constants.MONOMER_ID);
		}else{
			mProject=new Project();
		}
		// Looks for the monomer whose id equals Constants.MONOMER_ID and shows its name as the
		// title.
		List<Project> monoList = mProject != null ? mProject.getMonomers() : null;
		if(monoList!=null&&monoList.size()>0){
			for (Project monomer : monoList) {
				if(TextUtils.equals(Constants.MONOMER_ID, monomer.getId())){
					tv_project_name.setText(monomer.getProjectName());
					break;
				}
			}
		}

		// Tapping the title opens the unit popup, which is only shown when mProject has monomers.
		tv_project_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnitPop();
			}
		});

		//返回监听
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interFlag == 1) {
					Intent intent = getIntent();
					intent.putExtra("drawingsSelect", (Serializable) drawingsSelect);
					setResult(102, intent);
				}
				finish();
			}
		});


		// A project change only posts message 529, so setMainProject runs on the handler's looper
		// and not on the notifier's thread.
		AppObserverUtils.registerObserver(TzglApplication.CHANGE_PROJECT, new ObserverListener() {
			@Override
			public void notifyChange(Bundle bundle, Object o) {
				System.out.println("Drawing监听生效");
				mHandler.sendEmptyMessage(529);

			}
		});


		// Rereads both lists for the current unit and swaps them into the adapters; the list view
		// checks are needed because the pages exist only after initData has run once.
		AppObserverUtils.registerObserver(TzglApplication.UPDATE_CLASSIFY, new ObserverListener() {
			@Override
			public void notifyChange(Bundle bundle, Object o) {
				mClassifies = mUdb.getDrawingClassifyByUnitId(mUnitProId, 0);
				mClassifiesChange = mUdb.getDrawingClassifyByUnitId(mUnitProId, 1);

				if (mClassifyAdapter == null) {
					mClassifyAdapter = new DrawingClassifyAdapter(context, mClassifies, 0);
				}
				if (mClassifyBgAdapter == null) {
					mClassifyBgAdapter = new DrawingClassifyChangeAdapter(context, mClassifiesChange);
				}
				if (lv_drawing_classify != null) {
					if (mClassifies.size() <= 0) {
						mClassifyNoDataView.setVisibility(View.VISIBLE);
					}else {
						mClassifyNoDataView.setVisibility(View.GONE);
						mClassifyAdapter.setData(mClassifies);
						lv_drawing_classify.setAdapter(mClassifyAdapter);
					}
				}
				if (lv_change_classify != null) {
					if (mClassifiesChange.size() <= 0) {
						mChangeClassifyNoDataView.setVisibility(View.VISIBLE);
					}else {
						mChangeClassifyNoDataView.setVisibility(View.GONE);
						mClassifyBgAdapter.setData(mClassifiesChange);
						lv_change_classify.setAdapter(mClassifyBgAdapter);
					}
				}
			}
		});
		// setMainProject sets the title text in each of its branches, so it replaces any unit name
		// set above.
		setMainProject();
		// The progress indicator shown here is closed by the first request's callback or at the
		// end of initData.
		showConnectionProgress();
	}

	private void showUnitPop() {
		// The longest monomer name is put in tv_maxlength so the measured popup is wide enough for
		// every entry; for names "A" and "B-2", "B-2" is used.
		View contentView = LayoutInflater.from(TzglActivity.this).inflate(
				R.layout.layout_unitpop, null);
		TextView tv_maxlength = (TextView) contentView.findViewById(R.id.tv_maxlength);
		String maxLengthUnit = "";
		if(mProject!=null){
			List<Project> monolist = mProject.getMonomers();
			if(monolist!=null&&monolist.size()>0){
				for (Project monomer : monolist) {
					String mName = monomer.getProjectName();
					if(mName.length()>maxLengthUnit.length()){
						maxLengthUnit = mName;
					}
				}
				tv_maxlength.setText(maxLengthUnit);
				// measure(0,0) measures with unspecified size, so the content gets its natural
				// width before the WRAP_CONTENT popup is built.
				contentView.measure(0,0);
				mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				ListView lv_units = (ListView) contentView.findViewById(R.id.lv_units);
				lv_units.setAdapter(new TypeSelectAdapter(TzglActivity.this, mProject.getMonomers()));
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
				// A background drawable is set so touches outside the popup can dismiss it.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAsDropDown(tv_project_name,10000,0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In selection mode the current selection is put back on the launching intent and returned
		// with result code 102.
		if (interFlag == 1) {
			Intent intent = getIntent();
			intent.putExtra("drawingsSelect", (Serializable) drawingsSelect);
			setResult(102, intent);
		}
		finish();
	}

	private void setMainProject(){
		// Preferences are keyed by user id, or by "default_user" when no user is known.
		if (TextUtils.isEmpty(Constants.USER_ID)) {
			mKey = "default_user";
		} else {
			mKey = Constants.USER_ID;
		}
		// A missing id and an empty id both lead to the "choose project" prompt.
		mProJectId = getSharedPreferences("sp_Mobile_XMXT", MODE_PRIVATE).getString(mKey,null);
		boolean cancled=getSharedPreferences("sp_Mobile_XMXT", MODE_PRIVATE).getBoolean("cancle", false);
		if (TextUtils.isEmpty(mProJectId)) {
			if (!cancled) {
				getResources().getString(R.string.no_check_project);
			}
			tv_project_name.setText(getResources().getString(R.string.choose_check_project));
		} else {
			Project project=UserDBOperation.getInstance(TzglActivity.this)
					.getProjectById(mProJectId);
			if (project==null) {
				tv_project_name.setText(getResources().getString(R.string.choose_check_project));
				mProJectId = null;
				// A stale id is removed from preferences with a synchronous commit, so the next
				// call takes the empty branch.
				getSharedPreferences("sp_Mobile_XMXT", MODE_PRIVATE).edit().putString(mKey, null).commit();
			}else {
				tv_project_name.setText(project.getProjectName());
			}
		}

		// Selected count out of 5; a list of 2 drawings shows "已选择（2/5）张".
		if (drawingsSelect != null) {
			tv_drawing_num.setText("已选择（" + drawingsSelect.size() + "/" + 5 + "）张");
		}
	}

	/**
	 * Loads both lists for mUnitProId on a background thread, then rebuilds the pages and adapters
	 * on the UI thread; every call inflates new page views and rebinds the tab listeners.
	 */
	private void initData() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showConnectionProgress();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (mClassifies == null) {
					mClassifies = new LinkedList<DrawingClassify>();
				}
				if (mClassifiesChange == null) {
					mClassifiesChange = new LinkedList<DrawingClassify>();
				}
				// Type 0 selects alert classifications and type 1 selects change classifications.
				mClassifies = mUdb.getDrawingClassifyByUnitId(mUnitProId, 0);
				mClassifiesChange = mUdb.getDrawingClassifyByUnitId(mUnitProId, 1);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Must run before the empty-state views and list views are used, because it
				// inflates the pages and reassigns those fields.
				mListViews = initPagerViews();
				if (mClassifies.size() <= 0) {
					mClassifyNoDataView.setVisibility(View.VISIBLE);
				}else {
					mClassifyNoDataView.setVisibility(View.GONE);
					if (mClassifyAdapter == null) {
						mClassifyAdapter = new DrawingClassifyAdapter(context, mClassifies, 0);
					}
					mClassifyAdapter.setData(mClassifies);
					lv_drawing_classify.setAdapter(mClassifyAdapter);
				}
				if (mClassifiesChange.size() <= 0) {
					mChangeClassifyNoDataView.setVisibility(View.VISIBLE);
				}else {
					mChangeClassifyNoDataView.setVisibility(View.GONE);

					if (mClassifyBgAdapter == null) {
						mClassifyBgAdapter = new DrawingClassifyChangeAdapter(context, mClassifiesChange);
					}
					mClassifyBgAdapter.setData(mClassifiesChange);
					lv_change_classify.setAdapter(mClassifyBgAdapter);
				}

				// A new pager adapter is set on each rebuild, and the pager is moved back to page
				// 0.
				mPagerAdapter = new MyPagerAdapter(mListViews);
				mViewPager.setAdapter(mPagerAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
				mViewPager.setCurrentItem(0);
				// The tags are page indices that textChangeListener turns back into a page number.
				mDrawTv.setTag(0);
				mDrawChangeTv.setTag(1);
				mDrawTv.setOnClickListener(textChangeListener);
				mDrawChangeTv.setOnClickListener(textChangeListener);
				closeConnectionProgress();
			}

		}.execute();
	}

	/**
	 * Reuses the page list by clearing it, then adds page 0 (alert classifications) and page 1
	 * (change classifications) in that order, which is the order the tab tags and getIntentInfo
	 * rely on.
	 */
	private List<View> initPagerViews() {
		if (mListViews == null) {
			mListViews = new LinkedList<View>();
		} else {
			mListViews.clear();
		}
		View viewDrawingClassify = LayoutInflater.from(this).inflate(R.layout.view_drawing_classify, null);
		mClassifyNoDataView = viewDrawingClassify.findViewById(R.id.no_data_view);
		mClassifyNoDataTv = (TextView) viewDrawingClassify.findViewById(R.id.no_data_tv);
		mClassifyNoDataTv.setText(getResources().getText(R.string.no_data_tzgl));
		lv_drawing_classify = (ExpandableListView) viewDrawingClassify.findViewById(R.id.lv_drawing_classify);
		lv_drawing_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				getIntentInfo(groupPosition, childPosition);
				// Returning false leaves the click unconsumed, so the list still gets its default
				// child-click handling.
				return false;
			}
		});
		mListViews.add(viewDrawingClassify);
		View viewChangeClassify = LayoutInflater.from(this).inflate(R.layout.view_change_classify, null);
		mChangeClassifyNoDataView = viewChangeClassify.findViewById(R.id.no_data_view);
		mChangeClassifyNoDataTv = (TextView) viewChangeClassify.findViewById(R.id.no_data_tv);
		mChangeClassifyNoDataTv.setText(getResources().getText(R.string.no_data_tzgl));
		lv_change_classify = (ExpandableListView) viewChangeClassify.findViewById(R.id.lv_change_classify);
		lv_change_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				getIntentInfo(groupPosition, childPosition);
				return false;
			}
		});
		mListViews.add(viewChangeClassify);
		return mListViews;
	}

	/**
	 * 根据点击的分类打开图纸页面
	 */
	private void getIntentInfo(int groupPosition, int childPosition) {
		Intent intent;
		DrawingClassify drawing = new DrawingClassify();
		// Both pages use this handler; the visible page decides which list is read.
		drawing = (mViewPager.getCurrentItem() == 1 ? mClassifiesChange : mClassifies)
				.get(groupPosition).getChild().get(childPosition);
		// The group's child at childPosition supplies the classification id, name and drawing
		// count passed to the next screen.
		String tz = (drawing.get_id());
		int number = drawing.getDrawing_number();
		// In the MobileXMXT variant a classification with zero drawings only shows a toast; in
		// selection mode the selection is sent along and the result comes back under request code
		// 201. The MobileTZGL variant opens DrawingActivity whatever the count.
		if (VerEnum.MobileXMXT == Constants.mVerEnum) {
			if (number==0) {
				ToastUtil.showToast(context, "没有图纸");
			}else {
				if (interFlag == 1) {
					intent = new Intent(context, DrawingSelectActivity.class);
					intent.putExtra("classifyId", tz);
					intent.putExtra("drawingsSelect", (Serializable) drawingsSelect);
					intent.putExtra("classifyName", drawing.getClassify_name());
					intent.putExtra("interFlag", 2);
					startActivityForResult(intent,201);
				} else {
					intent = new Intent(context, DrawingActivity.class);
					intent.putExtra("classifyId", tz);
					intent.putExtra("classifyName", drawing.getClassify_name());
					intent.putExtra("interFlag", 2);
					context.startActivity(intent);
				}
			}
		}else if (VerEnum.MobileTZGL == Constants.mVerEnum){
			{
				intent = new Intent(context, DrawingActivity.class);
				intent.putExtra("classifyId", tz);
				intent.putExtra("classifyName", drawing.getClassify_name());
				intent.putExtra("interFlag", 2);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 201 with result 202 is handled: the returned selection replaces the field
		// and the count is redrawn, so 3 returned drawings show "已选择（3/5）张".
		switch (requestCode) {
		case 201:
			if(resultCode == 202){
				drawingsSelect = (List<Drawing>) data.getSerializableExtra("drawingsSelect");
				tv_drawing_num.setText("已选择（" + drawingsSelect.size() + "/" + 5 + "）张");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 页切换事件监听
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Highlights the indicator and label of the selected page and stores its index in
		// Constants.DRAWING_FLAG.
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				mMoveViewOne.setBackgroundDrawable(getResources().getDrawable(R.color.title_color));
				mMoveViewTwo.setBackgroundDrawable(getResources().getDrawable(R.color.gray));
				mDrawTv.setTextColor(getResources().getColor(R.color.title_color));
				mDrawChangeTv.setTextColor(getResources().getColor(R.color.black));
				Constants.DRAWING_FLAG = 0;
			} else if (arg0 == 1) {
				mMoveViewOne.setBackgroundDrawable(getResources().getDrawable(R.color.gray));
				mMoveViewTwo.setBackgroundDrawable(getResources().getDrawable(R.color.title_color));
				mDrawTv.setTextColor(getResources().getColor(R.color.black));
				mDrawChangeTv.setTextColor(getResources().getColor(R.color.title_color));
				Constants.DRAWING_FLAG = 1;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};
	/**
	 * 点击事件监听
	 */
	private View.OnClickListener textChangeListener = new View.OnClickListener() {

		// The flag is also set here because setCurrentItem fires onPageSelected only when the page
		// actually changes.
		public void onClick(View v) {
			mViewPager.setCurrentItem(Integer.parseInt(v.getTag() + ""));
			Constants.DRAWING_FLAG = Integer.parseInt(v.getTag() + "");
		}

	};
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_cancel) {
				mAddDialog.dismiss();
			} else if (v.getId() == R.id.tv_ok) {
				mAddClassifyName = mAddClassifyEt.getText().toString().trim();
				DrawingClassify addClassify = new DrawingClassify();
				addClassify.set_id(UUID.randomUUID().toString());
				addClassify.setClassify_name(mAddClassifyName);
				addClassify.setUnit_pro_id(Constants.MONOMER_ID);
				addClassify.setUploaded(0);
				mUdb.insertDrawingClassify(addClassify);
				// 更新图纸数据
				AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_CLASSIFY, null, null);
				mAddDialog.dismiss();
			}
		}
	};
	/**
	 * Lists the project's monomers in the unit popup; each row's view is reused through the
	 * ViewHolder stored in its tag.
	 */
	class TypeSelectAdapter extends AbstractListViewAdapter<Project> {
		public TypeSelectAdapter(Context context, List<Project> lists) {
			super(context, lists);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_unit_item, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String uName = lists.get(position).getProjectName();
			final String uId = lists.get(position).getId();
			holder.text.setText(uName);
			convertView.setBackgroundResource(R.drawable.selector_commonjyp_item_bg);
			// A new listener is attached on each bind, so a recycled row acts on the unit it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching unit dismisses the popup, points mUnitProId at the new unit,
					// resets to page 0, notifies HOMEPAGER_PROJECT_CHANGE and restarts the
					// three-request chain, which ends by rebuilding the pages.
					showConnectionProgress();
					tv_project_name.setText(uName);
					mPopupWindow.dismiss();
					mUnitProId = uId;
					mViewPager.setCurrentItem(0);
					AppObserverUtils.notifyDataChange(TzglApplication.HOMEPAGER_PROJECT_CHANGE, null, null);
					//每次分户都获取一次最新数据
					getTzClassiFication();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}
}
