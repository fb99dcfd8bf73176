/*
 * Shows a dialog that browses folders on external storage and reports the file the user picks.
 * Browsing starts in a drawing folder under Constants.SD_PATH. showChosenDialog builds the dialog
 * once, sizes it and re-lists curPath. Tapping a folder row or the up-level view changes curPath
 * and re-lists through updateFileView, which refills the shared files list and binds a new
 * FileAdapter. Tapping a file row notifies the listener, closes the dialog and saves the file's
 * path in shared preferences.
 */
package com.ixvivel.xmxtcommonlib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSelect {
    private ListView fileList;
    private Activity activity;
    private int width;
    private int height;
    private AlertDialog mDialog;
    /**
     * Directory currently listed. Folder taps and the up-level view change it, and it keeps its
     * value while the dialog is hidden, so the next showing reopens where browsing stopped.
     */
    private String curPath = Constants.SD_PATH + "/JKYDrawing";
    /**
     * Top of navigation: the up-level view stops only when curPath equals this exact string.
     */
    private static String BASE_PATH = Constants.SD_PATH;
    /**
     * One list instance is reused for every listing, and each adapter is handed this same list
     * object.
     */
    private List<File> files = new ArrayList<File>();
    private FileAdapter mFileAdapter;
    private TextView tv_dwg_path;
    private OnFileSelecteListener listener;

    public FileSelect(Activity activity) {
        this.activity = activity;
        WindowManager wm = this.activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The dialog takes two thirds of each screen dimension, dividing first: a 1080-pixel width
        // gives (1080 / 3) * 2 = 720.
        width = (dm.widthPixels / 3) * 2;
        height = (dm.heightPixels / 3) * 2;
    }

    /**
     * 刷新文件列表
     */
    private void updateFileView() {
        tv_dwg_path.setText(curPath);
        // The shared files list is filled for curPath, using the drawing_property array resource
        // as the extensions to keep, and then a new adapter is bound to it.
        FileUtil.findFiles(curPath, files, activity.getResources().getStringArray(R.array.drawing_property));
        FileAdapter adapter = new FileAdapter(files);
        fileList.setAdapter(adapter);
    }

    /**
     * 创建文件选择弹窗
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.file_choose,
                null);
        builder.setView(view);
        fileList = (ListView) view.findViewById(R.id.fileListView);
        TextView up_levle = (TextView) view.findViewById(R.id.up_levle);
        tv_dwg_path = (TextView) view.findViewById(R.id.tv_dwg_path);
        // The starting folder is created if it is absent, so the first listing has a directory to
        // read.
        File file = new File(curPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        updateFileView();

        up_levle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BASE_PATH.equals(curPath)) {
                    Toast.makeText(activity, "已是最上层目录", Toast.LENGTH_LONG).show();
                } else {
                    curPath = upLevle(curPath);
                    updateFileView();
                }
            }
        });
        mDialog = builder.create();
    }

    /**
     * 显示文件选择的弹窗
     */
    public void showChosenDialog() {
        // The dialog is built lazily on the first call and reused afterwards; updateFileView
        // relies on the views that createDialog looks up.
        if (mDialog == null) {
            createDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
            // The window size is applied after show(), and the list is refreshed so that files
            // added since the last showing appear.
            WindowManager.LayoutParams params = mDialog.getWindow()
                    .getAttributes();
            params.width = width;
            params.height = height;
            mDialog.getWindow().setAttributes(params);
            updateFileView();
        }
    }

    /**
     * 查找指定文件夹下的文件夹以及文件
     *
     * @param path      过虑路径
     * @param files     过虑后得到的文件列表
     * @param propertys 文件扩展名
     */
    public void findFiles(String path, List<File> files, String... propertys) {
        // Clears the caller's list, then appends the subfolders sorted by path, then the entries
        // that FileUtil.filterFiles returns for the given extensions, also sorted. Folders
        // therefore come before matching files.
        files.clear();
        File file = new File(path);
        String[] list = file.list();
        List<File> folder = new ArrayList<File>();
        for (int i = 0; i < list.length; i++) {
            // Each child is rebuilt from the absolute parent path and its name. Only existing
            // directories are kept here; files come from filterFiles.
            File subFile = new File(file.getAbsoluteFile() + "/" + list[i]);
            if (subFile.exists() && subFile.isDirectory()) {
                folder.add(subFile);
            }
        }
        Collections.sort(folder);
        files.addAll(folder);
        List<File> drawings = new ArrayList<File>();
        String[] drawingPath = FileUtil.filterFiles(file.getAbsolutePath(),
                propertys);
        for (int j = 0; j < drawingPath.length; j++) {
            drawings.add(new File(drawingPath[j]));
        }
        Collections.sort(drawings);
        files.addAll(drawings);
    }

    /**
     * 获得上一级路径
     *
     * @param curPath 当前路径
     * @return 上一级路径地址
     */
    public static String upLevle(String curPath) {
        // With a slash present, everything before the last slash is kept, so "/a/b/c" becomes
        // "/a/b". With no slash, lastIndexOf gives -1, substring(0, -1) throws, and BASE_PATH is
        // returned.
        String path = BASE_PATH;
        try {
            int i = curPath.lastIndexOf("/");
            path = curPath.substring(0, i);
        } catch (Exception e) {
            Log.i("DrawingFileChooser", "get go back path has exception");
        }
        return path;
    }

    /**
     * 设置文件选择监听
     *
     * @param listener
     */
    public void setOnFileSelecteListener(OnFileSelecteListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only each File's name. Folders get a yellow background and a right-hand arrow; files
     * get a white background and no icon.
     */
    class FileAdapter extends BaseAdapter {
        private List<File> files;

        public FileAdapter(List<File> files) {
            this.files = files;
        }

        public void setFiles(List<File> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView filename;
            // Rows are recycled: the TextView is stored as the tag on first inflate and read back
            // for reused rows, and its click listener is replaced for each bound position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_filelist,
                        parent, false);
                filename = (TextView) convertView.findViewById(R.id.tv_filename);
                convertView.setTag(filename);
            } else {
                filename = (TextView) convertView.getTag();
            }
            final File file = (File) getItem(position);

            filename.setText(file.getName());
            if (file.isDirectory()) {
                filename.setBackgroundColor(Color.YELLOW);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.bottom_arrow_default);
                filename.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                filename.setBackgroundColor(Color.WHITE);
                filename.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            filename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folder tap makes that folder curPath and re-lists it in the same dialog. A
                    // file tap passes the path and name to the listener, closes the dialog, and
                    // commits the absolute path synchronously under Constants.PROJECT_ID in the
                    // sp_Mobile_XMXT preferences.
                    File f = files.get(position);
                    if (f != null) {
                        if (f.isDirectory()) {
                            curPath = f.getAbsolutePath();
                            updateFileView();
                        } else {
                            if (listener != null) {
                                listener.onFileSelected(file.getAbsolutePath(), file.getName());
                            }
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            activity.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString(Constants.PROJECT_ID, file.getAbsolutePath())
                                    .commit();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Receives the chosen file's absolute path and name; folder taps never reach it.
     */
    public interface OnFileSelecteListener {
        /**
         * 文件选择监听
         *
         * @param filePath 文件路径
         * @param fileName 文件名
         */
        void onFileSelected(String filePath, String fileName);
    }

}
