/*
 * Drives the Weibo screens against LocalWeibo. Posts and comments are created directly through
 * LocalWeibo, and the app's lists are read through the ListView inside each PullToRefreshListView,
 * with header and footer rows skipped by the helpers. openDetail builds BlogDetailActivity from a
 * Status parsed from timeline JSON and sets the static BlogMainActivity.accessToken. It keeps the
 * controller in detailController so that later intents reach the same instance. The tests cover
 * the account list to timeline to detail, repeated comments each shown once, forwarding, an empty
 * comment with the character counter, and a recycled row hiding a repost quote.
 */
package cn.com.dalnofen.mydarling.android.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;

import com.weibo.sdk.android.net.LocalWeibo;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The Weibo screens: account list, timeline, post with comments, forward and comment. */
@RunWith(RobolectricTestRunner.class)
public class BlogWeiboTest {

	private static final String ACCOUNT = "掌上大连";

	/**
	 * The refreshable wrapper holds the ListView that carries the adapter and the header and
	 * footer rows.
	 */
	private static ListView list(android.app.Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/**
	 * Adapter positions include headers, so data row i is adapter item headers + i. With one
	 * header, row 0 is item 1.
	 */
	private static Status row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		int headers = list.getHeaderViewsCount();
		return (Status) adapter.getItem(headers + i);
	}

	/**
	 * Counts data rows only, and counts a missing adapter as zero. With four adapter items, one
	 * header and one footer, this gives 2.
	 */
	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Signs in as the poster and reads one status from their timeline, the newest, returning its
	 * id.
	 */
	private static long latestPostOf(String name) throws Exception {
		String token = LocalWeibo.signIn(name)[0];
		return new JSONObject(LocalWeibo.userTimeline(token, name, 0, 0, 1, 1)).getJSONArray("statuses")
				.getJSONObject(0).getLong("id");
	}

	@Test
	public void accountListOpensTheTimelineAfterSigningInThenThePostAndItsComments() throws Exception {
		// signIn returns an array whose first element is the token used for the calls that follow.
		String[] poster = LocalWeibo.signIn(ACCOUNT);
		LocalWeibo.update(poster[0], "旧的一条");
		LocalWeibo.update(poster[0], "大连今天晴");
		// Of the two posts, "大连今天晴" is the newest, and it gets one comment from another account.
		long newest = latestPostOf(ACCOUNT);
		LocalWeibo.commentsCreate(LocalWeibo.signIn("路人甲")[0], "真好", newest, false);
		// The app signs in as this account, which is not the poster.
		LocalWeibo.setAccountName("测试用户");

		BlogListActivity accounts = Robolectric.setupActivity(BlogListActivity.class);
		ListView names = accounts.findViewById(R.id.listView_blogName);
		shadowOf(names).performItemClick(0);
		Intent toTimeline = shadowOf(accounts).getNextStartedActivity();
		assertEquals(ACCOUNT, toTimeline.getStringExtra("BlogName"));

		BlogMainActivity main = Robolectric.buildActivity(BlogMainActivity.class, toTimeline).setup().get();
		final ListView timeline = list(main, R.id.listView_localBlog);
		assertTrue(AppTestSupport.waitFor(() -> rows(timeline) == 2, 15000));
		assertEquals("大连今天晴", row(timeline, 0).getText());
		assertEquals(ACCOUNT, row(timeline, 0).getUser().getScreenName());
		// The comment count of 1 comes from the comment created above.
		assertEquals(1, row(timeline, 0).getComments_count());
		// Opening the timeline signed the app in and stored a valid token.
		assertTrue(AccessTokenKeeper.readAccessToken(main).isSessionValid());

		// Clicking at the header count selects data row 0, the newest post.
		shadowOf(timeline).performItemClick(timeline.getHeaderViewsCount());
		Intent toDetail = shadowOf(main).getNextStartedActivity();
		BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, toDetail).setup().get();
		final ListView rows = list(detail, R.id.listView_blogDetail);
		assertTrue(AppTestSupport.waitFor(() -> rows(rows) == 2, 15000));
		assertEquals("大连今天晴", row(rows, 0).getText());
		assertEquals("真好", row(rows, 1).getText());
		// A comment row carries -1 as its comment count, unlike the post row above it.
		assertEquals(-1, row(rows, 1).getComments_count());
	}

	/**
	 * Kept so a test can deliver newIntent to the same detail instance it opened.
	 */
	private org.robolectric.android.controller.ActivityController<BlogDetailActivity> detailController;

	/**
	 * Reads the status with the given id from the poster's timeline and passes it as the
	 * "BlogData" extra.
	 */
	private BlogDetailActivity openDetail(long id, String name) throws Exception {
		String token = LocalWeibo.signIn(name)[0];
		JSONObject json = new JSONObject(LocalWeibo.userTimeline(token, name, 0, id, 1, 1)).getJSONArray("statuses")
				.getJSONObject(0);
		// the timeline screen, which opens the detail, has signed in before
		String[] reader = LocalWeibo.signIn("读者");
		BlogMainActivity.accessToken = new com.weibo.sdk.android.Oauth2AccessToken(reader[0], reader[1]);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogDetailActivity.class);
		intent.putExtra("BlogData", new Status(json));
		detailController = Robolectric.buildActivity(BlogDetailActivity.class, intent).setup();
		return detailController.get();
	}

	/**
	 * Clicks reply or forward, builds the compose screen from the intent that click started, types
	 * the text and submits. The compose activity is returned so the caller can wait on its result.
	 */
	private BlogForwardAndCommentActivity compose(BlogDetailActivity detail, int button, String text) {
		detail.findViewById(button).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		BlogForwardAndCommentActivity bfac = Robolectric.buildActivity(BlogForwardAndCommentActivity.class, intent)
				.setup().get();
		((EditText) bfac.findViewById(R.id.etContent)).setText(text);
		bfac.findViewById(R.id.btn_submit).performClick();
		return bfac;
	}

	@Test
	public void eachCommentIsStoredAndTheDetailShowsEveryCommentOnce() throws Exception {
		String name = "新闻大连";
		LocalWeibo.update(LocalWeibo.signIn(name)[0], "晚高峰提醒");
		long id = latestPostOf(name);
		LocalWeibo.setAccountName("评论者");
		BlogDetailActivity detail = openDetail(id, name);
		final ListView rows = list(detail, R.id.listView_blogDetail);

		String[] texts = { "收到", "再次收到" };
		for (String text : texts) {
			final BlogForwardAndCommentActivity bfac = compose(detail, R.id.btn_blogReply, text);
			// After posting, the compose screen starts an intent back to the detail screen, and
			// the wait ends once that intent exists.
			assertTrue(AppTestSupport.waitFor(() -> shadowOf(bfac).peekNextStartedActivity() != null, 15000));
			Intent back = shadowOf(bfac).getNextStartedActivity();
			assertEquals("refreshComment", back.getAction());
			// Delivering the "refreshComment" intent through newIntent to the same controller
			// makes the open detail screen reload its comments.
			detailController.newIntent(back);
			// Advances the main looper by three seconds so delayed work from the reload has run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertTrue(AppTestSupport.waitFor(() -> hasRow(rows, text), 15000));
		}
		AppTestSupport.settle();
		// Three rows: the post plus each of the two comments, with neither shown twice.
		assertEquals(3, rows(rows));
		assertEquals("晚高峰提醒", row(rows, 0).getText());
		Set<String> shown = new HashSet<String>();
		// Starts at 1 to skip the post row. The set comparison below ignores the order of the
		// comments.
		for (int i = 1; i < rows(rows); i++) {
			shown.add(row(rows, i).getText());
			assertEquals("评论者", row(rows, i).getUser().getScreenName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(texts)), shown);
	}

	private static boolean hasRow(ListView list, String text) {
		for (int i = 0; i < rows(list); i++) {
			if (text.equals(row(list, i).getText())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks LocalWeibo whether the status has any comment. Any exception counts as no comment.
	 */
	private static boolean hasComment(long id) {
		try {
			return new JSONObject(LocalWeibo.commentsShow(LocalWeibo.signIn("x")[0], id, 0, 0, 20, 1))
					.getJSONArray("comments").length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void forwardStoresARepostWithTheOriginal() throws Exception {
		String name = "大连电台交通广播";
		LocalWeibo.update(LocalWeibo.signIn(name)[0], "中山路拥堵");
		long id = latestPostOf(name);
		LocalWeibo.setAccountName("转发者");
		BlogDetailActivity detail = openDetail(id, name);

		final BlogForwardAndCommentActivity bfac = compose(detail, R.id.btn_blogTransmit, "注意绕行");
		// The compose screen finishing marks the forward as done.
		assertTrue(AppTestSupport.waitFor(bfac::isFinishing, 15000));
		JSONObject repost = new JSONObject(LocalWeibo.userTimeline(LocalWeibo.signIn("x")[0], "转发者", 0, 0, 1, 1))
				.getJSONArray("statuses").getJSONObject(0);
		assertEquals("注意绕行", repost.getString("text"));
		// The forwarder's newest status carries the original post's id in retweeted_status.
		assertEquals(id, repost.getJSONObject("retweeted_status").getLong("id"));
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyCommentIsRefusedAndTheCounterShowsWhatIsLeftOf140() throws Exception {
		String name = "同泰街";
		LocalWeibo.update(LocalWeibo.signIn(name)[0], "开业");
		long id = latestPostOf(name);
		BlogDetailActivity detail = openDetail(id, name);

		BlogForwardAndCommentActivity bfac = compose(detail, R.id.btn_blogReply, "   ");
		// The condition is never true, so this only waits 300 ms for pending work.
		AppTestSupport.waitFor(() -> false, 300);
		assertEquals(bfac.getString(R.string.no_blog_content_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(hasComment(id));
		// Three spaces leave 140-3 = 137. Whitespace counts toward the counter even though the
		// text is refused as empty.
		assertEquals("137", ((TextView) bfac.findViewById(R.id.txt_textCountLeft)).getText().toString());
		((EditText) bfac.findViewById(R.id.etContent)).setText(new String(new char[150]).replace('\0', '字'));
		// 150 characters give 140-150 = -10.
		assertEquals("-10", ((TextView) bfac.findViewById(R.id.txt_textCountLeft)).getText().toString());
	}

	@Test
	public void aRecycledRowDropsTheQuoteOfTheRepostShownBefore() throws Exception {
		String name = "城市直通车官方微博";
		String token = LocalWeibo.signIn(name)[0];
		LocalWeibo.update(token, "原文");
		// The same account reposts its own post and then comments on the repost. The detail
		// therefore shows a post row carrying a quote and one comment row.
		LocalWeibo.repost(token, latestPostOf(name), "转一下", 0);
		long repost = latestPostOf(name);
		LocalWeibo.commentsCreate(token, "评论", repost, false);
		BlogDetailActivity detail = openDetail(repost, name);
		final ListView rows = list(detail, R.id.listView_blogDetail);
		assertTrue(AppTestSupport.waitFor(() -> rows(rows) == 2, 15000));

		int first = rows.getHeaderViewsCount();
		// A row built fresh for the repost shows the quote.
		android.view.View row = rows.getAdapter().getView(first, null, rows);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.lyt_quotation).getVisibility());
		// Reusing that view as convertView for the comment row must hide the quote again.
		row = rows.getAdapter().getView(first + 1, row, rows);
		assertEquals(android.view.View.GONE, row.findViewById(R.id.lyt_quotation).getVisibility());
	}
}
