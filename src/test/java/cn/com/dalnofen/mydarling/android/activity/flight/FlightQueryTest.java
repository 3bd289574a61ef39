/*
 * Robolectric tests of the flight query form and its result screen against the stub server. submit
 * clicks a tab's submit button, builds the detail activity from the intent the form started, and
 * lets its asynchronous query settle. The tests then read the result adapter. They cover a plain
 * arrival query, a query refused for lack of input, tab switching, and filters by airline, flight
 * number and status; one filter case finds no flights.
 */
package cn.com.dalnofen.mydarling.android.activity.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.service.dto.DlAirportInfoDto;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FlightQueryTest {

	@Before
	public void startServer() {
		AppTestSupport.server();
	}

	private FlightQueryActivity open() {
		return Robolectric.buildActivity(FlightQueryActivity.class).setup().get();
	}

	/** Submits with the given button and returns the detail screen started from it, once settled. */
	private FlightQueryDetailActivity submit(FlightQueryActivity query, int button) {
		query.findViewById(button).performClick();
		// Returns null when the form refused to submit, so the class-name check would throw here;
		// the refused case avoids submit.
		Intent intent = shadowOf(query).getNextStartedActivity();
		assertEquals(FlightQueryDetailActivity.class.getName(), intent.getComponent().getClassName());
		FlightQueryDetailActivity detail = Robolectric.buildActivity(FlightQueryDetailActivity.class, intent).setup().get();
		// The detail screen queries the server after setup, so results are read only once its work
		// has settled.
		AppTestSupport.settle();
		return detail;
	}

	/**
	 * Returns null when the detail screen set no adapter, as it does when no flight matched.
	 */
	private static ListAdapter flights(FlightQueryDetailActivity detail) {
		return ((ListView) detail.findViewById(R.id.lst_detail)).getAdapter();
	}

	@Test
	public void domesticArrivalFromBeijingListsItsFlight() {
		FlightQueryActivity query = open();
		((Spinner) query.findViewById(R.id.spinner_guonei_shifazhan)).setSelection(1); // 北京
		FlightQueryDetailActivity detail = submit(query, R.id.btn_submit1);
		ListView list = detail.findViewById(R.id.lst_detail);
		// Of the domestic arrivals, only one comes from the station at spinner position 1.
		assertEquals(1, list.getAdapter().getCount());
		DlAirportInfoDto flight = (DlAirportInfoDto) list.getAdapter().getItem(0);
		assertEquals("CA1625", flight.getFltNo());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("北京", ((TextView) row.findViewById(R.id.txt_fromStation)).getText().toString());
		// The row shows the departure station and the arrival time of that flight.
		assertEquals("09:18", ((TextView) row.findViewById(R.id.txt_flyEndTime)).getText().toString());
	}

	@Test
	public void aQueryNeedsOneCriterionAndTabsSwitchTheirForms() {
		FlightQueryActivity query = open();
		// Submitting with no criterion starts nothing and shows a prompt instead.
		query.findViewById(R.id.btn_submit1).performClick();
		assertNull(shadowOf(query).getNextStartedActivity());
		assertEquals(query.getString(R.string.no_input_flight_prompt), ShadowToast.getTextOfLatestToast());

		((android.widget.RadioGroup) query.findViewById(R.id.radioGroup)).check(R.id.rb3);
		assertEquals(android.view.View.VISIBLE, query.findViewById(R.id.container3).getVisibility());
		assertEquals(android.view.View.GONE, query.findViewById(R.id.container1).getVisibility());
	}

	@Test
	public void filtersOfCompanyStatusAndFlightNumberNarrowTheList() {
		// Departures (category 2) of Hainan Airlines: only HU7288 to Chengdu.
		FlightQueryActivity query = open();
		((Spinner) query.findViewById(R.id.spinner_guonei_mudi_gongsi)).setSelection(4); // 海南航空
		FlightQueryDetailActivity detail = submit(query, R.id.btn_submit2);
		assertEquals(1, flights(detail).getCount());
		assertEquals("HU7288", ((DlAirportInfoDto) flights(detail).getItem(0)).getFltNo());

		// International arrivals (category 3) by flight number, typed in lower case.
		query = open();
		((EditText) query.findViewById(R.id.et_guoji_shifa_flightNo)).setText(" ke868 ");
		detail = submit(query, R.id.btn_submit3);
		assertEquals("KE868", ((DlAirportInfoDto) flights(detail).getItem(0)).getFltNo());

		// Domestic arrivals that are delayed, from Beijing: none, so the "no flight" prompt shows.
		query = open();
		((Spinner) query.findViewById(R.id.spinner_guonei_shifazhan)).setSelection(1);
		((Spinner) query.findViewById(R.id.spinner_guonei_shifa_zhuangtai)).setSelection(3); // 延误
		detail = submit(query, R.id.btn_submit1);
		// With no match, the detail screen leaves its list without an adapter and shows the
		// no-flight toast.
		assertNull(flights(detail));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_flight_prompt), ShadowToast.getTextOfLatestToast());
	}
}
