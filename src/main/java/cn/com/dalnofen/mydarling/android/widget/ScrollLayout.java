/*
 * A horizontal pager that lays its children side by side, each one container wide. Touch drags
 * scroll it freely, and on release it snaps to a page chosen by fling velocity or by the nearest
 * half. computeScroll then animates the snap through the Scroller. The current page lives in
 * mCurScreen and is copied into DeskConfigure.curentPage on every snap. The listener is told about
 * snaps that end a gesture and about the clamp that follows a drop in the child count.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

/**
 * 主屏幕的横向分页容器：每个子 View 占一屏，手指滑动或快速甩动后停在整屏上。
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Release speed in pixels per second, since the tracker computes over 1000 ms. A faster fling
	 * turns one page whatever the position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsBeingDragged = false;
	private PageListener pageListener;

	/**
	 * 页面切换监听
	 */
	public interface PageListener {
		void page(int page);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is forced to exactly the container's size, so each one fills a page.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i sits from i × width to (i + 1) × width. With a width of 480, page 2 spans
			// 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// 页数减少后当前屏已不存在时，停到最后一屏
		if (getChildCount() > 0 && mCurScreen > getChildCount() - 1) {
			mCurScreen = getChildCount() - 1;
			DeskConfigure.curentPage = mCurScreen;
			if (pageListener != null) {
				pageListener.page(mCurScreen);
			}
		}
		// The view jumps to the current page only when no snap is running, so a layout pass in the
		// middle of a snap does not cut the animation short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * 滚动到指定屏（从 0 开始）
	 */
	public void snapToScreen(int whichScreen) {
		// The target is clamped to the existing pages. With no children the inner min gives -1 and
		// the outer max gives 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		DeskConfigure.curentPage = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is twice the distance in milliseconds, so a one-page move of 480 px
			// takes 960 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
	}

	/**
	 * snapToScreen called directly does not notify the listener; only snaps made through here at
	 * the end of a gesture do.
	 */
	private void snapAndNotify(int whichScreen) {
		snapToScreen(whichScreen);
		if (pageListener != null) {
			pageListener.page(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each draw pass moves one step and asks for another frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch while a snap is still running is intercepted at once, so the user can catch
			// the moving page.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// The event is taken from the children only after horizontal movement beyond the touch
			// slop, so taps and small moves still reach the children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive deltaX and scrolls toward later pages. The
			// target is clamped between the first and the last page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int max = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes to the previous page.
			// Otherwise the page is rounded by half a width: with width 480 and scrollX 700, (700
			// + 240) / 480 = 1.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapAndNotify(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapAndNotify(mCurScreen + 1);
			} else if (getWidth() > 0) {
				snapAndNotify((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is recycled at the end of each gesture, and a new one is obtained on the
			// next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}
}
