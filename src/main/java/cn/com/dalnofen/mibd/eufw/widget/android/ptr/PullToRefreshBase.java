/*
 * A vertical LinearLayout whose first child is the header and whose second child is the view
 * returned by createRefreshableView. The header follows a four-value state stored in state.
 * onInterceptTouchEvent takes over a gesture once a downward pull past touchSlop starts while
 * isReadyForPull() is true. onTouchEvent then tracks the pull and switches between the pull and
 * release labels. On release beyond the threshold it enters the refreshing state and calls the
 * listener. While refreshing, both touch handlers return false at once, so the header stays until
 * onRefreshComplete() is called.
 */
package cn.com.dalnofen.mibd.eufw.widget.android.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.R;

/**
 * 下拉刷新容器：顶部为提示头（R.layout.pull_to_refresh_header），其下为可刷新的视图。
 * 可刷新视图位于顶端时向下拉动超过提示头高度并松开，即进入刷新状态并通知 OnRefreshListener；
 * 刷新结束后调用 onRefreshComplete() 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Only setState() changes state, and each value sets the header's visibility and label.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;

	protected T refreshableView = null;
	protected View headerView = null;
	protected TextView headerText = null;
	protected TextView headerSubText = null;

	private OnRefreshListener<T> onRefreshListener = null;
	private int state = STATE_RESET;
	private int touchSlop = 0;
	private float initialY = 0;
	private boolean beingDragged = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerSubText = (TextView) headerView.findViewById(R.id.pull_to_refresh_sub_text);
		addView(headerView);
		// This runs inside this constructor, before a subclass's own field initializers have run,
		// so implementations must not rely on their instance fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The view starts with the header hidden.
		setState(STATE_RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新视图是否已滚动到顶端（此时才能下拉）。
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * 显示刷新状态（不通知监听器）。
	 */
	public final void setRefreshing() {
		setState(STATE_REFRESHING);
	}

	public final void onRefreshComplete() {
		// Calling this when the view is already reset does nothing, so it is harmless to call more
		// than once.
		if (state != STATE_RESET) {
			setState(STATE_RESET);
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_RESET:
			headerView.setVisibility(View.GONE);
			break;
		case STATE_PULL_TO_REFRESH:
			headerView.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case STATE_RELEASE_TO_REFRESH:
			headerView.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh_release_label);
			break;
		case STATE_REFRESHING:
			headerView.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
		// The sub-text is hidden on every state change, whatever the new state is.
		if (headerSubText != null) {
			headerSubText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, no gesture is intercepted, so the child keeps scrolling normally.
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than touchSlop starts a drag; upward or small moves
			// leave the child in control. For example, with touchSlop 8 and a down event at y=100,
			// a move to y=109 starts the drag.
			if (!beingDragged && isReadyForPull() && event.getY() - initialY > touchSlop) {
				beingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// No child took the touch (e.g. an empty list): follow the gesture from here.
			initialY = event.getY();
			return isReadyForPull();
		}
		// Without an active drag, a downward pull past touchSlop at the top starts one here. Other
		// moves are consumed without effect, and other actions are reported as unhandled.
		if (!beingDragged) {
			if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull() && event.getY() - initialY > touchSlop) {
				beingDragged = true;
			} else {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		}
		// The distance is measured from the down point, not from the point where the drag began.
		float distance = event.getY() - initialY;
		// Pulling further than the header's height arms the refresh.
		int threshold = Math.max(headerView.getHeight(), touchSlop * 4);
		// Worked threshold: with touchSlop 8 and a header that has not been laid out yet (height
		// 0), the threshold is 32 px. With a 60 px header it is 60, so a pull from y=100 to y=200
		// (distance 100) shows the release label.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setState(distance > threshold ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel always resets the header, even from the release state.
			beingDragged = false;
			// Without a listener nothing would end the refresh, so the header goes back.
			if (state == STATE_RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP && onRefreshListener != null) {
				// The state is set before the callback, so a listener that calls
				// onRefreshComplete() synchronously does not have its reset overwritten.
				setState(STATE_REFRESHING);
				onRefreshListener.onRefresh(this);
			} else {
				setState(STATE_RESET);
			}
			return true;
		}
		return true;
	}

}
