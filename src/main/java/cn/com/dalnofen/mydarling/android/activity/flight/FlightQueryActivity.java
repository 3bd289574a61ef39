/*
 * Shows a form split into four panels, chosen by a radio group, each with three spinners and a
 * flight-number field, and starts FlightQueryDetailActivity with the chosen panel's inputs.
 * onCreate looks up every view and then calls init, which wires the radio listener and the one
 * shared submit listener. A horizontal fling moves the radio selection one step forward or back,
 * wrapping between rb4 and rb1. Checking a radio button triggers RadioButtonChangeListener, which
 * shows only the matching container, and the fling code then plays the slide animations. On
 * submit, a spinner left at position 0 counts as empty, and a panel with nothing chosen shows a
 * prompt instead of starting the query.
 */
package cn.com.dalnofen.mydarling.android.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

/**
 * 航班查询主界面
 */
public class FlightQueryActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * All four submit buttons share one listener, which tells them apart by view id; button N
	 * reads only panel N's widgets and sends Category "N".
	 */
	private Button btn_submit1;// 提交按钮
	private Button btn_submit2;// 提交按钮
	private Button btn_submit3;// 提交按钮
	private Button btn_submit4;// 提交按钮

	// 国内始发站信息
	private Spinner spinner_guonei_shifazhan;// 下拉框
	private Spinner spinner_guonei_shifa_gongsi;// 下拉框
	private Spinner spinner_guonei_shifa_zhuangtai;// 下拉框
	private EditText et_guonei_shifa_flightNo;// 输入文本框

	// 国内目的地信息
	private Spinner spinner_guonei_mudidi;// 下拉框
	private Spinner spinner_guonei_mudi_gongsi;// 下拉框
	private Spinner spinner_guonei_mudi_zhuangtai;// 下拉框
	private EditText et_guonei_mudi_flightNo;// 输入文本框

	// 国际始发站信息
	private Spinner spinner_guoji_shifazhan;// 下拉框
	private Spinner spinner_guoji_shifa_gongsi;// 下拉框
	private Spinner spinner_guoji_shifa_zhuangtai;// 下拉框
	private EditText et_guoji_shifa_flightNo;// 输入文本框

	// 国际目的地信息
	private Spinner spinner_guoji_mudidi;// 下拉框
	private Spinner spinner_guoji_mudi_gongsi;// 下拉框
	private Spinner spinner_guoji_mudi_zhuangtai;// 下拉框
	private EditText et_guoji_mudi_flightNo;// 输入文本框

	/**
	 * Fed from both onTouch and dispatchTouchEvent; this activity is its listener, so swipes
	 * arrive in onFling.
	 */
	GestureDetector mGestureDetector;

	private RadioGroup radioGroup;
	/**
	 * After any radio change to rb1–rb4, exactly one of these four panels is visible; each pairs
	 * with the radio button of the same number.
	 */
	private LinearLayout container1;
	private LinearLayout container2;
	private LinearLayout container3;
	private LinearLayout container4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flight_query_layout);

		// Created before the touch listener is attached, since onTouch and dispatchTouchEvent both
		// call it.
		mGestureDetector = new GestureDetector(this);

		LinearLayout linearLayouttMain = (LinearLayout) findViewById(R.id.main_layout);

		linearLayouttMain.setOnTouchListener(this);
		// onDown returns false, so the detector does not claim the down event; being
		// long-clickable makes the layout consume it anyway, so it keeps receiving the move and up
		// events a fling needs.
		linearLayouttMain.setLongClickable(true);

		btn_submit1 = (Button) findViewById(R.id.btn_submit1);
		btn_submit2 = (Button) findViewById(R.id.btn_submit2);
		btn_submit3 = (Button) findViewById(R.id.btn_submit3);
		btn_submit4 = (Button) findViewById(R.id.btn_submit4);

		spinner_guonei_shifazhan = (Spinner) findViewById(R.id.spinner_guonei_shifazhan);
		spinner_guonei_shifa_gongsi = (Spinner) findViewById(R.id.spinner_guonei_shifa_gongsi);
		spinner_guonei_shifa_zhuangtai = (Spinner) findViewById(R.id.spinner_guonei_shifa_zhuangtai);
		et_guonei_shifa_flightNo = (EditText) findViewById(R.id.et_guonei_shifa_flightNo);

		spinner_guonei_mudidi = (Spinner) findViewById(R.id.spinner_guonei_mudidi);
		spinner_guonei_mudi_gongsi = (Spinner) findViewById(R.id.spinner_guonei_mudi_gongsi);
		spinner_guonei_mudi_zhuangtai = (Spinner) findViewById(R.id.spinner_guonei_mudi_zhuangtai);
		et_guonei_mudi_flightNo = (EditText) findViewById(R.id.et_guonei_mudi_flightNo);

		spinner_guoji_shifazhan = (Spinner) findViewById(R.id.spinner_guoji_shifazhan);
		spinner_guoji_shifa_gongsi = (Spinner) findViewById(R.id.spinner_guoji_shifa_gongsi);
		spinner_guoji_shifa_zhuangtai = (Spinner) findViewById(R.id.spinner_guoji_shifa_zhuangtai);
		et_guoji_shifa_flightNo = (EditText) findViewById(R.id.et_guoji_shifa_flightNo);

		spinner_guoji_mudidi = (Spinner) findViewById(R.id.spinner_guoji_mudidi);
		spinner_guoji_mudi_gongsi = (Spinner) findViewById(R.id.spinner_guoji_mudi_gongsi);
		spinner_guoji_mudi_zhuangtai = (Spinner) findViewById(R.id.spinner_guoji_mudi_zhuangtai);
		et_guoji_mudi_flightNo = (EditText) findViewById(R.id.et_guoji_mudi_flightNo);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		container1 = (LinearLayout) findViewById(R.id.container1);
		container2 = (LinearLayout) findViewById(R.id.container2);
		container3 = (LinearLayout) findViewById(R.id.container3);
		container4 = (LinearLayout) findViewById(R.id.container4);

		// Runs after every findViewById above, because the listeners it installs read these
		// fields.
		init();

	}

	private void init() {
		radioGroup.setOnCheckedChangeListener(new RadioButtonChangeListener());
		btn_submit1.setOnClickListener(subMitClickListener);
		btn_submit2.setOnClickListener(subMitClickListener);
		btn_submit3.setOnClickListener(subMitClickListener);
		btn_submit4.setOnClickListener(subMitClickListener);

	}

	/**
	 * Sets the chosen container to VISIBLE and the other three to GONE, so hidden panels take no
	 * layout space. Checked ids other than rb1–rb4, such as -1 after a cleared check, fall to
	 * default and leave visibility as it was.
	 */
	private class RadioButtonChangeListener implements RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			/** 每次选择一个 就显示相对的id，并将其他的id隐藏掉 **/
			case R.id.rb1:
				container1.setVisibility(View.VISIBLE);
				container2.setVisibility(View.GONE);
				container3.setVisibility(View.GONE);
				container4.setVisibility(View.GONE);
				break;
			case R.id.rb2:
				container2.setVisibility(View.VISIBLE);
				container1.setVisibility(View.GONE);
				container3.setVisibility(View.GONE);
				container4.setVisibility(View.GONE);
				break;
			case R.id.rb3:
				container3.setVisibility(View.VISIBLE);
				container1.setVisibility(View.GONE);
				container2.setVisibility(View.GONE);
				container4.setVisibility(View.GONE);
				break;
			case R.id.rb4:
				container4.setVisibility(View.VISIBLE);
				container1.setVisibility(View.GONE);
				container2.setVisibility(View.GONE);
				container3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returning false here, from onScroll and from onSingleTapUp leaves those events unclaimed;
	 * only onFling can report that it handled a gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;

		// Left swipe example: down at x=300, y=400 and up at x=200, y=420 gives 100 > 50
		// horizontally and 20 < 150 vertically, and any nonzero x velocity passes the > 0 test, so
		// the next panel is selected. The else branch mirrors this for rightward swipes. Because
		// the tests are strict, a swipe exactly 50 pixels wide or 150 pixels tall fails.
		if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance()
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
						.getFlingYMaxDistance()
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
			// 左移
			result = true;
			toNextRadioButton();
		} else if (e2.getX() - e1.getX() > SnsConstant.getFlingMinDistance()
				&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
						.getFlingYMaxDistance()
				&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
			// 右移
			result = true;
			toPreviousRadioButton();
		}

		return result;
	}

	/**
	 * Calls check first, which swaps container visibility through RadioButtonChangeListener. It
	 * then starts the slide-left-out animation on the outgoing panel and slide-right-in on the
	 * incoming one.
	 */
	private void toNextRadioButton() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb2);

			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;

		case R.id.rb2:
			radioGroup.check(R.id.rb3);
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;

		case R.id.rb3:
			radioGroup.check(R.id.rb4);
			container3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container4.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;

		// Wraps around, so a left swipe on the last panel returns to rb1.
		case R.id.rb4:
			radioGroup.check(R.id.rb1);
			container4.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;

		// With no button checked, getCheckedRadioButtonId returns -1, so a swipe changes nothing.
		default:
			break;
		}
	}

	/**
	 * Mirrors toNextRadioButton for rightward swipes, using the right-out and left-in animations;
	 * from rb1 it wraps to rb4.
	 */
	private void toPreviousRadioButton() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb4);
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container4.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;

		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;

		case R.id.rb3:
			radioGroup.check(R.id.rb2);
			container3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;

		case R.id.rb4:
			radioGroup.check(R.id.rb3);
			container4.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			container3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;

		default:
			break;
		}
	}

	/**
	 * Routes every window touch through dispatchAfterGestureDetector from BaseActivity, using the
	 * same detector that onTouch uses.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe the detector handles reaches the buttons, spinners and text fields as a cancel.
		return dispatchAfterGestureDetector(ev, mGestureDetector);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Thresholds for onFling in MotionEvent units: pixels for the distances and pixels per second
	 * for the velocity.
	 */
	public static class SnsConstant {
		private final static int FLING_MIN_DISTANCE = 50;

		/**
		 * With zero, any fling with a nonzero horizontal velocity passes, because onFling compares
		 * with a strict >.
		 */
		private final static int FLING_MIN_VELOCITY = 0;

		private static final int FLING_Y_MAX_DISTANCE = 150;

		public static int getFlingMinDistance() {
			return FLING_MIN_DISTANCE;
		}

		public static int getFlingYMaxDistance() {
			return FLING_Y_MAX_DISTANCE;
		}

		public static int getFlingMinVelocity() {
			return FLING_MIN_VELOCITY;
		}
	}

	/**
	 * Returns the detector's result; for a down event this is false, because onDown returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 提交按钮动作监听
	 */
	private View.OnClickListener subMitClickListener = new View.OnClickListener() {
		// The Intent carries the String extras Category, mudidi, gongsi, zhuangtai and flightNo.
		// Every category uses the same four value keys, so Category is the only extra that tells
		// the panels apart.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_submit1:
				// Each getSelectedItem result is cast to String, so every spinner's adapter must
				// hold String items or a ClassCastException follows.
				intent.putExtra("Category", "1");
				// 国内始发站
				String mudidi1 = (String) spinner_guonei_shifazhan
						.getSelectedItem();
				// 国内始发站公司
				String gongsi1 = (String) spinner_guonei_shifa_gongsi
						.getSelectedItem();
				// 国内始发站状态
				String zhuangtai1 = (String) spinner_guonei_shifa_zhuangtai
						.getSelectedItem();
				// Position 0 counts as no choice, so a spinner showing its first entry sends ""
				// even though that entry has text; the null test covers a spinner with no items.
				if (null == mudidi1 || spinner_guonei_shifazhan.getSelectedItemPosition() == 0) {
					mudidi1 = "";
				}
				if (null == gongsi1 || spinner_guonei_shifa_gongsi.getSelectedItemPosition() == 0) {
					gongsi1 = "";
				}
				if (null == zhuangtai1 || spinner_guonei_shifa_zhuangtai.getSelectedItemPosition() == 0) {
					zhuangtai1 = "";
				}
				// Gives up only when all four inputs are empty. For example, with all spinners at
				// position 0 and a field holding "   ", the trimmed text is blank, so the prompt
				// shows and no screen starts. Picking any spinner item past position 0, or typing
				// any flight number, lets the query go through.
				if ("".equals(mudidi1)
						&& "".equals(gongsi1)
						&& "".equals(zhuangtai1)
						&& CommonUtils
								.isStringBlank(et_guonei_shifa_flightNo
										.getText().toString().trim())) {
					showShortPrompt(getString(R.string.no_input_flight_prompt));
					return;
				}
				// The flight number is trimmed again here, so surrounding spaces never reach the
				// detail screen.
				intent.putExtra("mudidi", mudidi1);
				intent.putExtra("gongsi", gongsi1);
				intent.putExtra("zhuangtai", zhuangtai1);
				intent.putExtra("flightNo", et_guonei_shifa_flightNo.getText()
						.toString().trim());
				break;
			// Same steps as Category 1, reading the second panel's spinners and field.
			case R.id.btn_submit2:
				intent.putExtra("Category", "2");
				// 国内目的地
				String mudidi2 = (String) spinner_guonei_mudidi.getSelectedItem();
				// 国内目的地公司
				String gongsi2 = (String) spinner_guonei_mudi_gongsi.getSelectedItem();
				// 国内目的地状态
				String zhuangtai2 = (String) spinner_guonei_mudi_zhuangtai.getSelectedItem();
				
				if (null == mudidi2 || spinner_guonei_mudidi.getSelectedItemPosition() == 0) {
					mudidi2 = "";
				}
				if (null == gongsi2 || spinner_guonei_mudi_gongsi.getSelectedItemPosition() == 0) {
					gongsi2 = "";
				}
				if (null == zhuangtai2 || spinner_guonei_mudi_zhuangtai.getSelectedItemPosition() == 0) {
					zhuangtai2 = "";
				}
				if ("".equals(mudidi2)
						&& "".equals(gongsi2)
						&& "".equals(zhuangtai2)
						&& CommonUtils.isStringBlank(et_guonei_mudi_flightNo
								.getText().toString().trim())) {
					showShortPrompt(getString(R.string.no_input_flight_prompt));
					return;
				}
				intent.putExtra("mudidi", mudidi2);
				intent.putExtra("gongsi", gongsi2);
				intent.putExtra("zhuangtai", zhuangtai2);
				intent.putExtra("flightNo", et_guonei_mudi_flightNo.getText()
						.toString().trim());
				break;
			case R.id.btn_submit3:
				// Same steps again, reading the third panel's widgets.
				intent.putExtra("Category", "3");
				// 国际始发站
				String mudidi3 = (String) spinner_guoji_shifazhan
						.getSelectedItem();
				// 国际始发站公司
				String gongsi3 = (String) spinner_guoji_shifa_gongsi
						.getSelectedItem();
				// 国际始发站状态
				String zhuangtai3 = (String) spinner_guoji_shifa_zhuangtai
						.getSelectedItem();
				if (null == mudidi3 || spinner_guoji_shifazhan.getSelectedItemPosition() == 0) {
					mudidi3 = "";
				}
				if (null == gongsi3 || spinner_guoji_shifa_gongsi.getSelectedItemPosition() == 0) {
					gongsi3 = "";
				}
				if (null == zhuangtai3 || spinner_guoji_shifa_zhuangtai.getSelectedItemPosition() == 0) {
					zhuangtai3 = "";
				}
				if ("".equals(mudidi3)
						&& "".equals(gongsi3)
						&& "".equals(zhuangtai3)
						&& CommonUtils
								.isStringBlank(et_guoji_shifa_flightNo
										.getText().toString().trim())) {
					showShortPrompt(getString(R.string.no_input_flight_prompt));
					return;
				}
				intent.putExtra("mudidi", mudidi3);
				intent.putExtra("gongsi", gongsi3);
				intent.putExtra("zhuangtai", zhuangtai3);
				intent.putExtra("flightNo", et_guoji_shifa_flightNo.getText()
						.toString().trim());
				break;
			case R.id.btn_submit4:
				// Same steps again, reading the fourth panel's widgets.
				intent.putExtra("Category", "4");
				// 国际目的地
				String mudidi4 = (String) spinner_guoji_mudidi.getSelectedItem();
				// 国际目的地公司
				String gongsi4 = (String) spinner_guoji_mudi_gongsi.getSelectedItem();
				// 国际目的地状态
				String zhuangtai4 = (String) spinner_guoji_mudi_zhuangtai.getSelectedItem();
				if (null == mudidi4 || spinner_guoji_mudidi.getSelectedItemPosition() == 0) {
					mudidi4 = "";
				}
				if (null == gongsi4 || spinner_guoji_mudi_gongsi.getSelectedItemPosition() == 0) {
					gongsi4 = "";
				}
				if (null == zhuangtai4 || spinner_guoji_mudi_zhuangtai.getSelectedItemPosition() == 0) {
					zhuangtai4 = "";
				}
				if ("".equals(mudidi4)
						&& "".equals(gongsi4)
						&& "".equals(zhuangtai4)
						&& CommonUtils.isStringBlank(et_guoji_mudi_flightNo
								.getText().toString().trim())) {
					showShortPrompt(getString(R.string.no_input_flight_prompt));
					return;
				}
				intent.putExtra("mudidi", mudidi4);
				intent.putExtra("gongsi", gongsi4);
				intent.putExtra("zhuangtai", zhuangtai4);
				intent.putExtra("flightNo", et_guoji_mudi_flightNo.getText()
						.toString().trim());
				break;
			default:
				break;
			}
			// Reached from the four button cases only after the intent is filled, because each
			// empty-input branch returns before this point.
			intent.setClass(FlightQueryActivity.this,
					FlightQueryDetailActivity.class);
			startActivity(intent);
			// Called right after startActivity so that activity_in and activity_fade_out replace
			// the default transition for this launch.
			overridePendingTransition(R.anim.activity_in,
					R.anim.activity_fade_out);
		}
	};

}
