/*
 * Parses the standard response envelope into public fields that subclasses read after calling
 * super.onSuccess. Failures are only logged.
 */
package com.ixvivel.commonlib.http;

import com.android.volley.VolleyError;
import com.ixvivel.commonlib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的 {"Code":..,"Msg":..,"Data":..}：子类在 super.onSuccess 之后读取 code、msg、data。
 * 无法解析时 code 为 99（不提示）。
 */
public class RequestCallBackModel extends RequestListener {
	public int code;
	public String msg;
	/** Data 的文本：字符串原样，数组或对象为其 JSON 文本 */
	public String data;

	@Override
	public void onSuccess(String result, String flag) {
		try {
			JSONObject json = new JSONObject(result);
			// A missing or non-numeric Code throws JSONException, which sends the whole response
			// to the code-99 branch.
			code = json.getInt("Code");
			// isNull is true for both an absent key and JSON null, so either case gives null
			// instead of text.
			msg = json.isNull("Msg") ? null : json.optString("Msg");
			data = json.isNull("Data") ? null : json.optString("Data");
		} catch (JSONException e) {
			// All three fields are reset so values from an earlier response are not left behind.
			code = 99;
			msg = null;
			data = null;
		}
	}

	@Override
	public void onFailed(VolleyError error) {
		// Logs only the error message. No field is changed.
		LogUtil.e("https: ", "request failed: " + error.getMessage());
	}
}
