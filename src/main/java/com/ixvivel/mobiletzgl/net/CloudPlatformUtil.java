/*
 * Each exectureHttpClient call starts its own thread, which runs post and then queues one Runnable
 * on the main looper, so the callback always runs on the UI thread. post URL-encodes the map as
 * UTF-8, writes it as the request body, turns any status other than 200 into an exception, and
 * reads the whole response into memory. Any exception becomes its toString text for onFailed. On
 * success the tag is handed back unchanged, so one callback can tell requests apart.
 */
package com.ixvivel.mobiletzgl.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 云平台接口：表单POST在子线程中执行，结果在主线程回调 onSuccess(result, tag) 或 onFailed(errorMsg)。
 */
public class CloudPlatformUtil {

	/**
	 * Bound to the main Looper, so the runnables it posts run on the UI thread whichever thread
	 * posts them.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void exectureHttpClient(final String url, final Map<String, String> params,
			final MobileEduService.RequestCallBack callBack, final String tag) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					result = post(url, params);
				} catch (Exception e) {
					error = e.toString();
				}
				// The anonymous Runnable can only capture final locals, hence these copies.
				final String r = result;
				final String err = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Success is decided by the absence of an error, not by the result's
						// content.
						if (err == null) {
							callBack.onSuccess(r, tag);
						} else {
							callBack.onFailed(err);
						}
					}
				});
			}
		}.start();
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A separator goes before every pair except the first: {a=1, b="x y"} gives
			// "a=1&b=x+y". Pair order follows the map's iteration order. A null key or value makes
			// URLEncoder throw, which ends in onFailed.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Connect and read each time out after 10 seconds; a timeout surfaces as an exception
			// and reaches onFailed.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs after success and after failure, so the connection is always released.
			conn.disconnect();
		}
	}
}
