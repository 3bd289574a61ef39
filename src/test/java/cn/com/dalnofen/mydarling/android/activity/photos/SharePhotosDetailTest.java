/*
 * Drives the photo news pager against the stub server from AppTestSupport.server(), waits for the
 * first batch, and then reads what the pages hold. The first test reads page contents through the
 * activity's private "pages" list by reflection, and checks that reaching the second-to-last page
 * appends one more page. The second test moves away from that page and back while the next fetch
 * is still pending, and checks that the batch is still added as a single page.
 */
package cn.com.dalnofen.mydarling.android.activity.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppTestSupport;

/** The photo news pager: pages of six items of category "00", more loaded near the end. */
@RunWith(RobolectricTestRunner.class)
public class SharePhotosDetailTest {

	@Test
	public void pagesOfSixShowTheirItemsAndLoadMoreNearTheEnd() throws Exception {
		AppTestSupport.server();
		SharePhotosDetailActivity a = Robolectric.buildActivity(SharePhotosDetailActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_photosContainer);
		TextView index = (TextView) a.findViewById(R.id.txt_pageIndex);
		// waitFor polls the condition for up to 15000 ms and returns whether it became true, so
		// asserting its result fails the test if the first batch never arrives.
		assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() > 0, 15000));
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("1/4", index.getText().toString());

		// The field is looked up by name, so renaming "pages" in the activity makes this throw
		// NoSuchFieldException rather than fail an assertion.
		Field field = SharePhotosDetailActivity.class.getDeclaredField("pages");
		field.setAccessible(true);
		List<?> pages = (List<?>) field.get(a);
		View second = (View) pages.get(1);
		// With six items a page, page index 1 starts at item 1*6+1 = 7, so its first slot shows 7
		// and its sixth slot shows 12.
		assertEquals("本地资讯 7", ((TextView) second.findViewById(R.id.txt_newsTitle1)).getText().toString());
		assertEquals("本地资讯 12", ((TextView) second.findViewById(R.id.txt_newsTitle6)).getText().toString());
		View last = (View) pages.get(3);
		// Page index 3 starts at item 19, so its second slot holds 20, the last item of the first
		// batch.
		assertEquals("本地资讯 20", ((TextView) last.findViewById(R.id.txt_newsTitle2)).getText().toString());

		// Page index 2 is the second-to-last of four, and selecting it triggers the next fetch.
		// The counter then reads 3/5 because the total has grown.
		pager.setCurrentItem(2);
		assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 5, 15000));
		assertEquals("3/5", index.getText().toString());
		// The new batch starts a fresh page rather than filling the last one, so page index 4
		// holds items 21 to 26.
		View added = (View) pages.get(4);
		assertEquals("本地资讯 26", ((TextView) added.findViewById(R.id.txt_newsTitle6)).getText().toString());
	}

	@Test
	public void swipingBackToTheSecondToLastPageBeforeTheFetchReturnsLoadsTheBatchOnce() {
		AppTestSupport.server();
		SharePhotosDetailActivity a = Robolectric.buildActivity(SharePhotosDetailActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_photosContainer);
		assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() > 0, 15000));
		// onto the second-to-last page, away and back again while the fetch for items 21 on is pending
		pager.setCurrentItem(2);
		pager.setCurrentItem(3);
		pager.setCurrentItem(2);
		// The wait uses >= so that it also ends if the batch was appended twice; the exact check
		// after settle catches that case.
		assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter().getCount() >= 5, 15000));
		AppTestSupport.settle();
		assertEquals(5, pager.getAdapter().getCount());
	}
}
