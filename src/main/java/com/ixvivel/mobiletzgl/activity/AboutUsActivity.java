/*
 * Shows the about screen: it sets the layout and title, then fills the version label with the
 * version name that PhoneUtil returns for this context.
 */
package com.ixvivel.mobiletzgl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.mobiletzgl.R;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle("关于我们");
		// This lookup only works after setContentView has inflated the layout.
		TextView version = (TextView) findViewById(R.id.tv_about_version);
		version.setText("版本号：" + PhoneUtil.getVerName(this));
	}
}
