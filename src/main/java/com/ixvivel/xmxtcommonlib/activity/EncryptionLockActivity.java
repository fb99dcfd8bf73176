/*
 * Sends a lock number typed by the user, with Constants.USER_ID, to the server through
 * MobileEduServiceCommon under the tag "sendNum". On code 0 the number is kept in
 * Constants.USER_ZLYSCODE and the "sp_Mobile_XMXT" preferences, the server's data is shown, and
 * the screen closes.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.net.MobileEduServiceCommon;

public class EncryptionLockActivity extends BaseActivity {

	private EditText mEditLockNum;

	private String mLockNumStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encryption_lock);
		initView();
		setTitle(getResources().getString(R.string.encryption_lock));
	}

	private void initView() {
		mEditLockNum = (EditText) findViewById(R.id.lock_num_et);
		// The activity itself handles the click in onClick.
		findViewById(R.id.bt_confirm).setOnClickListener(this);
	}

	/**
	 * 发送加密锁码
	 */
	public void sendNum() {

		mLockNumStr = mEditLockNum.getText().toString().trim();
		// Input that is empty after trimming shows a prompt and sends nothing.
		if (TextUtils.isEmpty(mLockNumStr)) {
			showShortToast("请输入加密锁号");
		} else {
			MobileEduServiceCommon.getInstance(this).EncryptionLock(Constants.USER_ID, mLockNumStr, "sendNum",
					listener);
			// 将加密锁码发送到服务器
		}
	}

	private RequestListener listener = new RequestCallBackModel() {

		@Override
		public void onSuccess(String result, String tag) {
			super.onSuccess(result, tag);
			// code, data and msg are read after super.onSuccess runs.
			if (code == 0) {
				if ("sendNum".equals(tag)) {
					Constants.USER_ZLYSCODE = mLockNumStr;
					PreferenceUtil.init(EncryptionLockActivity.this, "sp_Mobile_XMXT");
					PreferenceUtil.putString("sp_user_zlyscode", Constants.USER_ZLYSCODE);
					showShortToast(data);
					finish();
				}
			} else if (code != 99) {
				showShortToast(msg);
			}
		}

		@Override
		public void onFailed(VolleyError error) {
			super.onFailed(error);
		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_confirm) {
			sendNum();
		} else if (R.id.iv_common_back == v.getId()) {
			finish();
		}
	}

}
