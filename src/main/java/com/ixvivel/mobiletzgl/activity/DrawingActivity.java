/*
 * Shows the drawings stored in the local database for one unit project or one classification, and
 * lets the user select all, download the selected ones with their child files, open a downloaded
 * file in DwgTzActivity, or add a drawing through a dialog. The file for a new drawing comes from
 * the camera or the file picker; both callbacks record the source path and the target path and
 * build the Drawing that the dialog's OK button saves. addFlag chooses between building a new
 * Drawing (0) and editing xgDrawing (1). Background work posts to `handler` with message codes
 * (17, 18, 19, 20, 33), which update the views on the UI thread. Saving notifies UPDATE_DRAWING,
 * and the observer registered in initView answers by reloading the list.
 */
package com.ixvivel.mobiletzgl.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.mobiletzgl.adapter.DrawingAdapter;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.bean.Mid;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.mobiletzgl.net.MobileEduService;
import com.ixvivel.mobiletzgl.util.CreateBmpFactory;
import com.ixvivel.mobiletzgl.util.FileSelect;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.JsonParse;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 功能点：
 * 图纸拍照
 * 图纸异动
 * 相关图纸
 *
 */
public class DrawingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built again on each showAddDialog call; cancel and OK both dismiss it.
	 */
	private Dialog addDialog;
	private View mNoDataView;
	private TextView mNoDataTv;
	private LinearLayout ly_add_select;
	private View view_line;
	private TextView tv_adddialog_title;
	/**
	 * addDrawing is created by the camera or file callback when addFlag is 0; xgDrawing is changed
	 * in place when addFlag is 1.
	 */
	private Drawing xgDrawing,addDrawing;
	private Button ly_camera,ly_select_photo;
	/**
	 * Replaced in initData by the "classifyId" intent extra, so after that it holds whatever the
	 * caller passed.
	 */
	private String classifyId="";
	private Context context;
	/**
	 * Item clicks index this list and the adapter by the same position, so both are expected to
	 * hold the same rows in the same order.
	 */
	private List<Drawing> drawings = new ArrayList<Drawing>();
	private ImageView img_add_drawing_select;
	private ImageView img_camera,btn_gl;
	private TextView tv_gl_cancel,tv_gl_ok,textview_name;
	private EditText edit_gl_drawing_name;
	private DrawingAdapter drawingAdapter,gldrawingAdapter;
	private RelativeLayout ry_gltz;
	private CreateBmpFactory mBmpFactory;
	private ListView drawingListView;
	private UserDBOperation udb;
	private List<Mid> mids = new ArrayList<Mid>();
	/**
	 * Drawings to link with the one being saved. The add button clears it, and a
	 * SelectDrawingActivity result replaces it.
	 */
	private List<Drawing> glDrawings = new ArrayList<Drawing>();
	private ListView lv_gltz;
	/**
	 * Used as the id of xgDrawing in edit mode; nothing here changes it from "".
	 */
	private String drawingId="";

	/**
	 * 0 means the dialog adds a drawing, 1 means it edits xgDrawing. It chooses the dialog titles
	 * and which branch of the OK handler runs.
	 */
	private int addFlag = 0;
	private ProgressDialog pd;
	/**
	 * Read from the intent in initView. 0 or 1 loads drawings by unit project (MONOMER_ID); 2
	 * loads them by classifyId.
	 */
	private int interFlag = 0;
	/**
	 * Handles progress messages by code: 291 only closes the progress view; 273 and 274 also show
	 * a toast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
				if(msg.what==291){
					closeConnectionProgress();
				}else if(msg.what==273){
					closeConnectionProgress();
					showShortToast("下载失败，请重试！");
				}else if(msg.what==274) {
					closeConnectionProgress();
					showShortToast("请选择下载");
				}
		};
	};

	/**
	 * Set to 2 by the download loop once a selected item is found; onPostExecute checks it before
	 * showing the success toast.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawing);
		mBmpFactory = new CreateBmpFactory(this);
		initView();
		initData();
		initEvent();
	}
	
	private void initEvent() {
		btn_tzgl_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding needs a chosen project. Each press resets to add mode and empties the
				// link list before the dialog opens.
				if(TextUtils.isEmpty(Constants.PROJECT_ID)){
					showShortToast("请选择工程！");
					return;
				}else{
					addFlag = 0;
					glDrawings.clear();
					showAddDialog(glDrawings);
				}
			}
		});
		//全选
		all_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(drawings !=null && drawings.size()>0){
					// The button's own label holds the toggle state: "全选" means the next press
					// checks every row and relabels the button "全不选".
					if(all_ok.getText().toString().compareTo("全选")==0){
						all_ok.setText("全不选");
						for(int i=0;i<drawings.size();i++){
							drawingAdapter.setIsCheck(true);
						}
					}else{
						all_ok.setText("全选");
						for(int i=0;i<drawings.size();i++){
							drawingAdapter.setIsCheck(false);
						}
					}
					drawingAdapter.notifyDataSetChanged();
				}else{
					showShortToast("暂无图纸");
				}
			}
		});
		//下载
		downlode_png.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Download goes ahead only if at least one adapter row is selected; the scan stops
				// at the first one.
				if (drawings != null && drawings.size() > 0) {
					boolean haveChose = false;
					for (int i = 0; i < drawingAdapter.getCount(); i++) {
						if (drawingAdapter.getItem(i).isSelect()) {
							haveChose = true;
							break;
						}
					}
					if (haveChose) {
						initDataDown();
					} else {
						showShortToast("请选择要下载的图纸");
					}
				} else {
					showShortToast("暂无图纸");
				}
			}
		});
	}
	//批量下载
	private void initDataDown() {
		// Shows a horizontal progress dialog that the user cannot cancel; pd is passed into each
		// download call, and the background step dismisses it after the loop.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(DrawingActivity.this);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("正在下载");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected void onPostExecute(Void result) {

				// flag is 2 only when the loop reached a selected item.
				if (flag == 2) {
					ToastUtil.showToast(DrawingActivity.this, "图纸已下载成功！");
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread; any selected item sets flag to 2, so the toast appears
				// whenever something was picked.
				for (int i = 0; i < drawingAdapter.getCount(); i++) {
					if (drawingAdapter.getItem(i).isSelect()) {
						flag = 2;
						try {
							MobileEduService.getInstance(DrawingActivity.this)
									.downLoadPdfFile(
											drawingAdapter.getItem(i).getPath(), drawingAdapter.getItem(i)
													.getName(), pd);
							// The download count is reported for each file; both callbacks only
							// pass the result to the base class.
							MobileEduService.getInstance(context).getUploadDownloadCount(Constants.USER_ID, drawingAdapter.getItem(i).get_id(), new RequestCallBackBase<GsonObjModel<String>>(){
								@Override
								public void onSuccess(String result, String tag) {
									super.onSuccess(result, tag);
								}
								@Override
								public void onFailed(VolleyError error) {
									super.onFailed(error);
								}
							}, "UploadDownloadCount");
							// A null childs list means the drawing has no child files to fetch.
							if (drawingAdapter.getItem(i).getChilds() != null) {
								for (int j = 0; j < drawingAdapter.getItem(i)
										.getChilds().size(); j++) {
									MobileEduService.getInstance(DrawingActivity.this).downLoadPdfFile(
											drawingAdapter.getItem(i).getChilds().get(j).getPath(), drawingAdapter.getItem(i)
													.getChilds().get(j).getName(), pd);
									MobileEduService.getInstance(context).getUploadDownloadCount(Constants.USER_ID, drawingAdapter.getItem(i)
											.getChilds().get(j).get_id(), new RequestCallBackBase<GsonObjModel<String>>(){
										@Override
										public void onSuccess(String result, String tag) {
											super.onSuccess(result, tag);
										}
										@Override
										public void onFailed(VolleyError error) {
											super.onFailed(error);
										}
									}, "UploadDownloadCount");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				pd.dismiss();
				return null;
			}
		}.execute();

	}


	private void initView() {
		// Defaults to 0, the unit-project case, when the extra is missing.
		interFlag = getIntent().getIntExtra("interFlag", 0);
		// In the MobileTZGL version the add button shows only for interFlag values other than 0
		// and 1.
		if(Constants.mVerEnum== VerEnum.MobileTZGL){
			btn_tzgl_add.setVisibility(View.VISIBLE);
			if(interFlag==0||interFlag==1){//单位工程
				btn_tzgl_add.setVisibility(View.INVISIBLE);
			}
		}
		all_ok.setVisibility(View.VISIBLE);
		downlode_png.setVisibility(View.VISIBLE);
		// Shared database access object used by the loads and saves below.
		udb = UserDBOperation.getInstance(this);
		drawingListView = (ListView) findViewById(R.id.lv_drawings);
		//无数据视图
		mNoDataView = findViewById(R.id.no_data_view);
		mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
		mNoDataTv.setText(getResources().getText(R.string.no_data_tzgl));
		//刷新数据
		AppObserverUtils.registerObserver(TzglApplication.UPDATE_DRAWING, new ObserverListener() {
			@Override
			public void notifyChange(Bundle bundle, Object obj) {
				new Thread(){    
					public void run() {
						List<Drawing> list = new ArrayList<Drawing>();
						// DRAWING_FLAG 0 and 1 select the two drawing types; with any other value
						// the list stays empty and message 18 shows the empty view.
						if(Constants.DRAWING_FLAG==0){
							if(interFlag==0||interFlag==1){
								list = udb.getDrawingsByUnitProjectId(Constants.MONOMER_ID, 0);
							}else if(interFlag==2){
								list = udb.getDrawingsByClassifyId(classifyId, 0);
							}
							udb.getDrawings(list, 0);
						}else if(Constants.DRAWING_FLAG==1){
							if(interFlag==0||interFlag==1){
								list = udb.getDrawingsByUnitProjectId(Constants.MONOMER_ID, 1);
							}else if(interFlag==2){
								list = udb.getDrawingsByClassifyId(classifyId,1);
							}
							udb.getDrawings(list, 1);
						}
						Message msg = new Message();
						msg.what = 18;
						msg.obj = list;
						handler.sendMessage(msg);
					};
				}.start();   
			}
		});
	}


	private void initData() {
		context = this;
		Intent intent = getIntent();
		String name = intent.getStringExtra("classifyName");
		// The title keeps at most seven characters; for example, a ten-character name shows its
		// first seven.
		if(name.length()>=7){
			mEditTitle.setText(name.substring(0, 7));
		}else{
			mEditTitle.setText(name);
		}
		classifyId = intent.getStringExtra("classifyId");
		//后台获取关联表并读取数据库图纸
		new AsyncTask<Void, Void, Void>(){  
			@Override  
			protected void onPreExecute() {  
				super.onPreExecute();  
			  }  
			@Override  
			protected Void doInBackground(Void... unused) {   
				//获取主子关联表
				getTzGl();
				if(interFlag==0||interFlag==1){
					drawings = udb.getDrawingsByUnitProjectId(Constants.MONOMER_ID, Constants.DRAWING_FLAG);
				}else if(interFlag==2){
					drawings = udb.getDrawingsByClassifyId(classifyId, Constants.DRAWING_FLAG);
				}
				udb.getDrawings(drawings, Constants.DRAWING_FLAG);
				return null;  
			}  
			@Override  
			protected void onPostExecute(Void result) {  
				super.onPostExecute(result);  
				closeConnectionProgress();
				// With no rows, no adapter is set and only the empty view shows.
				if(drawings!=null&&drawings.size()>0){
					drawingAdapter = new DrawingAdapter(context, drawings);   
					drawingListView.setAdapter(drawingAdapter);
					mNoDataView.setVisibility(View.GONE);
				}else{
					mNoDataView.setVisibility(View.VISIBLE);
				}
				//异步通知单位工程图纸数量改变
				AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_CLASSIFY, null, null);
			}  
		}.execute();
		drawingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long arg3) {
				// Local path first: drawing folder plus the file name taken from the stored path.
				String path = FileUtils.getDrawingPath()+ FileUtils.getFileName(drawings.get(pos).getPath(),"");
				// A stored path without "storage" is handled as a downloaded file, whose local
				// name takes the drawing name plus "_" as its second argument.
				if(!drawings.get(pos).getPath().contains("storage")){
					path = FileUtils.getDrawingPath()+ FileUtils.getFileName(drawings.get(pos).getPath(),drawingAdapter.getItem(pos).getName()+"_");
				}
				// Nothing opens until the file has been downloaded to the path built above.
				if(!new File(path).exists()){
					ToastUtil.showToast(context, "请下载查看");
				}else{
					//判断是否存在该文件 文件可用
					try {
						if(!FileUtil.fileAvailable(new File(path))){//已删除
							showShortToast("文件不存在或已删除");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(context, DwgTzActivity.class);
					intent.putExtra("path", path);
					intent.putExtra("drawingName", drawings.get(pos).getName());
					intent.putExtra("drawingId", drawings.get(pos).get_id());
					intent.putExtra("drawing", (Serializable)drawings.get(pos));
					// The viewer title follows DRAWING_FLAG: 0 gives "变更洽商", any other value gives
					// "关联图纸".
					if(Constants.DRAWING_FLAG==0){
						intent.putExtra("title", "变更洽商");
					}else{
						intent.putExtra("title", "关联图纸");
					}
					context.startActivity(intent);
				}
			}
		});
	}
	//获取主子图纸关联表
	protected void getTzGl() {
		// Does nothing without a logged-in user id.
		if(!TextUtils.isEmpty(Constants.USER_ID)){
			MobileEduService.getInstance(this).getDrawAlertRelation(Constants.USER_ID, Constants.MONOMER_ID, 
					new RequestCallBackBase<GsonObjModel<List<Mid>>>(){
				
				@Override
				public void onSuccess(String result, String tag) {
					super.onSuccess(result, tag);
					// code and jsonResult are filled by the base callback; rows are stored only
					// when code is 0.
					if(code==0){
						for(int i=0; i<jsonResult.Data.size(); i++){
							Mid mids =  jsonResult.Data.get(i);
							mids.setUnit_pro_id(Constants.MONOMER_ID);
							udb.insertMid(mids);	
						}					
					}
				}
			}, "getDrawAlertRelation");
		}
	}

	private RequestListener listener1 = new RequestCallBackModel() {
		
		@Override
		public void onSuccess(String result, String tag) {
			super.onSuccess(result, tag);
			if ("getDrawAlertRelation".equals(tag) && code == 0) {
				parseAlertRelation(result);
			}
		}
		
		@Override
		public void onFailed(VolleyError error) {
			super.onFailed(error);
			closeConnectionProgress();
		}
	};
	
	/** 解析并保存主子图纸关联关系 */
	protected void parseAlertRelation(String result) {
		// Parses the whole response as one Mid and inserts it only when parsing gives a non-null
		// object.
		Mid mids = JsonParse.toObject(result.toString(), Mid.class);
		if(mids!=null){
			//插入数据库
			udb.insertMid(mids);
		}
	}


	/**
	 * mFilePath is the picked or photographed source file; newPath is where OK copies it under
	 * SD_PATH/JKYDrawing/tzgl/. The camera and file callbacks set both before the user can save.
	 */
	private String mFilePath, mFileName, newPath =Constants.SD_PATH+"/JKYDrawing/tzgl/"+mFileName;
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.ly_camera){//拍照
			// The camera result returns with request code 320, which onActivityResult turns into
			// message 17.
			mBmpFactory.OpenCamera();
		}else if(v.getId()==R.id.ly_select_photo){//选择本地文件夹图纸异动
			alterDrawing();
		}else if(v.getId()==R.id.btn_gl){//关联图纸相加号
			Intent intentGl = new Intent(this,SelectDrawingActivity.class);
			intentGl.putExtra("drawings", (Serializable)glDrawings);
			// SelectDrawingActivity must answer with result code 101 for the selection to replace
			// glDrawings.
			startActivityForResult(intentGl, 100);
		}else if(v.getId()==R.id.tv_gl_cancel){
			addDialog.dismiss();
		}else if(v.getId()==R.id.img_add_drawing_select){
			// Toggles the row that offers camera or local file, together with its divider.
			if(ly_add_select.getVisibility()==View.VISIBLE){
				view_line.setVisibility(View.GONE);
				ly_add_select.setVisibility(View.GONE);
			}else{
				view_line.setVisibility(View.VISIBLE);
				ly_add_select.setVisibility(View.VISIBLE);
			}
		}else if(v.getId()==R.id.tv_gl_ok){
			// Add mode needs both a picked file (which creates addDrawing) and a non-empty name.
			if(addDrawing!=null&&addFlag==0){
				String name = edit_gl_drawing_name.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					ToastUtil.showToast(context, "请输入图纸名称");
					return;
				}
				addDrawing.setIsLocal(1);
				addDrawing.setName(name);
				addDrawing.setUnitProjectId(Constants.MONOMER_ID);
				//插入数据库
				boolean insertSuess = udb.insertDrawing(addDrawing);
				if(insertSuess){
					//复制文件
					if(!TextUtils.equals(mFilePath, newPath)){
						File mFile=new File(mFilePath);
						File newFile=new File(newPath);
						FileUtil.copyFile(mFile, newFile);
					}
					//分类图纸数量改变
					udb.updateClassifyDrawingChangeNum(classifyId);
				}else{//插入不成功 
					ToastUtil.showToast(context,"图纸名称已占用，添加失败");
				}
				//插入关联图纸数据库
				for(int i=0;i<glDrawings.size();i++){
					Mid mid = new Mid();
					mid.set_id(UUID.randomUUID().toString());
					mid.setDrawing_id(addDrawing.get_id());
					mid.setGl_drawing_id(glDrawings.get(i).get_id());
					Mid mid2 = new Mid();
					mid2.set_id(UUID.randomUUID().toString());
					mid2.setDrawing_id(glDrawings.get(i).get_id());
					mid2.setGl_drawing_id(addDrawing.get_id());
					udb.insertMid(mid);
					udb.insertMid(mid2);
				}
			}else if(xgDrawing!=null&&addFlag==1){
				String name = edit_gl_drawing_name.getText().toString().trim();
				// A blank name keeps the drawing's current name.
				if(!TextUtils.isEmpty(name)){
					xgDrawing.setName(name);
				}
				//数据库
				udb.updateDrawing(xgDrawing);
				for(int i=0;i<glDrawings.size();i++){
					Mid mid = new Mid();
					mid.set_id(UUID.randomUUID().toString());
					mid.setDrawing_id(xgDrawing.get_id());
					mid.setGl_drawing_id(glDrawings.get(i).get_id());
					udb.insertMid(mid);
					Mid mid2 = new Mid();
					mid2.set_id(UUID.randomUUID().toString());
					mid2.setDrawing_id(glDrawings.get(i).get_id());
					mid2.setGl_drawing_id(xgDrawing.get_id());
					udb.insertMid(mid2);
				}
			}
			// This notification triggers the reload observer registered in initView, so the list
			// shows the saved drawing.
			AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_DRAWING, null, null);
			//刷新单位工程图纸数量
			AppObserverUtils.notifyDataChange(TzglApplication.UPDATE_CLASSIFY, null, null);
			addDialog.dismiss();
		}
		super.onClick(v);
	}
	
	/**
	 * 重写获取结果的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mBmpFactory handles the returned data and calls `listener` with the file path; the
		// message below only updates the dialog.
		super.onActivityResult(requestCode, resultCode, data);
		mBmpFactory.getBitmapFilePath(requestCode, resultCode, data, listener);
		Message message = new Message();
		// Request 320 (camera) maps to message 17, 321 to 33, and 100 with result 101 to 19. Any
		// other request sends a message with code 0, which the handler ignores.
		if(requestCode==320){//拍照
			message.what = 17;
		}else if(requestCode==321){//图纸异动
			message.what = 33;
		}else if(requestCode==100&&resultCode==101){//关联图纸
			glDrawings.clear();
			// Replaces the field with the list returned by SelectDrawingActivity.
			glDrawings = (List<Drawing>) data.getSerializableExtra("drawings");
			message.what = 19;
		}
		handler.sendMessage(message);
	}
	
	private CreateBmpFactory.OnFilishedListener listener = new CreateBmpFactory.OnFilishedListener() {
		
		@Override
		public void onFilish(String path) {
			//若路径存在
			if(!TextUtils.isEmpty(path)){
				mFilePath= path;
				// For "/sdcard/DCIM/abc.jpg" this gives mFileName "abc.jpg", the suggested name
				// "abc", and newPath SD_PATH + "/JKYDrawing/tzgl/abc.jpg".
				mFileName = path.substring(path.lastIndexOf("/")+1, path.length());
				//文件存放位置
				newPath = Constants.SD_PATH+"/JKYDrawing/tzgl/"+mFileName;
				String name = mFileName.substring(0, mFileName.lastIndexOf("."));
				Message msg = new Message();
				msg.obj = name;
				msg.what = 20;
				// The name field is set through message 20, so the view is updated on the UI
				// thread.
				handler.sendMessage(msg);
				// Add mode builds a new not-uploaded Drawing with a fresh UUID. Type copies
				// DRAWING_FLAG when it is 0 or 1; any other value leaves type unset.
				if(addFlag==0){
					addDrawing = new Drawing();
					addDrawing.set_id(UUID.randomUUID().toString().trim());
					addDrawing.setPath(newPath);
					addDrawing.setClassify_id(classifyId);
					addDrawing.setUploaded(0);
					if(Constants.DRAWING_FLAG==0){
						addDrawing.setType(0);
					}else if(Constants.DRAWING_FLAG==1){
						addDrawing.setType(1);
					}
				}else if(addFlag==1){
					xgDrawing.set_id(drawingId);
					xgDrawing.setPath(newPath);
					xgDrawing.setClassify_id(classifyId);
					xgDrawing.setUploaded(0);
					if(Constants.DRAWING_FLAG==0){
						xgDrawing.setType(0);
					}else if(Constants.DRAWING_FLAG==1){
						xgDrawing.setType(1);
					}
				}
			}
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 17 and 33 both show the preview image, whether the file came from the camera
			// or the picker.
			if(msg.what==17){//拍照成功
				img_camera.setVisibility(View.VISIBLE);
			}else if(msg.what==18){
				// Message 18 carries the freshly queried list, which replaces the current one.
				drawings = (List<Drawing>) msg.obj;
				if(drawings!=null&&drawings.size()>0){
					// The first non-empty result creates the adapter; later results go to the
					// existing one through notify.
					if(drawingAdapter==null){
						drawingAdapter = new DrawingAdapter(DrawingActivity.this, drawings);
					}else{
						drawingAdapter.notify(drawings);
					}
					drawingListView.setAdapter(drawingAdapter);
					mNoDataView.setVisibility(View.GONE);
				}else{
					// The list shown is emptied too, as the refreshed list has no rows.
					if(drawingAdapter!=null){
						drawingAdapter.notify(drawings);
						drawingAdapter.notifyDataSetChanged();
					}
					mNoDataView.setVisibility(View.VISIBLE);
				}
			}else if(msg.what == 33){//图纸异动
				img_camera.setVisibility(View.VISIBLE);
			}else if(msg.what==19){//关联图纸
				// Refreshes the dialog's list of linked drawings with the list just returned by
				// SelectDrawingActivity.
				gldrawingAdapter.notify(glDrawings);
				lv_gltz.setAdapter(gldrawingAdapter);
			}else if(msg.what==20){
				edit_gl_drawing_name.setText(msg.obj.toString());
			}
		};
	};

	public void showAddDialog(List<Drawing> dialogglDrawings) {
		// The views are inflated again on each call and stored in fields, so onClick and the
		// handler always act on the latest dialog.
		View addView = LayoutInflater.from(this).inflate(R.layout.dialog_add_drawing, null);
		//选择拍照或本地
		ly_camera= (Button) addView.findViewById(R.id.ly_camera);
		ly_select_photo = (Button) addView.findViewById(R.id.ly_select_photo);
		ly_camera.setOnClickListener(this);
		ly_add_select = (LinearLayout) addView.findViewById(R.id.ly_add_select);
		view_line = addView.findViewById(R.id.view_line);
		// The camera/file choice row starts hidden until img_add_drawing_select is pressed.
		view_line.setVisibility(View.GONE);
		ly_add_select.setVisibility(View.GONE);
		ly_select_photo.setOnClickListener(this);
		edit_gl_drawing_name = (EditText) addView.findViewById(R.id.edit_gl_drawing_name);
		tv_adddialog_title = (TextView) addView.findViewById(R.id.tv_adddialog_title);
		textview_name = (TextView) addView.findViewById(R.id.textview_name);
		btn_gl = (ImageView) addView.findViewById(R.id.btn_gl);
		btn_gl.setOnClickListener(this);
		tv_gl_cancel = (TextView) addView.findViewById(R.id.tv_gl_cancel);
		tv_gl_cancel.setOnClickListener(this);
		tv_gl_ok = (TextView) addView.findViewById(R.id.tv_gl_ok);
		tv_gl_ok.setOnClickListener(this);
		img_camera = (ImageView) addView.findViewById(R.id.img_camera);
		img_add_drawing_select = (ImageView) addView.findViewById(R.id.img_add_drawing_select);
		img_add_drawing_select.setOnClickListener(this);
		img_camera.setVisibility(View.GONE);
		ry_gltz = (RelativeLayout) addView.findViewById(R.id.ry_gltz);
		lv_gltz = (ListView) addView.findViewById(R.id.lv_gltz);
		// DRAWING_FLAG 0 hides the linked-drawing section and uses drawing wording; 1 shows the
		// section and uses change wording. In edit mode both pre-fill xgDrawing's name.
		if(Constants.DRAWING_FLAG==0){//隐藏关联图纸
			textview_name.setText("图纸名称:");
			ry_gltz.setVisibility(View.GONE);
			if(addFlag==1){
				tv_adddialog_title.setText("修改图纸");
				edit_gl_drawing_name.setText(xgDrawing.getName());
			}else if(addFlag==0){
				tv_adddialog_title.setText("添加图纸");
			}
		}else if(Constants.DRAWING_FLAG==1){
			textview_name.setText("变更名称:");
			ry_gltz.setVisibility(View.VISIBLE);
			if(addFlag==1){
				tv_adddialog_title.setText("修改变更");
				edit_gl_drawing_name.setText(xgDrawing.getName());
			}else if(addFlag==0){
				tv_adddialog_title.setText("添加变更");
			}
		}
		gldrawingAdapter = new DrawingAdapter(context, dialogglDrawings);
		lv_gltz.setAdapter(gldrawingAdapter);
		addDialog = new Dialog(this, R.style.filletDialog);
		addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addDialog.setCanceledOnTouchOutside(false);
		addDialog.setContentView(addView);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);    
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		// The width is two thirds of the screen with integer division done first: 1000 px gives
		// 1000/3 = 333, times 2 = 666.
		addDialog.getWindow().setLayout(outSize.x / 3 * 2,WindowManager.LayoutParams.WRAP_CONTENT);
		addDialog.show();
	}

	// 本地文件夹选择图纸
	private void alterDrawing() {
		FileSelect chosen = new FileSelect(this);
		chosen.setOnFileSelecteListener(new FileSelect.OnFileSelecteListener() {          
			
			@Override
			public void onFileSelected(String path, String name) {
				// A selection with an empty name is ignored.
				if(!TextUtils.isEmpty(name)){
					mFilePath = path;
					mFileName = name;
					// The text after the last "." is dropped for the default name; a file name
					// with no "." is used whole.
					int dot = mFileName.lastIndexOf(".");
					String edtitext = dot >= 0 ? mFileName.substring(0, dot) : mFileName;
					edit_gl_drawing_name.setText(edtitext);
					// Sets the target path and builds or updates the Drawing the same way as the
					// camera callback, then posts message 33 to show the preview image.
					newPath = Constants.SD_PATH+"/JKYDrawing/tzgl/"+mFileName;
					if(addFlag==0){
						addDrawing = new Drawing();
						addDrawing.set_id(UUID.randomUUID().toString().trim());
						addDrawing.setPath(newPath);
						addDrawing.setClassify_id(classifyId);
						addDrawing.setUploaded(0);
						if(Constants.DRAWING_FLAG==0){
							addDrawing.setType(0);
						}else if(Constants.DRAWING_FLAG==1){
							addDrawing.setType(1);
						}
					}else if(addFlag==1){
						xgDrawing.set_id(drawingId);
						xgDrawing.setPath(newPath);
						xgDrawing.setClassify_id(classifyId);
						xgDrawing.setUploaded(0);
						if(Constants.DRAWING_FLAG==0){
							xgDrawing.setType(0);
						}else if(Constants.DRAWING_FLAG==1){
							xgDrawing.setType(1);
						}
					}
					Message message = new Message();
					message.what = 33;
					handler.sendMessage(message);
				}
			}
		});
		chosen.showChosenDialog();
	}
}
