/*
 * Lets the user pick drawings to associate: classification groups are loaded from the user
 * database in a background task and shown in an expandable list. Clicking a child classification
 * loads its drawings into a second list, where tapping a row toggles that drawing in a shared
 * selection list. The selection list starts as the "drawings" intent extra and is sent back under
 * the same key with result code 101 when OK is tapped. The drawing adapter reads and changes that
 * same list, so row highlighting and the returned result come from one object.
 */
package com.ixvivel.mobiletzgl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.adapter.DrawingClassifyAdapter;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.bean.DrawingClassify;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.xmxtcommonlib.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDrawingActivity extends BaseActivity implements View.OnClickListener{
	private ExpandableListView ly_select_classify;        //图纸分类列表
	private ListView ly_select_drawing;       //图纸列表
	private DrawingClassifyAdapter classifyAdapter;
	private DrawingAdapter drawingAdapter;
	private List<DrawingClassify> classifies;
	private List<Drawing> drawings;
	/**
	 * The empty list is replaced in onCreate by whatever the caller passed under "drawings"; the
	 * adapter and the OK handler both work on that one list.
	 */
	private List<Drawing> selectDrawings = new ArrayList<Drawing>();
	private TextView tv_cancel;   //取消
	private TextView tv_ok;       //确定

	private Context context;
	private UserDBOperation udb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_drawing);
		context = this;
		udb = UserDBOperation.getInstance(context);
		// The cast is unchecked; rows are matched to this list by get_id, so its entries must be
		// Drawing objects with ids.
		selectDrawings = (List<Drawing>)getIntent().getSerializableExtra("drawings");
		initView();
		initData();
	}

	private void initView() {
		setTitle("关联图纸选择");
		ly_select_classify = (ExpandableListView) findViewById(R.id.lv_select_classify);
		ly_select_drawing = (ListView) findViewById(R.id.lv_select_drawing);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

	}
	
	/**
	 * The first child's drawings are fetched in onPostExecute on the UI thread, while a progress
	 * indicator is shown from onPreExecute until then.
	 */
	private void initData() {
		AsyncTask<Void, Void, Void>  initDataTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				classifies = new ArrayList<DrawingClassify>();
				drawings = new ArrayList<Drawing>();
				// Replaces the list allocated two lines above with the query result for the unit
				// id in Constants.MONOMER_ID.
				classifies = udb.getDrawingClassifyByUnitId(Constants.MONOMER_ID, 0);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				classifyAdapter = new DrawingClassifyAdapter(
						context, classifies,0);
				ly_select_classify.setAdapter(classifyAdapter);
				// Only the first group is examined; with no group, or a first group without
				// children, the right pane stays empty.
				if(!classifies.isEmpty() && classifies.get(0).getChild() != null
						&& !classifies.get(0).getChild().isEmpty()){
					drawings = udb.getDrawingsByClassifyId(classifies.get(0).getChild().get(0).get_id(),0);
					// Marks the first child as selected, matching the drawings just loaded into
					// the right pane.
					classifies.get(0).getChild().get(0).setSelected(true);
					drawingAdapter = new DrawingAdapter(context,
							drawings);
					ly_select_drawing.setAdapter(drawingAdapter);
				}else{
					ToastUtil.showToast(context, "请选择一张图纸");
				}
				closeConnectionProgress();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showConnectionProgress();
			}

		};
		initDataTask.execute();
		
		ly_select_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Clears the selected flag on every child except the clicked one, so at most one
				// classification is marked at a time.
				for (int i = 0; i < classifies.size(); i++) {
					if(classifies.get(i).getChild() != null){
						for (int j = 0; j < classifies.get(i).getChild()
								.size(); j++) {
							if(i == groupPosition && j == childPosition){
								classifies.get(i).getChild().get(j)
								.setSelected(true);
							}else{
								classifies.get(i).getChild().get(j)
								.setSelected(false);
							}
						}
					}
				}
				classifyAdapter.notifyDataSetChanged();
				
				// Creates the drawing adapter here when the load step left none, for example when
				// the first group had no children; otherwise it swaps the list in through notify.
				if(classifies.get(groupPosition).getChild() != null){
					drawings = udb.getDrawingsByClassifyId(classifies.get(groupPosition).getChild().get(childPosition).get_id(),0);
					if(drawingAdapter == null){
						drawingAdapter = new DrawingAdapter(context,
								drawings);
						ly_select_drawing.setAdapter(drawingAdapter);
					}else {
						drawingAdapter.notify(drawings);
					}
				}else{
					ToastUtil.showToast(context, "该分组下没有图纸");
				}
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			finish();
		}else if(v.getId() == R.id.tv_ok){
			Intent intent = new Intent();
			intent.putExtra("drawings", (Serializable)selectDrawings);
			// Callers must check for result code 101 to read the selection; cancel and back finish
			// without setting a result.
			setResult(101, intent);
			finish();
			Log.e("list", "----------------"+selectDrawings.size()+"----------------");
		}else if (v.getId() == R.id.iv_common_back) {
			finish();
		}
	}

	/**
	 * Shows only each drawing's name; the image, scroll area and checkbox in the row layout are
	 * hidden. A row's highlight depends on the drawing's own select flag, which is set true
	 * whenever its id appears in selectDrawings.
	 */
	class DrawingAdapter extends BaseAdapter {

		private Context context;
		private List<Drawing> drawings;
		
		
		public DrawingAdapter(Context context, List<Drawing> drawings) {
			super();
			this.context = context;
			this.drawings = drawings;
		}

		@Override
		public int getCount() {
			return drawings.size();
		}

		@Override
		public Object getItem(int position) {
			return drawings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		/**
		 * Stores the given list reference and redraws, so the adapter then works on the same list
		 * object as the activity's drawings field.
		 */
		public void notify(List<Drawing> drawings) {
			this.drawings = drawings;
			notifyDataSetChanged();
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_drawing, null);
				vh.img_item = (ImageView) convertView
						.findViewById(R.id.img_item);
				vh.img_item.setImageResource(R.drawable.drawing);
				vh.img_item.setVisibility(View.GONE);
				vh.drawingName = (TextView) convertView
						.findViewById(R.id.tv_name_num);
				vh.hsc_drawing_item = (HorizontalScrollView) convertView
						.findViewById(R.id.hsc_drawing_item);
				vh.ly_drawing_item = (LinearLayout) convertView
						.findViewById(R.id.ly_drawing_item);
				vh.hsc_drawing_item.setVisibility(View.GONE);
				vh.checkBoxDownlode = (CheckBox) convertView
						.findViewById(R.id.checkBoxDownlode);
				vh.checkBoxDownlode.setVisibility(View.GONE);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final Drawing drawing = drawings.get(position);
			vh.drawingName.setText(drawing.getName());
			// Example: if the caller passed a drawing with id 7 and this row's drawing has id 7,
			// its flag becomes true and the block below paints the row blue with white text; the
			// colors set in this block are always overwritten by that block.
			if(selectDrawings.size() > 0){
				for (int i = 0; i < selectDrawings.size(); i++) {
					if(drawing.get_id().equals(selectDrawings.get(i).get_id())){
						convertView.setBackgroundColor(getResources().getColor(R.color.select_blue));
						vh.drawingName.setTextColor(getResources().getColor(R.color.white));
						drawing.setSelect(true);
						break;
					}
				}
			}else {
				convertView.setBackgroundColor(getResources().getColor(R.color.gray_light));
				vh.drawingName.setTextColor(getResources().getColor(R.color.black));
			}
			if (drawing.isSelect()) {
				convertView.setBackgroundColor(getResources().getColor(R.color.select_blue));
				vh.drawingName.setTextColor(getResources().getColor(R.color.white));
			}else{
				convertView.setBackgroundColor(getResources().getColor(R.color.gray_light));
				vh.drawingName.setTextColor(getResources().getColor(R.color.black));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deselecting removes by id, because the list can hold a different object for
					// the same drawing (one passed in by the caller); selecting adds this row's
					// own object.
					if(drawing.isSelect()){
						for (int i = 0; i < selectDrawings.size(); i++) {
							if(selectDrawings.get(i).get_id().equals(drawing.get_id())){
								selectDrawings.remove(i);
								drawing.setSelect(false);
							}
						}
					}else{
						selectDrawings.add(drawing);
						drawing.setSelect(true);
					}
					// Redraws the rows so each row's colors follow its updated select flag.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout ly_drawing_item;
		TextView classifyName;
		TextView drawingName;
		HorizontalScrollView hsc_drawing_item;
		CheckBox checkBoxDownlode;
		ImageView img_item;
	}

}
