/*
 * Robolectric tests that walk the shuttle-bus flow from entering company number 80001. They cover
 * the route list with its shift tabs, the stations with the driver contact, quick locate, route
 * search by plate, the organisation tree, the route map and the FAQ page. Each screen is built
 * with the intent the previous screen recorded. The static helpers start, next, layout and tap are
 * also used by LbsLegacyScreensTest. routeList, openRouteList, openSearch and openStations chain
 * these steps for the tests.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.manager.RosterManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The shuttle-bus jobs from the company number on, each screen opened with the intent the previous one sent. */
@RunWith(RobolectricTestRunner.class)
public class LbsShuttleJobsTest {

	/**
	 * Runs before each test, ahead of any activity built below.
	 */
	@Before
	public void server() {
		AppTestSupport.server();
	}

	/**
	 * Builds the activity with the given intent, runs it through create, start and resume, and
	 * returns the instance.
	 */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity to start another one and returns that intent. */
	static Intent next(Activity from) {
		// peekNextStartedActivity leaves the intent in place while polling; getNextStartedActivity
		// then takes it. If nothing starts within 15000 ms, the assertion fails with "nothing
		// started".
		assertTrue("nothing started", AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 15000));
		return shadowOf(from).getNextStartedActivity();
	}

	static Intent routeList() {
		// Typing the company number and pressing search starts the route list once the server has
		// answered, so next waits for it.
		LbsSearchActivity search = start(LbsSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.lbs_search.edt_company_number)).setText("80001");
		search.findViewById(R.lbs_search.btn_search).performClick();
		return next(search);
	}

	static LbsBusStopListActivity openRouteList() {
		LbsBusStopListActivity list = start(LbsBusStopListActivity.class, routeList());
		// The test waits only until the route list's adapter is set, so an empty but loaded list
		// also passes.
		assertTrue(AppTestSupport.waitFor(() -> ((ListView) list.findViewById(R.lbs_busstop_list.lst_route)).getAdapter() != null, 15000));
		return list;
	}

	static void layout(ListView view) {
		// Fixed 480 by 800 exact specs give the list a size, so it creates child rows for the
		// visible items.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	static void tap(ListView view, int position) {
		layout(view);
		// Lays the list out first, then passes the child at that index with the position as both
		// position and id. This only matches when the list is scrolled to the top, which it is
		// right after layout.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	@Test
	public void companyNumberOpensTheRouteListWithItsOrganisationsAndFunctions() {
		Intent intent = routeList();
		assertEquals(LbsBusStopListActivity.class.getName(), intent.getComponent().getClassName());
		// The search screen must pass the company's tenant, function, five organisations and two
		// sub-privileges on to the route list.
		assertEquals("T01", intent.getStringExtra("tenant_id"));
		assertEquals("F1", intent.getStringExtra("func_id"));
		assertEquals(5, ((List<?>) intent.getSerializableExtra("org_list")).size());
		assertEquals(2, ((List<?>) intent.getSerializableExtra("sub_mprivilege")).size());
	}

	@Test
	public void myFavouritesWithoutAnyPrompts() {
		LbsSearchActivity search = start(LbsSearchActivity.class, new Intent());
		search.findViewById(R.lbs_search.btn_my_favorite).performClick();
		// With nothing saved, the favourites button shows a prompt toast instead of starting a
		// screen.
		assertEquals(search.getString(R.string.lbs_no_favorite_prompt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routeListShowsOneTabPerTypeAndATapOpensTheStations() {
		LbsBusStopListActivity list = openRouteList();
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.radioGroup);
		// The shift labels are read from children 0 and 2 of the radio group.
		assertEquals("早班", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("晚班", ((TextView) tabs.getChildAt(2)).getText().toString());
		ListView routes = (ListView) list.findViewById(R.lbs_busstop_list.lst_route);
		assertEquals(2, routes.getAdapter().getCount());

		// tap lays out the list, so that row 0 can be clicked.
		tap(routes, 0);
		Intent station = shadowOf(list).getNextStartedActivity();
		assertEquals(LbsStationInfoActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("LbsMapBaiduActivity", station.getStringExtra("activityname"));
		assertEquals("GPS001", station.getStringExtra("gpsId"));
	}

	@Test
	public void aSwipeOnTheRouteListBeforeItLoadsLeavesTheScreenUp() {
		Intent intent = routeList();
		// The route list's load is held back until the swipe is done, as a slow network would.
		List<Runnable> loads = new ArrayList<Runnable>();
		// From here Robolectric hands each AsyncTask to loads.add instead of running it, so the
		// route list stays unloaded while the swipe below is sent.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		LbsBusStopListActivity list = start(LbsBusStopListActivity.class, intent);
		ListView routes = (ListView) list.findViewById(R.lbs_busstop_list.lst_route);
		int[] at = new int[2];
		routes.getLocationInWindow(at);
		// y is the vertical middle of the list in window coordinates.
		float y = at[1] + routes.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The swipe goes right to left over 100 ms, from 7/8 of the list's width through 1/2 to
		// 1/8. With a width of 480 and left edge 0, that is x 420, 240 and 60.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + routes.getWidth() * 7 / 8, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + routes.getWidth() / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + routes.getWidth() / 8, y, 0));
		// Only after the swipe are the queued loads run on the AsyncTask pool, as a late network
		// answer would be.
		loads.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		assertTrue(AppTestSupport.waitFor(() -> routes.getAdapter() != null, 15000));
		// The screen must still take the answer and show both routes after the swipe.
		assertEquals(2, routes.getAdapter().getCount());
	}

	@Test
	public void quickLocateFetchesTheStationsAndOpensTheNamedMap() {
		LbsBusStopListActivity list = openRouteList();
		ListView routes = (ListView) list.findViewById(R.lbs_busstop_list.lst_route);
		// The rows need a layout before getChildAt(1) returns the second route's row.
		layout(routes);
		routes.getChildAt(1).findViewById(R.lbs_busstop_list_item.btn_quickLocate).performClick();
		// Quick locate first fetches the route's stations, so next waits for the map intent.
		Intent map = next(list);
		assertEquals(LbsMapBaiduActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("s", map.getStringExtra("mapflg"));
		List<MRouteModel> stations = (List<MRouteModel>) map.getSerializableExtra("stationList");
		assertEquals("R2", stations.get(0).getId());
		// The intent carries the fetched route R2 with its three locations.
		assertEquals(3, stations.get(0).getTlocationlist().size());
	}

	static LbsBusStopSearchActivity openSearch() {
		LbsBusStopListActivity list = openRouteList();
		list.findViewById(R.lbs_busstop_list.lyt_route_search).performClick();
		// The search screen is built from the intent the route list recorded.
		return start(LbsBusStopSearchActivity.class, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void routeSearchByPlateFindsTheRouteAndOpensItsStationsWithTheMapName() {
		LbsBusStopSearchActivity search = openSearch();
		search.findViewById(R.lbs_route_search.rb_byBusId).performClick();
		((EditText) search.findViewById(R.lbs_route_search.txt_search)).setText("b345");
		search.findViewById(R.lbs_route_search.btn_search).performClick();
		ListView result = (ListView) search.findViewById(R.lbs_route_search.lst_route);
		// The result list becomes visible once the search has been answered, so visibility is what
		// the test waits for.
		assertTrue(AppTestSupport.waitFor(() -> result.getVisibility() == View.VISIBLE, 15000));
		assertEquals(1, result.getAdapter().getCount());
		assertEquals("R2", ((MRouteModel) result.getAdapter().getItem(0)).getId());

		tap(result, 0);
		Intent station = shadowOf(search).getNextStartedActivity();
		assertEquals("LbsMapBaiduActivity", station.getStringExtra("activityname"));
	}

	@Test
	public void organisationTreeDescendsAndAPickedOrganisationOpensItsRoutes() {
		LbsBusStopSearchActivity search = openSearch();
		search.findViewById(R.lbs_route_search.btn_org_select).performClick();
		// The tree is built from the intent the search screen recorded for the organisation
		// button.
		LbsOrgnizationTreeActivity tree = start(LbsOrgnizationTreeActivity.class, shadowOf(search).getNextStartedActivity());
		ExpandableListView groups = (ExpandableListView) tree.findViewById(R.id.characterGroupListView);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		RosterManager.getInstance(tree, new ArrayList<MOrgModel>()); // another company's tree, built before
		tree.refresh(); // pull to refresh reloads the groups from the server
		TextView header = (TextView) tree.findViewById(R.id.refresh_text);
		// The refresh answers asynchronously; the header text reports success within 5000 ms.
		assertTrue(AppTestSupport.waitFor(() -> "刷新成功".equals(header.getText().toString()), 5000));
		// After the refresh the tree still has the single top group, not the tree built
		// beforehand.
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());

		// Clicking group 0 opens it, which must leave at least two groups.
		tree.onGroupClick(groups, null, 0, 0);
		assertTrue(groups.getExpandableListAdapter().getGroupCount() >= 2);
		// Picking child 0 of group 0 starts the route list for that organisation.
		tree.onChildClick(groups, null, 0, 0, 0);
		Intent routes = shadowOf(tree).getNextStartedActivity();
		assertEquals(LbsBusStopListActivity.class.getName(), routes.getComponent().getClassName());
		// The picked organisation comes first in the org_list extra.
		assertEquals("行政部", ((List<MOrgModel>) routes.getSerializableExtra("org_list")).get(0).getOrgname());
	}

	static LbsStationInfoActivity openStations(int route) {
		LbsBusStopListActivity list = openRouteList();
		// Routes 0 and 1 are on the first tab. For 2 and higher, the radio with id 1 is checked
		// first, and the row is route % 2; openStations(3) checks id 1 and taps row 1.
		if (route >= 2) {
			((RadioGroup) list.findViewById(R.id.radioGroup)).check(1);
		}
		tap((ListView) list.findViewById(R.lbs_busstop_list.lst_route), route % 2);
		// The station screen is built from the intent the tapped row recorded.
		return start(LbsStationInfoActivity.class, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void stationsShowArrivalTimesAndContactOpensTheDriver() {
		LbsStationInfoActivity stations = openStations(0);
		ListView list = (ListView) stations.findViewById(R.lbs_station_list.lst_station);
		// The station rows need a layout before the second row's arrival time can be read.
		layout(list);
		assertEquals("07:15", ((TextView) list.getChildAt(1).findViewById(R.lbs_station_list_item.txt_arrive_time)).getText().toString());

		stations.findViewById(R.lbs_station_list.txt_contactinfo).performClick();
		// The contact screen is started only after the driver data has been fetched, so next waits
		// for the intent.
		Intent contact = next(stations);
		LbsContactInfoActivity info = start(LbsContactInfoActivity.class, contact);
		assertEquals("王师傅", ((TextView) info.findViewById(R.lbs_infomation_list.txt_name)).getText().toString());
		assertEquals("13800000001", ((TextView) info.findViewById(R.lbs_infomation_list.txt_tel)).getText().toString());
	}

	@Test
	public void aVehicleWithoutDriverPromptsInsteadOfTheContact() {
		LbsStationInfoActivity stations = openStations(3);
		stations.findViewById(R.lbs_station_list.txt_contactinfo).performClick();
		// Route 3's vehicle has no driver, so the toast is polled instead of waiting for a started
		// screen.
		assertTrue(AppTestSupport.waitFor(() -> "未分配司机".equals(ShadowToast.getTextOfLatestToast()), 15000));
	}

	@Test
	public void busTraceOpensTheNamedMapOnTheChosenDeparture() {
		LbsStationInfoActivity stations = openStations(0);
		((RadioGroup) stations.findViewById(R.id.radioGroup)).check(1);
		stations.findViewById(R.lbs_station_list.btn_bus_trace).performClick();
		Intent map = shadowOf(stations).getNextStartedActivity();
		assertEquals(LbsMapBaiduActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("GPS002", map.getStringExtra("gpsId"));
		// the map's panel shows the second departure's bus, and the step back is to the first
		LbsMapBaiduActivity m = start(LbsMapBaiduActivity.class, map);
		TextView plate = (TextView) m.findViewById(R.lbs_map_baidu.txtShow12);
		TextView speed = (TextView) m.findViewById(R.lbs_map_baidu.txtShow32);
		// A non-empty speed field shows the second departure's position has loaded, so plate and
		// speed can be compared.
		assertTrue(AppTestSupport.waitFor(() -> speed.getText().length() > 0, 15000));
		assertEquals("辽B23456", plate.getText().toString());
		assertEquals("18.5 km/h", speed.getText().toString());
		// Previous steps the panel back to the first departure's vehicle at once.
		m.findViewById(R.lbs_map_baidu.btn_previous).performClick();
		assertEquals("辽B12345", plate.getText().toString());
	}

	@Test
	public void questionPageLoadsTheFaq() throws Exception {
		LbsQuestionActivity question = start(LbsQuestionActivity.class, new Intent());
		String url = shadowOf((WebView) question.findViewById(R.lbs_question.webView)).getLastLoadedUrl();
		// the page the web view loads is read from the app's assets
		String page = new String(question.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), "UTF-8");
		assertTrue(page.contains("常见问题"));
	}
}
