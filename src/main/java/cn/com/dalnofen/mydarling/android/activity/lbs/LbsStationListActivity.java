/*
 * Shows one shuttle bus's details and the stations on its route, and opens a map that traces the
 * bus. onCreate copies the bus, GPS, shuttle and station values out of the launching Intent and
 * fills the header, using "--" for blank names. It then asks lbsTaskProxy for the shuttle's
 * station list. The listener gets that list later and either binds it through LbsRouteListAdapter
 * or shows the no-station prompt; it may also replace gpsId, which the trace button passes to
 * LbsMapActivity. The adapter marks the first and last stations and makes the station named by
 * locate_station_name blink.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;

import java.util.List;

public class LbsStationListActivity extends BaseActivity {

	private Button btn_back;
	private Button btn_bus_trace;
	private ListView lst_station;
	private TextView txt_busId;
	private TextView txt_shuttleName;
	private TextView txt_category;
	private TextView txt_driverName;
	private TextView txt_companyName;
	private TextView txt_noStationPromot;

	/**
	 * These are copied from the Intent in onCreate. gpsId is the only one changed afterwards, by
	 * the station list listener.
	 */
	private String busId;
	private String gpsId;
	private String shuttleId;
	private String locate_station_name;
	private String busStatus;

	/**
	 * Holds the last non-empty station list received; an empty or null result leaves it unchanged.
	 */
	private List<RouteListItem> routeList;
	private LbsTaskProxy lbsTaskProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_station_list);
		// Runs first because the lines below write to the views that init looks up.
		init();

		Intent fromTrainIntent = getIntent();
		busId = fromTrainIntent.getStringExtra("bus_id");
		gpsId = fromTrainIntent.getStringExtra("gps_id");
		shuttleId = fromTrainIntent.getStringExtra("shuttle_id");

		busStatus = fromTrainIntent.getStringExtra("busStatus");
		// The bus id is shown as received, with no "--" substitute for a blank value.
		txt_busId.setText(busId);
		String shuttleName = fromTrainIntent.getStringExtra("shuttle_name");
		if (CommonUtils.isStringBlank(shuttleName)) {
			shuttleName = "--";
		}
		String shuttleCategory = fromTrainIntent
				.getStringExtra("shuttle_category");
		// A blank category hides its view instead of showing "--"; the setText below still runs
		// with that blank value.
		if (CommonUtils.isStringBlank(shuttleCategory)) {
			txt_category.setVisibility(TextView.GONE);
		}
		String driverName = fromTrainIntent.getStringExtra("driver_name");
		if (CommonUtils.isStringBlank(driverName)) {
			driverName = "--";
		}
		String companyName = fromTrainIntent.getStringExtra("company_name");
		if (CommonUtils.isStringBlank(companyName)) {
			companyName = "--";
		}
		txt_shuttleName.setText(shuttleName);
		txt_category.setText(shuttleCategory);
		txt_driverName.setText(driverName);
		txt_companyName.setText(companyName);
		// Read before the request starts, so the adapter can compare every station name against
		// it.
		locate_station_name = fromTrainIntent
				.getStringExtra("locate_station_name");

		// The request carries only the shuttle id; the result arrives in
		// onSelectRouteListListener.
		SelectLbsForm form = new SelectLbsForm();
		form.setShuttleId(shuttleId);
		lbsTaskProxy.selectStationList(form, onSelectRouteListListener);

	}

	/**
	 * Besides looking up the views, registers the back and trace click handlers.
	 */
	private void init() {
		btn_back = (Button) findViewById(R.lbs_station_list.btn_back);
		btn_bus_trace = (Button) findViewById(R.lbs_station_list.btn_bus_trace);
		lst_station = (ListView) findViewById(R.lbs_station_list.lst_station);
		txt_busId = (TextView) findViewById(R.lbs_station_list.txt_shuttle_name);
		txt_shuttleName = (TextView) findViewById(R.lbs_station_list.txt_shuttleName);
		txt_noStationPromot = (TextView) findViewById(R.lbs_station_list.txt_noStationPromot);
		txt_category = (TextView) findViewById(R.lbs_station_list.txt_shuttletype);
		txt_driverName = (TextView) findViewById(R.lbs_station_list.txt_contactinfo);
		txt_companyName = (TextView) findViewById(R.lbs_station_list.txt_discribe);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LbsStationListActivity.this.finish();
				LbsStationListActivity.this.pageTransitionBackEffect();
			}
		});

		btn_bus_trace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(LbsStationListActivity.this,
						LbsMapActivity.class);
				intent.putExtra("button_type", "trace");
				// gpsId comes from the intent until a non-empty station list arrives, which
				// replaces it. The stations here carry no position, so the map gets none.
				intent.putExtra("gpsId", gpsId);
				intent.putExtra("numberPlate", busId);
				// Re-read from the Intent, so the map gets the raw extra, possibly blank, rather
				// than the "--" shown in the header.
				intent.putExtra("shuttleName",
						getIntent().getStringExtra("shuttle_name"));
				intent.putExtra("busStatus", busStatus);

				LbsStationListActivity.this.startActivity(intent);
				LbsStationListActivity.this.pageTransitionForwardEffect();
			}
		});
	}

	/**
	 * The back key finishes the activity. false is returned for every key, back included, so the
	 * event is reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.pageTransitionBackEffect();
		}

		return false;
	}

	/**
	 * Keeps the list it is given. getCount treats a null list as empty, so getItem and getView are
	 * only reached with a valid position.
	 */
	private class LbsRouteListAdapter extends BaseAdapter {

		private List<RouteListItem> lstRouteListItem;

		public LbsRouteListAdapter(List<RouteListItem> lstRouteListItem) {
			super();
			this.lstRouteListItem = lstRouteListItem;
		}

		public int getCount() {
			return lstRouteListItem == null ? 0 : lstRouteListItem.size();
		}

		public Object getItem(int position) {
			return lstRouteListItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every call resets the flag icon and both texts, so a recycled row keeps nothing from its
		 * previous station. Position 0 is tested first: with five stations, row 0 gets the start
		 * icon, row 4 the end icon and rows 1 to 3 the middle one, and a one-station list shows
		 * only the start icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						LbsStationListActivity.this).inflate(
						R.layout.lbs_station_list_item, null);
			}
			ImageView img_flag = (ImageView) convertView
					.findViewById(R.lbs_station_list_item.img_flag);
			if (position == 0) {
				img_flag.setBackgroundResource(R.drawable.lbs_start_list);
			} else if (position == lstRouteListItem.size() - 1) {
				img_flag.setBackgroundResource(R.drawable.lbs_end_list);
			} else {
				img_flag.setBackgroundResource(R.drawable.lbs_mid_list);
			}
			RouteListItem routeListItem = (RouteListItem) this
					.getItem(position);
			TextView txt_arrive_time = (TextView) convertView
					.findViewById(R.lbs_station_list_item.txt_arrive_time);
			TextView txt_station = (TextView) convertView
					.findViewById(R.lbs_station_list_item.txt_station);
			txt_arrive_time.setText(routeListItem.getRoute().getArriveTime());
			txt_station.setText(routeListItem.getRoute().getStationName());
			ImageView img_station_locate = (ImageView) convertView
					.findViewById(R.lbs_station_list_item.img_station_locate);

			// Only a non-blank locate_station_name touches the marker. On a match the marker fades
			// from 10% to full opacity and back, 800 ms each way, repeating forever, so one full
			// cycle takes 1600 ms.
			if (!CommonUtils.isStringBlank(locate_station_name)) {
				if (locate_station_name.equals(routeListItem.getRoute()
						.getStationName())) {
					img_station_locate.setVisibility(ImageView.VISIBLE);

					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,
							1.0f);
					alphaAnimation.setDuration(800);
					alphaAnimation.setRepeatCount(Animation.INFINITE);
					alphaAnimation.setRepeatMode(Animation.REVERSE);
					img_station_locate.setAnimation(alphaAnimation);
					alphaAnimation.start();
				} else {
					// Clearing the animation keeps a recycled row from blinking beside a station
					// that does not match.
					img_station_locate.setVisibility(ImageView.GONE);
					img_station_locate.clearAnimation();

				}
			}

			return convertView;

		}
	}


	/**
	 * Handles the station list result. A non-empty list shows the list and hides the prompt; null
	 * or empty does the reverse and keeps the earlier gpsId and routeList.
	 */
	private DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>> onSelectRouteListListener = new DefaultTaskListener<SelectLbsForm, Void, List<RouteListItem>>() {

		@Override
		public void onCompleted(
				AsyncTask<SelectLbsForm, Void, List<RouteListItem>> task,
				List<RouteListItem> result) {
			super.onCompleted(task, result);
			if (result != null && result.size() != 0) {
				lst_station.setVisibility(ListView.VISIBLE);
				txt_noStationPromot.setVisibility(TextView.GONE);
				// Only the first item's bus is read for the GPS id.
				gpsId = result.get(0).getBus().getGpsId();

				routeList = result;

				// A fresh adapter is set for each non-empty result, so every row is redrawn.
				lst_station.setAdapter(new LbsRouteListAdapter(result));

			} else {
				lst_station.setVisibility(ListView.GONE);
				txt_noStationPromot.setVisibility(TextView.VISIBLE);
			}

		}
	};

}
