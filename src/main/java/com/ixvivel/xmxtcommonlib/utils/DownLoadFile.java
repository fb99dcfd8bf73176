/*
 * Downloads a URL into a file while updating a ProgressDialog, and opens a local document in a
 * viewer chosen by its extension. The two getFileFromServer overloads do the same thing, except
 * the five-argument one builds the name as fileName + "." + format. Both return null when external
 * storage is not mounted or the response code is not 200, and network or I/O exceptions pass out
 * to the caller.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvivel.commonlib.util.IntentDocumentView;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.xmxtcommonlib.bean.DocumentBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFile {

    public static File getFileFromServer(String httpUrl, ProgressDialog pd, String savePath, String fileName, String format) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect timeout of 5 seconds.
            conn.setConnectTimeout(5000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                // getContentLength gives -1 when the server sends no length, and that value is
                // passed on to setMax and the size text unchanged.
                long contentLength = conn.getContentLength();
                pd.setMax((int) contentLength);
                InputStream is = conn.getInputStream();
                File m_file = new File(savePath);
                if (!m_file.exists()) {
                    m_file.mkdirs();
                }
                //在指定的文件夹中创建文件
                File file = new File(savePath + fileName + "." + format);
                // Removes any earlier copy with the same name before writing.
                file.delete();
                FileOutputStream fos = new FileOutputStream(file);
                //创建写入的数据的流动---输出流对应着输入流
                BufferedInputStream bis = new BufferedInputStream(is);
                // Reads in 2 KB chunks; process counts the total bytes written so far and drives
                // the dialog's progress.
                byte[] buffer = new byte[1024 * 2];
                int ch = -1;
                //已经得到的大小
                int process = 0;
                while ((ch = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, ch);
                    process += ch;
                    //实时的获取当前的下载进度
                    pd.setProgress(process);
                    // Converts bytes to megabytes for the label, e.g. a length of 3145728 with
                    // 1048576 bytes read shows "1.00M/3.00M".
                    float totalSize = (float) (contentLength / 1024.0 / 1024.0);
                    float currentSize = (float) (process / 1024.0 / 1024.0);
                    pd.setProgressNumberFormat(String.format("%.2fM/%.2fM", currentSize, totalSize));
                }
                fos.close();
                bis.close();
                is.close();
                return file;
            }
        }
        return null;
    }
    /**
     * Same download as the overload above, but fileName must already include its extension.
     */
    public static File getFileFromServer(String httpUrl, ProgressDialog pd, String savePath, String fileName) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                long contentLength = conn.getContentLength();
                pd.setMax((int) contentLength);
                InputStream is = conn.getInputStream();
                File m_file = new File(savePath);
                if (!m_file.exists()) {
                    m_file.mkdirs();
                }
                //在指定的文件夹中创建文件
                File file = new File(savePath + fileName);
                file.delete();
                FileOutputStream fos = new FileOutputStream(file);
                //创建写入的数据的流动---输出流对应着输入流
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024 * 2];
                int ch = -1;
                //已经得到的大小
                int process = 0;
                while ((ch = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, ch);
                    process += ch;
                    //实时的获取当前的下载进度
                    pd.setProgress(process);
                    float totalSize = (float) (contentLength / 1024.0 / 1024.0);
                    float currentSize = (float) (process / 1024.0 / 1024.0);
                    pd.setProgressNumberFormat(String.format("%.2fM/%.2fM", currentSize, totalSize));
                }
                fos.close();
                bis.close();
                is.close();
                return file;
            }
        }
        return null;
    }


    /**
     * 打开本地文件
     */
    public static void openFile(DocumentBean.ListBean childBean, Context mContext) {
        /*判断本地是否有文件*/
        String localPath = childBean.getLocalPath();
        //文件格式
        String type = localPath.substring(localPath.lastIndexOf(".") + 1);
        File file = new File(localPath);
        try {
            // The file counts as present if either check passes.
            if (file.exists() || com.ixvivel.commonlib.util.FileUtil.fileAvailable(file)) {
                if (TextUtils.equals("doc", type) || TextUtils.equals("docx", type)) {
                    mContext.startActivity(IntentDocumentView.getWordFileIntent(localPath));
                } else if (TextUtils.equals("xls", type) || TextUtils.equals("xlsx", type)) {
                    mContext.startActivity(IntentDocumentView.getExcelFileIntent(localPath));
                } else if (TextUtils.equals("zip", type) || TextUtils.equals("rar", type)) {
                    mContext.startActivity(IntentDocumentView.getZipRarFileIntent(localPath));
                } else if (TextUtils.equals("pdf", type) || TextUtils.equals("PDF", type)) {
                    mContext.startActivity(IntentDocumentView.getPdfFileIntent(localPath));
                } else {
                    ToastUtil.showToast(mContext, "新增文件类型，请联系软件开发商");
                }
            } else {
                ToastUtil.showToast(mContext, "请先下载文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mContext, "请先安装可以查看" + type + "格式的软件");
        }
    }
}
