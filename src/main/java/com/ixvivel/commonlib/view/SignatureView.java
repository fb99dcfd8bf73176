/*
 * Captures a hand-drawn signature. Touch events build a Path, and each finished stroke is painted
 * onto an off-screen bitmap with a white background. onDraw copies that bitmap to the screen and
 * then draws the stroke still in progress on top. The bitmap and its canvas exist only after
 * onSizeChanged has seen a positive size, so onDraw, onTouchEvent, clear and getCachebBitmap all
 * check for null. getCachebBitmap first paints any pending path into the bitmap, then returns the
 * field itself.
 */
package com.ixvivel.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：笔画画在白底的缓存位图上，getCachebBitmap 取得签名图片
 */
public class SignatureView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private float lastX, lastY;
	/**
	 * Optional; when set, it is called once for each move event, after that segment is added.
	 */
	private OnMyMoveListener onMyMoveListener;

	public interface OnMyMoveListener {
		void onMyMove();
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnMyMoveListener(OnMyMoveListener listener) {
		this.onMyMoveListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// Recreated on every size change with a fresh white fill, so strokes drawn before a
			// resize are not kept.
			cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
			cacheCanvas.drawColor(Color.WHITE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// lastX/lastY still hold the previous event's point here, because they are updated
				// after the switch. That point becomes the curve's control point and the midpoint
				// becomes its end, which smooths the line: last (10,10) and now (20,30) give a
				// curve ending at (15,20).
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				if (onMyMoveListener != null) {
					onMyMoveListener.onMyMove();
				}
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				if (cacheCanvas != null) {
					cacheCanvas.drawPath(path, paint);
				}
				// Once the stroke is stored in the bitmap, the path is cleared so onDraw does not
				// draw it a second time.
				path.reset();
				break;
			default:
				break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		// Returning true for every action, ACTION_DOWN included, keeps the following move and up
		// events of the gesture coming to this view.
		return true;
	}

	/** 清空签名 */
	public void clear() {
		path.reset();
		if (cacheCanvas != null) {
			cacheCanvas.drawColor(Color.WHITE);
		}
		invalidate();
	}

	public Bitmap getCachebBitmap() {
		if (cacheCanvas != null) {
			cacheCanvas.drawPath(path, paint);
		}
		return cacheBitmap;
	}
}
