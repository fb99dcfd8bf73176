/*
 * Shows a file browser in an AlertDialog sized to two thirds of the screen, starting in the
 * JKYDrawing folder on external storage. Each refresh passes the shared files list and the
 * suffixes from the drawing_property array to FileUtil.findFiles, then binds a new FileAdapter
 * over that list. Tapping a folder makes it curPath and refreshes. Tapping a file reports its path
 * and name to the registered listener and closes the dialog. The up button moves to the parent
 * folder until curPath equals BASE_PATH. The dialog is built on the first showChosenDialog and
 * reused after that.
 */
package com.ixvivel.commonlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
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

import com.ixvivel.commonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSelect {

	private static String BASE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private String curPath = BASE_PATH + "/JKYDrawing";
	private Activity activity;
	private ListView fileList;
	private int width;
	private int height;
	private TextView tv_dwg_path;
	private FileAdapter mFileAdapter;
	private AlertDialog mDialog;
	private OnFileSelecteListener listener;
	/**
	 * Shared by updateFileView and the adapters, and refilled in place on each refresh.
	 */
	private List<File> files = new ArrayList<File>();
	
	public FileSelect(Activity activity) {
		this.activity = activity;
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The division happens first: a 1080-pixel width gives 1080 / 3 * 2 = 720.
		width = dm.widthPixels / 3 * 2;
		height = dm.heightPixels / 3 * 2;
	}

	private void updateFileView() {
		tv_dwg_path.setText(curPath);
		FileUtil.findFiles(curPath, files,
				activity.getResources().getStringArray(R.array.drawing_property));
		// The new adapter wraps the same list object, so it shows whatever FileUtil.findFiles left
		// in it.
		FileAdapter adapter = new FileAdapter(files);
		fileList.setAdapter(adapter);
	}

	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_dialog_file_choose, null);
		builder.setView(view);
		fileList = (ListView) view.findViewById(R.id.fileListView);
		TextView up_levle = (TextView) view.findViewById(R.id.up_levle);
		tv_dwg_path = (TextView) view.findViewById(R.id.tv_dwg_path);
		// 判断app文件夹是否存在，不存在则创建
		File file = new File(curPath);
		// Creates the start folder, along with any missing parents, so the first listing has a
		// directory to read.
		if (!file.exists()) {
			file.mkdirs();
		}
		updateFileView();
		up_levle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exact string comparison, so the up button stops only at BASE_PATH itself.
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

	public void showChosenDialog() {
		if (mDialog == null) {
			createDialog();
		}
		// The size is applied after show() so that it overrides the layout the window gets when
		// shown. Each show refreshes the listing, so files added since the last visit appear.
		if (!mDialog.isShowing()) {
			mDialog.show();			
			WindowManager.LayoutParams params = mDialog.getWindow()
					.getAttributes();
			params.width = width;
			params.height = height;
			mDialog.getWindow().setAttributes(params);
			updateFileView();
		}
	}

	/**
	 * 
	 * 方法描述: 得到指定目录下的文件列表
	 * 
	 * @param basePath
	 *            目录绝对地址
	 * @param files
	 *            文件列表容器
	 * @param propertys
	 *            后缀名列表
	 */
	public void findFiles(String basePath, List<File> files,
			String... propertys) {
		// Clears the target first, then adds folders before files whose suffixes match propertys,
		// each group sorted by File's natural order, which compares paths.
		files.clear();
		File file = new File(basePath);
		String[] list = file.list();

		// 筛选和排序文件夹
		List<File> folder = new ArrayList<File>();
		for (int i = 0; i < list.length; i++) {
			File subFile = new File(file.getAbsoluteFile() + "/" + list[i]);
			if (subFile.exists() && subFile.isDirectory()) {
				folder.add(subFile);
			}
		}
		Collections.sort(folder);
		files.addAll(folder);

		// 筛选和排序文件
		List<File> drawings = new ArrayList<File>();
		// FileUtil.filterFiles supplies the matching file paths.
		String[] drawingPath = FileUtil.filterFiles(file.getAbsolutePath(),
				propertys);
		for (int j = 0; j < drawingPath.length; j++) {
			drawings.add(new File(drawingPath[j]));
		}
		Collections.sort(drawings);
		files.addAll(drawings);
	}

	public static String upLevle(String curPath) {
		String path = BASE_PATH;
		try {
			// Cuts at the last slash, so "/sdcard/a/b" becomes "/sdcard/a". A path with no slash
			// makes substring throw, and a null path throws as well; both return BASE_PATH.
			int i = curPath.lastIndexOf("/");
			path = curPath.substring(0, i);
		} catch (Exception e) {
			Log.i("DrawingFileChooser", "get go back path has exception");
		}
		return path;
	}

	/**
	 * Renders each File as one text row. As an inner class, its clicks can change curPath, refresh
	 * the list and reach the listener and the dialog.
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
			// A recycled row keeps its TextView in the tag, which avoids another findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.layout_item_filelist, parent, false);
				filename = (TextView) convertView
						.findViewById(R.id.tv_filename);
				convertView.setTag(filename);
			} else {
				filename = (TextView) convertView.getTag();
			}
			final File file = (File) getItem(position);
			filename.setText(file.getName());
			// Both branches set the background and the drawable, because a recycled row still
			// carries the previous item's styling.
			if (file.isDirectory()) {
				filename.setBackgroundColor(Color.YELLOW);
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.arrow_right);
				filename.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				filename.setBackgroundColor(Color.WHITE);
				filename.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			// A new click listener is set on each bind, replacing the one from the row's previous
			// item.
			filename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					File f = files.get(position);
					if (f != null) {
						if (f.isDirectory()) {
							curPath = f.getAbsolutePath();
							updateFileView();
						} else {
							// 通知选择结果并关闭dialog
							if (listener != null) {
								listener.onFileSelected(file.getAbsolutePath(),
										file.getName());
							}
							if (mDialog != null && mDialog.isShowing())
								mDialog.dismiss();
						}
					}
				}
			});
			return convertView;
		}

	}

	public interface OnFileSelecteListener {
		void onFileSelected(String path, String filename);
	}

	public void setOnFileSelecteListener(OnFileSelecteListener listener) {
		this.listener = listener;
	}

}
