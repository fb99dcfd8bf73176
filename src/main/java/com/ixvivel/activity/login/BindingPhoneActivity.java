/*
 * Shows phone-verification screens for unbinding the account held in Constants.USER_ACCOUNT,
 * switching among three panels: a start panel, a code-entry panel and a done panel. Tapping unbind
 * does one of two things. For an account that is not a mobile number, it sends the unbind request
 * at once. Otherwise it opens the code-entry panel, where a code is requested and then submitted
 * with the unbind request. Requests go through MobileEduService with type "1" and the value from
 * PhoneUtil.getMac. A successful unbind hands the returned User to parseLogin, which rewrites the
 * global Constants session fields, saves them to preferences and notifies observers. The resend
 * countdown runs on a Timer thread and reaches the views only through mHandler.
 */
package com.ixvivel.activity.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.mobileloginlib.R;
import com.ixvivel.activity.Constans;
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

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{

  private Button bt_confirm;
  private EditText edit_verification_code;
  private TextView tv_phoneNumber,tv_verification_code;
  /**
   * Seconds left on the resend countdown. The Timer thread decrements it, mHandler reads it on the
   * main thread, and it is reset to 60 when it reaches zero.
   */
  private int validTime = 60; // 验证码失效时间 单位：秒
  /**
   * mobile is copied from Constants.USER_ACCOUNT when unbinding and later written back by
   * parseLogin. type and macCode go unchanged into every bind and unbind request.
   */
  private String mobile,type = "1",macCode ="";
  private Button btn_finish,btn_logout;
  private LinearLayout ly_binding_success,ly_login_sucess,ly_verification;
  private Button btn_unbundling;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_binding_phone);
    initView();
  }
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0x9988) {
        tv_verification_code.setText(validTime + "秒后重新发送");
      } if (msg.what == 0x9989) { // 验证码失效
        tv_verification_code.setText("发送验证码");
        tv_verification_code.setEnabled(true);
      }
    };
  };

  private void initView() {
    macCode = PhoneUtil.getMac(this);
    setTitle("手机验证");
    ly_login_sucess = (LinearLayout) findViewById(R.id.ly_login_sucess);
    ly_verification = (LinearLayout) findViewById(R.id.ly_verification);
    ly_binding_success = (LinearLayout) findViewById(R.id.ly_binding_success);
    // Starts on the first panel; onClick and the unbind callback switch which of the three panels
    // is visible.
    ly_login_sucess.setVisibility(View.VISIBLE);
    ly_verification.setVisibility(View.GONE);
    ly_binding_success.setVisibility(View.GONE);
    btn_logout = (Button) findViewById(R.id.btn_logout);
    btn_unbundling= (Button) findViewById(R.id.btn_unbundling);
    btn_logout.setOnClickListener(this);
    btn_unbundling.setOnClickListener(this);

    tv_phoneNumber = (TextView) findViewById(R.id.tv_phone_number);
    // 如果是电话号码显示电话号码
    if (FormatValidation.isMobileNO(Constants.USER_ACCOUNT)) {
      // Masks the middle digits: an 11-character account such as 12345678901 is shown as
      // 123****8901, keeping the first three characters and everything from index 7 on.
      String mobile = Constants.USER_ACCOUNT;
      String mobileNum = mobile.substring(0, 3) + "****"
          + mobile.substring(7, mobile.length());
      tv_phoneNumber.setText(mobileNum);
    }
    tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
    tv_verification_code.setOnClickListener(this);
    bt_confirm = (Button) findViewById(R.id.bt_confirm);
    bt_confirm.setOnClickListener(this);
    edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);
    btn_finish = (Button) findViewById(R.id.btn_finish);
    btn_finish.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Non-mobile accounts unbind with no code. Mobile accounts must first pass through the
    // code-entry panel and then tap confirm.
    if (v.getId() == R.id.btn_unbundling) {
      if (!FormatValidation.isMobileNO(Constants.USER_ACCOUNT)) { //非手机用户直接解绑
        UserUnBind(false);
      }else {
        ly_login_sucess.setVisibility(View.GONE);
        ly_verification.setVisibility(View.VISIBLE);
        ly_binding_success.setVisibility(View.GONE);
      }
    }else if (v.getId() == R.id.tv_verification_code) {// 获取验证码
      getVerifyCode();
    } else if (v.getId() == R.id.bt_confirm) {// 解除绑定
      UserUnBind(true);
    }else if (v.getId() == R.id.btn_logout){
      finish();
    }else if (v.getId() == R.id.btn_finish){
      finish();
    }
  }

  /**
   * 解绑用户
   */
  private void UserUnBind(final boolean isPhoneNumUser) {
    // isPhoneNumUser decides whether the account and the typed code are validated. When it is
    // false, the request goes out with an empty verification code.
    if (!Utils.checkNetInfo(context)) {
      Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
    } else {
      // Stored in the field so that parseLogin can write this same account back into Constants
      // after success.
      mobile = Constants.USER_ACCOUNT;
      String verificationCode = "";
      if (isPhoneNumUser) {
        verificationCode = edit_verification_code.getText().toString();
        // 判断验证号码是否正确
        if (TextUtils.isEmpty(mobile)) {
          FormatValidation.shakeView(tv_verification_code);
          showShortToast("请输入手机号");
          return;
        } else if (!FormatValidation.isMobileNO(mobile)) {
          FormatValidation.shakeView(tv_verification_code);
          Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_SHORT).show();
          return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
          showShortToast("请输入验证码");
          return;
        }
      }
      // The progress indicator shown here is closed in both callbacks, and again in parseLogin.
      showConnectionProgress();

      MobileEduService.getInstance(this).UserUnBind(mobile, type, macCode, verificationCode, "UserUnBind", new RequestCallBackBase<GsonObjModel<User>>() {
        @Override
        public void onSuccess(String result, String tag) {
          super.onSuccess(result, tag);
          // Code 0 means success: the returned User becomes the new session and only the done
          // panel stays visible. When jsonResult is null, the callback's msg is shown only if its
          // code is 1.
          if (jsonResult != null) {
            if (jsonResult.Code == 0) {
              parseLogin(jsonResult.Data);
              tv_verification_code.setVisibility(View.GONE);
              ly_login_sucess.setVisibility(View.GONE);
              ly_verification.setVisibility(View.GONE);
              ly_binding_success.setVisibility(View.VISIBLE);
            } else {
              showShortToast("解绑失败！");
            }
          } else {
            if (code == 1) {
              showShortToast(msg);
            }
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

  /**
   * 获取验证码
   */
  private void getVerifyCode() {
    if (!Utils.checkNetInfo(context)) {
      Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
    } else {
      // The account itself is the phone number, so it is validated again here before a code is
      // requested.
      String mobile = Constants.USER_ACCOUNT;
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
          public void onSuccess(String result, String tag) {
            // Progress closes before parsing, so it is dismissed on every success path.
            closeConnectionProgress();
            super.onSuccess(result, tag);
            if (jsonResult != null) {
              if (jsonResult.Code == 0) {
                // Disabling the view blocks further requests until the countdown ends and mHandler
                // re-enables it.
                tv_verification_code.setEnabled(false);
                final Timer timer = new Timer();
                // Ticks every 1000 ms, starting at once. From 60, the first tick shows 59. The
                // sixtieth tick reaches 0, shows the send label again, resets validTime to 60, and
                // stops both the task and its Timer.
                timer.schedule(new TimerTask() {
                  @Override
                  public void run() {
                    validTime--;
                    mHandler.sendMessage(mHandler.obtainMessage(0x9988));
                    if (validTime <= 0) { // 验证码失效
                      mHandler.sendMessage(mHandler.obtainMessage(0x9989));
                      validTime = 60;
                      timer.cancel();
                      cancel();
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
   * 解析登录成功信息
   *
   * @param user
   */
  private void parseLogin(User user) {
    // A null user skips all storing, but observers are still notified and the progress indicator
    // is still closed.
    if (user != null) {
      Constants.UserInfo = user;
      Constants.USER_NAME = user.RealName;
      // Uses the account captured in UserUnBind, not a field of the returned User.
      Constants.USER_ACCOUNT = mobile;
      Constants.USER_ID = user.ID;
      Constants.USER_ROLE = user.userRole;
      Constants.USER_TYPE = user.UserType;
      Constants.USER_NUIT = user.UserUnit;
      Constants.USER_DUTY = user.UserDuty;
      Constants.USER_REMAININGDAYS = "1";
      Constants.USER_TOKEN = user.Token;

      // These fields go through PreferenceUtil under one set of keys. Some are then written
      // directly to the same-named preferences file under the keys below.
      com.ixvivel.commonlib.util.PreferenceUtil.init(BindingPhoneActivity.this,
              "sp_Mobile_XMXT");
      PreferenceUtil.putString("user_id", Constants.USER_ID);
      PreferenceUtil.putString("user_role", Constants.USER_ROLE);
      PreferenceUtil.putString("user_name", Constants.USER_NAME);
      PreferenceUtil.putString("model_id", user.FunctionModule);
      PreferenceUtil.putInt("user_type", Constants.USER_TYPE);
      PreferenceUtil.putString("user_unit", Constants.USER_NUIT);
      PreferenceUtil.putString("user_duty", Constants.USER_DUTY);
      PreferenceUtil.putString("sp_user_account", Constants.USER_ACCOUNT);
      PreferenceUtil
              .putString("sp_remainingdays", "10");
      PreferenceUtil.putString("user_token", Constants.USER_TOKEN);

      // User types 1 and 3 count as personal accounts; any other type clears the flag.
      if (Constants.USER_TYPE == 1 || Constants.USER_TYPE == 3) {
        Constants.IS_PERSONAL = true;
      } else {
        Constants.IS_PERSONAL = false;
      }

      SharedPreferences sp = getSharedPreferences(
              "sp_Mobile_XMXT", MODE_PRIVATE);
      SharedPreferences.Editor edit = sp.edit();
      edit.putString("user_name", Constants.USER_NAME);
      edit.putString("user_id", Constants.USER_ID);
      edit.putBoolean("u_isperson", Constants.IS_PERSONAL);
      edit.putInt("u_type", Constants.USER_TYPE);
      // commit writes synchronously on this thread before the observers are notified.
      edit.commit();
    }

    AppObserverUtils.notifyDataChange(Constans.LOGIN, null, null); // 通知后台Service Login

    AppObserverUtils.notifyDataChange(Constans.CHANGE_PROJECT, null, null); // 通知切换工程
    AppObserverUtils.notifyDataChange(Constans.CHANGE_MESSAGE, null, null); // 通知获取消息

    closeConnectionProgress();
  }
  /**
   * 绑定用户
   */
  private void UserBinding() {
    // Sends the mobile field with type and macCode, with no code and no format check. Results are
    // shown only as toasts.
    if (!Utils.checkNetInfo(context)) {
      Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
    } else {

      MobileEduService.getInstance(this).UserBinding(mobile, type, macCode, "UserBinding", new RequestCallBackBase<GsonObjModel<?>>() {
        @Override
        public void onSuccess(String result, String tag) {
          super.onSuccess(result, tag);
          if (jsonResult != null) {
            if (jsonResult.Code == 0) {
              showShortToast("绑定成功");
            } else {
              showShortToast(jsonResult.Msg);
            }
          } else {
            showShortToast("绑定失败");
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
