/*
 * Robolectric tests of the two bus maps: LbsMapBaiduActivity, which shows the vehicles of a route,
 * and LbsMapActivity, which follows one vehicle. route fetches a tenant's routes through the app's
 * LBS HTTP invoker. traceIntent turns those routes into the extras both maps read. field and
 * itemsMarked read the maps' private state, so the tests can check which markers were drawn. Each
 * map test builds an activity from such an intent and waits for its asynchronous position load.
 * Most then end the activity through pause, stop and destroy. The last test calls the server
 * directly to check the order of positions for several devices.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.http.common.DefaultHttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseMapBaiduActivity;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The two bus maps against the stand-in server: live positions, vehicles of a route, history. */
@RunWith(RobolectricTestRunner.class)
public class LbsMapTest {

	@Before
	public void startServer() {
		// Runs before each test, ahead of any request or activity below.
		AppTestSupport.server();
	}

	/**
	 * The invoker comes from the application's object factory under the name "httpInvokerForLbs".
	 * The two casts hold only if the factory and the answer have these types; otherwise they throw
	 * ClassCastException.
	 */
	static JsonModelMap invoke(String uri, SelectLbsForm form) throws Exception {
		DefaultHttpInvoker invoker = (DefaultHttpInvoker) CommonApplication.get().getObjectFactory().getObject("httpInvokerForLbs");
		return (JsonModelMap) invoker.invoke(uri, form);
	}

	/** The routes of a tenant as the route list screen receives them. */
	static List<MRouteModel> route(String routeId) throws Exception {
		SelectLbsForm form = new SelectLbsForm();
		form.setTenantid("T01");
		form.setRouteId(routeId);
		// The answer's array is copied into an ArrayList, which can be resized and is
		// Serializable; traceIntent later puts the whole list in an intent as "stationList".
		return new ArrayList<MRouteModel>(Arrays.asList(invoke(CommonConstants.URI.SELECT_ROUTE_LIST_JSON, form)
				.get("RouteModelLst", MRouteModel[].class)));
	}

	static Intent traceIntent(Class<?> map, List<MRouteModel> routes) {
		// Only the first route supplies the vehicle extras, and the full list goes in as
		// stationList. An empty list throws IndexOutOfBoundsException here.
		MRouteModel r = routes.get(0);
		Intent intent = new Intent(CommonApplication.get(), map);
		intent.putExtra("button_type", "trace");
		intent.putExtra("gpsId", r.getGpsid());
		intent.putExtra("busId", r.getCar_id());
		intent.putExtra("numberPlate", r.getNumber_plate());
		intent.putExtra("shuttleName", r.getName());
		intent.putExtra("busStatus", r.getBustype());
		intent.putExtra("positionIndex", "0");
		intent.putExtra("subRouteIndex", "0");
		// The cast selects putExtra's Serializable overload, because the List type alone matches
		// no overload.
		intent.putExtra("stationList", (Serializable) routes);
		intent.putExtra("mapflg", "v");
		return intent;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/** Items of the overlays on the map that were built with the given marker. */
	static List<String> itemsMarked(BaseMapBaiduActivity a, int markerRes) throws Exception {
		// Titles are collected in overlay order, then in item order within each overlay; tests
		// compare lists with that order.
		List<String> titles = new ArrayList<String>();
		com.baidu.mapapi.map.MapView mapView = field(a, "mapView");
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				for (Object item : ((ItemizedOverlay<?>) o).getAllItem()) {
					OverlayItem oi = (OverlayItem) item;
					// Robolectric's shadow records which drawable resource a marker was created
					// from; that id, not the image, decides whether an item counts.
					if (shadowOf(oi.getMarker()).getCreatedFromResId() == markerRes) {
						titles.add(oi.getTitle());
					}
				}
			}
		}
		return titles;
	}

	@Test
	public void stalePositionIsDrawnAsStoppedBus() throws Exception {
		// The route map is opened on route R2.
		ActivityController<LbsMapBaiduActivity> c = Robolectric.buildActivity(LbsMapBaiduActivity.class,
				traceIntent(LbsMapBaiduActivity.class, route("R2"))).setup();
		final LbsMapBaiduActivity a = c.get();
		// Polled because positions arrive asynchronously; exactly one stop marker must appear
		// within 15000 ms.
		assertTrue(AppTestSupport.waitFor(() -> {
			try {
				return itemsMarked(a, R.drawable.mark_bus_stop).size() == 1;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 15000));
		// Once the stop marker is there, no running-bus marker may have been drawn for the same
		// route.
		assertTrue(itemsMarked(a, R.drawable.mark_bus).isEmpty());
		// Ends the activity's lifecycle before the test returns.
		c.pause().stop().destroy();
	}

	private ActivityController<LbsMapActivity> openVehicleMap() throws Exception {
		// The vehicle map is opened on route R1, so the first route's gpsId is the vehicle
		// followed.
		return Robolectric.buildActivity(LbsMapActivity.class, traceIntent(LbsMapActivity.class, route("R1"))).setup();
	}

	@Test
	public void vehicleMapShowsLatestPosition() throws Exception {
		ActivityController<LbsMapActivity> c = openVehicleMap();
		final LbsMapActivity a = c.get();
		final TextView speed = (TextView) a.findViewById(R.lbs_map_baidu.txtShow32);
		// The panel shows the latest fix's speed with a unit, so only its leading "26" is matched.
		assertTrue(AppTestSupport.waitFor(() -> speed.getText().toString().startsWith("26"), 15000));
		assertEquals(1, itemsMarked(a, R.drawable.mark_car).size());
		assertEquals("辽B12345", ((TextView) a.findViewById(R.lbs_map_baidu.txtShow12)).getText().toString());
		c.pause().stop().destroy();
	}

	@Test
	public void historyOfTheLastMinutesIsTheTrackUpToTheNewestFix() throws Exception {
		ActivityController<LbsMapActivity> c = openVehicleMap();
		final LbsMapActivity a = c.get();
		final TextView speed = (TextView) a.findViewById(R.lbs_map_baidu.txtShow32);
		assertTrue(AppTestSupport.waitFor(() -> speed.getText().length() > 0, 15000));
		// On the vehicle map this button opens a list of history ranges.
		a.findViewById(R.lbs_map_baidu.lyt_history_track).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // last 15 minutes
		// The seek bar's maximum is 100 until the answer sets it to the number of fixes.
		final SeekBar bar = (SeekBar) a.findViewById(R.lbs_map_baidu.process_bar);
		// The bar becomes visible once the history answer is in; polling for that avoids reading
		// the track too early.
		assertTrue(AppTestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE, 15000));
		// GPS001's fixes 12 and 4 minutes before the newest, and the newest, oldest first
		List<TPosition> track = field(a, "histroyTracePositions");
		assertEquals(3, track.size());
		assertEquals(3, bar.getMax());
		// The newest fix is the last of the three, and its speed matches the live panel's 26.
		assertEquals(26.0, track.get(2).getSpeed(), 0.01);
		assertTrue(track.get(0).getPositionTime().before(track.get(1).getPositionTime()));
		// playback steps through the track every half second and stops at its end
		a.findViewById(R.lbs_map_baidu.btn_preview).performClick();
		// Idling the main looper for 2 seconds runs the posted playback steps. Steps every half
		// second would allow four, yet progress must stop at 3, the bar's maximum.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, bar.getProgress());
		c.pause().stop().destroy();
	}

	@Test
	public void moreMenuSetsTheRefreshPeriodAndOpensTheFaq() throws Exception {
		ActivityController<LbsMapActivity> c = openVehicleMap();
		LbsMapActivity a = c.get();
		a.findViewById(R.lbs_map_baidu.lyt_more).performClick();
		// Item 1 of the more menu opens the refresh-period list, and item 0 of that list is stored
		// as 15 in the preferences.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // refresh period
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 15 s
		assertEquals(15, a.getPreferenceUtils().getLbsRefreshTime());
		a.findViewById(R.lbs_map_baidu.lyt_more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // FAQ
		// getNextStartedActivity returns the recorded intent, so the FAQ screen itself is not
		// built.
		assertEquals(LbsQuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().destroy();
	}

	@Test
	public void layersTurnTheTrafficOn() throws Exception {
		ActivityController<LbsMapActivity> c = openVehicleMap();
		LbsMapActivity a = c.get();
		a.findViewById(R.lbs_map_baidu.lyt_show_overlays).performClick();
		AlertDialog layers = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 is checked in the layers list, and the positive button applies the choice.
		shadowOf(layers).clickOnItem(3); // traffic
		layers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-thread work that the dialog posted, before the preference and map state are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getPreferenceUtils().getLbsTrafficShowFlag());
		assertTrue(((com.baidu.mapapi.map.MapView) field(a, "mapView")).isTraffic());
		c.pause().stop().destroy();
	}

	@Test
	public void routeMapShowsEveryVehicleStepsToTheNextMeasuresMyDistanceAndOpensTheSchedule() throws Exception {
		// The GPS location is simulated before the activity is built, so the map reads this
		// position when the my-position button is pressed.
		Location me = new Location(LocationManager.GPS_PROVIDER);
		me.setLatitude(38.87);
		me.setLongitude(121.57);
		shadowOf((LocationManager) CommonApplication.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(me);
		ActivityController<LbsMapBaiduActivity> c = Robolectric.buildActivity(LbsMapBaiduActivity.class,
				traceIntent(LbsMapBaiduActivity.class, route("R1"))).setup();
		final LbsMapBaiduActivity a = c.get();
		// R1 has two vehicles; the wait lasts until both car markers are drawn.
		assertTrue(AppTestSupport.waitFor(() -> {
			try {
				return itemsMarked(a, R.drawable.mark_car).size() == 2;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 15000));
		assertEquals(Arrays.asList("辽B12345", "辽B23456"), itemsMarked(a, R.drawable.mark_car));
		TextView plate = (TextView) a.findViewById(R.lbs_map_baidu.txtShow12);
		assertEquals("辽B12345", plate.getText().toString());
		// Next moves the panel from the first vehicle to the second.
		a.findViewById(R.lbs_map_baidu.btn_next).performClick();
		assertEquals("辽B23456", plate.getText().toString());
		assertEquals("18.50 km/h", ((TextView) a.findViewById(R.lbs_map_baidu.txtShow32)).getText().toString());
		// My-position measures from the simulated location to the nearer bus; its result arrives
		// through posted work, hence the idle before reading the toast.
		a.findViewById(R.lbs_map_baidu.btn_my_position).performClick(); // the nearer bus, GPS001
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("班车距离您约873.8米", ShadowToast.getTextOfLatestToast());
		// On the route map the history button opens the station schedule instead of a history
		// list.
		a.findViewById(R.lbs_map_baidu.lyt_history_track).performClick(); // the schedule
		Intent schedule = shadowOf(a).getNextStartedActivity();
		assertEquals(LbsStationInfoActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals("LbsMapBaiduActivity", schedule.getStringExtra("activityname"));
		c.pause().stop().destroy();
	}

	@Test
	public void positionsOfSeveralDevicesComeInTheRequestedOrder() throws Exception {
		// Calls the server directly with no activity. The ids are sent in reverse order, and the
		// answer must keep that order instead of sorting them.
		SelectLbsForm form = new SelectLbsForm();
		form.setGpsIdArray("GPS002,GPS001");
		TPosition[] p = invoke(CommonConstants.URI.SELECT_MANY_BUSES_POSITION_LIST_JSON, form).get("positionFormList", TPosition[].class);
		assertEquals(2, p.length);
		assertEquals("GPS002", p[0].getGpsId());
		assertEquals("GPS001", p[1].getGpsId());
		assertNotNull(p[1].getPositionTime());
	}
}
