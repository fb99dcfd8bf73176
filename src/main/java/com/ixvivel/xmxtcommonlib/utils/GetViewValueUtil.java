/*
 * Reads the value of one row of a scoring form and writes it into the given JSONObject. Each row
 * is a LinearLayout whose child at index 1 is the input widget; getTypeTwelveValue reads index 0
 * instead. The key is an id taken from the widget's tag. Most methods fill and return the same
 * object they were passed, but getTypeThreeValue can return a new empty one. Text inputs are
 * stored trimmed, and radio and checkbox tags hold "detailId,dicId".
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取每种评分类型控件的值
 */
public class GetViewValueUtil {

    /**
     * The key is the tag's string form, so a missing tag produces the key "null"; the value is the
     * trimmed text.
     */
    public static JSONObject getTypeZeroValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag() + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        return jsonObject;
    }

    /**
     * Same read as getTypeZeroValue.
     */
    public static JSONObject getTypeOneValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag() + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        return jsonObject;
    }

    /**
     * Same read as getTypeZeroValue.
     */
    public static JSONObject getTypeTwoValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag() + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        return jsonObject;
    }

    /**
     * If the layout is null or has no child at index 1, returns a new empty JSONObject and drops
     * whatever the passed object held.
     */
    public static JSONObject getTypeThreeValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        if (null != linearLayout) {
            EditText tvScore = (EditText) linearLayout.getChildAt(1);
            if (null != tvScore) {
                String editTextId = tvScore.getTag() + "";
                String text = tvScore.getText().toString().trim();
                jsonObject.put(editTextId + "", text);
            } else {
                jsonObject = new JSONObject();
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static JSONObject getTypeFourValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag() + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        return jsonObject;
    }

    /**
     * Takes its key from the tag stored under R.id.select_view_detial_id instead of the default
     * tag.
     */
    public static JSONObject getTypeFiveValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag(R.id.select_view_detial_id) + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        return jsonObject;
    }

    /**
     * Also writes fxIdStr and fbfxNameStr under fixed keys; with org.json, putting a null value
     * removes that key.
     */
    public static JSONObject getTypeSevenValue(LinearLayout linearLayout, JSONObject jsonObject, String fxIdStr, String fbfxStr) throws JSONException {
        EditText tvScore = (EditText) linearLayout.getChildAt(1);
        String editTextId = tvScore.getTag() + "";
        String text = tvScore.getText().toString().trim();
        jsonObject.put(editTextId + "", text);
        jsonObject.put("fxIdStr", fxIdStr);
        jsonObject.put("fbfxNameStr", fbfxStr);
        return jsonObject;
    }

    /**
     * Only the checked button is written, e.g. tag "12,34" checked gives {"12":"34"}; if none is
     * checked nothing is added. A tag without a comma makes the split index throw.
     */
    public static JSONObject getTypeEightValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        RadioGroup radioGroup = (RadioGroup) linearLayout.getChildAt(1);
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(j);
            String tag = (String) radio.getTag();
            String detailId = tag.split(",")[0];
            String dicId = tag.split(",")[1];
            if (radio.isChecked()) {
                jsonObject.put(detailId + "", dicId);
            }
        }
        return jsonObject;
    }

    /**
     * Writes "1" when checked and "0" when unchecked under the detail id, e.g. tag "12,34" checked
     * gives {"12":"1"}.
     */
    public static JSONObject getTypeNineValue(LinearLayout linearLayout, JSONObject jsonObject) throws JSONException {
        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(1);
        String tag = (String) checkBox.getTag();
        if (checkBox.isChecked()) {
            String dicId;
            String detailId;
            String describe = checkBox.getText().toString().trim();
            detailId = tag.split(",")[0];
            dicId = tag.split(",")[1];
            //dicId不发送到服务器，选中时只发送状态
            jsonObject.put(detailId, "1");
        } else {
            String detailId = tag.split(",")[0];
            jsonObject.put(detailId, "0");
        }
        return jsonObject;
    }

    /**
     * Stores tag####trimmed path####random UUID under the fixed key "PhotoPath", so a later call
     * on the same object replaces the earlier value; path must not be null.
     */
    public static JSONObject getTypeElevenValue(LinearLayout linearLayout, String path, JSONObject jsonObject) throws JSONException {
        TextView tvLocalUrl = (TextView) linearLayout.getChildAt(1);
        String tvId = tvLocalUrl.getTag() + "";
        String localUrl = path.trim();
        String id = UUID.randomUUID().toString();
        localUrl = tvId + "####" + localUrl + "####" + id;
        jsonObject.put("PhotoPath", localUrl);
        return jsonObject;
    }

    /**
     * Same as getTypeElevenValue, but the TextView is read from child index 0.
     */
    public static JSONObject getTypeTwelveValue(LinearLayout linearLayout, String path, JSONObject jsonObject) throws JSONException {
        TextView tvLocalUrl = (TextView) linearLayout.getChildAt(0);
        String tvId = tvLocalUrl.getTag() + "";
        String localUrl = path.trim();
        String id = UUID.randomUUID().toString();
        localUrl = tvId + "####" + localUrl + "####" + id;
        jsonObject.put("PhotoPath", localUrl);
        return jsonObject;
    }
}
