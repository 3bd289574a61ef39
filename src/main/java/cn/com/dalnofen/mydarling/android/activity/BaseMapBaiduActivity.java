/*
 * Abstract base for map screens that embeds a Baidu MapView in an AsyncTaskActivity. Besides
 * mirroring the map lifecycle, it starts the application-wide BMapManager in onResume and stops it
 * in onPause and onDestroy. Subclasses must assign mapView before onResume and implement
 * setAddress and onClickOverlay. MySearchListener passes reverse-geocoded addresses to setAddress
 * after stripping the province prefix, and DrawItemizedOverlay forwards taps on its items to
 * onClickOverlay. Prompts, preference-store selection, page transitions and the posted,
 * non-cancelable dialog flow follow the visibility flag and handler.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.PreferenceUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.List;

/**
 * 此类是继承自EUFW的activity类，并再封装调用了百度的地图类，在activity上添加MapView显示地图
 */
public abstract class BaseMapBaiduActivity extends AsyncTaskActivity {
    private PreferenceUtils preferenceUtils;
    private int showDialogId;
    /**
     * 地图view
     */
    protected MapView mapView;

    /**
     * map覆盖层
     */
    protected List<Overlay> mapOverlays;

    /**
     * 地图管理
     */
    protected MapController mapController;
    /**
     * 日志TAG
     */
    protected final String TAG = getClass().getSimpleName();

    protected CommonApplication app;
    /**
     * One handler per instance, bound to the looper of the thread that constructs the activity;
     * showAppDialog posts to it.
     */
    public final Handler handler = new Handler();

    /**
     * 当前是否 显示在画面上
     */
    protected boolean isCurrentShowFlg = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] packageName = this.getClass().getPackage().getName().split("\\".concat("."));
        // 取到最后的包名
        String pageName = packageName[packageName.length - 1];
        // The store name is the last package segment, for example "lbs" for a subclass in
        // activity.lbs, or "common" for a class directly in the activity package.
        this.setPreferenceUtils("activity".equals(pageName) ? "common" : pageName);
        isCurrentShowFlg = true;

        // Here the preference store is set up before the engine. The engine is created once and
        // kept on the application object for every later map activity.
        app = (CommonApplication) this.getApplication();
        // 初始化引擎
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
                    new CommonApplication.MyGeneralListener());
        }

    }

    @Override
    protected void onResume() {
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.onResume();

        if (app.mBMapManager != null) {
            // Restarts the shared engine each time a map screen comes to the front; the null check
            // covers an engine that was never created.
            app.mBMapManager.start();
        }

        super.onResume();

        isCurrentShowFlg = true;
    }

    @Override
    protected void onPause() {
        isCurrentShowFlg = false;
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.onPause();

        if (app.mBMapManager != null) {
            // The engine is shared through the application, so stopping it here stops it for every
            // activity until the next onResume calls start again.
            app.mBMapManager.stop();
        }

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.destroy();

        // Stopped again on destroy, since onDestroy can follow a pause without another resume in
        // between.
        if (app.mBMapManager != null) {
            app.mBMapManager.stop();
        }

        super.onDestroy();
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
     * 页面迁移 后退效果
     */
    protected void pageTransitionBackEffect() {
        this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
    }

    /**
     * 页面迁移 前进效果
     */
    protected void pageTransitionForwardEffect() {
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
    }

    public void forwardMainMenu() {
        // Here the main menu target is MiLaucherActivity; with CLEAR_TOP and SINGLE_TOP, an
        // existing instance is brought forward instead of being stacked again.
        Intent intent = new Intent(this, MiLaucherActivity.class);

        // 清除其上的activity并复用已有的实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);

    }

    /**
     * 百度地图事件监听
     */
    public class MySearchListener implements MKSearchListener {

        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {
        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // Only reverse-geocoding results are acted on; every other callback in this listener
            // is empty, so searches of those kinds have no effect through it.
            if (result != null) {
                String strAddress = result.strAddr;
                // indexOf gives the position of the first "省" or -1, so adding 1 gives the start
                // of the rest. "广东省深圳市南山区" becomes "深圳市南山区", while an address with no "省", such as
                // "北京市海淀区", is kept whole (-1 + 1 = 0).
                strAddress = strAddress.substring(strAddress.indexOf("省") + 1);
                // The subclass decides how to show the trimmed address.
                setAddress(strAddress);
            }

        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

        }

    }

    public PreferenceUtils getPreferenceUtils() {
        return preferenceUtils;
    }

    public void setPreferenceUtils(String preferenceUtilsName) {
        this.preferenceUtils = new PreferenceUtils(this, preferenceUtilsName);
    }

    public void showLongPrompt(String promptContent) {
        // Shown whether or not the activity is in front.
        Toast.makeText(this, promptContent, Toast.LENGTH_LONG).show();
    }

    public void showShortPrompt(String promptContent) {
        // Short toasts are dropped between onPause and the next onResume.
        if (isCurrentShowFlg) {
            Toast.makeText(this, promptContent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置地址
     * @param strAddress 地址的文字
     */
    public abstract void setAddress(String strAddress);
    
    public void showAppDialog(final int id) {
        // Posting defers showDialog to the handler's looper; isFinishing is checked when the
        // runnable runs, so no dialog appears on an activity that started finishing after the
        // post.
        handler.post(new Runnable() {
          @Override
          public void run() {
              if (!BaseMapBaiduActivity.this.isFinishing()) {
                  showDialog(id);
              }
          }
        });
    }

    public void showAppErrorDialog(final int id) {
        showAppDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The framework calls onCreateDialog only the first time each id is shown, so this records
        // the last newly created dialog id.
        this.setShowDialogId(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener());
        // The back key cannot dismiss these dialogs.
        builder.setCancelable(false);

        // Tried in order: app dialog, then error dialog, then the superclass, each only if the
        // previous one returned null, all on the same preconfigured builder.
        Dialog dialog = onCreateAppDialog(id, builder);
        if (dialog == null) {
            dialog = onCreateAppErrorDialog(id, builder);
            if (dialog == null) {
                dialog = super.onCreateDialog(id);
            }
        }
        return dialog;
    }

    private Dialog onCreateAppDialog(int id, AlertDialog.Builder builder) {
        return null;
    }

    private Dialog onCreateAppErrorDialog(int id, AlertDialog.Builder builder) {
        return null;
    }

    public int getShowDialogId() {
        return showDialogId;
    }

    public void setShowDialogId(int showDialogId) {
        this.showDialogId = showDialogId;
    }

    /**
     * ItemizedOverlay类 代表一个图层
     */
    public class DrawItemizedOverlay extends ItemizedOverlay<OverlayItem> {

        /**
         * Defaults to true, but the only constructor always overwrites it.
         */
        boolean clickable = true;

        /**
         * @param clickable
         *            此参数如果为true，就可以对此OvyerlayItem上的图标进行点击监听
         */
        public DrawItemizedOverlay(Drawable defaultMark, MapView mMapView, boolean clickable) {
            super(defaultMark, mMapView);
            this.clickable = clickable;
        }

        public void addOverlay(OverlayItem overlayItem) {
            this.addItem(overlayItem);
        }

        @Override
        protected boolean onTap(int i) {
            // With clickable false, taps are ignored but still reported as handled, because true
            // is returned in every case.
            if (clickable) {
                onClickOverlay(this, i);
            }
            return true;
        }
    }
    /**
     * 百度overlayItem被点击后的处理
     * @param drawItemizedOverlay  image的图层layer
     * @param i 被覆盖的overlayItem的索引
     */
    public abstract void onClickOverlay(DrawItemizedOverlay drawItemizedOverlay, int i);
}
