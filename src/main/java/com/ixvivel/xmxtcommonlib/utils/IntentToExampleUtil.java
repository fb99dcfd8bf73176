/*
 * Opens ExampleSelectActivity for a result and merges its returned text into an EditText. The type
 * argument is used as the request code, so setExampleResultValue must get the same type to accept
 * the result.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivel.xmxtcommonlib.activity.ExampleSelectActivity;

/**
 * 跳转到示例选择页面的公用类
 */
public class IntentToExampleUtil {

    public static void startIntent(Activity activity, int mCheckType, String selectIds, int type, String title) {
        Intent intent = new Intent(activity, ExampleSelectActivity.class);
        intent.putExtra("table_id", mCheckType);
        intent.putExtra("selectIds", selectIds);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, type);
    }

    /**
     * An optional value of 0 means the prerequisite has not been chosen; it shows "请选择" plus
     * optionalName and starts nothing.
     */
    public static void startIntentWithOptionSelect(Activity activity, int mCheckType, String selectIds, int type, int optional, String title, String optionalName) {
        if (0 == optional) {
            Toast.makeText(activity, "请选择" + optionalName, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, ExampleSelectActivity.class);
            intent.putExtra("table_id", mCheckType);
            intent.putExtra("selectIds", selectIds);
            intent.putExtra("type", type);
            intent.putExtra("optional", optional);
            intent.putExtra("title", title);
            activity.startActivityForResult(intent, type);
        }
    }

    /**
     * On a matching request with RESULT_OK, the returned "content" is set if the field is empty,
     * or else added on a new line, e.g. "A" and "B" give "A\nB". Returns the result's selectIds,
     * or the passed selfSelectIds unchanged, so callers must store the return value.
     */
    public static String setExampleResultValue(int requestCode, int resultCode, Intent data, int type, EditText e, String selfSelectIds) {
        if (requestCode == type && resultCode == Activity.RESULT_OK) {
            String value = e.getText().toString();
            if (TextUtils.isEmpty(value)) {
                value = data.getStringExtra("content");
            } else {
                value += ("\n" + data.getStringExtra("content"));
            }
            e.setText(value);
            selfSelectIds = data.getStringExtra("selectIds");
        }
        return selfSelectIds;
    }
}
