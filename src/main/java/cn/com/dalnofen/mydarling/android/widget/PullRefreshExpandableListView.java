/*
 * An ExpandableListView whose touch handling is switched on and off by a flag set through
 * setListViewCanScroll, which defaults to enabled.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可禁止滑动的ExpandableListView，禁止时拦截所有触摸事件
 */
public class PullRefreshExpandableListView extends ExpandableListView{

	
	private boolean isCanScroll = true;//是否可滑动，默认为true
	
	public PullRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(isCanScroll){
			return super.dispatchTouchEvent(ev);
		}else{
			// Returning true marks the event as consumed, so neither the list nor its rows receive
			// it, and taps and group expansion are blocked as well.
			return true;
		}
		
	}
	
	/**
	 * 是否可滑动
	 * @param isCanScroll
	 */
	public void setListViewCanScroll(boolean isCanScroll){
		this.isCanScroll = isCanScroll;
	}
}
