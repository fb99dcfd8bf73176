/*
 * Checks a server for a newer database package and, if the user agrees, downloads it and swaps the
 * database files under a given path. run() posts a Volley request, and the callback parses the
 * reply into the shared info field and compares its version with the one passed to the
 * constructor. Results and errors from the callback and the download thread go as message codes to
 * the Handler, which shows toasts or the confirm dialog. Confirming calls downLoadApk, which
 * downloads and unzips on a worker thread and replaces each database file through a temporary
 * copy.
 */
package com.ixvivel.xmxtcommonlib.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.commonlib.util.UnzipTools;
import com.ixvivel.commonlib.view.SimpleDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppUpdateDb implements Runnable {
    /**
     * Codes for Message.what, sent from the request callback and the download thread and handled
     * by the switch in the Handler below.
     */
    private final int UPDATA_NONEED = 0;
    private final int UPDATA_CLIENT = 1;
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int SDCARD_NOMOUNTED = 3;
    private final int DOWN_ERROR = 4;
    private final int DOWN_ERROR_SDCARD = 5;
    private final int NO_NETWORK = 6;


    private Context mContext;
    //更新提示选项
    private boolean mShowWarn;
    /**
     * Set by the request success callback and read by showUpdataDialog and downLoadApk, so the
     * dialog and download only make sense after a successful check.
     */
    private UpdataInfo info;
    private String mAppName;
    private String mURL;
    private int mType;
    /**
     * Local database version, compared with the server's version to decide whether an update is
     * offered.
     */
    private String dbVersion;
    /**
     * Joined directly with "database" and "database/", so it must end with a path separator.
     */
    private String sdpathString;
    private List<String> newList = new ArrayList<>();
    private List<String> oldList = new ArrayList<>();

    //主线程消息处理
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built with no Looper argument, so it binds to the thread that creates
            // this object; creating it on the main thread lets toasts and dialogs from worker
            // threads run there. A duration of 0 in the toasts below equals Toast.LENGTH_SHORT.
            switch (msg.what) {
                //不需要更新
                case UPDATA_NONEED:
                    if (mShowWarn) {
                    }
                    break;
                //需要更新
                case UPDATA_CLIENT:
                    //对话框通知用户升级程序
                    showUpdataDialog();
                    break;
                //获取更新信息失败
                case GET_UNDATAINFO_ERROR:
                    if (mShowWarn) {
                        Toast.makeText(mContext, "获取更新信息失败，请检查网络", 0).show();
                    }
                    break;
                //sdcard错误
                case SDCARD_NOMOUNTED:
                    Toast.makeText(mContext, "SD卡不可用", 0).show();
                    break;
                //下载失败
                case DOWN_ERROR:
                    Toast.makeText(mContext, "更新数据库失败，请检查网络", 0).show();
                    break;
                //内存不足
                case DOWN_ERROR_SDCARD:
                    Toast.makeText(mContext, "Sdcard内存不足", 0).show();
                    break;
                case NO_NETWORK:
                    Toast.makeText(mContext, "网络连接不可用！", 0).show();
                    break;
            }
        }

    };

    //获取当前版本比较
    public CheckAppUpdateDb(Context context, String url, String appName, boolean showWarn, int type, String curVersion, String sdpath) {
        // Only stores arguments; no network or file work happens until run() is called.
        mAppName = appName;
        mContext = context;
        mShowWarn = showWarn;
        mURL = url;
        mType = type;
        dbVersion = curVersion;
        sdpathString = sdpath;
    }

    /**
     * @return 网络是否可用
     * */
    private boolean NetWorkStatus() {
        // A null active network, as with airplane mode, counts as unavailable.
        boolean netSataus ;
        ConnectivityManager cwjManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infos = cwjManager.getActiveNetworkInfo();

        if (infos != null) {
            netSataus = infos.isAvailable();
        }else{
            netSataus=false;
        }


        return netSataus;
    }

    //判断Sdcard 空间大小
    private long sdcardSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long bsize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // Free bytes are available blocks times block size, e.g. 1000 blocks × 4096 bytes =
        // 4,096,000 bytes.
        return (blocks * bsize);
    }


    /**
     * @param context
     * @return 获取App当前版本号
     */
    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        // Returned as "0" when the package lookup fails.
        String version = "0";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CheckAppUpdate", "获取App版本錯誤：" + e.toString());
        }
        return version;
    }


    @Override
    public void run() {
        // Without a network, NO_NETWORK is posted and no request is made.
        if (!NetWorkStatus()) {
            //如果网路不可用
            Message msg = new Message();
            msg.what = NO_NETWORK;
            handler.sendMessage(msg);
        } else {
            try {
                RequestCallBackBase<GsonObjModel<UpdataInfo>> listener = new RequestCallBackBase<GsonObjModel<UpdataInfo>>() {

                    @Override
                    public void onSuccess(String result, String tag) {
                        super.onSuccess(result, tag);
                        // code comes from the callback base class after super.onSuccess has
                        // handled the reply; any nonzero value is reported as
                        // GET_UNDATAINFO_ERROR.
                        if (code == 0) {
                            try {
                                Gson gson = new Gson();
                                info = jsonResult.Data;

                                // info is then overwritten by parsing the raw reply's "Data" field
                                // with Gson into UpdataInfo.
                                JSONObject nObject = new JSONObject(result.toString());

                                String data = nObject.getString("Data");
                                info = gson.fromJson(data, UpdataInfo.class);
                                String newDBVersion = info.getVirsion();
                                // The server version is saved under "db_version" in the "version"
                                // preferences before the comparison, so it is stored even when no
                                // update is offered.
                                SharedPreferences preferences = mContext.getSharedPreferences("version",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("db_version", newDBVersion);
                                editor.commit();
                                // A compareVersion result of zero or below treats the server
                                // version as not newer and sends UPDATA_NONEED; anything above
                                // sends UPDATA_CLIENT and leads to the dialog.
                                if (CheckAppUpdate.compareVersion(info.getVirsion(), dbVersion) <= 0) {
                                    Message msg = Message.obtain();
                                    msg.what = UPDATA_NONEED;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = UPDATA_CLIENT;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, "当前已是最新版本！");
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = GET_UNDATAINFO_ERROR;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(VolleyError error) {
                        Message msg = Message.obtain();
                        msg.what = GET_UNDATAINFO_ERROR;
                        handler.sendMessage(msg);
                    }
                };

                //获取版本信息
                Map<String, String> map = new HashMap<String, String>();
                // The request body carries the numeric type as text plus the app name under
                // "SSXT".
                map.put("Type", mType + "");
                map.put("SSXT", mAppName);
                VolleyRequest.getInstance(mContext).volleyPost(mURL, map, listener, "checkAppVer");

            } catch (Exception e) {
                // Exceptions raised while building or sending the request are only logged; no
                // message reaches the Handler.
                Log.e("CheckAppUpdate", e.toString());
            }
        }
    }


    /*
     * 弹出对话框通知用户更新程序
     */
    protected void showUpdataDialog() {
        // Shows the server description and asks for confirmation; confirming starts the download,
        // and cancelling does nothing.
        new SimpleDialog(mContext, "数据库更新", info.getDescrip() + "\n是否更新？", "取消", "确定", false)
                .SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {
                    @Override
                    public void onMySure() {
                        downLoadApk();
                    }

                    @Override
                    public void onMyCancle() {

                    }
                });
    }

    /*
     * 从服务器中下载数据库并替换本地数据库
     */
    protected void downLoadApk() {
        // Storage must be mounted, else SDCARD_NOMOUNTED is posted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Compares the reported Size directly with free bytes; if it is larger, a toast is
            // shown at once on the calling thread and nothing is downloaded.
            if (info.getAppSize() > sdcardSize()) {
                Toast.makeText(mContext, "Sdcard容量不足", Toast.LENGTH_LONG)
                        .show();
            } else {

                // Non-cancelable, so the user waits until the worker thread dismisses it on
                // success or failure.
                final ProgressDialog pd;    //进度条对话框
                pd = new ProgressDialog(mContext);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setMessage("正在下载更新");
                pd.setCancelable(false);
                pd.show();
                // Download, unzip and file copies run off the calling thread; failures come back
                // only as DOWN_ERROR through the Handler.
                new Thread() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        try {
                            // The progress dialog is passed in so the download can update it; a
                            // null result skips the replacement and just dismisses the dialog with
                            // no message.
                            File files = DownLoadManager.getDbFromServer(info.getPath(), pd);
                            if (files != null) {

                                // Archive contents are extracted to jky/updateDb on external
                                // storage, the source for every copy below.
                                UnzipTools.upZipFile(files, Environment.getExternalStorageDirectory() + "/jky/updateDb");

                                FileUtil.CheckHasDB(newList, Environment.getExternalStorageDirectory() + "/jky/updateDb");

                                FileUtil.CheckHasDB(oldList, sdpathString + "database");

                                // Each listed new file replaces the same name under sdpathString +
                                // "database/"; if one fails, files already replaced earlier in the
                                // loop stay replaced.
                                for (int i = 0; i < newList.size(); i++) {
                                    String pathString = sdpathString + "database/" + newList.get(i);
                                    String tmpPathString = pathString + ".tmp";

                                    // Removes any temporary file left by an earlier attempt before
                                    // copying.
                                    FileUtil.delete(tmpPathString);

                                    File fromFile = new File(Environment.getExternalStorageDirectory() + "/jky/updateDb/" + newList.get(i));
                                    File toFile = new File(pathString);
                                    File tmpFile = new File(tmpPathString);
                                    FileUtil.copyFile(fromFile, tmpFile);
                                    // The rename runs only after the copy exists with the source's
                                    // exact length, e.g. a 2,048,000-byte source and a
                                    // 1,024,000-byte copy fail here; the live file is changed only
                                    // by a successful rename.
                                    if (!tmpFile.exists() || tmpFile.length() != fromFile.length()
                                            || !tmpFile.renameTo(toFile)) {
                                        FileUtil.delete(tmpPathString);
                                        throw new IOException("复制数据库失败：" + newList.get(i));
                                    }
                                }
                            }
                            // Reached after all files are replaced or when the download returned
                            // null.
                            pd.dismiss();
                        } catch (Exception e) {    //下载或替换异常
                            System.out.println(e.getMessage());
                            // Any download, unzip, copy or rename failure becomes a DOWN_ERROR
                            // toast, and the dialog is still dismissed.
                            Message msg = new Message();
                            msg.what = DOWN_ERROR;
                            handler.sendMessage(msg);
                            e.printStackTrace();
                            pd.dismiss();             //结束对话框
                        }
                    }
                }.start();
            }
        } else {
            Message msg = new Message();
            msg.what = SDCARD_NOMOUNTED;
            handler.sendMessage(msg);
        }
    }

    /*
     * 安装Apk
     */
    protected void installApk(File file) {
        // Opens the package installer for the given file through ACTION_VIEW with the APK MIME
        // type.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        mContext.startActivity(intent);
    }

}
