/*
 * Downloads and decodes an image over HTTP in one blocking call.
 */
package com.ixvivel.commonlib.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher {

	/** 下载图片，失败时返回 null；不要在主线程调用 */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// Returns null if the body is not a decodable image, the same as on a network error.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				// Disconnects in finally, on success and on failure alike.
				conn.disconnect();
			}
		}
	}
}
