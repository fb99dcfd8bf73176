/*
 * Both methods hand the download to DownLoadFile.getFileFromServer and save into
 * FileUtil.getWorkPath(). The install package is named from packageName with the "apk" extension.
 * The database file keeps the last file name in its URL.
 */
package com.ixvivel.xmxtcommonlib.update;

import android.app.ProgressDialog;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.utils.DownLoadFile;

import java.io.File;

/**
 * 下载安装包和数据库包到工作目录，进度显示在 pd 上；下载不成功时返回 null
 */
public class DownLoadManager {

	public static File getFileFromServer(String path, ProgressDialog pd, String packageName) throws Exception {
		return DownLoadFile.getFileFromServer(path, pd, FileUtil.getWorkPath(), packageName, "apk");
	}

	public static File getDbFromServer(String path, ProgressDialog pd) throws Exception {
		return DownLoadFile.getFileFromServer(path, pd, FileUtil.getWorkPath(), FileUtil.getFileName(path));
	}
}
