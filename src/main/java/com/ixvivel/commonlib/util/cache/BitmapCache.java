/*
 * A two-level image cache: an in-memory LruCache keyed by the MD5 of the URL, and JPEG files with
 * the same names under an "images" folder on external storage. getInstance creates one shared
 * instance. Its Handler attaches to the calling thread's Looper, so the first call must come from
 * a thread that has one, usually the UI thread. getBitmapFromDiskCache only reads.
 * addBitmapToDiskCache queues a download on a two-thread pool. That download stores the result in
 * memory and on disk, then posts a UI refresh for the requesting view.
 */
package com.ixvivel.commonlib.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvivel.commonlib.util.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description 图片缓存类
 */
public class BitmapCache {
	private static final String TAG = "ImageCache";
	/**
	 * The unit is kilobytes, because sizeOf returns bitmap bytes divided by 1024, so the limit is
	 * about 5 MB.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB
	private static final String UNIQUE_NAME = "images";

	private LruCache<String, Bitmap> mMemoryCache;
	private File mCacheDir;
	private static BitmapCache uniqueInstance;
	private ThreadPoolExecutor executor;
	/**
	 * This queue is unbounded and backs the executor, so pending downloads pile up here until a
	 * thread is free. clearQueue drops the ones that have not started.
	 */
	private LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private Context context;
	private Handler handler = new Handler();

	private BitmapCache(Context context) {
		this.context = context;
		this.executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, queue);
		this.init();
	}

	public static BitmapCache getInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new BitmapCache(context);
		}
		return uniqueInstance;
	}

	private void init() {
		mCacheDir = getDiskCacheDir(context);
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
		mMemoryCache = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bitmaps smaller than 1 KB still count as 1, so every entry uses some of the
				// budget.
				int size = getBitmapSize(bitmap) / 1024;
				return size == 0 ? 1 : size;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

			}
		};
	}

	public static int getBitmapSize(final Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	private static File getExternalCacheDir(Context context) {
		String cacheDir = "/" + context.getPackageName() + "/cache";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	public static File getDiskCacheDir(Context context) {
		String cachePath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/cache";
		return new File(cachePath + File.separator + UNIQUE_NAME);
	}

	public static long getUsableSpace(File path) {
		StatFs stats = new StatFs(path.getPath());
		// The result is the number of free bytes: block size times available blocks.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	public void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	/**
	 * Returns true in every case. The second folder is checked only when the external cache folder
	 * exists.
	 */
	public boolean clearImageCache(Context context) {
		File cacheDir = getDiskCacheDir(context);
		if (cacheDir.exists()) {
			File[] cache = cacheDir.listFiles();
			for (File f : cache) {
				f.delete();
			}
			File file = new File(context.getCacheDir().getPath() + UNIQUE_NAME);
			if (file.exists()) {
				File[] files = file.listFiles();
				for (File f : files) {
					f.delete();
				}
			}
		}
		return true;
	}

	public void clearQueue() {
		queue.clear();
	}

	public Bitmap getBitmapFromDiskCache(String url) {
		Bitmap bm = null;
		// Blank strings and strings without a slash are treated as not cached and return null
		// without hashing.
		if (TextUtils.isEmpty(url) || !url.contains("/")) {
			return bm;
		}
		// Cache key is derived from the whole URL, so each URL has its own entry and file.
		String name = TimeUtil.md5Encrypt(url);

		if (mMemoryCache != null) {
			bm = mMemoryCache.get(name);
		}

		// A hit on disk is decoded through getBitmap with downsampling and returned without being
		// put into the memory cache.
		if (bm == null) {
			String imagePath = mCacheDir.getPath() + File.separator + name;
			File file = new File(imagePath);
			if (file.exists()) {
				Log.e("imagePath", imagePath);
				bm = getBitmap(imagePath);
			}
		}
		return bm;
	}

	public Bitmap getBitmap(String picturePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);

		int imgHeight = options.outHeight;
		int imgWidth = options.outWidth;

		options.inJustDecodeBounds = false;

		int screenWidth = 960;
		int screenHeigh = 1024;
		// Each sample factor is the image side divided by 75% of a 960×1024 reference, rounded.
		// Example: a 3000×2000 image gives 2000/768 + 0.5 → 3 and 3000/720 + 0.5 → 4, so 4 is
		// used.
		int sampleByHeight = (int) (imgHeight / (screenHeigh * 0.75) + 0.5);
		int sampleByWidth = (int) (imgWidth / (screenWidth * 0.75) + 0.5);
		int size = sampleByHeight > sampleByWidth ? sampleByHeight : sampleByWidth;
		// Small images give 0 here and are decoded at full size.
		if (size <= 0)
			size = 1;
		options.inSampleSize = size;

		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
		return bitmap;
	}

	public void addBitmapToDiskCache(String url, View view, BaseAdapter adpater) {
		// After shutdown has called shutdownNow, the executor rejects new tasks here.
		executor.execute(new DownloadImageRunnable(url, view, adpater));
	}

	public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Example: resizing 200×100 to 100×100 gives scale factors 0.5 and 1.0, so each axis is
		// stretched on its own.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	private class DownloadImageRunnable implements Runnable {

		private String url;
		private View view;
		private BaseAdapter adpater;

		public DownloadImageRunnable(String url, View view, BaseAdapter adpater) {
			this.url = url;
			this.view = view;
			this.adpater = adpater;
		}

		@Override
		public void run() {
			// Locking on the URL object serializes tasks that were given the same String instance.
			synchronized (url) {
				String name = TimeUtil.md5Encrypt(url);
				String imagePath = mCacheDir.getPath() + File.separator + name;
				File bitmapFile = new File(imagePath);
				// An existing file means the image was fetched before, so no download or UI
				// refresh happens.
				if (!bitmapFile.exists()) {
					final Bitmap bitmap = ImageFetcher.downloadBitmap(url);
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Reference comparison: the view's tag must be this exact String
								// object. A view recycled for another URL is then left alone.
								if (view.getTag() == url) {
									if (adpater != null) {
										// With an adapter, the list is only told to redraw. Its
										// item views are expected to read the bitmap back from the
										// cache.
										adpater.notifyDataSetChanged();
									} else {
										if (view instanceof ImageView) {
											((ImageView) view).setImageBitmap(bitmap);
										} else {
											view.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									}
								}
							}
						});
						mMemoryCache.put(name, bitmap);
						FileOutputStream out = null;
						try {
							bitmapFile.createNewFile();
							out = new FileOutputStream(bitmapFile);
							// JPEG at quality 100 is written under the hashed name that
							// getBitmapFromDiskCache looks up.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} catch (FileNotFoundException e) {
							Log.e(TAG, "Error in downloadBitmap - " + e);
						} catch (IOException e) {
							Log.e(TAG, "Error in downloadBitmap - " + e);
						} finally {
							if (out != null) {
								try {
									out.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
				}
			}
		}

	}

}
