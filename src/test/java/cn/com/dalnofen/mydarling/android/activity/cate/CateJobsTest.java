/*
 * Robolectric tests for the food screens, all fed by the stub server. They cover the hot and shop
 * tabs, the shop detail page, search with paging and keyword buttons, and the introduce screen.
 * Each list sits inside a PullToRefreshListView, so a helper unwraps the inner ListView and
 * another counts only its data rows. Results arrive after setup returns, so tests poll with
 * AppTestSupport.waitFor before asserting counts or pictures.
 */
package cn.com.dalnofen.mydarling.android.activity.cate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CateJobsTest {

	@Before
	public void startServer() {
		// Unlike the class-wide start in the launcher tests, this runs before each test.
		AppTestSupport.server();
		// As a device does: a missing cache file decodes to no picture, so the picture is downloaded.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	private static ListView list(android.app.Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Data rows the list itself holds: its count follows the adapter only once the app notifies it. */
	private static int rows(ListView list) {
		// Header and footer views are taken off the count. For example, 20 records plus a loading
		// footer give a count of 21, which becomes 20 rows. A list without an adapter counts as 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void hotTabKeepsPicturesWithTitlesAndShopsTabShowsAll() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.CATE);
		CateActivity activity = Robolectric.buildActivity(CateActivity.class, intent).setup().get();
		ListView hot = list(activity, R.id.listView_cate);
		ListView shops = list(activity, R.id.listView_shop);
		// Both tabs load their lists independently, so the test waits for both.
		assertTrue(AppTestSupport.waitFor(() -> rows(hot) > 0 && rows(shops) > 0, 8000));
		// The first page holds 20 records; 6 of them have no "uri##title" as their first picture.
		assertEquals(14, rows(hot));
		assertEquals(20, rows(shops));
		for (int i = 0; i < rows(hot); i++) {
			// Adapter positions include header rows, so the index is shifted by the header count.
			// Pictures are separated by ";;".
			String first = ((CateInfoDto) hot.getAdapter().getItem(hot.getHeaderViewsCount() + i)).getImgs().split(";;")[0];
			assertTrue(first, first.contains("##"));
		}
		// Builds the view for the first data row, just past the headers.
		View hotRow = hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot);
		assertEquals("清蒸石斑鱼", ((TextView) hotRow.findViewById(R.id.txt_cateHotTitle)).getText().toString());

		((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.rb2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_shop).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lyt_cate).getVisibility());

		// A null view at the first data position stands for a tap on the first shop.
		shops.performItemClick(null, shops.getHeaderViewsCount(), 0);
		Intent detailIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CateDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		CateDetailActivity detail = Robolectric.buildActivity(CateDetailActivity.class, detailIntent).setup().get();
		assertEquals("老渔村海鲜馆1号店", ((TextView) detail.findViewById(R.id.txt_shopName)).getText().toString());
		assertEquals("清蒸石斑鱼  海胆蒸蛋", ((TextView) detail.findViewById(R.id.txt_recommend)).getText().toString());
		Gallery dishes = detail.findViewById(R.id.gallery_recommend);
		assertEquals(View.VISIBLE, dishes.getVisibility());
		// The two recommended dishes named above each get a gallery item.
		assertEquals(2, dishes.getAdapter().getCount());
		ImageView shopPicture = detail.findViewById(R.id.img_cate);
		ImageView dishPicture = dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.img_cate);
		assertEquals("images/cate/dish0.png", dishPicture.getTag());
		// The shop picture and the dish picture both load from the server, so the test waits for
		// both.
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.showsDownloadedPicture(shopPicture)
				&& AppTestSupport.showsDownloadedPicture(dishPicture), 8000));
	}

	@Test
	public void aRowTapAfterADriftingScrollOpensTheDetail() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.CATE);
		CateActivity activity = Robolectric.buildActivity(CateActivity.class, intent).setup().get();
		ListView hot = list(activity, R.id.listView_cate);
		assertTrue(AppTestSupport.waitFor(() -> rows(hot) > 0, 8000));
		// Lets pending layout and posted work run so the rows have positions before touches are
		// sent.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int[] at = new int[2];
		hot.getLocationInWindow(at);
		// The gesture starts at a quarter of the width and three quarters of the height, and moves
		// up to a quarter of the height.
		float x = at[0] + hot.getWidth() / 4, y = at[1] + hot.getHeight() * 3 / 4, up = at[1] + hot.getHeight() / 4;
		// A finger scrolls the list up, drifting 20 px sideways (too little for a swipe), and lifts.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 20, up, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 20, up, 0));
		// Gives the scroll time to settle before the tap.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Then it taps a row further right.
		View row = hot.getChildAt(hot.getChildCount() / 2);
		// The tap lands at three quarters of the width, to the right of the earlier gesture.
		x = at[0] + hot.getWidth() * 3 / 4;
		y = at[1] + row.getTop() + row.getHeight() / 2;
		t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The item click is delivered through the looper, so it is idled before the started
		// activity is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertTrue("the tap opened nothing", detail != null);
		assertEquals(CateDetailActivity.class.getName(), detail.getComponent().getClassName());
	}

	@Test
	public void searchPagesTwentyAtATimeThroughTheFooter() {
		CateSearchActivity activity = Robolectric.buildActivity(CateSearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_searchWord)).setText("大连");
		activity.findViewById(R.id.btn_commit).performClick();
		// The result layout shows at once, before any rows arrive.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_searchInfo).getVisibility());
		ListView shops = list(activity, R.id.listView_shop);
		assertTrue(AppTestSupport.waitFor(() -> rows(shops) == 20, 8000));
		// A full page of 20 leaves one footer for loading more.
		assertEquals(1, shops.getFooterViewsCount());

		// The last position is the footer, so clicking it requests the next page.
		shops.performItemClick(null, shops.getCount() - 1, 0);
		assertTrue(AppTestSupport.waitFor(() -> rows(shops) == 40, 8000));
		shops.performItemClick(null, shops.getCount() - 1, 0);
		// The last page holds 5 records, so the footer goes.
		assertTrue(AppTestSupport.waitFor(() -> rows(shops) == 45, 8000));
		assertEquals(0, shops.getFooterViewsCount());
	}

	@Test
	public void keywordSearchKeepsMatchesAndBlankTextOnlyPrompts() {
		CateSearchActivity activity = Robolectric.buildActivity(CateSearchActivity.class).setup().get();
		// With empty text, the search only shows a toast and the keyword layout stays in view.
		activity.findViewById(R.id.btn_commit).performClick();
		assertEquals(activity.getString(R.string.et_no_content_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_searchWord).getVisibility());

		GridView keywords = activity.findViewById(R.id.grid_searchWord);
		assertEquals("火锅", keywords.getAdapter().getItem(0));
		keywords.performItemClick(null, 0, 0);
		ListView shops = list(activity, R.id.listView_shop);
		assertTrue(AppTestSupport.waitFor(() -> rows(shops) > 0, 8000));
		// 8 matches are fewer than a page of 20, so no footer is added.
		assertEquals(8, rows(shops));
		assertEquals(0, shops.getFooterViewsCount());
		for (int i = 0; i < rows(shops); i++) {
			assertEquals("火锅", ((CateInfoDto) shops.getAdapter().getItem(shops.getHeaderViewsCount() + i)).getCategoryCate());
		}
	}

	@Test
	public void introduceClosesOnceItsAppIsInstalled() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateIntroduceActivity.class);
		// Without a PackageName extra, the screen stays open.
		assertFalse(Robolectric.buildActivity(CateIntroduceActivity.class, intent).setup().get().isFinishing());
		// The test app's own package is certainly installed, so naming it makes the screen close
		// itself.
		intent.putExtra("PackageName", RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<CateIntroduceActivity> installed = Robolectric.buildActivity(CateIntroduceActivity.class, intent);
		assertTrue(installed.setup().get().isFinishing());
	}
}
