/*
 * Checks a server for a newer app version, then offers, downloads and installs it. run() posts a
 * form request with the app type and name; the callback parses the reply into info and compares
 * its version with the installed versionName. Every result becomes a Message code handled by
 * handler, which shows toasts or the update dialog. The dialog's button calls downLoadApk, which
 * checks storage, downloads on a worker thread and passes the file to installApk. info is shared
 * state: it is null until a reply parses, and the dialog and download read it.
 */
package com.ixvivel.xmxtcommonlib.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixvivel.commonlib.http.RequestCallBackBase;
import com.ixvivel.commonlib.http.VolleyRequest;
import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.xmxtcommonlib.R;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAppUpdate implements Runnable {

	private String mURL;
	private int mType;
	private String mAppName;
	private Context mContext;
	private boolean mShowWarn;

	/**
	 * Message codes read by the handler's switch; each value must stay distinct or two cases would
	 * collide.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	private final int DOWN_ERROR_SDCARD = 5;
	private final int NO_NETWORK = 6;  //无可下载的网路
	private UpdataInfo info;
	/**
	 * Static, so every instance shares it. Each call to showUpdataDialog replaces the reference
	 * with a new dialog.
	 */
	private static Dialog showupdatadialog;  //显示更新的dialog

	public CheckAppUpdate(Context context, String url, String appName, boolean showWarn,int type) {
		this.mAppName = appName;
		this.mContext = context;
		this.mShowWarn = showWarn;
		this.mURL = url;
		this.mType = type;
	}

	/**
	 * Returns false when there is no active network; otherwise it uses only isAvailable and not
	 * the connected state.
	 */
	private boolean NetWorkStatus() {
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) mContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null) {
			netSataus = info.isAvailable();
		}
		return netSataus;
	}

	/**
	 * Computes free bytes as available blocks times block size. For example, 1000 blocks × 4096
	 * gives 4,096,000 bytes. Both values are held in longs before multiplying, so the product does
	 * not overflow an int.
	 */
	private  long sdcardSize() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		long freeBlocks = sf.getAvailableBlocks();
		long blockSize = sf.getBlockSize();
		return freeBlocks * blockSize;
	}

	/**
	 * If the package cannot be found this returns "0", so any server version with a positive first
	 * segment, such as "1.0", compares as newer.
	 */
	private String getVersionName(Context context){
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CheckAppUpdate","获取App版本錯誤：" + e.toString());
			return "0";
		}
		String version = packInfo.versionName;
		return version;
	}

	/** 按数字逐段比较版本号 */
	static int compareVersion(String a, String b) {
		// A missing segment counts as "0", so "1.2" equals "1.2.0". Numeric segments compare by
		// value, so "1.10" vs "1.9" gives 10 > 9, a positive result, whereas text comparison would
		// rank "10" below "9".
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			// BigInteger avoids overflow on very long digit runs. The \d+ test rejects empty and
			// non-digit segments, which fall back to text comparison: "2b" vs "2a" is positive,
			// and the empty segment in "1..2" sorts before "0".
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	@Override
	public void run() {
		// With no network this toast is shown even when mShowWarn is false.
		if (!NetWorkStatus()) {
			Message msg = new Message();
			msg.what =NO_NETWORK;
			handler.sendMessage(msg);
		}else{

			try {

				RequestCallBackBase<GsonObjModel<UpdataInfo>> listener = new RequestCallBackBase<GsonObjModel<UpdataInfo>>() {

                @Override
                public void onSuccess(String result, String tag) {
                    super.onSuccess(result, tag);
                    if (code == 0) {

                        try {
                            Gson gson  = new Gson();
                            // This first assignment is overwritten straight away. The "Data" value
                            // is re-read from the raw text and parsed with Gson, and that second
                            // object is the one the handler, dialog and download read.
                            info = (UpdataInfo) jsonResult.Data;
                            JSONObject json = new JSONObject(result.toString());
                            String date = json.getString("Data");
                            info = gson.fromJson(date, UpdataInfo.class);
                            // A result of zero or less means the server version is equal or older,
                            // so no update is offered.
                            if (compareVersion(info.getVirsion(), getVersionName(mContext)) <= 0) {
                                Message msg = Message.obtain();
                                msg.what = UPDATA_NONEED;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = UPDATA_CLIENT;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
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
				// Form fields for the POST: Type is mType as decimal text, and SSXT is the app
				// name. "checkAppVer" is the tag passed with the request.
				Map<String, String> map = new HashMap<>();
				map.put("Type",mType+"");
				map.put("SSXT",mAppName);

				VolleyRequest.getInstance(mContext).volleyPost(mURL, map, listener, "checkAppVer");
				} catch (Exception e1) {
					Log.e("CheckAppUpdate", e1.toString());
				}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs this object. That
	 * thread must have a Looper, and every toast and dialog below runs on it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATA_NONEED:
					// mShowWarn silences only the no-update and info-error toasts; the other cases
					// always show.
					if (mShowWarn) {
						Toast.makeText(mContext, "已是最新版本 v" + info.getVirsion(), Toast.LENGTH_SHORT).show();
					}
					break;

				case UPDATA_CLIENT:
					showUpdataDialog();
					break;
				case GET_UNDATAINFO_ERROR:
					if (mShowWarn) {
						Toast.makeText(mContext, "获取更新信息失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
					break;
				case SDCARD_NOMOUNTED:
					Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
					break;
				case DOWN_ERROR:
					Toast.makeText(mContext, "下载新版本失败，请检查网络", Toast.LENGTH_SHORT).show();
					break;
				case DOWN_ERROR_SDCARD:
					Toast.makeText(mContext, "Sdcard内存不足", Toast.LENGTH_SHORT).show();
					break;
				case NO_NETWORK:
					Toast.makeText(mContext,"网络连接不可用！",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	// 更新
	protected void showUpdataDialog() {
		// A Dialog needs a context that can host windows, usually an Activity, so mContext must be
		// one.
		showupdatadialog = new Dialog(mContext, R.style.filletDialog1);
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_update_dialog,null);
		showupdatadialog.setContentView(view);
		showupdatadialog.setCanceledOnTouchOutside(false);
		TextView update_details = (TextView) view.findViewById(R.id.update_details);
		TextView  tv_sure= (TextView)view.findViewById(R.id.update_app_tv);
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		// The width is three quarters of the screen, dividing first: 1080/4*3 = 810, and 1081/4*3
		// is also 810.
		showupdatadialog.getWindow().setLayout(size.x/4*3,ViewGroup.LayoutParams.WRAP_CONTENT);
		String details="";
		// Turns each two-character backslash-n sequence in the description into a real newline
		// before it is displayed.
		details = info.getVirsionDesc().replace("\\n", "\n");
		update_details.setText(details);
		showupdatadialog.show();
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showupdatadialog.dismiss();
				downLoadApk();
			}
		});
		view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showupdatadialog.dismiss();
			}
		});
	}



	protected void downLoadApk() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Message msg = new Message();
			msg.what = SDCARD_NOMOUNTED;
			handler.sendMessage(msg);
		} else {
			// Free space from sdcardSize is in bytes, so this comparison holds only if getAppSize
			// uses bytes too. This runs on the click thread, so the else branch toasts directly.
			if (info.getAppSize() <= sdcardSize()) {
				final  ProgressDialog pd = new ProgressDialog(mContext); // 进度条对话框
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //进度条样式
				pd.setMessage("正在下载更新");  //提示的语句
				pd.setCancelable(false); //是否可取消
				pd.show(); // 显示
				// The download runs off the UI thread. Failures are reported through handler, and
				// installApk is called from this worker thread.
				new Thread() {
					public void run() {
						try {
							File file = DownLoadManager.getFileFromServer(
									info.getPath(),pd,mContext.getPackageName());
							pd.dismiss(); // 结束掉进度条对话框
							// A null file is treated as a failed download.
							if (file!=null) {
								installApk(file);
							}else{
								Message msg = new Message();
								msg.what = DOWN_ERROR;
								handler.sendMessage(msg);
							}

						}catch (Exception e) {
							System.out.println(e.getMessage());
							Message msg = new Message();
							msg.what = DOWN_ERROR;
							handler.sendMessage(msg);
							e.printStackTrace();
							pd.dismiss(); //结束掉进度条对话框
						}
					}
				}.start();
			} else {
				Toast.makeText(mContext, "Sdcard容量不足", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 安装apk
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work from a non-Activity context. ACTION_VIEW with the
		// package-archive MIME type hands the file to the system installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
