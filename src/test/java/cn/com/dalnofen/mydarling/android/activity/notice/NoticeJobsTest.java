/*
 * Tests of the local notice screen, which opens as it does from its launcher icon, against the
 * stub server. Each tab holds a pull-to-refresh list, and rows() reads its beans from the inner
 * ListView. The tests check that each tab lists the first page of its own category, and that a tap
 * opens the detail with a body, a favourite toggle and a share. A pull on a list must reload it.
 * One test edits a stored server record in place and puts it back afterwards.
 */
package cn.com.dalnofen.mydarling.android.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.setting.RecommendToSinaActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The local notices: two tabs of lists, and the detail with its favourite toggle and share. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

	/** The desk icon's intent (launcher: class name and title). */
	private LocalNoticeActivity openFromDesk() {
		// The server is started here, since this class has no @Before method.
		AppTestSupport.server();
		Intent desk = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.NOTICE)
				.putExtra("Title", "本地公告");
		return Robolectric.buildActivity(LocalNoticeActivity.class, desk).setup().get();
	}

	private static List<NewsListBean> rows(LocalNoticeActivity a, int listId) {
		// The pull-to-refresh widget wraps the real ListView, whose adapter holds the rows.
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		List<NewsListBean> rows = new ArrayList<NewsListBean>();
		ListAdapter adapter = list.getAdapter();
		// Before the adapter is attached, the result is empty rather than an error. Items that are
		// not NewsListBean are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NewsListBean) {
				rows.add((NewsListBean) adapter.getItem(i));
			}
		}
		return rows;
	}

	@Test
	public void tabsListTheFirstPageOfTheirOwnCategory() {
		LocalNoticeActivity a = openFromDesk();
		// The two tabs load separately, so the test waits until both have rows.
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice1).size() > 0
				&& rows(a, R.id.lst_notice2).size() > 0, 15000));
		List<NewsListBean> publicNotices = rows(a, R.id.lst_notice1);
		List<NewsListBean> travelNotices = rows(a, R.id.lst_notice2);
		// 12 stored notices of category "0": one page of 10; 5 of category "1"
		assertEquals(10, publicNotices.size());
		assertEquals(5, travelNotices.size());
		for (NewsListBean b : publicNotices) {
			assertEquals("0", b.getCategory());
		}
		for (NewsListBean b : travelNotices) {
			assertEquals("1", b.getCategory());
		}
	}

	@Test
	public void tapOpensTheDetailWithItsBodyFavouriteAndShare() {
		LocalNoticeActivity a = openFromDesk();
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice2).size() > 0, 15000));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lst_notice2)).getRefreshableView();
		// Any header views come first, so the first notice sits at the header count.
		int position = list.getHeaderViewsCount();
		NewsListBean first = (NewsListBean) list.getAdapter().getItem(position);
		list.performItemClick(list, position, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The detail intent carries the notice's category info as its "NewsSource".
		assertEquals(first.getCategoryInfo(), next.getStringExtra("NewsSource"));
		LocalNoticeDetailActivity d = Robolectric.buildActivity(LocalNoticeDetailActivity.class, next).setup().get();

		assertTrue(AppTestSupport.waitFor(() -> shadowOf(d.<android.webkit.WebView>findViewById(
				R.id.webview_news_content)).getLastLoadDataWithBaseURL() != null, 15000));
		String body = shadowOf(d.<android.webkit.WebView>findViewById(R.id.webview_news_content))
				.getLastLoadDataWithBaseURL().data;
		// The stored body names the publisher and says it is notice number 1.
		assertTrue(body, body.contains(first.getCategoryInfo() + "发布的第1号公告"));

		// favourite toggle: saved under "local_notice", then removed again
		d.findViewById(R.id.btn_favorite).performClick();
		List<NewsListBean> saved = AgentUtils.getFavoriteNewsFromPreference(d);
		assertEquals(1, saved.size());
		assertEquals("local_notice", saved.get(0).getCategory());
		// The saved copy keeps the notice's id but takes the "local_notice" category.
		assertEquals(first.getNewsId(), saved.get(0).getNewsId());
		assertEquals(d.getString(R.string.lbs_favorite_success_prompt), ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btn_favorite).performClick();
		assertTrue(AgentUtils.getFavoriteNewsFromPreference(d).isEmpty());

		d.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(RecommendToSinaActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("ShareNews", share.getAction());
		// The share text carries the notice title under the "ShareNews" action.
		assertTrue(share.getStringExtra("Content").contains(first.getTitle()));
	}

	@Test
	public void pullingTheListDownLoadsItAgain() {
		LocalNoticeActivity a = openFromDesk();
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice1).size() > 0, 15000));
		// The server record is edited in place, so the next load returns the changed title. The
		// finally block restores it, which keeps other tests seeing the original data.
		JsonObject first = AppTestSupport.server().records("notices").get(0).getAsJsonObject();
		String title = first.get("title").getAsString();
		try {
			first.addProperty("title", title + "（更新）");
			// Only a reload can show the edited title in the first row.
			pull(a.findViewById(R.id.lst_notice1));
			assertTrue(AppTestSupport.waitFor(
					() -> (title + "（更新）").equals(rows(a, R.id.lst_notice1).get(0).getTitle()), 15000));
		} finally {
			first.addProperty("title", title);
		}
	}

	/** A finger pulling the view down from its top. */
	static void pull(View v) {
		// The pull goes down at y 10, moves in 60 px steps from 60 to 900 (15 moves, with time
		// advancing by y ms), and lifts at 900 after 1000 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 900, 0));
	}
}
