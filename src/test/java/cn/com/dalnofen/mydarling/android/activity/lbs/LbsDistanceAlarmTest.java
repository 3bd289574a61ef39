/*
 * Robolectric tests of the bus distance alarm across three components: the route map, where the
 * alarm is set or cancelled; LbsDistanceAlarmService, which compares bus positions with the chosen
 * station; and LbsDistanceAlarmActivity, which rings and vibrates. setAlarm drives the map's two
 * dialogs and returns the service intent the map started. The tests then run the service through a
 * ServiceController so they control when it starts. The stored alarm data from AgentBDUtils is
 * shared state: it is checked as cleared after an alarm or a cancel, and as kept while no bus is
 * close enough.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.AgentBDUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppTestSupport;

/** The distance alarm: set on the route map, watched by the service, rung by the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class LbsDistanceAlarmTest {

	/**
	 * The application, through which started and stopped services and activities are recorded.
	 */
	private Application app;

	@Before
	public void setUp() {
		AppTestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the route map of R1, picks a station and the first distance (500 m); returns the service intent. */
	private Intent setAlarm(ActivityController<LbsMapBaiduActivity> c, int station) {
		// The first dialog lists the stations and the second lists distances, so two item clicks
		// on the latest dialog pick a station and then the first distance.
		c.get().findViewById(R.lbs_map_baidu.lyt_distance_alarm).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(station);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(LbsDistanceAlarmService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private ActivityController<LbsMapBaiduActivity> routeMap() throws Exception {
		// Builds the map screen for route R1 with the intent helpers of LbsMapTest, so both test
		// classes share one route setup.
		return Robolectric.buildActivity(LbsMapBaiduActivity.class,
				LbsMapTest.traceIntent(LbsMapBaiduActivity.class, LbsMapTest.route("R1"))).setup();
	}

	@Test
	public void busWithinTheDistanceOpensTheAlarmAndEndsIt() throws Exception {
		ActivityController<LbsMapBaiduActivity> c = routeMap();
		Intent start = setAlarm(c, 1); // 黑石礁: GPS001 is about 330 m away
		// The service intent carries the GPS ids of the route's buses as a comma-separated list.
		assertEquals("GPS001,GPS002", start.getStringExtra("gpsId"));
		ServiceController<LbsDistanceAlarmService> sc = Robolectric.buildService(LbsDistanceAlarmService.class, start)
				.create().startCommand(0, 1);
		final ShadowApplication shadowApp = shadowOf(app);
		// The array holds the started intent outside the lambda, since a lambda may only capture
		// effectively final locals.
		Intent[] alarm = new Intent[1];
		assertTrue(AppTestSupport.waitFor(() -> (alarm[0] = shadowApp.getNextStartedActivity()) != null, 15000));
		assertEquals(LbsDistanceAlarmActivity.class.getName(), alarm[0].getComponent().getClassName());
		assertEquals("黑石礁", alarm[0].getStringExtra("alarmStationName"));
		assertEquals("辽B12345", alarm[0].getStringExtra("numberPlate")); // only the bus within 500 m
		assertTrue(alarm[0].getDoubleExtra("distance", 0) < 500);
		// Once it has rung, the service clears the stored GPS ids and stops itself, so the alarm
		// fires only once.
		assertNull(AgentBDUtils.getDistanceAlarmData(app).getGpsId());
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
		c.pause().stop().destroy();
	}

	@Test
	public void noAlarmWhileEveryBusIsFartherAway() throws Exception {
		ActivityController<LbsMapBaiduActivity> c = routeMap();
		Intent start = setAlarm(c, 2); // 星海广场: the nearest bus is about 720 m away
		ServiceController<LbsDistanceAlarmService> sc = Robolectric.buildService(LbsDistanceAlarmService.class, start)
				.create().startCommand(0, 1);
		final ShadowApplication shadowApp = shadowOf(app);
		// waitFor returns false when its 2 s run out, which here means no alarm screen was
		// started.
		assertFalse(AppTestSupport.waitFor(() -> shadowApp.getNextStartedActivity() != null, 2000));
		// Without an alarm, the stored ids stay set and the service keeps running, so it is
		// destroyed by hand.
		assertEquals("GPS001,GPS002", AgentBDUtils.getDistanceAlarmData(app).getGpsId());
		assertFalse(shadowOf(sc.get()).isStoppedBySelf());
		sc.destroy();
		c.pause().stop().destroy();
	}

	@Test
	public void tappingTheAlarmAgainCancelsIt() throws Exception {
		ActivityController<LbsMapBaiduActivity> c = routeMap();
		Intent start = setAlarm(c, 2);
		Robolectric.buildService(LbsDistanceAlarmService.class, start).create().startCommand(0, 1);
		TextView label = (TextView) c.get().findViewById(R.lbs_map_baidu.txt_distance_alarm);
		// While an alarm is set, the label offers to cancel it.
		assertEquals("关闭提醒", label.getText().toString());

		c.get().findViewById(R.lbs_map_baidu.lyt_distance_alarm).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the cancel stops the service, clears the stored ids and restores the label.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancel runs through posted work, so the test settles before it reads the stopped
		// service.
		AppTestSupport.settle();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(LbsDistanceAlarmService.class.getName(), stopped.getComponent().getClassName());
		assertNull(AgentBDUtils.getDistanceAlarmData(app).getGpsId());
		assertEquals("距离提醒", label.getText().toString());
		c.pause().stop().destroy();
	}

	@Test
	public void alarmScreenRingsAndVibratesUntilOk() {
		// ShadowMediaPlayer needs media info for a data source before it will prepare it, so every
		// source is given empty info to let the bell play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(app, LbsDistanceAlarmActivity.class);
		intent.putExtra("numberPlate", "辽B12345");
		intent.putExtra("shuttleName", "1号线");
		intent.putExtra("alarmStationName", "黑石礁");
		// A distance of 324.56 is shown rounded to one decimal as 324.6.
		intent.putExtra("distance", 324.56);
		LbsDistanceAlarmActivity a = Robolectric.buildActivity(LbsDistanceAlarmActivity.class, intent).setup().get();
		String text = ((TextView) a.findViewById(R.lbs_distance_alarm.alarm_content)).getText().toString();
		// The text is passed as the assertion message, so a failure prints what the screen showed.
		assertTrue(text, text.contains("辽B12345") && text.contains("黑石礁") && text.contains("324.6"));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// OK stops the vibration and finishes the screen.
		a.findViewById(R.lbs_distance_alarm.btn_OK).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(a.isFinishing());
	}

	@Test
	public void alarmScreenDestroyedWithoutOkStopsRingingAndVibrating() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(app, LbsDistanceAlarmActivity.class);
		intent.putExtra("alarmStationName", "黑石礁");
		ActivityController<LbsDistanceAlarmActivity> c = Robolectric.buildActivity(LbsDistanceAlarmActivity.class, intent).setup();
		// Reads the screen's private player by reflection so its state can be checked after
		// destroy.
		MediaPlayer bell = ReflectionHelpers.getField(c.get(), "bell");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		c.pause().stop().destroy(); // e.g. rotation or the system reclaiming the screen, no OK
		assertFalse("still vibrating after destroy", shadowOf(vibrator).isVibrating());
		// The END state means the player was released, not only paused or stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
	}
}
