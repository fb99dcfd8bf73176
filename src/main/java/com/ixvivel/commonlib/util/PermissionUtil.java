/*
 * Checks camera and storage-write permission and requests both if either is missing.
 */
package com.ixvivel.commonlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
	/**
	 * Request code that the activity sees in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CAMERA = 1;

	/** 已有相机和存储权限时返回 true，否则申请权限并返回 false */
	public static boolean isGrantExternalCamera(Activity activity) {
		String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				// Asks for both permissions even if only one is missing. The answer arrives later
				// in the activity, so false here means "not yet", not "refused".
				ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA);
				return false;
			}
		}
		return true;
	}
}
