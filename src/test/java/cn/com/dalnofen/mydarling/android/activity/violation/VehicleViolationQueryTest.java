/*
 * Fills the vehicle violation query form, submits it, and inspects the intent it starts for
 * VehicleViolationQueryDetailActivity. That intent carries the list under "ViolateInfoDtoList" and
 * the type code under "Category". The tests cover a match that also remembers the car,
 * plate-length and empty-field validation that starts nothing, and the mapping from type spinner
 * position to code. One controller serves many submits in a test, since fill() overwrites all four
 * fields each time.
 */
package cn.com.dalnofen.mydarling.android.activity.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VehicleViolationQueryTest {

	@Before
	public void startServer() {
		AppTestSupport.server();
	}

	/**
	 * Sets the prefix spinner position, plate, id and type spinner position on the controller's
	 * activity, then returns it.
	 */
	private VehicleViolationQueryActivity fill(ActivityController<VehicleViolationQueryActivity> controller, int prefix,
			String carNo, String carId, int type) {
		VehicleViolationQueryActivity activity = controller.get();
		((Spinner) activity.findViewById(R.id.spinner_car_prefix)).setSelection(prefix);
		((EditText) activity.findViewById(R.id.edt_carno)).setText(carNo);
		((EditText) activity.findViewById(R.id.edt_carid)).setText(carId);
		((Spinner) activity.findViewById(R.id.spinner_category)).setSelection(type);
		return activity;
	}

	/** Submits the form and returns the detail intent it starts, or null. */
	private Intent submit(VehicleViolationQueryActivity activity) {
		activity.findViewById(R.id.btn_submit).performClick();
		// Idling runs the work queued by the click. Because getNextStartedActivity consumes the
		// intent, a null result means validation refused the form.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static List<ViolateInfoDto> violations(Intent intent) {
		return (List<ViolateInfoDto>) intent.getSerializableExtra("ViolateInfoDtoList");
	}

	@Test
	public void plateAndVinFindTheStoredViolationsAndTheRememberedCar() {
		ActivityController<VehicleViolationQueryActivity> controller = Robolectric.buildActivity(VehicleViolationQueryActivity.class).setup();
		VehicleViolationQueryActivity activity = fill(controller, 0, "12345", "5678", 0);
		((CheckBox) activity.findViewById(R.vehicle_violation_query_layout.chk_remember_car_num)).setChecked(true);
		Intent intent = submit(activity);
		assertEquals(VehicleViolationQueryDetailActivity.class.getName(), intent.getComponent().getClassName());
		List<ViolateInfoDto> list = violations(intent);
		// The stub data holds two violations for plate 12345, id 5678 and the small car type, with
		// the earliest first.
		assertEquals(2, list.size());
		assertEquals("2013-05-01 08:30:00", list.get(0).getDateTime());
		assertEquals("12345", list.get(0).getCarNo());
		assertEquals("3", list.get(0).getPoint());

		VehicleViolationQueryDetailActivity detail = Robolectric.buildActivity(VehicleViolationQueryDetailActivity.class, intent).setup().get();
		assertEquals("您有2条违章记录！", ((TextView) detail.findViewById(R.id.txt_vioCount)).getText().toString());
		ListView rows = detail.findViewById(R.id.lst_detail);
		android.view.View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("西安路", ((TextView) row.findViewById(R.id.txt_address)).getText().toString());
		// The first screen is destroyed before a new one opens, so the remembered car is shown to
		// outlive the activity.
		controller.destroy();

		// Remembered: the next query screen opens with the car of the last query.
		VehicleViolationQueryActivity again = Robolectric.buildActivity(VehicleViolationQueryActivity.class).setup().get();
		assertEquals("12345", ((EditText) again.findViewById(R.id.edt_carno)).getText().toString());
		assertEquals("5678", ((EditText) again.findViewById(R.id.edt_carid)).getText().toString());
	}

	@Test
	public void plateLengthDependsOnThePrefixAndEmptyFieldsArePrompted() {
		ActivityController<VehicleViolationQueryActivity> controller = Robolectric.buildActivity(VehicleViolationQueryActivity.class).setup();
		// 辽B takes 5 characters: 6 is refused.
		VehicleViolationQueryActivity activity = fill(controller, 0, "B12345", "5678", 0);
		// No intent means the plate was refused before any query.
		assertNull(submit(activity));
		assertEquals(activity.getString(R.string.wrong_car_number_prompt), ShadowToast.getTextOfLatestToast());
		// Any other prefix takes 6: 5 is refused, 6 is queried (辽 + AC1234).
		fill(controller, 1, "C1234", "3456", 0);
		assertNull(submit(activity));
		assertEquals(activity.getString(R.string.wrong_car_number_prompt), ShadowToast.getTextOfLatestToast());
		// Lower-case input is accepted for this prefix and finds one record.
		fill(controller, 1, "ac1234", "3456", 0);
		assertEquals(1, violations(submit(activity)).size());

		// An empty plate gives the plate prompt even though the id is valid.
		fill(controller, 0, "", "5678", 0);
		assertNull(submit(activity));
		assertEquals(activity.getString(R.string.no_car_number_prompt), ShadowToast.getTextOfLatestToast());
		// An id of a single space counts as empty, and "567" gets the same prompt while "5678"
		// passes.
		fill(controller, 0, "12345", " ", 0);
		assertNull(submit(activity));
		assertEquals(activity.getString(R.string.no_car_id_prompt), ShadowToast.getTextOfLatestToast());
		fill(controller, 0, "12345", "567", 0);
		assertNull(submit(activity));
		assertEquals(activity.getString(R.string.no_car_id_prompt), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vehicleTypeSelectsItsCodeAndAWrongTypeFindsNothing() {
		ActivityController<VehicleViolationQueryActivity> controller = Robolectric.buildActivity(VehicleViolationQueryActivity.class).setup();
		// Type spinner positions map to codes: 0 to 02, 1 to 01, 2 to 06 and 3 to 15.
		String[] codes = { "02", "01", "06", "15" };
		for (int type = 0; type < codes.length; type++) {
			Intent intent = submit(fill(controller, 0, "12345", "5678", type));
			assertEquals(codes[type], intent.getStringExtra("Category"));
			// Only the small car (02) 辽B12345 has records.
			assertEquals(type == 0 ? 2 : 0, violations(intent).size());
		}
		// An empty result still starts the detail screen, with an empty list.
		Intent none = submit(fill(controller, 0, "54321", "9012", 1));
		assertTrue(violations(none).isEmpty());
		VehicleViolationQueryDetailActivity detail = Robolectric.buildActivity(VehicleViolationQueryDetailActivity.class, none).setup().get();
		// With no violations, the count line shows the no-violation prompt instead of a count.
		assertEquals(detail.getString(R.string.no_violation_prompt), ((TextView) detail.findViewById(R.id.txt_vioCount)).getText().toString());
	}
}
