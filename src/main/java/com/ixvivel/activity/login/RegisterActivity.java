/*
 * Lets a user create an account from a phone number. Tapping send checks the number, asks the
 * server for a verification code and starts a 60-second countdown on the send button. Tapping
 * register checks all four fields, then sends the hashed password, the number and the code. A Code
 * of 0 then triggers a second request that binds the number to the device MAC, after which the
 * number is handed back to the caller. Both requests go through MobileEduService with
 * RequestCallBackBase callbacks. The countdown shares validTime between a Timer thread and
 * mHandler, and only mHandler touches the button.
 */
package com.ixvivel.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.commonlib.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    /**
     * Seconds left before another code can be requested. The timer task lowers it once a second
     * and resets it to 60 when it reaches 0, so each new countdown starts from a full minute.
     */
    private int validTime = 60;
    private TextView mRegister;
    private TextView mSendVerifyCode;
    private EditText mEtPhoneNum, mEtNewPwd, mEtAgainPwd, mEtVerifyCode;
    /**
     * Set in register() and kept as fields so that UserBinding and its callback can reuse the
     * phone number after the register request has returned.
     */
    private String phoneNum = "", password = "";
    private TextView mTv_back;
    /**
     * Passed unchanged as the type argument of the binding request.
     */
    private String type = "1";
    /**
     * Read once in initView and sent with the binding request as the device identifier.
     */
    private String macCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_common_new);
        initView();

    }

    public void initView() {
        setTitle("注册");
        macCode = PhoneUtil.getMac(this);
        mRegister = (TextView) findViewById(R.id.tv_register);
        mSendVerifyCode = (TextView) findViewById(R.id.send_verify_code);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtAgainPwd = (EditText) findViewById(R.id.et_again_pwd);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTv_back = (TextView) findViewById(R.id.tv_back);
        mTv_back.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The activity itself is the listener for all three views, and onClick tells them apart by
        // view id.
        mSendVerifyCode.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mTv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs before the id dispatch below.
        super.onClick(v);
        if (v.getId() == R.id.tv_register) {
            register();
        } else if (v.getId() == R.id.send_verify_code) {
            getVerifyCode();
        } else if (v.getId() == R.id.tv_back) {
            finish();
        }

    }

    /**
     * The checks run in a fixed order: network, then all four fields non-empty, phone format, the
     * two passwords equal, length 6 to 18 inclusive, and phone number different from password. The
     * first failure shows a toast and stops. For example, "12345" typed twice passes the match
     * check but fails on length, since 5 is less than 6.
     */
    public void register() {
        if (!Utils.checkNetInfo(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            phoneNum = mEtPhoneNum.getText().toString().trim();
            password = mEtNewPwd.getText().toString().trim();
            String confirmPwd = mEtAgainPwd.getText().toString().trim();
            String verfityCode = mEtVerifyCode.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPwd)
                    && !TextUtils.isEmpty(verfityCode)) {
                if (FormatValidation.isMobileNO(phoneNum)) {
                    if (!password.equals(confirmPwd)) {
                        showShortToast("密码不一致");
                    } else if (password.length() >= 6 && password.length() <= 18) {
                        if (phoneNum.equals(password)) {
                            showShortToast("用户名和密码不能相同");
                        } else {
                            // confirmPwd equals password at this point, so hashing either gives
                            // the same value. The verification code is sent as typed.
                            MobileEduService.getInstance(this).register(TimeUtil.md5Encrypt(confirmPwd), phoneNum,
                                    verfityCode, "Register", new RequestCallBackBase<GsonObjModel<?>>() {
                                        @Override
                                        public void onSuccess(String json, String tag) {
                                            super.onSuccess(json, tag);
                                            if (jsonResult != null) {
                                                // Success only chains on to the binding step; the
                                                // user is told the account exists only after
                                                // UserBinding also returns Code 0.
                                                if (jsonResult.Code == 0) {
                                                    UserBinding();
                                                } else {
                                                    showShortToast(jsonResult.Msg);
                                                }
                                            } else {
                                                showShortToast("注册失败");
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
                    } else {
                        showShortToast("密码长度必须6~18位有效字");
                    }
                } else {
                    showShortToast("手机号码格式错误");
                }
            } else {
                showShortToast("请输入完整");
            }
        }
    }


    /**
     * Checks the network again because it runs later, from the register callback. It binds the
     * stored phoneNum to this device's MAC using the fixed type value.
     */
    private void UserBinding() {
        if (!Utils.checkNetInfo(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            MobileEduService.getInstance(this).UserBinding(phoneNum, type, macCode, "UserBinding", new RequestCallBackBase<GsonObjModel<?>>() {
                @Override
                public void onSuccess(String json, String tag) {
                    super.onSuccess(json, tag);
                    if (jsonResult != null) {
                        if (jsonResult.Code == 0) {
                            showShortToast("注册成功,请登录");
                            Intent mIntent = new Intent();
                            mIntent.putExtra("name", phoneNum);
                            // Returns the registered number to the starting activity under the
                            // "name" extra with result code 10010, then finishes.
                            setResult(10010, mIntent);
                            finish();
                        } else {
                            showShortToast(jsonResult.Msg);
                        }
                    } else {
                        showShortToast("注册失败");
                    }
                    // Runs after every onSuccess branch, so the progress dialog closes whether
                    // binding succeeded, failed with a message or gave no result.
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

    /**
     * Checks only the phone number. An empty or badly formed number shakes the send button and
     * shows a toast, and no request is made.
     */
    private void getVerifyCode() {
        if (!Utils.checkNetInfo(context)) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            String mobile = mEtPhoneNum.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                FormatValidation.shakeView(mSendVerifyCode);
                showShortToast("请输入手机号");
            } else if (!FormatValidation.isMobileNO(mobile)) {
                FormatValidation.shakeView(mSendVerifyCode);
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
                                // Disabled and greyed so that no second code can be requested
                                // while the countdown runs. mHandler restores both when the
                                // countdown ends.
                                mSendVerifyCode.setEnabled(false);
                                mSendVerifyCode.setBackgroundResource(R.color.grays);
                                final Timer timer = new Timer();
                                // Runs on the Timer's thread with no delay and a 1000 ms period,
                                // so the first tick drops validTime from 60 to 59 at once. After
                                // 60 ticks it hits 0: the reset message is posted, validTime goes
                                // back to 60 and both the timer and the task are cancelled. The
                                // label changes are posted to mHandler rather than done here.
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
     * Created in a field initializer on the activity's thread, so handleMessage runs on the main
     * looper. Message 39304 shows the remaining seconds, and 39305 restores the label, the enabled
     * state and the button selector.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 39304) {
                mSendVerifyCode.setText(validTime + "秒后重新发送");
            }
            if (msg.what == 39305) {
                mSendVerifyCode.setText("发送验证码");
                mSendVerifyCode.setEnabled(true);
                mSendVerifyCode.setBackgroundResource(R.drawable.login_btn_selector);
            }
        }
    };

}
