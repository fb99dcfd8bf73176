/*
 * Shows a bottom-sheet style list of options with a cancel button in a PopupWindow. Each
 * constructor stores its settings and opens the popup right away. The Context must be an Activity,
 * because the window is dimmed through its attributes and the decor view is used when no anchor
 * view is given. An item tap or a cancel tap closes the popup first, then reports to the listener
 * if one is set. Any dismissal brings the background alpha back to 1.
 */
package com.ixvivel.commonlib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivel.commonlib.R;

/**
 * 选项列表弹出框
 */
public class MyPopBottom{

	private PopupWindow mPopupWindow;//整个弹出框
	private Context mContext;
	private MyPopClickListener myPopClickListener;
	private String[] mItems;//选项列表内容
	private String mCancleContent;//取消按钮
	/**
	 * When true, touching outside the popup closes it. When false, only the buttons close it.
	 */
	private Boolean mCancleAbleOutSide = true;//弹出框外部点击，是否能取消弹出框
	private View mShowAtView = null;
	
	public MyPopBottom(Context context, String cancleContent, String[] items, Boolean cancleAbleOutSide){
		this.mContext = context;
		this.mCancleContent = cancleContent;
		this.mItems = items;
		this.mCancleAbleOutSide = cancleAbleOutSide;
		// The popup is already shown when construction ends. A listener set afterwards still
		// works, because the listener is only read at click time.
		showMyBottomPop();
	}
	
	public MyPopBottom (View showAtView, Context context, String cancleContent, String[] items, Boolean cancleAbleOutSide){
		this.mContext = context;
		this.mCancleContent = cancleContent;
		this.mItems = items;
		this.mCancleAbleOutSide = cancleAbleOutSide;
		this.mShowAtView = showAtView;
		showMyBottomPop();
	}
	
	/**
	 * 显示选项列表弹出框
	 */
	@SuppressLint("InflateParams")
	public void showMyBottomPop(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ios_pop, null);
		ListView list = (ListView) view.findViewById(R.id.pop_list);
		TextView cancle = (TextView) view.findViewById(R.id.cancle_tv);
		cancle.setText(mCancleContent);
		list.setAdapter(new MyItemAdapter());
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key events, such as back, while it is open.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(mCancleAbleOutSide);
		if(mCancleAbleOutSide){
			// A background drawable is set together with outside-touch dismissal, so taps outside
			// reach the PopupWindow and close it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		if(mShowAtView != null){
			mPopupWindow.showAtLocation(mShowAtView, Gravity.BOTTOM, 0, 0);
		}else{
			// Without an anchor the Activity's decor view is passed, which carries the window token.
			mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		// Dims the Activity window to half opacity. The dismiss listener below restores 1.
		backgroundAlpha(0.5f);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disMissPop();
				if(myPopClickListener != null) 
					myPopClickListener.myCancleClick(mCancleContent);
			}
		});
		// Registered for every way of closing, including outside taps, so the dim never stays
		// after the popup is gone.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
    /** 
     * 设置添加屏幕的背景透明度 
     * @param bgAlpha 
     */  
    public void backgroundAlpha(float bgAlpha)  
    {  
        // Changing alpha on the Activity's own window attributes darkens the whole screen behind
        // the popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();  
        lp.alpha = bgAlpha; //0.0-1.0  
        ((Activity) mContext).getWindow().setAttributes(lp);  
    } 
    
	/**
	 * 弹出框监听接口
	 */
	public interface MyPopClickListener {
		public void myListItemClick(int index, String text);
		public void myCancleClick(String text);
	}
	
	/**
	 * 选项列表内容适配器
	 *
	 */
	class MyItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int conut = 0;
			if(mItems != null && mItems.length > 0){
				conut = mItems.length;
			}
			return conut;
		}

		@Override
		public Object getItem(int position) {
			// The placeholder is never shown, because getCount returns 0 when there are no items.
			String item = "暂无内容";
			if(mItems != null && mItems.length > 0){
				item = mItems[position];
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_list_item, parent, false);
				holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_tv.setText(getItem(position).toString());
			// A lone item gets the rounded cancel-style background. Otherwise the first, last and
			// middle items get their own shapes, so the list looks like one grouped block.
			if(getCount() == 1){
				convertView.setBackgroundResource(R.drawable.pop_cancle);
			}else{
				if(position == 0)
					convertView.setBackgroundResource(R.drawable.pop_item_first_bg);
				else if(position == mItems.length - 1)
					convertView.setBackgroundResource(R.drawable.pop_item_last_bg);
				else
					convertView.setBackgroundResource(R.drawable.pop_item_middle_bg);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing runs before the callback, so a listener that opens another popup
					// does not stack it on this one.
					disMissPop();
					if(myPopClickListener != null) 
						myPopClickListener.myListItemClick(position, getItem(position).toString());
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			TextView item_tv;//每个选项的内容
		}
		
	}
	
	public void setOnMyPopClickListener(MyPopClickListener myPopClickListener){
		this.myPopClickListener = myPopClickListener;
	}
	
	/**
	 * 关闭弹出框
	 */
	private void disMissPop(){
		if(mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
}
