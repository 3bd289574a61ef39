/*
 * Shows the vehicles and stations of a selected route on a map, and keeps the vehicle markers
 * current by polling the server. onCreate reads the intent extras, keeps the route's vehicles that
 * have a device code, and joins those codes into gpsIdArray; overlayMap then draws the stations
 * and starts the first fetch. GetBusPosition threads fetch positions and post them to mHandler,
 * which rebuilds the vehicle overlays, extends the trace and fits the view. While tracking is on
 * and the page is visible, mHandler also schedules the next fetch refreshTime seconds later. A
 * location listener stores the user's fix, which mHandler draws as a my-position marker with a
 * dotted line to a vehicle when the my-position button asks; dialogs start or stop a
 * distance-alarm service, switch map layers stored in preferences, change the refresh period and
 * clear the trace.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.BaseMapBaiduActivity;
import cn.com.dalnofen.mydarling.android.dto.LbsDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MGeoPoint;
import cn.com.dalnofen.mydarling.android.dto.MLoactionModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MSubRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.LbsBDUtils;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;
import cn.com.dalnofen.mydarling.android.widget.BDAccuracyRadiusOverlayItem;
import cn.com.dalnofen.mydarling.android.widget.BDDrawLineOverlay;
import cn.com.dalnofen.mydarling.android.widget.BDMapAccuracyRadiusItemizedOverlay;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles taps on the four bottom-bar layouts itself through onClick. The zoom, playback, step and
 * my-position buttons get their own listeners in init and overlayMap. It also overrides
 * onClickOverlay and setAddress from the base map activity.
 */
public class LbsMapBaiduActivity extends BaseMapBaiduActivity implements
		View.OnClickListener {

	private LinearLayout lytChangeStation;
	private LinearLayout lytBottomBar;
	private LinearLayout lytGpsInfo;
	private LinearLayout lytDistanceAlarm;
	private LinearLayout lytHistoryTrack;
	private LinearLayout lytShowOverlays;
	private LinearLayout lytMore;
	private TextView txtBusId;
	private TextView txtCollectTime;
	private TextView txtSpeed;
	private TextView txtAddress;
	private TextView txtDistanceAlarm;
	private TextView txtHistoryTrack;
	private SeekBar processbar;
	private Button btn_zoomin;
	private Button btn_zoomout;
	private Button btn_preview;
	private Button btnPrevious;
	private Button btnNext;
	private Button btnMyPosition;
	private String showType;
	private String busId;
	private String numberPlate;
	private String shuttleName;
	private String funcId;
	/**
	 * Passed on unchanged to the schedule screen in clickShowSchedule.
	 */
	public List<MFuncModel> sub_mprivilege;
	/**
	 * Despite its name, the next and previous buttons use it as an index into busList,
	 * busPositionList and busStatusList. onCreate maps it onto the kept vehicles, and
	 * onClickOverlay overwrites it with the tapped item's index.
	 */
	private int stationIndex;
	/**
	 * Route index from the intent, read as a string extra. It seeds selectedIndex and is sent back
	 * as a string by clickShowSchedule.
	 */
	private int positionIndex;
	/**
	 * Index into busList and into each position result of the vehicle whose time, speed and
	 * address fill the info panel after each load.
	 */
	private int subRouteIndex;
	/**
	 * Row picked in the station dialog. When a my-position row leads the list, station k sits at
	 * row k+1.
	 */
	private int stationItem;
	private BaseMapBaiduActivity.DrawItemizedOverlay stationsOverlay;
	private GraphicsOverlay graphicsOverlay;
	private Drawable drawableRunBus;
	private List<MRouteModel> stationList;
	private View popVehicleView;
	/**
	 * One label view per station of the selected route, with the same indexes as its location
	 * list; stations skipped in showAllStations leave their slot null.
	 */
	private View[] popView;
	private View popViewShow;
	private GeoPoint alarmStationPoint;
	private LbsTaskProxy lbsTaskProxy;
	/**
	 * Device codes of the kept vehicles joined by commas, e.g. "d1,d2". They are sent to the
	 * position endpoint and to the alarm service.
	 */
	private String gpsIdArray;
	private String busNumberPlateArray;
	/**
	 * Vehicles of the selected route that have a device code, in route order. busStatusList and
	 * busNumberList run parallel to it, so index i of each describes the same vehicle.
	 */
	private List<MSubRouteModel> busList;
	private ArrayList<String> busStatusList;
	private List<String> busNumberList;
	/**
	 * Index into stationList of the route whose stations are drawn and whose vehicles are polled.
	 * It starts at positionIndex and changes when a route is picked in the layer dialog.
	 */
	private int selectedIndex;
	/**
	 * Working copies of the four layer switches. They are edited in the layer dialog and compared
	 * with the stored preferences on confirm, so only changed layers are applied.
	 */
	private boolean lbsStationShowFlag;
	private boolean lbsTrafficShowFlag;
	private boolean lbsTraceShowFlag;
	private boolean lbsDistanceLineShowFlag;
	private boolean bStart = false;
	protected HttpInvoker httpInvokerForLbs;

	private int initCount;
	private int initZoomCount;
	private int initMyPositionCount;
	/**
	 * Polling period in seconds, read from preferences; it is multiplied by 1000 when the next
	 * poll is scheduled.
	 */
	private int refreshTime;
	private DecimalFormat distanceFormat;
	int curpro;

	private GeoPoint busPositionPoint;
	private List<TPosition> busPositionList;
	/**
	 * Last fix from the location listener. It is null until the first fix arrives and 0.0 when the
	 * SDK reports an unusable fix; message 2 treats both as no position.
	 */
	private Double myLat;
	private Double myLon;
	private double alarmDistance;
	private boolean isCurrentPage;
	/**
	 * True while the my-position marker is on the map and the button shows the ruler icon. The
	 * next position message draws the dotted line, then clears this flag and removes the
	 * my-position overlays.
	 */
	private boolean isMyPosition;
	/**
	 * Set by onRestart so that the next position message does not treat my-position mode alone as
	 * a reason for the early overlay removal.
	 */
	private boolean isOnRestart;
	private Date collectTime;
	/**
	 * Cutoff for the trace: only a position strictly newer than this joins histroyTracePositions.
	 */
	private Date previousCollectTime;

	/**
	 * The map's live overlay list; adding or removing here changes what is drawn once
	 * mapView.refresh runs.
	 */
	private List<Overlay> mapOverlays;
	private BDMapAccuracyRadiusItemizedOverlay myPositionOverlay;
	private GeoPoint myPositionPoint;
	private GeoPoint stationGeoPoint;
	private BDDrawLineOverlay historyTraceOverlay;
	private BDDrawLineOverlay dottedLintOverlay;
	private BaseMapBaiduActivity.DrawItemizedOverlay busOverlay; // 线路中的班车覆盖物，班车标图标
	private BaseMapBaiduActivity.DrawItemizedOverlay busStopOverlay; // 线路中的班车停运覆盖物，班车停运标图标
	private BaseMapBaiduActivity.DrawItemizedOverlay carOverlay; // 线路中的自由车覆盖物，自由车标图标
	private BaseMapBaiduActivity.DrawItemizedOverlay carStopOverlay; // 线路中的自由车停运覆盖物，自由车停运标图标
	private BaseMapBaiduActivity.DrawItemizedOverlay driverBusOverlay;
	private List<String> busInext; // 线路中的班车数组、按覆盖物中的顺序存放车辆ID
	private List<String> busStopInext; // 线路中的班车停运数组、按覆盖物中的顺序存放车辆ID
	private List<String> carInext; // 线路中的自由车数组、按覆盖物中的顺序存放车辆ID
	private List<String> carStopInext; // 线路中的自由车停运数组、按覆盖物中的顺序存放车辆ID
	private Drawable drawableBus; // 班车标图标
	/**
	 * Points of the shown vehicle's trace, oldest first. The list is created in overlayMap only
	 * when vehicles are shown, and emptied by clearTrace, onDestroy and the my-position button.
	 */
	private List<TPosition> histroyTracePositions;
	private MKSearch mMKSearch;
	LocationClient mLocClient;
	public Handler timer = new Handler();
	public Runnable runnable = null;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * After each step, the matching button is disabled one level short of the limit. With a
	 * maximum of 19, zooming in to 18 disables zoom-in. The opposite button is re-enabled because
	 * there is room again.
	 */
	private View.OnClickListener mapZoomClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.lbs_map_baidu.btn_zoomin:
				mapController.zoomIn();
				if (mapView.getZoomLevel() >= mapView.getMaxZoomLevel() - 1) {
					showShortPrompt(getString(R.string.lbs_zoomin_max_level_prompt));
					btn_zoomin.setEnabled(false);
				}
				if (!btn_zoomout.isEnabled()) {
					btn_zoomout.setEnabled(true);
				}
				break;

			case R.lbs_map_baidu.btn_zoomout:
				mapController.zoomOut();
				if (mapView.getZoomLevel() <= mapView.getMinZoomLevel() + 1) {
					showShortPrompt(getString(R.string.lbs_zoomout_min_level_prompt));
					btn_zoomout.setEnabled(false);
				}
				if (!btn_zoomin.isEnabled()) {
					btn_zoomin.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Toggles playback of the trace. Starting rewinds a finished progress bar to 0 and posts
	 * runnable after 10 ms, but only when the trace has points. Stopping removes the pending
	 * runnable and restores the play icon. bStart flips even when there are no points.
	 */
	private View.OnClickListener driveCarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!bStart) {
				bStart = true;
				if (0 < histroyTracePositions.size()) {
					if (processbar.getProgress() == processbar.getMax()) {
						processbar.setProgress(0);
					}
					btn_preview.setBackgroundResource(R.drawable.btn_pause_selector);
					timer.postDelayed(runnable, 10);
				}
			} else {
				bStart = false;
				timer.removeCallbacks(runnable);
				btn_preview.setBackgroundResource(R.drawable.btn_play_selector);
			}
		}
	};
	/**
	 * Runs on the main thread and is where positions and the my-position fix reach the map.
	 * Message 0 carries the position list from GetBusPosition, 1 reports a failed fetch, and 2
	 * asks for the current location fix to be drawn.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				List<TPosition> result = (List<TPosition>) msg.obj;
				// A null or empty list counts as a failed load.
				if (result != null && 0 != result.size()) {
					// On loads after the first, with tracking on, or in my-position mode when not
					// just restarted, the my-position overlays are taken off before the vehicle
					// markers are rebuilt.
					if (1 <= initCount
							&& (getPreferenceUtils().getLbsTraceShowFlag() || (isMyPosition && !isOnRestart))) {
						showShortPrompt(getString(R.string.lbs_bus_position_fixing_prompt));
						mapOverlays.remove(myPositionOverlay);
						mapOverlays.remove(graphicsOverlay);
						isOnRestart = false;
					}
					// Unless in my-position mode, only the first vehicle's time decides whether
					// markers are rebuilt. It is also the time checked for staleness on the first
					// load.
					collectTime = result.get(0).getPositionTime();
					if (null != collectTime || isMyPosition) {
						// Old overlays are removed by reference before new ones are made, so a
						// load does not leave a second copy of each on the map.
						mapOverlays.remove(historyTraceOverlay);
						mapOverlays.remove(busOverlay);
						mapOverlays.remove(busStopOverlay);
						mapOverlays.remove(carOverlay);
						mapOverlays.remove(carStopOverlay);

						if (getPreferenceUtils().getLbsTraceShowFlag()
								&& 1 <= initCount) {
							// Only the shown vehicle's position joins the trace, and only when it
							// is strictly newer than previousCollectTime. If a poll returns the
							// same timestamp, nothing is added.
							// compareTo needs both dates to be non-null.
							for (int i = result.size() - 1; i >= 0; i--) {
								if (i == subRouteIndex && 0 > previousCollectTime
										.compareTo(result.get(i)
												.getPositionTime())) {
									histroyTracePositions.add(result.get(i));
								}
							}
							// The line overlay is rebuilt from the whole trace list each time
							// rather than extended.
							historyTraceOverlay = LbsBDUtils
									.createLineOverlay(
											mapView,
											histroyTracePositions,
											LbsBDUtils
													.createPaintRGB(0, 0, 255));
							mapOverlays.add(historyTraceOverlay);
						}
						showShortPrompt(getString(R.string.lbs_bus_position_fixing_prompt));
						// The marker loop pairs result index i with busList and busStatusList
						// index i. It therefore relies on the server returning positions in the
						// same order as the device codes in gpsIdArray. A result longer than
						// busList throws IndexOutOfBoundsException.
						busPositionList = result;

						// 获得班车图标
						Drawable drawableBus = getResources().getDrawable(
								R.drawable.mark_bus);
						busOverlay = new DrawItemizedOverlay(drawableBus,
								mapView, true);
						// 获得班车停车图标
						Drawable drawableBusStop = getResources().getDrawable(
								R.drawable.mark_bus_stop);
						busStopOverlay = new DrawItemizedOverlay(
								drawableBusStop, mapView, true);
						// 获得自由车图标
						Drawable drawableCar = getResources().getDrawable(
								R.drawable.mark_car);
						carOverlay = new DrawItemizedOverlay(drawableCar,
								mapView, true);
						// 获得自由车停车图标
						Drawable drawableCarStop = getResources().getDrawable(
								R.drawable.mark_car_stop);
						carStopOverlay = new DrawItemizedOverlay(
								drawableCarStop, mapView, true);

						// The id lists are reset along with the overlays, so position k in each
						// list names item k of its overlay. The next and previous buttons use
						// indexOf on them to find a vehicle's marker.
						carInext = new ArrayList<String>();
						busInext = new ArrayList<String>();
						carStopInext = new ArrayList<String>();
						busStopInext = new ArrayList<String>();

						for (int i = 0; i < result.size(); i++) {
							// This local shadows the busPositionPoint field, so the field keeps
							// the point set in message 2.
							GeoPoint busPositionPoint = new GeoPoint(
									(int) (result.get(i).getLatitude() * 1E6),
									(int) (result.get(i).getLongitude() * 1E6));
							OverlayItem overlayitem = new OverlayItem(
									busPositionPoint,
									busList.get(i).getVehicleModel()
											.getNumber_plate(), null);
							// "01" 自由车正常
							if ("01".equals(busStatusList.get(i))) {
								if (LbsUtils.isNotNewestGpsInfo(result.get(i)
										.getPositionTime())) { // gps数据过期
									carStopInext.add(busList.get(i)
											.getVehicleModel().getId());
									carStopOverlay.addOverlay(overlayitem);
								} else {
									carInext.add(busList.get(i)
											.getVehicleModel().getId());
									carOverlay.addOverlay(overlayitem);
								}
							} else if ("02".equals(busStatusList.get(i))
									|| "03".equals(busStatusList.get(i))) { // 02：班车正常；
																			// 03：区间车
								// gps数据过期的视为停运车
								if (LbsUtils.isNotNewestGpsInfo(result.get(i)
										.getPositionTime())) { // gps数据过期
									busStopInext.add(busList.get(i)
											.getVehicleModel().getId());
									busStopOverlay.addOverlay(overlayitem);
								} else {
									busInext.add(busList.get(i)
											.getVehicleModel().getId());
									busOverlay.addOverlay(overlayitem);
								}
							} else if ("04".equals(busStatusList.get(i))
									|| "05".equals(busStatusList.get(i))) { // 04：班车停运；
								// 05：区间停开；
								// gps数据过期的视为停运车
								if (LbsUtils.isNotNewestGpsInfo(result.get(i)
										.getPositionTime())) { // gps数据过期
									busStopInext.add(busList.get(i)
											.getVehicleModel().getId());
									busStopOverlay.addOverlay(overlayitem);
								} else {
									busInext.add(busList.get(i)
											.getVehicleModel().getId());
									busOverlay.addOverlay(overlayitem);
								}
							} else {
								if (LbsUtils.isNotNewestGpsInfo(result.get(i)
										.getPositionTime())) { // gps数据过期
									carStopInext.add(busList.get(i)
											.getVehicleModel().getId());
									carStopOverlay.addOverlay(overlayitem);
								} else {
									carInext.add(busList.get(i)
											.getVehicleModel().getId());
									carOverlay.addOverlay(overlayitem);
								}
							}
						}
						// Empty overlays are left off the map.
						if (busOverlay.size() != 0) {
							mapOverlays.add(busOverlay);
						}
						if (busStopOverlay.size() != 0) {
							mapOverlays.add(busStopOverlay);
						}
						if (carOverlay.size() != 0) {
							mapOverlays.add(carOverlay);
						}
						if (carStopOverlay.size() != 0) {
							mapOverlays.add(carStopOverlay);
						}

						// initCount goes from 0 to 1 on the first usable load (below) and stays
						// there. Later code reads it to tell the first load apart from refreshes.
						if (!(initCount >= 1) || (isMyPosition)) {
							if (getPreferenceUtils().getLbsTraceShowFlag()) {
								setZoomByPointList(
										result,
										stationList.get(selectedIndex)
												.getTlocationlist());
							}
							// On the first load or in my-position mode the zoom is set to 16 here,
							// but the fit further down runs afterwards and replaces that level.
							if (mapController != null && !isFinishing()) {
								mapController.setZoom(16);
							}
							// The first usable load raises initCount once. If the first vehicle's
							// GPS time is stale, it also shows the dialog built in onCreateDialog.
							if (initCount < 1) {
								initCount++;
								if (LbsBDUtils.isNotNewestGpsInfo(collectTime)) {
									showAppDialog(R.lbs_map_baidu.lyt_gps_info);
								}
							}
						}
						// The plate comes from the intent extra, while time, speed and address
						// come from result at subRouteIndex.
						txtBusId.setText(numberPlate);
						txtCollectTime.setText(LbsBDUtils.formatDate(result
								.get(subRouteIndex).getPositionTime(),
								"yyyy-MM-dd HH:mm:ss"));
						txtSpeed.setText(result.get(subRouteIndex).getSpeed() + " km/h");
						// Reverse geocoding runs on its own thread, and the address comes back
						// through setAddress.
						new GetAddress(result.get(subRouteIndex).getLatitude(), result
								.get(subRouteIndex).getLongitude()).start();
						// The size test holds for any list and busPositionList was just assigned.
						// So this fit runs on every load with usable positions unless the activity
						// is finishing or has no map controller.
						if ((0 <= histroyTracePositions.size())
								&& (null != busPositionList)
								&& !isFinishing() && mapController != null
								&& !isFinishing()) {
							setZoomByPointList(
									result,
									stationList.get(selectedIndex)
											.getTlocationlist());
						}
						// Moves the trace cutoff forward to the shown vehicle's time. On the first
						// load the cutoff is the 180-days-ago date set in init().
						previousCollectTime = result.get(subRouteIndex).getPositionTime();
					}
					// Redraws the dotted line from my position to the busPositionPoint field,
					// which message 2 left at the last vehicle in busPositionList.
					if (isMyPosition && myPositionPoint != null) {
						mapOverlays.remove(dottedLintOverlay);
						List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
						gpointList.add(myPositionPoint);
						gpointList.add(busPositionPoint);
						// 构建连接线
						dottedLintOverlay = LbsBDUtils.createDottedLineOverlay(
								mapView, gpointList);
						if (getPreferenceUtils().getLbsDistanceLineShowFlag()) {
							mapOverlays.add(dottedLintOverlay);
						}
					}
					// With tracking off, each load fits the view to all vehicles plus the selected
					// route's stations.
					if (!getPreferenceUtils().getLbsTraceShowFlag()) {
						setZoomByPointList(result,
								stationList.get(selectedIndex)
										.getTlocationlist());
					}
					// Any load with positions ends my-position mode, so the dotted line drawn just
					// above is removed again before the refresh.
					if (isMyPosition) {
						isMyPosition = false;
						btnMyPosition
								.setBackgroundResource(R.drawable.btn_my_position_selector);
						mapOverlays.remove(myPositionOverlay);
						mapOverlays.remove(graphicsOverlay);
						mapOverlays.remove(dottedLintOverlay);
					}
					mapView.refresh();
					if (initMyPositionCount < 1) {
						initMyPositionCount++;
					}
				} else {
					// If no load has succeeded yet, an empty result closes the page.
					showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
					if (initCount < 1) {
						finish();
						pageTransitionBackEffect();
					}
				}
				// The next poll is scheduled here, for empty results too, but only while tracking
				// is on and the page is visible. Removing queued message 0 first drops an earlier
				// pending poll. Example: refreshTime 15 schedules a fetch 15000 ms later.
				if (getPreferenceUtils().getLbsTraceShowFlag()
						&& isCurrentPage) {
					mHandler.removeMessages(0);
					new GetBusPosition(refreshTime * 1000).start();
				}
				break;

			// A failed fetch closes the page when nothing has loaded yet, and also whenever
			// tracking is on and the page is visible. With tracking off, the error is only shown.
			case 1:
				showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
				if (!(initCount >= 1)
						|| (getPreferenceUtils().getLbsTraceShowFlag() && isCurrentPage)) {
					finish();
					pageTransitionBackEffect();
				}
				break;

			case 2:
				// Clears any earlier my-position overlays before deciding whether the current fix
				// is usable.
				showShortPrompt(getString(R.string.lbs_my_position_fixing_prompt));
				mapOverlays.remove(myPositionOverlay);
				mapOverlays.remove(graphicsOverlay);
				mapOverlays.remove(dottedLintOverlay);
				// Null means no fix has arrived yet, and 0.0 is what the listener stores for an
				// unusable fix. In either case the user is told to check positioning.
				if (null != myLat && null != myLon
						&& 0 != myLat.compareTo(0.0)
						&& 0 != myLon.compareTo(0.0)) {
					myPositionPoint = new GeoPoint((int) (myLat * 1E6),
							(int) (myLon * 1E6));
					Drawable drawableMyPosition = getResources().getDrawable(
							R.drawable.mark_my_position_sharing);
					// 将定位获取的坐标点生成我的位置覆盖物
					myPositionOverlay = new BDMapAccuracyRadiusItemizedOverlay(
							drawableMyPosition, mapView);
					graphicsOverlay = new GraphicsOverlay(mapView);
					BDAccuracyRadiusOverlayItem overlayitem = new BDAccuracyRadiusOverlayItem(
							myPositionPoint, "我的位置", null);
					myPositionOverlay.addOverlay(overlayitem);
					mapOverlays.add(myPositionOverlay);
					myPositionOverlay.draw(mapView, graphicsOverlay);
					// Keeps the smallest vehicle distance in meters, with 0 doubling as the
					// not-yet-set marker. Example: 0.8 km then 0.3 km gives 800, then min(800,
					// 300) = 300, shown as "300.0". The busPositionPoint field ends at the last
					// vehicle, so the line and the zoom below use that vehicle, not necessarily
					// the nearest.
					if (busPositionList != null) {
						double distance = 0;
						for (int i = 0; i < busPositionList.size(); i++) {
							busPositionPoint = new GeoPoint(
									(int) (busPositionList.get(i).getLatitude() * 1E6),
									(int) (busPositionList.get(i).getLongitude() * 1E6));
							if (distance == 0) {
								distance = LbsBDUtils.getDistanceByPoint(
										myPositionPoint, busPositionPoint) * 1000;
							} else {
								distance = Math
										.min(distance,
												LbsBDUtils
														.getDistanceByPoint(
																myPositionPoint,
																busPositionPoint) * 1000);
							}
						}

						List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
						gpointList.add(myPositionPoint);
						gpointList.add(busPositionPoint);
						// 构建连接线
						dottedLintOverlay = LbsBDUtils.createDottedLineOverlay(
								mapView, gpointList);
						if (getPreferenceUtils().getLbsDistanceLineShowFlag()) {
							mapOverlays.add(dottedLintOverlay);
						}
						showShortPrompt(getString(R.string.lbs_bus_to_me_distance_alarm_prompt)
								+ distanceFormat.format(distance)
								+ getString(R.string.lbs_meter_prompt));
						// Zooms so that both my position and that vehicle fit on screen.
						setZoomByPoint(myPositionPoint, busPositionPoint);
					}
					mapView.refresh();
					// Set only when a marker was drawn. The button then shows the ruler, and its
					// next press refreshes positions instead of locating.
					isMyPosition = true;
					btnMyPosition
							.setBackgroundResource(R.drawable.btn_distance_ruler_selector);
				} else {
					showShortPrompt(getString(R.string.lbs_check_position_func_prompt));
				}
				// The client is stopped after each attempt; requestLocationListener or
				// getMyPosition must start it again.
				mLocClient.stop();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Drops a queued poll and fetches at once; the handling of the result schedules any following
	 * poll.
	 */
	private void getManyBusesPosition() {
		mHandler.removeMessages(0);
		new GetBusPosition(0).start();
	}

	/**
	 * Restarts the location client with a 5000 ms scan and posts message 2 right away. Message 2
	 * therefore reads whatever fix the listener has stored so far, possibly one from before this
	 * press.
	 */
	private void getMyPosition() {
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		if (mLocClient == null || !mLocClient.isStarted()) {
			showShortPrompt(getString(R.string.lbs_check_provider_prompt));
		} else {
			mHandler.removeMessages(2);
			mHandler.obtainMessage(2, null).sendToTarget();
		}
	}

	/**
	 * init must run before the extras are read: it creates the location client and map that
	 * requestLocationListener and overlayMap use, and it sets previousCollectTime for the trace.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lbs_map_baidu);

		bStart = false;
		initCount = 0;
		initZoomCount = 0;
		initMyPositionCount = 1;
		// One decimal and no forced integer digit: 1234.56 gives "1234.6", and 0.5 gives ".5".
		distanceFormat = new DecimalFormat("###.0"); // 设置显示格式，保留一位小数
		curpro = 0;
		stationGeoPoint = null;
		busPositionPoint = null;
		busPositionList = null;
		myLat = null;
		myLon = null;
		myPositionPoint = null;
		alarmDistance = 0;
		isCurrentPage = true;
		isMyPosition = false;
		isOnRestart = false;
		// Starts as the current time so it is non-null before the first load.
		collectTime = Calendar.getInstance().getTime();
		mLocClient = null;
		locData = null;

		init();

		Intent intent = getIntent();
		showType = intent.getStringExtra("button_type");
		busId = intent.getStringExtra("busId");
		numberPlate = intent.getStringExtra("numberPlate");
		shuttleName = intent.getStringExtra("shuttleName");
		stationIndex = intent.getIntExtra("station_index", 0);
		funcId = intent.getStringExtra("func_id");
		sub_mprivilege = (List<MFuncModel>) intent
				.getSerializableExtra("sub_mprivilege");
		// The index arrives as a string extra; a non-numeric value throws NumberFormatException.
		if (null == intent.getStringExtra("positionIndex")) {
			positionIndex = 0;
		} else {
			positionIndex = Integer.parseInt(intent
					.getStringExtra("positionIndex"));
		}
		// subRouteIndex, the departure chosen in the schedule, is the bus the map opens on; a
		// missing one means the route's first bus.
		if (null != intent.getStringExtra("subRouteIndex")) {
			subRouteIndex = Integer.parseInt(intent.getStringExtra("subRouteIndex"));
			stationIndex = subRouteIndex;
		}
		// stationList must hold an entry at positionIndex, because the vehicle filter below reads
		// it at once.
		stationList = (List<MRouteModel>) intent
				.getSerializableExtra("stationList");

		selectedIndex = positionIndex;
		List<MSubRouteModel> tempBusList = stationList.get(selectedIndex)
				.getSubRouteModelList();
		busList = new ArrayList<MSubRouteModel>();
		gpsIdArray = "";
		busNumberPlateArray = "";
		busStatusList = new ArrayList<String>();
		busNumberList = new ArrayList<String>();
		int itemIndex = 0;
		int busSubRouteIndex = 0;
		// Keeps only vehicles with a non-empty device code and records where the chosen one lands.
		// Example: route vehicles [A without code, B, C] with subRouteIndex 2 keep [B, C] and give
		// busSubRouteIndex 1.
		for (MSubRouteModel item : tempBusList) {
			if (null != item.getVehicleModel().getDevice_code()
					&& !"".equals(item.getVehicleModel().getDevice_code())) {
				if (itemIndex == subRouteIndex) {
					busSubRouteIndex = busList.size();
				}
				busList.add(item);
				gpsIdArray += item.getVehicleModel().getDevice_code()
						+ ",";
				busNumberPlateArray += item.getVehicleModel()
						.getNumber_plate()
						+ ",";
				busNumberList.add(item.getVehicleModel().getNumber_plate());
				busStatusList.add(item.getVehicleModel().getType());
			}
			itemIndex++;
		}
		// subRouteIndex counts the whole route; it is moved onto the kept vehicles, and a chosen
		// vehicle without a device code falls back to the first kept one.
		if (null != intent.getStringExtra("subRouteIndex")) {
			stationIndex = busSubRouteIndex;
		}
		subRouteIndex = busSubRouteIndex;
		// Drops the trailing comma, so "d1,d2," becomes "d1,d2". If no vehicle had a device code
		// the strings are empty, lastIndexOf returns -1 and substring throws.
		gpsIdArray = gpsIdArray.substring(0, gpsIdArray.lastIndexOf(","));
		busNumberPlateArray = busNumberPlateArray.substring(0,
				busNumberPlateArray.lastIndexOf(","));

		// Starts continuous fixes early, so a position may already be stored when the user presses
		// my-position.
		requestLocationListener();
		overlayMap();
	}

	/**
	 * Uses the same options as getMyPosition, a GPS-enabled fix in bd09ll coordinates every 5000
	 * ms, but posts no message. onCreate and onRestart call it.
	 */
	private void requestLocationListener() {
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Binds views and sets placeholder texts. It creates the location client, map controller and
	 * search module, and wires the zoom and playback buttons; it must run after setContentView.
	 */
	private void init() {
		// 初始化中间信息
		txtBusId = (TextView) findViewById(R.lbs_map_baidu.txtShow12);
		txtBusId.setText("--");
		txtCollectTime = (TextView) findViewById(R.lbs_map_baidu.txtShow22);
		txtCollectTime.setText("--");
		txtSpeed = (TextView) findViewById(R.lbs_map_baidu.txtShow32);
		txtSpeed.setText("--");
		txtAddress = (TextView) findViewById(R.lbs_map_baidu.txtShow42);
		txtAddress.setText("--");
		txtDistanceAlarm = (TextView) findViewById(R.lbs_map_baidu.txt_distance_alarm);
		lytGpsInfo = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_gps_info);
		lytChangeStation = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_change_station);
		lytBottomBar = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_bottom_bar);
		lytBottomBar.getBackground().setAlpha(150);
		lytDistanceAlarm = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_distance_alarm);
		lytDistanceAlarm.setOnClickListener(this);
		lytHistoryTrack = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_history_track);
		lytHistoryTrack.setOnClickListener(this);
		txtHistoryTrack = (TextView) findViewById(R.lbs_map_baidu.txt_history_track);
		txtHistoryTrack.setText("班车日程表");
		lytShowOverlays = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_show_overlays);
		lytShowOverlays.setOnClickListener(this);
		lytMore = (LinearLayout) findViewById(R.lbs_map_baidu.lyt_more);
		lytMore.setOnClickListener(this);

		btn_zoomin = (Button) findViewById(R.lbs_map_baidu.btn_zoomin);
		btn_zoomout = (Button) findViewById(R.lbs_map_baidu.btn_zoomout);
		btn_preview = (Button) findViewById(R.lbs_map_baidu.btn_preview);
		processbar = (SeekBar) findViewById(R.lbs_map_baidu.process_bar);
		btn_zoomin.getBackground().setAlpha(220);
		btn_zoomout.getBackground().setAlpha(220);
		btn_preview.getBackground().setAlpha(220);
		btnPrevious = (Button) findViewById(R.lbs_map_baidu.btn_previous);
		btnNext = (Button) findViewById(R.lbs_map_baidu.btn_next);
		btnMyPosition = (Button) findViewById(R.lbs_map_baidu.btn_my_position);
		refreshTime = getPreferenceUtils().getLbsRefreshTime();
		// The trace cutoff starts 180 days back, so the first tracked load accepts the shown
		// vehicle's position.
		Calendar cl = Calendar.getInstance();
		cl.setTime(Calendar.getInstance().getTime());
		cl.add(Calendar.DATE, -180);
		previousCollectTime = cl.getTime();

		lytGpsInfo.setVisibility(View.GONE);
		btn_preview.setVisibility(View.GONE);
		processbar.setVisibility(View.GONE);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// mapView and mapController are needed by everything after this, including the overlay
		// list taken below.
		mapView = (MapView) findViewById(R.lbs_map_baidu.mapview);
		mapView.setClickable(true);
		mapView.setKeepScreenOn(true);
		mapController = mapView.getController();
		if (mapController != null && !isFinishing()) {
			mapController.setZoom(16);
		}
		// 初始化搜索模块，注册搜索事件监听
		mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapManager, new BaseMapBaiduActivity.MySearchListener());

		// Fixed starting center in E6 units, used until stations or positions move the view.
		mapController.setCenter(new GeoPoint(38967883, 121532308));
		// 得到MapView的显示地图层（即覆盖物层）
		mapOverlays = mapView.getOverlays();
		mapOverlays.clear();// 清除mapView上所有的Overlay

		// 构造一个popVehicleView对象用作悬浮泡
		popVehicleView = View.inflate(this, R.layout.overlay_popup, null);
		// 将悬浮泡添加到地图上mapView中
		mapView.addView(popVehicleView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		// The vehicle popup is created hidden; drawOwerLayItem shows its own popup instead.
		popVehicleView.setVisibility(View.GONE); // 设置popVehicleView不可见

		// 设置放大按钮的监听者
		btn_zoomin.setOnClickListener(mapZoomClickListener);
		// 设置缩小按钮的监听者
		btn_zoomout.setOnClickListener(mapZoomClickListener);
		// 设置预览按钮的监听者
		btn_preview.setOnClickListener(driveCarClickListener);
	}

	/**
	 * Clears the map and draws the selected route's stations when it has any. Unless showType is
	 * "station", it also shows the GPS panel and starts polling. It then wires the step and
	 * my-position buttons and applies the stored traffic setting.
	 */
	private void overlayMap() {
		mapOverlays.clear();// 清除mapView上所有的Overlay

		// 显示站点
		if ((null != stationList)
				&& (0 != stationList.size())
				&& (null != stationList.get(selectedIndex).getTlocationlist())
				&& (0 < stationList.get(selectedIndex).getTlocationlist().size())) {
			showStationGeoPoint();
			// 显示完整的站点路线
			showAllStations();
		}

		// In "station" mode no positions are fetched and histroyTracePositions stays null.
		if (!("station".equals(showType))) {
			btnMyPosition
					.setBackgroundResource(R.drawable.btn_my_position_selector);
			lytGpsInfo.setVisibility(View.VISIBLE);
			histroyTracePositions = new ArrayList<TPosition>();
			getManyBusesPosition();
			mapView.refresh();
		}

		// Steps to the next vehicle in busPositionList and shows its plate, time, speed and
		// address. Past the end, the index is restored and the terminal prompt is shown.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stationIndex++;
				if ((null != busPositionList)
						&& (stationIndex < busPositionList.size())) {
					MVehicleModel vehicleModel = busList.get(stationIndex)
							.getVehicleModel();
					txtBusId.setText(vehicleModel.getNumber_plate());
					txtCollectTime.setText(LbsBDUtils.formatDate(
							busPositionList.get(stationIndex)
									.getPositionTime(), "yyyy-MM-dd HH:mm:ss"));
					double doubleValue = busPositionList.get(stationIndex)
							.getSpeed();
					// Speed is rounded to two places half up, e.g. 36.456 shows as "36.46 km/h".
					BigDecimal bd = new BigDecimal(doubleValue);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					txtSpeed.setText(bd.toString() + " km/h");

					double latitude = busPositionList.get(stationIndex)
							.getLatitude(), longitude = busPositionList.get(
							stationIndex).getLongitude();

					new GetAddress(latitude, longitude).start();

					// "01" 自由车正常
					if ("01".equals(busStatusList.get(stationIndex))) {
						if ((carStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(carStopOverlay.getItem(carStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(carOverlay.getItem(carInext
									.indexOf(vehicleModel.getId())));
						}
					} else if ("02".equals(busStatusList.get(stationIndex))
							|| "03".equals(busStatusList.get(stationIndex))) { // 02：班车正常；
																				// 03：区间车
						if ((busStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(busStopOverlay.getItem(busStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(busOverlay.getItem(busInext
									.indexOf(vehicleModel.getId())));
						}
					} else if ("04".equals(busStatusList.get(stationIndex))
							|| "05".equals(busStatusList.get(stationIndex))) { // 04：班车停运；
																				// 05：区间停开；
						if ((busStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(busStopOverlay.getItem(busStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(busOverlay.getItem(busInext
									.indexOf(vehicleModel.getId())));
						}
					} else {
						if ((carStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(carStopOverlay.getItem(carStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(carOverlay.getItem(carInext
									.indexOf(vehicleModel.getId())));
						}
					}
				} else {
					stationIndex--;
					showShortPrompt(getString(R.string.lbs_arrive_terminal_prompt));
				}
			}
		});

		// Mirror of the next button, stepping back. Below index 0 the index is restored and the
		// origin prompt is shown.
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both bounds are checked, because an overlay tap can leave the index past the
				// end of the position list.
				stationIndex--;
				if ((null != busPositionList)
						&& (stationIndex < busPositionList.size())
						&& (-1 < stationIndex)) {
					MVehicleModel vehicleModel = busList.get(stationIndex)
							.getVehicleModel();
					txtBusId.setText(vehicleModel.getNumber_plate());
					txtCollectTime.setText(LbsBDUtils.formatDate(
							busPositionList.get(stationIndex)
									.getPositionTime(), "yyyy-MM-dd HH:mm:ss"));
					double doubleValue = busPositionList.get(stationIndex)
							.getSpeed();
					BigDecimal bd = new BigDecimal(doubleValue);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					txtSpeed.setText(bd.toString() + " km/h");

					double latitude = busPositionList.get(stationIndex)
							.getLatitude(), longitude = busPositionList.get(
							stationIndex).getLongitude();

					new GetAddress(latitude, longitude).start();

					// "01" 自由车正常
					if ("01".equals(busStatusList.get(stationIndex))) {
						if ((carStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(carStopOverlay.getItem(carStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(carOverlay.getItem(carInext
									.indexOf(vehicleModel.getId())));
						}
					} else if ("02".equals(busStatusList.get(stationIndex))
							|| "03".equals(busStatusList.get(stationIndex))) { // 02：班车正常；
																				// 03：区间车
						if ((busStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(busStopOverlay.getItem(busStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(busOverlay.getItem(busInext
									.indexOf(vehicleModel.getId())));
						}
					} else if ("04".equals(busStatusList.get(stationIndex))
							|| "05".equals(busStatusList.get(stationIndex))) { // 04：班车停运；
																				// 05：区间停开；
						if ((busStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(busStopOverlay.getItem(busStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(busOverlay.getItem(busInext
									.indexOf(vehicleModel.getId())));
						}
					} else {
						if ((carStopInext.indexOf(vehicleModel.getId())) >= 0) {
							drawOwerLayItem(carStopOverlay.getItem(carStopInext
									.indexOf(vehicleModel.getId())));
						} else {
							drawOwerLayItem(carOverlay.getItem(carInext
									.indexOf(vehicleModel.getId())));
						}
					}
				} else {
					stationIndex++;
					showShortPrompt(getString(R.string.lbs_arrive_origin_prompt));
				}
			}
		});

		// The first press locates the user. Once in my-position mode, a press refreshes positions,
		// emptying the trace first when tracking is off, and that load ends my-position mode.
		btnMyPosition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断快速定位
				if (!isMyPosition) {
					getMyPosition();
				} else {
					if (!getPreferenceUtils().getLbsTraceShowFlag()) {
						histroyTracePositions.clear();
					}
					getManyBusesPosition();
				}
			}
		});

		// Applies the stored traffic setting each time overlayMap runs.
		mapView.setTraffic(getPreferenceUtils().getLbsTrafficShowFlag());
	}

	private void showStationGeoPoint() {
		// 调整上下站按钮
		if (-1 < stationIndex) {
			// A non-negative stationIndex only sets the step buttons from its place in the station
			// list. A negative one centers the map on the first station instead.
			if (0 == stationIndex) {
				btnPrevious.setEnabled(false);
				btnNext.setEnabled(true);

				showShortPrompt(getString(R.string.lbs_arrive_origin_prompt));
			} else if ((stationList.get(selectedIndex).getTlocationlist()
					.size() - 1) == stationIndex) {
				btnNext.setEnabled(false);
				btnPrevious.setEnabled(true);

				showShortPrompt(getString(R.string.lbs_arrive_terminal_prompt));
			} else {
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(true);
			}
		} else {
			mapController.setCenter(new GeoPoint((int) (Double
					.parseDouble(stationList.get(selectedIndex)
							.getTlocationlist().get(0).getLatitude()) * 1E6),
					(int) (Double.parseDouble(stationList.get(selectedIndex)
							.getTlocationlist().get(0).getLongitude()) * 1E6)));
		}
	}

	/**
	 * 显示完整的站点路线
	 * 
	 */
	private void showAllStations() {
		// 获得站点上车坐标点的图标(覆盖物图标)
		Drawable drawable = getResources().getDrawable(R.drawable.mark_station);
		// Builds a fresh station overlay and a label view for each station of the selected route.
		// Labels are added to the map even when the station layer is off; only the marker overlay
		// depends on the preference.
		stationsOverlay = new DrawItemizedOverlay(drawable, mapView, true);
		MLoactionModel station;
		GeoPoint gpoint;
		OverlayItem overlayitem;
		int size = stationList.get(selectedIndex).getTlocationlist().size();
		// Sized to the station count so that label indexes match station indexes.
		popView = new View[size];
		String title;
		TextView txtTitle;
		for (int i = 0; i < size; i++) {
			// Stations whose latitude parses as 11 get neither a marker nor a label.
			station = stationList.get(selectedIndex).getTlocationlist().get(i);
			// 根据站点的坐标生成站点覆盖物
			if (11 != Double.parseDouble(station.getLatitude())) {
				gpoint = new GeoPoint((int) (Double.parseDouble(station
						.getLatitude()) * 1E6), (int) (Double.parseDouble(station
						.getLongitude()) * 1E6));
				title = station.getLocation_name();
				// The first station's title gets "<起点>" and the last gets "<终点>"; with one
				// station, only the first suffix is added.
				if (i == 0) {
					title += "<起点>";
				} else if (i == (size - 1)) {
					title += "<终点>";
				}

				popView[i] = View.inflate(this, R.layout.overlay_popup, null);
				mapView.addView(popView[i], new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, null,
						MapView.LayoutParams.BOTTOM_CENTER));
				overlayitem = new OverlayItem(gpoint, title, "");
				txtTitle = (TextView) popView[i].findViewById(R.overlay_popup.txtPopup);
				txtTitle.setText(title);
				MapView.LayoutParams geoLP = (MapView.LayoutParams) popView[i]
						.getLayoutParams();
				geoLP.point = overlayitem.getPoint();
				// Shifts the label 35 pixels up so it sits above the station marker.
				geoLP.y = -35;
				mapView.updateViewLayout(popView[i], geoLP);
				popView[i].setVisibility(View.VISIBLE);
				lytChangeStation.setVisibility(View.VISIBLE);
				stationsOverlay.addOverlay(overlayitem);
			}
		}
		// Removing first keeps the overlay from being added twice.
		if (getPreferenceUtils().getLbsStationShowFlag()) {
			mapOverlays.remove(stationsOverlay);// 清除mapView里的stationsOverlay
			mapOverlays.add(stationsOverlay); // 添加包含站点图标的覆盖物到mapView中
		}
	}

	/**
	 * First of two dialogs that set up a distance alarm: the user chooses a target point, then a
	 * distance. The alarm service is then started with the vehicles' device codes and plates.
	 */
	private void dialogSelectOverlay() {
		final ArrayList<String> stationNameList = new ArrayList<String>();
		// When a fix exists, row 0 is my position and the station rows are shifted by one; the
		// click handler undoes that with item - 1.
		if (myPositionPoint != null) {
			stationNameList.add("我的位置");
		}
		if ((null != stationList)
				&& (0 != stationList.size())
				&& (null != stationList.get(selectedIndex).getTlocationlist())
				&& (0 < stationList.get(selectedIndex).getTlocationlist().size())) {
			for (int i = 0; i < stationList.get(selectedIndex)
					.getTlocationlist().size(); i++) {
				stationNameList.add(stationList.get(selectedIndex)
						.getTlocationlist().get(i).getLocation_name());
			}
		}
		final String[] items = new String[stationNameList.size()];
		stationNameList.toArray(items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择站点");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				stationItem = item;
				if ((null != myPositionPoint) && (stationItem == 0)) {
					alarmStationPoint = myPositionPoint;
				} else if ((null != myPositionPoint) && (1 <= stationItem)) {
					if ((null != stationList)
							&& (0 != stationList.size())
							&& (null != stationList.get(selectedIndex)
									.getTlocationlist())
							&& (0 < stationList.get(selectedIndex)
									.getTlocationlist().size())) {
						// A station latitude of exactly 11.11 is rejected with a prompt. Because
						// no alarm starts, the label goes back to "距离提醒".
						if (11.11 == Double
								.parseDouble(stationList
										.get(selectedIndex).getTlocationlist()
										.get(item - 1).getLatitude())) {
							showShortPrompt(getString(R.string.lbs_collect_no_position_prompt));
							txtDistanceAlarm.setText("距离提醒");
							return;
						} else {
							alarmStationPoint = new GeoPoint(
									(int) (Double.parseDouble(stationList
											.get(selectedIndex)
											.getTlocationlist().get(item - 1)
											.getLatitude()) * 1E6),
									(int) (Double.parseDouble(stationList.get(
											selectedIndex).getTlocationlist()
											.get(item - 1).getLongitude()) * 1E6));
						}
					}
				} else if ((null == myPositionPoint)
						&& (0 <= stationItem)
						&& (null != stationList)
						&& (0 != stationList.size())
						&& (null != stationList.get(selectedIndex)
								.getTlocationlist())
						&& (0 < stationList.get(selectedIndex)
								.getTlocationlist().size())) {
					if (11.11 == Double.parseDouble(stationList
							.get(selectedIndex).getTlocationlist().get(item)
							.getLatitude())) {
						showShortPrompt(getString(R.string.lbs_collect_no_position_prompt));
						txtDistanceAlarm.setText("距离提醒");
						return;
					} else {
						alarmStationPoint = new GeoPoint(
								(int) (Double.parseDouble(stationList.get(
										selectedIndex).getTlocationlist()
										.get(item).getLatitude()) * 1E6),
								(int) (Double.parseDouble(stationList.get(
										selectedIndex).getTlocationlist()
										.get(item).getLongitude()) * 1E6));
					}
				}
				dialog.dismiss();// 使对话框消失

				// Rows map to meters: 0 to 500, 1 to 1000, 2 to 2000 and 3 to 4000.
				CharSequence[] itemsDistance = new String[] { "500米", "1公里",
						"2公里", "4公里" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LbsMapBaiduActivity.this);
				builder.setTitle("请选择距离");
				builder.setItems(itemsDistance,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								switch (item) {
								case 0:
									alarmDistance = 500;
									break;
								case 1:
									alarmDistance = 1000;
									break;
								case 2:
									alarmDistance = 2000;
									break;
								case 3:
									alarmDistance = 4000;
									break;
								default:
									break;
								}
								// The target point is wrapped in MGeoPoint so it can be put in the
								// intent alongside the codes, plates, route name and distance.
								Intent intent = new Intent(
										LbsMapBaiduActivity.this,
										LbsDistanceAlarmService.class);
								intent.putExtra("serviceDataInit", true);
								intent.putExtra("gpsId", gpsIdArray);
								intent.putExtra("alarmDistance", alarmDistance);
								intent.putExtra("alarmStationPoint",
										new MGeoPoint(alarmStationPoint));
								intent.putExtra("shuttleName", shuttleName);
								// stationNameList includes the my-position row, so the name stored
								// matches the row the user picked.
								intent.putExtra("alarmStationName",
										stationNameList.get(stationItem));
								intent.putExtra("numberPlate",
										busNumberPlateArray);
								startService(intent);
								showShortPrompt(getString(R.string.lbs_distance_alarm_start_prompt));
								dialog.dismiss();// 使对话框消失
							}
						});
				// clickDistanceAlarm switched the label to "关闭提醒" before opening these dialogs, so
				// cancelling either one restores "距离提醒".
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						txtDistanceAlarm.setText("距离提醒");
					}
				});
				final AlertDialog alert = builder.create();
				if (!alert.isShowing()) {
					alert.show();
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				txtDistanceAlarm.setText("距离提醒");
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stops polling, playback and location updates before the map is destroyed; mapView.destroy
	 * comes after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(0);
		if (null != histroyTracePositions) {
			histroyTracePositions.clear();
		}
		handler.removeMessages(1);
		timer.removeCallbacks(runnable);
		pageTransitionBackEffect();
		if (null != mLocClient) {
			mLocClient.stop();
		}
		super.onDestroy();
		mapView.destroy();
	}

	/**
	 * Saved alarm data with a non-null gpsId means an alarm is active, so the label offers to
	 * close it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		LbsDistanceAlarmDto lbsDistanceAlarmDto = AgentUtils
				.getDistanceAlarmData(LbsMapBaiduActivity.this);
		if (null == lbsDistanceAlarmDto.getGpsId()) {
			txtDistanceAlarm.setText("距离提醒");
		} else {
			txtDistanceAlarm.setText("关闭提醒");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Picks zoom 16 down to 9 from the distance to show. Band edges are scaled by per, the share
	 * of the screen diagonal on the limiting axis, and by screenSize, the diagonal in inches.
	 * Example: per 0.5 and screenSize 4 give a first edge of 500*0.5*4*10/12.48 ≈ 801 m, so 700 m
	 * gives zoom 16 and 1200 m gives 15. Distances past the last edge get 9.
	 */
	private void setZoomByDistance(double distance, double per, double screenSize) {
		if (mapController != null && !isFinishing()) {
			if (distance < 500 * per * screenSize * 10 / 12.48) {
				mapController.setZoom(16);
			} else if (500 * per * screenSize * 10 / 12.48 <= distance
					&& distance < 1000 * per * screenSize * 10 / 12.48) {
				mapController.setZoom(15);
			} else if (1000 * per * screenSize * 10 / 12.48 <= distance
					&& distance < 2000 * per * screenSize * 10 / 12.48) {
				mapController.setZoom(14);
			} else if (2000 * per * screenSize * 10 / 12.48 <= distance
					&& distance < 2000 * per * screenSize * 10 / 6.029999999999999) {
				mapController.setZoom(13);
			} else if (2000 * per * screenSize * 10 / 6.029999999999999 <= distance
					&& distance < 5000 * per * screenSize * 10 / 7.62) {
				mapController.setZoom(12);
			} else if (5000 * per * screenSize * 10 / 7.62 <= distance
					&& distance < 10000 * per * screenSize * 10 / 7.62) {
				mapController.setZoom(11);
			} else if (10000 * per * screenSize * 10 / 7.62 <= distance
					&& distance < 20000 * per * screenSize * 10 / 7.62) {
				mapController.setZoom(10);
			} else {
				mapController.setZoom(9);
				showShortPrompt("9");
			}
		}
	}

	/**
	 * Clearing isCurrentPage stops the handler from scheduling more polls. Traffic is switched off
	 * on the map without changing the stored preference, so onRestart can turn it back on.
	 */
	@Override
	protected void onStop() {
		isCurrentPage = false;
		mHandler.removeMessages(0);

		if (getPreferenceUtils().getLbsTrafficShowFlag()) {
			mapView.setTraffic(false);
		}
		if (null != mLocClient) {
			mLocClient.stop();
		}
		super.onStop();
	}

	/**
	 * Undoes onStop: restarts location updates, restores traffic, and resumes polling only when
	 * tracking is on.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		requestLocationListener();

		if (getPreferenceUtils().getLbsTrafficShowFlag()) {
			mapView.setTraffic(true);
		}
		isCurrentPage = true;
		// Cleared only inside the early removal block of message 0.
		isOnRestart = true;
		if (isMyPosition) {
			initMyPositionCount = 0;
		}
		if (getPreferenceUtils().getLbsTraceShowFlag()) {
			getManyBusesPosition();
		}
	}

	/**
	 * Builds only the stale-GPS dialog. It cannot be cancelled; "继续" keeps the page and "返回"
	 * finishes it. Other ids fall back to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = null;
		builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener()); // 屏蔽查询键和搜索键
		builder.setCancelable(false);
		switch (id) {
		case R.lbs_map_baidu.lyt_gps_info:
			builder.setTitle("提示");
			builder.setMessage(R.string.lbs_gps_info_not_newest);
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			dialog = builder.create();
			break;
		}

		if (null == dialog) {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * Back stops polling and location updates before finishing. It returns true so the default
	 * back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			mHandler.removeMessages(0);
			if (null != mLocClient) {
				mLocClient.stop();
			}
			finish();
			pageTransitionBackEffect();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Skipped when the point is null or the activity is finishing.
	 */
	private void animateToIndicatedPosition(GeoPoint gp) {
		if (mapController != null && null != gp && !isFinishing()) {
			mapController.animateTo(gp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.lbs_map_baidu.lyt_distance_alarm:
			clickDistanceAlarm();
			break;

		case R.lbs_map_baidu.lyt_history_track:
			clickShowSchedule();
			break;

		case R.lbs_map_baidu.lyt_show_overlays:
			clickShowOverlays();
			break;

		case R.lbs_map_baidu.lyt_more:
			clickMore();
			break;

		default:
			break;
		}
	}

	/**
	 * With no routes, only a toast is shown. With no active alarm, the label switches to "关闭提醒"
	 * and the setup dialogs open. With an active alarm, confirming clears it and stops the
	 * service.
	 */
	private void clickDistanceAlarm() {
		if ((null != stationList) && (0 != stationList.size())) {
			LbsDistanceAlarmDto lbsDistanceAlarmDto = AgentUtils
					.getDistanceAlarmData(LbsMapBaiduActivity.this);
			if (null == lbsDistanceAlarmDto.getGpsId()) {
				txtDistanceAlarm.setText("关闭提醒");
				dialogSelectOverlay();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LbsMapBaiduActivity.this);
				builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener()); // 屏蔽查询键和搜索键
				builder.setTitle("提示");
				builder.setMessage("您已设置的距离提醒内容如下："
						+ "\n\n车号："
						+ lbsDistanceAlarmDto.getNumberPlate()
						+ "\n线路："
						+ lbsDistanceAlarmDto.getShuttleName()
						+ "\n提醒站点："
						+ lbsDistanceAlarmDto.getAlarmStationName()
						+ "\n提醒距离："
						+ lbsDistanceAlarmDto.getAlarmDistance()
						+ "米\n\n您确定要关闭该提醒？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A fresh dto with a null gpsId is what onResume and this method
								// read as no alarm.
								LbsDistanceAlarmDto lbsDistanceAlarmDto = new LbsDistanceAlarmDto();
								lbsDistanceAlarmDto.setGpsId(null);
								AgentUtils.saveDistanceAlarmData(
										LbsMapBaiduActivity.this,
										lbsDistanceAlarmDto);
								txtDistanceAlarm.setText("距离提醒");
								showShortPrompt(getString(R.string.lbs_distance_alarm_stop_prompt));
								Intent intent = new Intent(
										LbsMapBaiduActivity.this,
										LbsDistanceAlarmService.class);
								stopService(intent);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			}
		} else {
			Toast.makeText(LbsMapBaiduActivity.this,
					"该车尚未设定站点，无法设定距离提醒！！！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog edits only the working copies. Confirm compares each copy with the stored
	 * preference so that only changes are acted on, then stores all four. Cancel reloads the
	 * copies from preferences.
	 */
	private void clickShowOverlays() {
		// 图层
		CharSequence[] itemsShow = new String[] { "实时跟踪", "站点位置", "直线距离",
				"实时路况" };
		lbsStationShowFlag = getPreferenceUtils().getLbsStationShowFlag();
		lbsTrafficShowFlag = getPreferenceUtils().getLbsTrafficShowFlag();
		lbsTraceShowFlag = getPreferenceUtils().getLbsTraceShowFlag();
		lbsDistanceLineShowFlag = getPreferenceUtils()
				.getLbsDistanceLineShowFlag();
		// Order must match itemsShow: trace, stations, distance line, traffic.
		final boolean[] itemsShowFlag = { lbsTraceShowFlag,
				lbsStationShowFlag, lbsDistanceLineShowFlag,
				lbsTrafficShowFlag };

		AlertDialog.Builder builderShow = new AlertDialog.Builder(this);
		builderShow.setTitle("请选择图层");
		builderShow.setMultiChoiceItems(itemsShow, itemsShowFlag,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						switch (which) {
						case 0:
							lbsTraceShowFlag = isChecked;

							if (isChecked) {
								showShortPrompt(getString(R.string.lbs_bus_trace_start_prompt));
							} else {
								showShortPrompt(getString(R.string.lbs_bus_trace_stop_prompt));
							}
							break;

						case 1:
							lbsStationShowFlag = isChecked;
							break;

						case 2:
							lbsDistanceLineShowFlag = isChecked;
							break;

						case 3:
							lbsTrafficShowFlag = isChecked;
							break;

						default:
							break;
						}
					}
				});
		builderShow.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ((null == stationList || 0 == stationList.size())
						&& lbsStationShowFlag) {
					Toast.makeText(LbsMapBaiduActivity.this, "该车尚未设定站点！！！",
							Toast.LENGTH_LONG).show();
				}
				// With stations on and more than one route, a route picker follows. This picker
				// opens whenever the station layer is checked, whether or not it changed. Picking
				// a route removes the old labels, sets selectedIndex and redraws stations for it.
				if ((null != stationList) && (0 != stationList.size())
						&& lbsStationShowFlag) {
					MRouteModel tempStationModel;
					final CharSequence[] itemsShow = new CharSequence[stationList
							.size()];
					for (int i = 0; i < stationList.size(); i++) {
						tempStationModel = stationList.get(i);
						itemsShow[i] = tempStationModel.getName();
					}
					if (stationList.size()>1) {
					    AlertDialog.Builder builderShow = new AlertDialog.Builder(LbsMapBaiduActivity.this);
					    builderShow.setTitle("请选择路线");
					    builderShow.setItems(itemsShow, new DialogInterface.OnClickListener() {
					    	@Override
					    	public void onClick(DialogInterface dialog, int which) {
					    		if (lbsStationShowFlag) {
					    			mapOverlays.remove(stationsOverlay);// 清除mapView里的stationsOverlay
					    			mapOverlays.remove(busOverlay);// 清除mapView里的busOverlay
					    			mapOverlays.remove(myPositionOverlay);// 清除mapView里的myPositionOverlay
					    			if (null != busOverlay) {
					    				mapOverlays.add(busOverlay); // 添加班车覆盖物到mapView中
					    			}
					    			if (isMyPosition) {
					    				mapOverlays.add(myPositionOverlay); // 添加包含我的位置的覆盖物到mapView中
					    			}
					    		}
					    		if (null != popView) {
					    			for (int i = 0; i < popView.length; i++) {
					    				mapView.removeView(popView[i]);
					    			}
					    		}
					    		// Only stations follow the new route; gpsIdArray and busList still
					    		// hold the vehicles chosen in onCreate.
					    		selectedIndex = which;
					    		showAllStations();
					    		mapView.refresh();
					    		getPreferenceUtils().setLbsStationShowFlag(lbsStationShowFlag);
					    	}
					    });
					    final AlertDialog alertHistory = builderShow.create();
					    if (!alertHistory.isShowing()) {
					    	alertHistory.show();
					    }
					}
				}
				// Station markers come off at once; their labels are removed only in the
				// single-route branch below.
				if (!lbsStationShowFlag) {
					mapOverlays.remove(stationsOverlay);// 清除mapView里的stationsOverlay
				}

				// Each layer below compares its copy with the stored value, which still holds the
				// old setting until the writes at the end.
				if (lbsTrafficShowFlag
						&& !getPreferenceUtils().getLbsTrafficShowFlag()) {
					mapView.setTraffic(true);
					showShortPrompt(getString(R.string.lbs_road_status_start_prompt));
				} else if (!lbsTrafficShowFlag
						&& getPreferenceUtils().getLbsTrafficShowFlag()) {
					mapView.setTraffic(false);
					showShortPrompt(getString(R.string.lbs_road_status_stop_prompt));
				}

				// Turning tracking on starts a poll at once. Turning it off only drops the queued
				// poll, and a fetch already in flight still delivers.
				if (lbsTraceShowFlag
						&& !getPreferenceUtils().getLbsTraceShowFlag()) {
					getManyBusesPosition();
				} else if (!lbsTraceShowFlag
						&& getPreferenceUtils().getLbsTraceShowFlag()) {
					mHandler.removeMessages(0);
				}

				// Turning the line on re-adds the last dotted line, if one was built; turning it
				// off removes it.
				if (lbsDistanceLineShowFlag
						&& !getPreferenceUtils().getLbsDistanceLineShowFlag()) {
					mapOverlays.remove(dottedLintOverlay);// 清除mapView里的dottedLintOverlay
					if (null != dottedLintOverlay) {
						mapOverlays.add(dottedLintOverlay); // 添加包含我的位置与班车距离的线的覆盖物到mapView中
					}
				} else if (!lbsDistanceLineShowFlag
						&& getPreferenceUtils().getLbsDistanceLineShowFlag()) {
					mapOverlays.remove(dottedLintOverlay);// 清除mapView里的dottedLintOverlay
				}

				// With exactly one route no picker is shown. Turning stations on resets
				// selectedIndex to 0 and redraws them; turning them off removes their labels.
				if ((null != stationList) && (1 == stationList.size())) {
					if (lbsStationShowFlag
							&& !getPreferenceUtils().getLbsStationShowFlag()) {
						mapOverlays.remove(stationsOverlay);// 清除mapView里的stationsOverlay
						mapOverlays.remove(busOverlay);// 清除mapView里的busOverlay
						mapOverlays.remove(myPositionOverlay);// 清除mapView里的myPositionOverlay
						if (null != busOverlay) {
							mapOverlays.add(busOverlay); // 添加班车覆盖物到mapView中
						}
						if (isMyPosition) {
							mapOverlays.add(myPositionOverlay); // 添加包含我的位置的覆盖物到mapView中
						}

						selectedIndex = 0;
						getPreferenceUtils().setLbsStationShowFlag(
								lbsStationShowFlag);
						showAllStations();
					} else if (!lbsStationShowFlag
							&& getPreferenceUtils().getLbsStationShowFlag()) {
						mapOverlays.remove(busOverlay);// 清除mapView里的busOverlay
						mapOverlays.remove(myPositionOverlay);// 清除mapView里的myPositionOverlay

						for (int i = 0; i < popView.length; i++) {
							mapView.removeView(popView[i]);
						}
						if (null != busOverlay) {
							mapOverlays.add(busOverlay); // 添加班车覆盖物到mapView中
						}
					}
					mapView.refresh();
				}
				if (!lbsStationShowFlag) {
					mapView.refresh();
				}
				// Stored last, so the comparisons above saw the previous values.
				getPreferenceUtils().setLbsStationShowFlag(lbsStationShowFlag);
				getPreferenceUtils().setLbsTrafficShowFlag(lbsTrafficShowFlag);
				getPreferenceUtils().setLbsTraceShowFlag(lbsTraceShowFlag);
				getPreferenceUtils().setLbsDistanceLineShowFlag(
						lbsDistanceLineShowFlag);
			}
		});
		builderShow.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				lbsStationShowFlag = getPreferenceUtils()
						.getLbsStationShowFlag();
				lbsTrafficShowFlag = getPreferenceUtils()
						.getLbsTrafficShowFlag();
				lbsTraceShowFlag = getPreferenceUtils().getLbsTraceShowFlag();
				lbsDistanceLineShowFlag = getPreferenceUtils()
						.getLbsDistanceLineShowFlag();
			}
		});
		AlertDialog alertShow = builderShow.create();
		if (!alertShow.isShowing()) {
			alertShow.show();
		}
	}

	/**
	 * Opens the schedule screen with the first route's data and the whole route list.
	 * positionIndex is passed as a string, the form onCreate reads back.
	 */
	private void clickShowSchedule() {
		MRouteModel data = stationList.get(0);
		Intent intent = new Intent();
		intent.setClass(this, LbsStationInfoActivity.class);
		intent.putExtra("gpsId", data.getGpsid());
		intent.putExtra("busId", data.getCar_id());
		intent.putExtra("numberPlate", data.getNumber_plate());
		intent.putExtra("shuttleName", data.getName());
		intent.putExtra("busStatus", data.getBustype());
		intent.putExtra("shuttleType", data.getValue());
		intent.putExtra("positionIndex", Integer.toString(positionIndex));
		intent.putExtra("stationList", (Serializable) stationList);
		intent.putExtra("shuttleDetail", data.getDetail());
		intent.putExtra("func_id", funcId);
		intent.putExtra("sub_mprivilege", (Serializable) sub_mprivilege);
		intent.putExtra("activityname", "LbsMapBaiduActivity");
		startActivity(intent);
		pageTransitionForwardEffect();
	}

	/**
	 * Offers clear trace, refresh period, main menu and FAQ; going to the main menu clears the
	 * trace first.
	 */
	private void clickMore() {
		CharSequence[] itemsMore;
		itemsMore = new String[] { "清除轨迹", "刷新频率", "回主菜单", "常见问题" };
		AlertDialog.Builder builderMore = new AlertDialog.Builder(this);
		builderMore.setItems(itemsMore, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					clearTrace();
					break;

				case 1:
					clickRefresh();
					break;

				case 2:
					clearTrace();
					forwardMainMenu();
					break;

				case 3:
					Intent intent = new Intent();
					intent.setClass(LbsMapBaiduActivity.this,
							LbsQuestionActivity.class);
					startActivity(intent);
					pageTransitionForwardEffect();
					break;

				default:
					break;
				}
				dialog.dismiss();// 使对话框消失
			}
		});
		final AlertDialog alertMore = builderMore.create();
		if (!alertMore.isShowing()) {
			alertMore.show();
		}
	}

	/**
	 * Stops playback, removes the trace and playback overlays, and empties the trace list. The new
	 * empty line overlay is not put on the map; the next tracked load builds its own.
	 */
	private void clearTrace() {
		btn_preview.setVisibility(View.GONE);
		btn_preview.setBackgroundResource(R.drawable.btn_play_selector);
		processbar.setVisibility(View.GONE);
		bStart = false;
		popVehicleView.setVisibility(View.GONE);
		mapOverlays.remove(historyTraceOverlay);
		mapOverlays.remove(driverBusOverlay);
		mapView.refresh();
		histroyTracePositions.clear();
		processbar.setProgress(0);
		timer.removeCallbacks(runnable);
		historyTraceOverlay = LbsBDUtils.createLineOverlay(mapView,
				histroyTracePositions, LbsBDUtils.createPaintRGB(0, 0, 255));
	}

	/**
	 * Marks the current period in the list, defaulting to the 30-second row for any other value. A
	 * choice is stored at once, but an already scheduled poll keeps its old delay. The new period
	 * applies from the next time a poll is scheduled.
	 */
	private void clickRefresh() {
		CharSequence[] items = { "15秒", "30秒", "60秒" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择刷新频率");
		// 设置单选按钮
		int refreshTimeIndex = 1;
		if (refreshTime == 15) {
			refreshTimeIndex = 0;
		} else if (refreshTime == 30) {
			refreshTimeIndex = 1;
		} else if (refreshTime == 60) {
			refreshTimeIndex = 2;
		}
		builder.setSingleChoiceItems(items, refreshTimeIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							refreshTime = 15;
							break;

						case 1:
							refreshTime = 30;
							break;

						case 2:
							refreshTime = 60;
							break;

						default:
							break;
						}

						getPreferenceUtils().setLbsRefreshTime(refreshTime);
						showShortPrompt(getString(R.string.lbs_refresh_frequency_change_prompt)
								+ refreshTime
								+ getString(R.string.lbs_time_per_second_prompt));
						dialog.dismiss();// 使对话框消失
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 根据定位点和站点的中最大经纬度和最小经纬度确定缩放值
	 * 
	 * @param result
	 * @param stationLst
	 */
	private void setZoomByPointList(List<TPosition> result,
			List<MLoactionModel> stationLst) {
		// Computes the bounding box of all vehicle positions and the route's stations, then fits
		// the view to its corners. result must be non-empty and every station coordinate must
		// parse as a double. Example: positions at latitude 38.90 and 38.95 and a station at 39.00
		// give latitudes 38.90 to 39.00.
		Double maxlatitude, minlatitude, maxlongitude, minlongitude;
		maxlatitude = result.get(0).getLatitude();
		minlatitude = result.get(0).getLatitude();
		maxlongitude = result.get(0).getLongitude();
		minlongitude = result.get(0).getLongitude();
		for (int i = 1; i < result.size(); i++) {
			maxlatitude = Math.max(maxlatitude, result.get(i).getLatitude());
			maxlongitude = Math.max(maxlongitude, result.get(i).getLongitude());
			minlatitude = Math.min(minlatitude, result.get(i).getLatitude());
			minlongitude = Math.min(minlongitude, result.get(i).getLongitude());
		}
		for (int i = 0; i < stationLst.size(); i++) {
			maxlatitude = Math.max(maxlatitude,
					Double.parseDouble(stationLst.get(i).getLatitude()));
			maxlongitude = Math.max(maxlongitude,
					Double.parseDouble(stationLst.get(i).getLongitude()));
			minlatitude = Math.min(minlatitude,
					Double.parseDouble(stationLst.get(i).getLatitude()));
			minlongitude = Math.min(minlongitude,
					Double.parseDouble(stationLst.get(i).getLongitude()));
		}
		GeoPoint maxGeoPoint = new GeoPoint((int) (maxlatitude * 1E6),
				(int) (maxlongitude * 1E6));
		GeoPoint minGeoPoint = new GeoPoint((int) (minlatitude * 1E6),
				(int) (minlongitude * 1E6));
		setZoomByPoint(minGeoPoint, maxGeoPoint);
	}

	/**
	 * 根据指定的两个点的经纬度确定缩放值
	 * 
	 * @param srcPoint
	 * @param dstPoint
	 */
	private void setZoomByPoint(GeoPoint srcPoint, GeoPoint dstPoint) {
		// height is the north-south span measured along the source longitude, and width is the
		// east-west span along the source latitude. Both are turned into meters by the factor
		// 1000.
		double height = LbsBDUtils.getDistance(
				srcPoint.getLatitudeE6() / 1E6, srcPoint.getLongitudeE6() / 1E6,
				dstPoint.getLatitudeE6() / 1E6, srcPoint.getLongitudeE6() / 1E6) * 1000;
		double width = LbsBDUtils.getDistance(
				srcPoint.getLatitudeE6() / 1E6, srcPoint.getLongitudeE6() / 1E6,
				srcPoint.getLatitudeE6() / 1E6, dstPoint.getLongitudeE6() / 1E6) * 1000;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// screenSize is the diagonal in inches: 1080x1920 pixels at 480 dpi give about 2202.9 /
		// 480 ≈ 4.59.
		double screenSize = Math.sqrt(dm.widthPixels * dm.widthPixels
				+ dm.heightPixels * dm.heightPixels)
				/ dm.densityDpi;
		// The axis that fills the screen first decides the zoom, and a box relatively wider than
		// the screen uses width. Example: 2000 m by 1000 m gives 2 against 1080/1920 = 0.5625, so
		// width is used with per 1080/2202.9 ≈ 0.49. Identical points give 0/0, which is NaN, so
		// the test fails and the zoom is chosen by height 0, giving level 16.
		if (width / height >= ((double) dm.widthPixels / (double) dm.heightPixels)) {
			setZoomByDistance(
					width,
					dm.widthPixels
							/ Math.sqrt(dm.widthPixels * dm.widthPixels
									+ dm.heightPixels * dm.heightPixels),
					screenSize);
		} else {
			setZoomByDistance(
					height,
					dm.heightPixels
							/ Math.sqrt(dm.widthPixels * dm.widthPixels
									+ dm.heightPixels * dm.heightPixels),
					screenSize);
		}

		// The view centers on the midpoint of the two points in E6 units.
		GeoPoint gp = new GeoPoint(
				(srcPoint.getLatitudeE6() + dstPoint.getLatitudeE6()) / 2,
				(srcPoint.getLongitudeE6() + dstPoint.getLongitudeE6()) / 2);
		animateToIndicatedPosition(gp);
		if (initZoomCount < 1) {
			initZoomCount++;
		}
	}

	/**
	 * Any tapped overlay item, station or vehicle, sets stationIndex to its index in that overlay,
	 * and the step buttons continue from there.
	 */
	@Override
	public void onClickOverlay(DrawItemizedOverlay overlay, int i) {
		OverlayItem newFocus = overlay.getItem(i);
		stationIndex = i;
		drawOwerLayItem(newFocus);
	}

	/**
	 * Replaces the single item popup with a new one titled with the item, shows the step bar, and
	 * sets the step buttons from stationIndex against the station count. A null item hides the
	 * step bar.
	 */
	private void drawOwerLayItem(OverlayItem newFocus) {
		if (newFocus != null) {
			if (null != popViewShow) {
				mapView.removeView(popViewShow);
			}
			// 构造一个pop对象用作悬浮泡
			popViewShow = View.inflate(this, // Context参数
					R.layout.overlay_popup, // 功能Layout布局
					null);

			// 将悬浮泡添加到地图上mapView中
			mapView.addView(popViewShow, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.BOTTOM_CENTER));

			MapView.LayoutParams geoLP = (MapView.LayoutParams) popViewShow
					.getLayoutParams();

			TextView title = (TextView) popViewShow
					.findViewById(R.overlay_popup.txtPopup);
			title.setText(newFocus.getTitle());

			// The freshly inflated popup has not been laid out yet, so getHeight gives 0 and the
			// offset is half the marker height plus 5. A 40-pixel marker lifts the popup 25
			// pixels.
			int y = (popViewShow.getHeight() / 2) // pop高度一半
					+ (newFocus.getMarker().getMinimumHeight() / 2) // 图标高度一半
					+ 5;

			geoLP.y = -y + 0;
			mapView.updateViewLayout(popViewShow, geoLP);
			popViewShow.setVisibility(View.VISIBLE);
			lytChangeStation.setVisibility(View.VISIBLE);

			if ((null != stationList.get(selectedIndex).getTlocationlist())
					&& (0 != stationList.get(selectedIndex).getTlocationlist()
							.size())) {
				// 调整上下站按钮
				if (0 == stationIndex) {
					btnPrevious.setEnabled(false);
					btnNext.setEnabled(true);
				} else if ((stationList.get(selectedIndex).getTlocationlist().size() - 1) == stationIndex) {
					btnNext.setEnabled(false);
					btnPrevious.setEnabled(true);
				} else {
					btnNext.setEnabled(true);
					btnPrevious.setEnabled(true);
				}
			}
		} else {
			lytChangeStation.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores each fix in myLat and myLon for message 2 to read; a null location leaves the
	 * previous values.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				myLat = location.getLatitude();
				myLon = location.getLongitude();
				// Double.MIN_VALUE in either coordinate is stored as 0.0, which message 2 rejects.
				if(myLat==Double.MIN_VALUE||myLon==Double.MIN_VALUE){
					myLat=0.0;
					myLon=0.0;
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Shrinks the address text as it gets longer: 15 under 10 characters, 12 under 20 characters,
	 * otherwise 10, so a 15-character address gets 12. An empty address keeps the previous text.
	 */
	@Override
	public void setAddress(String address) {
		if (address.length() < 10) {
			txtAddress.setTextSize(15);
		} else if (address.length() < 20) {
			txtAddress.setTextSize(12);
		} else {
			txtAddress.setTextSize(10);
		}
		if (address != null && !"".equals(address)) {
			txtAddress.setText(address);
		}
	}

	/**
	 * Runs the reverse geocode request for one point off the main thread. Coordinates become E6
	 * integers, so 38.9 becomes 38900000.
	 */
	class GetAddress extends Thread {

		Double latitude, longitude;

		public GetAddress(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public void run() {
			mMKSearch.reverseGeocode(new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6)));
		}
	}

	/**
	 * Fetches the positions of all vehicles in gpsIdArray and hands them to mHandler.
	 */
	class GetBusPosition extends Thread {
		long refreshSecond;

		/**
		 * The value is a delay in milliseconds before the request is made. 0 means fetch and
		 * deliver at once.
		 */
		public GetBusPosition(long refreshSecond) {
			this.refreshSecond = refreshSecond;
		}

		@Override
		public void run() {
			// A delayed poll waits first and then fetches, so the result is fresh when drawn.
			// The wait is queued on mHandler as message 0, so removing message 0 also cancels it.
			// Example: with refreshTime 30, the caller passes 30000.
			if (0 < refreshSecond) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						new GetBusPosition(0).start();
					}
				}, refreshSecond);
				return;
			}
			// A missing positionFormList yields an empty list, which the handler treats as a
			// failed load. Any exception is reported as message 1.
			try {
				SelectLbsForm form = new SelectLbsForm();
				form.setGpsIdArray(gpsIdArray);
				JsonModelMap model = (JsonModelMap) httpInvokerForLbs.invoke(
						CommonConstants.URI.SELECT_MANY_BUSES_POSITION_LIST_JSON,
						form);
				TPosition[] resultTemp = model.get("positionFormList",
						TPosition[].class);
				List<TPosition> result = new ArrayList<TPosition>();
				if (resultTemp != null) {
					result = new ArrayList<TPosition>(Arrays.asList(resultTemp));
				}
				Message tempMsg = new Message();
				tempMsg.what = 0;
				tempMsg.obj = result;
				// refreshSecond is 0 on this path, so the message goes out at once.
				mHandler.sendMessageDelayed(tempMsg, refreshSecond);
			} catch (Exception e) {
				mHandler.obtainMessage(1).sendToTarget();
				e.printStackTrace();
			}
		}
	}
}
