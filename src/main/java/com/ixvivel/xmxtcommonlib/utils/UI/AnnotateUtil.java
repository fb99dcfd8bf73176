/*
 * Binds the fields of a model object to Android views through runtime annotations, and copies
 * values between them in both directions. Binding walks every declared field of the model's class
 * and its superclasses. For each field, the bind methods pass the annotated view names through
 * ResourceHelper.getId and findViewById, then record the views they find in per-kind maps keyed by
 * Field, plus a plain list for views that are only enabled or disabled. setAllViewVal then pushes
 * field values into the bound views, getAllViewVal writes view state back into the fields by
 * reflection, and setAllViewEnable toggles every bound view. Reflection errors are printed, and
 * that field is skipped.
 */
package com.ixvivel.xmxtcommonlib.utils.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ClassName: AnnotateUtil<br/>
 * Function: Annotate(注解)，用以实现自动实现 object和UI名的绑定 。<br/>
 */
public class AnnotateUtil {
	
	/**
	 * Every set and get method reads or writes this model's fields reflectively; it is fixed at
	 * construction.
	 */
	private Object mModelObj;
	private Context mContext;
	
	private ResourceHelper mResourceHelper;
	
	/**
	 * Each map holds one entry per annotated field whose view was found; binding the same field
	 * again through addBindView replaces its entry.
	 */
	private Map<Field, EditText> mapEditText = new HashMap<Field, EditText>();
	private Map<Field, RadioButtonInfo> mapRadioButton = new HashMap<Field, RadioButtonInfo>();
	private Map<Field, CheckBoxInfo> mapCheckBox = new HashMap<Field, CheckBoxInfo>();
	private Map<Field, TextView> mapTextView = new HashMap<Field, TextView>();
	
	/**
	 * Holds the views named by EnableCtrlIDs, which are only enabled or disabled and never read or
	 * written; binding the same root again appends them again.
	 */
	private List<View> enableViews = new ArrayList<View>();
	
	/**
	 * Binds nothing by itself; call addBindView with a root view before the set and get methods
	 * have anything to act on.
	 */
	public AnnotateUtil(Object obj , Context context){
		mModelObj = obj;
		mContext = context;
		mResourceHelper = ResourceHelper.getInstance(mContext);
	}
	
	/**
	 * Scans the activity's whole window at once, so the content view must already be set or no
	 * view is found.
	 */
	public AnnotateUtil(Object obj , Activity activity){
		this.mModelObj = obj;
		this.mContext = activity;
		
		mResourceHelper = ResourceHelper.getInstance(mContext);
		initBindView(activity);
	}
	
	/**
	 * The fragment must be attached to an activity here, because both the context and the scanned
	 * decor view come from getActivity(). The whole activity window is scanned, not only the
	 * fragment's own view.
	 */
	@SuppressLint("NewApi")
	public AnnotateUtil(Object obj , Fragment fragment){
		mModelObj = obj;
		mContext = fragment.getActivity();
		
		mResourceHelper = ResourceHelper.getInstance(mContext);
		initBindView(fragment);
	}
	
	/**
	 * Binding is additive: each call scans another root, such as an inflated dialog layout, and
	 * adds its matches to the same maps.
	 */
	public void addBindView(View view){
		initBindView(view);
	}
	
	private void initBindView(View sourceView){
		List<Field> fields=new ArrayList<Field>();
		// Climbing to superclasses lets annotations on a base model class bind too;
		// getDeclaredFields includes private fields, which the value methods later open with
		// setAccessible.
		for (Class<?> cls = mModelObj.getClass(); cls != null; cls = cls.getSuperclass()) {
			Field[] fs = cls.getDeclaredFields();
			for (int i = 0; fs != null && i < fs.length; i++) {
				fields.add(fs[i]);
			}
		}
		// Every field goes through all five binders, so one field may carry several annotations
		// and bind to several kinds of view.
		for(Field field : fields){
			this.bindEditText(field,sourceView);
			this.bindRadioButton(field,sourceView);
			this.bindTextView(field,sourceView);
			this.bindCheckBox(field,sourceView);
			this.bindEnableCtrls(field,sourceView);
		}
	}
	
	/**
	 * Copies model to views; a null field clears text views but leaves radio buttons and check
	 * boxes as they are.
	 */
	public void setAllViewVal(){
		setEditTextVal();
		setRadioButtonVal();
		setTextViewVal();
		setCheckBoxVal();
	}
	
	/**
	 * Copies views to model; a field whose type does not accept the written value raises
	 * IllegalArgumentException, which is caught and printed for that field alone.
	 */
	public void getAllViewVal(){
		getEditTextVal();
		getRadioButtonVal();
		getTextViewVal();
		getCheckBoxVal();
	}
	
	/**
	 * Also covers the EnableCtrlIDs views, which take part in nothing else.
	 */
	public void setAllViewEnable(boolean val){
		setEditTextEnable(val);
		setRadioButtonEnable(val);
		setTextViewEnable(val);
		setCheckBoxEnable(val);
		setEnableCtrl(val);
	}
	
	private void setEnableCtrl(boolean val){
		for(int i = 0 ; i<enableViews.size();i++){
			enableViews.get(i).setEnabled(val);
		}
	}
	
	private void setEditTextEnable(boolean val){
		for(Field keyField : mapEditText.keySet()){
			mapEditText.get(keyField).setEnabled(val);;
		}
	}
	
	private void setTextViewEnable(boolean val){
		for(Field keyField : mapTextView.keySet()){
			mapTextView.get(keyField).setEnabled(val);;
		}
	}
	
	private void setRadioButtonEnable(boolean val){
		for(Field keyField : mapRadioButton.keySet()){
			RadioButtonInfo rbtnInfo = mapRadioButton.get(keyField);
			for(int i = 0 ; i<rbtnInfo.mRadioButtons.size() ;i++){
				rbtnInfo.mRadioButtons.get(i).setEnabled(val);
			}
		}
	}
	
	private void setCheckBoxEnable(boolean val){
		for(Field keyField : mapCheckBox.keySet()){
			CheckBoxInfo rbtnInfo = mapCheckBox.get(keyField);
			for(int i = 0 ; i<rbtnInfo.mCheckBoxs.size() ;i++){
				rbtnInfo.mCheckBoxs.get(i).setEnabled(val);
			}
		}
	}
	
	private void setRadioButtonVal(){
		 for(Field keyField : mapRadioButton.keySet()){
			 keyField.setAccessible(true);
			 try {
				 Object valObject  = keyField.get(this.mModelObj);
				 if(valObject == null){
					 continue;
				 }
				 
				 RadioButtonInfo radioButtonInfo = mapRadioButton.get(keyField);
				 // type decides how the field is read: 0 as an int, 1 as a boolean, 2 as a String,
				 // so the field's value must match for the cast below.
				 switch(radioButtonInfo.type){
				 case 0:
					 int val = (Integer)valObject;
					 // 值从1开始，对应第val个按钮
					 if(val >= 1 && val <= radioButtonInfo.mRadioButtons.size()){
						 // For example, 2 with three buttons checks index 1, while 0 or 4 changes
						 // nothing; the other buttons are not unchecked here.
						 radioButtonInfo.mRadioButtons.get(val - 1).setChecked(true);;
					 }
					 break;
				 case 1:
					 boolean bVal = (Boolean)valObject;
					 // The first button stands for true and the second for false; a group with
					 // fewer than two found buttons is left alone.
					 if(radioButtonInfo.mRadioButtons.size() >= 2){
						 if(bVal){
							 radioButtonInfo.mRadioButtons.get(0).setChecked(true);
							 radioButtonInfo.mRadioButtons.get(1).setChecked(false);
						 }else{
							 radioButtonInfo.mRadioButtons.get(1).setChecked(true);
							 radioButtonInfo.mRadioButtons.get(0).setChecked(false);
						 }
					 }
					 break;
				 case 2:
					 String strVal = (String)valObject;
					 // The text match is exact and case-sensitive: the matching button is checked
					 // and every other one unchecked, so no match unchecks them all.
					 for(int i=0;i< radioButtonInfo.mRadioButtons.size(); i++){
						 if(strVal.compareTo(radioButtonInfo.mRadioButtons.get(i).getText().toString()) == 0){
							 radioButtonInfo.mRadioButtons.get(i).setChecked(true);
						 }else{
							 radioButtonInfo.mRadioButtons.get(i).setChecked(false);
						 }
					 }
					  break;
				 }
				 
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}
	
	private void setCheckBoxVal(){
		 for(Field keyField : mapCheckBox.keySet()){
			 keyField.setAccessible(true);
			 try {
				 Object valObject  = keyField.get(this.mModelObj);
				 if(valObject == null){
					 continue;
				 }
				 
				 CheckBoxInfo radioButtonInfo = mapCheckBox.get(keyField);
				 // In types 0 and 1, all boxes of one field share a single value.
				 switch(radioButtonInfo.type){
				 case 0:
					 int val = (Integer)valObject;
					 for(int i=0;i<radioButtonInfo.mCheckBoxs.size();i++){
						 // Only 0 and 1 act; any other int leaves the boxes unchanged.
						 if(val == 0){
							 radioButtonInfo.mCheckBoxs.get(i).setChecked(false);
						 }else if(val == 1){
							 radioButtonInfo.mCheckBoxs.get(i).setChecked(true);
						 }
					 }
					 break;
				 case 1:
					 boolean bVal = (Boolean)valObject;
					 for(int i=0;i<radioButtonInfo.mCheckBoxs.size();i++){
						 if(bVal){
							 radioButtonInfo.mCheckBoxs.get(i).setChecked(true);
						 }else{
							 radioButtonInfo.mCheckBoxs.get(i).setChecked(false);
						 }
					 }
					 break;
				 case 2:
					 String sval = (String)valObject;
					 // The field holds the texts of the checked boxes joined by commas; "A,C" with
					 // boxes A, B and C checks A and C. Boxes not listed keep their current state,
					 // and the parts are not trimmed, so "A, C" matches only A.
					 String[] aryVal = sval.split(",");
					 for(int i=0;i<radioButtonInfo.mCheckBoxs.size();i++){
						 for(int j=0;j<aryVal.length;j++){
							 if(aryVal[j].equals(radioButtonInfo.mCheckBoxs.get(i).getText().toString())){
								 radioButtonInfo.mCheckBoxs.get(i).setChecked(true);
								 break;
							 }
						 }
					 }
					  break;
				 }
				 
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}
	
	private void getRadioButtonVal(){
		 for(Field keyField : mapRadioButton.keySet()){
			 keyField.setAccessible(true);
			 try {
				 RadioButtonInfo radioButtonInfo = mapRadioButton.get(keyField);
				 switch(radioButtonInfo.type){
				 case 0:
					 // Stores the 1-based position of the first checked button, counted among the
					 // buttons found at binding; with none checked, the field keeps its value.
					 for(int i=0;i<radioButtonInfo.mRadioButtons.size(); i++){
						 if(radioButtonInfo.mRadioButtons.get(i).isChecked()){
							 keyField.set(this.mModelObj, i+1);
							 break;
						 }
					 }
					break;
				 case 1:
					 // Writes true when the first button is checked and false when the second is;
					 // otherwise the field is left unchanged.
					 if(radioButtonInfo.mRadioButtons.size() >= 2){
						 if(radioButtonInfo.mRadioButtons.get(0).isChecked()){
							 keyField.set(this.mModelObj, true);
						 }else if(radioButtonInfo.mRadioButtons.get(1).isChecked()){
							 keyField.set(this.mModelObj, false);
						 }
					 }
					 break;
				 case 2:
					 // Stores the text of the first checked button, matching the text comparison
					 // used by setRadioButtonVal.
					 for(int i=0;i< radioButtonInfo.mRadioButtons.size(); i++){
						 if(radioButtonInfo.mRadioButtons.get(i).isChecked()){
							 keyField.set(this.mModelObj, radioButtonInfo.mRadioButtons.get(i).getText().toString());
							 break;
						 }
					 }
					  break;
				 }
				 
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}
	
	private void getCheckBoxVal(){
		 for(Field keyField : mapCheckBox.keySet()){
			 keyField.setAccessible(true);
			 try {
				 CheckBoxInfo radioButtonInfo = mapCheckBox.get(keyField);
				 switch(radioButtonInfo.type){
				 case 0:
					 // Each box writes the field in turn, so with several boxes the value comes
					 // from the last one in the list.
					 for(int i=0;i<radioButtonInfo.mCheckBoxs.size(); i++){
						 if(radioButtonInfo.mCheckBoxs.get(i).isChecked()){
							 keyField.set(this.mModelObj, 1);
						 }else{
							 keyField.set(this.mModelObj, 0);
						 }
					 }
					break;
				 case 1:
					 for(int i=0;i<radioButtonInfo.mCheckBoxs.size(); i++){
						 if(radioButtonInfo.mCheckBoxs.get(i).isChecked()){
							 keyField.set(this.mModelObj, true);
						 }else{
							 keyField.set(this.mModelObj, false);
						 }
					 }
					 break;
				 case 2:
					 // Builds the inverse of the parsing in setCheckBoxVal: checked texts A and C
					 // give "A,C", and with none checked an empty string is written.
					 StringBuffer sb = new StringBuffer();
					 try {
						radioButtonInfo = (CheckBoxInfo)mapCheckBox.get(keyField);
						for(int i=0;i< radioButtonInfo.mCheckBoxs.size(); i++){
							 if(radioButtonInfo.mCheckBoxs.get(i).isChecked()){
								 sb.append((radioButtonInfo.mCheckBoxs.get(i).getText().toString() +","));
							 }
						 }
						 // Drops the trailing comma left by the last append.
						 if(sb.length()>1){
							 sb = sb.deleteCharAt(sb.length()-1);
						 }
						 keyField.set(this.mModelObj, sb.toString());
					} catch (IllegalAccessException | IllegalArgumentException   e) {
						e.printStackTrace();
					}
					  break;
				 }
				 
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}
	
	private void setEditTextVal(){
		 for(Field keyField : mapEditText.keySet()){
			 keyField.setAccessible(true);
			 try {
				 Object obj =keyField.get(this.mModelObj);
				 // Any field type is shown through toString; null becomes empty text.
				 if(obj != null){
					 mapEditText.get(keyField).setText(obj.toString());
				 }else{
					 mapEditText.get(keyField).setText("");
				 }
				 
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}

	private void getEditTextVal(){
		 for(Field keyField : mapEditText.keySet()){
			 keyField.setAccessible(true);
			 try {
				// Always writes a String, so the field must accept one.
				keyField.set(this.mModelObj, mapEditText.get(keyField).getText().toString());
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}
	
	private void setTextViewVal(){
		 for(Field keyField : mapTextView.keySet()){
			 keyField.setAccessible(true);
			 try {
				 Object obj =keyField.get(this.mModelObj);
				 if(obj != null){
					 mapTextView.get(keyField).setText(obj.toString());
				 }else{
					 mapTextView.get(keyField).setText("");
				 }
				
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}

	private void getTextViewVal(){
		 for(Field keyField : mapTextView.keySet()){
			 keyField.setAccessible(true);
			 try {
				keyField.set(this.mModelObj, mapTextView.get(keyField).getText().toString());
			} catch (IllegalAccessException | IllegalArgumentException e) {
				e.printStackTrace();
			} 
		 }
	}

	private boolean  bindTextView(Field field,View view){
		boolean rel = false;
		TextViewID editTextBind = field.getAnnotation(TextViewID.class);
		if (null != editTextBind) {
			String name = editTextBind.name();
			int viewId = mResourceHelper.getId(name);
			TextView tv;
			//try 是为了查找到相应的view
			try {
				// A view with this id that is not a TextView throws ClassCastException here; it is
				// caught below, and the field stays unbound.
				tv = (TextView)view.findViewById(viewId);
				if(tv == null){
					return rel;
				}
				else{
					mapTextView.put(field,tv);
					rel = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return rel;
	}
	
	private void bindEnableCtrls(Field field, View sourceView) {
		//如果field上有EnableCtrlIDs注解
		EnableCtrlIDs enableCtrlIDs = field.getAnnotation(EnableCtrlIDs.class);
		if (null != enableCtrlIDs) {
			//根据注解的名字获取id
			for(int i=0; i<enableCtrlIDs.name().length; i++){
				int viewId = mResourceHelper.getId(enableCtrlIDs.name()[i]);
				// 根据id获取控件
				View view = sourceView.findViewById(viewId);
				if (null != view) {
					enableViews.add(view);
				}
			}
		}
	}

	/**
	 * 
	 * bindEditText:根据实体类里的注解传的名字，找到相应的view. <br/>
	 * 
	 * @param field
	 * @param sourceView
	 * 
	 */
	private boolean bindEditText(Field field, View sourceView) {
		// Returns true only when an EditText was found and stored in mapEditText.
		boolean rel = false;
		// 判断field上是否有EditTextID注解
		EditTextID editTextBind = field.getAnnotation(EditTextID.class);
		if (null != editTextBind) {
			//根据注解的名字获取id
			String name = editTextBind.name();
			int viewId = mResourceHelper.getId(name);
			EditText et;
			//try 是为了查找到相应的view
			try {
				// 根据id获取控件
				et = (EditText)sourceView.findViewById(viewId);
				if(et == null){
					return rel;
				}
				else{
					// 添加到map中
					mapEditText.put(field,et);
					rel = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return rel;
	}
	
	
	
	private boolean bindRadioButton(Field field, View sourceView) {
		boolean rel = false;
		// 判断field上是否有RadioButtonIDs注解
		RadioButtonIDs bindView = field.getAnnotation(RadioButtonIDs.class);
		if (null != bindView) {
			//根据注解的名字获取id
			String[] viewNames = bindView.name();
			RadioButton rbtn;
			//try 是为了查找到相应的view
			try {
				List<RadioButton> rbtns = new ArrayList<RadioButton>();
				// Names with no matching view are dropped, which shifts later positions: with
				// names a, b and c and b missing, c becomes position 2 for the int type.
				for(int i=0 ;i < viewNames.length;i++){
					int viewID = mResourceHelper.getId(viewNames[i]);
					// 根据id获取控件
					rbtn = (RadioButton)sourceView.findViewById(viewID);
					if(rbtn != null){
						rbtns.add(rbtn);
					}
				}
				
				// A field is bound only when at least one button was found; its valType is copied
				// so the value methods know how to convert.
				if(rbtns.size() != 0){
					RadioButtonInfo info = new RadioButtonInfo();
					info.mRadioButtons = rbtns;
					info.type = bindView.valType();
					// 添加到map中
					mapRadioButton.put(field,info);
					rel = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return rel;
	}
	
	private boolean bindCheckBox(Field field, View sourceView) {
		boolean rel = false;
		// 判断field上是否有CheckBoxIDs注解
		CheckBoxIDs bindView = field.getAnnotation(CheckBoxIDs.class);
		if (null != bindView) {
			//根据注解的名字获取id
			String[] viewNames = bindView.name();
			CheckBox rbtn;
			//try 是为了查找到相应的view
			try {
				List<CheckBox> rbtns = new ArrayList<CheckBox>();
				// Uses the same lookup as for radio buttons: missing names are dropped, and the
				// field binds only if at least one box is found.
				for(int i=0 ;i < viewNames.length;i++){
					int viewID = mResourceHelper.getId(viewNames[i]);
					// 根据id获取控件
					rbtn = (CheckBox)sourceView.findViewById(viewID);
					if(rbtn != null){
						rbtns.add(rbtn);
					}
				}
				
				if(rbtns.size() != 0){
					CheckBoxInfo info = new CheckBoxInfo();
					info.mCheckBoxs = rbtns;
					info.type = bindView.valType();
					// 添加到map中
					mapCheckBox.put(field,info);
					rel = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return rel;
	}

	/**
	 * 
	 * initBindView:初始化绑定，不再需要手动findViewById. <br/>
	 * 
	 * @param aty 
	 */
	private void initBindView(Activity aty) {
		// The decor view is the window's root, so every view in the activity's layout can be found
		// from it.
		initBindView(aty.getWindow().getDecorView());
	}

	
	/**
	 * fragment 初始化注解
	 */
	@SuppressLint("NewApi")
	private void initBindView(Fragment frag) {
		initBindView(frag.getActivity().getWindow().getDecorView());
	}
}
