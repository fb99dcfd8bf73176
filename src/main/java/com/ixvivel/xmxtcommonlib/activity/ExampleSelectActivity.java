/*
 * Lets the user pick one or more example texts stored in the local ExampleDb for a given table
 * number and test number, then hands the chosen texts back to the caller. initDate reads the
 * Intent extras, pre-fills selectList from the comma-separated "selectIds" extra and loads the
 * examples. ExampleAdapter shows each example with a checkbox and toggles its id in the shared
 * selectList on row click. Confirming joins the selected ids and matching contents, pushes the
 * content to the CallBackModel listener, and returns both as the activity result.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.CallBackModel;
import com.ixvivel.xmxtcommonlib.bean.ExampleInfo;
import com.ixvivel.xmxtcommonlib.db.ExampleDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExampleSelectActivity  extends BaseActivity  {
	 private ListView listview;
	 private List<ExampleInfo> examplelist ;
	 private ExampleAdapter adapter ;
	 private Button btn_close ;
	 private Button btn_copy ;
	 /**
	  * Comma-separated example ids, both as received from the caller and as rebuilt by sure() for
	  * the result.
	  */
	 private String selectIds ; // 多个范例id
	 private int table_id ;// 表号
	 /**
	  * Only chooses which ExampleDb query loads the list; the adapter's toggling is the same in
	  * both modes.
	  */
	 private int optional = 0 ; // 单选试验还是多选试验   0 单选 1多选
	 private int type ; // 试验编号
	 private ExampleDb sdb ;// 数据库操作类
	 /**
	  * Ids currently ticked, in the order they were ticked; shared by the adapter rows and sure().
	  */
	 private List<String> selectList = new ArrayList<String>();
	 @SuppressLint("InlinedApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_example_select);
		initView();
	 }
	 
	 private void initView(){
		 listview = (ListView) findViewById(R.id.lv_listveiw);
		 btn_close = (Button) findViewById(R.id.btn_close);
		 btn_copy = (Button) findViewById(R.id.btn_copy);
		 btn_close.setOnClickListener(this);
		 btn_copy.setOnClickListener(this);
		 // Data must be loaded before the adapter is created, since getCount reads examplelist
		 // directly.
		 initDate();
		 adapter = new ExampleAdapter();
		 listview.setAdapter(adapter);
	 }
	 
     private void initDate(){
    	 sdb = new ExampleDb(context);
    	 selectIds = getIntent().getStringExtra("selectIds");
    	 // An empty or missing extra leaves selectList empty; "3,7" yields ["3","7"].
    	 if(!TextUtils.isEmpty(selectIds)){
    		 String[] lsitSelectIds = selectIds.split(",");
    		 Collections.addAll(selectList, lsitSelectIds);
    	 }
    	 table_id = getIntent().getIntExtra("table_id", 0);// 表号
    	 // The hasExtra check keeps the single-choice default of 0 when the caller passes nothing.
    	 if(getIntent().hasExtra("optional")){
    		 optional = getIntent().getIntExtra("optional", 0);
    	 }
    	 type = getIntent().getIntExtra("type", 0);// 试验编号
    	 String title = getIntent().getStringExtra("title");
    	 setTitle(title + "范例");
    	 if(optional == 0){//单选
    		examplelist = sdb.getExample(table_id,type);
    	 }else{// 多选
    		examplelist = sdb.getExample(table_id,optional,type);
    	 }
    	 // No examples for this table and test: the user is told to type the text manually and the
    	 // screen closes.
    	 if(examplelist.size() == 0){
    		Toast.makeText(this, "暂时没有范例，请手动输入", Toast.LENGTH_SHORT).show();
    		this.finish();
    	 }
       
     }
    

	@Override
	public void onClick(View v) {
		if(v == btn_close){
			this.finish();
		}else if(v == btn_copy){
			sure();
		}
		// Every click is also passed on to BaseActivity's handler after the two buttons are
		// handled here.
		super.onClick(v);
	}
	// 确定
	private void sure(){
		String content = "";
		// Nothing selected: selectIds is cleared and a toast asks for a choice, leaving the screen
		// open.
		if(selectList != null && selectList.size() > 0){
			for(int i = 0 ; i < selectList.size() ; i++){
				if(i == 0)
					selectIds = selectList.get(i);
				else
					selectIds = selectIds + "," + selectList.get(i);
			}
			// Content follows selection order, not list order: selectList ["5","2"] gives
			// "text5\ntext2" and selectIds "5,2". An id with no matching example adds nothing to
			// content but stays in selectIds.
			for(int i = 0 ; i <  selectList.size() ; i++){
				for(int j = 0 ; j < examplelist.size() ; j++){
					String id = selectList.get(i);
					String exampleId = examplelist.get(j).get_id();
					String exampleContent = examplelist.get(j).getContent();
					if(TextUtils.equals(id, exampleId)){
						if(TextUtils.isEmpty(content)){
							content = exampleContent;
						}else{
							content = content + "\n" + exampleContent;
						}
					}
				}
			}
			// 回调
			if(CallBackModel.getInstance().getCallBackListener() != null){
				CallBackModel.getInstance().getCallBackListener().setCallBackListener(content);
			}
			Intent data = new Intent();
			data.putExtra("content",content); // 选择的范例内容
			data.putExtra("selectIds", selectIds); // 选中范例id
			// -1 is Activity.RESULT_OK; the caller reads the "content" and "selectIds" extras.
			setResult(-1,data);
			this.finish();
		}else{
			selectIds = "";
			Toast.makeText(this, "请选择范例!", Toast.LENGTH_SHORT).show();
		}
		
	}




	private class ExampleAdapter extends BaseAdapter{
		 
		@Override
		public int getCount() {
			int count = 0 ;
			if(examplelist != null && examplelist.size() > 0){
				count = examplelist.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			ExampleInfo exampleInfo = new ExampleInfo();// 为了避免异常，自定义一个对象返回,不然listview滑动的时候会出错
			if(examplelist != null && examplelist.size() > 0){
				exampleInfo = examplelist.get(position);
			}
			return exampleInfo;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Toggles membership of the id, then redraws so the checkboxes follow selectList.
		 */
		public void select(String _id){
			if(selectList == null){
				selectList = new ArrayList<String>();
			}
			if(selectList.contains(_id)){
				selectList.remove(_id);
			}else{
				selectList.add(_id);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_example_item,parent,false);
				holder.cb_check = (CheckBox)convertView.findViewById(R.id.cb_check);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			ExampleInfo exampleInfo = (ExampleInfo)getItem(position);
			holder.tv_content.setText(exampleInfo.getContent()); // 范例内容
			final String _id = exampleInfo.get_id(); // 范例_id
			// The checkbox state is always set from selectList, because a recycled row keeps the
			// previous item's state otherwise.
			if(selectList != null){
				if(selectList.contains(_id)){
					holder.cb_check.setChecked(true);
				}else{
					holder.cb_check.setChecked(false);
				}
			}else{
				holder.cb_check.setChecked(false);
			}
			
			// The whole row, not only the checkbox, toggles the selection; _id is captured per
			// bind so recycled rows act on their current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					select(_id);
				}
			});
			return convertView;
		}
		class ViewHolder{
			CheckBox cb_check ;
			TextView tv_content ;
		}
	}
	
	

}
