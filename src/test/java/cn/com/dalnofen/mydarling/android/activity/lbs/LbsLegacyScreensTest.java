package cn.com.dalnofen.mydarling.android.activity.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The older company-number screens: bus list, keyword search, station list. */
@RunWith(RobolectricTestRunner.class)
public class LbsLegacyScreensTest {

	@Before
	public void startServer() {
		AppTestSupport.server();
	}

	private static boolean filled(ListView list) {
		return list.getAdapter() != null && list.getAdapter().getCount() > 0;
	}

	/** The bus list of company 80001, once its morning and evening tabs are filled. */
	private static LbsBusListActivity busList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LbsBusListActivity.class);
		intent.putExtra("company_number", "80001");
		intent.putExtra("company_name", "软件园班车");
		intent.putExtra("morning_bus", "0");
		intent.putExtra("evening_bus", "0");
		intent.putExtra("night_bus", "1");
		LbsBusListActivity a = Robolectric.buildActivity(LbsBusListActivity.class, intent).setup().get();
		final ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		final ListView evening = (ListView) a.findViewById(R.lbs_bus_list.lst_route2);
		assertTrue(AppTestSupport.waitFor(() -> filled(morning) && filled(evening), 15000));
		return a;
	}

	@Test
	public void busListSplitsTheCompanysBusesByShift() {
		LbsBusListActivity a = busList();
		ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		ListView evening = (ListView) a.findViewById(R.lbs_bus_list.lst_route2);
		assertEquals(3, morning.getAdapter().getCount()); // R1 twice, R2
		assertEquals(2, evening.getAdapter().getCount()); // R3, R4
		RouteListItem first = (RouteListItem) morning.getAdapter().getItem(0);
		assertEquals("M", first.getShuttle().getCategory());
		assertEquals("王师傅", first.getBus().getDriverName());
	}

	@Test
	public void busListMapShowsTheBusesOfTheCheckedShift() throws Exception {
		LbsBusListActivity a = busList();
		a.findViewById(R.lbs_bus_list.btn_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		final LbsMapManyBusesActivity m = Robolectric.buildActivity(LbsMapManyBusesActivity.class, map).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> {
			try {
				return !LbsMapTest.itemsMarked(m, R.drawable.mark_car).isEmpty();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 15000));
		// the morning buses: V1 and V2 running, V3 with a fix days old drawn as stopped
		assertEquals(Arrays.asList("GPS001", "GPS002"), LbsMapTest.itemsMarked(m, R.drawable.mark_car));
		assertEquals(Arrays.asList("GPS003"), LbsMapTest.itemsMarked(m, R.drawable.mark_bus_stop));
	}

	@Test
	public void favouriteSavedFromTheBusListOpensFromMyFavourites() {
		LbsBusListActivity a = busList();
		ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		morning.getAdapter().getView(0, null, morning).findViewById(R.lbs_bus_list_item.img_collect).performClick();
		assertEquals(a.getString(R.string.lbs_favorite_success_prompt), ShadowToast.getTextOfLatestToast());
		LbsSearchActivity search = Robolectric.buildActivity(LbsSearchActivity.class).setup().get();
		search.findViewById(R.lbs_search.btn_my_favorite).performClick();
		Intent favourites = shadowOf(search).getNextStartedActivity();
		LbsFavoriteAcitvity f = Robolectric.buildActivity(LbsFavoriteAcitvity.class, favourites).setup().get();
		ListView list = (ListView) f.findViewById(R.lbs_favorite.lst_route);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent stations = shadowOf(f).getNextStartedActivity();
		assertEquals(LbsStationListActivity.class.getName(), stations.getComponent().getClassName());
		assertEquals(((RouteListItem) morning.getAdapter().getItem(0)).getShuttle().getShuttleId(), stations.getStringExtra("shuttle_id"));
	}

	@Test
	public void keywordSearchFindsTheBusesByDriver() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LbsRouteSearchActivity.class);
		intent.putExtra("company_number", "80001");
		LbsRouteSearchActivity a = Robolectric.buildActivity(LbsRouteSearchActivity.class, intent).setup().get();
		a.findViewById(R.lbs_route_search.rb_byDriverName).performClick();
		((EditText) a.findViewById(R.lbs_route_search.txt_search)).setText("王");
		a.findViewById(R.lbs_route_search.btn_search).performClick();
		final ListView list = (ListView) a.findViewById(R.lbs_route_search.lst_route);
		assertTrue(AppTestSupport.waitFor(() -> filled(list), 15000));
		assertEquals(2, list.getAdapter().getCount()); // V1 drives R1-1 and R3-1
	}

	@Test
	public void stationListShowsTheShuttlesStationsAndOpensTheMap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LbsStationListActivity.class);
		intent.putExtra("gps_id", "GPS001");
		intent.putExtra("bus_id", "辽B12345");
		intent.putExtra("shuttle_id", "R1-1");
		intent.putExtra("shuttle_name", "1号线");
		intent.putExtra("shuttle_category", "早");
		intent.putExtra("driver_name", "王师傅");
		LbsStationListActivity a = Robolectric.buildActivity(LbsStationListActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.lbs_station_list.lst_station);
		assertTrue(AppTestSupport.waitFor(() -> filled(list), 15000));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("王师傅", ((TextView) a.findViewById(R.lbs_station_list.txt_contactinfo)).getText().toString());
		a.findViewById(R.lbs_station_list.btn_bus_trace).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(LbsMapActivity.class.getName(), map.getComponent().getClassName());
		// the map opens on the vehicle
		Robolectric.buildActivity(LbsMapActivity.class, map).setup();
	}
}
