/*
 * Holds the radio buttons found for one field, in annotation order, and the valType copied from
 * RadioButtonIDs.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import android.widget.RadioButton;

import java.util.List;

public class RadioButtonInfo {
	public List<RadioButton> mRadioButtons;
	public int   type;      //类型，0，1，2:分别代表int  bool string类型
}
