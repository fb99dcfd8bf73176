/*
 * Resolves and creates the app's storage directories, copies, lists, filters and deletes files,
 * and maps module ids and database names to download codes. setWorkPath must run first. It stores
 * the Context that getRootPath falls back to when external storage is not mounted. It also sets
 * mWorkPath, which each sub-directory getter (tmp, database, photo, drawing, audio) extends with a
 * fixed suffix and creates on demand. copySystemdb seeds the database directory from bundled
 * assets on background threads through copySingleSystemdb. getNeedDownLoadDBs turns module ids
 * into database file names and removes those CheckHasDB finds under a path; getDbNums turns what
 * remains into a comma-separated code string.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtil {
    /**
     * Assigned only in setWorkPath; getRootPath reads it when external storage is not mounted, so
     * that branch depends on setWorkPath having run.
     */
    private static Context mContext;
    private static String mWorkPath = null;
    private static String mRootPath = null;
    /**
     * Together with mRootPath, marks the root as resolved so later getRootPath calls return the
     * cached value instead of checking storage state again.
     */
    private static Boolean mGetSDpath = false;

    /**
     * Each suffix ends in a slash, so the getters return directory paths to which a file name can
     * be appended directly.
     */
    private static final String DB_PATH_NAME = "database/";
    private static final String TMP_PATH_NAME = "tmp/";
    private static final String PIC_PATH_NAME = "Mobile_XMXT/photo/";
    private static final String DRAW_PATH_NAME = "JKYDrawing/";
    private static final String AUDIO_PATH_NAME = "Mobile_XMXT/audio/";

    /**
     * 获取根路径
     *
     * @return
     */
    public static String getRootPath() {
        // Resolution happens once: after the first call both conditions are false, so a later
        // change in mount state does not alter the cached root.
        if ((!mGetSDpath) || mRootPath == null) {
            mGetSDpath = true;
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                // 获取根目录
                File sdDir = Environment.getExternalStorageDirectory();
                mRootPath = sdDir.toString();
            } else {
                mRootPath = mContext.getFilesDir().toString();
            }
        }
        // Normalises the root to end in a slash; the appended form is stored back in the cache, so
        // the check only adds it once.
        if (!mRootPath.endsWith("/")) {
            mRootPath += "/";
        }
        return mRootPath;
    }

    /**
     * Stores the context, sets the work path to the root plus dir with a trailing slash, and
     * creates that directory tree if it is absent. For dir "app" the work path becomes root +
     * "app/".
     */
    public static void setWorkPath(Context context, String dir) {
        mContext = context;
        // The call also fills mRootPath, which the next line reads directly rather than using the
        // returned value.
        if (FileUtil.getRootPath() != null) {
            mWorkPath = mRootPath + dir;
        }

        if (!mWorkPath.endsWith("/")) {
            mWorkPath += "/";
        }

        File file = new File(mWorkPath);

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String getWorkPath() {
        return mWorkPath;
    }

    /**
     * Like the other sub-directory getters, this needs setWorkPath to have set mWorkPath. It
     * creates the directory on each call when it is missing and returns the path with its trailing
     * slash.
     */
    public static String getTmpPath() {
        File file = new File(mWorkPath + TMP_PATH_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + TMP_PATH_NAME;
    }

    public static String getDBpath() {
        File file = new File(mWorkPath + DB_PATH_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + DB_PATH_NAME;
    }

    public static String getImgPath() {
        File file = new File(mWorkPath + PIC_PATH_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + PIC_PATH_NAME;
    }

    public static String getDrawingPath() {
        File file = new File(mWorkPath + DRAW_PATH_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + DRAW_PATH_NAME;
    }

    public static String getAudioPath() {
        File file = new File(mWorkPath + AUDIO_PATH_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mWorkPath + AUDIO_PATH_NAME;
    }


    /**
     * Copies the asset with the given name into the database directory under the same name, in 4
     * KB chunks. It returns early when the target already exists, so repeated calls leave an
     * existing database untouched.
     */
    public static void copySingleSystemdb(Context context, String name)
            throws IOException {
        File file = new File(FileUtil.getDBpath(), name);
        if (!file.exists()) {
            // The empty file is created before the asset is opened. If the asset is missing or the
            // copy fails, the empty or partial file is deleted before the exception propagates.
            file.createNewFile();
        } else {
            return;
        }
        try {
        InputStream is = context.getAssets().open(name);
        BufferedInputStream in = new BufferedInputStream(is);
        BufferedOutputStream fos = new BufferedOutputStream(
                new FileOutputStream(file));
        byte[] buffer = new byte[1024 * 4];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }

        Log.e("拷贝数据库", name + "====成功");
        // Closing the buffered output stream flushes its last partial buffer; without it the tail
        // of the database file would not be written.
        fos.close();
        in.close();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    /**
     * Copies oldPath into newPath in 8 KB chunks, overwriting newPath. It does nothing when the
     * source is missing, and any exception is printed and swallowed, so callers get no failure
     * signal.
     */
    public static void copyFile(File oldPath, File newPath) {
        try {
            if (oldPath.exists()) {
                BufferedInputStream in = new BufferedInputStream(
                        new FileInputStream(oldPath));
                BufferedOutputStream out = new BufferedOutputStream(
                        new FileOutputStream(newPath));
                byte[] buffer = new byte[1024 * 8];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    // Flushes after every chunk, so the buffered stream writes through on each 8
                    // KB read rather than only at close.
                    out.flush();
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 移动文件到指定路径
     *
     * @param fileFullPath 文件路径
     * @param copyPath     指定路径
     */
    public static void copyFile(String fileFullPath, String copyPath) {
        // The source file is left in place; only a copy is written. Empty paths or a missing
        // source are logged and return without touching the target.
        if (TextUtils.isEmpty(fileFullPath) || TextUtils.isEmpty(copyPath)) {
            Log.e("copyFile", "文件路径不能为空");
            return;
        }
        File file = new File(fileFullPath);
        if (!file.exists()) {
            Log.e("copyFile", "源文件不存在");
            return;
        }
        File tofile = new File(copyPath);
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // Throws when the target's parent directory does not exist; the catch below prints
            // that and the copy is skipped.
            tofile.createNewFile();
            fis = new FileInputStream(file);
            fos = new FileOutputStream(tofile);
            int len = 0;
            byte[] buffer = new byte[2048];
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one file to another in 1 KB chunks. Every exception is caught and printed inside, so
     * the declared IOException never reaches callers.
     */
    public static void copyNewSystemdb(File systemdbDir, File myDefinedDir)
            throws IOException {

        try {
            FileInputStream fosfrom = new FileInputStream(systemdbDir);
            FileOutputStream fosto = new FileOutputStream(myDefinedDir);

            byte bt[] = new byte[1024];
            int c;
            // The loop ends on the -1 end-of-stream value, since read into a non-empty buffer does
            // not return 0 before the end.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 拷贝原始数据库
     */
    public static void copySystemdb(final Context context) {
        // Runs the copies on two threads: bzt.db alone on one, the rest in sequence on the other.
        // The method returns at once without waiting, so the databases may not exist yet when it
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.copySingleSystemdb(context, "bzt.db");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        new Thread() {
            @Override
            public void run() {
                // One failing copy stops the remaining ones on this thread, because a single catch
                // wraps the whole sequence.
                try {
                    FileUtil.copySingleSystemdb(context, "wzys.db");
                    FileUtil.copySingleSystemdb(context, "zlys.db");
                    FileUtil.copySingleSystemdb(context, "jlpzsystemdb.db");
                    FileUtil.copySingleSystemdb(context, "aqjc.db");
                    FileUtil.copySingleSystemdb(context, "aqjc383.db");
                    FileUtil.copySingleSystemdb(context, "jzqy.db");
                    FileUtil.copySingleSystemdb(context, "zljc.db");
                    FileUtil.copySingleSystemdb(context, "fhys_system_db.db");
                    FileUtil.copySingleSystemdb(context, "fhys_system_db.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 输入流转成文件
     *
     * @param ins  输入流
     * @param file 输出文件
     */
    public static void inputstreamToFile(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[1024 * 8];
            while ((bytesRead = ins.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取path路径下面的格式(extensionName)的文件
     *
     * @param path      要寻找的路径
     * @param files     寻找结束后数据填充到files中
     * @param propertys 要寻找的后缀
     */
    public static void findFiles(String path, List<File> files,
                                 String... propertys) {
        files.clear();
        File file = new File(path);
        String[] list = file.list();

        List<File> folder = new ArrayList<File>();
        for (int i = 0; i < list.length; i++) {

            File f = new File(file.getAbsoluteFile() + "/" + list[i]);
            // Names starting with a dot are treated as hidden and skipped.
            if (f.exists() && f.isDirectory() && (!f.getName().startsWith("."))) {
                folder.add(f);
            }
        }
        Collections.sort(folder);
        files.addAll(folder);

        List<File> drawings = new ArrayList<File>();
        // filterFiles makes its own storage and empty-path checks, so files can end up holding
        // only folders when external storage is not writable.
        String[] picPaths = FileUtil
                .filterFiles(file.getAbsolutePath(), propertys);
        for (int j = 0; j < picPaths.length; j++) {
            File drawFile = new File(picPaths[j]);
            drawings.add(drawFile);
        }
        Collections.sort(drawings);
        files.addAll(drawings);

    }

    /**
     * 查找path下面的所有后缀(propertys)的文件
     *
     * @param path      文件地址
     * @param propertys 文件后缀(然后加.即可,如.txt)
     * @return 返回一个文件地址的数组
     */
    public static String[] filterFiles(String path, String... propertys) {
        String[] paths;
        List<String> filePath = new ArrayList<String>();

        try {
            if (detectAvailable() && !TextUtils.isEmpty(path)) {
                // hasFolder creates path when it is missing, so this check can leave a new empty
                // directory behind.
                if (hasFolder(path)) {
                    for (String property : propertys) {
                        File file1 = new File(path);
                        // 找到path这个路径下所有的文件格式为后缀的文件
                        FilenameFilter select = getFileExtensionFilter(property);
                        File[] files = file1.listFiles(select);
                        for (int i = 0, len = files.length; i < len; i++) {
                            //判断文件是否损坏
                            if (fileAvailable(files[i])) {
                                filePath.add(files[i].getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("FileUtil", "filterFiles has exception and the e.message is "
                    + e.getMessage());
        }

        paths = new String[filePath.size()];
        for (int i = 0, len = filePath.size(); i < len; i++) {
            paths[i] = filePath.get(i);
        }
        return paths;
    }


    /**
     * A file counts as available only if available() reports a non-zero byte count, so empty files
     * are excluded. The opened stream is closed before returning.
     */
    public static boolean fileAvailable(File mFile) throws Exception {
        long s = 0;
        boolean isAvailable = false;
        // A missing file yields false without opening anything; an error while opening propagates
        // to the caller.
        if (mFile.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(mFile);
            try {
                s = fis.available();
            } finally {
                fis.close();
            }
        }

        if (s != 0) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * 判断SD卡是否可用
     *
     * @return true : 可用<br>false : 不可用
     */
    public static boolean detectAvailable() {
        // Requires both the mounted state and a writable storage root, so storage mounted
        // read-only counts as unavailable.
        boolean available = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().canWrite();
        return available;
    }

    /**
     * Returns true when path exists, whether as a directory or a file, or when mkdirs created it.
     * It returns false for an empty path or a failed creation.
     */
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

    /**
     * Matches by plain, case-sensitive suffix without requiring a dot, so property "db" also
     * accepts a name ending in "xdb".
     */
    public static FilenameFilter getFileExtensionFilter(String property) {
        final String t_property = property;
        return new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.endsWith(t_property);
            }
        };
    }

    /**
     * Returns true only when a new file was created; an empty path or an existing file gives
     * false. A missing parent directory makes createNewFile throw IOException.
     */
    public static boolean createFile(String path) throws IOException {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return file.createNewFile();
            }
        }
        return false;
    }

    /**
     * Deletes a file, or a directory depth-first: children first, then the directory itself,
     * because a non-empty directory can't be removed. Missing paths are ignored and the results of
     * delete are not checked.
     */
    public static void delete(String file) {
        File f = new File(file);
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    delete(files[i].getAbsolutePath());
                }
                f.delete();
            }
        }
    }

    /**
     * Computed once when the class loads and, unlike getRootPath, always the external storage
     * directory, whatever its mount state.
     */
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
        boolean ishasSpace = false;
        if (SDCardExist()) {
            StatFs sf = new StatFs(SDPATH);

            long blockSize = sf.getBlockSize();

            long blocks = sf.getAvailableBlocks();

            // Free space is available blocks times block size; for example, 1,000 blocks of 4,096
            // bytes give 4,096,000 bytes.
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
     * 检测path路径下是否存在后缀为xx的文件
     *
     * @param path 文件路径
     * @return 如果有,返回true, 否则返回false
     */
    public static boolean checkHasZip(String path) {
        boolean b = false;
        if (path != null) {
            if (!hasFolder(path)) {
                return b;
            } else {
                File file = new File(path);

                FilenameFilter select = getFileExtensionFilter("xx");
                File[] file_fs = file.listFiles(select);

                if (file_fs.length > 0) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Returns the part after the last slash: "a/b/c.db" gives "c.db". A slash only at index 0 is
     * not cut, so "/c.db" comes back unchanged; empty or null input gives an empty string.
     */
    public static String getFileName(String URL) {
        String fileName;
        if (TextUtils.isEmpty(URL)) {
            fileName = "";
        } else {
            // 获得文件名
            fileName = URL;
            int idx = fileName.lastIndexOf("/");
            if (idx > 0) {
                fileName = fileName.substring(idx + 1);
            }
        }
        return fileName;
    }

    /**
     * 检测path路径下是否有对应的db文件
     *
     * @param fileNameList
     * @param path         文件路径
     * @return 找到的db文件名列表
     */
    public static List<String> CheckHasDB(List<String> fileNameList, String path) {
        if (path != null) {
            File file = new File(path);

            // 遍历该目录下的文件,收集名称含.db的文件
            File[] files = file.listFiles();
            String name;
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    name = f.getName();
                    if (name.contains(".db")) {
                        fileNameList.add(name);
                    }
                } else {
                    CheckHasDB(fileNameList, f.getAbsolutePath());
                }
            }
        }
        return fileNameList;
    }

    /**
     * Maps a module archive name to its display label by exact, case-sensitive match; any other
     * name gives an empty string.
     */
    public static String dbName(String dbName) {
        String dbname = "";
        if (TextUtils.equals(dbName, "wzys.zip")) {
            dbname = "物资验收";
        } else if (TextUtils.equals(dbName, "jzqy.zip")) {
            dbname = "见证取样";
        } else if (TextUtils.equals(dbName, "zlys.zip")) {
            dbname = "基础数据";
        } else if (TextUtils.equals(dbName, "jlpzsystemdb.zip")) {
            dbname = "监理旁站";
        } else if (TextUtils.equals(dbName, "aqjc383.zip")) {
            dbname = "安全检查(北京)";
        } else if (TextUtils.equals(dbName, "aqjc.zip")) {
            dbname = "安全检查";
        } else if (TextUtils.equals(dbName, "sgjl_system_db.zip")) {
            dbname = "施工记录";
        } else if (TextUtils.equals(dbName, "bzt.zip")) {
            dbname = "质量检查";
        } else if (TextUtils.equals(dbName, "fhys_system_db.zip")) {
            dbname = "分户验收";
        } else if (TextUtils.equals(dbName, "zlysfbfx.zip")) {
            dbname = "质量验收";
        } else if (TextUtils.equals(dbName, "gdjt.zip")) {
            dbname = "轨道交通";
        } else if (TextUtils.equals(dbName, "Zlbzh.zip")) {
            dbname = "质量测评";
        } else if (TextUtils.equals(dbName, "aqys.zip")) {
            dbname = "安全验收";
        }
        return dbname;
    }

    /**
     * 获取要下载的数据库模块
     *
     * @param mModelIds
     * @return
     */
    public static List<String> getNeedDownLoadDBs(List<Integer> mModelIds, String path) {
        List<String> needDbNames = new ArrayList<String>();
        List<String> needDownLoadDB = new ArrayList<String>();
        int position = 0;
        if (mModelIds != null && mModelIds.size() > 0) {
            for (int i = 0; i < mModelIds.size(); i++) {
                position = mModelIds.get(i).intValue();
                if (position == 1) {
                } else if (position == 2) {
                    needDbNames.add("wzys.db");
                } else if (position == 3) {
                    needDbNames.add("jzqy.db");
                    needDbNames.add("zlys.db");
                } else if (position == 4) {
                    needDbNames.add("zlys.db");
                } else if (position == 5) {
                    needDbNames.add("jlpzsystemdb.db");
                    needDbNames.add("zlys.db");
                } else if (position == 6) {
                    needDbNames.add("aqjc.db");
                    needDbNames.add("aqjc383.db");
                } else if (position == 7) {
                    needDbNames.add("sgjl_system_db.db");
                    needDbNames.add("gdjt.db");
                } else if (position == 8) {
                    needDbNames.add("gdjt.db");
                } else if (position == 9) {
                    needDbNames.add("bzt.db");
                    needDbNames.add("zlys.db");
                    needDbNames.add("Zlbzh.db");
                } else if (position == 10) {
                    needDbNames.add("fhys_system_db.db");
                } else if (position == 11) {
                    needDbNames.add("aqys.db");
                }
            }
            // HashSet removes duplicates but does not keep insertion order, so the result does not
            // follow the order of the ids.
            Set<String> set = new HashSet<String>();
            // 转为Set去重后，再转成List
            set.addAll(needDbNames);
            needDbNames.clear();
            needDbNames.addAll(set);
            Log.i("DbDownload", "需要的数据库：" + needDbNames.toString());
            if (needDbNames != null && needDbNames.size() > 0) {
                List<String> localDbNameList = new ArrayList<String>();
                localDbNameList = CheckHasDB(localDbNameList, path);
                // If nothing is present locally, every needed database is returned.
                if (localDbNameList != null) {
                    Log.i("DbDownload", "本地已经有的数据库：" + localDbNameList.toString());
                    boolean flag;
                    for (String needName : needDbNames) {
                        flag = true;
                        for (String localName : localDbNameList) {
                            if (TextUtils.equals(needName, localName)) {
                                flag = false;
                            }
                        }
                        if (flag) {
                            needDownLoadDB.add(needName);
                        }
                    }
                }
            }
            Log.i("DbDownload", "还需要下载的数据库：" + needDownLoadDB.toString());
        }
        return needDownLoadDB;
    }


    /**
     * 需要下载数据库的编号
     *
     * @param needDownLoadDb
     * @return
     */
    public static String getDbNums(List<String> needDownLoadDb) {
        String dbs = "";
        for (String dbName : needDownLoadDb) {
            if (TextUtils.equals(dbName, "wzys.db")) {
                dbs = dbs + "2,";
            } else if (TextUtils.equals(dbName, "jzqy.db")) {
                dbs = dbs + "3,";
            } else if (TextUtils.equals(dbName, "zlys.db")) {
                dbs = dbs + "4,";
            } else if (TextUtils.equals(dbName, "jlpzsystemdb.db")) {
                dbs = dbs + "5,";
            } else if (TextUtils.equals(dbName, "aqjc383.db")) {
                dbs = dbs + "6-383,";
            } else if (TextUtils.equals(dbName, "aqjc.db")) {
                dbs = dbs + "6-59,";
            } else if (TextUtils.equals(dbName, "sgjl_system_db.db")) {
                dbs = dbs + "7,";
            } else if (TextUtils.equals(dbName, "bzt.db")) {
                dbs = dbs + "9,";
            } else if (TextUtils.equals(dbName, "fhys_system_db.db")) {
                dbs = dbs + "10,";
            } else if (TextUtils.equals(dbName, "zlysfbfx.db")) {
                dbs = dbs + "14,";
            } else if (TextUtils.equals(dbName, "gdjt.db")) {
                dbs = dbs + "7-gd,";
            } else if (TextUtils.equals(dbName, "Zlbzh.db")) {
                dbs = dbs + "15,";
            } else if (TextUtils.equals(dbName, "aqys.db")) {
                dbs = dbs + "14,";
            }
        }
        // Strips the trailing comma left by the last append; an empty result stays empty.
        if (!TextUtils.isEmpty(dbs)) {
            dbs = dbs.substring(0, dbs.length() - 1);
        }
        Log.i("DbDownload", "需要下载数据库的编号：" + dbs.toString());
        return dbs;
    }

}
