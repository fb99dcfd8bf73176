/*
 * Declares the Java entry points of a native drawing viewer library: opening a file, rendering
 * frames, moving the view, converting between screen and world coordinates, and adding, picking
 * and deleting shapes. The static block loads the native library once when the class is first
 * used. Every method is a native call with no Java logic around it, and the Java side enforces no
 * order of calls.
 */
package com.opendesign.android;

import android.util.Log;

public class TeighaDWGJni
{

    /**
     * The architecture build is tried first and the core build only if that fails. If both fail,
     * only a warning is logged, and any later call to a native method throws UnsatisfiedLinkError.
     */
    static
    {
        try {
            // try to load Architecture build
            System.loadLibrary( "teigha_architecture_jni" );
        } catch( UnsatisfiedLinkError e1 )
        {
            try {
                // try to load Core build
                System.loadLibrary( "teigha_jni" );
            } catch ( UnsatisfiedLinkError e )
            {
                Log.e( "JNI", "WARNING: Could not load libteigha*_jni.so" );
            }
        }
    }

    public static native boolean init();

    public static native boolean open(String filePath);

    public static native boolean createRenderer(int w, int h);

    public static native boolean renderFrame();

    public static native boolean destroyRenderer();

    public static native boolean close();

    public static native boolean finit();

    public static native boolean viewOrbit(float pixelDeltaX, float pixelDeltaY);

    public static native boolean viewTranslate(float pixelDeltaX, float pixelDeltaY);

    public static native boolean viewScale(float factor);

    public static native boolean viewRotate(float factor);

    public static native float[] screenToWorld(float x, float y);

    public static native float[] worldToScreen(float x, float y, float z);

    public static native boolean zoomExtents();

    public static native boolean viewCanRotate();

    /* view methods */
    public static native boolean viewSetRenderMode(int nModeType);
    public static native int viewGetRenderMode();

    public static native boolean viewRegen();
    /* end view methods */

    public static native int pickShapeByCursor( float screenX, float screenY );

    public static native int addShape( float screenX, float screenY, String sText, String sBitmapResPath, boolean bColorIsYellow);
    public static native int addShapeSelect(float screenX, float screenY, String sText, String sBitmapResPath, boolean bColorIsYellow, int[] nSelectedShapesIds, int picking_ratio);
    public static native boolean deleteShape(long shapeId);
}
