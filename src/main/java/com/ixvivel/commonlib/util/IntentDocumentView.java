/*
 * Builds ACTION_VIEW intents that ask another app to open a local file with a fixed MIME type.
 * Each public method differs only in the type it passes to viewIntent. The caller must start the
 * intent and handle the case where no app can open the file.
 */
package com.ixvivel.commonlib.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用其他应用打开本地文档的 Intent
 */
public class IntentDocumentView {

	public static Intent getWordFileIntent(String path) {
		return viewIntent(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getZipRarFileIntent(String path) {
		return viewIntent(path, "application/x-gzip");
	}

	public static Intent getPdfFileIntent(String path) {
		return viewIntent(path, "application/pdf");
	}

	private static Intent viewIntent(String path, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK allows the intent to be started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		return intent;
	}
}
