/*
 * A Gallery whose fling moves exactly one item: the fling is turned into a single left or right
 * arrow-key press, and its velocity is ignored.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导画廊：每次滑动只翻一页的 Gallery（优惠券详细中全屏显示图片）。
 */
public class GuideGallery extends Gallery {

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 一次滑动只移到相邻的一张，而不是按速度连续滚过几张。
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe to the right steps back with DPAD_LEFT. A swipe to the left, or a missing event,
		// steps forward with DPAD_RIGHT.
		int keyCode = (e2 != null && e1 != null && e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		// super.onFling is never called, so the Gallery's own momentum scroll does not run.
		return true;
	}
}
