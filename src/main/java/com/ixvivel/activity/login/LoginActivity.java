/*
 * Runs a login screen with two modes, password and SMS code, switched by two tab labels that swap
 * panel visibility and highlight colors. Each login action checks the network and the trimmed
 * input, then calls MobileEduService; on success parseLogin copies the returned User into static
 * Constants fields and two preference stores, notifies observers and finishes. The fields
 * mUserName, mType and mMacCode are shared by every request, and initView must run first because
 * it binds all views and listeners. Sending a code starts a Timer whose ticks reach mHandler to
 * run a resend countdown on the UI thread through mValidTime.
 */
package com.ixvivel.activity.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.mobileloginlib.R;
import com.ixvivel.activity.net.MobileEduService;
import com.ixvivel.activity.utils.FormatValidation;
import com.ixvivel.activity.utils.Utils;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.KeyboardUtil;
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.util.TimeUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.User;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText mUserNameEdt;
	private EditText mVerifyCodeEdt;
	private EditText mPasswordEdt;

	private TextView mVerCodeLoginTv;
	private TextView mPasswordLoginTv;
	private TextView mSendVerifyCodeTv;

	private ImageView mDeleteUserNameIv;

	private View mPsdLineView;
	private View mVerifyCodeLineView;
	private View mPasswordLoginView;
	private View mVerCodeLoginView;

	/**
	 * Sent as the type argument with both logins and with UserBinding; nothing in this class
	 * reassigns it.
	 */
	private String mType = "1";
	/**
	 * Filled from PhoneUtil.getMac at the start of initView and sent with each login and binding
	 * request.
	 */
	private String mMacCode = "";
	/**
	 * Countdown seconds for resending a code; the Timer thread decrements it, mHandler reads it
	 * for the label, and it is set back to 60 when it reaches 0.
	 */
	private int mValidTime = 60;
	/**
	 * Set from the trimmed name field by either login method; parseLogin stores it as the account
	 * and UserBinding sends it.
	 */
	private String mUserName = "";
	private String mPassWord = "";
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, since every findViewById there needs this layout.
		setContentView(R.layout.activity_login_new);

		initView();
	}

	public void initView() {
		mMacCode = PhoneUtil.getMac(this);

		mSendVerifyCodeTv = (TextView) findViewById(R.id.tv_send_verify_code);
		mUserNameEdt = (EditText) findViewById(R.id.et_name);
		mPasswordEdt = (EditText) findViewById(R.id.et_password);
		mVerifyCodeEdt = (EditText) findViewById(R.id.et_verification_code);

		// Password mode is the initial state: blue password label and underline, password panel
		// visible, code panel gone.
		mPasswordLoginTv = (TextView) findViewById(R.id.tv_title_password);
		mPasswordLoginTv.setTextColor(getResources().getColor(
				R.color.common_blue));

		mVerCodeLoginTv = (TextView) findViewById(R.id.tv_title_verification_code);
		mVerCodeLoginTv.setTextColor(getResources().getColor(R.color.text_gray));

		mPsdLineView = findViewById(R.id.view_line_1);
		mPsdLineView.setBackgroundColor(getResources().getColor(
				R.color.common_blue));

		mVerifyCodeLineView = findViewById(R.id.view_line_2);
		mVerifyCodeLineView.setBackgroundColor(getResources().getColor(
				R.color.line_gray));

		mPasswordLoginView = findViewById(R.id.ly_password_login);
		mPasswordLoginView.setVisibility(View.VISIBLE);

		mVerCodeLoginView = findViewById(R.id.ly_ver_code_login);
		mVerCodeLoginView.setVisibility(View.GONE);

		setTitle("登录");

		// The tab handlers only swap visibility and colors; neither clears a field, so both inputs
		// keep their text across switches.
		mPasswordLoginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPasswordLoginView.setVisibility(View.VISIBLE);
				mVerCodeLoginView.setVisibility(View.GONE);

				mPasswordLoginTv.setTextColor(getResources().getColor(
						R.color.common_blue));
				mVerCodeLoginTv.setTextColor(getResources().getColor(
						R.color.text_gray));

				mPsdLineView.setBackgroundColor(getResources().getColor(
						R.color.common_blue));
				mVerifyCodeLineView.setBackgroundColor(getResources().getColor(
						R.color.line_gray));
			}
		});

		mVerCodeLoginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPasswordLoginView.setVisibility(View.GONE);
				mVerCodeLoginView.setVisibility(View.VISIBLE);

				mPasswordLoginTv.setTextColor(getResources().getColor(
						R.color.text_gray));
				mVerCodeLoginTv.setTextColor(getResources().getColor(
						R.color.common_blue));

				mPsdLineView.setBackgroundColor(getResources().getColor(
						R.color.line_gray));
				mVerifyCodeLineView.setBackgroundColor(getResources().getColor(
						R.color.common_blue));
			}
		});
		mDeleteUserNameIv = (ImageView) findViewById(R.id.iv_delete_username);

		// parseLogin writes "sp_user_account" after a successful login, so the last account is
		// restored here, with the cursor at the end of the text.
		String saveName = PreferenceUtil.getString(
				"sp_user_account", "");
		if (!TextUtils.isEmpty(saveName)) {
			mUserNameEdt.setText(saveName);
			mUserNameEdt.setSelection(saveName.toString().length());
		}
		// Sets the delete icon's initial state to match the prefilled text, because the listeners
		// below only react to later changes.
		if (TextUtils.isEmpty(mUserNameEdt.getText().toString().trim())) {
			mDeleteUserNameIv.setVisibility(View.GONE);
		} else {
			mDeleteUserNameIv.setVisibility(View.VISIBLE);
		}

		// These views use the activity itself as listener, so their clicks reach onClick below.
		findViewById(R.id.tv_confirm_psd_login).setOnClickListener(this);
		findViewById(R.id.tv_confirm_ver_code_login).setOnClickListener(this);
		findViewById(R.id.et_register_lib).setOnClickListener(this);
		findViewById(R.id.tv_forgetpwd).setOnClickListener(this);

		mSendVerifyCodeTv.setOnClickListener(this);

		// 删除按钮监听
		mDeleteUserNameIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mUserNameEdt.setText("");
			}
		});

		// 软键盘删除按钮显示控制
		mUserNameEdt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// With an empty field the focus change is ignored; the text watcher has
						// already hidden the icon in that case.
						if (mUserNameEdt.getText().toString().length() > 0) {
							if (hasFocus) {
								mDeleteUserNameIv.setVisibility(View.VISIBLE);
							} else {
								mDeleteUserNameIv.setVisibility(View.GONE);
							}
						}
					}
				});
		mUserNameEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				// Shows the icon whenever text exists, whatever the focus; clearing through the
				// delete icon hides it again here.
				if (TextUtils.isEmpty(charSequence)) {
					mDeleteUserNameIv.setVisibility(View.GONE);
				} else {
					mDeleteUserNameIv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the action; the back id
		// closes the keyboard before finishing.
		super.onClick(v);
		if (v.getId() == R.id.tv_confirm_psd_login) {
			loginPsd();
		} else if (v.getId() == R.id.tv_confirm_ver_code_login) {
			loginVerifyCode();
		} else if (v.getId() == R.id.tv_send_verify_code) {
			getVerifyCode();
		} else if (v.getId() == R.id.et_register_lib) {
			Intent intentRegister = new Intent(
					LoginActivity.this.getApplicationContext(),
					RegisterActivity.class);
			// The request code 10010 is matched in onActivityResult, which also requires a result
			// code of 10010.
			startActivityForResult(intentRegister, 10010);
		} else if (v.getId() == R.id.tv_forgetpwd) {
			Intent ForgetPwdActivity = new Intent(
					LoginActivity.this.getApplicationContext(),
					ForgetPwdActivity.class);
			startActivity(ForgetPwdActivity);
		} else if (R.id.iv_common_back == v.getId()) {
			KeyboardUtil.forceCloseKeybord(mUserNameEdt, context);
			finish();
		}
	}

	/**
	 * For a non-null user, copies its fields into static Constants, writes them through
	 * PreferenceUtil and directly into SharedPreferences, then finishes. The observer
	 * notifications, closing the progress and finish run whatever u is, so a null user still
	 * closes the screen without storing anything.
	 */
	private void parseLogin(User u) {
		if (u != null) {
			Constants.UserInfo = u;
			Constants.USER_NAME  = u.RealName;
			Constants.USER_ACCOUNT = mUserName;
			Constants.USER_ID = u.ID;
			Constants.USER_ROLE = u.userRole;
			Constants.USER_TYPE = u.UserType;
			Constants.USER_NUIT = u.UserUnit;
			Constants.USER_DUTY = u.UserDuty;
			Constants.USER_ZLYSCODE = u.ZLYSCode;
			Constants.USER_REMAININGDAYS = u.RemainingDays;
			Constants.USER_TOKEN = u.Token;
			// The product type is fixed to "1" here, whatever the server sent.
			Constants.USER_PRO_TYPE = "1";

			// Init comes before the puts so they go to the "sp_Mobile_XMXT" store, the same name
			// the SharedPreferences block below opens.
			PreferenceUtil.init(this, "sp_Mobile_XMXT");
			PreferenceUtil.putString("user_id",
					Constants.USER_ID);
			PreferenceUtil.putString("user_role",
					Constants.USER_ROLE);
			PreferenceUtil.putString("user_name",
					Constants.USER_NAME);
			PreferenceUtil.putString("model_id",
					u.FunctionModule);
			PreferenceUtil.putInt("user_type",
					Constants.USER_TYPE);
			PreferenceUtil.putString("user_unit",
					Constants.USER_NUIT);
			PreferenceUtil.putString("user_duty",
					Constants.USER_DUTY);
			PreferenceUtil.putString("sp_user_account",
					Constants.USER_ACCOUNT);
			PreferenceUtil.putString(
					"sp_user_zlyscode", Constants.USER_ZLYSCODE);
			PreferenceUtil.putString(
					"sp_remainingdays", Constants.USER_REMAININGDAYS);
			PreferenceUtil.putString(
					"user_token", Constants.USER_TOKEN);
			PreferenceUtil.putString(
					"user_pro_type", Constants.USER_PRO_TYPE);

			// For example, UserType 3 gives IS_PERSONAL true and UserType 2 gives false; the flag
			// is then saved as "u_isperson".
			if (Constants.USER_TYPE == 1 || Constants.USER_TYPE == 3) {
				Constants.IS_PERSONAL = true;
			} else {
				Constants.IS_PERSONAL = false;
			}
			SharedPreferences sp = getSharedPreferences("sp_Mobile_XMXT",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("user_name", Constants.USER_NAME);
			edit.putString("user_id", Constants.USER_ID);
			edit.putBoolean("u_isperson", Constants.IS_PERSONAL);
			edit.putInt("u_type", Constants.USER_TYPE);
			// commit writes synchronously, so these values are stored before finish runs.
			edit.commit();
			finish();
		}
		// These notifications with codes 33, 17 and 41 run on every path through this method,
		// including a null user.
		AppObserverUtils.notifyDataChange(
				33, null, null);
		AppObserverUtils.notifyDataChange(
				17, null, null);
		AppObserverUtils.notifyDataChange(
				41, null, null);

		closeTextProgress();
		finish();
	}

	/**
	 * 密码登录
	 */
	private void loginPsd() {
		// With no network only a toast appears; no field is read and no request is sent.
		if (!Utils.checkNetInfo(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			// Values are trimmed, so input of only spaces counts as empty; mUserName stays set for
			// parseLogin to store as the account.
			mUserName = mUserNameEdt.getText().toString().trim();
			mPassWord = mPasswordEdt.getText().toString().trim();
			if (TextUtils.isEmpty(mUserName)) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mPassWord)) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}

			// The keyboard is closed and progress shown before the request; each callback path
			// below ends with closeTextProgress, directly or through parseLogin.
			KeyboardUtil.forceCloseKeybord(mUserNameEdt, context);

			showTextProgress();

			// The password goes out as TimeUtil.md5Encrypt of the trimmed text, not as typed;
			// "Login" is the request tag.
			MobileEduService.getInstance(this).loginMethod(mUserName,
					TimeUtil.md5Encrypt(mPassWord), mType, mMacCode, "Login",
					new RequestCallBackBase<GsonObjModel<User>>() {
						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							
							// jsonResult, read after the base onSuccess call, picks the path: Code
							// 0 logs in, any other code shows a failure toast.
							if (null!=jsonResult) {
								if (jsonResult.Code == 0) {
									parseLogin(jsonResult.Data);
								}else {
									showShortToast("登录失败！");
									closeTextProgress();
								}
								
							}else {
								// When jsonResult is null the raw response is read as JSON for its
								// Msg. One particular message saves the account, notifies code 49
								// and finishes; any other message is shown. A missing Msg or bad
								// JSON throws JSONException, which only closes the progress, with
								// no toast.
								try {
									JSONObject obj = new JSONObject(result);
									String msg = obj.getString("Msg");
									if (msg.equals("手机码输入错误")) {
										Constants.USER_ACCOUNT = mUserName;
										AppObserverUtils.notifyDataChange(
												49, null,
												null);
										finish();
									}else {
										showShortToast(msg);
									}
									closeTextProgress();
								} catch (JSONException e) {
									e.printStackTrace();
									closeTextProgress();
								}
							}
						}

						@Override
						public void onFailed(VolleyError error) {
							super.onFailed(error);
							showShortToast("登录失败！");
							closeTextProgress();
						}
					});
		}
	}

	/**
	 * 验证码登录
	 */
	private void loginVerifyCode() {
		if (!Utils.checkNetInfo(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			mUserName = mUserNameEdt.getText().toString().trim();
			// The code stays local; unlike the password flow nothing is kept in a field.
			String verifyCode = mVerifyCodeEdt.getText().toString().trim();
			if (TextUtils.isEmpty(mUserName)) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			KeyboardUtil.forceCloseKeybord(mUserNameEdt, context);

			showTextProgress();
			// The code is sent as typed, unhashed, and the response is handled exactly as in
			// loginPsd.
			MobileEduService.getInstance(this).loginMethodVerifyCode(mUserName,
					verifyCode, mType, mMacCode, "Login",
					new RequestCallBackBase<GsonObjModel<User>>() {
						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							if (null!=jsonResult) {
								if (jsonResult.Code == 0) {
									parseLogin(jsonResult.Data);
								}else {
									showShortToast("登录失败！");
									closeTextProgress();
								}
								
							}else {
								try {
									JSONObject obj = new JSONObject(result);
									String msg = obj.getString("Msg");
									if (msg.equals("手机码输入错误")) {
										Constants.USER_ACCOUNT = mUserName;
										AppObserverUtils.notifyDataChange(
												49, null,
												null);
										finish();
									}else {
										showShortToast(msg);
									}
									closeTextProgress();
								} catch (JSONException e) {
									e.printStackTrace();
									closeTextProgress();
								}
							}
						}

						@Override
						public void onFailed(VolleyError error) {
							super.onFailed(error);
							showShortToast("登录失败！");
							closeTextProgress();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must equal 10010; the "name" extra from RegisterActivity then replaces the
		// user name field.
		if (requestCode == 10010 && resultCode == 10010) {
			if (data != null) {
				String name = data.getStringExtra("name");
				mUserNameEdt.setText(name);
			}
		}
	}

	/**
	 * Asks ActivityManager for all running services (limit Integer.MAX_VALUE) and compares each
	 * class name exactly with serviceName, stopping at the first match. An empty list returns
	 * false, so serviceName must be the full class name.
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 绑定用户
	 */
	private void UserBinding() {
		if (!Utils.checkNetInfo(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			// Sends mUserName, mType and mMacCode. Code 0 shows a success toast, another code
			// shows the server Msg, and a null jsonResult shows a failure toast; progress is
			// closed on every path.
			MobileEduService.getInstance(this).UserBinding(mUserName, mType,
					mMacCode, "UserBinding",
					new RequestCallBackBase<GsonObjModel<?>>() {
						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							if (null!=jsonResult) {
								if (jsonResult.Code==0) {
									showShortToast("绑定手机成功");
								}else {
									showShortToast(jsonResult.Msg);
								}
							}else {
								showShortToast("绑定手机失败");
							}
							closeTextProgress();
						}

						@Override
						public void onFailed(VolleyError error) {
							super.onFailed(error);
							closeTextProgress();
							showShortToast(error.getMessage());
						}
					});
		}
	}

	/**
	 * 发送验证码
	 */
	private void getVerifyCode() {
		if (!Utils.checkNetInfo(context)) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
		} else {
			// The user name field doubles as the phone number; an empty or badly formatted value
			// shakes the send button and returns before any request.
			final String mobile = mUserNameEdt.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				FormatValidation.shakeView(mSendVerifyCodeTv);
				showShortToast("请输入手机号");
				return;
			}
			if (!FormatValidation.isMobileNO(mobile)) {
				FormatValidation.shakeView(mSendVerifyCodeTv);
				Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			showTextProgress();

			MobileEduService.getInstance(this).sendVerifyCode(mobile,
					"SendVerifyCode",
					new RequestCallBackBase<GsonObjModel<?>>() {
						@Override
						public void onSuccess(String result, String tag) {
							super.onSuccess(result, tag);
							// Progress closes first on success, whatever the result code.
							closeTextProgress();
							if (null!=jsonResult) {
								if (jsonResult.Code ==0) {
									// On Code 0 the button is disabled and grayed, then a Timer
									// ticks with delay 0 and period 1000 ms. The first tick runs
									// at once: 60 becomes 59 and message 39304 shows 59. On the
									// 60th tick the value is 0, 39304 shows 0, then 39305 restores
									// the button.
									mSendVerifyCodeTv.setEnabled(false);
									mSendVerifyCodeTv
									.setBackgroundResource(R.color.grays);
									final Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											// This runs on the Timer's background thread, so the
											// label is changed only through mHandler messages,
											// never here.
											mValidTime--;
											mHandler.sendMessage(mHandler
													.obtainMessage(39304));
											if (mValidTime <= 0) {
												mHandler.sendMessage(mHandler
														.obtainMessage(39305));
												// Reset before cancelling, so the next successful
												// send counts down from 60 again.
												mValidTime = 60;
												// timer.cancel ends the Timer thread and this.cancel
												// ends the task; either one stops later ticks.
												timer.cancel();
												this.cancel();
											}
										}
									}, 0, 1000);
								}else {
									showShortToast(jsonResult.Msg);
								}
							}else {
								showShortToast("验证码发送失败");
							}
						}

						@Override
						public void onFailed(VolleyError error) {
							super.onFailed(error);
							closeTextProgress();
							showShortToast(error.getMessage());
						}
					});
		}
	}

	/**
	 * Created with no Looper argument during field setup, so it binds to the thread that builds
	 * the activity, the main thread, and its handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 39304 shows the remaining seconds; 39305 puts back the original text, enabled state
			// and selector background.
			if (msg.what == 39304) {
				mSendVerifyCodeTv.setText(mValidTime + "秒后重新发送");
			}
			if (msg.what == 39305) {
				mSendVerifyCodeTv.setText("发送验证码");
				mSendVerifyCodeTv.setEnabled(true);
				mSendVerifyCodeTv
						.setBackgroundResource(R.drawable.login_btn_selector);
			}
		}
	};

}
