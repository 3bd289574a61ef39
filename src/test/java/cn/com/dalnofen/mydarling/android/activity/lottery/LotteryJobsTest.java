/*
 * Tests of the lottery list and detail screens against the stub server. openList launches the list
 * through its class-name constant and waits for the adapter to appear. openDetail clicks one
 * child, checks that the started intent names the detail screen, builds that screen and waits for
 * reward rows. The tests cover grouping by category, the number balls, the football match table,
 * the prompt for a draw with no stored detail, and the rule that a listener hears each result only
 * once.
 */
package cn.com.dalnofen.mydarling.android.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.task.LotteryTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;
import cn.com.dalnofen.mydarling.service.form.LotteryListForm;
import stubserver.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

	@Before
	public void startServer() {
		AppTestSupport.server();
	}

	private LotteryListActivity openList() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.LOTTERY);
		LotteryListActivity activity = Robolectric.buildActivity(LotteryListActivity.class, intent).setup().get();
		ExpandableListView list = activity.findViewById(R.id.elist_lottery);
		// The adapter is attached only after the asynchronous load, so its presence is the signal
		// that data has arrived.
		assertTrue(AppTestSupport.waitFor(() -> list.getExpandableListAdapter() != null, 8000));
		return activity;
	}

	private LotteryDetailActivity openDetail(LotteryListActivity list, int group, int child) {
		ExpandableListView view = list.findViewById(R.id.elist_lottery);
		// performItemClick takes a flat list position, so the packed group/child pair is converted
		// first. For example, child 0 of group 1 follows group 0's header and its children.
		int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		view.performItemClick(null, flat, child);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(LotteryDetailActivity.class.getName(), intent.getComponent().getClassName());
		LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, intent).setup().get();
		TableLayout reward = detail.findViewById(R.id.tb_reward);
		// A count above one means rows beyond the first one have been added from the fetched draw.
		assertTrue(AppTestSupport.waitFor(() -> reward.getChildCount() > 1, 8000));
		return detail;
	}

	@Test
	public void listGroupsTheDrawsAndTheDetailRefetchesAnotherIssue() {
		LotteryListActivity list = openList();
		ExpandableListView view = list.findViewById(R.id.elist_lottery);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		// Liaoning "2", welfare "0", sports "1"; the record of category "3" is left out.
		assertEquals(3, adapter.getGroupCount());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(5, adapter.getChildrenCount(1));
		assertEquals(9, adapter.getChildrenCount(2));
		TextView groupName = adapter.getGroupView(1, true, null, view).findViewById(R.id.txt_groupName);
		assertEquals("福利彩票", groupName.getText().toString());
		assertEquals("双色球", ((LotteryListDto) adapter.getChild(1, 0)).getName());
		View ball = adapter.getChildView(1, 0, false, null, view);
		// The first welfare draw shows seven number views and hides the plant image.
		assertEquals(7, ((LinearLayout) ball.findViewById(R.id.lyt_number)).getChildCount());
		assertEquals(View.GONE, ball.findViewById(R.id.img_plant).getVisibility());
		View football = adapter.getChildView(2, 5, false, null, view);
		assertEquals("胜负14场", ((TextView) football.findViewById(R.id.txt_lottery_name)).getText().toString());
		// Child 5 of the sports group, 胜负14场, shows 14 number views and makes the plant image
		// visible.
		assertEquals(14, ((LinearLayout) football.findViewById(R.id.lyt_number)).getChildCount());
		assertEquals(View.VISIBLE, football.findViewById(R.id.img_plant).getVisibility());

		LotteryDetailActivity detail = openDetail(list, 1, 0);
		TextView period = detail.findViewById(R.id.txt_lottery_period);
		TableLayout reward = detail.findViewById(R.id.tb_reward);
		assertEquals("2013050期", period.getText().toString());
		// The table holds one row plus three reward rows for issue 2013050. The period text is the
		// issue number followed by 期.
		assertEquals(1 + 3, reward.getChildCount());
		assertEquals(7, ((LinearLayout) detail.findViewById(R.id.lyt_number)).getChildCount());
		Spinner issues = detail.findViewById(R.id.spn_period);
		// The spinner offers two issues, with the newest first and 2013049 second.
		assertEquals(2, issues.getAdapter().getCount());
		assertEquals("2013049", issues.getAdapter().getItem(1));

		// Choosing another issue fetches that draw again. Its table then has one row plus two
		// reward rows.
		issues.setSelection(1);
		assertTrue(AppTestSupport.waitFor(() -> "2013049期".equals(period.getText().toString()), 8000));
		assertEquals(1 + 2, reward.getChildCount());
		// The spinner keeps the picked issue, so the newest one can be picked again.
		assertEquals("2013049", issues.getSelectedItem());
		// Switching back to the newest issue must refetch it as well.
		issues.setSelection(0);
		assertTrue(AppTestSupport.waitFor(() -> "2013050期".equals(period.getText().toString()), 8000));
	}

	@Test
	public void footballDrawShowsTheMatchTable() {
		LotteryDetailActivity detail = openDetail(openList(), 2, 5);
		TableLayout football = detail.findViewById(R.id.tb_football);
		assertEquals(View.VISIBLE, football.getVisibility());
		// The match table has one row plus one row per match, 14 in all. Row 1 names its teams as
		// "主队1 vs 客队1".
		assertEquals(1 + 14, football.getChildCount());
		assertEquals("主队1 vs 客队1", ((TextView) football.getChildAt(1).findViewById(R.id.tv_2)).getText().toString());
		// Football draws hide the ball row in favour of the match table.
		assertEquals(View.GONE, detail.findViewById(R.id.lyt_number).getVisibility());
	}

	@Test
	public void drawWithoutStoredDetailShowsThePrompt() {
		LotteryListActivity list = openList();
		ExpandableListView view = list.findViewById(R.id.elist_lottery);
		// Child 1 of the welfare group has no stored detail on the server, so only a toast is
		// expected.
		view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 1);
		LotteryDetailActivity detail = Robolectric
				.buildActivity(LotteryDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		String prompt = detail.getString(R.string.no_lottery_detail_prompt);
		assertTrue(AppTestSupport.waitFor(
				() -> prompt.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
	}

	@Test
	public void listenerHearsEachResultOnce() throws Exception {
		LotteryListActivity list = openList();
		// Reflection reaches the screen's private task proxy, so that a second request can be sent
		// with a listener this test controls.
		Field field = LotteryListActivity.class.getDeclaredField("lotteryTaskProxy");
		field.setAccessible(true);
		AtomicInteger calls = new AtomicInteger();
		((LotteryTaskProxy) field.get(list)).selectLotteryList(new LotteryListForm(),
				new DefaultTaskListener<LotteryListForm, Void, ResultModel>() {
					@Override
					public void onCompleted(AsyncTask<LotteryListForm, Void, ResultModel> task, ResultModel result) {
						// The default listener behaviour still runs before the count is raised.
						super.onCompleted(task, result);
						calls.incrementAndGet();
					}
				});
		assertTrue(AppTestSupport.waitFor(() -> calls.get() > 0, 8000));
		// After the first completion, settling lets any late duplicate callback arrive before the
		// exact count is checked.
		AppTestSupport.settle();
		assertEquals(1, calls.get());
	}
}
