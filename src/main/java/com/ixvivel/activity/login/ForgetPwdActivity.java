/*
 * Lets a user reset a forgotten password using a phone number, a verification code and a new
 * password typed twice. onClick sends each of the three clickable views to getVerifyCode, confirm
 * or finish. A code request goes to MobileEduService only after local phone checks pass. Once the
 * server accepts it, a Timer counts validTime down on its own thread and posts messages to
 * mHandler, which updates the send button on the main thread. confirm checks all inputs locally
 * before it submits the reset, and the screen closes only when the server reports Code 0.
 */
package com.ixvivel.activity.login;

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
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity {
    private TextView mTvConfirm,tv_back;
    private EditText mEtNewPwd, mEtAgainPwd,mEtPhoneNum,mEtVerfityCode;
    /**
     * Seconds left before another code may be requested. The timer task decrements it, mHandler
     * displays it, and it is restored to 60 when it reaches zero.
     */
    private int validTime = 60;
    private TextView mSendVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_new);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        setTitle("修改密码");
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // Underlines the back link so it reads as a clickable text link.
        tv_back.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSendVerifyCode = (TextView) findViewById(R.id.send_verify_code);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtAgainPwd = (EditText) findViewById(R.id.et_again_pwd);
        mEtVerfityCode = (EditText) findViewById(R.id.et_verify_code);

        // Registering this activity as the listener sends all three clicks to onClick.
        mSendVerifyCode.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below choose this screen's action.
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            confirm();
        } else if (v.getId() == R.id.send_verify_code) {
            getVerifyCode();
        }else if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    public void confirm() {
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        String password = mEtNewPwd.getText().toString().trim();
        String confirmPwd = mEtAgainPwd.getText().toString().trim();
        String verfityCode = mEtVerfityCode.getText().toString().trim();
        // After trimming, all four fields must be non-empty, otherwise only the "fill in
        // everything" toast is shown.
        if (!TextUtils.isEmpty(phoneNum)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirmPwd)
                && !TextUtils.isEmpty(verfityCode)){
            // The checks run in order, and the first one that fails shows its toast and stops the
            // submission.
            if (!FormatValidation.isMobileNO(phoneNum)){
                Toast.makeText(context,"手机号码格式错误",Toast.LENGTH_SHORT).show();
            }else if (!password.equals(confirmPwd)) {
                Toast.makeText(context,"密码不一致",Toast.LENGTH_SHORT).show();
            }else if (password.length()<6|password.length()>18){
                Toast.makeText(context,"密码长度必须6~18位有效字",Toast.LENGTH_SHORT).show();
            }else if (phoneNum.equals(password)) {
                showShortToast("用户名和密码不能相同");
            } else {
                // confirmPwd equals password at this point. It goes through TimeUtil.md5Encrypt,
                // so the server never receives the typed text here.
                MobileEduService.getInstance(this).resetPasswrod(phoneNum,TimeUtil.md5Encrypt(confirmPwd),verfityCode,"ResetPasswrod", new RequestCallBackBase<GsonObjModel<?>>() {
                    @Override
                    public void onSuccess(String result, String tag) {
                        super.onSuccess(result, tag);
                        // jsonResult is read after super.onSuccess. A null result counts as
                        // failure just like a non-zero Code.
                        if (jsonResult != null) {
                            if (jsonResult.Code == 0){
                                showShortToast("密码找回成功");
                                finish();
                            }else {
                                showShortToast("密码找回失败");
                            }
                        } else {
                            showShortToast("密码找回失败");
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        super.onFailed(error);
                        showShortToast("密码找回失败");
                    }
                });
            }
        }else {
            Toast.makeText(context,"请输入完整",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the timer's background ticks into text changes on the main thread. One message code
     * only refreshes the countdown label, and the other restores the label and re-enables the
     * button.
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
            }
        }
    };

    private void getVerifyCode(){
        String mobile = mEtPhoneNum.getText().toString().trim();
        // An empty or malformed number shakes the send button and shows a toast without contacting
        // the server.
        if(TextUtils.isEmpty(mobile)){
            FormatValidation.shakeView(mSendVerifyCode);
            showShortToast("请输入手机号");
        }else if (!FormatValidation.isMobileNO(mobile)) {
            FormatValidation.shakeView(mSendVerifyCode);
            Toast.makeText(context,"手机号码格式错误",Toast.LENGTH_SHORT).show();
        }else {
            MobileEduService.getInstance(this).sendVerifyCode(mobile, "SendVerifyCode", new RequestCallBackBase<GsonObjModel<?>>() {
                @Override
                public void onSuccess(String result, String tag) {
                    super.onSuccess(result, tag);
                    if (jsonResult != null) {
                        if (jsonResult.Code == 0){
                            // The button is disabled before counting starts, so no new request can
                            // be made until the reset message re-enables it.
                            mSendVerifyCode.setEnabled(false);
                            final Timer timer = new Timer();
                            // The first run happens at 0 ms and drops 60 to 59, so the label
                            // starts at 59. After 60 runs, about 59 seconds later, validTime is 0
                            // and the reset branch fires.
                            timer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    validTime--;
                                    mHandler.sendMessage(mHandler.obtainMessage(39304));
                                    if (validTime <= 0) {
                                        mHandler.sendMessage(mHandler
                                                .obtainMessage(39305));
                                        // Restoring 60 before cancelling lets the next accepted
                                        // request start a full countdown.
                                        validTime = 60;
                                        timer.cancel();
                                        this.cancel();
                                    }
                                }
                            }, 0, 1000);
                        }else {
                            // A non-zero Code shows the server's own Msg text.
                            showShortToast(jsonResult.Msg);
                        }
                    } else {
                        showShortToast("验证码发送失败");
                    }
                }

                @Override
                public void onFailed(VolleyError error) {
                    super.onFailed(error);
                    // A network failure shows the Volley error message directly.
                    showShortToast(error.getMessage());
                }
            });
        }
    }

}
