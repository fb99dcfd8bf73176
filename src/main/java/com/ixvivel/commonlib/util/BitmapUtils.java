/*
 * Bitmap helpers for photos: decoding at a capped size, drawing a date stamp or a number badge on
 * a copy, saving as JPEG, and Base64 encoding of either a re-encoded photo or a file's raw bytes.
 */
package com.ixvivel.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class BitmapUtils {
	/** 缩放后长边不超过的像素 */
	private static final int MAX_SIDE = 1280;

	/** 按长边缩放读取图片，读不出时返回 null */
	public static Bitmap scaleBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For example, 4000x3000 gives 4000, then 2000 and 1000, so the sample size is 4 and the
		// result is 1000x750. A failed bounds read leaves -1, so the sample size stays 1 and the
		// decode returns null.
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 在右下角写上当前日期时间 */
	public static Bitmap drawDate2Bitmap(Bitmap bitmap) {
		// Draws on a mutable ARGB_8888 copy, which Canvas needs. The input bitmap is not changed.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		// Text scales with width but is never below 16 px. A width of 1000 gives 40 px, while a
		// width of 300 would give 12 and is raised to 16.
		paint.setTextSize(Math.max(16, result.getWidth() / 25));
		paint.setTextAlign(Paint.Align.RIGHT);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		// Right alignment makes x the right edge of the text. Both x and the baseline sit 10 px
		// inside the corner.
		canvas.drawText(date, result.getWidth() - 10, result.getHeight() - 10, paint);
		return result;
	}

	/** 在 (x, y) 处画一个红底白字的数字角标 */
	public static Bitmap drawNumberToBitmap(Bitmap bitmap, String num, int x, int y) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// A red disc of radius 12 centred on (x, y).
		canvas.drawCircle(x, y, 12, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(16);
		paint.setTextAlign(Paint.Align.CENTER);
		// With centre alignment, moving the baseline down 6 px puts the 16 px digits roughly in
		// the middle of the disc.
		canvas.drawText(num, x, y + 6, paint);
		return result;
	}

	/** 存为 JPEG 到图片目录，返回文件路径 */
	public static String saveBitmap(Bitmap bitmap) throws IOException {
		// A random UUID name keeps repeated saves from overwriting one another.
		File file = new File(FileUtil.getImgPath(), UUID.randomUUID().toString() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// compress returns false instead of throwing, so that case is turned into an
			// IOException. The stream is closed in finally either way.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				throw new IOException("compress failed: " + file);
			}
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** 图片压缩为 JPEG 后的 Base64，读不出时为 "" */
	public static String getPhotoString(String path) {
		// Reuses the scaled decode, so the encoded image has a long side of at most 1280 px.
		Bitmap bitmap = scaleBitmap(path);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		// NO_WRAP gives a single line with no newlines, suitable for a form field.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** 文件原样的 Base64，读不出时为 "" */
	public static String getFileString(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of file.
			for (int n; (n = in.read(buf)) != -1; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// A missing or unreadable file, including FileNotFoundException, gives an empty
			// string.
			return "";
		}
	}
}
