// Stand-in for the view of the native DWG renderer, which can't be had here.
package com.opendesign.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import java.io.File;

/**
 * It has no GL thread: queued events run on the UI thread. It draws a plain placeholder, a solid
 * background with the name of the file that TeighaDWGJni opened, and nothing of the drawing.
 */
public class TeighaDwgView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mFileName;

    public TeighaDwgView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xF0));
        mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /** The path of the drawing the native side has open, or null. */
    private static native String openedPath();

    public void queueEvent(final Runnable r) {
        Runnable event = new Runnable() {
            @Override
            public void run() {
                r.run();
                invalidate();
            }
        };
        // On the UI thread the event runs at once, before queueEvent returns, unlike
        // GLSurfaceView.queueEvent, which always hands it to its GL thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    /** Called after TeighaDWGJni.open: shows the name of the file opened. */
    public void onLoad() {
        String path = openedPath();
        mFileName = path == null ? null : new File(path).getName();
        setContentDescription(mFileName);
        invalidate();
    }

    public void onDestroy() {
        TeighaDWGJni.destroyRenderer();
        mFileName = null;
        setContentDescription(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        TeighaDWGJni.createRenderer(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFileName != null) {
            canvas.drawText(mFileName, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        }
    }
}
