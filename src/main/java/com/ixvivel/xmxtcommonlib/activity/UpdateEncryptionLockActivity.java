/*
 * Shows the current user's list of lock numbers loaded from the server, and lets the user add one
 * in another screen or delete one after a confirm dialog. onResume calls getData, so the list
 * reloads each time the screen comes back, including after an add. Both requests share one
 * listener and are told apart by their tag string; a successful delete calls getData again. The
 * first number in each loaded result is stored in Constants.USER_ZLYSCODE and saved under
 * "sp_user_zlyscode", or set to "" when the list is empty.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.EncryPtionLockAdapter;
import com.ixvivel.xmxtcommonlib.net.MobileEduServiceCommon;
import com.ixvivel.xmxtcommonlib.utils.JsonParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 加密锁列表
 */
public class UpdateEncryptionLockActivity extends BaseActivity implements EncryPtionLockAdapter
        .EncryPtionViewCallBack {

    /**
     * Replaced by the parsed result on each successful load; click indexes into it, so it must be
     * the same list the adapter is showing.
     */
    private List<String> mList = new ArrayList<>();
    private EncryPtionLockAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private View mNoDataView, mAddBtn;
    private TextView mTvNoData;
    private TextView mLockNumTip, mTelTv;
    /**
     * Set in click before the dialog opens, and read by delEncryPtionNum once the user confirms.
     */
    private String mDelNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_encryption_lock);
        // Must run before the listener's first PreferenceUtil.putString, which happens when the
        // first load succeeds.
        PreferenceUtil.init(this, "sp_Mobile_XMXT");
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is what makes a number added in EncryptionLockActivity appear
        // when the user returns.
        getData();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.encryption_lock));

        mPullListView = (PullToRefreshListView) findViewById(R.id.lock_num_lv);


        mNoDataView = findViewById(R.id.no_data_view);
        mTvNoData = (TextView) findViewById(R.id.no_data_tv);
        mLockNumTip = (TextView) findViewById(R.id.lock_num_tip);
        mTelTv = (TextView) findViewById(R.id.tel_tv);

        mTvNoData.setText(getResources().getText(R.string.no_data_jms));

        mAddBtn = findViewById(R.id.add_lock_btn);
        mAddBtn.setVisibility(View.VISIBLE);
        // The activity is the listener, and onClick tells the add button apart from the back
        // button by view id.
        mAddBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.add_lock_btn == v.getId()) {
            startActivity(new Intent(this, EncryptionLockActivity.class));
        } else if (R.id.iv_common_back == v.getId()) {
            finish();
        }
    }


    public void getData() {
        // The tag "getData" comes back in onSuccess and selects the load branch there.
        MobileEduServiceCommon.getInstance(this).getEncryPtionNum(
                Constants.USER_ID, "", "getData", listener);
    }

    private void delEncryPtionNum() {
        // Sends the number chosen in click; the "delEncryPtionNum" tag selects the delete branch
        // in onSuccess.
        MobileEduServiceCommon.getInstance(this).delEncryPtionNum(
                Constants.USER_ID, mDelNumber, "delEncryPtionNum", listener);
    }

    public void confirmDialg() {
        SimpleDialog sd = new SimpleDialog(this, "温馨提示", "确定删除此数据吗？", "取消", "确定", false);
        // Confirming sends the delete for mDelNumber; cancelling does nothing, so mDelNumber keeps
        // its value until the next click.
        sd.SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {
            @Override
            public void onMySure() {
                delEncryPtionNum();
            }

            @Override
            public void onMyCancle() {
            }
        });
    }

    private RequestListener listener = new RequestCallBackModel() {
        @Override
        public void onSuccess(String result, String tag) {
            // The branches below read code, data and msg, which come from RequestCallBackModel,
            // after super.onSuccess has run.
            super.onSuccess(result, tag);
            if ("getData".equals(tag)) {
                if (code == 0) {
                    mList = JsonParse.toArray(data);

                    // An empty result hides the tip and phone texts, shows the no-data view, and
                    // clears the stored code to "".
                    if (mList.size() <= 0) {
                        mLockNumTip.setVisibility(View.GONE);
                        mTelTv.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                        Constants.USER_ZLYSCODE = "";
                        PreferenceUtil.putString("sp_user_zlyscode", Constants.USER_ZLYSCODE);
                    } else {
                        mNoDataView.setVisibility(View.GONE);
                        mLockNumTip.setVisibility(View.VISIBLE);
                        mTelTv.setVisibility(View.VISIBLE);
                        // The first entry becomes the current code; for example, a result of two
                        // numbers stores the one at index 0.
                        Constants.USER_ZLYSCODE = mList.get(0);
                        PreferenceUtil.putString("sp_user_zlyscode", Constants.USER_ZLYSCODE);

                    }

                    // A new adapter is built on each load, with this activity as its callback, so
                    // row positions match the new mList.
                    mAdapter = new EncryPtionLockAdapter(UpdateEncryptionLockActivity.this, mList, UpdateEncryptionLockActivity.this);
                    mPullListView.getRefreshableView().setAdapter(mAdapter);

                } else if (code != 99) {
                    // Codes other than 0 and 99 show the server message; 99 is passed over without
                    // a toast.
                    showShortToast(msg);
                }
            } else if ("delEncryPtionNum".equals(tag)) {
                if (code == 0) {
                    // After a successful delete the list is fetched again, which also updates or
                    // clears the stored code.
                    getData();

                } else if (code != 99) {
                    showShortToast(msg);
                }
            }
        }

        @Override
        public void onFailed(VolleyError error) {
            super.onFailed(error);
        }

    };

    @Override
    public void click(View v) {
        // The row view's tag holds its position, which is cast to int and used as the index into
        // mList.
        int p = (int) v.getTag();
        mDelNumber = mList.get(p);
        confirmDialg();
    }
}
