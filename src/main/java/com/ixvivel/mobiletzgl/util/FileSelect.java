/*
 * Shows a dialog that lists folders and drawing files in a directory, lets the user step into
 * folders or back up toward the storage root, and on a file tap reports the file, closes the
 * dialog and saves its path in shared preferences. curPath is the shared state: every move changes
 * it and then calls updateFileView, which refills the one files list and sets a fresh adapter. The
 * dialog is built on the first showChosenDialog call and reused afterwards, keeping the last
 * directory visited.
 */
package com.ixvivel.mobiletzgl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.xmxtcommonlib.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择蓝图文件的dialog
 */
public class FileSelect {
	private Activity activity;
	/**
	 * Upward stop: the up button compares it to curPath as exact strings.
	 */
	private static String BASE_PATH = Constants.SD_PATH; // SD卡根目录
	/**
	 * Start directory, created on the first dialog build if missing; its trailing slash matters to
	 * upLevle.
	 */
	private String curPath = Constants.SD_PATH + "/JKYDrawing/" + "tzgl/"; // 当前所在目录
	/**
	 * Every refresh passes this same list to FileUtil.findFiles and to the new adapter.
	 */
	private List<File> files = new ArrayList<File>();
	private FileAdapter mFileAdapter; // 文件夹展示Adapter
	private ListView fileList; // 文件夹展示列表
	private TextView tv_dwg_path;
	private OnFileSelecteListener listener; // 文件选择监听
	private AlertDialog mDialog; // 文件选择框
	
	/**
	 * 展示的对话框大小
	 */
	private int width;
	private int height;

	public FileSelect(Activity activity) {
		this.activity = activity;
		WindowManager wm = activity.getWindowManager();
		// 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Dividing before multiplying truncates: a 1000 px wide screen gives 1000/3 = 333, times 2
		// = 666.
		width = dm.widthPixels / 3 * 2;
		height = dm.heightPixels / 3 * 2;
	}

	private void updateFileView() {
		tv_dwg_path.setText(curPath);
		// File types come from the drawing_property string array; the listing uses
		// FileUtil.findFiles, not this class's own findFiles.
		FileUtil.findFiles(curPath, files, activity.getResources().getStringArray(R.array.drawing_property));
		FileAdapter adapter = new FileAdapter(files);
		fileList.setAdapter(adapter);
	}

	/**
	 * 创建文件选择对话框
	 */
	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View contentView = View.inflate(activity, R.layout.file_choose, null);
		builder.setView(contentView);

		fileList = (ListView) contentView.findViewById(R.id.fileListView);
		TextView up_levle = (TextView) contentView.findViewById(R.id.up_levle);
		tv_dwg_path = (TextView) contentView.findViewById(R.id.tv_dwg_path);
		
		// The start directory is made before the first listing so that listing reads an existing
		// folder.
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
	 * 展示dialog
	 */
	public void showChosenDialog() {
		// Built once; later calls reuse the dialog and its current directory.
		if (mDialog == null) {
			createDialog();
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
			// Size is applied to the window after show(), and the list is reloaded so reopening
			// shows the folder's current contents.
			android.view.WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
			params.width = width;
			params.height = height;
			mDialog.getWindow().setAttributes(params);
			updateFileView();
		}
	}

	/**
	 * 获取路径下的所有文件(文件夹 + 包含各种文件类型的文件)
	 * @param path 目录路径
	 * @param files 存放结果的list，先放文件夹，后放文件
	 * @param propertys 文件类型
	 */
	public void findFiles(String path,List<File> files, String... propertys) {
		// The caller's list is cleared and used as output: sorted folders first, then sorted
		// matching files.
		files.clear();
		File file = new File(path);
		String[] list= file.list();
		List<File> folder = new ArrayList<File>();
		for (int i = 0; i < list.length; i++) {
			File subFile = new File(file.getAbsoluteFile()+"/"+list[i]);
			if (subFile.exists()&&subFile.isDirectory()) {
				folder.add(subFile);
			}
		}
		Collections.sort(folder);
		files.addAll(folder);

		List<File> drawings = new ArrayList<File>();
		String[] drawingPath = FileUtil.filterFiles(file.getAbsolutePath(), propertys);
		for (int j = 0; j < drawingPath.length; j++) {
			drawings.add(new File(drawingPath[j]));
		}

		Collections.sort(drawings);
		files.addAll(drawings);
	}

	/**
	 * 上一层
	 * @param curPath
	 * @return
	 */
	public static String upLevle(String curPath) {
		// Drops the last '/' and everything after it, e.g. '/sd/a/b' gives '/sd/a'. A trailing
		// slash only loses the slash, so '/sd/a/' gives '/sd/a'. With no '/' or a null path,
		// substring or lastIndexOf throws and BASE_PATH is returned.
		String path = BASE_PATH;
		try {
			int i = curPath.lastIndexOf("/");
			path = curPath.substring(0, i);
		} catch (Exception e) {
			Log.i("DrawingFileChooser", "get go back path has exception");
		}
		return path;
	}

	public void setOnFileSelecteListener(OnFileSelecteListener listener) {
		this.listener = listener;
	}

	public interface OnFileSelecteListener {
		/**
		 * 文件选择监听接口回调接口
		 * @param path 文件路径
		 * @param fileName 文件名
		 */
		void onFileSelected(String path, String fileName);
	}

	/**
	 * 蓝图展示适配器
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
			// A null list counts as empty.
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
			// The TextView itself is the view tag, so recycled rows skip the lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_filelist, parent, false);
				filename = (TextView) convertView.findViewById(R.id.tv_filename);
				convertView.setTag(filename);
			} else {
				filename = (TextView) convertView.getTag();
			}

			final File file = (File) getItem(position);
			filename.setText(file.getName());
			// Both branches set background and drawable, since a recycled row may still show the
			// previous item's look.
			if (file.isDirectory()) {
				filename.setBackgroundColor(0xffffff00);
				Drawable drawable = activity.getResources().getDrawable(R.drawable.bottom_arrow_default);
				filename.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

			} else {
				filename.setBackgroundColor(0xffffffff);
				filename.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			}

			filename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is read again at click time for the folder check; file taps report
					// the file bound with this row.
					File f = files.get(position);
					if (f != null) {
						if (f.isDirectory()) {
							curPath = f.getAbsolutePath();
							updateFileView();
						} else {
							if (listener != null) {
								// Order: listener, then dismiss, then the path is committed
								// synchronously to preferences under the PROJECT_ID key.
								listener.onFileSelected(file.getAbsolutePath(), file.getName());
							}
							if(mDialog != null && mDialog.isShowing()){
								mDialog.dismiss();
							}
							// 将蓝图配置到sp中
							activity.getSharedPreferences("sp_Mobile_XMXT", Context.MODE_PRIVATE).edit()
									.putString(Constants.PROJECT_ID, file.getAbsolutePath()).commit();
						}
					}
				}
			});
			return convertView;
		}
	}
}
