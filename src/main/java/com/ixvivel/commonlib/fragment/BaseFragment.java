/*
 * A base Fragment that shares image-loading setup, a reusable short toast, and show/close calls
 * for a loading dialog. Subclasses pass imageLoader, optionsDraw and animateFirstListener to their
 * image display calls. The toast and loading-dialog helpers check getActivity() first, so they do
 * nothing while the fragment is detached.
 */
package com.ixvivel.commonlib.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvivel.commonlib.dialog.AnimationLoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment 基类：图片加载、加载框和提示
 */
public class BaseFragment extends Fragment {
	/**
	 * The shared ImageLoader singleton. It must be configured before the first display call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches in both memory and disk, so a repeated URI avoids a new download.
	 */
	protected DisplayImageOptions optionsDraw = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	/** 每张图片第一次显示时淡入 */
	protected ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
		// Belongs to this listener instance, so "first time" is counted per fragment, not
		// app-wide.
		private final Set<String> displayed = new HashSet<String>();

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// add returns false for a URI already seen, so a later rebind of the same image
			// appears without the 500 ms fade.
			if (loadedImage != null && view instanceof ImageView && displayed.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	};
	/**
	 * One toast is reused so rapid messages replace its text instead of queueing.
	 */
	private Toast toast;

	public void showShortToast(String text) {
		// Empty or null text is skipped, as is any call after the fragment has lost its activity.
		if (!TextUtils.isEmpty(text) && getActivity() != null) {
			if (toast == null) {
				toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
			}
			toast.show();
		}
	}

	public void showConnectionProgress() {
		if (getActivity() != null) {
			AnimationLoadingDialog.ShowProgressDialog(getActivity());
		}
	}

	public void closeConnectionProgress() {
		// Has no activity check, unlike the show call.
		AnimationLoadingDialog.CloseProgressDialog();
	}
}
