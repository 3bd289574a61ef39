package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.BaseMapBaiduActivity;
import cn.com.dalnofen.mydarling.android.dto.LbsDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MGeoPoint;
import cn.com.dalnofen.mydarling.android.dto.MLoactionModel;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.DateTimePickDialogUtil;
import cn.com.dalnofen.mydarling.android.util.LbsBDUtils;
import cn.com.dalnofen.mydarling.android.widget.BDAccuracyRadiusOverlayItem;
import cn.com.dalnofen.mydarling.android.widget.BDDrawLineOverlay;
import cn.com.dalnofen.mydarling.android.widget.BDMapAccuracyRadiusItemizedOverlay;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 地图搜索界面
 *
 */
public class LbsMapActivity extends BaseMapBaiduActivity implements
        android.view.View.OnClickListener {

    /**
     * True while history playback is running. The play/pause button toggles it, and both the end
     * of playback and clearTrace reset it to false. The seek bar listener checks it to decide
     * whether to restart the tick after a drag.
     */
    private boolean bStart = false;
    /**
     * Used on the background GetBusPosition thread to fetch the latest positions; an IOException
     * from it is reported to mHandler as message 1.
     */
    protected HttpInvoker httpInvokerForLbs = null;
    /**
     * Index into stationList of the route whose stations are drawn and stepped through. onCreate
     * copies it from positionIndex, and the route picker in the layers dialog changes it. Every
     * station lookup goes through stationList.get(selectedIndex), so it must stay below
     * stationList.size().
     */
    private int selectedIndex = 0; // 默认为选中路线集中的第一条路线

    private LinearLayout lytShowOverlays;
    private LinearLayout lytMore;
    private Button btn_zoomin;
    private Button btn_zoomout;
    private Button btn_preview;
    private Button btnPrevious;
    private Button btnNext;
    // my position
    private Button btnMyPosition;

    /**
     * Playback position. Its max is set to the number of trace positions, and progress p shows the
     * position at index p - 1, so progress 0 shows nothing and progress max shows the last
     * position.
     */
    private SeekBar processbar;
    /**
     * Dashed line from myPositionPoint to busPositionPoint. It is rebuilt whenever either point is
     * redrawn and added to the map only while the stored distance-line flag is set.
     */
    private BDDrawLineOverlay dottedLintOverlay;
    /**
     * Blue line through histroyTracePositions, which holds either the live trace grown by polling
     * or the result of a history query. Each rebuild removes the previous object first.
     */
    private BDDrawLineOverlay historyTraceOverlay;
    /**
     * Created together with myPositionOverlay and passed to its draw call; it is removed from the
     * map whenever the device position layer is removed.
     */
    private GraphicsOverlay graphicsOverlay;
    /**
     * The map view's own overlay list, fetched once in init, so adding or removing here changes
     * what the map shows after the next refresh. remove matches by object, so an overlay must be
     * removed while its field still holds it, before the field is reassigned.
     */
    private List<Overlay> mapOverlays;
    /**
     * Marker for the latest polled position; a new instance replaces it on each drawn poll.
     */
    private DrawItemizedOverlay busOverlay;
    /**
     * Marker that moves along the trace during playback. driveCar rebuilds it on each step, and
     * popView reads the marker height of its first item.
     */
    private DrawItemizedOverlay driverBusOverlay;
    /**
     * Markers for every station of the selected route. showAllStations builds it, and it is on the
     * map only while the stored station flag is set.
     */
    private DrawItemizedOverlay stationsOverlay;
    private BDMapAccuracyRadiusItemizedOverlay myPositionOverlay;
    private Drawable drawableBus;
    private Drawable drawableRunBus;
    /**
     * Location client created in init and started from requestLocationListener and getMyPosition.
     * onStop, onDestroy, the back key and each handled message 2 stop it.
     */
    private LocationClient mLocClient;
    /**
     * Reverse geocoder initialised in init with MySearchListener; a GetAddress thread calls it for
     * each drawn poll.
     */
    private MKSearch mMKSearch;
    /**
     * Runs the history position queries whose results arrive in onSelectPositionListListener.
     */
    private LbsTaskProxy lbsTaskProxy;

    /** 覆盖物提示信息框 */
    private View popView;
    /**
     * Bubble that follows the playback marker with speed and time. It is a separate view from
     * popView, so the station bubble and the playback bubble are shown and hidden independently.
     */
    private View popVehicleView;
    private TextView txtBusId;
    private TextView txtCollectTime;
    private TextView txtSpeed;
    private TextView txtAddress;
    /**
     * Label of the distance-alarm entry. It reads "距离提醒" when no alarm is stored and "关闭提醒" when
     * one is, and onResume resets it from the stored alarm data.
     */
    private TextView txtDistanceAlarm;
    private LinearLayout lytGpsInfo;
    private LinearLayout lytChangeStation;
    private LinearLayout lytBottomBar;
    private LinearLayout lytDistanceAlarm;
    private LinearLayout lytHistoryTrack;

    /**
     * Positions behind the trace line and playback. overlayMap starts it empty, and with tracking
     * on each poll after the first appends positions newer than previousCollectTime. A successful
     * history query replaces the list object, and clearTrace empties it. The seek bar max is
     * derived from its size.
     */
    private List<TPosition> histroyTracePositions;
    /**
     * Span in minutes of the last history query, or -1 for a chosen date range.
     * onSelectPositionListListener uses it only to pick the result prompt, and only 5, 15, 30, 60
     * and -1 get one.
     */
    private int historyTraceTime = 5; // 历史轨迹默认显示时间为5分钟
    /**
     * 0 until the first position has been drawn, then 1. While it is 0, any load failure closes
     * the page; afterwards failures leave the last drawn state on the map.
     */
    private int initCount = 0;
    /**
     * Raised to 1 by the first setZoomByPoint call and never above 1.
     */
    private int initZoomCount = 0;
    /**
     * Starts at 1. onRestart sets it to 0 when the device position was shown, and the next poll
     * that returns positions sets it back to 1.
     */
    private int initMyPositionCount = 1;
    /**
     * Formats the distance prompt in meters with exactly one decimal and optional integer digits:
     * 1234.56 becomes "1234.6" and 0.42 becomes ".4".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("###.0");

    /**
     * The format of timeToStr, the same as the time range dialog sends.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    /**
     * Routes passed in the intent. Each route's getTlocationlist() holds its stations in order,
     * with latitude and longitude kept as strings that are parsed on every use. Null or empty
     * means the vehicle has no stations, and the station features then do nothing or show a
     * prompt.
     */
    private List<MRouteModel> stationList;
    /**
     * "v" offers the five-entry history menu with the one-hour and date-range choices. Any other
     * value, including null from a missing extra, offers only the three shortest spans. onCreate
     * overwrites this default with the intent extra.
     */
    private String mapflg = "v";
    private String numberPlate;
    /**
     * When it equals "station", overlayMap skips loading the vehicle position and only the
     * stations are drawn.
     */
    private String showType;
    private String gpsId;
    private String busId;
    private String busStatus;
    private String shuttleName;
    private String funcId;
    public List<MFuncModel> sub_mprivilege;
    private int positionIndex;
    private int subRouteIndex;
    /**
     * Working copies of the four stored layer switches while the layers dialog is open. The
     * checkboxes edit these; OK compares them with the stored values to decide what to change and
     * then stores them; cancel reloads them.
     */
    private boolean lbsStationShowFlag;
    private boolean lbsTrafficShowFlag;
    private boolean lbsTraceShowFlag;
    private boolean lbsDistanceLineShowFlag;
    /**
     * Station of the selected route that the next and previous buttons step from. -1, the intent
     * default, means none, and showStationGeoPoint then centres on the first station without a
     * bubble.
     */
    private int stationIndex;
    /**
     * Index chosen in the first distance-alarm dialog, counted over the full displayed list, so it
     * includes the "我的位置" entry when that is shown.
     */
    private int stationItem;
    /**
     * Set from the seek bar on every progress change and at the end of each drag.
     */
    int curpro = 0;
    private GeoPoint stationGeoPoint = null;
    /**
     * Last polled position in microdegrees; it stays null until a poll with a usable time is
     * drawn.
     */
    private GeoPoint busPositionPoint;
    private GeoPoint vehicleGeoPoint = null;
    /**
     * Target point, and below it the radius in meters, for the distance alarm. Both are chosen in
     * the two dialogs opened by dialogSelectOverlay and handed to LbsDistanceAlarmService.
     */
    private GeoPoint alarmStationPoint;
    private double alarmDistance = 0.0;

    /**
     * Last fix stored by MyLocationListenner. Message 2 treats null or exactly 0 in either
     * coordinate as no fix.
     */
    private Double myLat = null;
    private Double myLon = null;
    private String myProvider = null;
    private GeoPoint myPositionPoint = null;
    /**
     * False between onStop and onRestart. While it is false a finished poll does not schedule the
     * next one, so polling stops in the background.
     */
    private boolean isCurrentPage = true;
    /**
     * True while the device position layer is shown. The my-position button locates the device
     * when this is false and reloads the vehicle when it is true, and the next handled poll clears
     * it and removes that layer.
     */
    private boolean isMyPosition = false;
    /**
     * Set by onRestart and cleared by the next poll that runs the prompt-and-remove step in
     * mHandler; while it is set, my-position mode alone does not trigger that step.
     */
    private boolean isOnRestart = false;
    /**
     * Seconds between polls, loaded from preferences in init and changed by clickRefresh. It is
     * read each time a poll is scheduled, so a change applies from the next cycle.
     */
    private int refreshTime;
    /**
     * Time of the most recent drawn position and the end time sent with every preset history
     * query. Before the first poll it is the time the page was created.
     */
    private Date collectTime = Calendar.getInstance().getTime();
    /**
     * Only positions newer than this join the live trace. init sets it 180 days back so the first
     * live update accepts every returned position, and each drawn poll moves it to that poll's
     * time.
     */
    private Date previousCollectTime;
    /**
     * Playback tick: runnable sends message 1 to handler, which advances one step and reposts
     * runnable on this handler after 500 ms until the seek bar reaches its max.
     */
    public Handler timer = new Handler();
    public Runnable runnable = null;

    /**
     * Stores each location fix in myLat and myLon without redrawing; message 2 reads the stored
     * values.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    // 处理车辆位置、加载失败和我的位置的消息
    private Handler mHandler = new Handler() {
        // Runs on the main thread and does all position drawing. Message 0 carries the list built
        // by GetBusPosition, message 1 means that request threw an IOException, and message 2 asks
        // to draw the stored device location.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 0:
                    // GetBusPosition always sends a non-null list, which is empty when the
                    // response held no positions.
                    List<TPosition> result = (List<TPosition>) msg.obj;

                    // Empty result: before anything was drawn the page closes. After that the
                    // prompt is shown, the map keeps its last state, and the rescheduling at the
                    // end of this case still runs.
                    if (result == null || result.size() == 0) {
                        showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
                        if (initCount < 1) {
                            finish();
                            pageTransitionBackEffect();
                        }
                    } else {
                        // 非首次进入时，提示正在定位车辆位置并移除我的位置图层
                        if (initCount >= 1
                                && (getPreferenceUtils().getLbsTraceShowFlag() || (isMyPosition && !isOnRestart))) {
                            showShortPrompt(getString(R.string.lbs_bus_position_fixing_prompt));
                            mapOverlays.remove(myPositionOverlay);
                            mapOverlays.remove(graphicsOverlay);
                            isOnRestart = false;
                        }
                        // Element 0 is taken as the current position for the marker, the info
                        // panel and the address lookup. A null time with my-position mode off
                        // skips all drawing, and busPositionPoint keeps its old value.
                        collectTime = result.get(0).getPositionTime();
                        if (collectTime != null || isMyPosition) {
                            // Both overlays are removed before they are rebuilt, so each poll
                            // leaves one vehicle marker and at most one trace line on the map.
                            mapOverlays.remove(historyTraceOverlay);
                            mapOverlays.remove(busOverlay);

                            // The live trace grows only on polls after the first, so the initial
                            // position does not start a trace.
                            if (getPreferenceUtils().getLbsTraceShowFlag() && initCount >= 1) {
                                // 添加实时轨迹
                                for (int i = result.size() - 1; i >= 0; i--) {
                                    // Walks from the last element to the first and appends every
                                    // position newer than previousCollectTime. Example: with
                                    // previous 10:00:00 and times [10:00:30, 10:00:15, 09:59:50],
                                    // it appends 10:00:15 and then 10:00:30. A null position time
                                    // throws here; the catch below prints it and still schedules
                                    // the next poll.
                                    if (previousCollectTime
                                            .compareTo(result.get(i)
                                                    .getPositionTime()) < 0) {
                                        histroyTracePositions.add(result.get(i));
                                    }
                                }
                                // The line is rebuilt from the whole list on each poll.
                                historyTraceOverlay = LbsBDUtils
                                        .createLineOverlay(mapView,
                                                histroyTracePositions,
                                                LbsBDUtils.createPaintRGB(0, 0, 255));

                                // 将线路添加到地图图层中
                                mapOverlays.add(historyTraceOverlay);
                            }

                            // Degrees become integer microdegrees by multiplying by 1E6 and
                            // truncating toward zero, e.g. 38.9678831 gives 38967883.
                            busPositionPoint = new GeoPoint(
                                    (int) (result.get(0).getLatitude() * 1E6), (int) (result.get(0)
                                            .getLongitude() * 1E6));

                            // 根据收到的终端状态设置车的图标
                            if ("01".equals(busStatus)) {
                                // Status "01" and unknown values draw the car icon, and "02" to
                                // "05" draw the bus icon. The following test swaps in the matching
                                // stop icon when LbsBDUtils.isNotNewestGpsInfo reports the
                                // position time as not newest.
                                drawableBus = getResources().getDrawable(
                                        R.drawable.mark_car);
                            } else if ("02".equals(busStatus) || "03".equals(busStatus)) {
                                drawableBus = getResources().getDrawable(
                                        R.drawable.mark_bus);
                            } else if ("04".equals(busStatus) || "05".equals(busStatus)) {
                                drawableBus = getResources().getDrawable(
                                        R.drawable.mark_bus);
                            } else {
                                drawableBus = getResources().getDrawable(
                                        R.drawable.mark_car);
                            }
                            if (LbsBDUtils.isNotNewestGpsInfo(collectTime)) {
                                if ("01".equals(busStatus)) {
                                    drawableBus = getResources().getDrawable(
                                            R.drawable.mark_car_stop);
                                } else if ("02".equals(busStatus)
                                        || "03".equals(busStatus)) {
                                    drawableBus = getResources().getDrawable(
                                            R.drawable.mark_bus_stop);
                                } else if ("04".equals(busStatus)
                                        || "05".equals(busStatus)) {
                                    drawableBus = getResources().getDrawable(
                                            R.drawable.mark_bus_stop);
                                } else {
                                    drawableBus = getResources().getDrawable(
                                            R.drawable.mark_car_stop);
                                }
                            }

                            // A fresh overlay with one item at the polled point replaces the old
                            // marker removed above.
                            busOverlay = new DrawItemizedOverlay(drawableBus,
                                    mapView, false);
                            OverlayItem overlayitem = new OverlayItem(busPositionPoint, null,
                                    null);
                            busOverlay.addOverlay(overlayitem);
                            mapOverlays.add(busOverlay);
                            // Zoom is reset to 16 only on the first drawn position or in
                            // my-position mode, so manual zooming survives ordinary polls. The
                            // animated move here happens only while tracking; without tracking,
                            // the move after this block does it.
                            if (initCount < 1 || isMyPosition) {
                                if (getPreferenceUtils().getLbsTraceShowFlag()) {
                                    animateToIndicatedPosition(busPositionPoint);
                                }
                                if (mapController != null && !isFinishing()) {
                                    mapController.setZoom(16);
                                }
                                // The first drawn position marks the page as loaded. If its time
                                // is judged not newest, the dialog built for this id in
                                // onCreateDialog asks whether to continue or go back.
                                if (initCount < 1) {
                                    initCount++;
                                    if (LbsBDUtils.isNotNewestGpsInfo(collectTime)) {
                                        showAppDialog(R.lbs_map_baidu.lyt_gps_info);
                                    }
                                }
                            }
                            txtBusId.setText(numberPlate);
                            txtCollectTime.setText(LbsBDUtils.formatDate(
                                    result.get(0).getPositionTime(),
                                    "yyyy-MM-dd HH:mm:ss"));
                            // Speed is rounded half-up to two decimals, e.g. 36.456 shows as
                            // "36.46 km/h".
                            BigDecimal bd = new BigDecimal(result.get(0).getSpeed()
                                    .doubleValue());
                            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                            txtSpeed.setText(bd.toString() + " km/h");

                            // 当前位置和文字描述的转换
                            new GetAddress(result.get(0).getLatitude(), result
                                    .get(0).getLongitude()).start();

                            // Centres on the vehicle when the trace holds exactly one position,
                            // which happens right after the first live point is added.
                            if (histroyTracePositions.size() == 1
                                    && busPositionPoint != null && !isFinishing()) {
                                if (mapController != null && !isFinishing()) {
                                    mapController.setCenter(busPositionPoint);
                                }
                            }
                            // Advancing this mark keeps the next poll from appending the same
                            // positions again.
                            previousCollectTime = collectTime;
                        }
                        // In my-position mode the dashed line is rebuilt to the new vehicle point;
                        // the mode-exit step further down then takes it off together with the
                        // device layer.
                        if (isMyPosition && myPositionPoint != null) {
                            // 如果查询我的位置，重新显示距离线路
                            mapOverlays.remove(dottedLintOverlay);
                            List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
                            gpointList.add(myPositionPoint);
                            gpointList.add(busPositionPoint);
                            dottedLintOverlay = LbsBDUtils
                                    .createDottedLineOverlay(mapView, gpointList);

                            // 将线路添加到地图图层中
                            if (getPreferenceUtils().getLbsDistanceLineShowFlag()) {
                                mapOverlays.add(dottedLintOverlay);
                            }
                        }
                        // No vehicle point has been drawn yet, because every poll so far lacked a
                        // time. The failure prompt is shown, and the return skips the rescheduling
                        // below, so polling stops.
                        if (busPositionPoint == null) {
                            showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
                            pageTransitionBackEffect();
                            return;
                        }
                        // Without tracking, every poll moves the view to the vehicle.
                        if (!getPreferenceUtils().getLbsTraceShowFlag()) {
                            animateToIndicatedPosition(busPositionPoint);
                        }
                        // 退出我的位置模式
                        if (isMyPosition) {
                            // A handled poll ends my-position mode: the button returns to the
                            // locate icon, and the device, drawing and distance layers come off.
                            isMyPosition = false;
                            btnMyPosition
                                    .setBackgroundResource(R.drawable.btn_my_position_selector);
                            mapOverlays.remove(myPositionOverlay);
                            mapOverlays.remove(graphicsOverlay);
                            mapOverlays.remove(dottedLintOverlay);
                        }
                        mapView.refresh();

                        // Restores the count that onRestart cleared.
                        if (initMyPositionCount < 1) {
                            initMyPositionCount++;
                        }
                    }
                    
                    // Schedules the next poll only while tracking is on and the page is in front.
                    // Any pending step is removed first so only one polling chain runs. With
                    // refreshTime 30, the new thread waits 30000 ms before requesting.
                    if (getPreferenceUtils().getLbsTraceShowFlag() && isCurrentPage) {
                        mHandler.removeMessages(0);
                        new GetBusPosition(refreshTime * 1000).start();
                    }
                    break;
                // Request failed. The page closes if nothing was drawn yet, or while tracking with
                // the page in front. With tracking off after the first load, only the prompt is
                // shown and no further poll is scheduled.
                case 1:
                    showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
                    if (initCount < 1 || (getPreferenceUtils().getLbsTraceShowFlag() && isCurrentPage)) {
                        finish();
                        pageTransitionBackEffect();
                    }
                    break;
                // Draws the device position from the values MyLocationListenner last stored.
                // getMyPosition sends this right after starting the client, so it uses whatever
                // fix was already stored.
                case 2:
                    showShortPrompt(getString(R.string.lbs_my_position_fixing_prompt));
                    mapOverlays.remove(myPositionOverlay);
                    mapOverlays.remove(graphicsOverlay);
                    mapOverlays.remove(dottedLintOverlay);

                    // Null or 0 in either coordinate means no usable fix, including the listener's
                    // mapping of Double.MIN_VALUE to 0.0. Nothing is drawn and the mode stays off.
                    if (myLat == null || myLon == null || myLat.compareTo(0D) == 0 || myLon.compareTo(0D) == 0) {
                        showShortPrompt(getString(R.string.lbs_check_position_func_prompt));
                    } else {
                        // 我的位置当前坐标
                        myPositionPoint = new GeoPoint(
                                (int) (myLat * 1E6), (int) (myLon * 1E6));

                        Drawable drawableMyPosition = getResources().getDrawable(
                                R.drawable.mark_my_position_sharing);

                        // A fresh device overlay and drawing layer are made on every fix; the old
                        // ones were removed at the start of this case.
                        myPositionOverlay = new BDMapAccuracyRadiusItemizedOverlay(
                                drawableMyPosition, mapView);
                        graphicsOverlay = new GraphicsOverlay(mapView);
                        BDAccuracyRadiusOverlayItem overlayitem = new BDAccuracyRadiusOverlayItem(myPositionPoint,
                                "我的位置", null);
                        myPositionOverlay.addOverlay(overlayitem);

                        // 将图层添加到地图
                        mapOverlays.add(myPositionOverlay);

                        // The device overlay draws into graphicsOverlay, which is why the two are
                        // always removed together.
                        myPositionOverlay.draw(mapView, graphicsOverlay);

                        // The distance line, prompt and framing need a vehicle point, so they are
                        // skipped until a poll has drawn one.
                        if (busPositionPoint != null) {
                            List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
                            gpointList.add(myPositionPoint);
                            gpointList.add(busPositionPoint);
                            dottedLintOverlay = LbsBDUtils.createDottedLineOverlay(
                                    mapView, gpointList);

                            // 将线路添加到地图图层中
                            if (getPreferenceUtils().getLbsDistanceLineShowFlag()) {
                                mapOverlays.add(dottedLintOverlay);
                            }

                            // The distance is scaled by 1000 and shown in meters; a value of
                            // 1.2345 becomes 1234.5 and is shown as "1234.5".
                            double distance = LbsBDUtils.getDistanceByPoint(myPositionPoint,
                                    busPositionPoint) * 1000;
                            showShortPrompt(getString(R.string.lbs_bus_to_me_distance_alarm_prompt)
                                    + String.valueOf(distanceFormat.format(distance))
                                    + getString(R.string.lbs_meter_prompt));
                            // Frames both points: the zoom comes from their separation, and the
                            // view moves to their midpoint.
                            setZoomByPoint(myPositionPoint, busPositionPoint);
                        }
                        //能获取到我的位置时，才将，地图重新刷新.
                        mapView.refresh();
                        // The mode is entered only when a fix was drawn. The button then shows the
                        // ruler icon, and its next press reloads the vehicle.
                        isMyPosition = true;
                        btnMyPosition.setBackgroundResource(R.drawable.btn_distance_ruler_selector);
                    }
                    // The client is stopped after every handled request, with or without a fix;
                    // getMyPosition starts it again next time.
                    mLocClient.stop();
                    break;
                default:
                    break;
                }
            } catch (Exception ex) {
                // Any error while handling a message is printed. For a poll result while tracking
                // with the page in front, the next poll is still scheduled, so one bad update does
                // not end tracking.
                if (mapOverlays != null) {
                    try {
                        throw ex;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msg.what == 0 && getPreferenceUtils().getLbsTraceShowFlag() && isCurrentPage) {
                    mHandler.removeMessages(0);
                    new GetBusPosition(refreshTime * 1000).start();
                }
            }
        }
    };

    /**
     * Playback stepper driven by runnable. Each tick moves the seek bar one step and draws the
     * position at the old progress; at max it stops and resets the play button. Example with three
     * positions: progress 0 to 1 draws index 0, 1 to 2 draws index 1, 2 to 3 draws index 2, and
     * the next tick ends playback.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // setProgress also fires onProgressChanged, which draws index progress - 1. That
                // is the same position drawn next, so each step lands on one index.
                int curpro = processbar.getProgress();
                if (curpro != processbar.getMax()) {
                    processbar.setProgress(curpro + 1);
                    mapOverlays.remove(driverBusOverlay);
                    driveCar(histroyTracePositions, curpro);
                    timer.postDelayed(runnable, 500);
                } else {
                    // At the end the playback marker is removed, but the bubble stays until
                    // clearTrace hides it.
                    bStart = false;
                    mapOverlays.remove(driverBusOverlay);
                    btn_preview
                            .setBackgroundResource(R.drawable.btn_play_selector);
                }
            }
        }
    };

    private void getBusPosition() {
        // An immediate poll replaces any pending one, so a button press during the wait does not
        // start a second polling chain.
        mHandler.removeMessages(0);
        // 立即采集终端位置信息
        new GetBusPosition(0).start();
    }

    // 请求终端的GPS位置
    private void getMyPosition() {
    	   
		// Configures the client for GPS with coordinate type "bd09ll" and a 5000 ms scan span,
		// then starts it; this is the same configuration as requestLocationListener.
		mLocClient.registerLocationListener( myListener );
	    LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
		// If the client did not start, only a prompt is shown. Otherwise any queued draw request
		// is replaced with a new message 2.
		if (mLocClient==null||!mLocClient.isStarted()) {
	        showShortPrompt(getString(R.string.lbs_check_provider_prompt));
	    } else {
	        mHandler.removeMessages(2);
	        mHandler.obtainMessage(2, null).sendToTarget(); 
	    }
}

// 监听事件
private View.OnClickListener mapZoomClickListener = new View.OnClickListener() {

    // Each button disables itself one level before the map's limit and re-enables the other one.
    // For example, with a maximum of 19 the zoom-in button is disabled once the level reaches 18.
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
                if (mapView.getZoomLevel() <= mapView.getMinZoomLevel() + 1) { // 当前比例尺级别
                    showShortPrompt(getString(R.string.lbs_zoomout_min_level_prompt));
                    btn_zoomout.setEnabled(false);
                }
                if (!btn_zoomin.isEnabled()) {
                    btn_zoomin.setEnabled(true);
                }
                break;
        }
    }
};

// 处理点击事件
private View.OnClickListener driveCarClickListener = new View.OnClickListener() {

    public void onClick(View v) {
        // The first press starts playback and switches to the pause icon, rewinding to 0 when the
        // last run reached the end; the first tick follows after 10 ms. The second press cancels
        // the pending tick. Ticking starts only when the trace has positions.
        if (!bStart) {
            bStart = true;
            if (histroyTracePositions.size() > 0) {
                if (processbar.getProgress() == processbar.getMax()) {
                    processbar.setProgress(0);
                }
                btn_preview
                        .setBackgroundResource(R.drawable.btn_pause_selector);
                timer.postDelayed(runnable, 10);
            }
        } else {
            bStart = false;
            timer.removeCallbacks(runnable);
            btn_preview.setBackgroundResource(R.drawable.btn_play_selector);
        }
    }
};

/** 查询历史轨迹监听回调函数 */
private DefaultTaskListener<SelectLbsForm, Void, List<TPosition>> onSelectPositionListListener = new DefaultTaskListener<SelectLbsForm, Void, List<TPosition>>() {
    // Receives a history query result on the main thread. A null or empty result clears the trace.
    // Otherwise the view is framed to the positions' bounding box, the list becomes the trace and
    // the playback controls appear. In both cases the seek bar max follows the list size.
    @Override
    public void onCompleted(
            AsyncTask<SelectLbsForm, Void, List<TPosition>> task,
            List<TPosition> result) {
        super.onCompleted(task, result);

        // The old trace line is removed first, whatever the result.
        mapOverlays.remove(historyTraceOverlay);
        // With no positions the list is emptied, so the seek bar max becomes 0 and playback has
        // nothing to show.
        if (result == null || result.size() == 0) {
            showShortPrompt(getString(R.string.lbs_no_trace_prompt));
            histroyTracePositions.clear();
        } else {
            // Bounding box of all positions. For example, latitudes 38.90, 38.95 and 38.92 give a
            // minimum of 38.90 and a maximum of 38.95. Its two corners are passed to
            // setZoomByPoint.
            Double maxlatitude = result.get(0).getLatitude();
            Double minlatitude = result.get(0).getLatitude();
            Double maxlongitude = result.get(0).getLongitude();
            Double minlongitude = result.get(0).getLongitude();

            for (int i = 1; i < result.size(); i++) {
                maxlatitude = Math
                        .max(maxlatitude, result.get(i).getLatitude());
                maxlongitude = Math.max(maxlongitude, result.get(i)
                        .getLongitude());
                minlatitude = Math
                        .min(minlatitude, result.get(i).getLatitude());
                minlongitude = Math.min(minlongitude, result.get(i)
                        .getLongitude());
            }
            GeoPoint maxGeoPoint = new GeoPoint(
                    (int) (maxlatitude * 1E6), (int) (maxlongitude * 1E6));
            GeoPoint minGeoPoint = new GeoPoint(
                    (int) (minlatitude * 1E6), (int) (minlongitude * 1E6));
            setZoomByPoint(minGeoPoint, maxGeoPoint);
            // 将获取到的位置信息显示在地图上
            histroyTracePositions = result;
            historyTraceOverlay = LbsBDUtils.createLineOverlay(mapView,
                    histroyTracePositions, LbsBDUtils.createPaintRGB(0, 0, 255));

            // 将线路添加到地图图层中
            mapOverlays.add(historyTraceOverlay);

            // Only these spans get a result prompt; -1 is the date-range choice.
            if (historyTraceTime == 30 || historyTraceTime == 15 || historyTraceTime == 5) {
                showShortPrompt("已查询到最后" + historyTraceTime + "分钟内的轨迹。");
            } else if (historyTraceTime == 60) {
                showShortPrompt("已查询到最后一小时内的轨迹。");
            } else if (historyTraceTime == -1) {
            	showShortPrompt("已查询到选定时间段内的轨迹。");
            }

            btn_preview.setVisibility(View.VISIBLE);
            processbar.setVisibility(View.VISIBLE);
        }
        // Max equals the position count, so progress k shows index k - 1.
        processbar.setMax(histroyTracePositions.size());

        // 重新加载地图
        mapView.refresh();
    }
};

@SuppressWarnings("unchecked")
@Override
public void onCreate(Bundle savedInstanceState) {
    // init must run before the intent is read, because the branches below use the views, map and
    // location client it creates.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lbs_map_baidu);
    init();

    Intent intent = getIntent();

    showType = intent.getStringExtra("button_type");
    gpsId = intent.getStringExtra("gpsId");
    busId = intent.getStringExtra("busId");
    numberPlate = intent.getStringExtra("numberPlate");
    shuttleName = intent.getStringExtra("shuttleName");
    busStatus = intent.getStringExtra("busStatus");
    stationIndex = intent.getIntExtra("station_index", -1);
    mapflg = intent.getStringExtra("mapflg");

    // 权限
    funcId = intent.getStringExtra("func_id");
    sub_mprivilege = (List<MFuncModel>) intent.getSerializableExtra("sub_mprivilege");

    // Route and sub-route indexes arrive as strings. A missing value means 0, and a non-numeric
    // value makes Integer.valueOf throw NumberFormatException.
    if (intent.getStringExtra("positionIndex") == null) {
        positionIndex = 0;
    } else {
        positionIndex = Integer.valueOf(intent.getStringExtra("positionIndex"));
    }

    if (intent.getStringExtra("subRouteIndex") == null) {
        subRouteIndex = 0;
    } else {
        subRouteIndex = Integer.valueOf(intent.getStringExtra("subRouteIndex"));
    }

    // The route shown first is the positionIndex route.
    stationList = (List<MRouteModel>) intent.getSerializableExtra("stationList");
    selectedIndex = positionIndex;

    // Without a device id there is nothing to poll, so the page closes. Otherwise location updates
    // start and the layers are built.
    if (CommonUtils.isStringBlank(gpsId)) {
        showShortPrompt(getString(R.string.lbs_no_bus_position_info_prompt));
        finish();
        pageTransitionBackEffect();
    } else {
    	requestLocationListener();
    	
        overlayMap();
        mapOverlays.remove(dottedLintOverlay);
        btn_preview.setVisibility(View.GONE);
        processbar.setVisibility(View.GONE);
    }
    
}

private void requestLocationListener(){
	//声明LocationClient类实例并配置定位参数
	mLocClient.registerLocationListener( myListener );
    LocationClientOption option = new LocationClientOption();
    //设置locationClientOption
    option.setOpenGps(true);//打开gps
    option.setCoorType("bd09ll");     //设置坐标类型
    option.setScanSpan(5000);
    //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
    mLocClient.setLocOption(option);
    //开启定位
    mLocClient.start();

}

private void init() {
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

    // my position
    btnMyPosition = (Button) findViewById(R.lbs_map_baidu.btn_my_position);
    refreshTime = getPreferenceUtils().getLbsRefreshTime();

    // 上一次采集时间初始化为180天前，之后的数据都作为实时轨迹采集
    Calendar cl = Calendar.getInstance();
    // The baseline is 180 days before now, so the first live update keeps every returned position.
    cl.setTime(Calendar.getInstance().getTime());
    cl.add(Calendar.DATE, -180);
    previousCollectTime = cl.getTime();
    
    lytGpsInfo.setVisibility(View.GONE);
    btn_preview.setVisibility(View.GONE);
    processbar.setVisibility(View.GONE);
    

    // Created here, but started only by requestLocationListener or getMyPosition.
    mLocClient = new LocationClient(this);
    
	mapView = (MapView) findViewById(R.lbs_map_baidu.mapview);
	mapView.setClickable(true); // 可点击,支持多点触模
	mapView.setKeepScreenOn(true);
	//地图缩放控制
	
    mapController = mapView.getController();
    
    // Initial zoom is 16, the same level used when the first vehicle position arrives.
    if(mapController!=null&&!isFinishing()){
    	mapController.setZoom(16); // 设置地图zoom级别
    }
    
    mMKSearch = new MKSearch();
    mMKSearch.init(app.mBMapManager, new MySearchListener());
    // Initial centre in microdegrees, kept until a vehicle or station position is known.
    mapController.setCenter(new GeoPoint(38967883, 121532308));
    // Keeps the map's own overlay list, so later add and remove calls act on the map directly.
    mapOverlays = mapView.getOverlays();

    // 查询信息显示
    popView = View.inflate(this, R.layout.overlay_popup, null);
    // Both bubbles are added as map children anchored at their bottom centre, with no point yet,
    // and hidden. showStationGeoPoint, onClickOverlay and popView later set the point and an
    // upward y offset.
    popVehicleView = View.inflate(this, R.layout.overlay_popup, null);
    mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
            MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
    mapView.addView(popVehicleView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
            MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
    popView.setVisibility(View.GONE);
    popVehicleView.setVisibility(View.GONE);

    // 添加控制事件响应(放大/缩小)
    btn_zoomin.setOnClickListener(mapZoomClickListener);
    btn_zoomout.setOnClickListener(mapZoomClickListener);
    btn_preview.setOnClickListener(driveCarClickListener);

    processbar.setSelected(false);
    processbar.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        }
    });
    processbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // After a drag during playback, the pending tick is replaced by one 10 ms later, so
        // stepping continues from where the thumb was dropped.
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!bStart) {
                curpro = seekBar.getProgress();
            } else {
                timer.removeCallbacks(runnable);
                curpro = seekBar.getProgress();
                timer.postDelayed(runnable, 10);
            }
        }

        // Fires for user drags and for setProgress calls alike. Progress 0 maps to index -1, which
        // driveCar ignores.
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            curpro = progress;
            driveCar(histroyTracePositions, progress - 1);
        }
    });

    // Each tick is handed to handler as message 1, so the drawing runs there.
    runnable = new Runnable() {

        public void run() {
            handler.sendMessage(Message.obtain(handler, 1));
        }
    };
}

private void overlayMap() {
    // Starts from an empty map, so this must run before any overlay is added.
    mapOverlays.clear();

    // 线路的详细站点
    if (stationList == null || stationList.size() == 0
            || stationList.get(selectedIndex).getTlocationlist() == null
            || stationList.get(selectedIndex).getTlocationlist().size() <= 0) {
    } else {
        // Stations are drawn only when the selected route has at least one; selectedIndex must be
        // a valid route index here.
        showStationGeoPoint();
        showAllStations();
    }

    // Any showType other than "station" loads the vehicle: the info panel is shown, the station
    // bar is hidden, the trace starts empty and a poll runs immediately.
    if (!"station".equals(showType)) {
    	// 当前停车位置
    	btnMyPosition.setBackgroundResource(R.drawable.btn_my_position_selector);
        popView.setVisibility(View.GONE);
        popVehicleView.setVisibility(View.GONE);
        lytGpsInfo.setVisibility(View.VISIBLE);
        lytChangeStation.setVisibility(View.GONE);
        // 移动终端位置
        histroyTracePositions = new ArrayList<>();
        getBusPosition();
        mapView.refresh();
    }

    // 线路上的事件监听

    // 下一站
    btnNext.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            // Moves forward one station; past the end the step is undone and the terminal prompt
            // is shown. A station whose latitude truncates to 11 is stepped over once more unless
            // it is the last, so with stations [A, X, B] and X at latitude 11, next from A goes
            // straight to B. Only one such station is skipped per press.
            stationIndex += 1;
            
            if (stationList == null
                    || stationList.size() == 0
                    || stationList.get(selectedIndex).getTlocationlist() == null
                    || stationIndex >= stationList.get(selectedIndex)
                            .getTlocationlist().size()) {
                stationIndex -= 1;
                showShortPrompt(getString(R.string.lbs_arrive_terminal_prompt));
                return;
            } else if (11 == (int) Double.parseDouble(stationList
                    .get(selectedIndex).getTlocationlist().get(stationIndex)
                    .getLatitude())
                    && stationIndex != stationList.get(selectedIndex)
                            .getTlocationlist().size() - 1) {
                stationIndex += 1;
            }
            showStationGeoPoint();
        }
    });

    // 上一站
    btnPrevious.setOnClickListener(new View.OnClickListener() {

        // Mirror of next: below 0 the step is undone and the origin prompt is shown, and a station
        // whose latitude truncates to 11 is stepped over once more unless it is the first.
        public void onClick(View v) {
            stationIndex -= 1;
            if (stationList == null
                    || stationList.size() == 0
                    || stationList.get(selectedIndex).getTlocationlist() == null
                    || -1 >= stationIndex) {
                stationIndex += 1;
                showShortPrompt(getString(R.string.lbs_arrive_origin_prompt));
                return;
            } else if (11 == (int) Double.parseDouble(stationList
                    .get(selectedIndex).getTlocationlist().get(stationIndex)
                    .getLatitude())
                    && stationIndex != 0) {
                stationIndex -= 1;
            }
            showStationGeoPoint();
        }
    });

    // my position
    btnMyPosition.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles between locating the device and reloading the vehicle; the handled poll from
            // the reload ends my-position mode. Without tracking, the trace is cleared first.
            if (!isMyPosition) {
                getMyPosition();
            } else {
                if (!getPreferenceUtils().getLbsTraceShowFlag()) {
                    histroyTracePositions.clear();
                }
                // 重新获取车辆位置
                getBusPosition();
            }
        }

    });

    // 判断是否显示地图实时路况
    mapView.setTraffic(getPreferenceUtils().getLbsTrafficShowFlag());
}

/**
 * For a station index of 0 or more, parses that station's coordinates and hangs the bubble 35 px
 * above it with the origin or terminal suffix. It then enables the step buttons for the station's
 * place in the route and centres on it. For -1 it only centres on the first station. A coordinate
 * that is not a number makes Double.parseDouble throw NumberFormatException.
 */
private void showStationGeoPoint() {
    if (-1 < stationIndex) {
        MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
        stationGeoPoint = new GeoPoint(
                (int) (Double.parseDouble(stationList.get(selectedIndex)
                        .getTlocationlist().get(stationIndex).getLatitude()) * 1E6),
                (int) (Double.parseDouble(stationList.get(selectedIndex)
                        .getTlocationlist().get(stationIndex).getLongitude()) * 1E6));
        geoLP.point = stationGeoPoint;
        geoLP.y = -35;
        TextView popTitle = (TextView) popView
                .findViewById(R.overlay_popup.txtPopup);
        // The first and last stations each disable one step button and show their own prompt. In a
        // one-station route, index 0 takes the first branch, so next stays enabled and pressing it
        // is undone with the terminal prompt.
        if (stationIndex == 0) {
            btnPrevious.setEnabled(false);
            btnNext.setEnabled(true);
            popTitle.setText(stationList.get(selectedIndex).getTlocationlist()
                    .get(stationIndex).getLocation_name()
                    + "<起点>");
            showShortPrompt(getString(R.string.lbs_arrive_origin_prompt));
        } else if (stationIndex == stationList.get(selectedIndex)
                .getTlocationlist().size() - 1) {
            btnNext.setEnabled(false);
            btnPrevious.setEnabled(true);
            popTitle.setText(stationList.get(selectedIndex).getTlocationlist()
                    .get(stationIndex).getLocation_name()
                    + "<终点>");
            showShortPrompt(getString(R.string.lbs_arrive_terminal_prompt));
        } else {
            btnPrevious.setEnabled(true);
            btnNext.setEnabled(true);
            popTitle.setText(stationList.get(selectedIndex).getTlocationlist()
                    .get(stationIndex).getLocation_name());
        }
        mapView.updateViewLayout(popView, geoLP);
        popView.setVisibility(View.VISIBLE);
        mapController.setCenter(stationGeoPoint);
    } else {
        mapController.setCenter(new GeoPoint(
                (int) (Double.parseDouble(stationList.get(selectedIndex)
                        .getTlocationlist().get(0).getLatitude()) * 1E6),
                (int) (Double.parseDouble(stationList.get(selectedIndex)
                        .getTlocationlist().get(0).getLongitude()) * 1E6)));
    }
}

/**
 * Builds a marker for each station of the selected route and adds the overlay to the map only
 * while the stored station flag is set; the overlay object is built whatever the flag.
 */
private void showAllStations() {
    // 得到图标资源
    Drawable drawable = this.getResources().getDrawable(
            R.drawable.mark_station);
    stationsOverlay = new DrawItemizedOverlay(drawable, mapView, true);

    int size = stationList.get(selectedIndex).getTlocationlist().size();
    MLoactionModel station;
    String title = null;
    for (int i = 0; i < size; i++) {
        station = stationList.get(selectedIndex).getTlocationlist().get(i);
        // A latitude of exactly 11 gets no marker. The first and last indexes still get the origin
        // and terminal suffixes, counted over the full station list.
        if (11 == Double.parseDouble(station.getLatitude())) {
            continue;
        }
        GeoPoint gpoint = new GeoPoint((int) (Double.parseDouble(station
                .getLatitude()) * 1E6), (int) (Double.parseDouble(station
                .getLongitude()) * 1E6));
        title = station.getLocation_name();
        if (i == 0) {
            title += "<起点>";
        } else if (i == size - 1) {
            title += "<终点>";
        }
        OverlayItem overlayitem = new OverlayItem(gpoint, title, "");
        stationsOverlay.addOverlay(overlayitem);
    }

    // 将图层添加到地图
    if (getPreferenceUtils().getLbsStationShowFlag()) {
        mapOverlays.add(stationsOverlay);
    }
}

private void dialogSelectOverlay() {
    // The entries are the device position first, when it is known, then every station name of the
    // selected route. With the device entry present, entry k > 0 is station k - 1: for stations
    // [A, B] the list is [我的位置, A, B], and entry 2 is B.
    final ArrayList<String> stationNameList = new ArrayList<String>();
    if (myPositionPoint != null) {
        stationNameList.add("我的位置");
    }
    if (stationList != null && stationList.size() != 0
            && stationList.get(selectedIndex).getTlocationlist() != null
            && stationList.get(selectedIndex).getTlocationlist().size() > 0) {
        for (int i = 0; i < stationList.get(selectedIndex).getTlocationlist()
                .size(); i++) {
            stationNameList.add(stationList.get(selectedIndex).getTlocationlist()
                    .get(i).getLocation_name());
        }
    }
    String[] items = new String[stationNameList.size()];
    stationNameList.toArray(items);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("请选择站点");
    builder.setItems(items, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            stationItem = item;
            if (myPositionPoint != null && item == 0) {
                alarmStationPoint = myPositionPoint;
            } else if (myPositionPoint != null && item > 0) {
                if (stationList == null
                        || stationList.size() == 0
                        || stationList.get(selectedIndex)
                                .getTlocationlist() == null
                        || stationList.get(selectedIndex)
                                .getTlocationlist().size() <= 0) {
                } else {
                    // A latitude of 11.11 stops here with the collect-no-position prompt and the
                    // label reset, and no distance dialog follows.
                    if (Double.parseDouble(stationList.get(
                            selectedIndex)
                            .getTlocationlist().get(item - 1).getLatitude()) == 11.11) {
                        showShortPrompt(getString(R.string.lbs_collect_no_position_prompt));
                        txtDistanceAlarm.setText("距离提醒");
                        return;
                    } else {
                        alarmStationPoint = new GeoPoint(
                                (int) (Double.parseDouble(stationList
                                        .get(selectedIndex)
                                        .getTlocationlist().get(item - 1).getLatitude()) * 1E6),
                                (int) (Double.parseDouble(stationList
                                        .get(selectedIndex)
                                        .getTlocationlist().get(item - 1).getLongitude()) * 1E6));
                    }
                }
            } else {
                // Without the device entry, entry k is station k.
                if (stationList == null
                        || stationList.size() == 0
                        || stationList.get(selectedIndex)
                                .getTlocationlist() == null
                        || stationList.get(selectedIndex)
                                .getTlocationlist().size() <= 0) {
                } else {
                    if (Double.parseDouble(stationList.get(
                            selectedIndex)
                            .getTlocationlist().get(item).getLatitude()) == 11.11) {
                        showShortPrompt(getString(R.string.lbs_collect_no_position_prompt));
                        txtDistanceAlarm.setText("距离提醒");
                        return;
                    } else {
                        alarmStationPoint = new GeoPoint(
                                (int) (Double.parseDouble(stationList
                                        .get(selectedIndex)
                                        .getTlocationlist().get(item).getLatitude()) * 1E6),
                                (int) (Double.parseDouble(stationList
                                        .get(selectedIndex)
                                        .getTlocationlist().get(item).getLongitude()) * 1E6));
                    }
                }
            }

            dialog.dismiss();

            // Second step: the radius choices map to 500, 1000, 2000 and 4000 meters.
            final CharSequence[] itemsDistance = {"500米", "1公里", "2公里", "4公里"};
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    LbsMapActivity.this);
            builder.setTitle("请选择距离");
            builder.setItems(itemsDistance,
                    new DialogInterface.OnClickListener() {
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

                            // Starts LbsDistanceAlarmService with the device id, radius, target
                            // point and display names. The station name comes from the same list
                            // index as the choice, so picking the device entry sends "我的位置".
                            Intent intent = new Intent(LbsMapActivity.this,
                                    LbsDistanceAlarmService.class);
                            intent.putExtra("serviceDataInit", true);
                            intent.putExtra("gpsId", gpsId);
                            intent.putExtra("alarmDistance", alarmDistance);
                            intent.putExtra("alarmStationPoint", new MGeoPoint(alarmStationPoint));
                            intent.putExtra("shuttleName", shuttleName);
                            intent.putExtra("alarmStationName", stationNameList.get(stationItem));
                            intent.putExtra("numberPlate", numberPlate);
                            startService(intent);

                            showShortPrompt(getString(R.string.lbs_distance_alarm_start_prompt));

                            dialog.dismiss();
                        }
                    });
            // Cancelling either dialog resets the label that clickDistanceAlarm switched before
            // opening them.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    txtDistanceAlarm.setText("距离提醒");
                }
            });
            AlertDialog alert = builder.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            txtDistanceAlarm.setText("距离提醒");
        }
    });
    AlertDialog alert = builder.create();
    alert.show();
}

@Override
protected void onDestroy() {
    // Stops polling, playback and location updates before the base class tears down.
    mHandler.removeMessages(0);
    if (histroyTracePositions != null) {
        histroyTracePositions.clear();
    }
    handler.removeMessages(1);
    timer.removeCallbacks(runnable);
    pageTransitionBackEffect();

    if (mLocClient != null) {
        mLocClient.stop();
    }

    super.onDestroy();
}

@Override
protected void onResume() {
    super.onResume();
    mapView.onResume();
    // The label follows the stored alarm data each time the page returns; a null gpsId means no
    // alarm is set.
    LbsDistanceAlarmDto lbsDistanceAlarmDto = AgentUtils
            .getDistanceAlarmData(this);
    // 根据是否已设置距离提醒切换按钮文字
    if (lbsDistanceAlarmDto.getGpsId() == null) {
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
 * 根据距离设置zoom级别和地图中心点
 *
 * @param distance
 */
private void setZoomByDistance(double distance, double per,
        double screenSize) {
    // Picks a zoom from bands of distance in meters. Each bound is a meter value times per ×
    // screenSize × 10, divided by a fixed constant. With per 0.6 and screenSize 5 the factor is
    // 30, so the bounds are about 1201.9, 2403.8, 4807.7, 9950.2, 19685, 39370 and 78740 m for
    // zoom 16 down to 10. A distance of 3000 m gives zoom 14, and anything from 78740 m up gives
    // zoom 9.
    if (mapController != null && !isFinishing()) {
        if (distance < 500 * per * screenSize * 10 / 12.48) {
            mapController.setZoom(16);
        } else if (500 * per * screenSize * 10 / 12.48 <= distance
                && distance < 1000 * per * screenSize * 10
                        / 12.48) {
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
            // In the widest band the zoom is 9 and the view first moves to the vehicle; the
            // midpoint move in setZoomByPoint follows after this returns.
            animateToIndicatedPosition(busPositionPoint);
            mapController.setZoom(9);
            showShortPrompt("9");
        }
    }
}

@Override
protected void onStop() {
    // Marks the page as not in front so running polls stop rescheduling, and drops any pending
    // poll. It also turns traffic off on the map without changing the stored flag and stops
    // location updates.
    isCurrentPage = false;
    mHandler.removeMessages(0);
    if (getPreferenceUtils().getLbsTrafficShowFlag()) {
        mapView.setTraffic(false);
    }
    
    if (mLocClient != null) {
        mLocClient.stop();
    }
    super.onStop();
}

@Override
protected void onRestart() {
	
	// Resumes location updates and the stored traffic setting. With tracking on, an immediate poll
	// restarts the chain that onStop ended.
	super.onRestart();
	requestLocationListener();
    if (getPreferenceUtils().getLbsTrafficShowFlag()) {
        mapView.setTraffic(true);
    }
    isCurrentPage = true;
    isOnRestart = true;
    if (isMyPosition) {
        initMyPositionCount = 0;
    }
    if (getPreferenceUtils().getLbsTraceShowFlag()) {
    		getBusPosition();
    }
}

@Override
protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The dialog ignores the search key and cannot be cancelled, so one of its two buttons must be
    // chosen: 继续 keeps the page and 返回 closes it.
    builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener());
    builder.setCancelable(false);
    switch (id) {
    // GPS信息不是最新时的提示对话框
    case R.lbs_map_baidu.lyt_gps_info:
        builder.setTitle("提示");
        builder.setMessage(R.string.lbs_gps_info_not_newest);
        builder.setPositiveButton("继续",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    }
                });
        builder.setNegativeButton("返回",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        finish();
                    }
                });
        dialog = builder.create();
        break;
    }
    // Ids other than the one handled here fall back to the base class.
    if (dialog == null) {
        dialog = super.onCreateDialog(id);
    }
    return dialog;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        // Back stops polling and location updates before closing the page, and returning true
        // consumes the key.
        mHandler.removeMessages(0);
        // 停止定位
    	if(mLocClient!=null){
        	mLocClient.stop();
        }
        finish();
        pageTransitionBackEffect();
        return true;
    }
    return super.onKeyDown(keyCode, event);
}
/**
 * 动画缓慢移动到指定位置
 * @param gp
 */
private void animateToIndicatedPosition(GeoPoint gp) {
	// Skips the move when there is no controller, no point, or the page is finishing.
	if (mapController != null && gp != null && !isFinishing()) {
	    mapController.animateTo(gp);
	}
}

public class MyLocationListenner implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored and the previous values stay. Double.MIN_VALUE in either
		// coordinate stores 0.0 in both, which message 2 treats as no fix.
		if (location != null) {
			myLat = location.getLatitude();
	        myLon = location.getLongitude();
	        
	        if(myLat==Double.MIN_VALUE || myLon==Double.MIN_VALUE){
	        	myLat=0.0;
	        	myLon=0.0;
	        }
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}

@Override
public void onClick(View v) {
    // Dispatches the four bottom-bar layouts that init registered with this listener.
    switch (v.getId()) {
    // 距离提醒
    case R.lbs_map_baidu.lyt_distance_alarm:
        clickDistanceAlarm();
        break;
    // 历史轨迹
    case R.lbs_map_baidu.lyt_history_track:
        clickHistoryRrack();
        break;
    // 图层
    case R.lbs_map_baidu.lyt_show_overlays:
        clickShowOverlays();
        break;
    // 更多
    case R.lbs_map_baidu.lyt_more:
        clickMore();
        break;
    default:
        break;
    }
}

/**
 * 距离提醒
 */
private void clickDistanceAlarm() {
    // Requires stations; with none, only a long toast is shown. With no stored alarm, the label
    // switches to "关闭提醒" and the selection dialogs open. With an alarm stored, a confirmation
    // lists its details, and OK stores a record with a null gpsId and stops
    // LbsDistanceAlarmService.
    if (stationList == null || stationList.size() == 0) {
        Toast.makeText(this, "该车尚未设定站点，无法设定距离提醒！！！",
                Toast.LENGTH_LONG).show();
    } else {
        LbsDistanceAlarmDto lbsDistanceAlarmDto = AgentUtils
                .getDistanceAlarmData(LbsMapActivity.this);

        if (lbsDistanceAlarmDto.getGpsId() == null) {
            txtDistanceAlarm.setText("关闭提醒");
            dialogSelectOverlay();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    LbsMapActivity.this);
            builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener());
            builder.setTitle("提示");
            builder.setMessage("您已设置的距离提醒内容如下：\n\n"
                    + "车号：" + lbsDistanceAlarmDto.getNumberPlate()
                    + "\n线路：" + lbsDistanceAlarmDto.getShuttleName()
                    + "\n提醒站点：" + lbsDistanceAlarmDto.getAlarmStationName()
                    + "\n提醒距离：" + lbsDistanceAlarmDto.getAlarmDistance()
                    + "米" + "\n\n您确定要关闭该提醒？");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            // An empty record with a null gpsId is what onResume and this method
                            // read as no alarm.
                            LbsDistanceAlarmDto lbsDistanceAlarmDto = new LbsDistanceAlarmDto();
                            lbsDistanceAlarmDto.setGpsId(null);

                            AgentUtils.saveDistanceAlarmData(
                                    LbsMapActivity.this,
                                    lbsDistanceAlarmDto);

                            // 改变距离提醒数据
                            txtDistanceAlarm.setText("距离提醒");
                            showShortPrompt(
                                    getString(R.string.lbs_distance_alarm_stop_prompt));
                            Intent intent = new Intent(
                                    LbsMapActivity.this,
                                    LbsDistanceAlarmService.class);
                            stopService(intent);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}

/**
 * 历史轨迹
 */
private void clickHistoryRrack() {
    // Each choice first clears the current trace. A preset span sends the device id, zero hours,
    // the span in minutes and collectTime formatted by sf as the end time. The last entry stores
    // -1 and opens the date-range dialog instead.
    final CharSequence[] itemsHistoryVehicle = {"最后5分钟内", "最后15分钟内", "最后30分钟内",
            "最后1小时内", "选择时间段"};
    final CharSequence[] itemsHistoryStop = {"最后5分钟内", "最后15分钟内", "最后30分钟内"};

    AlertDialog.Builder builderHistory = new AlertDialog.Builder(this);
    builderHistory.setTitle("请选择时间段");
    final CharSequence[] itemsHistory;
    // Only "v" gets the one-hour and date-range entries, so indexes 3 and 4 cannot be picked
    // otherwise.
    if ("v".equals(mapflg)) {
        itemsHistory = itemsHistoryVehicle;
    } else {
        // 停车不显示1小时内
        itemsHistory = itemsHistoryStop;
    }
    builderHistory.setItems(itemsHistory,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clearTrace();
                    SelectLbsForm form = new SelectLbsForm();
                    form.setTrackHours(0);
                    form.setGpsId(gpsId);
                    switch (which) {
                    case 0:
                        historyTraceTime = 5;
                        form.setTimeToStr(sf.format(collectTime));
                        form.setTrackMinutes(historyTraceTime);

                        lbsTaskProxy.selectPositionList(form,
                                onSelectPositionListListener);
                        break;
                    case 1:
                        historyTraceTime = 15;
                        form.setTimeToStr(sf.format(collectTime));
                        form.setTrackMinutes(historyTraceTime);

                        lbsTaskProxy.selectPositionList(form,
                                onSelectPositionListListener);
                        break;
                    case 2:
                        historyTraceTime = 30;
                        form.setTimeToStr(sf.format(collectTime));
                        form.setTrackMinutes(historyTraceTime);

                        lbsTaskProxy.selectPositionList(form,
                                onSelectPositionListListener);
                        break;
                    case 3:
                        historyTraceTime = 60;
                        form.setTimeToStr(sf.format(collectTime));
                        form.setTrackMinutes(historyTraceTime);

                        lbsTaskProxy.selectPositionList(form,
                                onSelectPositionListListener);
                        break;
                    case 4:
                        // -1 marks the date-range choice; that dialog's OK button sends the query.
                        historyTraceTime = -1;
                        showTimeSelectDialog();
                        break;
                    default:
                        break;
                    }
                    dialog.dismiss();
                }
            });
    AlertDialog alertHistory = builderHistory.create();
    if (!alertHistory.isShowing()) {
        alertHistory.show();
    }
}

/**
 * 回放时间选择
 */
private void showTimeSelectDialog() {
    // Date-range picker prefilled with today and 00:00 to the current time. The whole-day box sets
    // 00:00～23:59 and keeps the time field from opening its picker. OK joins the date with each
    // half of the time text split at ～, parses both with pattern "yyyy年MM月dd日HH:mm", and sends
    // them in the form's time format.
    AlertDialog.Builder builderTimeSelect = new AlertDialog.Builder(
            LbsMapActivity.this);
    builderTimeSelect.setTitle("请选择回放时间段");
    LinearLayout setClock = (LinearLayout) getLayoutInflater().inflate(
            R.layout.lbs_time_list, null);
    final EditText mDate = (EditText) setClock
            .findViewById(R.lbs_time_list.inputDate);
    final CheckBox mWholeDayCheck = (CheckBox) setClock
            .findViewById(R.lbs_time_list.chk_whole_day);
    final EditText mTime = (EditText) setClock
            .findViewById(R.lbs_time_list.inputTime);

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    mDate.setText(sdf.format(new Date()));
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    mTime.setText("00:00～" + sdf1.format(new Date()));
    mWholeDayCheck
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(
                        CompoundButton buttonView,
                        boolean isChecked) {
                    // Unchecking leaves the whole-day text in place, and the time field's picker
                    // becomes available again.
                    if (isChecked) {
                        mTime.setText("00:00～23:59");
                    }
                }
            });

    mDate.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                    LbsMapActivity.this, ((EditText) v)
                            .getText().toString());
            dateTimePicKDialog
                    .datePicKDialog((EditText) v);
        }
    });

    mTime.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            if (!mWholeDayCheck.isChecked()) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        LbsMapActivity.this, ((EditText) v)
                                .getText()
                                .toString());
                dateTimePicKDialog
                        .timePicKDialog((EditText) v);
            }
        }
    });
    builderTimeSelect.setView(setClock);

    builderTimeSelect.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,
                        int which) {
                    SelectLbsForm form = new SelectLbsForm();
                    form.setGpsId(gpsId);
                    DateFormat df = new SimpleDateFormat(
                            "yyyy年MM月dd日HH:mm");
                    // For time text "08:30～17:45", the from string is the date followed by 08:30
                    // and the to string is the date followed by 17:45.
                    String strDateFrom = mDate.getText()
                            .toString()
                            + mTime.getText().toString()
                                    .split("～")[0];
                    String strDateTo = mDate.getText()
                            .toString()
                            + mTime.getText().toString()
                                    .split("～")[1];

                    // Both strings are parsed before either is set, so if one fails the error is
                    // printed and the query is still sent without either time string.
                    try {
                        form.setTrackHours(0);
                        Date timeFrom = df.parse(strDateFrom);
                        Date timeTo = df.parse(strDateTo);
                        DateFormat df1 = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss SSS");
                        form.setTimeFromStr(df1.format(timeFrom));
                        form.setTimeToStr(df1.format(timeTo));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    lbsTaskProxy.selectPositionList(form,
                            onSelectPositionListListener);
                }
            });
    builderTimeSelect.setNegativeButton("取消", null);
    builderTimeSelect.create().show();
}

/**
 * 图层
 */
private void clickShowOverlays() {
    // Multi-choice dialog over working copies of the four stored switches. OK applies only the
    // switches that changed, comparing the copies with the stored values, and then stores all
    // four. The stores come last because every comparison must read the old stored value. Cancel
    // reloads the copies.
    CharSequence[] itemsShow = {"实时跟踪", "站点位置", "直线距离", "实时路况"};
    lbsStationShowFlag = getPreferenceUtils().getLbsStationShowFlag();
    lbsTrafficShowFlag = getPreferenceUtils().getLbsTrafficShowFlag();
    lbsTraceShowFlag = getPreferenceUtils().getLbsTraceShowFlag();
    lbsDistanceLineShowFlag = getPreferenceUtils()
            .getLbsDistanceLineShowFlag();
    boolean[] itemsShowFlag = new boolean[]{lbsTraceShowFlag, 
    		lbsStationShowFlag, lbsDistanceLineShowFlag, lbsTrafficShowFlag};
    final AlertDialog.Builder builderShow = new AlertDialog.Builder(
            LbsMapActivity.this);
    builderShow.setTitle("请选择图层");
    builderShow.setMultiChoiceItems(itemsShow, itemsShowFlag,
            new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog,
                        int which, boolean isChecked) {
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

    builderShow.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                    // Any station bubble and the step bar are hidden before the layers change.
                    if (popView != null) {
                        popView.setVisibility(View.GONE);
                    }
                    lytChangeStation.setVisibility(View.GONE);

                    if (stationList == null || stationList.size() == 0) {
                        if (lbsStationShowFlag) {
                            Toast.makeText(LbsMapActivity.this, "该车尚未设定站点！！！", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (stationList != null && stationList.size() != 0) {
                        if (lbsStationShowFlag) {
                            CharSequence[] itemsShow = new CharSequence[stationList.size()];
                            for (int i = 0; i < stationList.size(); i++) {
                                itemsShow[i] = stationList.get(i).getName();
                            }
                            // 地图上面多条线路可供选择
                            if (stationList.size() > 1) {

                                // With several routes and stations on, a route picker follows. It
                                // is answered after this handler has stored the flags, so
                                // showAllStations then reads the new station flag.
                                AlertDialog.Builder builderShow = new AlertDialog.Builder(LbsMapActivity.this);
                                builderShow.setTitle("请选择路线");
                                builderShow.setItems(itemsShow, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The old stations overlay is removed and the
                                                // vehicle and device layers are put back.
                                                // showAllStations then adds the stations of the
                                                // picked route.
                                                if (lbsStationShowFlag) {
                                                    mapOverlays.remove(stationsOverlay);
                                                    mapOverlays.remove(busOverlay);
                                                    mapOverlays.remove(myPositionOverlay);
                                                    mapOverlays.add(busOverlay);
                                                    if (isMyPosition) {
                                                        mapOverlays.add(myPositionOverlay);
                                                    }
                                                }
                                                // The picked route becomes the selected one, and its
                                                // name becomes the route name sent with a distance
                                                // alarm.
                                                shuttleName = stationList.get(which).getName();
                                                selectedIndex = which;
                                                showAllStations();
                                                mapView.refresh();
                                                getPreferenceUtils().setLbsStationShowFlag(lbsStationShowFlag);
                                            }
                                        });
                                AlertDialog alertHistory = builderShow.create();
                                if (!alertHistory.isShowing()) {
                                    alertHistory.show();
                                }
                            }
                        }
                    }

                    // 站点位置
                    if (!lbsStationShowFlag) {
                        mapOverlays.remove(stationsOverlay);
                    }

                    // 实时路况
                    if (lbsTrafficShowFlag
                            && !getPreferenceUtils()
                                    .getLbsTrafficShowFlag()) {
                        // Traffic is switched only when the choice differs from the stored flag.
                        mapView.setTraffic(true);// 显示路况信息
                        showShortPrompt(getString(R.string.lbs_road_status_start_prompt));
                    } else if (!lbsTrafficShowFlag
                            && getPreferenceUtils()
                                    .getLbsTrafficShowFlag()) {
                        mapView.setTraffic(false);// 路况信息关闭
                        showShortPrompt(getString(R.string.lbs_road_status_stop_prompt));
                    }

                    // 实时跟踪
                    if (lbsTraceShowFlag
                            && !getPreferenceUtils()
                                    .getLbsTraceShowFlag()) {
                        // Switching tracking on starts an immediate poll. Its result is handled
                        // after the flags are stored, so that poll schedules the next one.
                        // Switching tracking off removes the pending poll.
                        getBusPosition();
                    } else if (!lbsTraceShowFlag
                            && getPreferenceUtils()
                                    .getLbsTraceShowFlag()) {
                        mHandler.removeMessages(0);
                    }

                    // 距离线路
                    if (lbsDistanceLineShowFlag
                            && !getPreferenceUtils()
                                    .getLbsDistanceLineShowFlag()) {
                        // Turning the line on re-adds the last built line, if there is one;
                        // removing it first keeps it from being added twice.
                        mapOverlays.remove(dottedLintOverlay);
                        if (dottedLintOverlay != null) {
                            mapOverlays.add(dottedLintOverlay);
                        }
                    } else if (!lbsDistanceLineShowFlag
                            && getPreferenceUtils()
                                    .getLbsDistanceLineShowFlag()) {
                        mapOverlays.remove(dottedLintOverlay);
                    }

                    // With one route the station layer is toggled directly: turning it on rebuilds
                    // the stations for route 0, and turning it off removes them and puts the
                    // vehicle and device layers back.
                    if (stationList != null && stationList.size() == 1) {
                        if (lbsStationShowFlag
                                && !getPreferenceUtils()
                                        .getLbsStationShowFlag()) {
                            mapOverlays.remove(stationsOverlay);
                            mapOverlays.remove(busOverlay);
                            mapOverlays.remove(myPositionOverlay);
                            mapOverlays.add(stationsOverlay);
                            mapOverlays.add(busOverlay);
                            if (isMyPosition) {
                                mapOverlays.add(myPositionOverlay);
                            }
                            shuttleName = stationList.get(0).getName();
                            selectedIndex = 0;
                            showAllStations();
                        } else if (!lbsStationShowFlag
                                && getPreferenceUtils()
                                        .getLbsStationShowFlag()) {
                            mapOverlays.remove(stationsOverlay);
                            mapOverlays.remove(busOverlay);
                            mapOverlays.remove(myPositionOverlay);
                            mapOverlays.add(busOverlay);
                            if (isMyPosition) {
                                mapOverlays.add(myPositionOverlay);
                            }
                        }
                    }

                    if (!lbsStationShowFlag) {
                        mapView.refresh();
                    }

                    getPreferenceUtils().setLbsStationShowFlag(
                            lbsStationShowFlag);
                    getPreferenceUtils().setLbsTrafficShowFlag(
                            lbsTrafficShowFlag);
                    getPreferenceUtils().setLbsTraceShowFlag(
                            lbsTraceShowFlag);
                    getPreferenceUtils().setLbsDistanceLineShowFlag(
                            lbsDistanceLineShowFlag);
                }
            });

    builderShow.setOnCancelListener(new DialogInterface.OnCancelListener() {

        public void onCancel(DialogInterface dialog) {
            // Cancel discards the checkbox edits by reloading the stored values.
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
 * 更多
 */
private void clickMore() {
    // 清除轨迹 clears the trace, 刷新频率 picks the poll interval, 回主菜单 clears the trace and calls
    // forwardMainMenu, and 常见问题 opens LbsQuestionActivity.
    CharSequence[] itemsMore = {"清除轨迹", "刷新频率", "回主菜单", "常见问题"};
    AlertDialog.Builder builderMore = new AlertDialog.Builder(this);
    builderMore.setItems(itemsMore, new DialogInterface.OnClickListener() {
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
                intent.setClass(LbsMapActivity.this,
                        LbsQuestionActivity.class);
                startActivity(intent);
                pageTransitionForwardEffect();
                break;
            default:
                break;
            }
            dialog.dismiss();
        }
    });
    AlertDialog alertMore = builderMore.create();
    if (!alertMore.isShowing()) {
        alertMore.show();
    }
}

// 清除轨迹图层
private void clearTrace() {
    // Stops playback and removes the trace: the controls are hidden and reset, the trace line and
    // playback marker come off, the list is emptied, progress goes back to 0 and any pending tick
    // is cancelled. historyTraceOverlay is then rebuilt from the empty list but not added to the
    // map.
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
 * 刷新频率
 */
private void clickRefresh() {
    CharSequence[] items = {"15秒", "30秒", "60秒"};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("请选择刷新频率");
    // The current interval is preselected; a stored value other than 15, 30 or 60 preselects 30.
    // The choice is stored and used from the next scheduled poll.
    int refreshTimeIndex = 1;
    if (refreshTime == 15) {
        refreshTimeIndex = 0;
    } else if (refreshTime == 30) {
        refreshTimeIndex = 1;
    } else if (refreshTime == 60) {
        refreshTimeIndex = 2;
    }
    // 设置一个单项选择下拉框
    builder.setSingleChoiceItems(items, refreshTimeIndex,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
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
                    getPreferenceUtils()
                            .setLbsRefreshTime(refreshTime);
                    showShortPrompt(getString(R.string.lbs_refresh_frequency_change_prompt)
                            + refreshTime
                            + getString(R.string.lbs_time_per_second_prompt));
                    dialog.dismiss();
                }
            });
    AlertDialog alert = builder.create();
    alert.show();
}

private void driveCar(List<TPosition> list, int current) {
    // Draws the playback marker at list index current. A null or empty list, or an index outside 0
    // to size - 1, draws nothing.
    if (list != null && list.size() != 0) {
        if (current >= list.size() || current < 0) {
            return;
        }
    } else {
        return;
    }
    
    GeoPoint gp = new GeoPoint((int) (list.get(current).getLatitude() * 1E6),
            (int) (list.get(current).getLongitude() * 1E6));
    mapOverlays.remove(driverBusOverlay);
    // 根据收到的终端状态设置车的运行状态图标
    if ("01".equals(busStatus)) {
        // Same status mapping as the polled marker, using the running icons.
        drawableRunBus = getResources().getDrawable(R.drawable.mark_car_run);
    } else if ("02".equals(busStatus) || "03".equals(busStatus)) {
        drawableRunBus = getResources().getDrawable(R.drawable.mark_bus_run);
    } else if ("04".equals(busStatus) || "05".equals(busStatus)) {
        drawableRunBus = getResources().getDrawable(R.drawable.mark_bus_run);
    } else {
        drawableRunBus = getResources().getDrawable(R.drawable.mark_car_run);
    }
    driverBusOverlay = new DrawItemizedOverlay(drawableRunBus, mapView,
            false);
    OverlayItem overlayitem = new OverlayItem(gp, null, null);
    driverBusOverlay.addOverlay(overlayitem);
    mapOverlays.add(driverBusOverlay);
    mapView.refresh();
    // The bubble is positioned after the new marker is in place, because popView reads that
    // marker's height.
    popView(list.get(current));
    
    // The view follows only when the point leaves the visible area.
    if (isOutOfMapView(gp)) {
        animateToIndicatedPosition(gp);
    }
}

/**
 * 检测GeoPoint是否在地图可视范围之外
 * @param srcPoint
 * @return
 */
private boolean isOutOfMapView(GeoPoint srcPoint) {
	// Visible means strictly inside the box of half the latitude and longitude spans around the
	// centre. With a centre latitude of 38900000 and a latitude span of 20000, only latitudes
	// strictly between 38890000 and 38910000 count. Any exception is treated as visible, so the
	// view does not move.
	boolean isOutOfMapView = true;
	
	try {
		GeoPoint centerPoint = mapView.getMapCenter();
		int iLatitudeSpan = mapView.getLatitudeSpan() / 2;
		int iLongitudeSpan = mapView.getLongitudeSpan() / 2;
		
		if((centerPoint.getLatitudeE6() - iLatitudeSpan) < srcPoint.getLatitudeE6()
				&& (centerPoint.getLongitudeE6() - iLongitudeSpan) < srcPoint.getLongitudeE6()
				&& (centerPoint.getLatitudeE6() + iLatitudeSpan) > srcPoint.getLatitudeE6()
				&& (centerPoint.getLongitudeE6() + iLongitudeSpan) > srcPoint.getLongitudeE6()){
			isOutOfMapView = false;
		}
	} catch (Exception e) {
		isOutOfMapView = false;
	}
	
	return isOutOfMapView;
}

/**
 *  采集到的位置信息显示在地图上
 */
private void popView(TPosition pos) {
    MapView.LayoutParams geoLP = (MapView.LayoutParams) popVehicleView.getLayoutParams();
    TextView popTitle = (TextView) popVehicleView
            .findViewById(R.overlay_popup.txtPopup);

    // The bubble text is the speed rounded half-up to two decimals, then the time as HH:mm:ss on a
    // second line when the position has one.
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String runTime = pos.getPositionTime() == null ? "" : sdf.format(pos.getPositionTime());

    BigDecimal bd = new BigDecimal(pos.getSpeed().doubleValue());
    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
    popTitle.setText(bd.toString()
            + " km/h"
            + (pos.getPositionTime() == null ? "" : "\n" + runTime));
    // Offset above the point is the marker's minimum height, half the bubble height and 5 px, e.g.
    // 40 + 60 / 2 + 5 = 75 px. While the bubble is still hidden and unmeasured its height is 0, so
    // the first offset is the marker height + 5.
    int bH = driverBusOverlay.getItem(0).getMarker().getMinimumHeight()
            + popVehicleView.getHeight() / 2 + 5;
    vehicleGeoPoint = new GeoPoint((int) (pos.getLatitude() * 1E6),
            (int) (pos.getLongitude() * 1E6));
    geoLP.point = vehicleGeoPoint;
    geoLP.y = -bH;

    mapView.updateViewLayout(popVehicleView, geoLP);
    if (popVehicleView.getVisibility() == View.GONE) {
        popVehicleView.setVisibility(View.VISIBLE);
    }
}

/* 根据传入的地图坐标系的位置</br>
 * 设置开始和结束地图的位置和范围
 */
private void setZoomByPoint(GeoPoint srcPoint, GeoPoint dstPoint) {
    // Frames two points. height is the north-south distance along the source longitude and width
    // is the east-west distance along the source latitude, both scaled by 1000 and treated as
    // meters. The dimension that fills the screen proportionally more goes to setZoomByDistance
    // with its share of the screen diagonal, and then the view moves to the midpoint.
    double height, width;
    // 单位是米
    height = LbsBDUtils.getDistance(srcPoint.getLatitudeE6() / 1E6,
            srcPoint.getLongitudeE6() / 1E6,
            dstPoint.getLatitudeE6() / 1E6,
            srcPoint.getLongitudeE6() / 1E6)* 1000;
    width = LbsBDUtils.getDistance(srcPoint.getLatitudeE6() / 1E6,
            srcPoint.getLongitudeE6() / 1E6,
            srcPoint.getLatitudeE6() / 1E6,
            dstPoint.getLongitudeE6() / 1E6) * 1000;

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    // 屏幕对角线的长度，单位为寸
    double screenSize = Math.sqrt((dm.widthPixels * dm.widthPixels)
            + (dm.heightPixels * dm.heightPixels))
            / dm.densityDpi;

    // Example: 1080 × 1920 px at 480 dpi gives a diagonal of about 2202.9 px, so screenSize is
    // about 4.59, and per is 0.49 for width or 0.87 for height. Identical points give 0 / 0 = NaN,
    // the test fails, and a height of 0 yields zoom 16. Equal latitudes alone give width / 0 =
    // Infinity, so width decides.
    if (width / height >= (double) dm.widthPixels / dm.heightPixels) {
        setZoomByDistance(
                width,
                dm.widthPixels
                        / Math.sqrt((dm.widthPixels * dm.widthPixels)
                                + (dm.heightPixels * dm.heightPixels)),
                screenSize);
    } else {
        setZoomByDistance(
                height,
                dm.heightPixels
                        / Math.sqrt((dm.widthPixels * dm.widthPixels)
                                + (dm.heightPixels * dm.heightPixels)),
                screenSize);
    }

    // 设置中心点
    GeoPoint gp = new GeoPoint(
            (srcPoint.getLatitudeE6() + dstPoint.getLatitudeE6()) / 2,
            (srcPoint.getLongitudeE6() + dstPoint.getLongitudeE6()) / 2);
    // The midpoint above adds microdegrees before halving; the sums stay within int range, at most
    // 360,000,000 for longitude.
    animateToIndicatedPosition(gp);
    if (initZoomCount < 1) {
        initZoomCount += 1;
    }
}

/**
 * Shows the tapped item's title, with its snippet on a new line when it has one, in popView above
 * the marker. It then maps the item index to a station index and opens the step bar with the
 * buttons set for that station.
 */
@Override
public void onClickOverlay(DrawItemizedOverlay overlay,
        int itemIdx) {
    OverlayItem newFocus = overlay.getItem(itemIdx);
    if (popView != null) {
        popView.setVisibility(View.GONE);
    }
    if (newFocus != null) {
        MapView.LayoutParams geoLP = (MapView.LayoutParams) popView
                .getLayoutParams();
        geoLP.point = newFocus.getPoint();

        // Offset above the point is half the bubble height, half the marker height and 5 px.
        int y = popView.getHeight() / 2
                + newFocus.getMarker().getMinimumHeight() / 2 + 5;
        geoLP.y = -y;
        TextView title = (TextView) popView
                .findViewById(R.overlay_popup.txtPopup);
        if (newFocus.getSnippet() == null
                || "".equals(newFocus.getSnippet())) {
            title.setText(newFocus.getTitle());
        } else {
            title.setText(newFocus.getTitle() + "\n"
                    + newFocus.getSnippet());
        }
        // The tapped marker's station in the route list becomes the station that the next and
        // previous buttons step from. Stations without a marker are skipped in the count.
        stationIndex = itemIdx;
        // Example: stations [A, X, B] with X at latitude 11 draw markers [A, B]. Tapping B (item
        // 1) checks A, then X, which raises the index to 2, then B, so the index ends at 2.
        for (int i = 0; i <= stationIndex
                && i < stationList.get(selectedIndex).getTlocationlist().size(); i++) {
            if (11 == Double.parseDouble(stationList.get(selectedIndex)
                    .getTlocationlist().get(i).getLatitude())) {
                stationIndex++;
            }
        }

        mapView.updateViewLayout(popView, geoLP);
        popView.setVisibility(View.VISIBLE);
        lytChangeStation.setVisibility(View.VISIBLE);
        // Button state follows the station's place in the route, as in showStationGeoPoint but
        // without prompts.
        if (stationList.get(selectedIndex).getTlocationlist() != null
                && stationList.get(selectedIndex).getTlocationlist()
                        .size() != 0) {
            if (stationIndex == 0) {
                btnPrevious.setEnabled(false);
                btnNext.setEnabled(true);
            } else if (stationIndex == stationList.get(selectedIndex)
                    .getTlocationlist().size() - 1) {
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

@Override
public void setAddress(String address) {
    // 根据当前文字描述信息的长度来设置合理的字体大小
    if (address.length() < 10) {
        // Text size shrinks with length: 15 under 10 characters, 12 under 20, and 10 otherwise, so
        // a 15-character address is shown at 12. An empty address leaves the previous text.
        txtAddress.setTextSize(Float.valueOf("15"));
    } else if (address.length() < 20) {
        txtAddress.setTextSize(Float.valueOf("12"));
    } else {
        txtAddress.setTextSize(Float.valueOf("10"));
    }

    // 用于显示当前位置的文字描述信息
    if (address == null || "".equals(address)) {
    } else {
        txtAddress.setText(address);
    }
}

/**
 * Runs one reverse geocode for a drawn position off the main thread; the result goes to the
 * MySearchListener that init gave to mMKSearch.
 */
class GetAddress extends Thread {
    Double latitude;
    Double longitude;

    public GetAddress(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        // Degrees are converted to microdegrees with the same truncating 1E6 scaling as the
        // markers.
        mMKSearch.reverseGeocode(new GeoPoint(
                (int) (latitude * 1E6), (int) (longitude * 1E6)));
    }
};

/**
 * One poll step. The field holds milliseconds, as postDelayed expects, so with refreshTime 15 the
 * delay is 15000; 0 means request now on this thread.
 */
class GetBusPosition extends Thread {
    long refreshSecond;

    public GetBusPosition(long refreshSecond) {
        this.refreshSecond = refreshSecond;
    }

    @Override
    public void run() {
        if (refreshSecond > 0) {
            // The request itself waits for the interval. A posted step is message 0, so
            // removeMessages(0) cancels it.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    new GetBusPosition(0).start();
                }
            }, refreshSecond);
            return;
        }
        JsonModelMap model;
        try {
            // The form carries the device id and the refresh interval in seconds.
            SelectLbsForm form = new SelectLbsForm();
            form.setGpsId(gpsId);
            form.setRefreshTime(refreshTime);
            model = (JsonModelMap) httpInvokerForLbs 
                    .invoke(CommonConstants.URI.SELECT_LATEST_POSITION_JSON, form);
            // A missing array yields an empty list, which mHandler reports as a load failure.
            TPosition[] resultTemp = model.get("positionFormList",
                    TPosition[].class);
            
            List<TPosition> resultList = new ArrayList<>();
            if (resultTemp != null) {
                resultList = new ArrayList<>(Arrays.asList(resultTemp));
            }
            Message tempMsg = new Message();
            tempMsg.what = 0;
            tempMsg.obj = resultList;
            // A positive delay postpones the request itself, so the result is delivered as soon
            // as it is fetched. Callers pass 0 for an immediate load or refreshTime * 1000 for the
            // polling interval.
            mHandler.sendMessage(tempMsg);
           
            
        } catch (IOException e) {
            // Only IOException becomes message 1. Any other exception ends this thread without a
            // message, so this thread schedules no further poll.
            mHandler.obtainMessage(1).sendToTarget();
            e.printStackTrace();
        }
    }
};

}
