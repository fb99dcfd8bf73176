/*
 * Starts the gallery picker or the camera from either a fragment or an activity, then turns the
 * returned image into a scaled, saved copy and reports that copy's path. OpenCamera records the
 * capture target in tempFile and fromCarema later reads it, so the same instance must start the
 * camera and handle its result. getBitmapFilePath dispatches on the request code and does the
 * scaling and saving on a new thread, so the listener is called off the UI thread. A null path to
 * the listener means nothing usable came back.
 */
package com.ixvivel.mobiletzgl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvivel.commonlib.util.BitmapUtils;

import java.io.File;
import java.util.UUID;

public class CreateBmpFactory {
	// 请求码,相册
	private static final int PHOTO_REQUEST_GALLERY = 0x141;
	// 请求码,相机
	private static final int PHOTO_REQUEST_CAREMA = 0x140;

	private Fragment fragment;
	private Activity activity;
	int windowWidth = 0;
	int windowHeight = 0;

	/**
	 * 拍照路径
	 */
	private File tempFile;

	/**
	 * The fragment must already be attached: its activity is read here for the window manager and
	 * kept for the result-handling code.
	 */
	public CreateBmpFactory(Fragment fragment) {
		this.fragment = fragment;
		WindowManager wm = (WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
		initWindowSize(wm);
		activity = fragment.getActivity();
	}

	/**
	 * With no fragment, every launch and content query goes through this activity.
	 */
	public CreateBmpFactory(Activity activity) {
		this.activity = activity;
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		initWindowSize(wm);
	}

	private void initWindowSize(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}

	/** 打开相册 */
	public void OpenGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Launching through the fragment sends the result to the fragment's onActivityResult;
		// either way the request code is the one getBitmapFilePath matches.
		if (fragment != null) {
			fragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		} else {
			activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	/** 打开相机 */
	public void OpenCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// A random png name under the external storage root becomes the camera's output; with
			// no storage, no output is set and tempFile keeps its old value.
			tempFile = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString() + ".png");
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		if (fragment != null) {
			fragment.startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			activity.startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		}
	}

	/**
	 * 获取Bitmap文件保存路径
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	public void getBitmapFilePath(final int requestCode, int resultCode, final Intent data,
			final OnFilishedListener listener) {
		if (listener != null) {
			// resultCode is not read; only the request code picks the path. For the gallery, null
			// data means the listener is never called.
			new Thread() {
				public void run() {
					if (requestCode == PHOTO_REQUEST_GALLERY) {
						if (data != null) {
							fromGallery(data, listener);
						}
					} else if (requestCode == PHOTO_REQUEST_CAREMA) {
						fromCarema(listener);
					}
				};

			}.start();
		}
	}

	public interface OnFilishedListener {
		public void onFilish(String filePath);
	}

	/**
	 * 从相机获取图片
	 */
	public void fromCarema(OnFilishedListener listener) {
		// 判断是否存在外接存储设备,有则将图片存入外接存储设备，若没有则取消照片存储
		if (hasSdcard()) {
			// tempFile is null unless this instance started the camera with storage mounted, and
			// the file is absent if no photo was written to it.
			if (tempFile == null || !tempFile.exists()) {
				listener.onFilish(null);
				return;
			}
			String path = tempFile.getAbsolutePath();
			if (TextUtils.isEmpty(path)) {
				listener.onFilish(null);
				return;
			}
			try {
				// 缩放图片
				Bitmap bitmap = BitmapUtils.scaleBitmap(path);
				// 删除原始拍照文件，返回缩放后图片的保存路径
				File f = new File(path);
				// The original capture is deleted before the scaled copy is saved, so after a
				// failed save the original is already gone.
				if (f.exists()) {
					f.delete();
				}
				path = BitmapUtils.saveBitmap(bitmap);
				listener.onFilish(path);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("保存图片", "图片保存失败");
				listener.onFilish(null);
				return;
			}

		} else {
			// This runs on the worker thread started in getBitmapFilePath, so the toast is posted
			// to the UI thread.
			final Activity host = fragment != null ? fragment.getActivity() : activity;
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(host, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
			});
			listener.onFilish(null);
		}
	}

	/**
	 * 从相册获取图片
	 */
	public void fromGallery(Intent data, OnFilishedListener listener) {
		Uri originalUri = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		// A null Uri returns without calling the listener.
		if (originalUri != null) {
			if (fragment != null) {
				cursor = fragment.getActivity().getContentResolver().query(originalUri, filePathColumn, null, null,
						null);
			} else {
				cursor = activity.getContentResolver().query(originalUri, filePathColumn, null, null, null);
			}
			// Only the first row's DATA column is read as the file path, and the cursor is closed
			// before the scale and save.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (TextUtils.isEmpty(picturePath)) {
					listener.onFilish(null);
					return;
				}
				// 缩放图片
				Bitmap bitmap = BitmapUtils.scaleBitmap(picturePath);
				try {
					picturePath = BitmapUtils.saveBitmap(bitmap);
					listener.onFilish(picturePath);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("保存图片", "图片保存失败");
					listener.onFilish(null);
				}
			} else {
				listener.onFilish(null);
			}
		}
	}

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only a fully mounted state counts; read-only or absent storage takes the toast branch in
		// fromCarema.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
