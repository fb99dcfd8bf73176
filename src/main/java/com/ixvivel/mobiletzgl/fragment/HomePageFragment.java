/*
 * Home screen fragment that shows the currently selected inspection project, an auto-scrolling
 * banner carousel with dot indicators, and buttons that open the drawing and change lists.
 * onCreateView first copies the saved login profile into the static Constants. It then binds
 * views, builds the carousel and resolves the current project through setMainProject. Observers
 * for event 17 and for CHANGE_PROJECT later re-run that resolution, the second one by posting
 * message 529. One Handler drives carousel auto-advance (273), dot updates (274) and project
 * refresh (529). onDestroyView removes pending 273 messages and unregisters both observers.
 */
package com.ixvivel.mobiletzgl.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivel.commonlib.fragment.BaseFragment;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.OpenYYBUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.activity.DrawingActivity;
import com.ixvivel.mobiletzgl.activity.SwapProjectActivityNew;
import com.ixvivel.mobiletzgl.bean.Project;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.BannerIcon;
import com.ixvivel.xmxtcommonlib.net.ServerConst;
import com.ixvivel.xmxtcommonlib.update.CheckAppUpdate;
import com.ixvivel.xmxtcommonlib.utils.UpUtils;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout viewGroup;
	private ImageView ibtn_select_project;
	private TextView projectName;
	private RelativeLayout rll_draw, rll_change;
	private Context mContext;
	private View view;
	private UserDBOperation udb;
	private ObserverListener projectListener, changeProjectListener;
	/**
	 * Strings shown one per row by CheckedProjectAdapter.
	 */
	private List<String> currentSingleBodies = new ArrayList<String>(); // 当前检查工程相关信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Message 273 reposts itself every 2 seconds, so it must be removed here or it would keep
		// calling viewPager after the view is gone; both observers are dropped so their
		// notifications no longer reach this view.
		mHandler.removeMessages(273);
		AppObserverUtils.unRegisterObserver(17, projectListener);
		AppObserverUtils.unRegisterObserver(TzglApplication.CHANGE_PROJECT, changeProjectListener);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_page, container, false);
		mContext = getActivity();
		udb = UserDBOperation.getInstance(mContext);
		// These must be set before initEvent runs setMainProject, which reads Constants.USER_ID;
		// initView must also run before initEvent because setMainProject writes to projectName.
		Constants.USER_NUIT = PreferenceUtil.getString("user_unit", ""); // 用户单位
		Constants.USER_DUTY = PreferenceUtil.getString("user_duty", ""); // 用户职务
		Constants.USER_ID = PreferenceUtil.getString("user_id", ""); // 用户id
		Constants.USER_NAME = PreferenceUtil.getString("user_name", ""); // 用户姓名
		Constants.IS_PERSONAL = PreferenceUtil.getBool("u_isperson", true);// 是个人用户还是单位用户
		Constants.USER_TYPE = PreferenceUtil.getInt("u_type", 1);        // 用户类型
		initView();
		initPhotoView();
		initEvent();
		// Event 17 makes the fragment re-resolve and relabel the current project.
		AppObserverUtils.registerObserver(17,
				projectListener = new ObserverListener() {

					@Override
					public void notifyChange(Bundle extras, Object from) {
						setMainProject();
					}
				});

		return view;
	}

	/**
	 * 设置当前检查工程信息
	 *
	 */
	private void setMainProject() {
		// 优先使用默认选中的单体工程id，否则取当前用户保存的id
		String unit_id = PreferenceUtil.getString("default_user", "");
		// A non-empty "default_user" value wins. For a logged-in user it is then saved under the
		// user id and cleared in sp_Mobile_XMXT; for example, default_user "m5" with USER_ID "u1"
		// stores u1=m5 and sets default_user to "".
		if (!TextUtils.isEmpty(unit_id)) {
			Constants.MONOMER_ID = unit_id;
			if (!TextUtils.isEmpty(Constants.USER_ID)) {
				mContext.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString(Constants.USER_ID, Constants.MONOMER_ID).commit();
				//用来保存单位用户时上一次选中的工程
				mContext.getSharedPreferences("sp_Mobile_XMXT", 0).edit().putString("default_user", "").commit();
			}
		} else {
			// Otherwise the id saved under the user id is used; with no user id, MONOMER_ID keeps
			// whatever value it already had.
			if (!TextUtils.isEmpty(Constants.USER_ID)) {
				Constants.MONOMER_ID = PreferenceUtil.getString(Constants.USER_ID, "");
			}
		}

		// monomerKey is the preference key that is blanked when the stored id no longer resolves
		// to a project: the user id when logged in, otherwise "default_user".
		String monomerKey = null;
		if (TextUtils.isEmpty(Constants.USER_ID)) {
			monomerKey = "default_user";
		} else {
			monomerKey = Constants.USER_ID;
		}
		Constants.IS_PERSONAL = PreferenceUtil.getBool("u_isperson", true);

		if (TextUtils.isEmpty(Constants.MONOMER_ID)) {
			projectName.setText("选择当前检查工程");
		} else {
			// 获取工程信息（因为有一些字段的信息存放在父节点中）
			Project project = UserDBOperation.getInstance(mContext).getProjectsByUnitid(Constants.MONOMER_ID);
			// No project for this id means the stored selection is stale, so the ids and the
			// stored key are reset and the prompt text is shown.
			if (project == null) {
				projectName.setText("选择当前检查工程");
				//清除数据
				Constants.MONOMER_ID = "";
				Constants.PROJECT_ID = "";
				PreferenceUtil.putString(monomerKey, "");
			}
			else {
				// getProjectsByUnitid returns the parent project. Its monomers are scanned for the
				// one whose id equals MONOMER_ID, and the label becomes "parent—monomer". If none
				// matches, the label and the name constants keep their earlier values.
				Constants.PROJECT_ID = project.getId();
				List<Project> monoList = project.getMonomers();
				if (monoList != null && monoList.size() > 0) {
					for (Project monomer : monoList) {
						if (TextUtils.equals(Constants.MONOMER_ID, monomer.getId())) {
							projectName.setText(project.getProjectName() + "—" + monomer.getProjectName()
							);
							Constants.PROJECT_NAME = project.getProjectName();
							Constants.MONOMER_NAME = monomer.getProjectName();
							break;
						}
					}
				}
			}
		}
	}


	private void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
		ibtn_select_project = (ImageView) view
				.findViewById(R.id.ibtn_select_project);
		projectName = (TextView) view.findViewById(R.id.tv_project_name);
		rll_draw = (RelativeLayout) view.findViewById(R.id.rll_draw);
		rll_change = (RelativeLayout) view.findViewById(R.id.rll_change);
		rll_draw.setOnClickListener(this);
		rll_change.setOnClickListener(this);
		AppObserverUtils.registerObserver(TzglApplication.CHANGE_PROJECT, changeProjectListener = new ObserverListener() {
			@Override
			public void notifyChange(Bundle extras, Object from) {
				System.out.println("home监听生效");
				// The refresh is routed through the handler, which calls setMainProject when it
				// handles 529.
				mHandler.sendEmptyMessage(529);

			}
		});
		String url = ServerConst.getNewFullURL("/api/SYS/Update");
		// The update check runs on its own thread so view creation does not wait for the network
		// request.
		new Thread(new CheckAppUpdate(getActivity(), url, "39", false,1)).start();
	}

	private void initEvent() {
		ibtn_select_project.setOnClickListener(this);
		// 获取当前工程数据
		setMainProject();

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.ibtn_select_project) {
			intent = new Intent(mContext, SwapProjectActivityNew.class);
			startActivity(intent);
		} else if (v.getId() == R.id.rll_draw) {
			// DrawingActivity receives the mode both through this static flag and through the
			// interFlag extra, and the two are kept equal.
			Constants.DRAWING_FLAG = 0;
			intent = new Intent(mContext, DrawingActivity.class);
			intent.putExtra("classifyName", "图纸");
			intent.putExtra("classify_id", "");
			intent.putExtra("interFlag", 0); // 0：图纸，1：变更
			startActivity(intent);
		} else if (v.getId() == R.id.rll_change) {
			Constants.DRAWING_FLAG = 1;
			intent = new Intent(mContext, DrawingActivity.class);
			intent.putExtra("classifyName", "变更");
			intent.putExtra("classify_id", "");
			intent.putExtra("interFlag", 1); // 0：图纸，1：变更
			startActivity(intent);
		}
	}

	private List<BannerIcon> photoList = new ArrayList<BannerIcon>();

	private void initPhotoView() {
		// getBannerList fills photoList in place; the dots and pages below are built from its
		// contents.
		UpUtils.getBannerList(VerEnum.MobileTZGL, photoList);
		if (photoList != null) {
			viewGroup.removeAllViews();
			// 添加小圆点
			for (int i = 0; i < photoList.size(); i++) {
				// One dot per banner; the first is highlighted with tap2 because the pager starts
				// on banner 0.
				ImageView imageview = new ImageView(getActivity());
				if (i == 0) {
					imageview.setBackgroundResource(R.drawable.tap2);
				} else {
					imageview.setBackgroundResource(R.drawable.tap1);
				}
				viewGroup.addView(imageview);
				// 设置小圆点的间距
				int widthInDpi = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
								.getDisplayMetrics());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(widthInDpi, widthInDpi, widthInDpi,
						widthInDpi);
				imageview.setLayoutParams(layoutParams);
			}
			viewPager.setAdapter(new MyPagerAdapter());
			// Starting deep inside the effectively endless adapter leaves room to swipe backwards.
			// With 4 banners the start is 800, and 800 % 4 = 0, so the first banner shows,
			// matching the highlighted dot.
			viewPager.setCurrentItem(photoList.size() * 200);
			mHandler.removeMessages(273);
			// Removing 273 before posting keeps a repeated call from starting a second scroll
			// loop.
			mHandler.sendEmptyMessageDelayed(273, 2000);
			// 触摸时暂停自动滚动，抬起后延迟恢复
			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mHandler.removeMessages(273);
							break;
						case MotionEvent.ACTION_UP:
							mHandler.removeMessages(273);
							// After the finger lifts, auto-scroll resumes only after 10 seconds (5
							// * 2000 ms).
							mHandler.sendEmptyMessageDelayed(273, 5 * 2000);
							break;
						default:
							break;
					}
					// Returning false leaves the touch to ViewPager, so swiping still works.
					return false;
				}
			});
			// 监听页面切换，同步小圆点
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int arg0) {
							// Maps the virtual page to a banner index, for example 803 % 4 = 3,
							// which message 274 passes to swapTip.
							int currentPosition = arg0 % photoList.size();
							Message msg = new Message();
							msg.obj = currentPosition;
							msg.what = 274;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
		}

	}

	/**
	 * getCount returns Integer.MAX_VALUE so pages never run out, and every position maps to a
	 * banner by modulo. views is a recycle pool: destroyItem appends detached pages and
	 * instantiateItem reuses the oldest one before inflating a new page.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private LinkedList<View> views = new LinkedList<View>();

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View converView = null;
			ImageView imageview;
			if (views.size() > 0) {
				converView = views.getFirst();
				views.removeFirst();
				imageview = (ImageView) converView.findViewById(R.id.imageview);
				imageview.setImageResource(photoList.get(position %photoList.size()).getImageResource());
			} else {
				converView = LayoutInflater.from(HomePageFragment.this.getActivity()) .inflate(R.layout.item_index_auto_scrollview, null);
				imageview = (ImageView) converView.findViewById(R.id.imageview);
				imageview .setImageResource(photoList.get(
						position % photoList.size()).getImageResource());
			}
			// The click listener is set again on every reuse, because a recycled view would
			// otherwise open the URL of the position it showed before.
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = photoList.get(position % photoList.size()).getUrl();
					OpenYYBUtil.bannerOnclick(HomePageFragment.this.getActivity(), url);
				}
			});
			container.addView(converView);
			return converView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			if (object != null) {
				views.addLast((View) object);
			}
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 529 is checked in its own if, apart from the 273/274 chain that follows.
			if (msg.what == 529) {
				setMainProject();
			}
			if (msg.what == 273) {
				// Advances one page with a smooth scroll, then reposts 273, so the carousel moves
				// every 2 seconds until 273 is removed.
				int currentItem = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(currentItem, true);// 设置平滑滚动
				sendEmptyMessageDelayed(273, 2000);
			} else if (msg.what == 274) {
				// obj holds the Integer banner index sent from onPageSelected.
				int position = (int) msg.obj;
				swapTip(position);
			}
		}
	};

	/**
	 * 小圆点切换
	 *
	 * @param position
	 */
	private void swapTip(int position) {
		// Highlights only the dot at position and resets all others; this relies on the dots being
		// added in the same order as photoList.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if (position == i) {
				viewGroup.getChildAt(i).setBackgroundResource(R.drawable.tap2);
			} else {
				viewGroup.getChildAt(i).setBackgroundResource(R.drawable.tap1);
			}
		}
	}

	/**
	 * Caches the row's text view so getView can skip findViewById when convertView is reused.
	 */
	class ViewHolder {
		TextView tv_project_pop_window;
	}

	class CheckedProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentSingleBodies.size();
		}

		@Override
		public Object getItem(int position) {
			return currentSingleBodies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project_pop_window,
						null, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_project_pop_window = (TextView) convertView
						.findViewById(R.id.tv_project_pop_window);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_project_pop_window.setText(currentSingleBodies.get(position));

			return convertView;
		}

	}
}
