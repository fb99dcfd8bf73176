/*
 * Collects the old password and the new one twice, then checks them locally. It sends an MD5 hash
 * of each through MobileEduService.alterPassword for the user name passed in the starting Intent.
 * After a success code it opens LoginActivity so the user signs in again, and closes itself.
 */
package com.ixvivel.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.mobileloginlib.R;
import com.ixvivel.activity.net.MobileEduService;
import com.ixvivel.activity.utils.Utils;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.KeyboardUtil;
import com.ixvivel.commonlib.util.TimeUtil;
import com.ixvivel.xmxtcommonlib.Constants;

/**
 * 
 * @Description 修改密码
 */
public class EditPwActivity	extends BaseActivity {

	private Context context;
	private TextView btn_confirm;
	private EditText edt_old_psd, edt_new_psd, edt_new_psd_again;
	/**
	 * Read from the "userName" extra in onCreate; it is null when the extra is absent and is then
	 * sent as is.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_psw_new);
		setTitle("修改密码");
		context = EditPwActivity.this;
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		edt_old_psd = (EditText) findViewById(R.id.edt_old_psd);
		edt_new_psd = (EditText) findViewById(R.id.edt_new_psd);
		edt_new_psd_again = (EditText) findViewById(R.id.edt_new_psd_again);
		btn_confirm = (TextView) findViewById(R.id.btn_confirm);

		findViewById(R.id.tv_back_previous).setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back_previous) {
			finish();
		} else if (v.getId() == R.id.btn_confirm) { // 修改密码
			editPsd();
		} else if (R.id.iv_common_back == v.getId()) {
			finish();
		}
	}

	/**
	 * 修改密码
	 */
	private void editPsd() {
		String main_old_psd = edt_old_psd.getText().toString();
		String main_new_psd_ = edt_new_psd.getText().toString();
		String main__new_psd_again = edt_new_psd_again.getText().toString();
		if (TextUtils.isEmpty(main_old_psd) || TextUtils.isEmpty(main_new_psd_)
				|| TextUtils.isEmpty(main__new_psd_again)) {
			showShortToast("请输入完整！");
		} else {
			// Checks run in order and stop at the first failure: length 6 to 18 characters,
			// matching confirmation, differing from the old password, then network. A 5-character
			// password such as abcde is rejected before any other check.
			int sCount = main_new_psd_.length();
			if (sCount < 6 || sCount > 18) {
				showShortToast("密码长度必须6~18位有效字符！");
				return;

			}

			if (!main_new_psd_.equals(main__new_psd_again)) {
				showShortToast("密码不一致！");
				return;
			}
			// The confirmation already equals the new password at this point, so this is the same
			// as comparing the old and new passwords.
			if (main_old_psd.equals(main__new_psd_again)) {
				showShortToast("原密码与新密码相同！");
				return;
			}
			if (!Utils.checkNetInfo(context)) {
				showShortToast("网络连接不可用！");
				return;
			}
			KeyboardUtil.closeKeybord(edt_new_psd_again,EditPwActivity.this);

			// Both passwords are hashed with TimeUtil.md5Encrypt first, so the plain passwords are
			// not sent.
			MobileEduService.getInstance(this).alterPassword(userName, TimeUtil.md5Encrypt(main_old_psd), TimeUtil.md5Encrypt(main_new_psd_), "alterPassword", new RequestCallBackBase<GsonObjModel<?>>() {
				@Override
				public void onSuccess(String result, String tag) {
					super.onSuccess(result, tag);
					if (jsonResult != null) {
						// On Code 0 the login screen gets the current Constants.USER_NAME as its
						// "name" extra. Any other code, or an unparsed result, shows the same
						// error toast.
						if (jsonResult.Code == 0) {
							showShortToast("修改成功，请用新密码重新登录");
							Intent intent = new Intent(context,
									LoginActivity.class);
							intent.putExtra("name", Constants.USER_NAME);
							startActivity(intent);
							finish();
						} else {
							showShortToast("密码修改错误");
						}
					} else {
						showShortToast("密码修改错误");
					}
				}

				@Override
				public void onFailed(VolleyError error) {
					super.onFailed(error);
				}
			});


		}

	}

}
