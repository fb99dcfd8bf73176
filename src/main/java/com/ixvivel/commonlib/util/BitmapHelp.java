/*
 * Decodes an image file at reduced size for thumbnails.
 */
package com.ixvivel.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelp {

	/** 缩略图：长边约 480 像素以内 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only width and height, with no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the long side fits. For example, 3000x2000 gives 3000,
		// then 1500, 750 and 375, so the size is 8 and the result is 375x250. An unreadable file
		// leaves the sizes at -1, so the loop never runs and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 480) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
