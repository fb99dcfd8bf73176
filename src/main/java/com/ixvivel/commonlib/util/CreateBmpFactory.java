/*
 * Lets a Fragment or Activity get a picture from the gallery or the camera, then scales it, stamps
 * a date on it and saves a new copy, reporting the saved path through OnFilishedListener. Start
 * with OpenGallery, OpenCamera or the popup from showPopTakePhoto. The host's onActivityResult
 * must then forward the result to getBitmapFilePath on this same instance, because a camera result
 * depends on the tempFile chosen by OpenCamera. Processing runs on a new thread, so the listener
 * is called off the UI thread.
 */
package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.R;
import com.ixvivel.commonlib.activity.PictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class CreateBmpFactory {
	/**
	 * Each constructor sets only one of fragment and activity; every launch and host lookup below
	 * tries fragment first.
	 */
	private Fragment fragment;
	private Activity activity;
	/**
	 * Request codes that the caller's onActivityResult must pass unchanged to getBitmapFilePath.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 320;
	private static final int PHOTO_REQUEST_GALLERY = 321;
	/**
	 * Output file chosen by the most recent OpenCamera call and read back by fromCarema.
	 */
	private File tempFile;
	/**
	 * Screen size in pixels, filled once by initWindowSize during construction.
	 */
	int windowHeight, windowWidth;
	/**
	 * This is the activity for the fragment constructor and the application context for the
	 * activity constructor; it supplies resources and the PictureActivity intent.
	 */
	private Context context;

	public CreateBmpFactory(Fragment fragment) {
		this.fragment = fragment;
		context = fragment.getActivity();
		WindowManager wm = (WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
		this.initWindowSize(wm);
	}

	public CreateBmpFactory(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		this.initWindowSize(wm);
	}

	/**
	 * 初始化屏幕大小
	 * 
	 * @param wm
	 */
	private void initWindowSize(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		this.windowHeight = dm.heightPixels;
		this.windowWidth = dm.widthPixels;
	}

	public void OpenGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 选择图片
		if (fragment != null) {
			fragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		} else {
			activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	public void OpenCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (this.hasSdcard()) {
			// A random UUID name stops each capture from overwriting an earlier one. With no
			// mounted card, no output file is requested and tempFile keeps its previous value.
			tempFile = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString() + ".png");
			// 从文件中创建uri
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
	 * resultCode is not checked; for the camera, fromCarema decides by whether tempFile exists. A
	 * null listener starts nothing. A gallery result with null data, or any other request code,
	 * returns without calling the listener.
	 */
	public void getBitmapFilePath(final int requestCode, final int resultCode, final Intent data,
			final OnFilishedListener listener) {
		if (listener != null) {
			new Thread() {
				@Override
				public void run() {
					if (requestCode == PHOTO_REQUEST_GALLERY) {
						if (data != null) {
							fromGallery(data, listener);
						}
					} else if (requestCode == PHOTO_REQUEST_CAREMA) {
						fromCarema(listener);
					}
				}
			}.start();
		}
	}

	private void fromCarema(OnFilishedListener listener) {
		if (this.hasSdcard()) {
			if (tempFile == null || !tempFile.exists()) {
				listener.onFilish(null);
			} else {
				String path = tempFile.getAbsolutePath();
				if (TextUtils.isEmpty(path)) {
					listener.onFilish(null);
				} else {
					try {
						Bitmap bitmap = BitmapUtils.scaleBitmap(path);
						bitmap = BitmapUtils.drawDate2Bitmap(bitmap);
						// The original capture is deleted once the dated copy is in memory, so
						// only the file written by saveBitmap remains.
						File file = new File(path);
						if (file.exists())
							file.delete();
						path = BitmapUtils.saveBitmap(bitmap);
						listener.onFilish(path);// 返回手机图片路径
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("保存图片", "图片保存失败");
						listener.onFilish(null);
					}
				}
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

	private void fromGallery(Intent data, OnFilishedListener listener) {
		Uri uri = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		if (uri != null) {
			// file: URIs carry a usable path, and content: URIs are resolved through the
			// MediaStore DATA column. A null uri or any other scheme returns without calling the
			// listener.
			if (uri.getScheme().contains("file")) {
				saveSelectPic(uri.getPath(), listener);
			} else if (uri.getScheme().contains("content")) {
				Cursor cursor = null;
				if (fragment != null) {
					cursor = fragment.getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
				} else {
					// 获取游标
					cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
				}

				// Only the first row is read; an empty cursor reports null.
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// 获取图片路径
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					saveSelectPic(picturePath, listener);
				} else {
					cursor.close();
					listener.onFilish(null);
				}

			}
		}
	}

	/**
	 * 缩放所选图片并加上日期后保存
	 */
	private void saveSelectPic(String picPath, OnFilishedListener listener) {
		String path = picPath;
		if (TextUtils.isEmpty(path)) {
			listener.onFilish(null);
		} else {
			// Unlike the camera path, the picked source file is left in place and only the scaled,
			// dated copy is written.
			Bitmap bitmap = BitmapUtils.scaleBitmap(path);
			Bitmap bitmap1 = BitmapUtils.drawDate2Bitmap(bitmap);
			try {
				path = BitmapUtils.saveBitmap(bitmap1);
				listener.onFilish(path);// 返回手机图片路径
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("保存图片", "图片保存失败");
				listener.onFilish(null);
			}
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, so a card mounted read-only gives false.
	 */
	private boolean hasSdcard() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public void showPopTakePhoto(View v, final String title) {
		// Inflates with the host activity, taken from the fragment when there is one, as
		// backgroundAlpha does.
		View view = LayoutInflater.from(fragment != null ? fragment.getActivity() : activity)
				.inflate(R.layout.pop_takephoto, null, false);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A fully transparent background drawable, together with focusable, lets outside touches
		// and the back key dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		pop.setBackgroundDrawable(dw);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// Dims the host window to half opacity while the popup shows; the dismiss listener below
		// sets it back to 1.
		this.backgroundAlpha(0.5f);
		TextView tv_get_photos = (TextView) view.findViewById(R.id.tv_get_photos);
		ImageView iv_gallery = (ImageView) view.findViewById(R.id.iv_gallery);
		ImageView iv_carmea = (ImageView) view.findViewById(R.id.iv_carmea);
		tv_get_photos.setText(title);
		iv_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first runs onDismiss, which restores the window alpha before the
				// picker starts.
				pop.dismiss();
				OpenGallery();
			}
		});
		iv_carmea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				OpenCamera();
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole host window: 1 is opaque and 0.5 is half dimmed.
		Activity host = fragment != null ? fragment.getActivity() : activity;
		WindowManager.LayoutParams lp = host.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		host.getWindow().setAttributes(lp);
	}

	/**
	 * Receives the saved image path, or null on failure; it is called on the worker thread started
	 * by getBitmapFilePath.
	 */
	public interface OnFilishedListener {
		public void onFilish(String path);
	}

	/**
	 * 设置图片上的数字
	 * 
	 * @param iv
	 *            要添加数字的imageview
	 * @param num
	 *            要添加的数字
	 */
	public void setPhotoIcon(ImageView iv, int num) {
		// Counts of zero or less hide the badge. For num 3 the text "3" is drawn onto the photo
		// drawable at offset 15,15.
		if (num > 0) {
			iv.setVisibility(View.VISIBLE);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
			bitmap = BitmapUtils.drawNumberToBitmap(bitmap, num + "", 15, 15);
			iv.setImageBitmap(bitmap);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示照片
	 * 
	 * @param photoPaths
	 */
	public void showPhotos(ArrayList<String> photoPaths, boolean deleteAble, int isRecheck) {
		Intent intent = new Intent(context, PictureActivity.class);
		// The paths and the deletable flag travel as the "paths" and "deleteAble" extras.
		intent.putStringArrayListExtra("paths", photoPaths);
		intent.putExtra("deleteAble", deleteAble);
		// isRecheck 0 starts PictureActivity with request 100 and 1 with request 101; any other
		// value starts nothing.
		if (isRecheck == 0) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, 100);
			} else {
				activity.startActivityForResult(intent, 100);
			}
		} else if (isRecheck == 1) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, 101);
			} else {
				activity.startActivityForResult(intent, 101);
			}
		}
	}
}
