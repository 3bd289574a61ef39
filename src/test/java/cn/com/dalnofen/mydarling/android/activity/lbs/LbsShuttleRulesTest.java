/*
 * Robolectric tests of the shuttle-bus screens and the helpers behind them: joining organisation
 * ids, the organisation tree that RosterManager builds from parsed records, route tabs, station
 * search, and the company-number lookup. A stub server is started before each test. Screens are
 * opened through helpers shared from LbsShuttleJobsTest. Results that arrive asynchronously are
 * polled with AppTestSupport.waitFor for up to 15 seconds.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import static cn.com.dalnofen.mydarling.android.activity.lbs.LbsShuttleJobsTest.next;
import static cn.com.dalnofen.mydarling.android.activity.lbs.LbsShuttleJobsTest.openRouteList;
import static cn.com.dalnofen.mydarling.android.activity.lbs.LbsShuttleJobsTest.openSearch;
import static cn.com.dalnofen.mydarling.android.activity.lbs.LbsShuttleJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.data.GroupInfoDataItem;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.manager.RosterManager;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;

/** The rules the shuttle-bus jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LbsShuttleRulesTest {

	/**
	 * Runs before every test so that each screen's requests reach the stub server.
	 */
	@Before
	public void server() {
		AppTestSupport.server();
	}

	/**
	 * Builds an MOrgModel by parsing JSON with Gson rather than calling setters. The name is
	 * always "n" plus the id. A null parent is written as JSON null, and any other parent as a
	 * quoted string. For example, org("2", "1::2", "1", "1") parses
	 * {orgid:'2',orgname:'n2',allid:'1::2',parent_orgid:'1',type:'1'}.
	 */
	static MOrgModel org(String orgid, String allid, String parent, String type) {
		return new Gson().fromJson(String.format("{orgid:'%s',orgname:'n%s',allid:'%s',parent_orgid:%s,type:'%s'}",
				orgid, orgid, allid, parent == null ? "null" : "'" + parent + "'", type), MOrgModel.class);
	}

	@Test
	public void orgIdsAreQuotedCommaSeparatedInReverseOrder() {
		// The ids come back in reverse order. Each id is single-quoted, and the ids are joined by
		// ", ". One org gives no separator, and an empty list gives "".
		assertEquals("'4', '3'", LbsUtils.getOrgIds(Arrays.asList(org("3", "3", null, "0"), org("4", "4", null, "0"))));
		assertEquals("'7'", LbsUtils.getOrgIds(Arrays.asList(org("7", "7", null, "0"))));
		assertEquals("", LbsUtils.getOrgIds(new ArrayList<MOrgModel>()));
	}

	@Test
	public void organisationTreeKeepsGroupsByLevelAndOrganisationsUnderTheirParent() {
		// Each allid is the "::"-joined path from the root. Ids 1, 2 and 6 have type "1", while 3
		// (under 1) and 4 (under 2) have type "0"; id 6 carries a "#G3" suffix.
		List<MOrgModel> orgs = Arrays.asList(org("1", "1", null, "1"), org("2", "1::2", "1", "1"),
				org("6", "1::2::6#G3", "2", "1"), org("3", "1::3", "1", "0"), org("4", "1::2::4", "2", "0"));
		RosterManager roster = new RosterManager(RuntimeEnvironment.getApplication(), orgs);

		List<GroupInfoDataItem> root = roster.getOrgGroupRootList("1");
		assertEquals(1, root.size());
		assertEquals("n1", root.get(0).dispName);

		List<String> below = new ArrayList<String>();
		// Collects every group below root "1" as "allName@level", so that the level of each group
		// can be checked.
		for (GroupInfoDataItem g : roster.getOrgGroupList("1", true, 1)) {
			below.add(g.allName + "@" + g.level);
		}
		assertTrue(below.toString(), below.contains("1@1") && below.contains("1::2@2"));
		assertFalse(below.toString(), below.contains("1::2::6#G3@3"));

		// Group "2" lists n4 first, and group "1" holds exactly one entry, which is id 3 under
		// that org fixture.
		assertEquals("n4", roster.getContactListByGroup("1", "2", RosterManager.ORG_GROUP).get(0).getOrgname());
		assertEquals(1, roster.getContactListByGroup("1", "1", RosterManager.ORG_GROUP).size());
		// The parent name drops the last "::" segment. A name with no "::" has no parent, so null
		// is returned.
		assertEquals("1::2", RosterManager.getParentGroupName("1::2::6#G3"));
		assertNull(RosterManager.getParentGroupName("1"));
	}

	@Test
	public void routesAreGroupedIntoTabsByTypeInFirstSeenOrder() {
		LbsBusStopListActivity list = openRouteList();
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.radioGroup);
		assertEquals(4, tabs.getChildCount()); // two tabs, each followed by its divider
		// Selects the radio button whose view id is 1; after that, the route list must hold
		// exactly two routes, each of type "2".
		tabs.check(1);
		ListView routes = (ListView) list.findViewById(R.lbs_busstop_list.lst_route);
		assertEquals(2, routes.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals("2", ((MRouteModel) routes.getAdapter().getItem(i)).getType());
		}
	}

	@Test
	public void searchByStationNameIsNarrowedByTheChosenTimeCategory() {
		LbsBusStopSearchActivity search = openSearch();
		Spinner times = (Spinner) search.findViewById(R.lbs_route_search.spinner_search);
		assertEquals("全部", times.getAdapter().getItem(0));
		// Picks the third time category. Idling the main looper lets the selection take effect
		// before the search runs.
		times.setSelection(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.lbs_route_search.txt_search)).setText("星海广场");
		search.findViewById(R.lbs_route_search.btn_search).performClick();
		ListView result = (ListView) search.findViewById(R.lbs_route_search.lst_route);
		// The result list stays hidden until the search returns, so visibility is the signal that
		// results have arrived. Only route R3 matches both the station and the time category.
		assertTrue(AppTestSupport.waitFor(() -> result.getVisibility() == View.VISIBLE, 15000));
		assertEquals(1, result.getAdapter().getCount());
		assertEquals("R3", ((MRouteModel) result.getAdapter().getItem(0)).getId());
	}

	@Test
	public void searchWithoutKeywordPromptsAndWithoutHitsSaysSo() {
		LbsBusStopSearchActivity search = openSearch();
		// With the keyword box still empty, the click must produce the no-keyword toast.
		search.findViewById(R.lbs_route_search.btn_search).performClick();
		assertEquals(search.getString(R.string.lbs_no_keyword_prompt), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.lbs_route_search.txt_search)).setText("不存在的站");
		search.findViewById(R.lbs_route_search.btn_search).performClick();
		TextView prompt = (TextView) search.findViewById(R.lbs_route_search.txt_content_prompt);
		String none = search.getString(R.string.lbs_no_search_bus_by_station_name_prompt);
		// A station with no hits replaces the content prompt text instead of filling the list.
		assertTrue(AppTestSupport.waitFor(() -> none.equals(prompt.getText().toString()), 15000));
	}

	@Test
	public void unknownCompanyNumberIsRefusedWithItsDialog() {
		LbsSearchActivity search = start(LbsSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.lbs_search.edt_company_number)).setText("99999");
		search.findViewById(R.lbs_search.btn_search).performClick();
		// the loading dialog shows first; the refusal is the dialog with the prompt
		String refused = search.getString(R.string.lbs_exist_no_company_number_prompt);
		assertTrue(AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 15000));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A refused number must not move on to another screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void rememberedCompanyNumberIsFilledInNextTime() {
		LbsSearchActivity search = start(LbsSearchActivity.class, new Intent());
		((CheckBox) search.findViewById(R.lbs_search.chk_remember_company_num)).setChecked(true);
		((EditText) search.findViewById(R.lbs_search.edt_company_number)).setText("80001");
		// The remember box is checked before the search, so the number is stored when the search
		// succeeds.
		search.findViewById(R.lbs_search.btn_search).performClick();
		next(search);
		// A brand-new search screen must show the stored number, which proves the value outlives
		// the first activity instance.
		LbsSearchActivity again = start(LbsSearchActivity.class, new Intent());
		assertEquals("80001", ((EditText) again.findViewById(R.lbs_search.edt_company_number)).getText().toString());
	}
}
