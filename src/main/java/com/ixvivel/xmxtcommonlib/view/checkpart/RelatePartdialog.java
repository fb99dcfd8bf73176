/*
 * Shows a dialog for linking a sampling point to items of a three-level part tree read from the
 * local database. Construction inflates the layout, shows an inner AlertDialog and starts a
 * background load that gives each top-level part its sub-parts and each sub-part its items. The
 * left expandable list shows parts and sub-parts. Choosing a sub-part puts its items in the right
 * list, where a tap adds or removes a relation in the caller's list. When flag is 0 rows can be
 * toggled and the OK button dismisses the dialog, and dismissal is forwarded to the OnDismiss
 * listener.
 */
package com.ixvivel.xmxtcommonlib.view.checkpart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.commonlib.dialog.AnimationLoadingDialog;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.BeanT_Dep;
import com.ixvivel.xmxtcommonlib.bean.Fbfxgl;
import com.ixvivel.xmxtcommonlib.bean.Simplingpoint;
import com.ixvivel.xmxtcommonlib.db.YsSystemDBHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Although this class extends AlertDialog, the visible dialog is the separate alertDialog built in
 * intitview; this instance's own window is used only to reach the window manager for the display
 * size.
 */
public class RelatePartdialog extends AlertDialog implements View.OnClickListener  {
	
    private TextView btnOK;
	private AlertDialog alertDialog;
	private OnDismiss dismissListener;
	private ExpandableListView expandlv;
	private ListView rightlv;
	private ListViewAdapter listviewAdapter;
	private ExpandlistviewAdapter expandAdapter;
	/**
	 * Top-level parts of the project, filled on the background thread; each holds its sub-parts in
	 * getContainData, and each sub-part holds its items.
	 */
	public List<BeanT_Dep> mlist;
	/**
	 * Scratch lists reused inside the load loops; after loading they hold only the last sub-part
	 * list and item list read.
	 */
	private List<BeanT_Dep> mlist2;
	private List<BeanT_Dep> mlist3;
	private Context content;
	private YsSystemDBHelp mGLDB = YsSystemDBHelp.getInstance();
	private String cksid = "";
	private Simplingpoint simplingpoint;
	/**
	 * The constructor stores the caller's list itself, so adds and removes made by row taps are
	 * visible to the caller without copying back.
	 */
	private List<Fbfxgl> mfbfxlist = new ArrayList<Fbfxgl>();
	AnimationLoadingDialog animationLoadingDialog;
	/**
	 * 0 allows editing (OK button shown, item rows enabled); any other value shows the tree
	 * read-only.
	 */
	private int  flag;
    //上一次选中的行数
    public int selectedparentPosition=-1;
    public int selectedchildrenPosition=-1;

	/**
	 * Building the object already shows the dialog and starts loading, because the constructor
	 * calls intitview.
	 */
	public RelatePartdialog(Context context,List<Fbfxgl> mdata,Simplingpoint point,int flag ) {
		super(context);
		this.content = context;
		this.mfbfxlist = mdata;
		this.simplingpoint = point;
		this.flag = flag;
		intitview();
	}
	private void intitview() {
		View vv = LayoutInflater.from(content).inflate(R.layout.guanlian_layout, null);
		expandlv = (ExpandableListView) vv.findViewById(R.id.gl_leftListview);
		rightlv = (ListView) vv.findViewById(R.id.gl_rightListview);
		btnOK = (TextView)vv.findViewById(R.id.btnfbzfbok);
		btnOK.setOnClickListener(this);
		if(flag==0) {
			btnOK.setVisibility(View.VISIBLE);
		}else {
			btnOK.setVisibility(View.GONE);
		}
        AlertDialog.Builder dialog = new Builder(content);
        alertDialog = dialog.create();
        alertDialog.setView(vv);
        alertDialog.show();
		// The size is set on the inner window after show(); on a 1080 x 1920 display it becomes
		// 1069 x 960, as the int cast truncates 1069.2.
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		WindowManager m = this.getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		params.width = (int) (d.getWidth() * 0.99);
		params.height = (int) (d.getHeight() * 0.5);
		alertDialog.getWindow().setAttributes(params);
		// Both lists stay empty until onPostExecute sets the left adapter; the right list gets an
		// adapter only when a part or sub-part is tapped.
		getFbFxList();
		alertDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}
	
	/**
	 * 获取分部分项结构树
	 */
	private void getFbFxList() {
		 // Database reads run in doInBackground; adapters and click listeners are set in
		 // onPostExecute on the UI thread, so no view is touched from the worker thread.
		 new AsyncTask<String, String, String>() {
			@Override
			protected void onPreExecute() {
				AnimationLoadingDialog.ShowProgressDialog(content);
			}
			@Override
			protected String doInBackground(String... params) {
				mlist = new ArrayList<BeanT_Dep>();
				mlist = mGLDB.findAllDep(simplingpoint.getProjectId());
				// For each top-level part the sub-parts are loaded, and for each sub-part its
				// items, building the whole tree before anything is shown.
				for (int i = 0; i < mlist.size(); i++) {
					BeanT_Dep m = mlist.get(i);
					mlist2 = mGLDB.findSubDeps(m.getId());
					m.setContainData(mlist2);
					for (int j = 0; j < mlist2.size(); j++) {
						BeanT_Dep m2 = mlist2.get(j);
						mlist3 = mGLDB.findItems(m2.getId());
						for (int k = 0; k < mlist3.size(); k++) {
							// Each item is stamped with its ancestors: an item under part A (id
							// a1) and sub-part B (id b1) gets fb a1/A and zfb b1/B, which a new
							// relation later copies.
							mlist3.get(k).setFb_id(m.getId());
							mlist3.get(k).setFb_name(m.getName());
							mlist3.get(k).setZfb_id(m2.getId());
							mlist3.get(k).setZfb_name(m2.getName());
						}
						m2.setContainData(mlist3);
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				expandAdapter = new ExpandlistviewAdapter(content, mlist);
				expandlv.setAdapter(expandAdapter);
				expandlv.setGroupIndicator(null);
				expandlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						try {
							// A part with no sub-parts makes get(0) throw; the exception is caught
							// and printed, and the right list keeps its previous content.
							BeanT_Dep depChlid = mlist.get(groupPosition).getContainData().get(0);
							expandAdapter.setSelectedPosition(groupPosition, 0);
		                    listviewAdapter = new ListViewAdapter(content, depChlid.getContainData());
		                    rightlv.setAdapter(listviewAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning false lets the ExpandableListView still expand or collapse the
						// group.
						return false;
					}
				});
				expandlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
							long id) {
						BeanT_Dep depChlid = mlist.get(groupPosition).getContainData().get(childPosition);
						expandAdapter.setSelectedPosition(groupPosition, childPosition);
                        listviewAdapter = new ListViewAdapter(content, depChlid.getContainData());
                        rightlv.setAdapter(listviewAdapter);
						return false;
					}
				});
				AnimationLoadingDialog.CloseProgressDialog();
			}
		}.execute();
	}
	
	/**
	 * Calls intitview again, which inflates a new layout, shows another inner dialog and reloads
	 * the whole tree.
	 */
	public void dialogshow() {
		intitview();
	}
	@Override
	public void onClick(View v) {
		// Only the OK button is handled; it is shown only when flag is 0.
		int id = v.getId();
		if(id == R.id.btnfbzfbok) {
			getStringfbfx();
			alertDialog.dismiss();
		}
	}

	/**
	 * 将关联的分部分项集合转为string字符串
	 */
	private String getStringfbfx() {
		// Joins names as part/sub-part/item, each followed by a comma: two relations A/B/C and
		// A/B/D give "A/B/C,A/B/D,", and an empty list gives an empty string.
		StringBuffer sbf = new StringBuffer();
		for (int i = 0; i < mfbfxlist.size(); i++) {
			String fb = mfbfxlist.get(i).getFb_name();
			String zfb = mfbfxlist.get(i).getZfb_name();
			String fx = mfbfxlist.get(i).getFx_name();
			sbf.append(fb+"/"+zfb+"/"+fx+",");
		}
		return sbf.toString();
	}
	
	/**
	 * The dismiss callback reads this field only when the dialog is dismissed, so the listener can
	 * be set after construction.
	 */
	public void setOndimissListener(OnDismiss dismiss) {
		this.dismissListener = dismiss;
	}
	public interface OnDismiss {
		void onDismiss();
	}
	
	/**
	 * Feeds the left list: groups are top-level parts, children are their sub-parts, and the
	 * highlighted child follows the outer selected positions.
	 */
	class ExpandlistviewAdapter extends BaseExpandableListAdapter {
		private int curGroup = -1;
		private int curChild = -1;
		private Context cc;
		private List<BeanT_Dep> list;
		public ExpandlistviewAdapter(Context c, List<BeanT_Dep> list) {
			this.cc = c;
			this.list = list;
		}
		
	    /**
	     * Writes the outer class's fields rather than curGroup and curChild, then redraws so the
	     * old highlight is cleared and the new one drawn.
	     */
	    public void setSelectedPosition(int parentPosition,int childrenPosition) {
	        selectedparentPosition=parentPosition;
	        selectedchildrenPosition=childrenPosition;
	        notifyDataSetChanged();
	    }
		
		public void notifyChange(int curGroup, int curChild) {
			this.curGroup = curGroup;
			this.curChild = curChild;
			notifyDataSetChanged();
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getContainData().get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds returns false to match.
			return childPosition;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			BeanT_Dep depChild = (BeanT_Dep) list.get(groupPosition).getContainData().get(childPosition);
			View v = convertView;
			if (v == null) {
				 v = View.inflate(cc, R.layout.layout_type_child_item, null);
			}
			// The holder is cached in the view tag, so recycled views skip findViewById.
			Item item = (Item) v.getTag();
			if (item == null) {
				item = new Item();
				item.proName = (TextView) v.findViewById(R.id.text);
				item.proName.setTextSize(14.0f);
				v.setTag(item);
			}
			item.proName.setText(depChild.getName());
            // Both branches reset background and text colour because views are recycled; with
            // selection (1, 2) only group 1 child 2 gets the pressed background and white text.
            if((selectedparentPosition!=-1)&&(selectedchildrenPosition!=-1)) {  
                if(selectedparentPosition==groupPosition&&selectedchildrenPosition==childPosition){  
                    v.setBackgroundResource(R.drawable.check_pressed);  
                    item.proName.setTextColor(cc.getResources().getColor(R.color.white));
                }else {
                    v.setBackgroundResource(R.color.white);  
                    item.proName.setTextColor(cc.getResources().getColor(R.color.black));
                }
            }else {  
            	v.setBackgroundResource(R.color.white);  
                item.proName.setTextColor(cc.getResources().getColor(R.color.black));
            }
			return v;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// Every top-level part got its sub-part list in doInBackground.
			return list.get(groupPosition).getContainData().size();
		}
		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}
		@Override
		public int getGroupCount() {
			return list.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			BeanT_Dep dep = list.get(groupPosition);
			View v = convertView;
			if (v == null) {
				 v = View.inflate(cc, R.layout.layout_type_child_item, null);
				 // The selector background is applied only on inflation; recycled group views keep
				 // it.
				 v.setBackgroundResource(R.drawable.list_group_bg_selector);
			}
			Item item = (Item) v.getTag();
			if (item == null) {
				item = new Item();
				item.proName = (TextView) v.findViewById(R.id.text);
				v.setTag(item);
			}
			Resources rs = cc.getResources();
			item.proName.setTextColor(rs.getColor(R.color.black));
			item.proName.setText(dep.getName());
			item.proName.setTextSize(16.0f);
			return v;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		class Item {
			TextView proName;
			ImageView arrow;
		}
	}
	//分部分享表详细的holder
	class ViewHolder {
		TextView tvName;
		ImageView iv_check_state;
	}
	/**
	 * Feeds the right list with one sub-part's items and their check icons; a new adapter is
	 * created each time a part or sub-part is chosen.
	 */
	class ListViewAdapter extends BaseAdapter {
		ViewHolder vh = null;
		List<BeanT_Dep> list;
		private Context c;
		private ListViewAdapter( Context cc,List<BeanT_Dep> list){
			this.c = cc;
			this.list = list;
		}
		public void setData(List<BeanT_Dep> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(c).inflate(R.layout.item_material, null);
				vh.tvName = (TextView) convertView.findViewById(R.id.tv_check_name);
				vh.iv_check_state = (ImageView) convertView.findViewById(R.id.iv_check_state);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			// Disabled rows do not fire the click listener, so items cannot be toggled unless flag
			// is 0.
			if(flag == 0) {
				convertView.setEnabled(true);
			}else {
				convertView.setEnabled(false);
			}
			final BeanT_Dep tdep = list.get(position);
			vh.tvName.setText(tdep.getName());
			// An item counts as checked if any relation links its id to this sampling point; the
			// flag is set on the item itself, so it stays when switching sub-parts.
			if(mfbfxlist != null && mfbfxlist.size()>0) {
				for (int i = 0; i < mfbfxlist.size(); i++) {
					Fbfxgl f = mfbfxlist.get(i);
					if(tdep.getId().equals(f.getFx_id()) &&f.getUse_position_id().equals(simplingpoint.getId())) {
						tdep.setSelect(true);
						vh.iv_check_state.setImageResource(R.drawable.checked);
						break;
					}
				}
			}
			// The icon follows the item's select flag, which also covers items toggled earlier but
			// not matched in mfbfxlist.
			if (tdep.getIsSelect()) {
				vh.iv_check_state.setImageResource(R.drawable.checked);
			} else {
				vh.iv_check_state.setImageResource(R.drawable.no_check);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tdep.getIsSelect()) {
						tdep.setSelect(false);
						vh.iv_check_state.setImageResource(R.drawable.no_check);
						if(mfbfxlist != null && mfbfxlist.size()>0) {
							for (int i = 0; i < mfbfxlist.size(); i++) {
								Fbfxgl f = mfbfxlist.get(i);
								if(tdep.getId().equals(f.getFx_id()) &&f.getUse_position_id().equals(simplingpoint.getId())) {
									// Only the first relation with this item id at this sampling
									// point is removed; breaking right after
									// the remove also keeps the loop index from skipping an
									// element.
									mfbfxlist.remove(i);
									break;
								}
							}
						}
					} else {
						// Checking builds a relation from the item's own and stamped ancestor ids
						// and names plus the sampling point's id, check record id and project id.
						tdep.setSelect(true);
						vh.iv_check_state.setImageResource(R.drawable.checked);
						Fbfxgl fbfxgl = new Fbfxgl();
						// A random UUID gives each new relation its own id, even if the same item
						// is checked again later.
						String uuid = UUID.randomUUID().toString().trim();
						fbfxgl.set_id(uuid);
						fbfxgl.setFx_id(tdep.getId());
						fbfxgl.setFx_name(tdep.getName());
						fbfxgl.setFb_id(tdep.getFb_id());
						fbfxgl.setFb_name(tdep.getFb_name());
						fbfxgl.setZfb_id(tdep.getZfb_id());
						fbfxgl.setZfb_name(tdep.getZfb_name());
						fbfxgl.setUse_position_id(simplingpoint.getId());
						fbfxgl.setCheckrecord_id(simplingpoint.getCheckrecords_id());
						fbfxgl.setUnitProjectId(simplingpoint.getProjectId());
							mfbfxlist.add(fbfxgl);
					}
					// Redraws every visible row so each icon matches its item's current select
					// flag.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
