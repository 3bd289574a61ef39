/*
 * Robolectric tests of the coupon screens against the stub server from AppTestSupport. Before each
 * test, invalid image data is set to decode to no bitmap, so pictures have to be downloaded.
 * openCoupons starts the coupon list by its class-name constant and waits until the list has at
 * least one row past its header. The first test follows a coupon row through to the detail
 * gallery. The second calls the activity's private task proxy directly with a counting listener,
 * to check that each result is delivered once.
 */
package cn.com.dalnofen.mydarling.android.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectMdlInfoListForm;
import cn.com.dalnofen.mydarling.android.task.MdlTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.widget.GuideGallery;
import cn.com.dalnofen.mydarling.service.dto.MdlInfoDto;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

	@Before
	public void startServer() {
		// Every test relies on the stub server that this call provides.
		AppTestSupport.server();
		// As a device does: a missing cache file decodes to no picture, so the picture is downloaded.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	private MdlActivity openCoupons() {
		// The list is started by the class-name constant rather than the class, so the constant
		// must keep naming MdlActivity.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.MDL);
		MdlActivity activity = Robolectric.buildActivity(MdlActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lst_coupon)).getRefreshableView();
		// Waits up to 8 s for the first asynchronous load, which is done once the adapter holds
		// more items than the header views alone.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount(), 8000));
		return activity;
	}

	@Test
	public void couponListShowsTheCouponsAndOpensTheGalleryAtTheTappedOne() {
		MdlActivity activity = openCoupons();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lst_coupon)).getRefreshableView();
		Adapter adapter = list.getAdapter();
		int header = list.getHeaderViewsCount();
		// Only the records of category "mdl".
		assertEquals(3, adapter.getCount() - header - list.getFooterViewsCount());
		View row = adapter.getView(header, null, list);
		assertEquals("优惠价18元", ((TextView) row.findViewById(R.id.txt_price)).getText().toString());
		assertEquals("大连全市", ((TextView) row.findViewById(R.id.txt_area)).getText().toString());
		ImageView picture = row.findViewById(R.id.img_coupon);
		// The image view's tag is the relative picture path, and the wait passes only once the
		// picture has been downloaded and shown.
		assertEquals("images/mdl/bigmac_s.png", picture.getTag());
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.showsDownloadedPicture(picture), 8000));

		// Adapter position header + 1 is data index 1, the second coupon.
		list.performItemClick(null, header + 1, header + 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail intent carries the tapped index and the whole list as a serializable extra,
		// so the detail can page through every coupon.
		assertEquals(1, intent.getIntExtra(CouponDetailActivity.POSITION, -1));
		assertEquals("麦当劳优惠券 麦辣鸡翅两对 优惠价12元",
				((List<MdlInfoDto>) intent.getSerializableExtra(CouponDetailActivity.COUPON_LIST)).get(1).getTitle());

		// The detail screen is built from the same intent, so the gallery starts on the tapped
		// coupon instead of the first one.
		CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
		GuideGallery gallery = detail.findViewById(R.id.gly_coupon);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		ImageView big = gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.img_coupon_detail);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.showsDownloadedPicture(big), 8000));
	}

	@Test
	public void listenerHearsEachResultOnce() throws Exception {
		MdlActivity activity = openCoupons();
		// Reads the activity's private task proxy by reflection, which fails if the field is
		// renamed.
		Field field = MdlActivity.class.getDeclaredField("mdlTaskProxy");
		field.setAccessible(true);
		AtomicInteger calls = new AtomicInteger();
		SelectMdlInfoListForm form = new SelectMdlInfoListForm();
		form.setCategory("kfc");
		((MdlTaskProxy) field.get(activity)).selectCouponList(form,
				new DefaultTaskListener<SelectMdlInfoListForm, Void, ResultModel>() {
					@Override
					public void onCompleted(AsyncTask<SelectMdlInfoListForm, Void, ResultModel> task,
							ResultModel result) {
						// super.onCompleted keeps the default listener's handling before the call
						// is counted.
						super.onCompleted(task, result);
						calls.incrementAndGet();
					}
				});
		assertTrue(AppTestSupport.waitFor(() -> calls.get() > 0, 8000));
		// After the first call, settle gives any further callback time to arrive, so an exact
		// count of 1 shows that the result was not delivered twice.
		AppTestSupport.settle();
		assertEquals(1, calls.get());
	}
}
