/*
 * Shows the live positions of several vehicles on a Baidu map and lets the user open a
 * single-vehicle trace screen for one of them. onCreate keeps the vehicles from the "busList"
 * extra that have a device code, then starts a GetBusPosition thread that requests all their
 * positions. The thread posts the result to mHandler, which rebuilds four marker overlays (bus or
 * car icon, live or stale) on the main thread. Tapping a marker fills the info panel and starts a
 * reverse-geocode thread whose text arrives through setAddress. Tapping the popup runs a route
 * query and then forwards the vehicle's data to the activity named by the "activityname" extra.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseMapBaiduActivity;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.ForwardActivityUtil;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电子地图(多辆车的情况)
 */
public class LbsMapManyBusesActivity extends BaseMapBaiduActivity {
    
    /** 是否显示交通 */
    private boolean showTrafficOverlays = false;
    
    /** 点击覆盖物后弹出的信息view */
    private View popView;
    
    /**
     * Used by GetBusPosition for the position request; it is not assigned in this class.
     */
    protected HttpInvoker httpInvokerForLbs = null;
    
    /** 公交车的基站定位overlays */
    private DrawItemizedOverlay busOverlay;
    
    /** 公交车的GPS停驶overlays */
    private DrawItemizedOverlay busStopOverlay;
    
    /** 私家车的基站定位overlays */
    private DrawItemizedOverlay carOverlay;
    
    /** 私家车的GPS停驶overlays */
    private DrawItemizedOverlay carStopOverlay;
    
    /** 公交车的静态定位信息List */
    private List<TPosition> busesPositionList;
    
    /** 车辆信息的LinearLayout */
    private LinearLayout lytGpsInfo;
    
    /** 公交车号 */
    private TextView txtBusId;
    
    /** 采集时间 */
    private TextView txtCollectTime;
    
    /** 速度 */
    private TextView txtSpeed;
    
    /** 地址 */
    private TextView txtAddress;
    
    /**
     * Reverse-geocoding search, set up in init with a MySearchListener; every GetAddress thread
     * calls it.
     */
    private MKSearch mMKSearch;
    
    /** 放大地图按钮 */
    private Button btn_zoomin;
    
    /** 缩小地图按钮 */
    private Button btn_zoomout;
    
    /**
     * Read from the "activityname" extra; it picks the destination of quick-locate and is shown in
     * the toast when that destination cannot be resolved.
     */
    private String mapActivityName;
    
    /**
     * Tapping this button reloads the positions of all vehicles, not the user's own position.
     */
    private Button btnMyPosition;
    
    /** 当前选中的车辆gpsid */
    private String selectedGpsId;
    
    /** 公交车号List */
    private List<MVehicleModel> busList; // 获取公交车号使用
    
    /** 公交车、私家车发车状态的代号 */
    private ArrayList<String> busStatusList = null;
    
    /**
     * Stays 0 until the first non-empty position load, then becomes 1; a later network failure
     * only closes the screen while it is still 0.
     */
    private int initCount = 0;
    
    /** 快速定位使用的临时变量gpsid */
    private String tempGpsId;
    
    /** 快速定位使用的临时变量busid */
    private String tempBusId;
    
    /** 快速定位使用的临时变量shuttleName */
    private String tempShuttleName;
    
    /** 快速定位使用的临时变量busStatus */
    private String tempBusStatus;
    
    /**
     * Device codes joined with a trailing comma, for example "A1,B2,", sent as the query of every
     * position request.
     */
    private String gpsIdArray;
    
    /** LBS服务提供者接口 */
    private LbsTaskProxy lbsTaskProxy;
    
    /** 多辆车时快速定位信息TASK监听接口对象 */
    private DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>> onSelectRouteListListener =
        new DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>>() {
            
            @Override
            public void onCompleted(AsyncTask<SelectLbsForm, Void, List<MRouteModel>> task,
                List<MRouteModel> result) {
                super.onCompleted(task, result);
                // gpsId and busStatus come from the temp fields that the click callback sets just
                // before calling this method; only shuttleName depends on result, taking the first
                // route's name, or "--" when the list is null or empty.
                String gpsId = "";
                String shuttleName = "";
                String busStatus = "";
                // 车辆线路List(快速定位使用)
                // 解决在LBS服务提供者返回一个空的List 的问题
                if ((result == null) || (result.size() == 0)) {
                    gpsId = tempGpsId;
                    shuttleName = "--";
                    busStatus = tempBusStatus;
                } else {
                    gpsId = tempGpsId;
                    shuttleName = result.get(0).getName();
                    busStatus = tempBusStatus;
                }
                
                // Stays null when no vehicle in busList has this device code; the extra is still
                // added as null.
                String numberPlate = null;
                for (MVehicleModel item : busList) {
                    if (item.getDevice_code().equals(gpsId)) {
                        numberPlate = item.getNumber_plate();
                        break;
                    }
                }
                
                Intent goTraceIntent = new Intent();
                // A false return means mapActivityName could not be mapped to an activity, so a
                // toast is shown instead of navigating.
                boolean flag = ForwardActivityUtil.setDestIntent(goTraceIntent, LbsMapManyBusesActivity.this, mapActivityName);
                if (flag) {
                    goTraceIntent.putExtra("button_type", "trace");
                    goTraceIntent.putExtra("gpsId", gpsId);
                    goTraceIntent.putExtra("busId", tempBusId);
                    goTraceIntent.putExtra("numberPlate", numberPlate);
                    goTraceIntent.putExtra("busStatus", busStatus);
                    goTraceIntent.putExtra("shuttleName", shuttleName);
                    Log.d("abc", "__________***** 多车快速定位     返回成功      跳转LbsMapActivity *****_____________");
                    // The route list is passed as returned, so it may be null or empty; the cast
                    // requires the list implementation to be Serializable.
                    goTraceIntent.putExtra("stationList", (Serializable) result);
                    goTraceIntent.putExtra("mapflg", "v");
                    startActivity(goTraceIntent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                } else {
                    Toast.makeText(LbsMapManyBusesActivity.this,
                        String.format("该功能(%s)正在维护中。", mapActivityName),
                        Toast.LENGTH_SHORT).show();
                }
            }
        };
        
    private View.OnClickListener mapZoomClickListener = new View.OnClickListener() {
    
        @Override
        public void onClick(View v) {
            // zoomIn returns false once the map is at its largest level, which disables the
            // zoom-in button; any zoom-in leaves room to zoom out again, so zoom-out is
            // re-enabled.
            if (v.getId() == R.lbs_map_many_buses.btn_zoomin) { // 放大
                if (!mapController.zoomIn()) {
                    showShortPrompt("已放大到最大级别！");
                    btn_zoomin.setEnabled(false);
                }
                if (!btn_zoomout.isEnabled()) {
                    btn_zoomout.setEnabled(true);
                }
            } else if (v.getId() == R.lbs_map_many_buses.btn_zoomout) { // 缩小
                // Mirrors the zoom-in branch: reaching the smallest level disables zoom-out and
                // re-enables zoom-in.
                if (!mapController.zoomOut()) {
                    showShortPrompt("已缩小到最小级别！");
                    btn_zoomout.setEnabled(false);
                }
                if (!btn_zoomin.isEnabled()) {
                    btn_zoomin.setEnabled(true);
                }
            }
        }
    };
    
    /**
     * Runs on the main thread. what 0 carries the List<TPosition> posted by GetBusPosition, and
     * what 1 reports an IOException from that request.
     */
    private Handler mHandler = new Handler() {
    
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        List<TPosition> result = (List<TPosition>) msg.obj;
                        // The old overlays are removed before each load so that refreshes do not
                        // stack duplicate markers; on an empty result the map is left without
                        // markers.
                        mapOverlays.remove(busOverlay);
                        mapOverlays.remove(busStopOverlay);
                        mapOverlays.remove(carOverlay);
                        mapOverlays.remove(carStopOverlay);
                        // An empty result closes the screen even after earlier successful loads,
                        // unlike the failure case 1, which checks initCount.
                        if ((result == null) || (result.size() == 0)) {
                            showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
                            finish();
                            pageTransitionBackEffect();
                        } else {
                            showShortPrompt(getString(R.string.lbs_bus_position_fixing_prompt));
                            busesPositionList = result;
                            GeoPoint busPositionPoint = null;
                            // 公交车基站定位
                            Drawable drawableBus = getResources().getDrawable(R.drawable.mark_bus);
                            // All four overlays are created fresh on each load, and the fields are
                            // replaced so the next load removes these same instances.
                            busOverlay = new DrawItemizedOverlay(drawableBus, mapView, true);
                            // 公交车GPS停驶
                            Drawable drawableBusStop = getResources().getDrawable(R.drawable.mark_bus_stop);
                            busStopOverlay = new DrawItemizedOverlay(drawableBusStop, mapView, true);
                            // 私家车基站定位
                            Drawable drawableCar = getResources().getDrawable(R.drawable.mark_car);
                            carOverlay = new DrawItemizedOverlay(drawableCar, mapView, true);
                            // 私家车GPS停驶
                            Drawable drawableCarStop = getResources().getDrawable(R.drawable.mark_car_stop);
                            carStopOverlay = new DrawItemizedOverlay(drawableCarStop, mapView, true);
                            for (int i = 0; i < result.size(); i++) {
                                // Degrees are converted to the integer microdegrees GeoPoint
                                // expects, truncating; for example latitude 38.85247 becomes
                                // 38852470.
                                busPositionPoint = new GeoPoint((int) (result.get(i).getLatitude() * 1E06),
                                    (int) (result.get(i).getLongitude() * 1E06));
                                OverlayItem overlayitem =
                                    new OverlayItem(busPositionPoint, result.get(i).getGpsId(), null);
                                // Positions are matched to statuses by index, so the i-th position
                                // must belong to the i-th vehicle of busList. A result longer than
                                // busStatusList throws here, and the catch at the end of this
                                // method takes the exception. "01" and any unmatched status use
                                // car icons, and "02" to "05" use bus icons.
                                if ("01".equals(busStatusList.get(i))) {
                                    // 电车出库
                                    if (LbsUtils.isNotNewestGpsInfo(result.get(i).getPositionTime())) {
                                        carStopOverlay.addOverlay(overlayitem); // GSP停驶
                                    } else {
                                        carOverlay.addOverlay(overlayitem); // 基站定位
                                    }
                                } else if ("02".equals(busStatusList.get(i)) || // 电车在库
                                    "03".equals(busStatusList.get(i))) {
                                    if (LbsUtils.isNotNewestGpsInfo(result.get(i).getPositionTime())) {
                                        busStopOverlay.addOverlay(overlayitem);
                                    } else {
                                        busOverlay.addOverlay(overlayitem);
                                    }
                                } else if ("04".equals(busStatusList.get(i)) || "05".equals(busStatusList.get(i))) {
                                    // 油车在途、在场
                                    if (LbsUtils.isNotNewestGpsInfo(result.get(i).getPositionTime())) {
                                        busStopOverlay.addOverlay(overlayitem);
                                    } else {
                                        busOverlay.addOverlay(overlayitem);
                                    }
                                } else {
                                    // 油车出库
                                    if (LbsUtils.isNotNewestGpsInfo(result.get(i).getPositionTime())) {
                                        carStopOverlay.addOverlay(overlayitem);
                                    } else {
                                        carOverlay.addOverlay(overlayitem);
                                    }
                                }
                            }
                            // Only overlays that received markers are attached to the map.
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
                            // After the loop busPositionPoint holds the last vehicle's point, so
                            // the map pans to the final position in the list.
                            animateToIndicatedPosition(busPositionPoint);
                            if (initCount < 1) {
                                initCount++;
                            }
                            // 刷新后重新显示选中车辆的信息
                            if (selectedGpsId != null) {
                                for (MVehicleModel item : busList) {
                                    if (item.getDevice_code().equals(selectedGpsId)) {
                                        txtBusId.setText(item.getNumber_plate());
                                    }
                                }
                                for (TPosition position : busesPositionList) {
                                    if (position.getGpsId().equals(selectedGpsId)) {
                                        txtCollectTime.setText(LbsUtils.formatDate(position.getPositionTime(),
                                            "yyyy-MM-dd HH:mm:ss"));
                                        txtSpeed.setText(position.getSpeed() + " km/h");
                                        txtAddress.setText("--");
                                        // Each matching position starts its own reverse-geocode
                                        // thread, and the address stays "--" until setAddress is
                                        // called.
                                        new GetAddress(position.getLatitude(), position.getLongitude()).start();
                                    }
                                }
                            }
                            
                            // Each load resets the zoom to level 10, replacing any zoom the user
                            // set with the buttons.
                            if (mapController != null && !isFinishing()) {
                                mapController.setZoom(10.0F);
                            }
                            mapView.refresh();
                        }
                        break;
                    // Before the first successful load the screen closes; later failures only show
                    // the prompt and keep the current markers.
                    case 1:
                        showShortPrompt(getString(R.string.lbs_data_load_fail_prompt));
                        if (initCount < 1) {
                            finish();
                            pageTransitionBackEffect();
                        }
                        break;
                }
            } catch (Exception ex) {
                if (mapOverlays != null) {
                    try {
                        throw ex;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    
    /**
     * 读取公交车的定位信息
     */
    private void getManyBusesPosition() {
        // Drops a result that is queued but not yet drawn, so that the result of the new request
        // is the one drawn next.
        mHandler.removeMessages(0);
        new GetBusPosition().start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_map_many_buses);
        init();
        Intent startManyBusesActivityIntent = getIntent();
        // The "busList" extra is iterated without a null check, so the starting intent must supply
        // it.
        mapActivityName = startManyBusesActivityIntent.getStringExtra("activityname");
        List<MVehicleModel> tempBusList =
            (List<MVehicleModel>) startManyBusesActivityIntent.getSerializableExtra("busList");
        busList = new ArrayList<MVehicleModel>();
        gpsIdArray = "";
        busStatusList = new ArrayList<String>();
        // Vehicles without a device code are skipped. busList, gpsIdArray and busStatusList are
        // filled in the same order, which the handler relies on when it indexes busStatusList by
        // position.
        for (MVehicleModel item : tempBusList) {
            if (item.getDevice_code() != null && !"".equals(item.getDevice_code())) {
                busList.add(item);
                gpsIdArray += item.getDevice_code() + ",";
                busStatusList.add(item.getType());
            }
        }
        
        // Starts the first position load; its markers arrive later through mHandler.
        overlayMap();
    }
    
    /**
     * 初始化画面
     */
    private void init() {
        txtBusId = (TextView) findViewById(R.lbs_map_many_buses.txtShow12);
        txtBusId.setText("--");
        txtCollectTime = (TextView) findViewById(R.lbs_map_many_buses.txtShow22);
        txtCollectTime.setText("--");
        txtSpeed = (TextView) findViewById(R.lbs_map_many_buses.txtShow32);
        txtSpeed.setText("--");
        txtAddress = (TextView) findViewById(R.lbs_map_many_buses.txtShow42);
        txtAddress.setText("--");
        btn_zoomin = (Button) findViewById(R.lbs_map_many_buses.btn_zoomin);
        btn_zoomout = (Button) findViewById(R.lbs_map_many_buses.btn_zoomout);
        // Alpha 220 of 255 makes the zoom buttons slightly see-through over the map.
        btn_zoomin.getBackground().setAlpha(220);
        btn_zoomout.getBackground().setAlpha(220);
        lytGpsInfo = (LinearLayout) findViewById(R.lbs_map_many_buses.lyt_gps_info);
        btnMyPosition = (Button) findViewById(R.lbs_map_many_buses.btn_my_position);
        
        // 初始化界面时，隐藏车辆信息面板
        lytGpsInfo.setVisibility(View.GONE);
        
        // mapController must be obtained here, before MKSearch is set up and before setCenter,
        // which does not check it for null.
        mapView = (MapView) findViewById(R.lbs_map_many_buses.mapview);
        mapView.setClickable(true);
        mapView.setKeepScreenOn(true);
        mapController = mapView.getController();
        // 设置缩放级别
        if (mapController != null && !isFinishing()) {
            mapController.setZoom(10.0F);
        }
        mMKSearch = new MKSearch();
        // Registers MySearchListener for the reverse-geocode results that the GetAddress threads
        // request.
        mMKSearch.init(app.mBMapManager, new MySearchListener());
        // 设置地图中心
        mapController.setCenter(new GeoPoint(38852470, 121513922));
        mapOverlays = mapView.getOverlays();
        // 根据xml文件，加载一个popView类型的view，用来显示点击覆盖物后的信息
        popView = View.inflate(this, R.layout.overlay_popup_many_buses, null);
        // 把加载得到的popView覆盖物添加到地图中，并设置在不可见状态。
        mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
            MapView.LayoutParams.WRAP_CONTENT, null,
            MapView.LayoutParams.BOTTOM_CENTER));
        // 初始化界面时，隐藏popView面板
        popView.setVisibility(View.GONE);
        
        btn_zoomin.setOnClickListener(mapZoomClickListener);
        btn_zoomout.setOnClickListener(mapZoomClickListener);
    }
    
    /**
     * 在地图上描画车辆覆盖物
     */
    private void overlayMap() {
        // The request runs on its own thread, so the traffic setting and the button listener below
        // are set before any result is drawn.
        getManyBusesPosition();
        
        // 设置是否显示交通
        mapView.setTraffic(showTrafficOverlays);
        
        btnMyPosition.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                getManyBusesPosition();
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Removes a position result that is still queued so it is not drawn after the activity is
        // destroyed.
        mHandler.removeMessages(0);
        pageTransitionBackEffect();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: queued results are dropped and the screen closes with the back
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.removeMessages(0);
            finish();
            pageTransitionBackEffect();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 移动到指定位置
     * 
     * @param gp
     *            指定位置
     */
    private void animateToIndicatedPosition(GeoPoint gp) {
        // The checks skip panning when no point was produced or the activity is closing.
        if (mapController != null && gp != null && !isFinishing()) {
            mapController.animateTo(gp);
        }
    }
    
    @Override
    protected void onStop() {
        // Drops queued position results while the activity is not visible.
        mHandler.removeMessages(0);
        super.onStop();
    }
    
    @Override
    public void onClickOverlay(DrawItemizedOverlay overlay, int index) {
        // A null item falls through to the branch that hides the popup and clears the selection.
        OverlayItem item = overlay.getItem(index);
        if (item != null) { // 选中的点
            MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
            // 根据点的地理坐标设置弹出图的坐标
            geoLP.point = item.getPoint();
            // 计算弹出气泡图的高度，使其在垂直方向上向上偏移，以便箭头指向实际地理位置
            int bias = item.getMarker().getMinimumHeight() / 2 + popView.getHeight() / 2 + 5;
            geoLP.y = -bias;
            mapView.updateViewLayout(popView, geoLP);
            popView.setVisibility(View.VISIBLE);
            lytGpsInfo.setVisibility(View.VISIBLE);
            
            // 根据标题取得选中车辆的gpsid
            selectedGpsId = item.getTitle();
            MVehicleModel focusRouteListItem = null;
            for (MVehicleModel listItem : busList) {
                if (listItem.getDevice_code().equals(selectedGpsId)) {
                    txtBusId.setText(listItem.getNumber_plate());
                    selectedGpsId = listItem.getDevice_code();
                    focusRouteListItem = listItem;
                    break;
                }
            }
            if (focusRouteListItem != null) {
                // Each selection replaces the popup's listener. The driver id is passed as
                // shuttleId, the vehicle id as busId, a fixed "heheName" as shuttleName, and the
                // vehicle type as busStatus.
                popView.setOnClickListener(new QuickLocateClickListener(focusRouteListItem.getDriverid(),
                    focusRouteListItem.getDevice_code(),
                    focusRouteListItem.getId(), "heheName",
                    focusRouteListItem.getType())); 
            }
            // 设置粗略地址
            for (TPosition lbsGpsModel : busesPositionList) {
                // Only the first position with this gpsId fills the panel, and the address shows
                // "--" until the reverse-geocode result arrives.
                if (lbsGpsModel.getGpsId().equals(selectedGpsId)) {
                    txtCollectTime.setText(LbsUtils.formatDate(lbsGpsModel.getPositionTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                    txtSpeed.setText(lbsGpsModel.getSpeed() + " km/h");
                    txtAddress.setText("--");
                    new GetAddress(lbsGpsModel.getLatitude(), lbsGpsModel.getLongitude()).start();
                    
                    break;
                }
            }
            return;
        }
        
        // 选中其他地方使弹出图消失
        if (popView.hasFocus() == false) {
            popView.setVisibility(View.GONE);
        }
        
        // Clearing the selection stops the next refresh from filling the panel again.
        selectedGpsId = null;
        
        return;
    }
    
    @Override
    public void setAddress(String address) {
        // 获取地址的文字大小调整
        if (address.length() < 10) {
            txtAddress.setTextSize(15);
        } else if (address.length() < 20) {
            txtAddress.setTextSize(12);
        } else {
            txtAddress.setTextSize(10);
        }
        // 设置粗略地址
        if (address != null && !"".equals(address)) {
            txtAddress.setText(address);
        }
    }
    
    /**
     * 根据经纬度读取地址
     */
    class GetAddress extends Thread {
    
        /**
         * These hold the coordinates in degrees until run converts them.
         */
        Double latitude;
        
        Double longitude;
        
        public GetAddress(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
        
        @Override
        public void run() {
            // Converts to microdegrees as the handler does; the address comes back through the
            // listener registered in init, not through this thread.
            mMKSearch.reverseGeocode(new GeoPoint((int) (latitude * 1E06),
                (int) (longitude * 1E06)));
        }
    }
    
    /**
     * Background thread that requests the positions of every device in gpsIdArray and posts the
     * result to mHandler as what 0, or what 1 on an IOException.
     */
    class GetBusPosition extends Thread {
    
        @Override
        public void run() {
            try {
                SelectLbsForm form = new SelectLbsForm();
                form.setGpsIdArray(gpsIdArray);
                JsonModelMap model =
                    (JsonModelMap) httpInvokerForLbs.invoke(CommonConstants.URI.SELECT_MANY_BUSES_POSITION_LIST_JSON,
                        form);
                
                // A response without "positionFormList" yields an empty list, which the handler
                // treats as a failed load and closes the screen. Exceptions other than IOException
                // are not caught here, so no message is posted for them.
                TPosition[] resultTemp = model.get("positionFormList", TPosition[].class);
                List<TPosition> result = new ArrayList<TPosition>();
                if (resultTemp != null) {
                    result = new ArrayList<TPosition>(Arrays.asList(resultTemp));
                }
                mHandler.obtainMessage(0, result).sendToTarget();
            } catch (IOException e) {
                mHandler.obtainMessage(1).sendToTarget();
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Click handler for the popup that holds one vehicle's data and requests its route list before
     * navigating.
     */
    private class QuickLocateClickListener implements View.OnClickListener {
    
        private String shuttleId;
        
        private String gpsId;
        
        private String busId;
        
        private String shuttleName;
        
        private String busStatus;
        
        public QuickLocateClickListener(String shuttleId, String gpsId, String busId, String shuttleName, String busStatus) {
            this.shuttleId = shuttleId;
            this.gpsId = gpsId;
            this.busId = busId;
            this.shuttleName = shuttleName;
            this.busStatus = busStatus;
        }
        
        @Override
        public void onClick(View v) {
            SelectLbsForm selectLbsForm = new SelectLbsForm();
            // The query is keyed by the vehicle id, not by the device code.
            selectLbsForm.setVehicleId(busId);
            // The values go into activity fields because onSelectRouteListListener reads them when
            // the task completes. They are set then, from the click whose query completed.
            Log.d("abc", "*************快速定位 ----- 多长进入*************");
            lbsTaskProxy.selectStationLocationList(selectLbsForm,
                    new DefaultTaskListener<SelectLbsForm, Void, List<MRouteModel>>() {
                        @Override
                        public void onCompleted(AsyncTask<SelectLbsForm, Void, List<MRouteModel>> task,
                                List<MRouteModel> result) {
                            // Copying the values at completion time means the shared temp fields
                            // hold the data of the click whose query has just finished when
                            // onSelectRouteListListener reads them.
                            tempGpsId = gpsId;
                            tempBusId = busId;
                            tempShuttleName = shuttleName;
                            tempBusStatus = busStatus;
                            onSelectRouteListListener.onCompleted(task, result);
                        }
                    });
        }
        
    }
    
}
