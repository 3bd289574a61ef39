/*
 * Opens the launcher with its launch intent, waits for the weather tile, clicks it, and follows
 * the started intent into WeatherDetailActivity. The test first appends two extra future days to
 * the server's "weather" records and removes them again in finally. The checks cover today's
 * status, temperature and update time, the four-day grid starting with tomorrow, the wind grid and
 * the index popup.
 */
package cn.com.dalnofen.mydarling.android.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppTestSupport;

/** The weather detail as the launcher's weather tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailTest {

	private WeatherDetailActivity openFromTile() {
		AppTestSupport.server();
		// The static flag is reset so a value left by another test cannot change how the desk
		// opens.
		DeskConfigure.isDatabaseOprating = false;
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MiLaucherActivity desk = Robolectric.buildActivity(MiLaucherActivity.class, launch).setup().get();
		// A non-empty temperature on the tile shows that the weather has loaded on the desk.
		assertTrue(AppTestSupport.waitFor(
				() -> ((TextView) desk.findViewById(R.id.txt_weatherTem)).length() > 0, 15000));
		// Advances the main looper clock by 3.1 s, so delayed tasks the desk posted have run
		// before the tile is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		desk.findViewById(R.id.lyt_weather).performClick();
		Intent detail = shadowOf(desk).getNextStartedActivity();
		return Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodayTheNextFourDaysAndTheIndexes() {
		// five days after today are stored: the screen has room for four
		JsonArray weather = AppTestSupport.server().records("weather");
		// Copies record 1 as days 4 and 5, marking each with its own statusDay, so five days after
		// today are stored.
		for (int day = 4; day <= 5; day++) {
			// deepCopy keeps the added records from sharing objects with record 1, so changing
			// them leaves it as it was.
			JsonObject w = weather.get(1).getAsJsonObject().deepCopy();
			w.addProperty("day", day);
			w.addProperty("statusDay", "第" + day + "天");
			weather.add(w);
		}
		// records() hands out the server's array, so finally removes the two added entries even
		// when an assertion fails. This leaves the data as later tests expect it.
		try {
			showsTodayAndTheDays();
		} finally {
			weather.remove(weather.size() - 1);
			weather.remove(weather.size() - 1);
		}
	}

	private void showsTodayAndTheDays() {
		WeatherDetailActivity a = openFromTile();
		assertEquals("晴转多云", text(a.getWindow().getDecorView(), R.id.weatherStatus));
		assertEquals("19～26℃", text(a.getWindow().getDecorView(), R.id.weatherTemperature));
		// The update time is filled in later than status and temperature, so it is polled for.
		assertTrue(AppTestSupport.waitFor(
				() -> text(a.getWindow().getDecorView(), R.id.weatherUpdateTime).length() > 0, 15000));
		assertEquals("更新时间：06-01 07:30", text(a.getWindow().getDecorView(), R.id.weatherUpdateTime));

		// the grid has room for four days: the stored days after today, tomorrow first
		GridView days = (GridView) a.findViewById(R.id.weatherFutureInfoGridView);
		ListAdapter adapter = days.getAdapter();
		// Five days are stored but the grid shows four.
		assertEquals(4, adapter.getCount());
		View tomorrow = adapter.getView(0, null, days);
		assertEquals("明天", text(tomorrow, R.id.futureTime));
		assertEquals("多云", text(tomorrow, R.id.futureStatus));
		assertEquals("18～24℃", text(tomorrow, R.id.futureTemperature));
		// Position 3 shows 第4天, so the fifth stored day is the one left out.
		assertEquals("第4天", text(adapter.getView(3, null, days), R.id.futureStatus));
		GridView winds = (GridView) a.findViewById(R.id.weahterFutureWindGridView);
		assertEquals("东南风2-3级", text(winds.getAdapter().getView(0, null, winds), R.id.windStatus));

		a.findViewById(R.id.weatherIndexBtn).performClick();
		// The index button opens a popup window, read through the application's shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("舒适", text(popup, R.id.cyLevel));
		assertEquals("中等", text(popup, R.id.zwxLevel));
	}
}
