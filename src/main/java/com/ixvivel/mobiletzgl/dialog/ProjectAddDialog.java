/*
 * A Dialog subclass whose two constructors and onCreate only pass through to Dialog, so it adds no
 * layout, content or behavior of its own.
 */
package com.ixvivel.mobiletzgl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class ProjectAddDialog extends Dialog {

	protected ProjectAddDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ProjectAddDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
