/*
 * A full-screen scrolling list that shows each path from the "paths" extra as a downscaled image.
 * When "deleteAble" is set, a long press removes that image from both the view and the list. It
 * then sets the remaining paths as the activity result.
 */
package com.ixvivel.commonlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvivel.commonlib.util.BitmapHelp;

import java.util.ArrayList;

/**
 * 查看照片：extra "paths" 为照片路径；"deleteAble" 为 true 时长按删除一张，
 * 返回的结果里 "paths" 为剩下的照片
 */
public class PictureActivity extends Activity {
	private ArrayList<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra becomes an empty list, so the loop below simply shows nothing.
		paths = getIntent().getStringArrayListExtra("paths");
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		boolean deleteAble = getIntent().getBooleanExtra("deleteAble", false);
		final LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final String path : paths) {
			final ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			// Loads a thumbnail with a long side of about 480 px, to keep many large photos in
			// memory at once.
			iv.setImageBitmap(BitmapHelp.getSmallBitmap(path));
			if (deleteAble) {
				iv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// remove(Object) drops the first equal string. With duplicate paths the
						// list still loses one copy, which matches the view that was removed.
						paths.remove(path);
						list.removeView(iv);
						// The result is refreshed after every deletion. If nothing is deleted, no
						// result is set and the caller gets the default cancelled result with no
						// data.
						setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
						return true;
					}
				});
			}
			list.addView(iv);
		}
		// Wrapped in a ScrollView so a vertical list taller than the screen can scroll.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(list);
		setContentView(scrollView);
	}
}
