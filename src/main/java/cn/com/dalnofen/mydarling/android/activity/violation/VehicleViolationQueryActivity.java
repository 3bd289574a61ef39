/*
 * Collects a plate prefix, plate number, vehicle category and four-character vehicle ID, checks
 * them, and queries violation records through VQueryController. The submit listener validates the
 * fields, shows a progress dialog and posts message 0 to selectHandler. selectHandler rebuilds a
 * SelectViolationForm from the same widgets plus the category set by the listener, runs the query,
 * then opens the detail screen with the list or shows a network alert. The remember checkbox
 * stores a preference flag: when set, the stored plate and ID prefill the fields in initActivity,
 * and when clear, onDestroy blanks them.
 */
package cn.com.dalnofen.mydarling.android.activity.violation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectViolationForm;
import cn.com.dalnofen.mydarling.android.manager.VQueryController;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车违章查询Activity类
 */
public class VehicleViolationQueryActivity extends BaseActivity {
	/**
	 * Application instance passed to each VQueryController call; selectHandler assigns it again
	 * before querying.
	 */
	private CommonApplication app;
	private Spinner spinner_car_prefix;
	private Spinner spinner_category;
	private EditText edt_carno;
	private EditText edt_carid;
	private Button btn_submit;
	private ProgressDialog progressDialog;
	private RelativeLayout contentMain;
	/**
	 * Written by the submit listener before it posts to selectHandler, which reads it for the form
	 * and the detail intent.
	 */
	private String category;

	private CheckBox chk_remember_car_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	@Override
	protected void onDestroy() {
		// Stored plate and ID are blanked only when the remember flag is off, so the next launch
		// starts with empty fields. The detail screen writes them on every successful query.
		if (!this.getPreferenceUtils().getViolationRememberCarNumFlag()) {
			this.getPreferenceUtils().setViolationCarNumber("");
			this.getPreferenceUtils().setViolationCarId("");
		}
		super.onDestroy();
	}

	private void initActivity() {
		setContentView(R.layout.vehicle_violation_query_layout);

		app = (CommonApplication) getApplication();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		spinner_car_prefix = (Spinner) findViewById(R.id.spinner_car_prefix);
		spinner_category = (Spinner) findViewById(R.id.spinner_category);
		edt_carno = (EditText) findViewById(R.id.edt_carno);
		edt_carid = (EditText) findViewById(R.id.edt_carid);
		contentMain = (RelativeLayout) findViewById(R.id.contentMain);
		chk_remember_car_num = (CheckBox) findViewById(R.vehicle_violation_query_layout.chk_remember_car_num);


		// Restores the stored plate and ID only when remembering is on. setSelection puts the
		// cursor after the restored plate text.
		if (this.getPreferenceUtils().getViolationRememberCarNumFlag()) {
			edt_carno.setText(this.getPreferenceUtils()
					.getViolationCarNumber());
			edt_carid.setText(this.getPreferenceUtils().getViolationCarId());
			edt_carno.setSelection(this.getPreferenceUtils()
					.getViolationCarNumber().length());
		}
		chk_remember_car_num.setChecked(this.getPreferenceUtils()
				.getViolationRememberCarNumFlag());

		chk_remember_car_num
				.setOnCheckedChangeListener(onRememberCarNumChangeListener);
		btn_submit.setOnClickListener(onSubMitClickListener);
		contentMain.setVisibility(View.VISIBLE);
	}



	/**
	 * Persists the checkbox state at once, so onDestroy and the next initActivity see the current
	 * choice.
	 */
	private CompoundButton.OnCheckedChangeListener onRememberCarNumChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			getPreferenceUtils().setViolationRememberCarNumFlag(isChecked);
		}
	};

	private View.OnClickListener onSubMitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Reset on every click. Spinner positions 0 to 3 map to fixed codes, for example
			// position 2 gives "06". Any other position leaves category null, and null goes into
			// the form.
			category = null;
			int positon = spinner_category.getSelectedItemPosition();
			if (positon == 0) {
				category = "02";
			} else if (positon == 1) {
				category = "01";
			} else if (positon == 2) {
				category = "06";
			} else if (positon == 3) {
				category = "15";
			}
			if (edt_carno.getText() != null
					&& !edt_carno.getText().toString().trim().equals("")) {
				// Plate length depends on the prefix. Item id 0 needs exactly 5 trimmed characters
				// and any other prefix needs 6. For example "A1234" passes with id 0 but is
				// rejected with id 1.
				if (spinner_car_prefix.getSelectedItemId() == 0) {
					if (edt_carno.getText().toString().trim().length() != 5) {
						Toast.makeText(
								VehicleViolationQueryActivity.this,R.string.wrong_car_number_prompt, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}else if(edt_carno.getText().toString().trim().length() != 6){
					Toast.makeText(
							VehicleViolationQueryActivity.this,R.string.wrong_car_number_prompt, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The ID must be exactly 4 trimmed characters. Empty input and any other length
				// show the same prompt.
				if (edt_carid.getText() != null
						&& !edt_carid.getText().toString().trim().equals("")) {
					if (edt_carid.getText().toString().trim().length() == 4) {
								// The dialog stays up until selectHandler dismisses it after the
								// query returns. Message 0 carries no data, so the handler reads
								// the widgets directly.
								progressDialog = new ProgressDialog(delegate.getActivity(), R.style.DialogStyle);
								progressDialog.setMessage(delegate.getActivity().getResources().getString(R.string.message_task_in_process));
								progressDialog.setIndeterminate(true);
								progressDialog.show();
								selectHandler.sendEmptyMessage(0);
					} else {
						Toast.makeText(VehicleViolationQueryActivity.this, R.string.no_car_id_prompt,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(VehicleViolationQueryActivity.this, R.string.no_car_id_prompt,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(VehicleViolationQueryActivity.this, R.string.no_car_number_prompt,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The back key closes the screen with the fade-out animation, then returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_out);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Fetches a verification bitmap and dismisses progressDialog, so a dialog must already be
	 * showing when a message arrives. A null bitmap brings up an alert whose button leaves the
	 * screen through back().
	 */
	private Handler initHandler = new Handler() {
		public void handleMessage(Message msg) {
			VQueryController controller = new VQueryController();
			Bitmap mp = controller.getVerification(app);
			progressDialog.dismiss();
			if (mp == null) {
				AlertDialog.Builder buider = new AlertDialog.Builder(
						VehicleViolationQueryActivity.this);
				buider.setTitle("网络不畅");
				buider.setMessage("不能连接到车辆违章查询服务器，请检查网络后重试！");
				buider.setNeutralButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								back();
							}
						});
				buider.create().show();
			}
		}
	};

	/**
	 * Runs the query when the submit listener posts to it. A null result only shows an alert, and
	 * the user stays on the form. A non-null result, even an empty one, opens the detail screen,
	 * which shows its own no-violation text. The cast to Serializable requires the returned list
	 * to be serializable, or the cast throws.
	 */
	private Handler selectHandler = new Handler() {
		public void handleMessage(Message msg) {
			VQueryController controller = new VQueryController();
			SelectViolationForm form = new SelectViolationForm();
			form.setCarNo((edt_carno.getText().toString().trim()));
			form.setCategory(category);
			form.setCarId(edt_carid.getText().toString().trim());
			form.setVerification("1234");
			// The spinner's selected item is cast to String, so its adapter must supply strings.
			String prefix = (String)spinner_car_prefix.getSelectedItem();
			form.setCarPrefix(prefix);
			app = (CommonApplication) getApplication();
			List<ViolateInfoDto> result = controller.getVillationInfo(form, app);
			progressDialog.dismiss();
			if (result != null) {
				Intent intent = new Intent();
				intent.setClass(VehicleViolationQueryActivity.this,
						VehicleViolationQueryDetailActivity.class);
				intent.putExtra("CarNo", edt_carno.getText().toString().trim());
				intent.putExtra("Category", category);
				intent.putExtra("CarId", edt_carid.getText().toString().trim());
				intent.putExtra("ViolateInfoDtoList", (Serializable) result);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in,
						R.anim.activity_fade_out);
			} else {
				AlertDialog.Builder buider = new AlertDialog.Builder(
						VehicleViolationQueryActivity.this);
				buider.setTitle("网络不畅");
				buider.setMessage("不能连接到车辆违章查询服务器，请检查网络后重试！");
				buider.setNeutralButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				buider.create().show();
			}
		}
	};
}
