/*
 * Displays one drawing file named by the "path" and "drawingName" extras. Files ending in png, jpg
 * or jpeg are decoded into an ImageView. Any other file goes to a TeighaDwgView, which is added to
 * the layout and driven through static TeighaDWGJni calls. show always calls closeDwg first, so at
 * most one Teigha view and native session exist at a time. When the intent carries a non-empty
 * title and a Drawing with children, btn_biangeng lists those children, and picking one whose file
 * exists locally replaces the display through show. Resume and pause are forwarded to the Teigha
 * view, and destroy closes it.
 */
package com.ixvivel.mobiletzgl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.opendesign.android.TeighaDWGJni;
import com.opendesign.android.TeighaDwgView;
import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.FileUtils;
import com.ixvivel.commonlib.util.ToastUtil;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.bean.Drawing;
import com.ixvivel.xmxtcommonlib.Constants;

import java.io.File;
import java.util.List;

/**
 * 图纸查看：图片用ImageView显示，其他文件（dwg、pdf）用Teigha视图打开；
 * 标题栏按钮（文字为title）列出关联的变更或图纸，点选后逐个查看
 */
public class DwgTzActivity extends BaseActivity {

	private TeighaDwgView mDwgView;
	private ImageView mImageView;
	private LinearLayout mLayout;
	/**
	 * Read from the "drawing" extra; it is null when the extra is missing, which hides the
	 * children button.
	 */
	private Drawing mDrawing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dwg_tz);
		mLayout = (LinearLayout) findViewById(R.id.ly_dwg_tz);
		mImageView = (ImageView) findViewById(R.id.img_dwg_tz);
		mDrawing = (Drawing) getIntent().getSerializableExtra("drawing");
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title) && mDrawing != null && mDrawing.getChilds() != null
				&& mDrawing.getChilds().size() > 0) {
			btn_biangeng.setText(title);
			btn_biangeng.setVisibility(View.VISIBLE);
			btn_biangeng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChilds();
				}
			});
		}
		show(getIntent().getStringExtra("path"), getIntent().getStringExtra("drawingName"));
	}

	private void show(String path, String name) {
		setTitle(name);
		closeDwg();
		// The extension is compared in lower case, so "A.JPG" counts as an image. A null path
		// throws here.
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
			mDwgView = new TeighaDwgView(this);
			mLayout.addView(mDwgView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The native side is initialised and the file opened before the view's onLoad runs.
			TeighaDWGJni.init();
			TeighaDWGJni.open(path);
			mDwgView.onLoad();
			// Only non-dwg files are zoomed to their extents: a ".pdf" is zoomed, while a ".dwg"
			// keeps the view that onLoad sets.
			if (!lower.endsWith(".dwg")) {
				TeighaDWGJni.zoomExtents();
			}
		}
	}

	/** 关联列表：文件已下载的打开查看，否则提示下载 */
	private void showChilds() {
		final List<Drawing> childs = mDrawing.getChilds();
		String[] names = new String[childs.size()];
		for (int i = 0; i < childs.size(); i++) {
			names[i] = childs.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(btn_biangeng.getText())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Drawing child = childs.get(which);
						// Children whose path already starts with the external storage root get no
						// prefix. Any other child passes its name plus "_" to getFileName; for
						// example, a child named A1 passes "A1_".
						String prefix = child.getPath().startsWith(Constants.SD_PATH) ? "" : child.getName() + "_";
						String path = FileUtils.getDrawingPath() + FileUtils.getFileName(child.getPath(), prefix);
						// If the file is not present, only a toast is shown and the current
						// display stays as it is.
						if (new File(path).exists()) {
							show(path, child.getName());
						} else {
							ToastUtil.showToast(context, "请下载查看");
						}
					}
				}).show();
	}

	private void closeDwg() {
		if (mDwgView != null) {
			mDwgView.onDestroy();
			// The native file is closed before finit, the reverse of the init then open order used
			// in show.
			TeighaDWGJni.close();
			TeighaDWGJni.finit();
			mLayout.removeView(mDwgView);
			// Nulling the field makes later closeDwg, onResume and onPause calls skip the view.
			mDwgView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDwgView != null) {
			mDwgView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mDwgView != null) {
			mDwgView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDwg();
	}
}
