/*
 * Robolectric tests that drive the desk's boot receiver and its two background services against a
 * stub server, which is started once for the class. The services' private window checks and
 * notification steps are reached by reflection. Tests that depend on the hour shift the JVM
 * default time zone so that the current instant reads as a chosen local time, and tearDown
 * restores it. A window check returns a Calendar when a fetch is due and null otherwise. The tests
 * pass that Calendar to checkNotification, whose saved fetch time, kept through AgentUtils, shuts
 * the window until the next one.
 */
package cn.com.dalnofen.mydarling.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.weather.WeatherDetailActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.AppTestSupport;

/**
 * The desk's background jobs: boot start, the welcome picture service and the weather notification
 * service, with their time windows. The local time of day is set through the default time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherServicesTest {

	private Application app;
	/**
	 * The default zone as it was before the test; localTime replaces it JVM-wide, so each test
	 * must put it back.
	 */
	private TimeZone original;

	@BeforeClass
	public static void startServer() {
		AppTestSupport.server();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		original = TimeZone.getDefault();
		// A static field keeps its value between tests in one JVM, so it is reset here to stop an
		// earlier test's value carrying over.
		DeskConfigure.isDatabaseOprating = false;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(original);
	}

	/** Makes the local time of day now hh:mm. */
	private static void localTime(int hour, int minute) {
		long day = 24L * 3600 * 1000;
		// Milliseconds since UTC midnight.
		long utcOfDay = System.currentTimeMillis() % day;
		// Java's % keeps the sign of the left side, so the offset lands strictly between minus and
		// plus one day. Example: at 22:00 UTC with a target of 09:30, the result is 34.2M - 79.2M
		// = -45M ms (-12.5 h).
		long offset = ((hour * 60L + minute) * 60 * 1000 - utcOfDay) % day;
		// The offset is folded into plus or minus half a day. In the example, -12.5 h becomes
		// +11.5 h, and 22:00 UTC then reads 09:30. The local minute still drifts forward as the
		// test runs.
		if (offset > day / 2) {
			offset -= day;
		} else if (offset < -day / 2) {
			offset += day;
		}
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	/**
	 * The date is daysBack days before today, with seconds kept from now. It is formatted the same
	 * way as the stored fetch times, in the current default zone, so localTime must be called
	 * first.
	 */
	private static String todayAt(int hour, int minute, int daysBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	/**
	 * Takes the first method of that name declared on the runtime class, whatever its parameters.
	 * Inherited methods are not searched. Private methods are opened with setAccessible.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void bootStartsBothServicesOrOnlyTheBackgroundOneWithoutPull() {
		new BootBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// getNextStartedService consumes the started-service queue in order: the pull service
		// first, then the background one.
		assertEquals(NotificationsPullService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(AppBackgroundService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The pull setting stays off for the rest of this test, so the second boot starts only the
		// background service.
		AgentUtils.setIfPullSetting(app, false);
		new BootBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(AppBackgroundService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backgroundServiceDownloadsAndSavesTheWelcomePicture() throws Exception {
		// 09:30 falls in the morning fetch window.
		localTime(9, 30);
		AppBackgroundService service = Robolectric.buildService(AppBackgroundService.class).create().get();
		Calendar now = (Calendar) call(service, "ifNeedFetchInfo");
		assertNotNull(now);
		call(service, "checkNotification", now);
		// The picture is saved some time after checkNotification returns, so the test polls for up
		// to 15 s until the stored name is no longer empty.
		assertTrue(AppTestSupport.waitFor(() -> !"".equals(AgentUtils.getLatestWelcomePic(app)), 15000));
		assertEquals("welcome/default_2013.png", AgentUtils.getLatestWelcomePic(app));
		// The saved info time is the Calendar handed to checkNotification, formatted as yyyy-MM-dd
		// HH:mm:ss.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime()),
				AgentUtils.getLatestInfoTime(app));
		// once fetched in this window, not again until the next one
		assertNull(call(service, "ifNeedFetchInfo"));

		// the next start of the desk shows the saved picture
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MiLaucherActivity desk = Robolectric.buildActivity(MiLaucherActivity.class, launch).setup().get();
		ImageView welcome = (ImageView) desk.findViewById(R.id.img_welcome);
		assertTrue(welcome.getDrawable() instanceof BitmapDrawable);
		assertEquals(240, ((BitmapDrawable) welcome.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void backgroundServiceTimeWindows() throws Exception {
		AppBackgroundService service = Robolectric.buildService(AppBackgroundService.class).create().get();
		// 11:00 lies outside every fetch window.
		localTime(11, 0);
		assertNull(call(service, "ifNeedFetchInfo"));
		localTime(13, 30);
		// A fetch at 09:10 belongs to the morning window, so it does not block the 13:30 window.
		AgentUtils.saveLatestInfoTime(app, todayAt(9, 10, 0));
		assertNotNull("fetched in the morning window only", call(service, "ifNeedFetchInfo"));
		AgentUtils.saveLatestInfoTime(app, todayAt(13, 10, 0));
		assertNull(call(service, "ifNeedFetchInfo"));
		// The same time one day back counts as a different day, so the window reopens.
		AgentUtils.saveLatestInfoTime(app, todayAt(13, 10, 1));
		assertNotNull("yesterday's fetch doesn't count", call(service, "ifNeedFetchInfo"));
	}

	@Test
	public void pullServiceNotifiesTodaysWeatherOncePerWindow() throws Exception {
		// 08:10 falls in a weather window.
		localTime(8, 10);
		NotificationsPullService service = Robolectric.buildService(NotificationsPullService.class).create().get();
		Calendar now = (Calendar) call(service, "ifNeedFetchWeatherInfo");
		assertNotNull(now);
		call(service, "checkNotification", now);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The weather notification is posted with id 1.
		Notification n = shadowOf(manager).getNotification(1);
		assertNotNull(n);
		assertEquals("掌上大连天气预报", n.tickerText.toString());
		assertEquals(R.drawable.notification_icon, n.icon);
		// The sound URI ends in a resource id, which is parsed back to its entry name.
		assertEquals("notification_sound",
				app.getResources().getResourceEntryName(Integer.parseInt(n.sound.getLastPathSegment())));
		assertEquals("晴转多云,19～26℃", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WeatherDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("startFromService", open.getAction());
		assertEquals(12, open.getStringArrayListExtra("weatherIndex").size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime()),
				AgentUtils.getLatestWeatherTime(app));
		assertNull("once per window", call(service, "ifNeedFetchWeatherInfo"));
		// 18:30 opens a separate evening window, even though a notification was already sent at
		// 08:10.
		localTime(18, 30);
		assertNotNull(call(service, "ifNeedFetchWeatherInfo"));
		// 07:45 and 12:00 lie outside both weather windows.
		localTime(7, 45);
		assertNull(call(service, "ifNeedFetchWeatherInfo"));
		localTime(12, 0);
		assertNull(call(service, "ifNeedFetchWeatherInfo"));
	}

	@Test
	public void pullServiceSendsNothingForAnUnknownWeather() throws Exception {
		localTime(18, 20);
		NotificationsPullService service = Robolectric.buildService(NotificationsPullService.class).create().get();
		JsonArray weather = AppTestSupport.server().records("weather");
		// The stub server's records are emptied in place. The copy lets the finally block restore
		// them for later tests that share the same server.
		JsonArray saved = weather.deepCopy();
		try {
			while (weather.size() > 0) {
				weather.remove(0);
			}
			call(service, "checkNotification", Calendar.getInstance());
		} finally {
			weather.addAll(saved);
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(1));
		// No weather was found, so no time is stored and the window stays open for a retry.
		assertEquals("", AgentUtils.getLatestWeatherTime(app));
		assertNotNull("the next poll in the window tries again", call(service, "ifNeedFetchWeatherInfo"));
	}
}
