/*
 * Shows the server's application list in a pull-to-refresh list and opens a tapped entry in
 * WebActivity. The first onCreateView inflates the layout and calls findView, which sets up the
 * adapter and, if the network is up, requests page 1 with up to 10 items. The callback parses the
 * JSON into appLists, drops one entry by name and signals the handler, which refreshes the
 * adapter. The adapter, the click listener and the callback all read or change the same appLists.
 */
package com.ixvivel.mobiletzgl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.fragment.BaseFragment;
import com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.activity.WebActivity;
import com.ixvivel.mobiletzgl.bean.MyAPPlocationInfos;
import com.ixvivel.mobiletzgl.bean.MyAPPlocationInfos.APPlocationInfo;
import com.ixvivel.mobiletzgl.net.MobileEduService;
import com.ixvivel.mobiletzgl.net.MobileEduService.RequestCallBack;
import com.ixvivel.mobiletzgl.net.NetUtil;
import com.ixvivel.xmxtcommonlib.utils.JsonParse;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ApplicationmarketFragment extends BaseFragment {

	private View			view;
	private ListView		lv_app;
	private ArrayList<APPlocationInfo>	appLists;
	private AppAdapter		appAdapter;
	private final int		PAGE_COUNT	= 10;
	private int				page		= 1;
	private PullToRefreshListView			list_refresh_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is cached across onCreateView calls, and Android refuses to add a view that
		// still has a parent, so the old parent is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Only the first creation reaches findView, so the request and the listeners are set
			// up once per fragment instance.
			view = inflater.inflate(R.layout.fragment_applocationmarket, container, false);
			findView();
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void findView() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// appLists must exist before the adapter is attached, since getCount reads its size.
		appLists = new ArrayList<APPlocationInfo>();
		list_refresh_view = (PullToRefreshListView) view.findViewById(R.id.lv_app);
		list_refresh_view.init(3);
		lv_app = list_refresh_view.getRefreshableView();
		list_refresh_view.setPullToRefreshEnabled(false);
		appAdapter = new AppAdapter();
		lv_app.setAdapter(appAdapter);

		if (NetUtil.isNetWorkEnable(getActivity())) {
			// page is never changed in this class, so only the first page of PAGE_COUNT items is
			// ever requested.
			MobileEduService.getInstance(getActivity())
					.getApplications(page, PAGE_COUNT, callback, "getApplications");

		} else {
			// Offline, no request is sent, so the list stays empty and onRefreshComplete is never
			// called.
			Toast.makeText(getActivity(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
		/**
		 * 列表点击监听。
		 */
		lv_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (!NetUtil.isNetWorkEnable(getActivity())) {
					showShortToast("请检查网络");
				} else {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					// position is used as a direct index into appLists, the same list the adapter
					// renders.
					intent.putExtra("url", appLists.get(position).detailUrl);
					intent.putExtra("appName", appLists.get(position).name);
					intent.putExtra("tag", 3);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * adapter refresh runs there whichever thread delivers onSuccess.
	 */
	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(Message msg) {
									if (msg.what == 0x111) {
										appAdapter.notifyDataSetChanged();
									}
								}
							};

	/**
	 * 设置listview 数据。
	 */
	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return appLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the APPlocationInfo at that position.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder;
			// Inflation and view lookups happen only for a new row; recycled rows take their
			// holder back from the tag.
			if (converView == null) {
				holder = new ViewHolder();
				converView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_appitem, parent, false);
				holder.iv_appicon = (ImageView) converView.findViewById(R.id.iv_appicon);
				holder.tv_appname = (TextView) converView.findViewById(R.id.tv_appname);
				holder.tv_brief = (TextView) converView.findViewById(R.id.tv_brief);
				holder.btn_download = (Button) converView.findViewById(R.id.btn_download);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			APPlocationInfo aInfo = appLists.get(position);
			holder.tv_appname.setText(aInfo.name);
			holder.tv_brief.setText(aInfo.description);
			imageLoader.displayImage(aInfo.iconUrl, holder.iv_appicon, optionsDraw, animateFirstListener);
			holder.btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});

			return converView;
		}

		class ViewHolder {
			ImageView iv_appicon;
			TextView tv_appname;
			TextView tv_brief;
			Button btn_download;
		}

	}

	private RequestCallBack	callback	= new RequestCallBack() {

											@Override
											public void onSuccess(String result, String tag) {
												System.out.println(result);
												// Only the getApplications tag fills the list, but
												// onRefreshComplete below runs for any tag.
												if ("getApplications".equals(tag)) {
													MyAPPlocationInfos minfo = JsonParse.toObject(result, MyAPPlocationInfos.class);
													// A failed parse or an empty softwares list leaves
													// the current appLists and rows unchanged.
													if (minfo != null && minfo.softwares != null && minfo.softwares.size() > 0) {
														// size() is never negative, so the list is always
														// cleared before the new page is added.
														if (appLists.size() >= 0) {
															appLists.clear();
														}
														appLists.addAll(minfo.softwares);
														/**
														 * 去掉 安全检查资源。
														 */
														for (int i = 0; i < appLists.size(); i++) {
															String name = appLists.get(i).name;
															if ("安全检查".equals(name)) {
																appLists.remove(i);
																break;
															}
														}
														handler.sendEmptyMessage(0x111);
													}
												}
												// Runs whether or not parsing produced any items.
												list_refresh_view.onRefreshComplete();
											}

											// Failures are ignored: no message is shown and the
											// refresh state is not reset.
											@Override
											public void onFailed(String errorInfo) {

											}

										};

}
