/*
 * Shows a list of shuttle routes grouped into tabs by route type, in a horizontally scrollable
 * radio strip. onCreate builds a query form from the launching intent and starts an asynchronous
 * bus-stop lookup. The completion listener then groups the results by type into objmap, creates
 * one radio button per type and fills the list with the first type's routes. Tab changes, whether
 * by tapping a button or flinging the list left or right, share objmap and typeList, with each
 * radio button's id used as its index into typeList. Touch tracking fields decide whether a
 * gesture counts as a swipe, so that it does not also open an item.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;
import cn.com.dalnofen.mydarling.android.widget.adapter.ActivityLbsBusStopListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班车停靠点列表Activity。
 */
public class LbsBusStopListActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * Set when the current touch moved horizontally or flung, and checked by the item click
	 * listener so a swipe does not also open a route.
	 */
	private boolean isFlingFlag = false;

	/**
	 * True only while the current gesture reaches the route list; it is reset on every ACTION_DOWN
	 * in dispatchTouchEvent, and onFling ignores gestures outside the list.
	 */
	private boolean isListViewTouch = false;

	GestureDetector mGestureDetector;

	private Button btn_back;

	private TextView txt_title;

	private Button btn_map;

	private ListView lst_route1;

	private RadioGroup radioGroup;

	private HorizontalScrollView scrollView;

	private LinearLayout lyt_route_search;

	/**
	 * Keeps the full unfiltered result of the last successful lookup.
	 */
	private List<MRouteModel> busStopList = null;

	private LbsTaskProxy lbsTaskProxy;

	private String userId;

	private String tenanId;

	private String orgName;

	private String orgId;

	private List<MOrgModel> lstorg;

	private List<MOrgModel> lstorgall;

	private String funcMainId;

	private SelectLbsForm iniform;

	private int selectIndex = 0;

	/**
	 * Maps each route type to its routes in result order; its keys are exactly the entries of
	 * typeList.
	 */
	private HashMap<String, List<MRouteModel>> objmap;

	/**
	 * Distinct route types in first-seen order; the index of a type here equals the id of its
	 * radio button.
	 */
	private List<String> typeList;

	/**
	 * Label shown on each tab, parallel to typeList and taken from the first route of each type.
	 */
	private List<String> nameList;

	/**
	 * Horizontal x positions of the last ACTION_DOWN (x1) and of the latest MOVE or UP (x2) on the
	 * list, compared in onTouch.
	 */
	private int x1 = 0;
	private int x2 = 0;

	/**
	 * Half the display width, used to bring a checked tab near the middle of the scroll strip.
	 */
	private int screenHalf = 0;

	private List<MRouteModel> favoriteBusList;

	private DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>> onSelectBusStopListListener = new DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>>() {

		@Override
		public void onCompleted(
				AsyncTask<SelectLbsForm, Void, List<MRouteModel>> task,
				List<MRouteModel> result) {
			super.onCompleted(task, result);
			// An empty or missing result leaves nothing to show, so the screen prompts and closes
			// itself.
			if (result == null || result.size() == 0) {
				showShortPrompt(getString(R.string.lbs_no_bus_prompt));
				LbsBusStopListActivity.this.finish();
				pageTransitionBackEffect();
			} else {
				Display d = getWindowManager().getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				d.getMetrics(dm);

				objmap = new HashMap<String, List<MRouteModel>>();
				int dataNo = 0;
				typeList = new ArrayList<String>();
				nameList = new ArrayList<String>();

				// Groups by type while keeping the order of first appearance; for example types M,
				// E, M give typeList [M, E] and objmap M holding two routes.
				for (MRouteModel dataItem : result) {
					if (!objmap.containsKey(dataItem.getType())) {
						typeList.add(dataItem.getType());
						nameList.add(dataItem.getValue());
						List<MRouteModel> dataList = new ArrayList<MRouteModel>();
						dataList.add(dataItem);
						objmap.put(dataItem.getType(), dataList);
					} else {
						List<MRouteModel> dataList = objmap.get(dataItem
								.getType());
						dataList.add(dataItem);
					}
				}

				int btnWidth;

				// At most three tabs share the screen width. With a 1080-pixel display, five types
				// give 360-pixel buttons and the strip scrolls, while two types give 540 each.
				// typeList has at least one entry here, because result is non-empty.
				if (typeList.size() > 3) {

					btnWidth = d.getWidth() / 3;
				} else {
					btnWidth = d.getWidth() / typeList.size();
				}

				for (int i = 0; i < typeList.size(); i++) {

					RadioButton radioButton = (RadioButton) LayoutInflater
							.from(LbsBusStopListActivity.this).inflate(
									R.drawable.radio_btn, null);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							btnWidth, FrameLayout.LayoutParams.FILL_PARENT);
					layoutParams.gravity = Gravity.CENTER;
					radioButton.setLayoutParams(layoutParams);
					radioButton.setBackgroundResource(R.drawable.radio_btn_bg);
					// Ids run 0, 1, 2…, matching positions in typeList. A thin divider view
					// follows each button, so the group's children alternate between buttons and
					// dividers.
					if (dataNo == 0) {
						radioButton.setChecked(true);
					} else {
						radioButton.setChecked(false);
					}

					radioButton.setId(dataNo++);// 设置一个id为待会进行逻辑判断
					radioButton.setGravity(Gravity.CENTER);
					radioButton.setTextColor(getResources().getColor(
							R.color.black));
					radioButton.setTextSize(15);
					radioButton.setClickable(true);
					radioButton.setText(nameList.get(i));

					View view = new View(LbsBusStopListActivity.this);
					FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT, 1);
					view.setLayoutParams(lineLayoutParams);
					view.setBackgroundResource(R.drawable.tab_line);

					radioGroup.addView(radioButton);
					radioGroup.addView(view);
				}
				;

				screenHalf = (d.getWidth() / 2);
				
				// The listener is attached after the initial check, so setting the first button
				// checked does not trigger a scroll or a reload; setAdapterData loads that first
				// tab directly.
				radioGroup
						.setOnCheckedChangeListener(new RadioButtonChangeListener());

				setAdapterData(result);

				busStopList = result;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_busstop_list);

		mGestureDetector = new GestureDetector(this);
		LinearLayout viewSnsLayout = (LinearLayout) findViewById(R.lbs_busstop_list.main_layout);
		viewSnsLayout.setOnTouchListener(this);
		viewSnsLayout.setLongClickable(true);

		init();

		Intent intent = this.getIntent();

		radioGroup.setVisibility(View.VISIBLE);

		userId = intent.getStringExtra("user_id");
		tenanId = intent.getStringExtra("tenant_id");
		orgName = intent.getStringExtra("org_name");
		orgId = intent.getStringExtra("org_id");
		lstorg = (List<MOrgModel>) intent.getSerializableExtra("org_list");
		lstorgall = (List<MOrgModel>) intent.getSerializableExtra("org_all_list");
		// 获取func_id
		funcId = intent.getStringExtra("func_id");
		funcMainId = intent.getStringExtra("func_main_id");
		funcName = intent.getStringExtra("func_name");
		fName = intent.getStringExtra("f_name");
		sub_mprivilege = (List<MFuncModel>) intent
				.getSerializableExtra("sub_mprivilege");

		iniform = new SelectLbsForm();
		iniform.setUserid(userId);
		iniform.setTenantid(tenanId);
		// The org filter is either the id string built from the org list or the single org id
		// wrapped in single quotes; for example "A1" becomes "'A1'".
		if (lstorg != null && lstorg.size() != 0) {
			String orgIds = LbsUtils.getOrgIds(lstorg);
			iniform.setOrgid(orgIds);
		} else {
			iniform.setOrgid(String.format("'%s'", orgId));
		}

		lbsTaskProxy.selectBusStopList(iniform, onSelectBusStopListListener);
	}

	private void init() {
		btn_back = (Button) findViewById(R.lbs_busstop_list.btn_back);
		txt_title = (TextView) findViewById(R.lbs_busstop_list.txt_title);
		btn_map = (Button) findViewById(R.lbs_busstop_list.btn_map);
		lst_route1 = (ListView) findViewById(R.lbs_busstop_list.lst_route);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		lyt_route_search = (LinearLayout) findViewById(R.lbs_busstop_list.lyt_route_search);
		// Alpha 170 of 255 makes the search bar background partly transparent.
		lyt_route_search.getBackground().setAlpha(170);

		txt_title.setText("路线一览");

		lst_route1.setOnTouchListener(this);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LbsBusStopListActivity.this.finish();
				pageTransitionBackEffect();
			}

		});

		// Opens the stop search screen, forwarding the caller's extras plus the current tab names
		// and types. It only navigates when LbsUtils.getFunc finds a function entry for funcId;
		// otherwise it shows a short toast containing fName.
		lyt_route_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(LbsBusStopListActivity.this,
						LbsBusStopSearchActivity.class);
				intent.putExtra("morning_bus",
						getIntent().getStringExtra("morning_bus"));
				intent.putExtra("evening_bus",
						getIntent().getStringExtra("evening_bus"));
				intent.putExtra("night_bus",
						getIntent().getStringExtra("night_bus"));
				intent.putExtra("user_id", userId);
				intent.putExtra("tenant_id",
						getIntent().getStringExtra("tenant_id"));

				intent.putExtra("org_id", orgId);
				intent.putExtra("org_list", (Serializable) lstorg);
				intent.putExtra("org_all_list", (Serializable) lstorgall);
				intent.putExtra("func_id", funcId);
				intent.putExtra("func_main_id", funcMainId);
				intent.putExtra("func_name", funcName);
				intent.putExtra("f_name", fName);
				intent.putExtra("sub_mprivilege",
						(Serializable) sub_mprivilege);
				// 放入RadioButton的数据
				intent.putExtra("nameList", (Serializable) nameList);
				intent.putExtra("typeList", (Serializable) typeList);
				List<MFuncModel> funcList = LbsUtils.getFunc(sub_mprivilege,
						funcId);
				if (funcList.size() == 0) {
					Toast.makeText(
							LbsBusStopListActivity.this,
							String.format(
									"\u8be5\u529f\u80fd(%s)\u6b63\u5728\u7ef4\u62a4\u4e2d\u3002",
									fName), Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("activityname", funcList.get(0)
							.getActivity_name());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					pageTransitionForwardEffect();
				}
			}
		});

		btn_map.setVisibility(View.GONE);
	}

	/**
	 * Loads the list for the tab at selectIndex, which stays 0 in this class, so the first type is
	 * shown after loading.
	 */
	private void setAdapterData(List<MRouteModel> data) {
		List<MRouteModel> mSubBusModelList = new ArrayList<MRouteModel>();

		List<MRouteModel> mDataList = objmap.get(typeList.get(selectIndex));
		if (mDataList == null || mDataList.size() == 0) {
			// 暂不处理
		} else {
			setSortAdapterData(mDataList, lst_route1);
		}
	}

	private void setSortAdapterData(List<MRouteModel> data, ListView lst_route) {
		// Each call gives the adapter a new empty favorites list.
		favoriteBusList = new ArrayList<MRouteModel>();

		lst_route.setAdapter(new ActivityLbsBusStopListAdapter(
				LbsBusStopListActivity.this, data, favoriteBusList,
				lbsTaskProxy, false));
		lst_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps that ended a horizontal drag are ignored; see onTouch.
				if (!isFlingFlag) {
					MRouteModel data = (MRouteModel) parent.getAdapter()
							.getItem(position);

					Intent intent = new Intent();
					intent.setClass(LbsBusStopListActivity.this, LbsStationInfoActivity.class);

					// The vehicle details come from the first sub-route of the tapped route.
					MVehicleModel mVehicleModel = data
							.getSubRouteModelList().get(0).getVehicleModel();

					intent.putExtra("gpsId", mVehicleModel.getDevice_code());
					intent.putExtra("busId", mVehicleModel.getId());
					intent.putExtra("numberPlate",
							mVehicleModel.getNumber_plate());
					intent.putExtra("shuttleName", data.getName());
					intent.putExtra("busStatus", mVehicleModel.getType());
					intent.putExtra("shuttleType", data.getValue());
					intent.putExtra("positionIndex", "0");
					List<MRouteModel> routeList = new ArrayList<MRouteModel>();
					routeList.add(data);
					intent.putExtra("stationList", (Serializable) routeList);

					intent.putExtra("shuttleDetail", data.getDetail());
					intent.putExtra("func_id", funcId);
					intent.putExtra("sub_mprivilege",
							(Serializable) sub_mprivilege);
					List<MFuncModel> funcList = LbsUtils.getFunc(
							sub_mprivilege, funcId);
					if (funcList.size() == 0) {
						Toast.makeText(
								LbsBusStopListActivity.this,
								String.format(
										"\u8be5\u529f\u80fd(%s)\u6b63\u5728\u7ef4\u62a4\u4e2d\u3002",
										fName), Toast.LENGTH_SHORT).show();
					} else {
						intent.putExtra("activityname", funcList.get(0)
								.getActivity_name());
						startActivity(intent);
						pageTransitionForwardEffect();
					}
				}
			}
		});
	}

	/**
	 * Back closes the screen with the back transition. Every key, back included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (isListViewTouch && typeList != null) {
			// A left fling needs more than 150 pixels of leftward travel and less than 250 pixels
			// of vertical drift. The velocity threshold is 0, so any horizontal speed passes. It
			// moves to the next tab; a right fling moves to the previous one.
			if (e1.getX() - e2.getX() > SnsConstant.getFlingMinDistance()
					&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
							.getFlingYMaxDistance()
					&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				isFlingFlag = true;
				// "Fling left";
				if(radioGroup.getVisibility() == View.VISIBLE) {
					toNextRadioButton();
				} 
				return true;
			} else if (e2.getX() - e1.getX() > SnsConstant.getFlingMinDistance()
					&& Math.abs(e1.getY() - e2.getY()) < SnsConstant
							.getFlingYMaxDistance()
					&& Math.abs(velocityX) > SnsConstant.getFlingMinVelocity()) {
				isFlingFlag = true;
				// "Fling Right";
				if (radioGroup.getVisibility() == View.VISIBLE) {
					toPreviousRadioButton();
				}
				return true;
			} else {
				return false;
			}
		}else {
			return false;
		}
		

	}

	private void toNextRadioButton() {

		int id = 0;

		// Wraps around: from the last id it goes back to 0. check() fires
		// RadioButtonChangeListener, which also scrolls the strip and loads that type's list.
		if (radioGroup.getCheckedRadioButtonId() != typeList.size() - 1) {
			id = radioGroup.getCheckedRadioButtonId() + 1;// 获取当前选择的id++
			radioGroup.check(id);
		} else {
			id = 0;
			radioGroup.check(id);
		}

		List<MRouteModel> mDataList = objmap.get(typeList.get(id));
		if (mDataList == null || mDataList.size() == 0) {
			// 暂不处理
		} else {
			setSortAdapterData(mDataList, lst_route1);
		}
	}

	private void toPreviousRadioButton() {

		int id = 0;

		// Wraps backwards: from id 0 it jumps to the last type.
		if (radioGroup.getCheckedRadioButtonId() != 0) {
			id = (radioGroup.getCheckedRadioButtonId() - 1);// 获取当前选择的id--

			radioGroup.check(radioGroup.getCheckedRadioButtonId() - 1);
		} else {
			id = typeList.size() - 1;
			radioGroup.check(typeList.size() - 1);
		}

		List<MRouteModel> mDataList = objmap.get(typeList.get(id));
		if (mDataList == null || mDataList.size() == 0) {
			// 暂不处理
		} else {
			setSortAdapterData(mDataList, lst_route1);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the route list record x positions. A horizontal drift of more than 15
		// pixels between down and the latest move or up marks the gesture as a swipe. The event is
		// then passed to the gesture detector, which may call onFling.
		if (v.getId() == R.lbs_busstop_list.lst_route) {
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
		if (Math.abs(x2 - x1) > 15) {
			isFlingFlag = true;
		} else {
			isFlingFlag = false;
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Fling thresholds in pixels, and a minimum velocity, used by onFling.
	 */
	public static class SnsConstant {

		private final static int FLING_MIN_DISTANCE = 150;
		private final static int FLING_Y_MAX_DISTANCE = 250;
		private final static int FLING_MIN_VELOCITY = 0;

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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Clears the list-touch flag at the start of every gesture, before onTouch can set it
		// again. The event is also fed to the detector for the whole window, not just the list.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isListViewTouch = false;
		}
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private class RadioButtonChangeListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int scrollX = scrollView.getScrollX();
			System.out.println("scrollX----->" + scrollX);
			RadioButton rb = (RadioButton) findViewById(checkedId);
			int left = rb.getLeft();
			// leftScreen is the button's left edge relative to the visible strip; scrolling by its
			// distance from screenHalf moves that edge to the middle. For example left 720,
			// scrollX 0 and screenHalf 540 scroll by 180.
			int leftScreen = left - scrollX;
			scrollView.smoothScrollBy(leftScreen - screenHalf , 0);

			// checkedId is used directly as the index into typeList, which relies on the 0-based
			// ids assigned when the buttons were built.
			List<MRouteModel> mDataList = objmap.get(typeList.get(checkedId));
			if (mDataList == null || mDataList.size() == 0) {
				// 暂不处理
			} else {
				setSortAdapterData(mDataList, lst_route1);
			}
		}
	}


}
