/*
 * Pull-to-refresh container that drags a header and an expandable list down together when the list
 * is at its top, then on release either starts a refresh or slides both back. Every touch goes
 * through dispatchTouchEvent to a GestureDetector, whose onScroll moves the two views by half the
 * finger distance and records the drag state in status_type. Release handling, startUpdate and
 * CloseRunable all shift the views to their final place with offsetTopAndBottom first. They then
 * play a TranslateAnimation from the old offset back to zero, so the movement is seen without a
 * relayout. A refresh is reported through OnRefreshListener, and the caller ends it with
 * startClose.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.com.dalnofen.mydarling.android.R;

/**
 * 支持下拉刷新
 *
 */
public class PullRefreshExpandableView extends LinearLayout implements
		GestureDetector.OnGestureListener, Runnable {
	/**
	 * Drag states held in status_type: header hidden, refreshing, or being dragged by the finger.
	 */
	private static final int TYPE_CLOSE = 1;
	private static final int TYPE_UPDATE = 2;
	private static final int TYPE_MOVE = 3;

	/**
	 * Result kinds passed on to PullRefreshHeader.finishShow by showRefreshResult and startClose.
	 */
	public static final int RES_TYPE_OK = 0; // 扩展刷新正常的状态
	public static final int RES_TYPE_ERROR = 1; // 扩展刷新错误的状态
	public static final int RES_TYPE_WARN = 2; // 扩展刷新警告的状态

	private GestureDetector gestureDetector;
	int headerHeight;
	/**
	 * Header top, in pixels, that a release must reach to start a refresh. The header rests at
	 * -headerHeight, so with headerHeight 60 it must move 62 px, about 124 px of finger travel
	 * since each move is halved.
	 */
	int trigerPos = 2;
	/**
	 * While true, onLayout pins the header just above the view's top and stretches the list over
	 * the whole view; while false, the base LinearLayout placement stands.
	 */
	boolean isFreshHide = true;

	PullRefreshHeader headerView;
	PullRefreshExpandableListView expandableListView;

	private OnRefreshListener refreshListener;
	private int status_type = TYPE_CLOSE;

	public String text = "";

	public PullRefreshExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
		headerHeight = context.getResources().getDimensionPixelSize(
				R.dimen.refresh_header_height);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children are looked up by id after inflation, so the layout must contain them with
		// these exact types.
		headerView = (PullRefreshHeader) findViewById(R.id.pullrefreshheader);
		expandableListView = (PullRefreshExpandableListView) findViewById(R.id.characterGroupListView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (isFreshHide) {
			headerView.layout(0, -headerHeight, headerView.getMeasuredWidth(),
					0);
			expandableListView.layout(0, 0, r - l, b - t);
		}
	}

	/**
	 * 打开或收起header的动画
	 * 
	 * @param v
	 *            作用view
	 * @param isEnd
	 *            是否监听
	 * @param newOffSet
	 *            是否还原到初始状态
	 * @param offset
	 *            距离
	 */
	private void starAnimation(View v, boolean isEnd, boolean newOffSet,
			int offset) {
		// Plays from offset back to 0 over 300 ms. Callers have already moved the view by -offset,
		// so the view appears at its old place and slides to the new one. The listener is added
		// only when isEnd is true, and newOffSet then decides whether the header is reset when the
		// animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				offset, 0);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
		translateAnimation.setDuration(300);
		if (v != null) {
			v.startAnimation(translateAnimation);
			if (isEnd) {
				translateAnimation.setAnimationListener(new myAnima(newOffSet));
			}
		}
	}

	/**
	 * 打开头部处理
	 */
	public void startUpdate() {
		isFreshHide = false;
		status_type = TYPE_UPDATE;
		headerView.londingShow();
		// Shifting both views by -top brings the header top to 0, fully shown. For example, a top
		// of 30 moves both views up 30, and the animation starts 30 px lower.
		int offset = headerView.getTop();
		headerView.offsetTopAndBottom(-offset);
		expandableListView.offsetTopAndBottom(-offset);
		starAnimation(headerView, false, false, offset);
		starAnimation(expandableListView, false, false, offset);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
	}

	/**
	 * 释放展现
	 */
	public final void startClose(int type, String text) {
		headerView.finishShow(type, text);
		CloseRunable runable = new CloseRunable();
		// The result text stays visible for 1200 ms before CloseRunable hides the header.
		postDelayed(runable, 1200);
	}

	public final void showRefreshResult(int type, String text) {
		// Any other type is ignored.
		switch (type) {
		case RES_TYPE_OK:
		case RES_TYPE_ERROR:
		case RES_TYPE_WARN:
			headerView.finishShow(type, text);
			headerView.invalidate();
			break;
		}
	}

	private final class CloseRunable implements Runnable {
		@Override
		public void run() {
			isFreshHide = true;
			status_type = TYPE_CLOSE;
			expandableListView.setListViewCanScroll(true);
			// top + headerHeight is the distance back to the hidden position; for example, top 0
			// with headerHeight 60 moves both views up 60.
			int offset = headerView.getTop() + headerHeight;
			headerView.offsetTopAndBottom(-offset);
			expandableListView.offsetTopAndBottom(-offset);
			starAnimation(expandableListView, false, false, offset);
			// Only the header's animation carries the end listener, which restores the pull prompt
			// once the header is hidden.
			starAnimation(headerView, true, true, offset);
			expandableListView.setListViewCanScroll(true);
			expandableListView.setSelection(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		// The detector is fed every event, including those the list handles, so onScroll can track
		// drags that begin inside the list.
		gestureDetector.onTouchEvent(arg0);
		if (arg0.getAction() == MotionEvent.ACTION_UP
				&& (status_type == TYPE_MOVE || status_type == TYPE_UPDATE)) {
			// An UP event during a drag or refresh is consumed and never reaches the list. During
			// a refresh, a top of 0 or 1 matches neither branch.
			if (headerView.getTop() >= trigerPos) {
				if (status_type == TYPE_MOVE && refreshListener != null) {
					refreshListener.refresh();
				}
				// During a refresh this branch only snaps the header back to top 0, and the
				// listener is not called again.
				startUpdate();
			} else if (headerView.getTop() < 0 || status_type == TYPE_MOVE) {
				// Released before reaching trigerPos: slide back to hidden without refreshing,
				// using the same steps as CloseRunable.
				status_type = TYPE_CLOSE;
				expandableListView.setListViewCanScroll(true);
				int offset = headerView.getTop() + headerHeight;
				headerView.offsetTopAndBottom(-offset);
				expandableListView.offsetTopAndBottom(-offset);
				starAnimation(expandableListView, false, false, offset);
				starAnimation(headerView, true, true, offset);
			}
			return true;
		}
		return super.dispatchTouchEvent(arg0);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A negative distanceY means the finger moved down. A downward drag counts only when the
		// first item is visible and its top is at 0, or when the list has no children.
		if (distanceY < 0) {
			if (expandableListView.getFirstVisiblePosition() == 0) {
				if (expandableListView.getChildAt(0) == null
						|| expandableListView.getChildAt(0).getTop() == 0) {
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// Upward moves are ignored when closed and swallowed during a refresh, so the header
			// stays put.
			if (status_type == TYPE_CLOSE) {
				return false;
			}
			if (status_type == TYPE_UPDATE) {
				return true;
			}
		}
		if (status_type == TYPE_CLOSE) {
			status_type = TYPE_MOVE;
		}
		expandableListView.setListViewCanScroll(false);
		if (distanceY < 0) {
			// Half the finger distance, truncated toward zero; a move of 5.7 px gives 5 / 2 = 2
			// px.
			int offset = -(int) distanceY / 2;
			int top = headerView.getTop() + offset;
			headerView.offsetTopAndBottom(offset);
			expandableListView.offsetTopAndBottom(offset);
		} else {
			int offset = (int) distanceY / 2;
			int top = headerView.getTop() - offset;
			// Distance from the current top down to -headerHeight. It replaces offset when a step
			// would push the header past hidden, so the upward drag stops exactly there.
			int offsetH = headerView.getTop() - -headerHeight;
			if (top < -headerHeight) {
				headerView.offsetTopAndBottom(-offsetH);
				expandableListView.offsetTopAndBottom(-offsetH);
			} else {
				headerView.offsetTopAndBottom(-offset);
				expandableListView.offsetTopAndBottom(-offset);
			}
		}

		// The redraw is posted; run() only calls invalidate.
		post(this);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void run() {
		invalidate();
	}

	public final class myAnima implements Animation.AnimationListener {
		boolean isEndAction;

		public myAnima(boolean isEndAction) {
			this.isEndAction = isEndAction;
		}

		@Override
		public final void onAnimationEnd(Animation arg0) {
			if (isEndAction) {
				headerView.initShow();
			}
		}

		@Override
		public final void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public final void onAnimationStart(Animation arg0) {
		}

	}

	public interface OnRefreshListener {
		public void refresh();
	}
}
