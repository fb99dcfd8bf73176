/*
 * Loads a typeface from an app asset, applies it to a TextView or a Button and sets its text; when
 * the font can't be loaded, the error is logged and the text is still set in the view's current
 * typeface.
 */
package com.ixvivel.commonlib.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class FontUtil {
    public static void yinYongFonts_TextView(Context context, String ttfName, TextView textView, String msg) {

        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), ttfName);
            textView.setTypeface(typeFace);
            textView.setText(msg);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FontUtil", context + "没找到字体文件");
            // Setting the text here makes the message appear even when the font asset is missing
            // or unreadable.
            textView.setText(msg);
        }
    }

    public static void yinYongFonts_Button(Context context, String ttfName, Button button, String msg) {
        try {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), ttfName);
            button.setTypeface(typeFace);
            button.setText(msg);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FontUtil", context + "没找到字体文件");
            button.setText(msg);
        }

    }
}
