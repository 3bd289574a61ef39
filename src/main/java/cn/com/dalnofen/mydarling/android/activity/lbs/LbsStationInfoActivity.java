/*
 * Shows the stops of one shuttle route with their arrival times. The route list comes from the
 * launching Intent. onCreate reads the extras, then init wires the views and adds one radio button
 * for each departure of routeList[positionIndex]; the adapter draws each stop with start, middle
 * or end markers and a pulsing marker on the located stop. Picking a departure sets subRouteIndex
 * and swaps gpsId, vehicleId and numberPlate to that departure's vehicle, and the trace button
 * forwards these to a map screen chosen by name. Tapping the contact info looks up the selected
 * vehicle's driver in an async task and opens a contact screen with the result.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.MLoactionModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MSubRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.dto.SysUser;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.ForwardActivityUtil;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.geocoder.Geocoder;

import java.io.Serializable;
import java.util.List;

public class LbsStationInfoActivity extends BaseActivity {
	/**
	 * vehicleId, gpsId and numberPlate start from the Intent and are replaced whenever another
	 * departure is checked, so the trace button always sends the vehicle of the current departure.
	 */
	private String vehicleId;
	private String gpsId;
	private String routeId;
	private String busStatus;
	private String mapflg;
	
	private Button btn_back;
	private Button btn_bus_trace;
	private ListView lst_station;
	private ListView lst_turn;
	private TextView txt_shuttle_name;
	private TextView txt_shuttleName;
	private TextView txt_category;
	private TextView txt_discribe;
	private TextView txt_shuttletype;
	private TextView txt_noStationPromot;
	private TextView txt_contactinfo;
	/**
	 * Index into routeList of the route whose stops are listed. It arrives as a string extra and
	 * is parsed in onCreate.
	 */
	private int positionIndex;
	private List<MRouteModel> routeList;
	private RadioGroup radioGroup;
	/**
	 * Index of the checked departure within the route's sub-route list. It starts at 0, matching
	 * the first radio button, which is checked in init, and the first adapter.
	 */
	private int subRouteIndex;
	private String numberPlate;
	/**
	 * Set by ItemClickListener just before the driver lookup starts, and read back in
	 * showTimeSelectDialog for the number plate.
	 */
	private MVehicleModel vdata;
	private String shuttleName;
	private String shuttleType;
	private String shuttleDetail;
	/**
	 * Compared by exact string equality with each stop's name to choose which row shows the
	 * pulsing marker.
	 */
	private String locate_station_name;
	/**
	 * Passed to ForwardActivityUtil to resolve the screen that the trace button opens.
	 */
	private String mapActivityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_station_list);
		
		Intent intent = getIntent();
		vehicleId = intent.getStringExtra("busId");
		gpsId = intent.getStringExtra("gpsId");
		routeId = intent.getStringExtra("routeId");
		busStatus =intent.getStringExtra("busStatus"); 
		numberPlate = intent.getStringExtra("numberPlate");
		// Integer.valueOf below throws NumberFormatException if this extra is missing or not
		// numeric.
		String positionIndex = intent.getStringExtra("positionIndex");
		funcId = intent.getStringExtra("func_id");
		mapflg = intent.getStringExtra("mapflg");
		mapActivityName = intent.getStringExtra("activityname");
		sub_mprivilege = (List) intent.getSerializableExtra("sub_mprivilege");
		
		shuttleName = intent.getStringExtra("shuttleName");
		// A blank name or detail is shown as "--"; a blank type is left as it is.
		if(CommonUtils.isStringBlank(shuttleName))
			shuttleName = "--";
		
		shuttleType = intent.getStringExtra("shuttleType");
		if(CommonUtils.isStringBlank(shuttleType) && txt_category != null)
			txt_category.setVisibility(View.GONE);
		
		shuttleDetail = intent.getStringExtra("shuttleDetail");
		if(CommonUtils.isStringBlank(shuttleDetail))
			shuttleDetail = "--";
		
		String excep_msg = intent.getStringExtra("busStatus");
		if(CommonUtils.isStringBlank(excep_msg)) {
		} else {
		}
		
		// The local string shadows the field, so the parsed value is stored through this.
		this.positionIndex = Integer.valueOf(positionIndex);
		
		routeList = (List<MRouteModel>) intent.getSerializableExtra("stationList");
		
		locate_station_name = intent.getStringExtra("locate_station_name");
		
		// init must run after routeList and positionIndex are set, because it builds the departure
		// buttons from them.
		init();

		// A missing or empty list shows the prompt instead of the list. Otherwise the list starts
		// with departure 0, to match the radio button that is checked first.
		if(routeList == null || routeList.size() == 0) {
			lst_station.setVisibility(View.GONE);
			txt_noStationPromot.setVisibility(View.VISIBLE);
		} else {
			lst_station.setVisibility(View.VISIBLE);
			txt_noStationPromot.setVisibility(View.GONE);
			lst_station.setAdapter(new LbsRouteListAdapter(routeList, this.positionIndex, 0));
		}
	}
	
	private void init() {
		btn_back = (Button) findViewById(R.lbs_station_list.btn_back);
		btn_bus_trace = (Button)findViewById(R.lbs_station_list.btn_bus_trace);
		lst_station = (ListView) findViewById(R.lbs_station_list.lst_station);
		txt_shuttle_name = (TextView) findViewById(R.lbs_station_list.txt_shuttle_name);
		txt_shuttleName = (TextView)findViewById(R.lbs_station_list.txt_shuttleName);
		txt_discribe = (TextView)findViewById(R.lbs_station_list.txt_discribe);
		txt_shuttletype = (TextView)findViewById(R.lbs_station_list.txt_shuttletype);
		txt_noStationPromot = (TextView) findViewById(R.lbs_station_list.txt_noStationPromot);
		txt_contactinfo = (TextView) findViewById(R.lbs_station_list.txt_contactinfo);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radioGroup.setVisibility(View.VISIBLE);
		
		// Every routeList access below is guarded by hasStation, which short-circuits first in the
		// loop condition.
		boolean hasStation = routeList != null && routeList.size() > 0;
		//索引0对应第一个班次，本段代码只是动态添加静态布局至单选滚动栏中
		for(int i = 0; hasStation && i < routeList.get(positionIndex).getSubRouteModelList().size(); i++){
			MSubRouteModel mSubRouteModel = routeList.get(positionIndex).getSubRouteModelList().get(i);
			// Each departure adds a radio button and a 1-pixel divider, so n departures give 2n
			// children. For example, three departures give buttons with ids 0, 1 and 2 and six
			// views in all.
			RadioButton radioButton = (RadioButton)LayoutInflater.from(this).inflate(R.drawable.radio_btn,null);
			radioButton.setBackgroundResource(R.drawable.radio_btn_bg);
			if(i == 0){
				radioButton.setChecked(true);
			}else{
				radioButton.setChecked(false);
			}
			// The id equals the departure index, so onCheckedChanged can use checkedId directly as
			// subRouteIndex.
			radioButton.setId(i);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextColor(getResources().getColor(R.color.black));
			radioButton.setTextSize(15);
			radioButton.setClickable(true);
			radioButton.setText(mSubRouteModel.getStarttime());
			
			View view = new View(this);
			view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundResource(R.drawable.tab_line);
			
			radioGroup.addView(radioButton);
			radioGroup.addView(view);
		}
		
		txt_shuttle_name.setText("站点信息");
		txt_shuttleName.setText(shuttleName);
		txt_discribe.setText(shuttleDetail);
		txt_shuttletype.setText(shuttleType);
		
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				pageTransitionBackEffect();
			}	
		});
		
		btn_bus_trace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// When the name cannot be resolved, a toast containing the name is shown and
				// nothing is started.
				boolean res = ForwardActivityUtil.setDestIntent(intent , LbsStationInfoActivity.this, mapActivityName);
				if(!res) {
					Toast.makeText(LbsStationInfoActivity.this, String.format("该功能(%s)正在维护中。", mapActivityName), Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("button_type", "trace");
					intent.putExtra("gpsId", gpsId);
					intent.putExtra("busId", vehicleId);
					intent.putExtra("numberPlate", numberPlate);
					intent.putExtra("routeId", routeId);
					intent.putExtra("shuttleName",shuttleName);
					intent.putExtra("busStatus",busStatus);
					intent.putExtra("shuttleType", shuttleType);
					// Both indexes are sent as strings, the same form in which this screen
					// receives positionIndex.
					intent.putExtra("positionIndex", String.valueOf(positionIndex));
					intent.putExtra("stationList", (Serializable) routeList);
					intent.putExtra("func_id", funcId);
					intent.putExtra("sub_mprivilege", (Serializable) sub_mprivilege);
					intent.putExtra("subRouteIndex", String.valueOf(subRouteIndex));
					intent.putExtra("mapflg", mapflg);
					startActivity(intent);
					pageTransitionForwardEffect();
				}
			}
		});
		
		// The listener captures the route index at init time; the departure index is read only
		// when it is clicked.
		txt_contactinfo.setOnClickListener(new ItemClickListener(Integer.valueOf(positionIndex)));
		
		int subRouteSize = hasStation ? routeList.get(positionIndex).getSubRouteModelList().size() : 0;
		// With zero or one departure there is nothing to choose, so the group is hidden and no
		// listener is registered.
		if(subRouteSize == 0 || subRouteSize == 1) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// checkedId is the id given in init, that is, the departure index.
					subRouteIndex = checkedId;
					MVehicleModel mVehicleModel = routeList.get(positionIndex)
							.getSubRouteModelList().get(subRouteIndex).getVehicleModel();
					gpsId = mVehicleModel.getDevice_code();
					vehicleId = mVehicleModel.getId();
					numberPlate = mVehicleModel.getNumber_plate();
					// A new adapter is built so the rows show the chosen departure's arrival
					// times. The stops stay the same.
					lst_station.setAdapter(new LbsRouteListAdapter(routeList, positionIndex, subRouteIndex));
				}
			});
		}
	}

	/**
	 * Lists the stops (tlocationlist) of one route and takes arrival times from a single departure
	 * of that route.
	 */
	private class LbsRouteListAdapter extends BaseAdapter {
		private List<MLoactionModel> lstRouteListItem;
		private MSubRouteModel mSubRoute;

		public LbsRouteListAdapter(List<MRouteModel> lstRouteList, int positionIndex, int subRouteIndex) {
			this.lstRouteListItem = lstRouteList.get(positionIndex).getTlocationlist();
			// mSubRoute stays null when the route has no departures, and every row then shows the
			// placeholder time.
			if(lstRouteList.get(positionIndex).getSubRouteModelList() != null && 
					lstRouteList.get(positionIndex).getSubRouteModelList().size() > 0) {
				mSubRoute = lstRouteList.get(positionIndex).getSubRouteModelList().get(subRouteIndex);
			}
		}

		@Override
		public int getCount() {
			return (lstRouteListItem == null) ? 0 : lstRouteListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return lstRouteListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each row's marker, text and animation are set again below.
			if (null == convertView) {
				convertView = LayoutInflater.from(LbsStationInfoActivity.this).inflate(R.layout.lbs_station_list_item, null);
			}
			
			ImageView img_flag = (ImageView)convertView.findViewById(R.lbs_station_list_item.img_flag);
			// The first row gets the start marker and the last row the end marker. A one-stop
			// route matches position 0 first, so its only row gets the start marker.
			if(position == 0) {
				img_flag.setBackgroundResource(R.drawable.lbs_start_list);
			} else if(position == lstRouteListItem.size() - 1) {
				img_flag.setBackgroundResource(R.drawable.lbs_end_list);
			} else {
				img_flag.setBackgroundResource(R.drawable.lbs_mid_list);
			}

			MLoactionModel routeListItem = (MLoactionModel) getItem(position);
			((TextView) convertView.findViewById(R.lbs_station_list_item.txt_station)).setText(routeListItem.getLocation_name());
			// Arrival times are indexed by stop position. With 5 stops and 3 times, rows 3 and 4
			// show the "--:--" placeholder.
			if(mSubRoute != null && mSubRoute.getArrivaltime().size() > position) {
				((TextView) convertView.findViewById(R.lbs_station_list_item.txt_arrive_time)).setText((CharSequence) mSubRoute.getArrivaltime().get(position));
			} else {
				((TextView) convertView.findViewById(R.lbs_station_list_item.txt_arrive_time)).setText("--:--");
			}
			
			ImageView img_station_locate = (ImageView)convertView.findViewById(R.lbs_station_list_item.img_station_locate);
			if(!CommonUtils.isStringBlank(locate_station_name)) {
				if(locate_station_name.equals(routeListItem.getLocation_name())) {
					img_station_locate.setVisibility(View.VISIBLE);
					
					// Fades from 0.1 to 1.0 alpha over 800 ms. The repeat count -1 repeats
					// forever, and mode 2 reverses each cycle, so the marker pulses.
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
					alphaAnimation.setDuration(800);
					alphaAnimation.setRepeatCount(-1);
					alphaAnimation.setRepeatMode(2);
					
					img_station_locate.setAnimation(alphaAnimation);
					alphaAnimation.start();
				} else {
					// clearAnimation stops a pulse that a recycled row may still carry from the
					// located stop.
					img_station_locate.setVisibility(View.GONE);
					img_station_locate.clearAnimation();
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * Hands the driver lookup result to showTimeSelectDialog, which must handle a null result.
	 */
	private DefaultTaskListener<SelectLbsForm, Void, SysUser> onSelectDiverInfoListener
		= new DefaultTaskListener<SelectLbsForm, Void, SysUser>()
	{
		@Override
		public void onCompleted(AsyncTask<SelectLbsForm, Void, SysUser> task,
				SysUser result) {
			super.onCompleted(task, result);
			showTimeSelectDialog(result);
		}
	};
	private LbsTaskProxy lbsTaskProxy;
	
	/**
	 * A null result shows a toast. Otherwise LbsContactInfoActivity opens with vdata's plate and
	 * the driver's name and mobile number. NEW_TASK is set because the start uses the application
	 * context.
	 */
	private void showTimeSelectDialog(SysUser result) {
		if (null == result) {
			Toast.makeText(LbsStationInfoActivity.this, "未分配司机", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("numberPlate", vdata.getNumber_plate());
			intent.putExtra("driverName", result.getUsername());
			intent.putExtra("driverTel", result.getUsermobile());
			intent.setClass(getApplicationContext(), LbsContactInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * Reverse-geocodes to the first matching address. It returns null if either coordinate is null
	 * or not above zero, if no address is found, or if AMapException is thrown. For example,
	 * latitude -33.9 is never looked up.
	 */
	public Address getAddress(Activity act, Double latitude, Double longitude) {
		Address adsLocation = null;
		try {
			Geocoder geocoder = new Geocoder(act);
			List<Address> lstAddress = null;
			if(geocoder != null && latitude != null && longitude != null 
					&& latitude.compareTo(0.0) > 0 && longitude.compareTo(0.0) > 0) {
				lstAddress = geocoder.getFromLocation(latitude, longitude, 1);
			}
			
			if(lstAddress != null && lstAddress.size() != 0)
				adsLocation = lstAddress.get(0);
		} catch (AMapException e) {
			e.printStackTrace();
		}
		return adsLocation;
	}
	
	/**
	 * Starts the driver lookup for the vehicle of the currently checked departure.
	 */
	private class ItemClickListener implements View.OnClickListener {
		private int position;
		
		private ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The vehicle is kept in vdata because the driver lookup callback reads its number
			// plate. With no station list there is no vehicle to look up.
			if (routeList == null || routeList.size() == 0) {
				return;
			}
			// The route index is fixed when the listener is created, while subRouteIndex is read
			// at click time, so the lookup follows the last departure checked.
			vdata = routeList.get(position).getSubRouteModelList().get(subRouteIndex).getVehicleModel();
			SelectLbsForm dform = new SelectLbsForm();
			dform.setDriverid(vdata.getDriverid());
			lbsTaskProxy.selectDriverInfo(dform, onSelectDiverInfoListener);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the back transition. The method returns false for every
		// key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pageTransitionBackEffect();
		}
		
		return false;
	}
}
