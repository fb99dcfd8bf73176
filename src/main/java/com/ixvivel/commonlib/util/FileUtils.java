/*
 * Resolves a storage root and a drawing sub-directory beneath it using its own cached state, and
 * repeats helpers for creating folders and files, checking free space and building file names.
 * getDrawingPath calls getWorkPath, which calls getRootPath and creates the directory if it is
 * missing. When external storage is not mounted, the root comes from FileUtil.getRootPath.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Stand-alone path helpers with their own cached state. Unlike FileUtil, the work path here is
 * always the storage root itself.
 */
public class FileUtils {

    private static Context mContext;
    private static String mWorkPath = null;
    private static String mRootPath = null;
    private static Boolean mGetSDpath = false;
    private static final String DRAW_PATH_NAME_TZGL = "JKYDrawing/tzgl/";

    /**
     * 获取根路径
     *
     * @return
     */
    public static String getRootPath() {
        // Resolves once and then reuses the cached root; the trailing slash is added to the cached
        // value.
        if ((!mGetSDpath) || mRootPath == null) {
            mGetSDpath = true;
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                // 获取根目录
                File sdDir = Environment.getExternalStorageDirectory();
                mRootPath = sdDir.toString();
            } else {
                // Without external storage the root is FileUtil's, whose context setWorkPath set.
                mRootPath = FileUtil.getRootPath();
            }
        }
        if (!mRootPath.endsWith("/")) {
            mRootPath += "/";
        }
        return mRootPath;
    }

    public static String getWorkPath() {
        // Reassigned on every call, so no earlier value survives, and the directory is created if
        // it is missing.
        if (FileUtils.getRootPath() != null) {
            mWorkPath = mRootPath;
        }

        if (!mWorkPath.endsWith("/")) {
            mWorkPath += "/";
        }

        File file = new File(mWorkPath);

        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath;
    }

    /**
     * Returns the root plus "JKYDrawing/tzgl/", creating that directory if it is absent.
     */
    public static String getDrawingPath() {
        mWorkPath = getWorkPath();
        File file = new File(mWorkPath + DRAW_PATH_NAME_TZGL);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + DRAW_PATH_NAME_TZGL;
    }

    public static boolean hasFolder(String path) {
        boolean has = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                has = file.mkdirs();
            } else {
                has = true;
            }
        }
        return has;
    }

    public static boolean createFile(String path) throws IOException {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return file.createNewFile();
            }
        }
        return false;
    }

    public static String SDPATH = Environment.getExternalStorageDirectory()
            .getPath() + File.separator;

    /**
     * 判断SDCard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     *
     * @return
     */
    public static boolean SDCardExist() {
        File SDCard = new File(SDPATH);
        return SDCard.exists();
    }

    /**
     * 判断SDCard上的空闲空间是否大于size(M)
     *
     * @return
     */
    public static boolean isAvaiableSpace(int size) {
        // Uses decimal megabytes: size 5 needs more than 5,000,000 free bytes on SDPATH, and a
        // missing SDPATH gives false.
        boolean ishasSpace = false;
        if (SDCardExist()) {
            StatFs sf = new StatFs(SDPATH);

            long blockSize = sf.getBlockSize();

            long blocks = sf.getAvailableBlocks();

            long availableSpare = (blocks * blockSize);
            Log.d("剩余空间", "availableSpare = " + availableSpare);
            if (availableSpare > size * 1000 * 1000) {
                ishasSpace = true;
            } else {
                ishasSpace = false;
            }
        } else {
            ishasSpace = false;
        }
        return ishasSpace;
    }


    /**
     * Like FileUtil.getFileName, but puts mPath in front of the extracted name. When there is no
     * slash past index 0, the URL is returned without the prefix: "a/b.png" with "/dir/" gives
     * "/dir/b.png", while "b.png" stays "b.png".
     */
    public static String getFileName(String URL, String mPath) {
        String fileName;
        if (TextUtils.isEmpty(URL)) {
            fileName = "";
        } else {
            // 获得文件名
            fileName = URL;
            int idx = fileName.lastIndexOf("/");
            if (idx > 0) {
                fileName = mPath + fileName.substring(idx + 1);
            }
        }
        return fileName;
    }

}
