/*
 * Tests of the news screens of one category, the article screen and the favourites list.
 * openCategory starts the stub server and opens a category the way the launcher icon does. All of
 * these screens share the application's news model, which loaded() reads, so the list counts and
 * equality checks on beans refer to that one list. Swipes are simulated by calling onFling
 * directly, and private page views are read by reflection through getField. Favourites are checked
 * through AgentUtils, which the screens also write to.
 */
package cn.com.dalnofen.mydarling.android.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.favorite.FavoriteActivity;
import cn.com.dalnofen.mydarling.android.activity.notice.LocalNoticeDetailActivity;
import cn.com.dalnofen.mydarling.android.activity.setting.RecommendToSinaActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppTestSupport;

/** The news pages of a category, the article with its tools and swipes, and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/** The desk icon's intent: activity name, category and title (launcher). */
	private NewsMainActivity openCategory(String category) {
		// The server is started here, since this class has no @Before method.
		AppTestSupport.server();
		Intent desk = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.NEWS_MAIN)
				.putExtra("Category", category).putExtra("Title", "本地资讯");
		NewsMainActivity a = Robolectric.buildActivity(NewsMainActivity.class, desk).setup().get();
		// The pager gets pages only after the first batch arrives.
		assertTrue(AppTestSupport.waitFor(() -> pager(a).getAdapter().getCount() > 0, 15000));
		return a;
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.vp_newsContainer);
	}

	private static String pageIndex(Activity a) {
		return ((TextView) a.findViewById(R.id.txt_pageIndex)).getText().toString();
	}

	private static List<NewsListBean> loaded() {
		// This is the shared list that the main screen fills batch by batch and that the article
		// screen swipes through.
		return ((CommonApplication) RuntimeEnvironment.getApplication()).getNewsModel().getAllNewsData();
	}

	private static NewsDetailActivity openArticle(Activity from, NewsListBean bean, String category, String action) {
		// The action is passed through unchanged. The favourites screen uses "favorite", and the
		// tests opening from a category pass null.
		Intent intent = new Intent(from, NewsDetailActivity.class).putExtra("currentDto", bean)
				.putExtra("Category", category).setAction(action);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static void fling(NewsDetailActivity d, float fromX, float toX) {
		// The down and up events are 100 ms apart at nearly the same height, with an x velocity of
		// five times the distance. For example, going from 400 to 200 gives -1000, which is a left
		// swipe.
		long t = SystemClock.uptimeMillis();
		d.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 310, 0), (toX - fromX) * 5, 0);
	}

	@Test
	public void categoryPagesOfSixLoadTheNextBatchNearTheEnd() {
		NewsMainActivity a = openCategory("00");
		// 26 stored items of "00": a first batch of 20 in pages of six
		assertEquals(4, pager(a).getAdapter().getCount());
		assertEquals("1/4", pageIndex(a));
		assertEquals(20, loaded().size());
		for (NewsListBean b : loaded()) {
			assertEquals("00", b.getCategory());
		}
		// Page 0 of the private "pages" list holds items 1 to 6 of the first batch.
		View page = (View) ((List<?>) getField(a, "pages")).get(0);
		assertEquals("本地资讯 1", ((TextView) page.findViewById(R.id.txt_newsTitle1)).getText().toString());
		// for "00" the source shows the release date without its weekday
		assertEquals("大连新闻网  2013年05月29日 ", ((TextView) page.findViewById(R.id.txt_newsSrc1)).getText().toString());

		// Reaching page index 2 of 4 triggers the next batch. With 26 items, ceil(26 / 6) = 5
		// pages, and the index reads "3/5".
		pager(a).setCurrentItem(2);
		assertTrue(AppTestSupport.waitFor(() -> loaded().size() == 26, 15000));
		assertEquals(5, pager(a).getAdapter().getCount());
		assertEquals("3/5", pageIndex(a));

		// Item 2 on page 0 is the second loaded bean, loaded().get(1). It is passed along with its
		// category.
		page.findViewById(R.id.newsItem2).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("00", next.getStringExtra("Category"));
		assertEquals(loaded().get(1), next.getSerializableExtra("currentDto"));
	}

	@Test
	public void articleShowsItsBodyAndOffersFavouriteShareAndFontSize() {
		NewsMainActivity a = openCategory("10");
		NewsListBean first = loaded().get(0);
		NewsDetailActivity d = openArticle(a, first, "10", null);
		WebView body = (WebView) d.findViewById(R.id.webview_news_content);
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null, 15000));
		String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
		// the first <table ...> and the last </table> are taken out, their content stays
		assertEquals("<p>导语</p><tr><td>热点新闻第1条的正文。</td></tr><p>完</p>", html);

		// One press saves the article, and the stored list must contain an equal bean.
		d.findViewById(R.id.btn_favorite).performClick();
		assertEquals(1, AgentUtils.getFavoriteNewsFromPreference(d).size());
		assertTrue(AgentUtils.getFavoriteNewsFromPreference(d).contains(first));

		d.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(RecommendToSinaActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("ShareNews", share.getAction());
		// The share text carries the news id, and the intent's "ShareNews" action distinguishes
		// it.
		assertTrue(share.getStringExtra("Content").contains(first.getNewsId()));

		d.findViewById(R.id.btn_more).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_txtBigger).performClick();
		popup.findViewById(R.id.btn_txtBigger).performClick();
		popup.findViewById(R.id.btn_txtBigger).performClick();
		// Three presses of the "bigger" button leave the stored text size at 5.
		assertEquals(5, AgentUtils.getNewsTextSize(d));
	}

	@Test
	public void swipesGoToTheNeighboursAndPrefetchTheNextBatch() {
		NewsMainActivity a = openCategory("00");
		List<NewsListBean> list = loaded();
		NewsDetailActivity d = openArticle(a, list.get(1), "00", null);
		// A left swipe opens the following item (index 2), and a right swipe opens the preceding
		// one (index 0).
		fling(d, 400, 200);
		assertEquals(list.get(2), shadowOf(d).getNextStartedActivity().getSerializableExtra("currentDto"));
		d = openArticle(a, list.get(1), "00", null);
		fling(d, 200, 400);
		assertEquals(list.get(0), shadowOf(d).getNextStartedActivity().getSerializableExtra("currentDto"));

		// seven from the end of the 20 loaded, a left swipe also asks for the next batch
		d = openArticle(a, list.get(13), "00", null);
		fling(d, 400, 200);
		assertTrue(AppTestSupport.waitFor(() -> loaded().size() == 26, 15000));
	}

	@Test
	public void favouritesListOpensAndRemovesTheSavedItems() {
		NewsMainActivity a = openCategory("14");
		NewsListBean sport = loaded().get(2);
		openArticle(a, sport, "14", null).findViewById(R.id.btn_favorite).performClick();
		// A notice is built by hand with the "local_notice" category and placed first among the
		// favourites, so it becomes item 1 on the favourites page.
		NewsListBean notice = new NewsListBean();
		notice.setNewsId("http://notice.dl.example/1/1.html");
		notice.setCategory("local_notice");
		notice.setTitle("出行公告 1");
		notice.setNewsSource("大连市交通局");
		notice.setReleaseTime("2013-05-27");
		ArrayList<NewsListBean> saved = AgentUtils.getFavoriteNewsFromPreference(a);
		saved.add(0, notice);
		AgentUtils.saveFavoriteNewsToPreference(a, saved);

		Intent desk = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.FAVORITE);
		FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class, desk).setup().get();
		// Two favourites fit on one page.
		assertEquals("1/1", pageIndex(f));
		View page = (View) ((List<?>) getField(f, "pages")).get(0);
		assertEquals("出行公告 1", ((TextView) page.findViewById(R.id.txt_newsTitle1)).getText().toString());

		// The notice opens the notice detail screen. The news item opens the article screen with
		// the "favorite" action and the same bean.
		page.findViewById(R.id.newsItem1).performClick();
		assertEquals(LocalNoticeDetailActivity.class.getName(),
				shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.newsItem2).performClick();
		Intent article = shadowOf(f).getNextStartedActivity();
		assertEquals("favorite", article.getAction());
		assertEquals(sport, article.getSerializableExtra("currentDto"));

		// A long press followed by the positive button removes the item. Idling runs the posted
		// work before the stored list is read.
		page.findViewById(R.id.newsItem2).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		List<NewsListBean> left = AgentUtils.getFavoriteNewsFromPreference(f);
		assertEquals(1, left.size());
		assertFalse(left.contains(sport));
	}

	@Test
	public void removingTheLastFavouriteClearsTheCounterAndSaysNoneAreLeft() {
		NewsMainActivity a = openCategory("14");
		openArticle(a, loaded().get(0), "14", null).findViewById(R.id.btn_favorite).performClick();
		Intent desk = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.FAVORITE);
		FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class, desk).setup().get();
		assertEquals("1/1", pageIndex(f));

		// the only favourite is removed with a long press and 确定
		((View) ((List<?>) getField(f, "pages")).get(0)).findViewById(R.id.newsItem1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// With nothing left, a dialog shows the empty prompt and the page index is cleared to "".
		assertEquals(f.getString(R.string.no_favorite_prompt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", pageIndex(f));
	}

	@Test
	public void favouriteIsFoundByValueWhateverCopyIsAsked() {
		NewsMainActivity a = openCategory("14");
		NewsListBean item = loaded().get(0);
		NewsDetailActivity d = openArticle(a, item, "14", null);
		d.findViewById(R.id.btn_favorite).performClick();
		// a fresh article screen for the same item (a new copy of the bean) sees it saved and removes it
		NewsDetailActivity again = openArticle(a, (NewsListBean) d.getIntent().getSerializableExtra("currentDto"), "14",
				null);
		again.findViewById(R.id.btn_favorite).performClick();
		// The second press, on a screen built from a deserialised copy, removes the same
		// favourite, because favourites are matched by value.
		assertTrue(AgentUtils.getFavoriteNewsFromPreference(a).isEmpty());
		// the same item saved under another category is another favourite
		NewsDetailActivity other = openArticle(a, item, "10", null);
		other.findViewById(R.id.btn_favorite).performClick();
		// The same bean opened under category "10" is saved again, this time carrying that
		// category.
		assertEquals("10", AgentUtils.getFavoriteNewsFromPreference(a).get(0).getCategory());
	}

	/**
	 * Looks up the field only among those declared on the object's own runtime class. Any
	 * reflection failure becomes an AssertionError, so the test fails instead of erroring.
	 */
	static Object getField(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
