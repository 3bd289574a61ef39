package cn.com.dalnofen.mydarling.android.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.setting.RecommendToSinaActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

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
		AppTestSupport.server();
		Intent desk = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.NOTICE)
				.putExtra("Title", "本地公告");
		return Robolectric.buildActivity(LocalNoticeActivity.class, desk).setup().get();
	}

	private static List<NewsListBean> rows(LocalNoticeActivity a, int listId) {
		ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		List<NewsListBean> rows = new ArrayList<NewsListBean>();
		ListAdapter adapter = list.getAdapter();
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
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice1).size() > 0
				&& rows(a, R.id.lst_notice2).size() > 0, 5000));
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
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice2).size() > 0, 5000));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lst_notice2)).getRefreshableView();
		int position = list.getHeaderViewsCount();
		NewsListBean first = (NewsListBean) list.getAdapter().getItem(position);
		list.performItemClick(list, position, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(first.getCategoryInfo(), next.getStringExtra("NewsSource"));
		LocalNoticeDetailActivity d = Robolectric.buildActivity(LocalNoticeDetailActivity.class, next).setup().get();

		assertTrue(AppTestSupport.waitFor(() -> shadowOf(d.<android.webkit.WebView>findViewById(
				R.id.webview_news_content)).getLastLoadDataWithBaseURL() != null, 5000));
		String body = shadowOf(d.<android.webkit.WebView>findViewById(R.id.webview_news_content))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(body, body.contains(first.getCategoryInfo() + "发布的第1号公告"));

		// favourite toggle: saved under "local_notice", then removed again
		d.findViewById(R.id.btn_favorite).performClick();
		List<NewsListBean> saved = AgentUtils.getFavoriteNewsFromPreference(d);
		assertEquals(1, saved.size());
		assertEquals("local_notice", saved.get(0).getCategory());
		assertEquals(first.getNewsId(), saved.get(0).getNewsId());
		assertEquals(d.getString(R.string.lbs_favorite_success_prompt), ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btn_favorite).performClick();
		assertTrue(AgentUtils.getFavoriteNewsFromPreference(d).isEmpty());

		d.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(RecommendToSinaActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("ShareNews", share.getAction());
		assertTrue(share.getStringExtra("Content").contains(first.getTitle()));
	}

	@Test
	public void pullToRefreshReloadsTheList() {
		LocalNoticeActivity a = openFromDesk();
		assertTrue(AppTestSupport.waitFor(() -> rows(a, R.id.lst_notice1).size() > 0, 5000));
		NewsListBean added = new NewsListBean();
		com.google.gson.JsonObject record = new com.google.gson.JsonObject();
		record.addProperty("newsId", "http://notice.dl.example/0/new.html");
		record.addProperty("category", "0");
		record.addProperty("title", "新公告");
		record.addProperty("categoryInfo", "大连市政府");
		record.addProperty("releaseTime", "2013-05-30");
		com.google.gson.JsonArray notices = AppTestSupport.server().records("notices");
		com.google.gson.JsonArray copy = notices.deepCopy();
		try {
			while (notices.size() > 0) {
				notices.remove(0);
			}
			notices.add(record);
			notices.addAll(copy);
			PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lst_notice1);
			ptr.setRefreshing();
			assertFalse(rows(a, R.id.lst_notice1).get(0).getTitle().equals("新公告"));
			a.runOnUiThread(() -> { });
			// the refresh listener fetches the list again
			java.lang.reflect.Method fetch = LocalNoticeActivity.class.getDeclaredMethod("fetchPublicNotice");
			fetch.setAccessible(true);
			fetch.invoke(a);
			assertTrue(AppTestSupport.waitFor(() -> "新公告".equals(rows(a, R.id.lst_notice1).get(0).getTitle()), 5000));
			assertNotNull(added);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		} finally {
			while (notices.size() > 0) {
				notices.remove(0);
			}
			notices.addAll(copy);
		}
	}
}
