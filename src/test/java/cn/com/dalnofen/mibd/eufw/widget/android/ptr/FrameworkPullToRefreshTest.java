/*
 * Robolectric tests of PullToRefreshListView. newView builds a real activity, puts the view in it
 * and registers a listener that records each onRefresh call. drag sends a synthetic down, move,
 * move and up sequence down the view. The tests check that only a long enough pull refreshes, that
 * no second refresh starts while one is running, and that onRefreshComplete hides the header. They
 * also check that without a listener a pull leaves no header shown, and that setRefreshing shows
 * the header without calling the listener.
 */
package cn.com.dalnofen.mibd.eufw.widget.android.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pull gesture of PullToRefreshListView and the refreshing state that task callbacks drive. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPullToRefreshTest {

	/**
	 * JUnit makes a new test instance for each test, so the list starts empty in every test.
	 */
	private final List<PullToRefreshBase<ListView>> refreshed = new ArrayList<PullToRefreshBase<ListView>>();

	private PullToRefreshListView newView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity);
		activity.setContentView(view);
		// Runs pending main-thread work so that the view is settled before any touch arrives.
		shadowOf(Looper.getMainLooper()).idle();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshed.add(refreshView);
			}
		});
		return view;
	}

	private static void drag(View view, float distance) {
		long t = SystemClock.uptimeMillis();
		// x stays at 10 while y goes to half the distance and then the full distance, 10 ms apart;
		// a distance of 600 gives y values of 310 and 610.
		MotionEvent[] events = { MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0),
				MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0),
				MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0),
				MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0) };
		for (MotionEvent event : events) {
			view.dispatchTouchEvent(event);
		}
	}

	@Test
	public void aLongPullAtTheTopRefreshesOnceUntilComplete() {
		PullToRefreshListView view = newView();
		// 600 px is enough to trigger a refresh, while the 5 px pull in the next test is not.
		drag(view, 600);
		assertEquals(1, refreshed.size());
		assertTrue(view.isRefreshing());
		drag(view, 600); // no second refresh while one runs
		assertEquals(1, refreshed.size());
		// Completing the refresh clears the refreshing state and hides the header again.
		view.onRefreshComplete();
		assertFalse(view.isRefreshing());
		assertEquals(View.GONE, view.headerView.getVisibility());
	}

	@Test
	public void aShortPullDoesNotRefresh() {
		PullToRefreshListView view = newView();
		drag(view, 5);
		assertTrue(refreshed.isEmpty());
		assertFalse(view.isRefreshing());
	}

	@Test
	public void aLongPullOnAListWithoutAListenerLeavesNoRefreshingHeader() {
		PullToRefreshListView view = newView();
		view.setOnRefreshListener(null); // as the food and coupon lists, which set none
		drag(view, 600);
		// Without a listener, even a long pull ends with no refreshing state and a hidden header.
		assertFalse(view.isRefreshing());
		assertEquals(View.GONE, view.headerView.getVisibility());
	}

	@Test
	public void setRefreshingShowsTheHeaderWithoutCallingTheListener() {
		PullToRefreshListView view = newView();
		// A programmatic refresh shows the header and sets the refreshing state, but never reaches
		// onRefresh.
		view.setRefreshing();
		assertTrue(view.isRefreshing());
		assertEquals(View.VISIBLE, view.headerView.getVisibility());
		assertTrue(refreshed.isEmpty());
	}
}
