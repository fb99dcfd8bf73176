/*
 * Edits the marker points placed on one drawing for one form field. If a RecordId extra is given,
 * the points and their details are loaded from the database. Each point is shown as a row with an
 * editable note, and the mark button sends all coordinates to DwgActivityNew as "x,y|x,y"; the
 * reply is merged back by coordinates. mPoints and the rows in mPointsLl must keep the same order
 * and count, because readNames pairs them by index, so every change to mPoints is followed by
 * showPoints. Confirming writes the notes back and returns the JSON array.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.MarkerPoint;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集标注：在图纸上标注点（DwgActivityNew），为各点填写备注，确定后以结果码 21 返回标注点的 jsonArray。
 * 修改已有记录（传入 RecordId）时先载入该记录已存的标注点。
 */
public class DrawingTypeActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks before merging a reply.
     */
    private static final int REQUEST_DWG = 1;
    /**
     * Result code handed to the caller together with the "jsonArray" extra.
     */
    private static final int RESULT_DRAWING = 21;

    private String mDrawingPath;
    private String mTableDetailID;
    /**
     * Starts as an empty list, so a new record with no RecordId shows no rows and returns "[]".
     */
    private List<MarkerPoint> mPoints = new ArrayList<MarkerPoint>();
    /** 已存标注点的明细，键为点的 sort */
    private Map<String, JSONObject> mPointDetails = new HashMap<String, JSONObject>();
    private LinearLayout mPointsLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_type);
        setTitle("图纸标注");
        mDrawingPath = getIntent().getStringExtra("drawingPath");
        mTableDetailID = getIntent().getStringExtra("tableDetailID");
        String recordId = getIntent().getStringExtra("RecordId");
        if (!TextUtils.isEmpty(recordId)) {
            // Replaces the empty defaults with the points and details saved for this record and
            // field.
            mPoints = GdjtUserDataDBOperation.getInstance().getMarkPoint(recordId);
            mPointDetails = GdjtUserDataDBOperation.getInstance().getMarkPointInfo(recordId, mTableDetailID);
        }
        ((TextView) findViewById(R.id.tv_drawing_name)).setText(new File(mDrawingPath).getName());
        mPointsLl = (LinearLayout) findViewById(R.id.ll_mark_points);
        // Both buttons go to onClick below; any other id is passed to the base class.
        findViewById(R.id.btn_mark_drawing).setOnClickListener(this);
        findViewById(R.id.btn_drawing_ok).setOnClickListener(this);
        // Builds the initial rows, so mPointsLl matches mPoints before any click can call
        // readNames.
        showPoints();
    }

    private void showPoints() {
        // Rows are rebuilt from scratch, so row i always belongs to mPoints.get(i).
        mPointsLl.removeAllViews();
        for (int i = 0; i < mPoints.size(); i++) {
            MarkerPoint point = mPoints.get(i);
            // Inflated with attachToRoot false, so the row gets the parent's layout params and is
            // then added explicitly.
            View row = LayoutInflater.from(this).inflate(R.layout.item_mark_point, mPointsLl, false);
            ((TextView) row.findViewById(R.id.tv_mark_point)).setText("标注点" + (i + 1) + "（" + point.getxDocPoint() + "，" + point.getyDocPoint() + "）");
            ((EditText) row.findViewById(R.id.et_mark_point_name)).setText(point.getName());
            mPointsLl.addView(row);
        }
    }

    /** 把输入框中的备注写回标注点 */
    private void readNames() {
        for (int i = 0; i < mPoints.size(); i++) {
            // Relies on child i of mPointsLl being the row that showPoints built for point i.
            EditText nameEt = (EditText) mPointsLl.getChildAt(i).findViewById(R.id.et_mark_point_name);
            mPoints.get(i).setName(nameEt.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_mark_drawing) {
            // Stores the notes typed so far in the points, so points kept by the merge on return
            // still carry them.
            readNames();
            StringBuilder pointXY = new StringBuilder();
            for (MarkerPoint point : mPoints) {
                // Points are joined with "|" and x,y with ",": points at (1.5, 2) and (3, 4) give
                // "1.5,2.0|3.0,4.0".
                pointXY.append(pointXY.length() > 0 ? "|" : "").append(point.getxDocPoint()).append(",").append(point.getyDocPoint());
            }
            Intent intent = new Intent(this, DwgActivityNew.class);
            intent.putExtra("file", mDrawingPath);
            intent.putExtra("filename", new File(mDrawingPath).getName());
            intent.putExtra("point_xy", pointXY.toString());
            startActivityForResult(intent, REQUEST_DWG);
        } else if (v.getId() == R.id.btn_drawing_ok) {
            readNames();
            Intent data = new Intent();
            data.putExtra("jsonArray", getJsonArray());
            setResult(RESULT_DRAWING, data);
            finish();
        } else {
            super.onClick(v);
        }
    }

    private String getJsonArray() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (MarkerPoint point : mPoints) {
                JSONObject json = new JSONObject();
                // Coordinates go out as strings and a missing name as "", so every object has the
                // same keys.
                json.put("lId", point.getlId());
                json.put("sort", point.getSort());
                json.put("xDocPoint", String.valueOf(point.getxDocPoint()));
                json.put("yDocPoint", String.valueOf(point.getyDocPoint()));
                json.put("name", point.getName() == null ? "" : point.getName());
                json.put("tableDetailID", mTableDetailID);
                // Details are looked up by the point's sort. A point without a saved detail gets
                // "{}", and the detail is stored as a JSON string, not as a nested object.
                JSONObject detail = mPointDetails.get(point.getSort());
                json.put("markPointTabliDetail", (detail == null ? new JSONObject() : detail).toString());
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * 图纸页返回的坐标 "x,y|x,y"：坐标相同的点保留原编号、顺序和备注，其余为新点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores any result that is not the drawing screen's reply with code 200, so backing out
        // keeps the current list.
        if (requestCode != REQUEST_DWG || resultCode != 200) {
            return;
        }
        // nextSort becomes one past the highest sort among the current points and the saved detail
        // keys, so a new point never reuses a sort that still has a detail. Sorts "0" and "2" plus
        // detail key "5" give 6. Sorts that are not integer strings throw here.
        int nextSort = 0;
        for (MarkerPoint point : mPoints) {
            nextSort = Math.max(nextSort, Integer.parseInt(point.getSort()) + 1);
        }
        for (String sort : mPointDetails.keySet()) {
            nextSort = Math.max(nextSort, Integer.parseInt(sort) + 1);
        }
        List<MarkerPoint> points = new ArrayList<MarkerPoint>();
        String pointXY = data.getStringExtra("point_xy");
        if (!TextUtils.isEmpty(pointXY)) {
            // The bar is escaped because split takes a regex; an empty or missing reply skips
            // parsing and clears the list.
            for (String xy : pointXY.split("\\|")) {
                float x = Float.parseFloat(xy.split(",")[0]);
                float y = Float.parseFloat(xy.split(",")[1]);
                MarkerPoint point = null;
                for (MarkerPoint old : mPoints) {
                    // Matches on exact float equality. If several old points share the
                    // coordinates, the last one wins, because the loop does not stop at a match.
                    if (old.getxDocPoint() == x && old.getyDocPoint() == y) {
                        point = old;
                    }
                }
                if (point == null) {
                    point = new MarkerPoint();
                    // Adding nextSort to the current time gives points created in the same pass
                    // different lIds.
                    point.setlId(System.currentTimeMillis() + nextSort);
                    point.setSort(String.valueOf(nextSort++));
                    point.setxDocPoint(x);
                    point.setyDocPoint(y);
                }
                points.add(point);
            }
        }
        // Points that are not in the reply are dropped from the list, but their details stay in
        // mPointDetails under their sort.
        mPoints = points;
        showPoints();
    }
}
