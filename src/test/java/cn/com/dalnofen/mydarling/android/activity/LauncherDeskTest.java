/*
 * Robolectric tests of the launcher desk, started from the app's launch intent against the
 * StubServer. They cover first-start seeding and paging, icon taps, adding items, drag swaps and
 * deletes, page turns during a drag, the weather tile, the update prompt, the more menu and the
 * exit panel. start() builds the activity, waits up to 3 s for the update dialog, settles pending
 * work and idles past the welcome cover. Checks read each page's DragGrid adapter and query the
 * app's SQLite file read-only. Touch helpers dispatch MotionEvents and advance the main looper's
 * clock with idle, so that long-press timeouts and delayed posts elapse.
 */
package cn.com.dalnofen.mydarling.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsDistanceAlarmService;
import cn.com.dalnofen.mydarling.android.dto.LbsDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;
import cn.com.dalnofen.mydarling.android.util.GetFileSizeUtil;
import cn.com.dalnofen.mydarling.android.widget.DragGrid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppTestSupport;

/** The launcher desk's jobs, from the app's launch intent against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDeskTest {

	private Application app;

	@BeforeClass
	public static void startServer() {
		// Only starts the server; tests that need its records call AppTestSupport.server() again.
		AppTestSupport.server();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// DeskConfigure's static flag outlives a single test, so it is cleared before each one.
		DeskConfigure.isDatabaseOprating = false;
	}

	private MiLaucherActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MiLaucherActivity> controller = Robolectric.buildActivity(MiLaucherActivity.class, launch)
				.setup();
		// The result is ignored, so start carries on after 3 s even if no dialog appears.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
		AppTestSupport.settle();
		// The 3100 ms must outlast the cover delay, or the cover check in the first test fails.
		idle(3100); // the welcome cover goes away
		return controller.get();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock, running every post scheduled up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static DragGrid page(MiLaucherActivity a, int page) {
		ViewGroup views = (ViewGroup) a.findViewById(R.id.views);
		// Each child of views is one page whose first child is its DragGrid; page numbers are
		// zero-based.
		return (DragGrid) ((ViewGroup) views.getChildAt(page)).getChildAt(0);
	}

	private static List<String> texts(DragGrid grid) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads from the adapter rather than from child views, so every item is counted, and
			// the add slot shows up as null text.
			texts.add(((MainIconItem) grid.getAdapter().getItem(i)).getText());
		}
		return texts;
	}

	private void tap(DragGrid grid, int position) {
		idle(10);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private List<String> launcherRows() {
		// Ordering by tid gives the desk order as the app saved it.
		return column("select item_from from tb_launchers order by tid");
	}

	private List<String> column(String sql, String... args) {
		// Opens the database read-only on each call and closes it afterwards, so each check sees
		// what the app has written by then.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mydaring_db_laucher.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		List<String> values = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		db.close();
		return values;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled only after dispatch, because the view reads it synchronously.
		e.recycle();
	}

	/** Long-presses the icon at position and drops it at (x, y) of the grid. */
	private void drag(DragGrid grid, int position, float x, float y) {
		idle(10);
		View cell = grid.getChildAt(position);
		// Presses the centre of the cell in the grid's own coordinates, for example a cell at
		// (120, 0) sized 100 by 100 gives (170, 50).
		touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		// Holding longer than the long-press timeout starts the drag before the move arrives.
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		touch(grid, MotionEvent.ACTION_MOVE, x, y);
		touch(grid, MotionEvent.ACTION_UP, x, y);
		// One second of idle lets the drop finish its delayed work, including saving the new
		// order.
		idle(1000);
	}

	private void dragToDelete(MiLaucherActivity a, DragGrid grid, int position) {
		idle(10);
		View cell = grid.getChildAt(position);
		touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		View del = a.findViewById(R.id.dels);
		// The delete area becomes visible only once the long press has started a drag.
		assertEquals(View.VISIBLE, del.getVisibility());
		int[] d = new int[2], g = new int[2];
		del.getLocationOnScreen(d);
		grid.getLocationOnScreen(g);
		// Converts the delete area's centre from screen to grid coordinates; with the area at
		// (300, 20) sized 80 by 40 and the grid at (0, 200), the drop point is (340, -160).
		float x = d[0] - g[0] + del.getWidth() / 2f, y = d[1] - g[1] + del.getHeight() / 2f;
		touch(grid, MotionEvent.ACTION_MOVE, x, y);
		touch(grid, MotionEvent.ACTION_UP, x, y);
		idle(1000);
	}

	@Test
	public void firstStartSeedsTheDeskAndShowsItInPagesOfEight() {
		MiLaucherActivity a = start();
		assertEquals(View.GONE, a.findViewById(R.id.cover).getVisibility());
		// Twelve icons plus the add slot make 13 cells, which at eight to a page fill two pages of
		// 8 and 5.
		assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
		List<String> first = texts(page(a, 0));
		assertEquals(8, first.size());
		assertEquals("本地资讯", first.get(0));
		// "企业班车", "美食", "院线" are moved to positions 2 to 4
		assertEquals("企业班车", first.get(1));
		assertEquals("美食", first.get(2));
		assertEquals("院线", first.get(3));
		List<String> second = texts(page(a, 1));
		assertEquals(5, second.size());
		assertNull("the add slot ends the desk", second.get(4));
		// each cell shows its name and its icon drawable
		idle(10);
		// Child views are read only after the short idle has let the grid produce them.
		View cell = page(a, 0).getChildAt(0);
		assertEquals("本地资讯", ((TextView) cell.findViewById(R.id.txt_icon)).getText().toString());
		// getCreatedFromResId identifies which drawable resource the image was loaded from.
		assertEquals(R.drawable.icon01,
				shadowOf(((ImageView) cell.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
		// tb_launchers holds one row per desk icon, while tb_items holds every known item with its
		// chosen and recommended flags.
		assertEquals(12, launcherRows().size());
		assertEquals(22, column("select item_text from tb_items").size());
		assertEquals(12, column("select item_text from tb_items where item_choice = 1").size());
		assertEquals(4, column("select item_text from tb_items where recommend = 1").size());
		// a swipe to the left turns to the second page
		View views = a.findViewById(R.id.views);
		touch(views, MotionEvent.ACTION_DOWN, 250, 100);
		// Seven moves from x=230 down to 50 in 30 px steps, after the down at 250, make a 200 px
		// leftward swipe.
		for (int x = 230; x >= 50; x -= 30) {
			touch(views, MotionEvent.ACTION_MOVE, x, 100);
		}
		touch(views, MotionEvent.ACTION_UP, 50, 100);
		idle(1000);
		// curentPage is zero-based, so 1 is the second page.
		assertEquals(1, DeskConfigure.curentPage);
		assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
		// both services are started
		assertEquals(NotificationsPullService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(AppBackgroundService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tappingAnIconStartsItsScreenAndTheAddSlotOpensAddItem() {
		MiLaucherActivity a = start();
		tap(page(a, 0), 0);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.news.NewsMainActivity",
				news.getComponent().getClassName());
		// News icons pass a Category code and a Title to their screen.
		assertEquals("00", news.getStringExtra("Category"));
		assertEquals("本地资讯", news.getStringExtra("Title"));
		// Cell 4 of the first page opens favourites, which carries no category extra.
		tap(page(a, 0), 4);
		Intent favorite = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.favorite.FavoriteActivity",
				favorite.getComponent().getClassName());
		assertFalse(favorite.hasExtra("Category"));
		// Cell 4 of the second page is the add slot, right after its four icons.
		tap(page(a, 1), 4);
		assertEquals(AddItemActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choosingAnItemInAddItemPutsItOnTheDeskAndItStaysAfterRestart() {
		MiLaucherActivity a = start();
		AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class).setup().get();
		ListView groups = (ListView) add.findViewById(R.id.additem_list);
		// The first list shows the item groups; the click below opens the first group's items.
		assertEquals(4, groups.getAdapter().getCount());
		groups.performItemClick(null, 0, 0); // 资讯
		ListView items = (ListView) add.findViewById(R.id.additem_list_content);
		assertEquals(View.VISIBLE, items.getVisibility());
		assertEquals("资讯", ((TextView) add.findViewById(R.id.more_titile)).getText().toString());
		assertEquals(16, items.getAdapter().getCount());
		// Item 6 of that group is one not yet on the desk.
		MainIconItem finance = (MainIconItem) items.getAdapter().getItem(6);
		assertEquals("财经新闻", finance.getText());
		assertFalse(finance.isChoice());
		// Choosing it sets item_choice to 1 and appends it to the desk.
		items.performItemClick(null, 6, 6);
		idle(100);
		assertEquals("[1]", column("select item_choice from tb_items where item_text = ?", "财经新闻").toString());
		// The second page had four icons and the add slot, so the new icon takes index 4 and
		// pushes the add slot to 5.
		assertEquals("财经新闻", texts(page(a, 1)).get(4));
		assertNull(texts(page(a, 1)).get(5));
		// Index 12 is the thirteenth saved row, just after the 12 seeded ones.
		assertEquals("财经新闻", launcherRows().get(12));

		// recommended icons can't be taken off
		MainIconItem local = (MainIconItem) items.getAdapter().getItem(0);
		// Clicking a recommended item that is already chosen is refused with a toast, and the item
		// stays chosen.
		items.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.cannot_delete_recommend_icon_prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(local.isChoice());

		// the next start brings the saved desk back
		MiLaucherActivity again = start();
		// A fresh start reads the saved desk, so the added icon is back on the second page.
		assertEquals("财经新闻", texts(page(again, 1)).get(4));
	}

	@Test
	public void dragSwapsIconsAndDeleteRefusesRecommendedOnes() {
		MiLaucherActivity a = start();
		DragGrid grid = page(a, 0);
		View target = grid.getChildAt(5);
		// Dropping icon 4 on the centre of cell 5 swaps the two icons.
		drag(grid, 4, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
		assertEquals("本地公告", texts(page(a, 0)).get(4));
		assertEquals("资讯收藏", texts(page(a, 0)).get(5));
		// The swap is saved as well, not only shown.
		assertEquals("资讯收藏", launcherRows().get(5));

		// Position 0 holds a recommended icon, so the delete is refused and the icon stays put.
		dragToDelete(a, page(a, 0), 0);
		assertEquals(app.getString(R.string.cannot_delete_recommend_icon_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals("本地资讯", texts(page(a, 0)).get(0));

		// After the swap, position 4 holds the icon that was at 5; deleting it removes it from the
		// desk and the saved rows and clears its chosen flag.
		dragToDelete(a, page(a, 0), 4);
		assertFalse(texts(page(a, 0)).contains("本地公告"));
		assertFalse(launcherRows().contains("本地公告"));
		assertEquals("[0]", column("select item_choice from tb_items where item_text = ?", "本地公告").toString());
	}

	/** The centre of v in its window. */
	private static float[] centre(View v) {
		int[] l = new int[2];
		// Window coordinates are used because these drags are dispatched to the decor view rather
		// than to a grid.
		v.getLocationInWindow(l);
		return new float[] { l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f };
	}

	/** Through the add slot, chooses five more 资讯 items: the desk has three pages. */
	private void addThirdPage(MiLaucherActivity a) {
		tap(page(a, 1), 4);
		// The desk's own outgoing intent starts the add screen, as a tap on the device would.
		AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		((ListView) add.findViewById(R.id.additem_list)).performItemClick(null, 0, 0); // 资讯
		ListView items = (ListView) add.findViewById(R.id.additem_list_content);
		// Adding five items to the 17 icons gives 17 icons plus the add slot, 18 cells paged 8, 8
		// and 2, so the third page holds the last item and the add slot.
		for (int i = 6; i <= 10; i++) { // 财经新闻 to 台湾新闻
			items.performItemClick(null, i, i);
		}
		idle(100);
		assertEquals("[台湾新闻, null]", texts(page(a, 2)).toString());
	}

	/** A frame, as the device draws one, lets the desk scroll to the page it turned to. */
	private static void frame(View window) {
		// Only the draw pass matters; the bitmap is the window's size and its pixels are thrown
		// away.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Long-presses page 1's 本地公告 and moves it to the right edge, where the desk turns to page 2. */
	private View dragToTheRightEdge(MiLaucherActivity a) {
		// Touches go to the decor view so that the drag can cross page boundaries.
		View window = a.getWindow().getDecorView();
		idle(10);
		// Cell 5 of the first page is the icon the javadoc names.
		float[] from = centre(page(a, 0).getChildAt(5));
		touch(window, MotionEvent.ACTION_DOWN, from[0], from[1]);
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		// 12 px short of the right edge is close enough for the desk to turn the page.
		touch(window, MotionEvent.ACTION_MOVE, window.getWidth() - 12, from[1]);
		idle(1000);
		// Without a drawn frame, the desk would not scroll to the page it turned to.
		frame(window);
		return window;
	}

	@Test
	public void dragToTheEdgeTurnsThePageAndDropsOnTheSlotThere() {
		MiLaucherActivity a = start();
		addThirdPage(a);
		View window = dragToTheRightEdge(a);
		// The desk has turned to the second of three pages while the drag is still held.
		assertEquals("2/3", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
		float[] to = centre(page(a, 1).getChildAt(1));
		touch(window, MotionEvent.ACTION_MOVE, to[0], to[1]);
		// Holding still inside the page does not turn it again.
		idle(1000); // held there: the desk stays on page 2
		touch(window, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(window, MotionEvent.ACTION_UP, to[0], to[1]);
		idle(1000);
		assertEquals("2/3", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
		// The dragged icon takes cell 1 of the second page, and the icon from that cell moves into
		// the vacated cell 5 of the first page.
		assertEquals("本地公告", texts(page(a, 1)).get(1));
		assertEquals("优惠券", texts(page(a, 0)).get(5));
		// A fresh start shows that the cross-page move was saved.
		assertEquals("本地公告", texts(page(start(), 1)).get(1));
	}

	@Test
	public void dropOnTheAddSlotOfAnotherPageIsRefused() {
		MiLaucherActivity a = start();
		addThirdPage(a);
		// Snapshot of the saved rows, to show later that the refused drop saved nothing.
		List<String> rows = launcherRows();
		View window = dragToTheRightEdge(a);
		// A second move along the right edge turns on to the third page.
		touch(window, MotionEvent.ACTION_MOVE, window.getWidth() - 12, centre(page(a, 1).getChildAt(1))[1]);
		idle(1000);
		assertEquals("3/3", ((TextView) a.findViewById(R.id.tv_page)).getText().toString());
		frame(window);
		// Cell 1 of the third page is the add slot, the null entry in addThirdPage's check.
		float[] to = centre(page(a, 2).getChildAt(1));
		touch(window, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(window, MotionEvent.ACTION_UP, to[0], to[1]);
		idle(1000);
		// The refused drop puts the icon back in its cell, leaves the third page unchanged, makes
		// the icon visible again and leaves the saved rows equal to the snapshot.
		assertEquals("本地公告", texts(page(a, 0)).get(5));
		assertEquals("[台湾新闻, null]", texts(page(a, 2)).toString());
		assertEquals(View.VISIBLE, page(a, 0).getChildAt(5).getVisibility());
		assertEquals(rows, launcherRows());
	}

	@Test
	public void weatherTileShowsTodayAndOpensTheDetail() {
		MiLaucherActivity a = start();
		assertEquals("晴转多云", ((TextView) a.findViewById(R.id.txt_weatherStatus)).getText().toString());
		assertEquals("26℃/19℃", ((TextView) a.findViewById(R.id.txt_weatherTem)).getText().toString());
		assertEquals(R.drawable.wb_fine,
				shadowOf(((ImageView) a.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId());
		// The tile passes the day status, the night temperature as a bare number and 12 index
		// values to the detail screen.
		a.findViewById(R.id.lyt_weather).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.weather.WeatherDetailActivity",
				detail.getComponent().getClassName());
		assertEquals("晴转多云", detail.getStringExtra("StatusDay"));
		assertEquals("19", detail.getStringExtra("TemperatureNight"));
		ArrayList<String> index = detail.getStringArrayListExtra("weatherIndex");
		assertEquals(12, index.size());
		assertEquals("舒适", index.get(1));
		assertEquals("中等", index.get(11));
	}

	@Test
	public void updateDialogOnlyForANewerServerVersion() {
		MiLaucherActivity a = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		String message = shadowOf(dialog).getMessage().toString();
		// The message is the prompt resource, a newline, and then the server's notes for the newer
		// package.
		assertTrue(message.startsWith(app.getString(R.string.new_app_edtion_prompt) + "\n"));
		assertTrue(message.contains("新增院线与美食频道"));
		// The positive button starts an ACTION_VIEW intent whose data is the package's download
		// uri.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:18080/mydarling/apk/mydarling_15.apk", browser.getDataString());
	}

	@Test
	public void noUpdateDialogWhenInstalledIsLatestOrTheVersionIsSkipped() {
		JsonArray packages = AppTestSupport.server().records("updatePackages");
		// Removing element 1 is what leaves no newer package, as the test expects; finally puts it
		// back so that later tests still see it.
		JsonElement newest = packages.remove(1);
		try {
			startWithoutDialog();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			packages.add(newest);
		}
		// Storing 15 as a version code not to prompt for suppresses the dialog even though the
		// newer package is back in the records.
		app.getSharedPreferences("noNeedPromotVersion", 0).edit().putInt("noNeedCode", 15).commit();
		startWithoutDialog();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void startWithoutDialog() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MiLaucherActivity a = Robolectric.buildActivity(MiLaucherActivity.class, launch).setup().get();
		// With no dialog to wait for, the start is judged done once the temperature text is
		// filled, or after 3 s.
		AppTestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.txt_weatherTem)).length() > 0, 3000);
		AppTestSupport.settle();
	}

	@Test
	public void moreMenuOpensItsScreensAndClearsTheCache() throws Exception {
		MiLaucherActivity a = start();
		a.findViewById(R.id.btn_moreMenu).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.menu_more).getVisibility());
		a.findViewById(R.id.btn_setting).performClick();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.setting.AppSettingActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_feed_back).performClick();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.setting.FeedBackActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_recommand_friend).performClick();
		assertEquals("cn.com.dalnofen.mydarling.android.activity.setting.AppRecommendActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The cache is emptied first because external storage keeps files from earlier tests.
		File cache = CommonUtils.getCacheFile();
		CommonUtils.deleteAllFiles(cache); // Robolectric keeps the external folder from test to test
		a.findViewById(R.id.btn_clearCache).performClick();
		// An empty cache gives a toast instead of the confirmation dialog.
		assertEquals(app.getString(R.string.no_cache_prompt), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_moreMenu).performClick();
		// The menu is hidden only after the 600 ms of idle.
		idle(600);
		assertEquals(View.GONE, a.findViewById(R.id.menu_more).getVisibility());

		// the next start shows a saved welcome picture, which the app downloads into its cache
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Saving a welcome picture name makes the next start download that picture into the cache,
		// leaving exactly one file there.
		AgentUtils.saveLatestWelcomePic(app, "welcome/default_2013.png");
		a = start();
		assertTrue(AppTestSupport.waitFor(() -> cache.list() != null && cache.list().length == 1, 15000));
		a.findViewById(R.id.btn_moreMenu).performClick();
		a.findViewById(R.id.btn_clearCache).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected size text comes from the same utility the screen uses, applied to the
		// cached file's length.
		String size = GetFileSizeUtil.getInstance().FormetFileSize(cache.listFiles()[0].length());
		assertEquals("缓存大小为" + size + "，" + app.getString(R.string.clear_cache_prompt),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		// Confirming deletes the cache folder itself, not just its files.
		assertFalse(cache.exists());
	}

	@Test
	public void backShowsTheExitPanelWithTheRightPrompt() {
		MiLaucherActivity a = start();
		// onKeyDown is called directly instead of dispatching a key event.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, a.findViewById(R.id.cover).getVisibility());
		// The cover shows at once, while the exit panel is visible only after 900 ms of idle.
		idle(900);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_exitMenu).getVisibility());
		assertEquals(app.getString(R.string.exit_app_prompt),
				((TextView) a.findViewById(R.id.txt_exit_app_prompt)).getText().toString());
		a.findViewById(R.id.btn_exitCancel).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.lyt_exitMenu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.cover).getVisibility());

		LbsDistanceAlarmDto alarm = new LbsDistanceAlarmDto();
		alarm.setGpsId("bus-7");
		// Saving an alarm with a GPS id switches the exit prompt to the alarm variant.
		AgentUtils.saveDistanceAlarmData(a, alarm);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(900);
		assertEquals(app.getString(R.string.exit_with_alarm_app_prompt),
				((TextView) a.findViewById(R.id.txt_exit_app_prompt)).getText().toString());
		// Exiting clears the saved alarm and stops the distance alarm service.
		a.findViewById(R.id.btn_exit).performClick();
		assertNull(AgentUtils.getDistanceAlarmData(a).getGpsId());
		assertEquals(LbsDistanceAlarmService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
