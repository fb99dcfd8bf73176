/*
 * Shows a dialog with a grid of the strings in tszf and inserts the tapped one into the given
 * EditText. The constructor loads an asset font, then builds and immediately shows the dialog, so
 * creating an instance is enough to display it. Each grid cell is a TextView whose click writes
 * its string at the cursor and closes the dialog.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;

public class SpecialWordsDialog {
	private Context context;
	private AlertDialog dialog;
	private EditText editText;
	private String[] tszf = { "\ue001", "\ue002", "\ue003", "\ue004", "\ue005", "\ue006",
			"\ue007", "\ue008", "\ue009", "\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465",
			"\u2466", "\u2467", "\u2468", "\u33a1", "m\u00b3", "\uff0b", "\uff0d", "\u00d7", "\u00f7", "\u00b1", };
	private Typeface fontFace;

	public SpecialWordsDialog(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		// If the asset font cannot be loaded the stack trace is printed and fontFace stays null
		// for the grid cells.
		try {
			fontFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/DroidSans.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		createDialog();
	}

	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dailog_special_words, null);
		GridView gv_tszf = (GridView) view.findViewById(R.id.gv_tszf);
		GridviewAdapter adapter = new GridviewAdapter();
		gv_tszf.setAdapter(adapter);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();

	}

	private class GridviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tszf.length;
		}

		@Override
		public Object getItem(int position) {
			return tszf[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new TextView is built on every call; convertView is not reused.
			TextView tv = new TextView(context);
			tv.setText(tszf[position]);
			tv.setPadding(15, 15, 15, 15);
			tv.setTypeface(fontFace);
			tv.setBackgroundResource(R.drawable.drawable_item_sel);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = editText.getSelectionStart();
					Editable editable = editText.getEditableText();
					// A negative selection start, or one at or past the end, appends; otherwise
					// the trimmed string goes at the cursor, so with text "ab" and the cursor at 1
					// it lands between a and b.
					if (index < 0 || index >= editable.length()) {
						editable.append(tszf[position].toString().trim());
					} else {
						editable.insert(index, tszf[position].toString().trim());
					}
					// One pick closes the dialog.
					dialog.dismiss();
				}
			});
			return tv;
		}
	}
}
