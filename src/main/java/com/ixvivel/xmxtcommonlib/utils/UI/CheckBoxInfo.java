/*
 * Holds the check boxes found for one field and the valType copied from CheckBoxIDs.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import android.widget.CheckBox;

import java.util.List;

public class CheckBoxInfo {
	public List<CheckBox> mCheckBoxs;
	public int   type;      //类型，0，1，2:分别代表int  bool string类型
}
