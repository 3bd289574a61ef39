/*
 * Drives the date and time dialogs of DateTimePickDialogUtil on a bare Robolectric activity. Each
 * dialog is opened on an EditText's text, its wheels are read, set directly or turned by simulated
 * drags, and its positive button writes the wheels back into the EditText. The helpers build the
 * touch gestures, work out one item's height for a drag distance and run the confirm click through
 * the main looper.
 */
package cn.com.dalnofen.mydarling.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Sends a down, ten evenly spaced moves 100 ms apart and an up a second after the last move at
	 * the same point. From 400 to 400 - 2.2h, each move steps 0.22h.
	 */
	private static void drag(WheelView wheel, float fromY, float toY) {
		long t = 0;
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			t += 100;
			wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		t += 1000;
		wheel.onTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/**
	 * Measures unconstrained and divides by five, so it assumes five visible items. A measured
	 * height of 250 px would give 50 px per item.
	 */
	private static float itemHeight(WheelView wheel) {
		wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(wheel.getMeasuredHeight() > 0);
		return wheel.getMeasuredHeight() / 5f;
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted, so the EditText is updated before
		// the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dateDialogReadsTheTextTurnsAndWritesItBack() {
		EditText input = new EditText(activity);
		input.setText("2013年05月08日");
		new DateTimePickDialogUtil(activity, input.getText().toString()).datePicKDialog(input);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView year = dialog.findViewById(R.date_wheel.txtYear);
		WheelView month = dialog.findViewById(R.date_wheel.txtMonth);
		WheelView day = dialog.findViewById(R.date_wheel.txtDay);
		assertEquals("2013", year.getAdapter().getItem(year.getCurrentItem()));
		// The wheels hold unpadded numbers ("5", "8") while the text written back pads them to two
		// digits.
		assertEquals("5", month.getAdapter().getItem(month.getCurrentItem()));
		assertEquals("8", day.getAdapter().getItem(day.getCurrentItem()));
		confirm(dialog);
		assertEquals("2013年05月08日", input.getText().toString());

		// Cyclic wheels wrap: one month before January is December; dragging up turns to later days.
		new DateTimePickDialogUtil(activity, "2014年1月31日").datePicKDialog(input);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		month = dialog.findViewById(R.date_wheel.txtMonth);
		day = dialog.findViewById(R.date_wheel.txtDay);
		month.setCurrentItem(month.getCurrentItem() - 1);
		// The extra 0.2 item lets the wheel settle two items on: 31 wraps to 1, then 2. The
		// expected text keeps 2014 although the month went back past January, so turning a wheel
		// does not change the year.
		drag(day, 400, 400 - 2.2f * itemHeight(day)); // two days on from the 31st
		confirm(dialog);
		assertEquals("2014年12月02日", input.getText().toString());
	}

	@Test
	public void timeDialogKeepsTheRangeText() {
		EditText input = new EditText(activity);
		input.setText("08:05～17:30");
		new DateTimePickDialogUtil(activity, input.getText().toString()).timePicKDialog(input);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView hour2 = dialog.findViewById(R.time_wheel.txtHour2);
		// The range text holds two times split at the full-width tilde. The second hour wheel
		// takes the hour after it.
		assertEquals("17", hour2.getAdapter().getItem(hour2.getCurrentItem()));
		confirm(dialog);
		assertEquals("08:05～17:30", input.getText().toString());

		new DateTimePickDialogUtil(activity, input.getText().toString()).timePicKDialog(input);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView hour1 = dialog.findViewById(R.time_wheel.txtHour1);
		// Item 33 is one full turn of 24 past item 9.
		hour1.setCurrentItem(24 + 9); // wraps to 09
		WheelView mins2 = dialog.findViewById(R.time_wheel.txtMins2);
		// Dragging down turns toward earlier values, the opposite of the upward drag in the date
		// test.
		drag(mins2, 100, 100 + 2.2f * itemHeight(mins2)); // two minutes back from :30
		confirm(dialog);
		assertEquals("09:05～17:28", input.getText().toString());
	}
}
