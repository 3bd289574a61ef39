/*
 * Drives AppSettingActivity and the screens it opens against the stub server. Each started intent
 * is followed into the next activity with follow(). The tests cover the push toggle and its
 * service, cache size and clearing from the launcher menu, the update offer, the about texts, the
 * guide, feedback storage, and recommending by SMS or Weibo. feedbacks holds the server's stored
 * feedback array. The feedback test compares its size before and after posting without reading it
 * again, so it expects the server to append to this same array.
 */
package cn.com.dalnofen.mydarling.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsGuideActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

import com.google.gson.JsonArray;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** Settings, about, disclaimer, feedback and app recommendation, as the settings screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private JsonArray feedbacks;

	@Before
	public void setUp() {
		// Calling server() here also starts the stub server for every test in the class.
		feedbacks = AppTestSupport.server().records("feedbacks");
	}

	/** Starts the activity that the given one asked for last, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private AppSettingActivity settings() {
		return Robolectric.buildActivity(AppSettingActivity.class).setup().get();
	}

	@Test
	public void pushToggleSavesThePreferenceAndStopsOrStartsThePullService() {
		AppSettingActivity a = settings();
		CheckBox pull = (CheckBox) a.findViewById(R.id.checkBox_pull);
		// Pull starts checked, and the update row's text ends with the app version "1.4".
		assertTrue(pull.isChecked());
		assertTrue(((TextView) a.findViewById(R.id.txt_content_update)).getText().toString().endsWith("1.4"));

		// Unchecking saves false and stops NotificationsPullService, and checking again saves true
		// and starts it. Each getNext call consumes the intent it returns.
		pull.performClick();
		assertEquals(false, AgentUtils.getIfPullSetting(a));
		assertEquals("cn.com.dalnofen.mydarling.android.activity.NotificationsPullService",
				shadowOf(a).getNextStoppedService().getComponent().getClassName());
		pull.performClick();
		assertEquals(true, AgentUtils.getIfPullSetting(a));
		assertEquals("cn.com.dalnofen.mydarling.android.activity.NotificationsPullService",
				shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void cacheSizeIsShownAndClearingEmptiesTheFolder() {
		// the desk downloads the welcome picture it shows into the cache; its menu opens the settings
		File cache = CommonUtils.getCacheFile();
		CommonUtils.deleteAllFiles(cache); // Robolectric keeps the external folder from test to test
		// Robolectric's BitmapFactory then returns null for bytes that are not an image, so the
		// downloaded welcome picture must really decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AgentUtils.saveLatestWelcomePic(RuntimeEnvironment.getApplication(), "welcome/default_2013.png");
		// The static flag is reset before the desk starts, so a value left by another test in the
		// same JVM cannot change how the desk opens.
		DeskConfigure.isDatabaseOprating = false;
		MiLaucherActivity desk = Robolectric.buildActivity(MiLaucherActivity.class).setup().get();
		// Waits until the cache folder holds exactly one file, the downloaded welcome picture.
		assertTrue(AppTestSupport.waitFor(() -> cache.list() != null && cache.list().length == 1, 15000));
		desk.findViewById(R.id.btn_moreMenu).performClick();
		desk.findViewById(R.id.btn_setting).performClick();
		AppSettingActivity a = follow(desk, AppSettingActivity.class);
		TextView size = (TextView) a.findViewById(R.id.txt_content_clearCache);
		assertTrue(size.getText().toString(), size.getText().toString().startsWith("当前缓存共有"));
		a.findViewById(R.id.lyt_clearCache).performClick();
		AppTestSupport.settle();
		// listFiles returns null if the folder no longer exists, which counts as zero files.
		assertEquals(0, cache.listFiles() == null ? 0 : cache.listFiles().length);
		assertEquals(a.getString(R.string.no_cache_prompt), size.getText().toString());
	}

	@Test
	public void updateCheckOffersTheServersNewerPackage() {
		AppSettingActivity a = settings();
		a.findViewById(R.id.lyt_update).performClick();
		// the progress dialog of the task comes first, then the offer
		assertTrue(AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("新增院线与美食频道"), 15000));
	}

	@Test
	public void aboutOpensEachTextOfTheDisclaimerScreen() {
		AppSettingActivity a = settings();
		a.findViewById(R.id.lyt_about).performClick();
		AboutActivity about = follow(a, AboutActivity.class);
		// The privacy page is expected to open with empty text. The other two show their string
		// resources.
		String[][] expected = { { "AppDisclaimer", a.getString(R.string.app_disclaimer_content) },
				{ "AppPrivacy", "" }, { "AppUseProtocol", a.getString(R.string.app_use_protocal_content) } };
		int[] buttons = { R.id.btn_appDisclaimer, R.id.btn_appPrivacy, R.id.btn_appUseProtocol };
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			// Peeking leaves the intent in place, so follow() can still consume it on the next
			// line.
			Intent next = shadowOf(about).peekNextStartedActivity();
			assertEquals(expected[i][0], next.getStringExtra("action"));
			AppDisclaimer text = follow(about, AppDisclaimer.class);
			assertEquals(expected[i][1], ((TextView) text.findViewById(R.id.txt_content)).getText().toString());
		}
	}

	@Test
	public void guideShowsItsPicturesInThePager() {
		AppSettingActivity a = settings();
		a.findViewById(R.id.lyt_guide).performClick();
		LbsGuideActivity guide = follow(a, LbsGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.lbs_guide.vwp_pictures);
		// The guide pager holds one page and starts on it.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void feedbackRefusesAnEmptyCommentAndStoresAGivenOne() {
		AppSettingActivity a = settings();
		a.findViewById(R.id.lyt_feedBack).performClick();
		FeedBackActivity f = follow(a, FeedBackActivity.class);
		// The size is taken before either post, so the checks below can count exactly one new
		// entry.
		int before = feedbacks.size();

		((EditText) f.findViewById(R.id.etContent)).setText("   ");
		// A comment of only spaces counts as empty: it shows the no-comment prompt and stores
		// nothing.
		f.findViewById(R.id.btnPost).performClick();
		AppTestSupport.settle();
		assertEquals(f.getString(R.string.no_comment_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(before, feedbacks.size());

		((EditText) f.findViewById(R.id.etContent)).setText(" 公交信息请再详细些 ");
		((EditText) f.findViewById(R.id.etAddress)).setText("tester@example.com");
		// The surrounding spaces are trimmed from the stored comment, and the contact is stored as
		// typed.
		f.findViewById(R.id.btnPost).performClick();
		assertTrue(AppTestSupport.waitFor(f::isFinishing, 15000));
		assertEquals(f.getString(R.string.comment_submit_success_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, feedbacks.size());
		// The new entry is appended, so it sits at the old size as index.
		assertEquals("公交信息请再详细些", feedbacks.get(before).getAsJsonObject().get("comment").getAsString());
		assertEquals("tester@example.com", feedbacks.get(before).getAsJsonObject().get("contact").getAsString());
	}

	@Test
	public void recommendSendsTheTextBySmsOrOpensTheSinaScreen() {
		AppRecommendActivity r = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		r.findViewById(R.id.lyt_sms).performClick();
		Intent sms = shadowOf(r).getNextStartedActivity();
		Context context = RuntimeEnvironment.getApplication();
		// The SMS intent carries the recommend string resource as its body.
		assertEquals(context.getString(R.string.recommend), sms.getStringExtra("sms_body"));
		r.findViewById(R.id.lyt_sina).performClick();
		assertEquals(RecommendToSinaActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}
}
