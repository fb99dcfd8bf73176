/*
 * Shows the drawings of one classify (its id and name come from the intent) that already exist as
 * local files, and lets the user pick among them. A background thread reads the classify's
 * drawings from the user database, keeps those whose file is on disk, and posts message 17. The
 * handler, on the main thread, then builds the adapter from the filtered list, the selection list
 * and the counter view. Both the back arrow and the back key return the selection list to the
 * caller with result code 202.
 */
package com.ixvivel.mobiletzgl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.adapter.DrawingSelectAdapter;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.mobiletzgl.db.UserDBOperation;
import com.ixvivel.xmxtcommonlib.Constants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图纸列表
 */
public class DrawingSelectActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private UserDBOperation udb;
    private ListView lv_drawings;
    private List<Drawing> drawings;
    private List<Drawing> drawingsSelect;
    private List<Drawing> newDrawings;
    private DrawingSelectAdapter adapter;
    private String classifyId = "";
    private TextView tv_drawing_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        lv_drawings = (ListView) findViewById(R.id.lv_drawings);
        Intent intent = getIntent();
        String title = intent.getStringExtra("classifyName");
        setTitle(title);
        tv_drawing_num = (TextView) findViewById(R.id.tv_drawing_num);
        tv_drawing_num.setVisibility(View.VISIBLE);

        classifyId = intent.getStringExtra("classifyId");
    }

    private void initData() {
        context = this;
        // The caller must pass this extra; the size() call on the next line needs a non-null list.
        drawingsSelect = (List<Drawing>) getIntent().getSerializableExtra("drawingsSelect");
        // Shows the count out of five; for example, two selected drawings give "已选择（2/5）张".
        tv_drawing_num.setText("已选择（" + drawingsSelect.size() + "/5）张");
        drawings = new ArrayList<Drawing>();
        newDrawings = new ArrayList<Drawing>();
        udb = UserDBOperation.getInstance(context);
        new Thread() {

            @Override
            public void run() {
                // Runs on the worker thread and replaces the empty list from initData with the
                // database result.
                drawings = udb.getDrawingsByClassifyId(classifyId, Constants.DRAWING_FLAG);
                for (int i = 0; i < drawings.size(); i++) {
                    String photoPath = FileUtils.getDrawingPath()
                            + FileUtils.getFileName(drawings.get(i).getPath(), "");

                    // Paths without "storage" get a local name built with the drawing name plus
                    // "_" as the second argument; other paths use "".
                    if (!drawings.get(i).getPath().contains("storage")) {
                        photoPath = FileUtils.getDrawingPath() + FileUtils
                                .getFileName(drawings.get(i).getPath(), drawings.get(i).getName() + "_");
                    }
                    // Drawings whose file is missing are left out of newDrawings, so they never
                    // appear in the list.
                    if (new File(photoPath).exists()) {
                        newDrawings.add(drawings.get(i));
                    }
                }
                Message msg = new Message();
                // 17 is the only what value the handler acts on; newDrawings is complete before
                // this message is sent.
                msg.what = 17;
                handler.sendMessage(msg);
            }

        }.start();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // The selection list is returned under the same key it was received under, so the
                // caller can read back the updated choice.
                intent.putExtra("drawingsSelect", (Serializable) drawingsSelect);
                setResult(202, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("drawingsSelect", (Serializable) drawingsSelect);
        setResult(202, intent);
        finish();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                // The first message creates the adapter over newDrawings; later messages only
                // refresh it.
                if (adapter == null) {
                    adapter = new DrawingSelectAdapter(context, newDrawings, drawingsSelect, tv_drawing_num);
                    lv_drawings.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
