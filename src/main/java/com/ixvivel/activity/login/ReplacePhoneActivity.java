/*
 * Changes the signed-in account's phone number. The user enters a new number, requests a
 * verification code (with the same 60-second button countdown used at registration) and confirms.
 * The confirm request sends the current Constants.USER_ACCOUNT, the new number, the fixed type,
 * the device MAC and the code. On Code 0 the returned User replaces the session fields in
 * Constants and is saved through PreferenceUtil and through SharedPreferences, both under
 * "sp_Mobile_XMXT". Three observer notifications then go out and the activity finishes. A
 * TextWatcher keeps the clear icon visible only while the number field holds non-blank text.
 */
package com.ixvivel.activity.login;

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
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.bean.User;

import java.util.Timer;
import java.util.TimerTask;

public class ReplacePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown seconds shared by the timer task and mHandler; it resets to 60 after each full
     * countdown.
     */
    private int validTime = 60;
    private EditText edit_new_phone_number;
    private EditText edit_verification_code;
    private TextView tv_verification_code;
    private TextView bt_confirm;
    private ImageView  mDeldtePhone;
    private String type = "1";
    private String macCode = "";
    /**
     * Set by ChangeUserName and read later by parseLogin to become the new stored account.
     * getVerifyCode uses its own local variable with the same name and leaves this field
     * untouched.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_phone_new);
        setTitle("更换手机号");
        initView();

    }

    private void initView() {
        macCode = PhoneUtil.getMac(this);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        edit_new_phone_number = (EditText) findViewById(R.id.edit_new_phone_number);
        edit_verification_code = (EditText) findViewById(R.id.et_verification_code);
        bt_confirm = (TextView) findViewById(R.id.bt_confirm);
        mDeldtePhone  = (ImageView) findViewById(R.id.iv_delete_username_2);
        mDeldtePhone.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        edit_new_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = edit_new_phone_number.getText().toString().trim();
                // The text is trimmed first, so a field holding only spaces counts as empty and
                // hides the icon.
                if (str.length() > 0) {
                    mDeldtePhone.setVisibility(View.VISIBLE);
                } else {
                    mDeldtePhone.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_verification_code) {
            getVerifyCode();
        } else if (v.getId() == R.id.bt_confirm) {
            ChangeUserName();
        }else if(v.getId() == R.id.iv_delete_username_2){
            // Clearing the field fires the TextWatcher, which then hides the icon itself.
            edit_new_phone_number.setText("");
        }
    }

    /**
     * The checks run in order: network, number non-empty, number format, then code non-empty. The
     * first two number failures shake the code button, while an empty code only shows a toast.
     */
    private void ChangeUserName() {
        if (!Utils.checkNetInfo(context)) {
            showShortToast("请检查网络");
        } else {
            mobile = edit_new_phone_number.getText().toString().trim();
            String verificationCode = edit_verification_code.getText().toString().trim();
            String mPhoneCode = PhoneUtil.getMac(this);
            if (TextUtils.isEmpty(mobile)) {
                FormatValidation.shakeView(tv_verification_code);
                showShortToast("请输入手机号");
            } else if (!FormatValidation.isMobileNO(mobile)) {
                FormatValidation.shakeView(tv_verification_code);
                showShortToast("手机号码格式错误");
            } else if (TextUtils.isEmpty(verificationCode)) {
                showShortToast("请输入验证码");
            } else {
                showConnectionProgress();
                // The old account is taken from Constants.USER_ACCOUNT, and parseLogin overwrites
                // it with the new number after success.
                MobileEduService.getInstance(this).ChangeUserName(Constants.USER_ACCOUNT, mobile, type, mPhoneCode, verificationCode, "ChangeUserName", new RequestCallBackBase<GsonObjModel<User>>() {
                    @Override
                    public void onSuccess(String json, String tag) {
                        super.onSuccess(json, tag);
                        if (jsonResult != null) {
                            if (jsonResult.Code == 0) {
                                parseLogin(jsonResult.Data);
                            } else {
                                showShortToast(jsonResult.Msg);
                            }
                        } else if (code == 1) {
                            showShortToast(msg);
                        }
                        closeConnectionProgress();
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        super.onFailed(error);
                        closeConnectionProgress();
                        showShortToast(error.getMessage());
                    }
                });

            }
        }

    }

    private void getVerifyCode() {
        if (!Utils.checkNetInfo(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            String mobile = edit_new_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                FormatValidation.shakeView(tv_verification_code);
                showShortToast("请输入手机号");
            } else if (!FormatValidation.isMobileNO(mobile)) {
                FormatValidation.shakeView(tv_verification_code);
                Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            } else {
                showConnectionProgress();
                MobileEduService.getInstance(this).sendVerifyCode(mobile, "SendVerifyCode", new RequestCallBackBase<GsonObjModel<?>>() {
                    @Override
                    public void onSuccess(String json, String tag) {
                        closeConnectionProgress();
                        super.onSuccess(json, tag);
                        if (jsonResult != null) {
                            if (jsonResult.Code == 0) {
                                // Unlike the registration screen, the button is only disabled here
                                // and keeps its background.
                                tv_verification_code.setEnabled(false);
                                final Timer timer = new Timer();
                                // Same timing as registration: the first tick at once takes 60 to
                                // 59, and the 60th tick reaches 0, posts the reset message,
                                // restores 60 and cancels the timer. Label updates go through
                                // mHandler because this runs off the main thread.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        validTime--;
                                        mHandler.sendMessage(mHandler.obtainMessage(39304));
                                        if (validTime <= 0) {
                                            mHandler.sendMessage(mHandler.obtainMessage(39305));
                                            validTime = 60;
                                            timer.cancel();
                                            this.cancel();
                                        }
                                    }
                                }, 0, 1000);
                            } else {
                                showShortToast(jsonResult.Msg);
                            }
                        } else {
                            showShortToast("验证码发送失败");
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        super.onFailed(error);
                        closeConnectionProgress();
                        showShortToast(error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Runs on the main looper. Message 39304 refreshes the countdown label, and 39305 restores the
     * label and re-enables the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 39304) {
                tv_verification_code.setText(validTime + "秒后重新发送");
            }
            if (msg.what == 39305) {
                tv_verification_code.setText("发送验证码");
                tv_verification_code.setEnabled(true);
            }
        }
    };

    /**
     * A null user skips every state update, but the notifications, the success toast and finish()
     * still run.
     */
    private void parseLogin(User user) {

        if(user!=null){
            Constants.UserInfo =user;
            Constants.USER_NAME = user.RealName;
            // The account comes from the number the user entered rather than from the returned
            // User.
            Constants.USER_ACCOUNT = mobile;
            Constants.USER_ID = user.ID;
            Constants.USER_ROLE = user.userRole;
            Constants.USER_TYPE = user.UserType;
            Constants.USER_NUIT = user.UserUnit;
            Constants.USER_DUTY = user.UserDuty;
            //保存用户信息
            PreferenceUtil.init(ReplacePhoneActivity.this, "sp_Mobile_XMXT");
            PreferenceUtil.putString("user_id", Constants.USER_ID);
            PreferenceUtil.putString("user_role",Constants.USER_ROLE);
            PreferenceUtil.putString("user_name", Constants.USER_NAME);
            PreferenceUtil.putString("model_id", user.FunctionModule);
            PreferenceUtil.putInt("user_type", Constants.USER_TYPE);
            PreferenceUtil.putString("user_unit", Constants.USER_NUIT);
            PreferenceUtil.putString("user_duty", Constants.USER_DUTY);
            PreferenceUtil.putString("sp_user_account",Constants.USER_ACCOUNT);
            // User types 1 and 3 count as personal; for example, type 2 sets IS_PERSONAL to false.
            if (Constants.USER_TYPE == 1||Constants.USER_TYPE == 3) {
                Constants.IS_PERSONAL = true;
            }else {
                Constants.IS_PERSONAL = false;
            }
            // Writes the name and id again, plus the personal flag and type under separate keys.
            // commit() writes synchronously, so the values are stored before finish() runs.
            SharedPreferences sp = getSharedPreferences("sp_Mobile_XMXT", 0);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("user_name", Constants.USER_NAME);// 用户名
            edit.putString("user_id", Constants.USER_ID);// 用户Id
            edit.putBoolean("u_isperson", Constants.IS_PERSONAL);// 用户是否是个人用户
            edit.putInt("u_type", Constants.USER_TYPE);// 用户类型
            edit.commit();
        }
        // Sends change notifications 33, 17 and 41 with null payloads to whatever observers
        // AppObserverUtils holds.
        AppObserverUtils.notifyDataChange(33, null, null);
        AppObserverUtils.notifyDataChange(17, null, null);
        AppObserverUtils.notifyDataChange(41, null, null);
        closeConnectionProgress();
        showShortToast("更换成功！");
        finish();
    }

}
