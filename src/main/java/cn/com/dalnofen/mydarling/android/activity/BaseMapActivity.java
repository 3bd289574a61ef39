/*
 * Hosts a Baidu MapView inside an AsyncTaskActivity and ties the map to the activity lifecycle.
 * onCreate makes sure the application-wide BMapManager exists and picks a preference store from
 * the package name. The resume, pause, destroy, save and restore callbacks each forward to
 * mapView, so a subclass must assign mapView before onResume runs. A visibility flag, set in
 * onCreate and onResume and cleared in onPause, gates short toasts. Dialogs are requested through
 * showAppDialog, which posts to the shared handler, and are built in onCreateDialog on a
 * non-cancelable AlertDialog.Builder.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivity;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsSearchActivity;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.PreferenceUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import java.util.List;

/**
 * 此类是继承自EUFW的activity类，并再封装调用了百度的地图类，在activity上添加MapView显示地图
 */
public class BaseMapActivity extends AsyncTaskActivity {
    /**
     * Static, so one Handler is shared by every instance of this class and its subclasses; it is
     * bound to the looper of the thread that initializes the class, and showAppDialog posts to it.
     */
    public static Handler handler = new Handler();

    protected CommonApplication app;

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
    private PreferenceUtils preferenceUtils;
    private int showDialogId;

    /**
     * 当前是否 显示在画面上
     */
    protected boolean isCurrentShowFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is kept on the application object, so only the first map activity to reach
        // this point creates and initializes it, and later activities reuse it.
        app = (CommonApplication) this.getApplication();
        // 初始化引擎
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
                    new CommonApplication.MyGeneralListener());
        }

        // The regex "\\." splits on literal dots. For example,
        // "cn.com.dalnofen.mydarling.android.activity" yields "activity" as its last segment.
        String[] packageName = this.getClass().getPackage().getName().split("\\".concat("."));
        // 取到最后的包名
        String pageName = packageName[packageName.length - 1];
        // A class directly in the activity package gets the store named "common"; a class in a
        // subpackage such as activity.lbs gets "lbs".
        this.setPreferenceUtils("activity".equals(pageName) ? "common" : pageName);
        isCurrentShowFlg = true;

    }

    @Override
    protected void onResume() {
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.onResume();
        super.onResume();
        isCurrentShowFlg = true;
    }

    @Override
    protected void onPause() {
        isCurrentShowFlg = false;
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mapView必须调用以下,功能实现地图的生命周期管理
        mapView.destroy();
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

    /**
     * Treats LbsSearchActivity as the main menu.
     */
    public void forwardMainMenu() {
        Intent intent = new Intent(this, LbsSearchActivity.class);

        // 清除其上的activity并复用已有的实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);

    }

    public PreferenceUtils getPreferenceUtils() {
        return preferenceUtils;
    }

    /**
     * Replaces any earlier store; it is first called from onCreate, so getPreferenceUtils returns
     * null before that.
     */
    public void setPreferenceUtils(String preferenceUtilsName) {
        this.preferenceUtils = new PreferenceUtils(this, preferenceUtilsName);
    }

    /**
     * Unlike showShortPrompt, this shows regardless of isCurrentShowFlg.
     */
    public void showLongPrompt(String promptContent) {
        Toast.makeText(this, promptContent, Toast.LENGTH_LONG).show();
    }

    public void showShortPrompt(String promptContent) {
        // Short toasts are dropped between onPause and the next onResume.
        if (isCurrentShowFlg) {
            Toast.makeText(this, promptContent, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAppDialog(final int id) {
        // Posting defers showDialog to the handler's looper, so the call can come from any thread;
        // isFinishing is checked when the runnable runs, not when it is posted, so no dialog is
        // shown on an activity that began finishing in between.
        handler.post(new Runnable() {
          @Override
          public void run() {
              if (!BaseMapActivity.this.isFinishing()) {
                  showDialog(id);
              }
          }
        });
    }

    /**
     * Error dialogs take the same path, so app and error dialog ids share one id space in
     * onCreateDialog.
     */
    public void showAppErrorDialog(final int id) {
        showAppDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The framework calls onCreateDialog only the first time each id is shown, so this holds
        // the id of the last newly created dialog, not necessarily the one on screen.
        this.setShowDialogId(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnKeyListener(new BaseActivity.RefuseSearchKeyListener());
        // The back key cannot dismiss these dialogs; they must be closed by their own buttons or
        // by code.
        builder.setCancelable(false);

        // Builders are tried in order: app dialog, then error dialog, then the superclass, each
        // only if the previous one returned null; all of them share the same preconfigured
        // builder.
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
}
