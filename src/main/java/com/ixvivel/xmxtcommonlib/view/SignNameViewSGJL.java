/*
 * Shows a modal dialog that collects one handwritten signature for each entry in a check record's
 * signer list, saves each as a JPEG and records it in the user database. The constructor builds
 * the dialog and shows it straight away. A title grid picks the current signer through an app-wide
 * observer, and mClickPosition indexes mSignNameList throughout. An entry is signed when its path
 * is non-empty, in which case its image is shown; otherwise the drawing pad is shown. Confirming
 * saves the drawing and moves on to the next unsigned entry; once every entry has a path, the
 * record's upload state is set to 0 and the dialog closes.
 */
package com.ixvivel.xmxtcommonlib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.TimeUtil;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.commonlib.view.MyImageView;
import com.ixvivel.commonlib.view.SignatureView;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.SignNameTitleAdapter;
import com.ixvivel.xmxtcommonlib.bean.CheckInfoDetail;
import com.ixvivel.xmxtcommonlib.bean.SignNameSGJLXCSY;
import com.ixvivel.xmxtcommonlib.db.GdjtUserDataDBOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SignNameViewSGJL implements View.OnClickListener {

    /**
     * Receives onMyDismiss whenever the dialog is dismissed, whatever the cause.
     */
    private OnMySignDialogListener mSignDialogistener;
    private AlertDialog mDialog;
    private View mContentView, mTipView;
    private MyImageView mSignShowIv;
    private SignatureView mSignView;

    /**
     * Set by the pad's move callback and reset whenever the current signer changes or is cleared,
     * so confirming needs fresh strokes.
     */
    private boolean haveSign = false;
    private Context mContext;
    private GridView mTitleGridView;
    /**
     * Index into mSignNameList of the signer on screen; setShowSign wraps it back to 0 after the
     * last entry.
     */
    private int mClickPosition = 0;
    /**
     * While true, setShowSign keeps stepping past signed entries and clears the flag once it
     * reaches an unsigned one.
     */
    private boolean toNext = false;
    private SignNameTitleAdapter mSignNameAdapter;
    private GdjtUserDataDBOperation mUdb;
    private List<SignNameSGJLXCSY> mSignNameList;
    private CheckInfoDetail mCheckRecord;

    public SignNameViewSGJL(Context context, CheckInfoDetail checkRecord) {
        mContext = context;
        mCheckRecord = checkRecord;
        mUdb = GdjtUserDataDBOperation.getInstance();
        mSignNameList = checkRecord.getSignNameList();
        createDialog();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.layout_dialog_sign_name_sgjl, null);
        mSignShowIv = (MyImageView) v.findViewById(R.id.iv_show_sign);
        mTitleGridView = (GridView) v.findViewById(R.id.gridview_title);
        mTipView = v.findViewById(R.id.tv_sign_tip);
        mSignView = (SignatureView)v.findViewById(R.id.sv_sign_view);
        mContentView = v.findViewById(R.id.content_view);
        mSignShowIv.setVisibility(View.GONE);
        // When the record is marked uploaded (isUpload 1) and every signer has a path, the button
        // bar is hidden, so the dialog only displays signatures; e.g. 2 signers, both signed,
        // gives num 2 == size 2.
        int num = getUserSignNumber();
        if (mCheckRecord.getIsUpload() == 1 && num == mSignNameList.size()) {
            v.findViewById(R.id.ll_menu_layout).setVisibility(View.GONE);
        }
        mSignView.requestFocus();
        v.findViewById(R.id.iv_dialog_dismis).setOnClickListener(this);
        v.findViewById(R.id.dialog_btn_cancle).setOnClickListener(this);
        v.findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
        if (mSignNameList !=null && mSignNameList.size()>0) {
            mSignNameAdapter = new SignNameTitleAdapter(mContext, mSignNameList, mTitleGridView);
            mTitleGridView.setNumColumns(mSignNameList.size());
            mTitleGridView.setAdapter(mSignNameAdapter);
        }
        builder.setView(v);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before it is sized, because showMySignDialog changes the window
        // attributes only after show.
        showMySignDialog(mContentView);
        mSignView.setOnMyMoveListener(new SignatureView.OnMyMoveListener() {

            @Override
            public void onMyMove() {
                haveSign = true;
                mTipView.setVisibility(View.GONE);
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (mSignDialogistener != null) {
                    mSignDialogistener.onMyDismiss();
                }
            }
        });
        // Title grid selection: switch to the chosen signer
        AppObserverUtils.registerObserver(88800001,
                new ObserverListener() {
                    @Override
                    public void notifyChange(Bundle bundle, Object object) {
                        // The grid posts the tapped position as an Integer; the pad is cleared and
                        // that signer's saved image is shown if one exists.
                        mClickPosition = (Integer) object;
                        haveSign = false;
                        setShowSign(mSignNameList.get(mClickPosition).getPath());
                    }
                });
        // This shows the first signer, at index 0, when mSignNameList has any signers.
        if (mSignNameList != null && mSignNameList.size() > 0) {
            setShowSign(mSignNameList.get(mClickPosition).getPath());
        }
    }

    /**
     * Sets the dialog to 95% of screen width with wrap-content height and gives the layout 30% of
     * screen height; on a 1080x1920 screen that is 1026 px wide and 576 px of content. Does
     * nothing if the dialog is already showing.
     */
    private void showMySignDialog(View layout) {
        if (!mDialog.isShowing()) {
            mDialog.show();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            params.width = (int) (width * 0.95);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.3));
            layout.setLayoutParams(lp);
            mDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_dismis) {
            disMissMySignDialog();
        } else if (v.getId() == R.id.dialog_btn_cancle) {
            clearClick();
        } else if (v.getId() == R.id.dialog_btn_sure) {
            sureClick();
        }
    }

    private void sureClick() {
        // Only an unsigned entry with strokes on the pad can be saved; each refusal shows a toast
        // and returns.
        if (!TextUtils.isEmpty(mSignNameList.get(mClickPosition).getPath())) {
            ToastUtil.showToast(mContext, "当前已签名");
            return;
        } else {
            if (!haveSign) {
                ToastUtil.showToast(mContext, "没有输入任何内容");
                return;
            }
        }
        // The pad's bitmap is written to a file whose path is stored on the current entry and in
        // the database.
        Bitmap bmp = mSignView.getCachebBitmap();
        String fileName = saveFile(bmp);
        Log.i("wangtuantuan", fileName);
        insertSignPhoto(fileName);
        int num = getUserSignNumber();
        // For example, with 3 signers and this save making 2 paths, num 2 < 3, so the dialog stays
        // open and moves to the next unsigned entry.
        if (num == mSignNameList.size()) {
            mUdb.updateUpLoadState(mCheckRecord.getuTableID(), 0);
            disMissMySignDialog();
        } else {
            mSignNameAdapter.setClickPosition(mClickPosition);
            toNext = true;
            haveSign = false;
            // With toNext set, this call first shows the saved image and then advances from the
            // current position.
            setShowSign(fileName);
        }
    }

    /**
     * Clears the pad, then shows either the saved image or the empty pad with its tip. With toNext
     * set it recurses until it finds an unsigned entry. This ends because sureClick sets toNext
     * only while at least one entry is unsigned. For example, with size 3, index 1 just saved,
     * index 2 signed and index 0 unsigned, it steps 1→2→3, wraps to 0 and stops.
     */
    private void setShowSign(String filePath) {
        mSignView.clear();
        if (!TextUtils.isEmpty(filePath)) {
            mSignShowIv.setImageBitmap(BitmapFactory.decodeFile(filePath));
            mSignShowIv.setVisibility(View.VISIBLE);
            mSignView.setVisibility(View.GONE);
            mTipView.setVisibility(View.GONE);
            if(toNext){
                mClickPosition++;
                if(mClickPosition==mSignNameList.size()){
                    mClickPosition = 0;
                }
                mSignNameAdapter.setClickPosition(mClickPosition);
                setShowSign(mSignNameList.get(mClickPosition).getPath());
            }
        } else {
            mSignShowIv.setVisibility(View.GONE);
            mSignView.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.VISIBLE);
            toNext = false;
        }
    }

    /**
     * Keeps an existing id and assigns a random UUID when the id is empty, e.g. after a deletion.
     * Writes the path and timestamp to the entry, then marks the record not uploaded.
     */
    private void insertSignPhoto(String fileName) {
        SignNameSGJLXCSY signNameTemp = mSignNameList.get(mClickPosition);
        if (TextUtils.isEmpty(signNameTemp.getId())) {
            signNameTemp.setId(UUID.randomUUID().toString());
        }
        signNameTemp.setPath(fileName);
        signNameTemp.setCreateDate(TimeUtil.getStringDate());
        mUdb.insertSignNamePhoto(signNameTemp);
        mCheckRecord.setIsUpload(0);
    }

    /**
     * Counts the entries whose path is non-empty; both null and "" count as unsigned.
     */
    private int getUserSignNumber() {
        int number = 0;
        for (SignNameSGJLXCSY signName : mSignNameList) {
            if (!TextUtils.isEmpty(signName.getPath())) {
                number++;
            }
        }
        return number;
    }

    /**
     * Builds the name from the current time in yyyyMMdd_HHmmss form under FileUtil's image
     * directory, so two saves within the same second share one path. The JPEG is compressed at
     * quality 100.
     */
    private String saveFile(Bitmap bmp) {
        String savePath = null;
        ByteArrayOutputStream baos = null;
        try {
            String sdIamgePath = FileUtil.getImgPath();
            String filename = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA).format(new Date());
            // savePath is assigned before writing, so it is returned even when an IOException is
            // caught.
            savePath = sdIamgePath + "IMG_" + filename + ".jpg";
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                new FileOutputStream(new File(savePath)).write(photoBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return savePath;
    }

    private void clearClick() {
        // With no saved path this only clears the pad. Otherwise a SimpleDialog asks for
        // confirmation before deleting.
        String path = mSignNameList.get(mClickPosition).getPath();
        if (TextUtils.isEmpty(path)) {
            mSignView.clear();
        } else {
            SimpleDialog dialog = new SimpleDialog(mContext, "温馨提示",
                    "该签名已保存，是否删除？", "取消", "删除", false);
            dialog.SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {

                @Override
                public void onMySure() {
                    // The id is read before it is blanked because the database delete is keyed on
                    // it. The blank fields make the entry count as unsigned again, and
                    // setShowSign("") brings the empty pad back.
                    String id = mSignNameList.get(mClickPosition).getId();
                    mSignNameList.get(mClickPosition).setId("");
                    mSignNameList.get(mClickPosition).setCreateDate("");
                    mSignNameList.get(mClickPosition).setPath("");
                    mUdb.deleteFormSignName(id);
                    setShowSign("");
                }

                @Override
                public void onMyCancle() {
                }
            });
        }
        // Runs on both branches, before the confirmation dialog is answered.
        haveSign = false;
        mTipView.setVisibility(View.VISIBLE);
    }

    public void disMissMySignDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            haveSign = false;
        }
        // Unregisters even when the dialog was not showing; after this, grid taps no longer reach
        // this instance.
        AppObserverUtils.unRegisterObserver(88800001);
    }

    public void SetOnMySignDialogListener(OnMySignDialogListener listener) {
        this.mSignDialogistener = listener;
    }

    public interface OnMySignDialogListener {
        void onMyDismiss();
    }
}
