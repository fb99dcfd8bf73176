/*
 * Shows the current user's locally stored check-form records, 20 per page, and lets the user open,
 * delete, sign or upload them. getData reads page mPager from the local database on a background
 * thread, attaches each record's signature list and appends the rows to mResults, which the
 * adapter displays. Tapping the upload button gathers the ticked rows into mJsonArray, mIdStr and
 * mNeedUploadPhotos, and uploadData posts the array. The shared listener then sends the photos and
 * signature images of those rows, marks them uploaded through mIdStr and reloads from page 1.
 * Those three fields must be filled before uploadData runs, because the callback reads them.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.http.RequestCallBackModel;
import com.ixvivel.commonlib.http.RequestListener;
import com.ixvivel.commonlib.util.BitmapUtils;
import com.ixvivel.commonlib.view.MyPopBottom;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.commonlib.view.pulltorefresh.PullToRefreshListView;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.CheckFormRecordAdapter;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.GdUploadPhoto;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;
import com.ixvivel.xmxtcommonlib.db.GdjtFormDBOperation;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;
import com.ixvivel.xmxtcommonlib.net.MobileEduServiceCommon;
import com.ixvivel.xmxtcommonlib.view.SignNameViewSGJL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter callback, so row taps, the upload button and signature taps come back
 * into click and signClick.
 */
public class CheckFormRecordList extends BaseActivity implements CheckFormRecordAdapter.CheckFormViewCallBack {
    /**
     * Each request carries one of these tags, and onSuccess receives it again to tell which
     * request answered.
     */
    private static final String REQUEST_UPLOAD_SGJL = "upload_sgjl";
    private static final String REQUEST_UPLOAD_XCSY = "upload_xcsy";
    private static final String REQUEST_UPLOAD_PHOTO = "upload_photo";
    private static final String REQUEST_UPLOAD_SING_NAME_PHOTO = "upload_sign_name_photo";

    private GdjtFormDBOperation sDb;

    private PullToRefreshListView mPullToRefreshLv;
    private List<CheckInfoDetail> mResults = new ArrayList<CheckInfoDetail>();
    private CheckFormRecordAdapter mAdapter;

    /**
     * One-based page number; setting it to 1 before getData makes onPostExecute replace the list
     * instead of appending to it.
     */
    private int mPager = 1;
    /**
     * Page size; the scroll listener also uses it to guess whether more rows exist.
     */
    private final int pagerCount = 20;
    private String mRuleId;
    /**
     * Written on the background thread in deleteDataToLocalDb and read afterwards in
     * onPostExecute.
     */
    private boolean mDeleteFlag = false;

    private View mNoDataView;
    private Button mStartNtn;
    private TextView mNoDataTv;

    /**
     * Built in click and read by uploadData, so it holds only the most recent selection.
     */
    private JSONArray mJsonArray;
    private int mSelectCount;
    /**
     * Key of the last ticked row met while collecting an upload.
     */
    private int mPosition;
    /**
     * Each selected record ID followed by a comma, for example "A,B," for two rows; it is used
     * both to mark rows uploaded and to pick their signatures.
     */
    private String mIdStr;
    /**
     * Selected rows whose getIsHavePhoto() is 1; uploadPhotos reads them after the records upload
     * succeeds.
     */
    private List<CheckInfoDetail> mNeedUploadPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_form_record_list);
        // Passed on unchanged to FormListActivity by the start button; it is null if the extra is
        // absent.
        mRuleId = getIntent().getStringExtra("RULEID");

        initView();
        getData();
    }

    @Override
    protected void onRestart() {
        // Coming back from the edit or new-form screens reloads the first page, so changes made
        // there appear in the list.
        mPager = 1;
        getData();
        super.onRestart();
    }

    private void initView() {
        // Sets the inherited context field used by the adapter, dialogs and network calls.
        context = this;
        sDb = GdjtFormDBOperation.getInstance();

        mNoDataView = (View) findViewById(R.id.no_data_view);
        mStartNtn = findViewById(R.id.start_btn);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        // Module type 7 or 8 chooses the title, button text and empty-view text; any other value
        // keeps the layout defaults.
        if (Constants.MODULE_TYPE == 7) {
            setTitle("施工记录");
            mStartNtn.setText("开始检查");
            mNoDataTv.setText(getResources().getText(R.string.no_data_sgjl));
        } else if (Constants.MODULE_TYPE == 8) {
            setTitle("现场试验");
            mStartNtn.setText("开始试验");
            mNoDataTv.setText(getResources().getText(R.string.no_data_xcsy));
        }
        mPullToRefreshLv = (PullToRefreshListView) findViewById(R.id.check_plv);

        mAdapter = new CheckFormRecordAdapter(context, mResults, this);
        mPullToRefreshLv.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshLv.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部且每页都是满的时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount == mPager * pagerCount) {
                    // Example: with 20 rows on page 1, reaching the bottom gives 20 == 1*20, so
                    // page 2 is requested; if it returns 7 rows, the total of 27 never equals 40
                    // and loading stops.
                    mPager++;
                    getData();
                }
            }
        });

        // onClick handles the start button.
        mStartNtn.setOnClickListener(this);
    }

    /**
     * 从本地数据库查询列表
     */
    private void getData() {
        // The query runs off the main thread, and the results are merged on the UI thread in
        // onPostExecute.
        new AsyncTask<Void, Void, List<CheckInfoDetail>>() {
            @Override
            protected List<CheckInfoDetail> doInBackground(Void... params) {
                // Filters by Constants.PROJECT_ID and Constants.USER_ID and returns page mPager
                // with pagerCount rows.
                List<CheckInfoDetail> results = GdjtUserDataDBOperation.getInstance().getFormListInfo(Constants.PROJECT_ID, Constants.USER_ID, mPager, pagerCount);
                if (results != null && results.size() > 0) {
                    for (CheckInfoDetail checkInfoDetail : results) {
                        // Attaching the signature list here lets the adapter and the upload code
                        // count signed items without querying again.
                        checkInfoDetail.setSignNameList(sDb.getSingNameType(checkInfoDetail));
                    }
                }
                return results;
            }

            @Override
            protected void onPostExecute(List<CheckInfoDetail> results) {
                if (mPager == 1) {
                    mResults.clear();
                }
                if (results != null && results.size() > 0) {
                    if (results.size() < pagerCount) {
                        // A page shorter than 20 rows marks the last page and turns
                        // pull-to-refresh off.
                        mPullToRefreshLv.setPullToRefreshEnabled(false);
                    }
                    mResults.addAll(results);

                }
                // The empty view depends on the whole accumulated list, not only on the latest
                // page.
                if (mResults.size() <= 0) {
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataView.setVisibility(View.GONE);
                }
                // A reload starts with nothing ticked, so no tick is left on a row that moved.
                if (mPager == 1) {
                    mAdapter.getIsSelected().clear();
                }
                mAdapter.setNewDatas(mResults);
            }
        }.execute();
    }

    /**
     * 删除本地记录
     */
    public void deleteDataToLocalDb(String recordId) {
        // The delete runs in the background; on success the list reloads from page 1, otherwise a
        // failure toast is shown.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mDeleteFlag = GdjtUserDataDBOperation.getInstance().deleteFormCheckRecord(recordId);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mDeleteFlag) {
                    mPager = 1;
                    getData();
                } else {
                    showShortToast("删除失败");
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.start_btn) {
            // Starts a new form with the same rule id this screen received.
            Intent intent = new Intent(this, FormListActivity.class);
            intent.putExtra("RULEID", mRuleId);
            startActivity(intent);
        }
    }

    @Override
    public void click(View v) {
        if (v.getId() == R.id.ll_check_list) {
            // The row view's tag holds the row's index in mResults.
            int position = (int) v.getTag();
            showEditDialog(position);
        } else if (v.getId() == R.id.ibtn_upload) {
            mSelectCount = 0; //选中几条数据  以及选中的数据是哪些，用于数据重置
            mIdStr = ""; //用来定义无序字符串，用逗号隔开;
            mNeedUploadPhotos.clear();
            // Maps row positions to their ticked state.
            Map<Integer, Boolean> map = mAdapter.getIsSelected();
            mJsonArray = new JSONArray();
            for (Integer key : map.keySet()) {
                if (map.get(key)) {
                    mPosition = key;
                    mSelectCount++;
                    // Each collected row is unticked straight away, and the list is redrawn once
                    // per ticked row.
                    mAdapter.getIsSelected().put(mPosition, false);
                    mAdapter.setNewDatas(mResults);
                    // The map key is used directly as an index into mResults.
                    CheckInfoDetail checkDetail = mResults.get(mPosition);
                    //照片获取
                    if (checkDetail.getIsHavePhoto() == 1) {
                        mNeedUploadPhotos.add(checkDetail);
                    }

                    JSONObject jsonObject = new JSONObject();
                    String CreateTime = checkDetail.getCreateTime();    //如果为空着什么都不传
                    if (TextUtils.isEmpty(CreateTime)) {
                        CreateTime = "";
                    }
                    try {
                        // Example: ticking records "A" and "B" leaves mIdStr as "A,B,".
                        mIdStr = mIdStr + checkDetail.getuTableID() + ",";
                        jsonObject.put("ID", checkDetail.getuTableID());
                        jsonObject.put("TableName", checkDetail.getuTableName());
                        jsonObject.put("TableID", checkDetail.getTableID());
                        jsonObject.put("ProjectID", Constants.PROJECT_ID);
                        jsonObject.put("SingleID", Constants.MONOMER_ID);
                        jsonObject.put("UserID", Constants.USER_ID);
                        jsonObject.put("CreateTime", CreateTime);
                        jsonObject.put("ModuleType", checkDetail.getModuleType());
                        // The waterPeriodID key is always sent, holding an empty string when the
                        // record has none.
                        if (!TextUtils.isEmpty(checkDetail.getWaterPeriodID())) {
                            jsonObject.put("waterPeriodID", checkDetail.getWaterPeriodID());
                        } else {
                            jsonObject.put("waterPeriodID", "");
                        }

                        // The detail JSON is sent as a string, with blank entries added for
                        // signature items when the record is fully signed.
                        String checkDetailJsonStr = getUploadedDetailStr(checkDetail.getJsonStr(), checkDetail.getSignNameList());
                        jsonObject.put("DataDetail", checkDetailJsonStr);
                        mJsonArray.put(jsonObject);
                        mJsonArray.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Nothing ticked means a toast and no request.
            if (mSelectCount == 0) {
                showShortToast("当前未选中需要上传的数据");
            } else {
                uploadData();
            }
        }
    }

    /**
     * 上传记录
     */
    public void uploadData() {
        // The progress indicator is closed in the listener's onSuccess or onFailed.
        showConnectionProgress();
        if (Constants.MODULE_TYPE == 7) {
            // Both module types call the same service method; only the tag differs, and the
            // listener handles both tags alike.
            MobileEduServiceCommon.getInstance(this).uploadCommonFormRecordListData(mJsonArray.toString(), REQUEST_UPLOAD_SGJL, listener);
        } else if (Constants.MODULE_TYPE == 8) {
            MobileEduServiceCommon.getInstance(this).uploadCommonFormRecordListData(mJsonArray.toString(), REQUEST_UPLOAD_XCSY, listener);
        }
    }

    /**
     * 显示编辑
     */
    private void showEditDialog(final int position) {
        // The bottom popup's item 0 opens the record for editing and item 1 deletes it.
        MyPopBottom popBottom = new MyPopBottom(this, "取消", new String[]{"修改", "删除"}, true);
        popBottom.setOnMyPopClickListener(new MyPopBottom.MyPopClickListener() {
            @Override
            public void myListItemClick(int itemPosition, String itemContent) {
                if (itemPosition == 0) {
                    Intent i = new Intent(CheckFormRecordList.this, CommonFormViewActivity.class);
                    // The record and table identifiers let CommonFormViewActivity open this
                    // existing record.
                    i.putExtra("intent_from", 3);
                    i.putExtra("RecordId", mResults.get(position).getuTableID());
                    i.putExtra("TableId", mResults.get(position).getTableID());
                    i.putExtra("TableName", mResults.get(position).getuTableName());
                    i.putExtra("DrawingPath", mResults.get(position).getDrawingPath());
                    startActivity(i);
                } else if (itemPosition == 1) {
                    String recordId = mResults.get(position).getuTableID();
                    // Deletion happens only after the confirmation dialog.
                    confirmDialg(recordId);
                }
            }

            @Override
            public void myCancleClick(String cancleContent) {

            }
        });

    }

    /**
     * 照片遍历查询上传
     */
    protected void uploadPhotos() {
        // Called only from the listener after the records upload succeeds, so it works on the
        // selection from the last click.
        if (mNeedUploadPhotos != null && mNeedUploadPhotos.size() > 0) {
            //先读取所有照片信息，再遍历上传
            List<GdUploadPhoto> gdUploadPhotos = GdjtUserDataDBOperation.getInstance().getUploadPhotosData(mNeedUploadPhotos);
            for (GdUploadPhoto gdUploadPhoto : gdUploadPhotos) {
                String id = gdUploadPhoto.getID();
                String extension = gdUploadPhoto.getExtension();
                String takeTime = gdUploadPhoto.getTakeTime();
                String checkID = gdUploadPhoto.getCheckID();
                String path = gdUploadPhoto.getPath();
                //获取文件扩展名
                int index = path.lastIndexOf(".");
                String photoString;
                if (path.substring(index + 1).equals("dwg")) {
                    photoString = BitmapUtils.getFileString(path);
                } else {
                    photoString = BitmapUtils.getPhotoString(path);
                }
                // Sends one request per photo, and each answer reaches the listener under
                // REQUEST_UPLOAD_PHOTO, which only logs it.
                MobileEduServiceCommon.getInstance(this).uploadGdPhotoData(id, photoString, extension, takeTime, checkID, gdUploadPhoto.getModuleType(), REQUEST_UPLOAD_PHOTO, listener);
            }
        }
    }

    /**
     * 重新组装明细内容  全部签名时为签名项追加空值明细
     */

    private String getUploadedDetailStr(String detailStr, List<SignNameSGJLXCSY> signNameList) {
        // Only when every signature item has a path does this append one entry per item, with its
        // TableDetailID and an empty uValue. Example: 5 detail entries and 2 signed items become 7
        // entries. An empty list, a partly signed list or a parse failure returns detailStr
        // unchanged.
        if (signNameList != null && signNameList.size() > 0) {
            int signNmu = getUserSignNumber(signNameList);
            if (signNmu == signNameList.size()) {
                try {
                    JSONArray jsonArray = new JSONArray(detailStr);
                    for (SignNameSGJLXCSY signNamePhoto : signNameList) {
                        JSONObject json = new JSONObject();
                        json.put("TableDetailID", signNamePhoto.getTableDetailID());
                        json.put("uValue", "");
                        jsonArray.put(json);
                    }
                    detailStr = jsonArray.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return detailStr;

    }

    /**
     * Sends each signature image of the fully signed records in this upload as its own request,
     * tagged REQUEST_UPLOAD_SING_NAME_PHOTO.
     */
    private void uploadedSignNameData() {
        List<SignNameSGJLXCSY> signNameList = getNeedUploadSignNameData();
        if (signNameList != null && signNameList.size() > 0) {
            for (SignNameSGJLXCSY signNamePhoto : signNameList) {
                String id = signNamePhoto.getId();
                String recordId = signNamePhoto.getRecordId();
                String createDate = signNamePhoto.getCreateDate();
                String DefaultValue = signNamePhoto.getDefaultValue();
                String photoString = BitmapUtils.getPhotoString(signNamePhoto.getPath());
                MobileEduServiceCommon.getInstance(context).uploadSignPhoto(id, recordId, 1, DefaultValue, Constants.USER_ID, Constants.USER_NAME,
                        photoString, 0, createDate, REQUEST_UPLOAD_SING_NAME_PHOTO, listener);
            }
        }
    }

    /**
     * Keeps the signature lists of the rows selected for this upload that are fully signed.
     */
    private List<SignNameSGJLXCSY> getNeedUploadSignNameData() {
        List<SignNameSGJLXCSY> signNameList = new ArrayList<>();
        for (CheckInfoDetail resInfo : mResults) {
            // Rows whose ID plus comma does not occur in mIdStr were not part of this upload.
            if (!mIdStr.contains(resInfo.getuTableID() + ",")) {
                continue;
            }
            List<SignNameSGJLXCSY> listTemp = resInfo.getSignNameList();
            if (listTemp != null && listTemp.size() > 0) {
                int signedNum = getUserSignNumber(listTemp);
                if (signedNum == listTemp.size()) {
                    signNameList.addAll(listTemp);

                }
            }
        }
        return signNameList;
    }


    /**
     * An item counts as signed when its path is non-empty; for example, 3 items with 2 paths give
     * 2.
     */
    private int getUserSignNumber(List<SignNameSGJLXCSY> mSignNameList) {
        int signed = 0;//初始值为0
        for (SignNameSGJLXCSY signName : mSignNameList) {
            if (!TextUtils.isEmpty(signName.getPath())) {
                signed++;
            }
        }
        return signed;
    }


    /**
     * A single listener serves all four request types, and the returned tag tells them apart.
     */
    private RequestListener listener = new RequestCallBackModel() {
        @Override
        public void onSuccess(String result, String tag) {
            super.onSuccess(result, tag);
            // The progress indicator is closed on every answer, including photo and signature
            // answers.
            closeConnectionProgress();
            // code is the inherited field read after super.onSuccess has handled the result; 0 is
            // treated as success.
            if (code == 0) {
                if (REQUEST_UPLOAD_XCSY.equals(tag) || REQUEST_UPLOAD_SGJL.equals(tag)) {
                    showShortToast("上传成功");
                    //上传照片
                    uploadPhotos();
                    uploadedSignNameData();
                    //修改本地数据为已上传
                    boolean flag = GdjtUserDataDBOperation.getInstance().updateUpLoadState(mIdStr);
                    if (flag) {
                        mPager = 1;
                        getData();
                    }
                } else if (REQUEST_UPLOAD_PHOTO.equals(tag)) {
                    Log.e("devuser", "照片上传成功");
                } else if (REQUEST_UPLOAD_SING_NAME_PHOTO.equals(tag)) {
                    Log.e("devuser", "签名上传成功");
                }
            } else {
                // On a non-zero code the rows stay not uploaded locally, but their ticks were
                // already cleared during collection.
                Log.e("du", result.toString());
                showShortToast("上传失败");
            }
        }

        @Override
        public void onFailed(VolleyError error) {
            // Closes the progress indicator before the base class handles the error.
            closeConnectionProgress();
            super.onFailed(error);
        }
    };


    //确定弹窗
    public void confirmDialg(final String recordId) {
        // Only the confirm button deletes the record; cancel does nothing.
        SimpleDialog dg = new SimpleDialog(this, "温馨提示", "确定删除此数据吗？", "取消", "确定", false);
        dg.SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {

            @Override
            public void onMySure() {
                deleteDataToLocalDb(recordId);
            }

            @Override
            public void onMyCancle() {

            }
        });
    }

    @Override
    public void signClick(CheckInfoDetail checkInfoDetail) {
        // The signature view opens only for records that have signature items; closing it redraws
        // the list so new signatures show.
        List<SignNameSGJLXCSY> list = checkInfoDetail.getSignNameList();
        if (list != null && list.size() > 0) {
            SignNameViewSGJL view = new SignNameViewSGJL(context, checkInfoDetail);
            view.SetOnMySignDialogListener(new SignNameViewSGJL.OnMySignDialogListener() {
                @Override
                public void onMyDismiss() {
                    mAdapter.setNewDatas(mResults);
                }
            });
        } else {
            showShortToast("当前记录无需签名");
        }
    }


}
