/*
 * Shows a company's shuttle buses, or the user's saved favorites when no company number is passed,
 * in up to three lists split by shift, with a radio group and horizontal swipes switching between
 * them. onCreate reads the "morning_bus", "evening_bus" and "night_bus" extras to choose which
 * radio buttons and list are visible, then either loads favorites from preferences or asks
 * LbsTaskProxy for the company's buses, whose listener splits the result through setAdapterData.
 * Touch state is shared: onTouch records x positions on the lists and sets isListViewTouch and
 * isFlingFlag, dispatchTouchEvent clears isListViewTouch on each down, and onFling reads both to
 * move the checked button. Item clicks are skipped while isFlingFlag is set, and the map button
 * passes the shown rows on as vehicles.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.LbsRouteListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LbsBusListActivity extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	/**
	 * Thresholds read by onFling, in MotionEvent pixel units. With a minimum velocity of 0, the
	 * strict "greater than" test passes for any nonzero horizontal velocity.
	 */
	public static class SnsConstant {

		/**
		 * 折动x坐标最小距离
		 */
		private static final int FLING_MIN_DISTANCE = 150;
		/**
		 * 折动y坐标最大距离
		 */
		private static final int FLING_Y_MAX_DISTANCE = 250;
		/**
		 * 滑动速度下限
		 */
		private static final int FLING_MIN_VELOCITY = 0;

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

	private Button btn_back;// 返回
	private Button btn_map;// 查看地图
	private LinearLayout lyt_route_search;// 查询下拉列表
	private TextView txt_title;// 标题
	private ListView lst_route1;// 班次列表(早)
	private ListView lst_route2;// 班次列表(晚)
	private ListView lst_route3;// 班次列表(末)
	private RadioGroup radioGroup;// 单选按钮组
	private RadioButton rb1;// 单选按钮(早)
	private RadioButton rb2;// 单选按钮(晚)
	private RadioButton rb3;// 单选按钮(末)
	private String companyNum;// 公司号

	/**
	 * Set by onTouch when a list touch drifts more than 15 px sideways, and by onFling on a swipe;
	 * row clicks are ignored while it is true.
	 */
	private boolean isFlingFlag = false;
	/**
	 * True only while the current gesture is on one of the three lists; onFling reacts to nothing
	 * else.
	 */
	private boolean isListViewTouch = false;
	/**
	 * Receives events from both dispatchTouchEvent and onTouch and calls back into this activity's
	 * OnGestureListener methods.
	 */
	GestureDetector mGestureDetector;

	// 我的班次列表
	private List<RouteListItem> favoriteBusList;
	// 当前班次列表
	private List<RouteListItem> busList = null;

	// 早班
	private List<RouteListItem> mBusList = null;
	// 晚班
	private List<RouteListItem> eBusList = null;
	// 末班
	private List<RouteListItem> nBusList = null;

	private LbsTaskProxy lbsTaskProxy;// 业务处理

	// 横向滑动的范围（左右）
	private int x1 = 0;
	/**
	 * x1 is taken on a list's ACTION_DOWN and x2 on its moves and ACTION_UP; onTouch compares
	 * their distance with 15.
	 */
	private int x2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_bus_list);
		// Uses this activity as the gesture listener, so swipes end up in onFling.
		mGestureDetector = new GestureDetector(this);
		LinearLayout viewSnsLayout = (LinearLayout) findViewById(R.lbs_bus_list.main_layout);
		viewSnsLayout.setOnTouchListener(this);
		// Long-clickable lets the layout accept the touch sequence, so onTouch sees the moves and
		// up that follow a down.
		viewSnsLayout.setLongClickable(true);

		// Must run before the code below, which uses the views that init looks up.
		init();

		final Intent intent = getIntent();

		// 上班班次
		String morningBus = intent.getStringExtra("morning_bus");
		// 下班班次
		String eveningBus = intent.getStringExtra("evening_bus");
		// 末班班次
		String nightBus = intent.getStringExtra("night_bus");

		// The group is hidden whenever at least two of the three flags are "1", e.g. morning "1",
		// evening "0", night "1" matches the third clause. Otherwise it shows only when all three
		// extras are present.
		if (("1".equals(morningBus) && "1".equals(eveningBus))
				|| ("1".equals(eveningBus) && "1".equals(nightBus))
				|| "1".equals(morningBus) && "1".equals(nightBus)
				|| "1".equals(morningBus) && "1".equals(eveningBus)
				&& "1".equals(nightBus)) {
			radioGroup.setVisibility(View.GONE);
		} else {
			if (morningBus != null && eveningBus != null && nightBus != null) {
				radioGroup.setVisibility(View.VISIBLE);
			} else {
				radioGroup.setVisibility(View.GONE);
			}
		}

		// Each radio button is shown only when its own flag is exactly "0"; null or any other
		// value hides it.
		if ("0".equals(morningBus)) {
			rb1.setVisibility(View.VISIBLE);
		} else {
			rb1.setVisibility(View.GONE);
		}

		if ("0".equals(eveningBus)) {
			rb2.setVisibility(View.VISIBLE);
		} else {
			rb2.setVisibility(View.GONE);
		}

		if ("0".equals(nightBus)) {
			rb3.setVisibility(View.VISIBLE);
		} else {
			rb3.setVisibility(View.GONE);
		}

		// The first "0" flag in the order morning, evening, night picks the checked button and
		// visible list; e.g. "1", "0", "0" checks rb2 and shows lst_route2. With no "0",
		// lst_route1 shows and nothing is checked.
		if ("0".equals(morningBus)) {
			radioGroup.check(R.id.rb1);
			lst_route1.setVisibility(View.VISIBLE);
			lst_route2.setVisibility(View.GONE);
			lst_route3.setVisibility(View.GONE);
		} else if ("0".equals(eveningBus)) {
			radioGroup.check(R.id.rb2);
			lst_route1.setVisibility(View.GONE);
			lst_route2.setVisibility(View.VISIBLE);
			lst_route3.setVisibility(View.GONE);
		} else if ("0".equals(nightBus)) {
			radioGroup.check(R.id.rb3);
			lst_route1.setVisibility(View.GONE);
			lst_route2.setVisibility(View.GONE);
			lst_route3.setVisibility(View.VISIBLE);
		} else {
			lst_route1.setVisibility(View.VISIBLE);
			lst_route2.setVisibility(View.GONE);
			lst_route3.setVisibility(View.GONE);
		}

		companyNum = intent.getStringExtra("company_number");
		// Blank company number means favorites mode: favorites fill lst_route1 only and become
		// busList. A null or empty favorites list leaves the lists without adapters and busList
		// null.
		if (CommonUtils.isStringBlank(companyNum)) {
			txt_title.setText(getString(R.string.lbs_favorite_label));
			favoriteBusList = AgentUtils
					.getFavoriteBusListFromPreference(LbsBusListActivity.this);
			if (favoriteBusList != null && favoriteBusList.size() != 0) {
				setSortAdapterData(favoriteBusList, lst_route1);
				busList = favoriteBusList;
			}
		} else {
			// Company mode: the list arrives asynchronously in onSelectRouteListListener, which
			// fills the lists and busList.
			txt_title.setText(intent.getStringExtra("company_name"));
			SelectLbsForm form = new SelectLbsForm();
			form.setCompanyNumber(companyNum);
			lbsTaskProxy.selectBusList(form, onSelectRouteListListener);
		}
	}

	private void init() {
		btn_back = (Button) findViewById(R.lbs_bus_list.btn_back);
		txt_title = (TextView) findViewById(R.lbs_bus_list.txt_title);
		btn_map = (Button) findViewById(R.lbs_bus_list.btn_map);
		lst_route1 = (ListView) findViewById(R.lbs_bus_list.lst_route);
		lst_route2 = (ListView) findViewById(R.lbs_bus_list.lst_route2);
		lst_route3 = (ListView) findViewById(R.lbs_bus_list.lst_route3);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		lyt_route_search = (LinearLayout) findViewById(R.lbs_bus_list.lyt_route_search);

		// 170 of 255 makes the search bar background partly transparent.
		lyt_route_search.getBackground().setAlpha(170);
		// Routing list touches to onTouch is what records x1 and x2 and marks the gesture as a
		// list touch.
		lst_route1.setOnTouchListener(this);
		lst_route2.setOnTouchListener(this);
		lst_route3.setOnTouchListener(this);

		radioGroup.setOnCheckedChangeListener(new RadioButtonChangeListener());

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				pageTransitionBackEffect();
			}
		});

		// Forwards the same shift flags and company number to the search screen. The current title
		// goes as the simple name, which in favorites mode is the favorites label.
		lyt_route_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LbsBusListActivity.this,
						LbsRouteSearchActivity.class);
				intent.putExtra("morning_bus", getIntent().getStringExtra(
						"morning_bus"));
				intent.putExtra("evening_bus", getIntent().getStringExtra(
						"evening_bus"));
				intent.putExtra("night_bus",
						getIntent().getStringExtra("night_bus"));
				intent.putExtra("company_number",
						getIntent().getStringExtra("company_number"));
				intent.putExtra("company_simple_name",
						txt_title.getText().toString());
				startActivity(intent);
				pageTransitionForwardEffect();
			}
		});

		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With the group visible, only the split list of the checked button goes to the
				// map; otherwise the whole busList does. A null or empty list shows a prompt
				// instead.
				if (radioGroup.getVisibility() == View.VISIBLE) {
					List<RouteListItem> dataList = null;
					if (radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
						dataList = mBusList;
					} else if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
						dataList = eBusList;
					} else if (radioGroup.getCheckedRadioButtonId() == R.id.rb3) {
						dataList = nBusList;
					}
					if (dataList != null && dataList.size() != 0) {
						Intent intent = new Intent();
						intent.setClass(LbsBusListActivity.this,
								LbsMapManyBusesActivity.class);
						intent.putExtra("busList", toVehicles(dataList));
						// "activityname" is passed through unchanged from this activity's own
						// intent.
						intent.putExtra("activityname", getIntent().getStringExtra("activityname"));
						startActivity(intent);
						pageTransitionForwardEffect();
					} else {
						showShortPrompt(getString(R.string.lbs_trace_when_no_bus_prompt));
					}
				} else {
					if (busList != null && busList.size() != 0) {
						Intent intent = new Intent();
						intent.setClass(LbsBusListActivity.this,
								LbsMapManyBusesActivity.class);
						intent.putExtra("busList", toVehicles(busList));
						intent.putExtra("activityname", getIntent().getStringExtra("activityname"));
						startActivity(intent);
						pageTransitionForwardEffect();
					} else {
						showShortPrompt(getString(R.string.lbs_trace_when_no_bus_prompt));
					}
				}
			}
		});
	}

	/** The map of several buses reads vehicles: each row's bus as one (its id is the plate). */
	private static ArrayList<MVehicleModel> toVehicles(List<RouteListItem> items) {
		ArrayList<MVehicleModel> vehicles = new ArrayList<MVehicleModel>();
		for (RouteListItem item : items) {
			MVehicleModel vehicle = new MVehicleModel();
			vehicle.setId(item.getBus().getBusId());
			vehicle.setNumber_plate(item.getBus().getBusId());
			vehicle.setDevice_code(item.getBus().getGpsId());
			// Each vehicle takes the bus id for both id and plate, the GPS id as device code and
			// the bus status as type.
			vehicle.setType(item.getBus().getStatus());
			vehicles.add(vehicle);
		}
		return vehicles;
	}

	/**
	 * 为ListView设置adapter
	 * 
	 * @param data
	 */
	private void setAdapterData(List<RouteListItem> data) {
		// Rows are split by shuttle category "M", "E" and "N"; any other category, null included,
		// goes to othDataList.
		List<RouteListItem> mDataList = new ArrayList<RouteListItem>();
		List<RouteListItem> eDataList = new ArrayList<RouteListItem>();
		List<RouteListItem> nDataList = new ArrayList<RouteListItem>();
		List<RouteListItem> othDataList = new ArrayList<RouteListItem>();
		for (RouteListItem dataItem : data) {
			// Every row's bus gets the current title as its company before splitting, which
			// changes the same objects that busList later holds.
			dataItem.getBus().setCompany(txt_title.getText().toString());
			if ("M".equals(dataItem.getShuttle().getCategory())) {
				mDataList.add(dataItem);
			} else if ("E".equals(dataItem.getShuttle().getCategory())) {
				eDataList.add(dataItem);
			} else if ("N".equals(dataItem.getShuttle().getCategory())) {
				nDataList.add(dataItem);
			} else {
				othDataList.add(dataItem);
			}
		}
		// Only non-empty groups replace their field and adapter; an empty group keeps whatever
		// that field held before (null on first load).
		if (mDataList != null && mDataList.size() != 0) {
			mBusList = mDataList;
			setSortAdapterData(mDataList, lst_route1);
		}
		if (eDataList != null && eDataList.size() != 0) {
			eBusList = eDataList;
			setSortAdapterData(eDataList, lst_route2);
		}
		if (nDataList != null && nDataList.size() != 0) {
			nBusList = nDataList;
			setSortAdapterData(nDataList, lst_route3);
		}
		// Uncategorized rows are appended to the morning group and lst_route1 gets a fresh
		// adapter. E.g. 2 "M" rows and 1 uncategorized row give lst_route1 and mBusList 3 rows.
		if (othDataList != null && othDataList.size() != 0) {
			mDataList.addAll(othDataList);
			mBusList = mDataList;
			setSortAdapterData(mDataList, lst_route1);
		}
	}

	/**
	 * 为list设置adapter（含我的班次）及点击事件
	 * 
	 * @param data
	 * @param lst_route
	 */
	private void setSortAdapterData(final List<RouteListItem> data,
									ListView lst_route) {
		// Favorites are re-read from preferences on each call, so every new adapter sees the
		// current favorites, and the field is overwritten as a side effect.
		favoriteBusList = AgentUtils
				.getFavoriteBusListFromPreference(LbsBusListActivity.this);
		lst_route.setAdapter(new LbsRouteListAdapter(LbsBusListActivity.this,
				data, favoriteBusList, lbsTaskProxy, false));

		lst_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A touch that drifted or swiped must not also open the station list.
				if (!isFlingFlag) {
					RouteListItem data = (RouteListItem) parent.getAdapter()
							.getItem(position);
					Intent intent = new Intent();
					intent.setClass(LbsBusListActivity.this,
							LbsStationListActivity.class);
					intent.putExtra("gps_id", data.getBus().getGpsId());
					intent.putExtra("bus_id", data.getBus().getBusId());
					intent.putExtra("shuttle_id", data.getShuttle()
							.getShuttleId());
					intent.putExtra("shuttle_name", data.getShuttle().getName());
					intent.putExtra("busStatus", data.getBus().getStatus());
					// Maps the category to the label 早, 晚 or 末; any other category sends null.
					String category = null;
					if ("M".equals(data.getShuttle().getCategory())) {
						category = "早";
					} else if ("E".equals(data.getShuttle().getCategory())) {
						category = "晚";
					} else if ("N".equals(data.getShuttle().getCategory())) {
						category = "末";
					}
					intent.putExtra("shuttle_category", category);
					intent.putExtra("company_name", data.getBus()
							.getCompanyName());
					intent.putExtra("driver_name", data.getBus().getDriverName());
					intent.putExtra("routeListItem", data);
					startActivity(intent);
					pageTransitionForwardEffect();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the back transition. The method returns false for every key, so no
		// key is reported as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pageTransitionBackEffect();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Leftward travel over 150 px with under 250 px of vertical drift moves to the next
		// button, and rightward travel moves to the previous one. E.g. x 400 to 200 with y 300 to
		// 340 gives 200 > 150 and 40 < 250, so it is next. The swipe returns true and sets
		// isFlingFlag even when the group is hidden and nothing switches.
		if (isListViewTouch) {
			if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance()
					&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
							.getFlingYMaxDistance()
					&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				isFlingFlag = true;
				if (radioGroup.getVisibility() == View.VISIBLE) {
					toNextRadioButton();
				}
				return true;
			} else if (e2.getX() - e1.getX() > SnsConstant
					.getFlingMinDistance()
					&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
							.getFlingYMaxDistance()
					&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				isFlingFlag = true;
				if (radioGroup.getVisibility() == View.VISIBLE) {
					toPreviousRadioButton();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Cycles rb1, rb2, rb3 and back to rb1. check() fires RadioButtonChangeListener, which swaps
	 * list visibility while the old list slides out left and the new one slides in from the right.
	 * With nothing checked (-1), no case matches.
	 */
	private void toNextRadioButton() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb2);
			lst_route1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			lst_route2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb3);
			lst_route2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			lst_route3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;
		case R.id.rb3:
			radioGroup.check(R.id.rb1);
			lst_route3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			lst_route1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			break;
		}
	}

	/**
	 * Reverse cycle rb1, rb3, rb2, rb1, with the slide animations mirrored.
	 */
	private void toPreviousRadioButton() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rb1:
			radioGroup.check(R.id.rb3);
			lst_route1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			lst_route3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;
		case R.id.rb2:
			radioGroup.check(R.id.rb1);
			lst_route2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			lst_route1.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;
		case R.id.rb3:
			radioGroup.check(R.id.rb2);
			lst_route3.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));
			lst_route2.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			break;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When activity dispatches the user touch event, call GD.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Cleared here before super dispatches the down, so a list's onTouch can set it again
			// for this gesture only.
			isListViewTouch = false;
		}
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the three lists record x positions and mark a list touch; any other view, such as
		// the main layout, clears the mark.
		if (v.getId() == R.lbs_bus_list.lst_route || v.getId() == R.lbs_bus_list.lst_route2
				|| v.getId() == R.lbs_bus_list.lst_route3) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				x2 = (int) event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = (int) event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				x2 = (int) event.getX();
			}
			isListViewTouch = true;
		} else {
			isListViewTouch = false;
		}

		// Horizontal drift over 15 px counts as a swipe: a down at x 100 and a move to x 120 gives
		// 20, so isFlingFlag becomes true.
		if (Math.abs(x2 - x1) > 15) {
			isFlingFlag = true;
		} else {
			isFlingFlag = false;
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 选中班次
	 */
	private DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>> onSelectRouteListListener = new DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>>() {
		@Override
		public void onCompleted(
				AsyncTask<SelectLbsForm, Void, List<RouteListItem>> task,
				List<RouteListItem> result) {
			super.onCompleted(task, result);
			// A null or empty result only shows a prompt and leaves the lists and busList as they
			// were.
			if (result == null || result.size() == 0) {
				showShortPrompt(getString(R.string.lbs_no_bus_prompt));
			} else {
				// The split lists feed the radio group, while the whole result in busList serves
				// the map when the group is hidden.
				setAdapterData(result);
				busList = result;
			}
		}
	};

	/**
	 * Shows the list matching the checked button and hides the other two. It runs for taps and for
	 * the check() calls in onCreate and in the swipe methods.
	 */
	private class RadioButtonChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb1:
				lst_route1.setVisibility(View.VISIBLE);
				lst_route2.setVisibility(View.GONE);
				lst_route3.setVisibility(View.GONE);
				break;
			case R.id.rb2:
				lst_route2.setVisibility(View.VISIBLE);
				lst_route1.setVisibility(View.GONE);
				lst_route3.setVisibility(View.GONE);
				break;
			case R.id.rb3:
				lst_route3.setVisibility(View.VISIBLE);
				lst_route1.setVisibility(View.GONE);
				lst_route2.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

}
