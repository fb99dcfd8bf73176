/*
 * Shows an expandable list of form items belonging to the rule id passed in the "RULEID" extra.
 * The title depends on Constants.MODULE_TYPE, the items are read from GdjtFormDBOperation off the
 * main thread, and the adapter is built only once the query has finished.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.FormListAdapter;
import com.ixvivel.xmxtcommonlib.bean.FormItemBean;
import com.ixvivel.xmxtcommonlib.db.GdjtFormDBOperation;

import java.util.ArrayList;
import java.util.List;

public class FormListActivity extends BaseActivity {
    private ExpandableListView mExpandLv;
    private FormListAdapter mFormAdapter;
    private List<FormItemBean> mFormList=new ArrayList<FormItemBean >();
    private String mRuleId;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);

        mRuleId = getIntent().getStringExtra("RULEID");
        intiView();
        getData();

    }

    private void intiView() {
        mExpandLv = (ExpandableListView) findViewById(R.id.elv_test_item);



        // Module type 7 means construction items and 8 test items; any other value gets a generic
        // title.
        if(Constants.MODULE_TYPE == 7){
            setTitle("选择施工项目");
        }else if(Constants.MODULE_TYPE == 8){
            setTitle("选择试验项目");
        }else{
            setTitle("选择项目");
        }
    }



    private void getData(){

        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {

                // Replaces the initial empty list with the database result for mRuleId.
                mFormList = GdjtFormDBOperation.getInstance().getFormListData(mRuleId);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (mFormList.size()>0){

                }
                // Runs on the main thread after the query, so the list view is filled only once
                // the data is ready.
                mFormAdapter = new FormListAdapter(FormListActivity.this,mFormList);
                mExpandLv.setAdapter(mFormAdapter);


            }
        }.execute();

    }

}
