/*
 * Robolectric tests for the older shuttle screens that start from company number 80001: the bus
 * list with its two shift tabs, the map of several buses, keyword search, favourites and the
 * station list. Each test builds the first activity itself. For each later screen it takes the
 * intent the previous activity started, because Robolectric records that intent instead of
 * launching it. busList is the common start, manyBusesMap builds on it, and quickLocate builds on
 * manyBusesMap. Reflection, overlay and intent helpers come from LbsMapTest and LbsShuttleJobsTest
 * in the same package.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.widget.WheelView;

import com.baidu.mapapi.map.MapView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The older company-number screens: bus list and its map of several buses, keyword search, station list. */
@RunWith(RobolectricTestRunner.class)
public class LbsLegacyScreensTest {

	/**
	 * Runs before each test, ahead of any activity the test builds.
	 */
	@Before
	public void startServer() {
		AppTestSupport.server();
	}

	/**
	 * The adapter is null until a screen's load has finished, so it is checked before getCount; an
	 * adapter set but still empty also counts as not filled.
	 */
	private static boolean filled(ListView list) {
		return list.getAdapter() != null && list.getAdapter().getCount() > 0;
	}

	/** The bus list of company 80001, once its morning and evening tabs are filled. */
	private static LbsBusListActivity busList() {
		// The extras are the ones this bus list screen reads: the company, the three shift flags
		// as "0"/"1" strings, and the calling screen's name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LbsBusListActivity.class);
		intent.putExtra("company_number", "80001");
		intent.putExtra("company_name", "软件园班车");
		intent.putExtra("morning_bus", "0");
		intent.putExtra("evening_bus", "0");
		intent.putExtra("night_bus", "1");
		intent.putExtra("activityname", "LbsMapActivity");
		// setup() takes the activity through create, start and resume and makes it visible, which
		// starts its loads.
		LbsBusListActivity a = Robolectric.buildActivity(LbsBusListActivity.class, intent).setup().get();
		final ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		final ListView evening = (ListView) a.findViewById(R.lbs_bus_list.lst_route2);
		// Both tabs load asynchronously, so the lists are read only after waitFor reports both
		// non-empty within 15000 ms; otherwise the returned activity could have empty adapters.
		assertTrue(AppTestSupport.waitFor(() -> filled(morning) && filled(evening), 15000));
		return a;
	}

	@Test
	public void busListSplitsTheCompanysBusesByShift() {
		// Once busList returns, both adapters exist, so getCount needs no further wait.
		LbsBusListActivity a = busList();
		ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		ListView evening = (ListView) a.findViewById(R.lbs_bus_list.lst_route2);
		assertEquals(3, morning.getAdapter().getCount()); // R1 twice, R2
		assertEquals(2, evening.getAdapter().getCount()); // R3, R4
		RouteListItem first = (RouteListItem) morning.getAdapter().getItem(0);
		assertEquals("M", first.getShuttle().getCategory());
		assertEquals("王师傅", first.getBus().getDriverName());
	}

	/** The bus list's map of the morning buses, once their positions are drawn. */
	private static LbsMapManyBusesActivity manyBusesMap() {
		LbsBusListActivity a = busList();
		// The map button only records a started intent, so the map activity is built from that
		// intent by hand on the next line.
		a.findViewById(R.lbs_bus_list.btn_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		final LbsMapManyBusesActivity m = Robolectric.buildActivity(LbsMapManyBusesActivity.class, map).setup().get();
		// itemsMarked declares Exception and the condition lambda cannot throw checked exceptions,
		// so any failure is rethrown unchecked. One or more mark_car items means positions have
		// been drawn.
		assertTrue(AppTestSupport.waitFor(() -> {
			try {
				return !LbsMapTest.itemsMarked(m, R.drawable.mark_car).isEmpty();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 15000));
		return m;
	}

	/** Taps the bus the map centres on (the last of the list, V3) and its popup's quick locate; returns the map it opens. */
	private static Intent quickLocate() throws Exception {
		LbsMapManyBusesActivity m = manyBusesMap();
		MapView map = (MapView) m.findViewById(R.lbs_map_many_buses.mapview);
		// Down and up share one timestamp, so the pair is dispatched as a tap with no duration.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// The tap point is the horizontal centre and 5 pixels above the vertical centre; for a
			// 480 by 800 view that is (240, 395).
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, map.getWidth() / 2, map.getHeight() / 2 - 5, 0));
		}
		((View) LbsMapTest.field(m, "popView")).performClick();
		// next waits up to 15000 ms for the started intent, because quick locate fetches data
		// before starting the map.
		return LbsShuttleJobsTest.next(m);
	}

	@Test
	public void busListMapShowsTheBusesOfTheCheckedShift() throws Exception {
		// manyBusesMap has already waited for at least one mark_car item, so both marker lists are
		// complete enough to compare.
		LbsMapManyBusesActivity m = manyBusesMap();
		// the morning buses: V1 and V2 running, V3 with a fix days old drawn as stopped
		assertEquals(Arrays.asList("GPS001", "GPS002"), LbsMapTest.itemsMarked(m, R.drawable.mark_car));
		assertEquals(Arrays.asList("GPS003"), LbsMapTest.itemsMarked(m, R.drawable.mark_bus_stop));
	}

	@Test
	public void quickLocateOpensTheBusOnTheRoutesItDrives() throws Exception {
		Intent bus = quickLocate();
		assertEquals("GPS003", bus.getStringExtra("gpsId"));
		assertEquals("辽B34567", bus.getStringExtra("numberPlate"));
		assertEquals("2号线 软件园-大连站", bus.getStringExtra("shuttleName"));
		// The extra is cast unchecked; only its first route's id is compared.
		assertEquals("R2", ((List<MRouteModel>) bus.getSerializableExtra("stationList")).get(0).getId());
	}

	@Test
	public void quickLocatedBusShowsItsTrackOfADayAndTimesChosenOnTheWheels() throws Exception {
		Intent bus = quickLocate();
		assertEquals(LbsMapActivity.class.getName(), bus.getComponent().getClassName());
		LbsMapActivity a = Robolectric.buildActivity(LbsMapActivity.class, bus).setup().get();
		TextView speed = (TextView) a.findViewById(R.lbs_map_baidu.txtShow32);
		// A non-empty speed field shows the latest position has arrived; the history menu is
		// opened only after that.
		assertTrue(AppTestSupport.waitFor(() -> speed.getText().length() > 0, 15000));
		a.findViewById(R.lbs_map_baidu.lyt_history_track).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // a time range, offered to a vehicle's map
		AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
		Calendar fix = Calendar.getInstance(); // GPS003's only fix, days old
		// collectTime is read by reflection and copied into a Calendar, so the wheels below can be
		// set to that fix's date and hour.
		fix.setTime(LbsMapTest.<Date> field(a, "collectTime"));
		range.findViewById(R.lbs_time_list.inputDate).performClick();
		// The year wheel's index is the year minus 2011, so 2024 is item 13. The month index is
		// Calendar.MONTH, which is already zero-based. The day index is the day of month minus 1.
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) date.findViewById(R.date_wheel.txtYear)).setCurrentItem(fix.get(Calendar.YEAR) - 2011);
		((WheelView) date.findViewById(R.date_wheel.txtMonth)).setCurrentItem(fix.get(Calendar.MONTH));
		((WheelView) date.findViewById(R.date_wheel.txtDay)).setCurrentItem(fix.get(Calendar.DAY_OF_MONTH) - 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		range.findViewById(R.lbs_time_list.inputTime).performClick();
		// The range runs from minute 0 of the fix's hour to 23:59 of the same day, so it contains
		// the fix whatever minute it has.
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) time.findViewById(R.time_wheel.txtHour1)).setCurrentItem(fix.get(Calendar.HOUR_OF_DAY));
		((WheelView) time.findViewById(R.time_wheel.txtMins1)).setCurrentItem(0);
		((WheelView) time.findViewById(R.time_wheel.txtHour2)).setCurrentItem(23);
		((WheelView) time.findViewById(R.time_wheel.txtMins2)).setCurrentItem(59);
		// Each wheel dialog is confirmed before the range dialog, so the range dialog holds the
		// chosen date and time when its own positive button is pressed.
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is polled because the history query answers asynchronously.
		assertTrue(AppTestSupport.waitFor(() -> "已查询到选定时间段内的轨迹。".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// The field name keeps the activity's own spelling, because reflection needs it exactly.
		assertEquals(1, LbsMapTest.<List<?>> field(a, "histroyTracePositions").size());
	}

	@Test
	public void rowQuickLocateOpensTheMapOnTheRowsShuttle() {
		LbsBusListActivity a = busList();
		ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		// A ListView has no child rows until it is measured and laid out, so without this
		// getChildAt(1) would return null.
		LbsShuttleJobsTest.layout(morning);
		morning.getChildAt(1).findViewById(R.lbs_bus_list_item.btn_quickLocate).performClick(); // R1's second departure
		Intent map = LbsShuttleJobsTest.next(a);
		assertEquals(LbsMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("GPS002", map.getStringExtra("gpsId"));
		assertEquals("辽B23456", map.getStringExtra("numberPlate"));
		assertEquals("1号线 软件园-星海广场", map.getStringExtra("shuttleName"));
	}

	@Test
	public void favouriteSavedFromTheBusListOpensFromMyFavourites() {
		LbsBusListActivity a = busList();
		ListView morning = (ListView) a.findViewById(R.lbs_bus_list.lst_route);
		// getView with a null convertView builds a fresh row for position 0 without laying out the
		// list; clicking its star saves that row as a favourite.
		morning.getAdapter().getView(0, null, morning).findViewById(R.lbs_bus_list_item.img_collect).performClick();
		assertEquals(a.getString(R.string.lbs_favorite_success_prompt), ShadowToast.getTextOfLatestToast());
		// The search screen is built with no intent; it reads its favourites from what the bus
		// list saved.
		LbsSearchActivity search = Robolectric.buildActivity(LbsSearchActivity.class).setup().get();
		search.findViewById(R.lbs_search.btn_my_favorite).performClick();
		Intent favourites = shadowOf(search).getNextStartedActivity();
		LbsFavoriteAcitvity f = Robolectric.buildActivity(LbsFavoriteAcitvity.class, favourites).setup().get();
		ListView list = (ListView) f.findViewById(R.lbs_favorite.lst_route);
		assertEquals(1, list.getAdapter().getCount());
		// performItemClick is given no view, position 0 and id 0, which is enough to open the
		// first favourite.
		list.performItemClick(null, 0, 0);
		Intent stations = shadowOf(f).getNextStartedActivity();
		assertEquals(LbsStationListActivity.class.getName(), stations.getComponent().getClassName());
		// The station list must open on the same shuttle id that row 0 of the morning tab carried
		// when it was saved.
		assertEquals(((RouteListItem) morning.getAdapter().getItem(0)).getShuttle().getShuttleId(), stations.getStringExtra("shuttle_id"));
	}

	@Test
	public void keywordSearchFindsTheBusesByDriver() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LbsRouteSearchActivity.class);
		intent.putExtra("company_number", "80001");
		LbsRouteSearchActivity a = Robolectric.buildActivity(LbsRouteSearchActivity.class, intent).setup().get();
		// The driver-name radio is chosen before the text is set and the search starts, so "王" is
		// matched against driver names.
		a.findViewById(R.lbs_route_search.rb_byDriverName).performClick();
		((EditText) a.findViewById(R.lbs_route_search.txt_search)).setText("王");
		a.findViewById(R.lbs_route_search.btn_search).performClick();
		final ListView list = (ListView) a.findViewById(R.lbs_route_search.lst_route);
		assertTrue(AppTestSupport.waitFor(() -> filled(list), 15000));
		assertEquals(2, list.getAdapter().getCount()); // V1 drives R1-1 and R3-1
	}

	@Test
	public void stationListShowsTheShuttlesStationsAndItsTraceShowsTheBusOnTheMap() {
		LbsBusListActivity bus = busList();
		// tap lays the list out first, so that row 0 exists to click.
		LbsShuttleJobsTest.tap((ListView) bus.findViewById(R.lbs_bus_list.lst_route), 0); // R1's first departure
		// The station list is built from the intent the bus list recorded for that tap.
		LbsStationListActivity a = Robolectric.buildActivity(LbsStationListActivity.class, shadowOf(bus).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) a.findViewById(R.lbs_station_list.lst_station);
		assertTrue(AppTestSupport.waitFor(() -> filled(list), 15000));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("王师傅", ((TextView) a.findViewById(R.lbs_station_list.txt_contactinfo)).getText().toString());
		// The trace button only records an intent; the map is built from it below.
		a.findViewById(R.lbs_station_list.btn_bus_trace).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(LbsMapActivity.class.getName(), map.getComponent().getClassName());
		// the map opens on the vehicle, its panel with the plate
		LbsMapActivity m = Robolectric.buildActivity(LbsMapActivity.class, map).setup().get();
		TextView speed = (TextView) m.findViewById(R.lbs_map_baidu.txtShow32);
		assertTrue(AppTestSupport.waitFor(() -> speed.getText().length() > 0, 15000));
		// txtShow12 holds the plate of the vehicle the map opened on, once txtShow32 shows a
		// speed.
		assertEquals("辽B12345", ((TextView) m.findViewById(R.lbs_map_baidu.txtShow12)).getText().toString());
	}
}
