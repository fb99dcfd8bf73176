/*
 * Base screen for construction records that adds a popup listing documents. onCreate loads the
 * document groups from GdjtUserDataDBOperation and makes the inherited mDocumentView open the
 * popup, or shows a toast when the list is empty. showDocumentPop builds the expandable list with
 * every group expanded and not collapsible, then shows the popup below mDocumentView or hides it
 * when it is already showing.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.DocumentListAdapter;
import com.ixvivel.xmxtcommonlib.bean.DocumentBean;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工记录基类，提供文档列表弹窗功能
 * */
public class SgjlBaseActivity extends BaseActivity{

    private List<DocumentBean.DocumentArray> mDocumentList = new ArrayList<DocumentBean.DocumentArray>();

    private ExpandableListView mDocumentElv;
    private DocumentListAdapter mAdapter;
    private PopupWindow mPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDocumentList = GdjtUserDataDBOperation.getInstance().getDocumentArrayList();
        Log.i("wtt",mDocumentList.toString()+"");
        mDocumentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list shows a toast instead of the popup.
                if (mDocumentList!=null&&mDocumentList.size()>0){
                    showDocumentPop();
                }else {
                    showShortToast("文档列表暂无内容");
                }
            }
        });
    }

    /**
     * 展示文档目录Pop
     */
    protected void showDocumentPop() {
        int popHeight = PhoneUtil.getScreenHeight(context)/3;
        // Integer division happens first: a 1920x1080 screen gives a height of 640 and a width of
        // 1080/5*2 = 432.
        int popWidth = PhoneUtil.getScreenWidth(context)/5*2;

        View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_document_list, null);
        mDocumentElv = (ExpandableListView) popView.findViewById(R.id.dcoument_elv);
        // The window is created on the first call only and reused on later calls.
        if (mPop==null){
            mPop = new PopupWindow(popView, popWidth, popHeight);
        }

        mAdapter = new DocumentListAdapter(mDocumentList, context,mPop);
        mDocumentElv.setAdapter(mAdapter);
        // Every group starts expanded.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mDocumentElv.expandGroup(i);//初始化的时候，展开listExpandView
        }

        mDocumentElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 屏蔽分组的点击事件

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
                // Consuming the group click keeps the groups from collapsing.
                return true;// 返回true使分组不会被收起

            }
        });


        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        // Focus, outside touch and a background drawable together let a touch outside the popup
        // close it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        // Acts as a toggle: shown 20 px below mDocumentView, or dismissed if already visible.
        if (!mPop.isShowing()){
            mPop.showAsDropDown( mDocumentView, 0,20);
        }else{
            mPop.dismiss();
        }


    }





}
