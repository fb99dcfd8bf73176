/*
 * Splash screen that shows the app version, copies the saved user details from sp_Mobile_XMXT and
 * PreferenceUtil into the static Constants fields, and after sleepTime milliseconds opens
 * MainActivity and closes itself.
 */
package com.ixvivel.mobiletzgl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.xmxtcommonlib.Constants;

public class WellcomeActivity extends Activity {

    private TextView tv_version;
    private long sleepTime = 2000; // 设置等待时间，单位为毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        tv_version = (TextView) findViewById(R.id.tv_version);
        String verName = PhoneUtil.getVerName(this);
        tv_version.setText("版本号：" + verName);

        SharedPreferences sp = getSharedPreferences("sp_Mobile_XMXT", MODE_PRIVATE);
        // Empty defaults mean no logged-in user; other screens treat an empty USER_ID as not
        // logged in.
        Constants.USER_ID = sp.getString("user_id", "");
        Constants.USER_NAME = sp.getString("user_name", "");
        Constants.USER_ACCOUNT = PreferenceUtil.getString("sp_user_account", "");
        Constants.USER_NUIT = PreferenceUtil.getString("user_unit", "");
        Constants.USER_DUTY = PreferenceUtil.getString("user_duty", "");
        sleep();
    }

    /**
     * 等待sleepTime后在主线程跳转
     */
    private void sleep() {
        // The Handler is created on the main thread during onCreate, so the jump runs on the main
        // thread after the 2000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                skipAcitvity();
            }
        }, sleepTime);
    }

    /**
     * 跳转至MainActivity
     */
    private void skipAcitvity() {
        Intent intent = new Intent(WellcomeActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash screen, so back from MainActivity does not return to it.
        finish();
    }
}
