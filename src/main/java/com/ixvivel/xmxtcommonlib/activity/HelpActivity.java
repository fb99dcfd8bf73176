/*
 * Collects user feedback: a required text, a category picked by radio button, and any number of
 * photos. Photos come back through onActivityResult, where CreateBmpFactory resolves a file path
 * that is posted to mHandler and appended to photoLists and the grid adapter. Submitting encodes
 * each photo, joins them with ';' and sends everything via MobileEduServiceCommon with the tag
 * "CollectReviews". The request listener reports success or failure to the same handler, which
 * updates the UI, closes the progress dialog and finishes on success.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.util.BitmapUtils;
import com.ixvivel.commonlib.util.CreateBmpFactory;
import com.ixvivel.commonlib.util.TimeUtil;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.commonlib.view.MyGridView;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.HelpPhotoAdapter;
import com.ixvivel.xmxtcommonlib.bean.PushPhoto;
import com.ixvivel.xmxtcommonlib.net.MobileEduServiceCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HelpActivity extends BaseActivity{
	
	private MyGridView gv_help_photo ;
	private List<PushPhoto> photoLists ;
	private HelpPhotoAdapter adapter ;
	private EditText edit_reviews ;
	private RadioGroup radioGroup ;
	/**
	 * Feedback category sent to the server: "1", "2" or "3" for the three radio buttons, "1" until
	 * another is picked.
	 */
	private String kind = "1" ;
	private CreateBmpFactory mCreateBmpFactory ; // 获取图片文件的path
	private Button btn_submit ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initView();
	}
	
	private void initView(){
		setTitle("我要反馈");
		gv_help_photo = (MyGridView) findViewById(R.id.gv_help_photo);
		// Must run before the adapter is built, since the adapter receives photoLists and
		// mCreateBmpFactory.
		initData();
		adapter = new HelpPhotoAdapter(photoLists,mCreateBmpFactory,context);
		gv_help_photo.setAdapter(adapter);
		edit_reviews = (EditText) findViewById(R.id.edit_reviews);
		radioGroup = (RadioGroup) findViewById(R.id.rg_help);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_help_1 ){
					kind = "1" ;
				}else if(checkedId == R.id.rb_help_2 ){
					kind = "2" ;
				}else if(checkedId == R.id.rb_help_3 ){
					kind = "3" ;
				}
				
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String reviewsStr = edit_reviews.getText().toString().trim();
				// The trimmed text must be non-empty; whitespace-only input shows the prompt
				// instead of sending.
				if(!TextUtils.isEmpty(reviewsStr)){
					showConnectionProgressUpload();
					String photoData = "" ;
					// Two photos give "enc1;enc2"; with no photos photoData stays "".
					for(int i = 0 ; i < photoLists.size() ; i++){
						if(i==0){
							photoData = BitmapUtils.getPhotoString(photoLists.get(i).getPath());
						}else{
							photoData = photoData
									+ ";" +BitmapUtils.getPhotoString(photoLists.get(i).getPath());
						}
						
					}
					
					MobileEduServiceCommon.getInstance(HelpActivity.this)
								.UploadCollectReviews(Constants.USER_ID, reviewsStr, kind, photoData, "CollectReviews", listener);
				}else{
					ToastUtil.showToast(HelpActivity.this, "请填写问题和意见");
				}
				
			}
		});
	}
	
	private void initData(){
		mCreateBmpFactory = new CreateBmpFactory(this);
		photoLists = new ArrayList<PushPhoto>();
	}
	
	/**
	 * Message codes used here: 546 carries a new photo path, 273 means the upload succeeded, 274
	 * that it failed.
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 546) {
                String path = (String) msg.obj;
                addPhoto(path);
                
            } else if(msg.what == 274){
            	showShortToast("提交失败,请重试！");
            	closeConnectionProgress();
            }else if(msg.what == 273){
            	showShortToast("提交成功！");
            	closeConnectionProgress();
            	HelpActivity.this.finish();
            }
        }
    };
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path arrives through a callback and is handed to mHandler, so addPhoto and the
		// adapter update run on the main thread.
		mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data,
				new CreateBmpFactory.OnFilishedListener() {

					@Override
					public void onFilish(String path) {
						if (!TextUtils.isEmpty(path)) {
							Message msg = new Message();
							msg.obj = path;
							msg.what = 546;
							mHandler.sendMessage(msg);
						}
					}
				});
	}
	
	/**
	 * Each photo gets a random UUID, a name and take time from the same timestamp, and an upload
	 * flag of 0.
	 */
	private void addPhoto(String path){
		if(!TextUtils.isEmpty(path)){
			PushPhoto picture = new PushPhoto();
			long millis = System.currentTimeMillis();
			picture.setId(UUID.randomUUID().toString());
			picture.setName(TimeUtil.longToDate8(millis));
			picture.setPath(path);
			picture.setTake_time(TimeUtil.longToDate3(millis));
			picture.setUpload(0);
			photoLists.add(picture);
			adapter.setData(photoLists);
		}
	}
	
	
	private RequestListener listener = new RequestCallBackModel() {
		
		@Override
		public void onSuccess(String result, String tag) {
			super.onSuccess(result, tag);
			Message msg = new Message();
			// Only the "CollectReviews" response is handled; code 0 counts as success and any
			// other value as failure.
			if(TextUtils.equals("CollectReviews", tag)){
				if(code == 0){
					msg.what = 273;
					msg.obj = result.toString();
					mHandler.sendMessage(msg);
				}else{
					msg.what = 274;
					msg.obj = result.toString();
					mHandler.sendMessage(msg);
				}
				
			}
		}
		
		@Override
		public void onFailed(VolleyError error) {
			super.onFailed(error);
			// Network errors take the same failure path as a non-zero code, so the progress dialog
			// is always closed.
			Message msg = new Message();
			msg.what = 274;
			msg.obj = error.toString();
			mHandler.sendMessage(msg);
		}
	};

}
