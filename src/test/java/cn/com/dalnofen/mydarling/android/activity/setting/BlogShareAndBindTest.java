/*
 * Exercises sharing text to Weibo through RecommendToSinaActivity, and binding and unbinding the
 * Weibo account from AppSettingActivity.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.blog.keep.AccessTokenKeeper;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;

import com.weibo.sdk.android.net.LocalWeibo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** Sharing text to Weibo, and binding and unbinding the Weibo account in the settings. */
@RunWith(RobolectricTestRunner.class)
public class BlogShareAndBindTest {

	/**
	 * Signs in as an unrelated account only to get a token, then reads the named user's timeline
	 * from LocalWeibo. This lets the tests see what was posted no matter who the app signed in as.
	 */
	private static JSONArray timeline(String name) throws Exception {
		return new JSONObject(LocalWeibo.userTimeline(LocalWeibo.signIn("x")[0], name, 0, 0, 20, 1))
				.getJSONArray("statuses");
	}

	/**
	 * Builds the activity as a share request would start it: action "ShareNews" with the text in
	 * the "Content" extra.
	 */
	private static RecommendToSinaActivity share(String content) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendToSinaActivity.class)
				.setAction("ShareNews").putExtra("Content", content);
		return Robolectric.buildActivity(RecommendToSinaActivity.class, intent).setup().get();
	}

	/**
	 * The counter shows used characters over the limit, as in "9/140".
	 */
	private static String counter(RecommendToSinaActivity activity) {
		return ((TextView) activity.findViewById(R.id.txt_textCountLeft)).getText().toString();
	}

	@Test
	public void sharedNewsIsPostedToWeiboAfterSigningIn() throws Exception {
		LocalWeibo.setAccountName("分享者");
		final RecommendToSinaActivity activity = share("新闻：大连地铁开通");
		assertEquals("新闻：大连地铁开通", ((EditText) activity.findViewById(R.id.etContent)).getText().toString());
		// "新闻：大连地铁开通" is nine characters, so the counter reads 9/140.
		assertEquals("9/140", counter(activity));
		activity.findViewById(R.id.btnPost).performClick();
		// Posting is asynchronous, and the activity finishing marks the post as done.
		assertTrue(AppTestSupport.waitFor(activity::isFinishing, 15000));
		assertEquals(activity.getString(R.string.share_to_sina_success_prompt), ShadowToast.getTextOfLatestToast());
		// The newest status sits at index 0 of the sharer's timeline.
		assertEquals("新闻：大连地铁开通", timeline("分享者").getJSONObject(0).getString("text"));
	}

	@Test
	public void emptyTextIsRefusedAndTooLongTextFailsAtWeibo() throws Exception {
		LocalWeibo.setAccountName("长文作者");
		RecommendToSinaActivity activity = share("  ");
		activity.findViewById(R.id.btnPost).performClick();
		// The condition is never true, so this only waits 300 ms for pending work. Its result is
		// ignored.
		AppTestSupport.waitFor(() -> false, 300);
		assertEquals(activity.getString(R.string.no_blog_content_prompt), ShadowToast.getTextOfLatestToast());

		// 141 copies of one character, one over the limit, so the counter reads 141/140.
		String tooLong = new String(new char[141]).replace('\0', '长');
		((EditText) activity.findViewById(R.id.etContent)).setText(tooLong);
		assertEquals("141/140", counter(activity));
		// Overlong text is not refused on the screen. It is sent, and the failure prompt comes
		// back after Weibo rejects it. The activity stays open and the timeline stays empty.
		activity.findViewById(R.id.btnPost).performClick();
		assertTrue(AppTestSupport.waitFor(
				() -> activity.getString(R.string.share_to_sina_failed_prompt).equals(ShadowToast.getTextOfLatestToast()),
				5000));
		assertFalse(activity.isFinishing());
		assertEquals(0, timeline("长文作者").length());
	}

	@Test
	public void bindShowsTheScreenNameAndUnbindEndsTheSession() throws Exception {
		LocalWeibo.setAccountName("绑定用户");
		final AppSettingActivity settings = Robolectric.setupActivity(AppSettingActivity.class);
		final TextView label = settings.findViewById(R.id.txt_content_sina_accout_manage);
		// With no stored token, the label shows the account as unbound.
		assertEquals("账号未绑定", label.getText().toString());

		// The first click on an unbound account signs in. The label then shows the screen name set
		// by setAccountName, and the same name is saved in the preferences.
		settings.findViewById(R.id.lyt_sina_accout_manage).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "账号：绑定用户".equals(label.getText().toString()), 15000));
		assertEquals("绑定用户", AgentUtils.getSinaAccountName(settings));
		// The token is kept so it can be tried again once the account is unbound.
		final String token = AccessTokenKeeper.readAccessToken(settings).getToken();

		// A second click on a bound account opens a confirmation dialog, and its positive button
		// unbinds.
		settings.findViewById(R.id.lyt_sina_accout_manage).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "账号未绑定".equals(label.getText().toString()), 15000));
		assertFalse(AccessTokenKeeper.readAccessToken(settings).isSessionValid());
		// Posting with the old token must throw WeiboException with status 21332. This shows the
		// session was ended at Weibo, not only cleared from the local token store.
		try {
			LocalWeibo.update(token, "会话已结束");
			throw new AssertionError("the ended session still posts");
		} catch (com.weibo.sdk.android.WeiboException expected) {
			assertEquals(21332, expected.getStatusCode());
		}
	}
}
