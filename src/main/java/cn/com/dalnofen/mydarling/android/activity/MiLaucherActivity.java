/*
 * The launcher home screen: it shows a welcome cover, starts background services, builds paged
 * two-column icon grids from the launcher table, and reacts to drags, deletes, add broadcasts, the
 * weather panel, the "more" menu and the exit panel. Desk data flows from the database into the
 * flat list lstDate. initData slices that list into pages of PAGE_SIZE in lists, and addGridView
 * turns each page into a DragGrid held in gridviews and lst_views. Every edit changes lstDate and
 * lists, then refreshDesk rebuilds the pages and saveDeskDataToDB writes lists back. Page state is
 * shared through static DeskConfigure fields such as curentPage, countPages and removeItem.
 * onCreate must call checkItems before reading the launcher table, init before initData, and
 * initData before any addGridView.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsDistanceAlarmService;
import cn.com.dalnofen.mydarling.android.activity.setting.AppRecommendActivity;
import cn.com.dalnofen.mydarling.android.activity.setting.AppSettingActivity;
import cn.com.dalnofen.mydarling.android.activity.setting.FeedBackActivity;
import cn.com.dalnofen.mydarling.android.activity.weather.WeatherDetailActivity;
import cn.com.dalnofen.mydarling.android.database.Data;
import cn.com.dalnofen.mydarling.android.database.LaucherDataBase;
import cn.com.dalnofen.mydarling.android.dto.LbsDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.form.WeatherInfoForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.task.WeatherTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;
import cn.com.dalnofen.mydarling.android.util.GetFileSizeUtil;
import cn.com.dalnofen.mydarling.android.widget.DragGrid;
import cn.com.dalnofen.mydarling.android.widget.MyAnimations;
import cn.com.dalnofen.mydarling.android.widget.ScrollLayout;
import cn.com.dalnofen.mydarling.android.widget.adapter.DateAdapter;
import cn.com.dalnofen.mydarling.service.dto.UpdatePackageDto;
import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;
import cn.com.dalnofen.mydarling.service.form.CheckUpdateForm;
import cn.com.dalnofen.mydarling.service.model.CheckUpdateModel;
import cn.com.dalnofen.mydarling.service.model.WeatherInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the desk model twice: flat in lstDate and per page in lists. A flat index
 * equals page * PAGE_SIZE + slot, because initData slices lstDate in PAGE_SIZE chunks; the drag
 * handler relies on this.
 */
public class MiLaucherActivity extends BaseActivity {

    /**
     * Icons per page. With two columns per grid this gives four rows per page, and it also sets
     * the divisor for countPages and the isEight check.
     */
    public static final int PAGE_SIZE = 8;
    /**
     * Shared database helper. Callers open it just before each use and close it right after.
     * saveDeskDataToDB and the onDestroy thread build their own instances instead.
     */
    LaucherDataBase database = new LaucherDataBase(MiLaucherActivity.this);

    Vibrator vibrator;
    private DragGrid gridView;
    private ImageView img_welcome;
    private ScrollLayout lst_views;
    private LinearLayout lyt_exitMenu;
    private ImageButton btn_moreMenu;
    private LinearLayout menu_more;
    TextView tv_page;
    private RelativeLayout cover;
    private RelativeLayout relate;
    private RelativeLayout lyt_weather;
    private Button btn_exit;
    private Button btn_exitCancel;
    private TextView txt_exit_app_prompt;
    private ImageButton btn_setting;
    private ImageButton btn_clearCache;
    private ImageButton btn_feed_back;
    private ImageButton btn_recommand_friend;

    // 判断"更多"菜单是否显示
    private boolean moreMenuIsShowing = false;

    private ImageView delImage;
    private ImageView runImage;
    private ImageView img_weather;
    private TextView txt_weatherStatus;
    private TextView txt_weatherTem;

    /**
     * Log tag used by the weather callbacks and the weather panel click.
     */
    private String TAG = "MiLaucherActivity";

    // logo处理Handler
    private Handler mHandler = new Handler() {
        // Fired once, 3000 ms after onCreate, when the activity was not started with the
        // "startFromService" action. It slides the welcome cover up only if it is still visible,
        // so a cover already dismissed through the exit panel is left alone.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cover.getVisibility() == View.VISIBLE) {
                // 欢迎图向上推出
                cover.setVisibility(View.GONE);
                cover.startAnimation(AnimationUtils.loadAnimation(
                        MiLaucherActivity.this,
                        R.anim.cover_up));
            }
        }
    };

    /**
     * One DragGrid per page, where list index equals page index. It is reset to empty before pages
     * are rebuilt, so addGridView can add the new grid and then read it back at pageIndex.
     */
    ArrayList<DragGrid> gridviews = new ArrayList<DragGrid>();
    boolean finishCount = false;
    /**
     * Page and slot of the last tapped add slot, recorded just before AddItemActivity is opened.
     */
    int addPosition = 0;
    int addPage = 0;
    private LinearLayout linear;
    Animation up, down;
    TranslateAnimation right, left;
    LinearLayout.LayoutParams param;
    /**
     * Placeholder item whose text is set to null in onCreate. initData keeps it as the last entry
     * of lstDate, and tapping it opens AddItemActivity.
     */
    MainIconItem map_null = new MainIconItem();

    /**
     * Desk items split into pages. Grid adapters, click handlers and the drag handlers all index
     * into these inner lists directly.
     */
    ArrayList<ArrayList<MainIconItem>> lists = new ArrayList<ArrayList<MainIconItem>>();
    /**
     * Flat desk order, loaded from the launcher table and ending with map_null once initData has
     * run.
     */
    ArrayList<MainIconItem> lstDate = new ArrayList<MainIconItem>();

    // 下载启动画面功能类
    private FileTaskProxy fileTaskProxy;
    /**
     * 远程服务代理类
     */
    private MyDarlingTaskProxy myDarlingTaskProxy;
    /**
     * 停靠栏状态
     */
    boolean isClean = false;
    int rockCount = 0;

    // 广播接收器
    BroadcastReceiver setpositionreceiver;
    // 广播接收器注册信息对象
    IntentFilter setPositionFilter;
    /**
     * Issues the weather query at the end of onCreate; its task cache is read in
     * onSelectWeatherListener.onCreated.
     */
    private WeatherTaskProxy weatherTaskProxy;
    /**
     * Latest weather record shown on the panel. It is null until a cached or fresh result arrives,
     * and the weather panel click checks that before opening the details.
     */
    private WeatherInfoDto weatherData;

    /**
     * 检察版本更新事件监听器
     */
    private DefaultTaskListener<CheckUpdateForm, Void, ResultModel> onCheckUpdateListener
            = new DefaultTaskListener<CheckUpdateForm,
            Void, ResultModel>() {

        // Decides whether to offer an update. A blank download URI means no new package. The
        // dialog shows only when the server versionCode is above both the installed versionCode
        // and the version the user chose not to be prompted about. Example: installed 12, server
        // 13, no-prompt value 12 gives a dialog; a no-prompt value of 13 suppresses it.
        @Override
        public void onCompleted(AsyncTask<CheckUpdateForm, Void, ResultModel> task, ResultModel result) {
            super.onCompleted(task, result);
            CheckUpdateModel model = (CheckUpdateModel) result.getModel();
            final UpdatePackageDto data = model.getUpdatePackageDto();
            if (data != null && data != null) {
                if (data.getDownloadUri() != null && !data.getDownloadUri().equals("")) {// 应用有新版本
                    PackageInfo packageInfo = AgentUtils.getPackageInfo(MiLaucherActivity.this);
                    int lastVersionCode = data.getVersionCode();
                    if (packageInfo.versionCode >= lastVersionCode) {// 已经是最新版本
                        return;
                    }

                    if (AgentUtils.getNoNeedPromotVersion(MiLaucherActivity.this) >= lastVersionCode) {// 不需要显示提示
                        return;
                    }
                    // The optional release notes from the server go on a new line under the
                    // standard prompt.
                    String message = getString(R.string.new_app_edtion_prompt);
                    String newVersionInfo = data.getNewVersionInfo();
                    if (!CommonUtils.isStringBlank(newVersionInfo)) {
                        message += ("\n" + newVersionInfo);
                    }
                    AlertDialog.Builder buider =
                            new AlertDialog.Builder(
                                    MiLaucherActivity.this);
                    buider.setTitle("更新提示");
                    buider.setMessage(message);
                    // "Update now" opens the download URI in a browser instead of downloading
                    // inside the app.
                    buider.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 通过浏览器打开下载链接
                            CommonUtils.invokeBrowser(MiLaucherActivity.this, data.getDownloadUri());
                        }
                    });
                    // "Not now" only dismisses the dialog and records nothing, so the prompt
                    // returns on the next start.
                    buider.setNeutralButton("暂不更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    buider.create().show();
                }
            }
        }

    };

    private DefaultTaskListener<WeatherInfoForm, Void, ResultModel> onSelectWeatherListener
            = new DefaultTaskListener<WeatherInfoForm, Void, ResultModel>() {

        // Runs when the weather task is created, before any network result. If the task cache
        // already holds a result for this task's URI, it is shown at once; onCompleted later
        // overwrites it with fresh data.
        @Override
        public void onCreated(AsyncTask<WeatherInfoForm, Void, ResultModel> task) {
            super.onCreated(task);

            // 从缓存中读取信息
            String uri = ((CacheableAsyncTask) task).getUri();
            // The cache lookup is keyed by the task's URI, so a hit needs an earlier query with
            // the same form values.
            Object result = weatherTaskProxy.getTaskCache(ResultModel.class).getResult(uri);
            if (result != null) {// 缓存中获取数据
                WeatherInfoModel model = (WeatherInfoModel) ((ResultModel) result).getModel();
                List<WeatherInfoDto> data = model.getWeatherList();
                // An empty cached list leaves the panel unchanged and shows no error; only
                // onCompleted reports failures.
                if (data == null || data.size() == 0) {
                    return;
                }
                weatherData = data.get(0);
                txt_weatherStatus.setText(data.get(0).getStatusDay());
                // Blank temperatures are replaced with a single space so the concatenation below
                // yields a known pattern. Example: day "25" with night blank gives "25℃/ ℃", while
                // both blank gives " ℃/ ℃", which is then cleared.
                if (data.get(0).getTemperatureNight() == null || data.get(0).getTemperatureNight().trim().length() == 0)
                    data.get(0).setTemperatureNight(" ");
                if (data.get(0).getTemperatureDay() == null || data.get(0).getTemperatureDay().trim().length() == 0)
                    data.get(0).setTemperatureDay(" ");
                String tem = data.get(0).getTemperatureDay() + "℃" + "/" + data.get(0).getTemperatureNight() + "℃";
                // When both values are blank the temperature line is hidden entirely instead of
                // showing bare units.
                if (tem.equals(" ℃/ ℃")) tem = "";
                txt_weatherTem.setText(tem);
                if (data.get(0).getFigureDay() != null) {
                    int resR = AgentUtils.getWeatherImgRes(data.get(0).getFigureDay());
                    img_weather.setImageDrawable(getResources().getDrawable(resR));
                }
            }
        }

        // Fresh weather result. Unlike the cache path, it also requires a non-null day status;
        // otherwise a failure toast is shown and any previously displayed data stays.
        @Override
        public void onCompleted(AsyncTask<WeatherInfoForm, Void, ResultModel> task, ResultModel result) {
            super.onCompleted(task, result);
            Log.d(TAG, result.getModel().toString());
            WeatherInfoModel model = (WeatherInfoModel) result.getModel();
            List<WeatherInfoDto> data = model.getWeatherList();
            // The first list entry is taken as today's record, matching the day 0 query sent in
            // onCreate.
            if (data != null && data.size() != 0 && data.get(0).getStatusDay() != null) {
                // 设置天气数据
                weatherData = data.get(0);
                txt_weatherStatus.setText(data.get(0).getStatusDay());
                if (data.get(0).getTemperatureNight() == null || data.get(0).getTemperatureNight().trim().length() == 0)
                    data.get(0).setTemperatureNight(" ");
                if (data.get(0).getTemperatureDay() == null || data.get(0).getTemperatureDay().trim().length() == 0)
                    data.get(0).setTemperatureDay(" ");
                String tem = data.get(0).getTemperatureDay() + "℃" + "/" + data.get(0).getTemperatureNight() + "℃";
                // Same blank handling as the cache path; see the example in onCreated.
                if (tem.equals(" ℃/ ℃")) tem = "";
                txt_weatherTem.setText(tem);
                if (data.get(0).getFigureDay() != null) {
                    int resR = AgentUtils.getWeatherImgRes(data.get(0).getFigureDay());
                    img_weather.setImageDrawable(getResources().getDrawable(resR));
                }
            } else {
                Toast.makeText(MiLaucherActivity.this, R.string.weather_update_failed_prompt, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Setup runs in a fixed order. checkItems seeds the tables before the launcher list is read.
     * init binds views and calls DeskConfigure.inits before initData writes the page label.
     * initData fills lists and countPages before the grid pages are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the FINISH_FLG check, so even the finishing path inflates it
        // once.
        setContentView(R.layout.main);
        // 如果".FINISH_FLG"为true则直接结束
        if (getIntent().getBooleanExtra("FINISH_FLG", false)) {
            // Leaves fields such as lists and setpositionreceiver at their defaults. onDestroy
            // then skips the save because lists is empty, and skips unregistering because the
            // receiver is null.
            finish();
        } else {//.FINISH_FLG标志为false
            // 启动画面
            img_welcome = (ImageView) findViewById(R.id.img_welcome);
            // 下载启动画面
            String welComePicUri = AgentUtils.getLatestWelcomePic(MiLaucherActivity.this);
            // A blank or missing URI means no downloaded welcome picture, so the layout's default
            // image stays.
            if (welComePicUri != null && !"".equals(welComePicUri)) {
                SelectPictureForm form = new SelectPictureForm();
                form.setPicUri(welComePicUri);
                CommonUtils.downloadWelcomePicture(fileTaskProxy, img_welcome, form);
            }

            // The notifications service is started only when the user's pull setting is on.
            // AppBackgroundService below is started unconditionally.
            if (AgentUtils.getIfPullSetting(this)) {
                // 启动“推送消息服务”
                startService(new Intent().setClassName(
                        this,
                        "cn.com.dalnofen.mydarling.android.activity.NotificationsPullService"));
            }
            startService(new Intent().setClass(
                    this, AppBackgroundService.class));

            // 欢迎图延迟隐藏
            if (!"startFromService".equals(getIntent().getAction())) {
                // The message content is ignored; mHandler only uses the arrival time to hide the
                // cover after 3000 ms.
                mHandler.sendMessageDelayed(new Message(), 3000);
            } else {
                // Started from a service: the cover is hidden at once with no animation. This
                // local variable shadows the field, which init sets later.
                RelativeLayout cover = (RelativeLayout) findViewById(R.id.cover);
                cover.setVisibility(View.GONE);
            }

            // Must run before getLauncher so that a first start or an empty launcher table is
            // seeded first.
            checkItems();
            database.open();
            lstDate = database.getLauncher();
            database.close();
            // Marks map_null as the add slot; a null text is what the click handler and the drag
            // handler test for.
            map_null.setText(null);
            init();
            initData();
            // Registers the receiver that toggles desk icons by text. It needs lists and lstDate
            // to be ready, which initData has just done.
            initBroadCast();

            // 添加所有页面
            for (int i = 0; i < DeskConfigure.countPages; i++) {
                // countPages comes from initData, so one grid page is added for every slice in
                // lists.
                lst_views.addView(addGridView(i));
            }

            // 设置当前屏
            lst_views.setPageListener(new ScrollLayout.PageListener() {
                @Override
                public void page(int page) {
                    // Called after a swipe; it animates the "current/total" label to the new page.
                    setCurPage(page);
                }
            });

            // Loads the up and down animations that the delete-icon callbacks start, so it must
            // run before any drag can happen.
            runAnimation();
            delImage = (ImageView) findViewById(R.id.dels);

            // Returns false, so the long click is not consumed and still reaches other handling.
            relate.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }

            });

            // “更多”菜单打开或关闭
            btn_moreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips after each tap, so taps alternate between opening and closing
                    // the menu, each with a 500 ms animation and a matching button image.
                    if (!moreMenuIsShowing) { // 菜单未显示
                        // 开启动画
                        MyAnimations.startAnimationsIn(menu_more, 500);
                        btn_moreMenu.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.main_menu_negative_normal));
                    } else { // 菜单显示中
                        // 开启动画
                        MyAnimations.startAnimationsOut(menu_more, 500);
                        btn_moreMenu.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.main_menu_normal));
                    }

                    // 菜单状态取反
                    moreMenuIsShowing = !moreMenuIsShowing;
                }

            });

            lyt_weather.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "点击进入天气详细");
                    // A missing or empty day status counts as no weather, which also covers a
                    // failed refresh with nothing cached.
                    if (weatherData == null || weatherData.getStatusDay() == null || weatherData.getStatusDay().equals("")) {
                        Toast.makeText(MiLaucherActivity.this, R.string.no_weather_info_prompt, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MiLaucherActivity.this, WeatherDetailActivity.class);
                        intent.putExtra("DirectionDay", weatherData.getDirectionDay());
                        intent.putExtra("PowerDay", weatherData.getPowerDay());
                        intent.putExtra("FigureDay", weatherData.getFigureDay());
                        intent.putExtra("StatusDay", weatherData.getStatusDay());
                        intent.putExtra("TemperatureNight", weatherData.getTemperatureNight());
                        intent.putExtra("TemperatureDay", weatherData.getTemperatureDay());
                        // The details screen reads these twelve strings by position, so both the
                        // order and the explicit indexes must stay the same.
                        ArrayList<String> indexList = new ArrayList<String>();
                        indexList.add(0, weatherData.getChy_shuoming());
                        indexList.add(1, weatherData.getChy_l());
                        indexList.add(2, weatherData.getYd_s());
                        indexList.add(3, weatherData.getYd_l());
                        indexList.add(4, weatherData.getGm_s());
                        indexList.add(5, weatherData.getGm_l());
                        indexList.add(6, weatherData.getXcz_s());
                        indexList.add(7, weatherData.getXcz_l());
                        indexList.add(8, weatherData.getSsd_s());
                        indexList.add(9, weatherData.getSsd_l());
                        indexList.add(10, weatherData.getZwx_s());
                        indexList.add(11, weatherData.getZwx_l());
                        // Details go to WeatherDetailActivity as separate extras plus this list;
                        // no weather object is passed.
                        intent.putStringArrayListExtra("weatherIndex", indexList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                    }
                }

            });

            // 退出
            btn_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 清除距离报警信息
                    LbsDistanceAlarmDto lbsDistanceAlarmDto = new LbsDistanceAlarmDto();
                    // 将位置信息设置为无效
                    lbsDistanceAlarmDto.setGpsId(null);
                    // Saving a record with a null GPS id is what marks the distance alarm as off.
                    // onKeyDown checks the same field to choose the exit prompt.
                    AgentUtils.saveDistanceAlarmData(MiLaucherActivity.this, lbsDistanceAlarmDto);
                    // 停止位置提醒Service
                    Intent intent = new Intent(MiLaucherActivity.this,
                            LbsDistanceAlarmService.class);

                    // The alarm service is stopped after its data is cleared, so the exit sequence
                    // leaves no active alarm record.
                    stopService(intent);

                    // Hands the actual shutdown to ContextUtils once the alarm cleanup is done.
                    ContextUtils.destroy(MiLaucherActivity.this);
                }

            });

            // 暂不退出
            btn_exitCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 退出对话框消失
                    if (lyt_exitMenu.getVisibility() == View.VISIBLE)
                        lyt_exitMenu.setVisibility(View.GONE);

                    // Undoes what the back key showed: the exit panel is hidden and the cover
                    // slides up with the same animation mHandler uses.
                    if (cover.getVisibility() == View.VISIBLE) {
                        cover.setVisibility(View.GONE);
                        cover.startAnimation(AnimationUtils.loadAnimation(
                                MiLaucherActivity.this,
                                R.anim.cover_up));
                    }
                }
            });

            // 设置
            btn_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MiLaucherActivity.this, AppSettingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                }
            });

            // 清除缓存
            btn_clearCache.setOnClickListener(new ClearCacheBtnClickListener());

            // 意见反馈
            btn_feed_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MiLaucherActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                }
            });

            // 推荐朋友
            btn_recommand_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MiLaucherActivity.this, AppRecommendActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                }
            });

            // 检查更新
            myDarlingTaskProxy.checkUpdate(new CheckUpdateForm(),
                    onCheckUpdateListener, 0);

            // 天气信息检索
            WeatherInfoForm weatherLocationForm = new WeatherInfoForm();
            // The weather query uses a fixed city value and day 0, which stands for today.
            weatherLocationForm.setCityId("大连");
            weatherLocationForm.setDay((short) 0);   //0 今天
            // The listener's onCreated shows any cached result first, and onCompleted then shows
            // the fresh one.
            weatherTaskProxy.selectWeather(weatherLocationForm, onSelectWeatherListener);
        }
    }

    /**
     * Adds no dialogs of its own; every id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * 首次使用程式时将写入数据
     */
    public void checkItems() {
        // Seeds both tables on first use or when the launcher table has no rows. Desk items are
        // built from the Data arrays; the catalog for adding items comes from the *Select arrays,
        // and each catalog entry is marked chosen if its text is already on the desk.
        database.open();
        boolean isLaucher = database.hasLauncher();
        database.close();
        // When neither condition holds, the stored desk and catalog are left untouched, so user
        // edits survive restarts.
        if (AgentUtils.ifIsFirstUse(this) || !isLaucher) {
            ArrayList<MainIconItem> add_items = new ArrayList<MainIconItem>();
            ArrayList<MainIconItem> laucher_items = new ArrayList<MainIconItem>();
            ArrayList<String> textArrayInLauncher = new ArrayList<String>();
            // 初始化主屏幕数据
            for (int i = 0; i < Data.itemsIcon.length; i++) {
                for (int j = 0; j < Data.itemsIcon[i].length; j++) {
                    // Every seeded desk item starts as chosen, since it is on the desk by
                    // construction.
                    MainIconItem item = new MainIconItem();
                    item.setFrom_icon(Data.itemsFromIcon[i]);
                    item.setFrom(Data.itemsFromText[i]);
                    item.setIcon(Data.itemsIcon[i][j]);
                    item.setText(Data.itemsText[i][j]);
                    item.setActivity(Data.itemsActicity[i][j]);
                    item.setIntentCategory(Data.itemsIntentCategory[i][j]);
                    item.setChoice(true);
                    laucher_items.add(item);
                    textArrayInLauncher.add(item.getText());
                }
            }
            // 更改主屏幕图标排序
            changePositionInDesk(laucher_items, "企业班车", 2);
            changePositionInDesk(laucher_items, "美食", 3);
            changePositionInDesk(laucher_items, "院线", 4);
            // After reordering, the first four desk items are flagged recommended. The delete
            // callback refuses to remove recommended items.
            for (int i = 0; i < 4; i++)
                laucher_items.get(i).setRecommend(1);

            for (int i = 0; i < Data.itemsIcon.length; i++) {
                for (int j = 0; j < Data.itemsIconSelect[i].length; j++) {
                    MainIconItem item = new MainIconItem();
                    item.setFrom_icon(Data.itemsFromIcon[i]);
                    item.setFrom(Data.itemsFromText[i]);
                    item.setIcon(Data.itemsIconSelect[i][j]);
                    item.setText(Data.itemsTextSelect[i][j]);
                    item.setActivity(Data.itemsActicitySelect[i][j]);
                    item.setIntentCategory(
                            Data.itemsIntentCategorySelect[i][j]);
                    // Matching is by display text only, so two catalog entries with the same text
                    // would both be marked chosen.
                    if (textArrayInLauncher.contains(item.getText())) {
                        item.setChoice(true);
                    } else {
                        item.setChoice(false);
                    }
                    // Called for each catalog entry, but setAppItemData changes only the one whose
                    // text matches "美食", turning it into an external-app shortcut.
                    setAppItemData("美食", item, "cn.com.dalnofen.mydarling.cate.android",
                            "cn.com.dalnofen.mydarling.cate.android.activity.TabMainActivity");
                    add_items.add(item);
                }
            }
            // The same four texts are flagged in the catalog, so the recommended status matches on
            // both sides.
            setRecommendFlag(add_items, "本地资讯");
            setRecommendFlag(add_items, "企业班车");
            setRecommendFlag(add_items, "美食");
            setRecommendFlag(add_items, "院线");

            // Each table is cleared before it is refilled, so seeding replaces the contents rather
            // than appending duplicates.
            database.open();
            database.deleteItems();
            database.insertItems(add_items);
            database.deleteLauncher();
            database.insertLauncher(laucher_items);
            database.close();
        }
    }

    /**
     * Marks one item as an external app, matched by exact text. Items with other text are left as
     * they are. The click handler uses packageName and appActivity to launch the app when it is
     * installed.
     */
    private void setAppItemData(String text, MainIconItem item, String packageName, String appActivity) {
        if (text.equals(item.getText())) {
            item.setApp(true);
            item.setPackageName(packageName);
            item.setAppActivity(appActivity);
        }
    }

    /**
     * 更改主屏幕图标排序
     *
     * @param list     图标数据列表
     * @param text     要移动的图标的名字
     * @param position 目标位置(从1开始计数)
     */
    private void changePositionInDesk(ArrayList<MainIconItem> list,
                                      String text, int position) {
        // The position is 1-based, so 2 becomes index 1. The loop breaks straight after changing
        // the list, which avoids iterating a modified ArrayList. If no text matches, the list is
        // unchanged.
        int targetPosition = position - 1;
        for (MainIconItem item : list) {
            if (text.equals(item.getText())) {
                list.remove(item);
                list.add(targetPosition, item);
                break;
            }
        }
    }

    /**
     * Flags only the first item with matching text; later duplicates stay unflagged.
     */
    private void setRecommendFlag(ArrayList<MainIconItem> list, String text) {
        for (MainIconItem item : list) {
            if (text.equals(item.getText())) {
                item.setRecommend(1);
                break;
            }
        }
    }

    /**
     * Binds views and prepares the layout parameters shared by every grid page. It runs before
     * initData because initData writes to tv_page.
     */
    public void init() {
        relate = (RelativeLayout) this.findViewById(R.id.relate);
        lst_views = (ScrollLayout) this.findViewById(R.id.views);
        tv_page = (TextView) findViewById(R.id.tv_page);

        btn_moreMenu = (ImageButton) this.findViewById(R.id.btn_moreMenu);
        menu_more = (LinearLayout) this.findViewById(R.id.menu_more);

        cover = (RelativeLayout) this.findViewById(R.id.cover);
        lyt_weather = (RelativeLayout) findViewById(R.id.lyt_weather);
        lyt_exitMenu = (LinearLayout) findViewById(R.id.lyt_exitMenu);
        txt_exit_app_prompt = (TextView) findViewById(R.id.txt_exit_app_prompt);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exitCancel = (Button) findViewById(R.id.btn_exitCancel);

        img_weather = (ImageView) findViewById(R.id.img_weather);
        txt_weatherStatus = (TextView) findViewById(R.id.txt_weatherStatus);
        txt_weatherTem = (TextView) findViewById(R.id.txt_weatherTem);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);
        btn_clearCache = (ImageButton) findViewById(R.id.btn_clearCache);
        btn_feed_back = (ImageButton) findViewById(R.id.btn_feed_back);
        btn_recommand_friend = (ImageButton) findViewById(R.id.btn_recommand_friend);

        // Initialises DeskConfigure's shared page state before initData sets countPages.
        DeskConfigure.inits(this);
        // A single LayoutParams object is reused for every page's grid, so all pages get the same
        // left and right margins from dimension resources.
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.rightMargin = (int) getResources().getDimension(
                R.dimen.main_gridview_right_margin_size);
        param.leftMargin = (int) getResources().getDimension(
                R.dimen.main_gridview_left_margin_size);
        // gridView is null on the first call, so the pager is only cleared when grid pages already
        // exist.
        if (gridView != null)
            lst_views.removeAllViews();

        // The desk still builds without a network; only an error dialog is raised.
        if (!AgentUtils.isNetworkAvailable(this)) { // 网络不可用
            showAppErrorDialog(201);
        }
    }

    /**
     * Normalises lstDate so the add slot is always last. Any existing copy of map_null is removed
     * and it is appended again, then page counts and slices are recomputed. Callers add or remove
     * items first and then call this.
     */
    public void initData() {
        // Without the remove-and-append, the add slot would stay wherever an earlier order left it
        // once items are appended.
        if (lstDate.contains(map_null)) {
            lstDate.remove(map_null);
            lstDate.add(map_null);
        } else {
            lstDate.add(map_null);
        }

        // isEight is true when the last page holds only the add slot. Example: 8 icons plus
        // map_null is 9 items, 9 % 8 = 1, giving two pages with the second holding just the add
        // slot.
        if (lstDate.size() % PAGE_SIZE == 1) {
            DeskConfigure.isEight = true;
        } else {
            DeskConfigure.isEight = false;
        }

        // Rounds up: 9 items give ceil(1.125) = 2 pages, 16 give 2 and 17 give 3.
        DeskConfigure.countPages =
                (int) Math.ceil((float) lstDate.size() / PAGE_SIZE);
        // 1 + curentPage is added as numbers before the string, so page 0 of 2 shows "1/2".
        tv_page.setText(1 + DeskConfigure.curentPage + "/"
                + DeskConfigure.countPages);

        // lstDate always holds at least map_null at this point, so countPages is at least 1 and
        // the slicing runs.
        if (DeskConfigure.countPages != 0) {

            // 按页拆分数据
            lists = new ArrayList<ArrayList<MainIconItem>>();
            // lists is replaced with a new object, so grid adapters built earlier keep the old
            // page lists until pages are rebuilt.
            for (int i = 0; i < DeskConfigure.countPages; i++) {
                lists.add(new ArrayList<MainIconItem>());
                // Each slice runs from PAGE_SIZE * i up to min(PAGE_SIZE * (i + 1), size).
                // Example: 11 items give page 1 indexes 8 to 10.
                for (int j = PAGE_SIZE * i; j < (PAGE_SIZE * (i + 1) > lstDate.size() ? lstDate.size() : PAGE_SIZE
                        * (i + 1)); j++) {
                    lists.get(i).add(lstDate.get(j));
                }
            }
        }
    }

    /**
     * Rebuilds the desk from the current pages, dropping items with null text (the add slot) and
     * items whose text is "none". initData then puts the add slot back, the pages are rebuilt, and
     * the view returns to the first page.
     */
    public void CleanItems() {
        lstDate = new ArrayList<MainIconItem>();
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < lists.get(i).size(); j++)
                if (lists.get(i).get(j).getText() != null
                        && !lists.get(i).get(j).getText().equals("none")) {
                    lstDate.add(lists.get(i).get(j));
                }
        }
        // lstDate was rebuilt without the placeholder, so initData appends map_null and slices the
        // pages again.
        initData();
        lst_views.removeAllViews();
        gridviews = new ArrayList<DragGrid>();
        for (int i = 0; i < DeskConfigure.countPages; i++) {
            lst_views.addView(addGridView(i));
        }
        // Resets the dock state and snaps to page 0, since the page count may have shrunk.
        isClean = false;
        lst_views.snapToScreen(0);
    }

    /**
     * Registers a receiver for the "intentToAddLauncher" action. Its "text" extra toggles one desk
     * icon: if it is present it is removed, otherwise it is loaded from the catalog and appended.
     * The desk is then rebuilt and saved.
     */
    public void initBroadCast() {
        // 初始化广播接收器
        setpositionreceiver = new BroadcastReceiver() {

            // 接到intent后执行该方法
            @Override
            public void onReceive(Context context, Intent intent) {
                MainIconItem names;
                String str = intent.getStringExtra("text");
                boolean isExit = false;
                // Taken from the existing page count before refreshDesk recomputes it.
                DeskConfigure.countPages = lists.size();
                for (int i = 0; i < lists.size(); i++) {
                    for (int j = 0; j < lists.get(i).size(); j++) {
                        if (lists.get(i).get(j).getText() != null
                                && lists.get(i).get(j).getText().equals(str)) {
                            isExit = true;
                            // Removes every desk item whose text matches, so duplicates would all
                            // go.
                            lstDate.remove(lists.get(i).get(j));
                        }
                    }
                }
                if (!isExit) {
                    names = new MainIconItem();
                    database.open();
                    // The item is loaded by its text, the same key the broadcast carries.
                    names = database.getItemByText(str);
                    database.close();
                    lstDate.add(names);
                }
                // refreshDesk calls initData, which moves the add slot back behind the newly
                // appended item.
                refreshDesk();
                // Writes the rebuilt pages to the launcher table at once, so the change survives
                // even if onDestroy does not run.
                saveDeskDataToDB();
            }

        };

        // 生成意图过滤器对象，广播接收器在此过滤器中注册
        setPositionFilter = new IntentFilter("intentToAddLauncher");
        // 注册接收器
        registerReceiver(setpositionreceiver, setPositionFilter);
    }

    /**
     * 更新图标页面
     */
    private void refreshDesk() {
        // Rebuilds every page from lstDate. gridviews is cleared before addGridView runs, which
        // keeps each grid's list index equal to its page index.
        initData();

        lst_views.removeAllViews();
        gridviews = new ArrayList<DragGrid>();
        for (int i = 0; i < DeskConfigure.countPages; i++) {
            lst_views.addView(addGridView(i));
        }
    }

    /**
     * Builds one page. A DragGrid wraps an adapter over lists.get(pageIndex), and the click, page
     * and drag listeners are attached to it. The grid is stored in gridviews and wrapped in a new
     * LinearLayout. Calls must go in page order 0..n-1 after gridviews is reset, and the linear
     * and gridView fields are overwritten on each call.
     */
    public LinearLayout addGridView(final int pageIndex) {
        linear = new LinearLayout(this);
        gridView = new DragGrid(this);

        // The adapter holds the page list present at build time; initData creates new lists, so
        // pages have to be rebuilt after it runs.
        gridView.setAdapter(new DateAdapter(this, lists.get(pageIndex)));

        gridView.setNumColumns(2);
        // 主屏图标之间的间距
        gridView.setHorizontalSpacing((int) this.getResources().getDimension(R.dimen.main_icon_margin));
        gridView.setVerticalSpacing((int) this.getResources().getDimension(R.dimen.main_icon_margin));

        // Tap handling. A null text is the add slot and opens AddItemActivity. The text "none"
        // does nothing. An app item whose package is installed launches that app. Any other app
        // item, or an item with an activity name, opens a local activity.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The listener reads lists by the pageIndex captured at build time, so it follows
                // the current lists only while pages are rebuilt after each reslice.
                MainIconItem dataItem = lists.get(pageIndex).get(position);

                String text = lists.get(pageIndex).get(position).getText();

                Intent intent = null;
                // Only items that are not the literal "none" are acted on.
                if (text == null || !text.equals("none")) {
                    if (text == null) {
                        // Remembers where the add slot was tapped before AddItemActivity opens.
                        addPage = pageIndex;
                        addPosition = position;
                        intent = new Intent();
                        intent.setClass(MiLaucherActivity.this, AddItemActivity.class);

                    } else {
                        // An installed external app is opened directly and the method returns,
                        // skipping the local-activity path below.
                        if (dataItem.isApp()
                                && CommonUtils.isInstalledApp(MiLaucherActivity.this, dataItem.getPackageName())) {
                            CommonUtils.openAppActivity(MiLaucherActivity.this,
                                    dataItem.getPackageName(),
                                    dataItem.getAppActivity());
                            pageTransitionForwardEffect();

                            return;
                        }
                        // 应用未安装时打开本地页面
                        if (dataItem.isApp()) {
                            // App not installed: its local activity opens instead, with the
                            // package name so that page knows which app it stands in for.
                            intent = new Intent();
                            intent.setClassName(MiLaucherActivity.this,
                                    dataItem.getActivity());
                            if (dataItem.getIntentCategory() != null
                                    && !dataItem.getIntentCategory().equals("")) {
                                intent.putExtra("Category",
                                        dataItem.getIntentCategory());
                            }
                            intent.putExtra("PackageName",
                                    dataItem.getPackageName());
                        } else if (dataItem.getActivity() != null
                                && !dataItem.getActivity().equals("")) {
                            // Plain items need a non-empty activity class name. Otherwise intent
                            // stays null and nothing starts.
                            intent = new Intent();
                            intent.setClassName(MiLaucherActivity.this,
                                    dataItem.getActivity());
                            if (dataItem.getIntentCategory() != null
                                    && !dataItem.getIntentCategory().equals("")) {
                                intent.putExtra("Category",
                                        dataItem.getIntentCategory());
                            }
                            // 传入标题
                            intent.putExtra("Title", dataItem.getText());
                        }
                    }
                    // Every intent that reaches startActivity here uses the same enter and
                    // fade-out transition.
                    if (intent != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in,
                                R.anim.activity_fade_out);
                    }
                }
            }

        });

        gridView.setSelector(R.anim.grid_light);

        // DragGrid reports drag events by code. 0 turns to a page, 1 shows the delete icon, 2 and
        // 3 mark entering and leaving it, 4 hides it, and 5 deletes the dragged item.
        gridView.setPageListener(new DragGrid.G_PageListener() {

            @Override
            public void page(int cases, int page) {
                switch (cases) {
                    case 0: // 翻页
                        // Scrolls the pager and animates the page label to match the page chosen
                        // during a drag.
                        lst_views.snapToScreen(page);
                        setCurPage(page);
                        // isChangingPage is cleared 800 ms later, so another drag page turn can
                        // only start after the scroll has had time to settle.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                DeskConfigure.isChangingPage = false;
                            }

                        }, 800);
                        break;
                    case 1: // 显示删除图标
                        // Shows the delete target with the "up" animation; runAnimation must
                        // already have loaded it.
                        delImage.setBackgroundResource(R.drawable.del);
                        delImage.setVisibility(View.VISIBLE);
                        delImage.startAnimation(up);
                        break;
                    case 2: // 拖到删除图标上
                        delImage.setBackgroundResource(R.drawable.del_check);
                        // isDelDark records whether the dragged item is over the delete icon.
                        DeskConfigure.isDelDark = true;
                        break;
                    case 3: // 离开删除图标
                        delImage.setBackgroundResource(R.drawable.del);
                        DeskConfigure.isDelDark = false;
                        break;
                    case 4: // 隐藏删除图标
                        delImage.startAnimation(down);
                        break;
                    case 5: // 执行删除
                        delImage.startAnimation(down);
                        // Deletes the item at DeskConfigure.curentPage and removeItem unless it is
                        // recommended. Recommended items stay, and only that page's adapter is
                        // refreshed so the icon reappears.
                        if (lists.get(DeskConfigure.curentPage)
                        		 .get(DeskConfigure.removeItem).getRecommend() != 1) {
                            lstDate.remove(lists
                                    .get(DeskConfigure.curentPage)
                                    .get(DeskConfigure.removeItem));
                            database.open();
							// The catalog entry with the same text is marked unchosen, so it can
							// be added back later.
							database.updateChoice(
									lists.get(DeskConfigure.curentPage)
											.get(DeskConfigure.removeItem).getText(), false);
                            database.close();
                            refreshDesk();
                            saveDeskDataToDB();

                        } else {
                            ((DateAdapter) gridviews.get(DeskConfigure.curentPage)
                                    .getAdapter()).notifyDataSetChanged();
                            // A long toast explains why a recommended icon was not removed.
                            Toast.makeText(MiLaucherActivity.this,
                                    R.string.cannot_delete_recommend_icon_prompt,
                                    Toast.LENGTH_LONG).show();
                        }

                        break;
                }

            }
        });

        // Called after a drop with the source slot "from", the target slot "to", and changeIndex,
        // the number of pages between the source and curentPage (0 for a drag within one page).
        gridView.setOnItemChangeListener(new DragGrid.G_ItemChangeListener() {
            @Override
            public void change(int from, int to, int changeIndex) {
                // A drag onto another page that ends past the last filled slot of the current page,
                // or on its add slot, is dropped: only the source page is redrawn and no data changes.
                if (changeIndex != 0 && (to > lists.get(DeskConfigure.curentPage).size() - 1
                        || lists.get(DeskConfigure.curentPage).get(to).getText() == null)) {
                    ((DateAdapter) gridviews.get(
                            DeskConfigure.curentPage - changeIndex)
                            .getAdapter()).notifyDataSetChanged();
                } else {
                    // Swaps the two items across pages. Example: curentPage 1, changeIndex 1, from
                    // 2 and to 5 puts page 1 slot 5 into page 0 slot 2 and the moved item into
                    // page 1 slot 5. The add-then-remove at the next index replaces each slot in
                    // place.
                    MainIconItem move = lists.get(DeskConfigure.curentPage
                            - changeIndex).get(from);
                    lists.get(DeskConfigure.curentPage - changeIndex).add(from,
                            lists.get(DeskConfigure.curentPage).get(to));
                    lists.get(DeskConfigure.curentPage - changeIndex)
                            .remove(from + 1);
                    lists.get(DeskConfigure.curentPage).add(to, move);
                    lists.get(DeskConfigure.curentPage)
                            .remove(to + 1);

                    // The swap is mirrored into lstDate with page * PAGE_SIZE + slot. In the same
                    // example, flat indexes 0 * 8 + 2 = 2 and 1 * 8 + 5 = 13 are replaced, keeping
                    // both lists in the same order.
                    int currentPage1 = DeskConfigure.curentPage
                            - changeIndex;
                    int currentPage2 = DeskConfigure.curentPage;
                    // Inserting at the index and removing the next entry replaces that one
                    // position and keeps the list length the same.
                    lstDate.add(currentPage1 * PAGE_SIZE
                            + from,
                            lists.get(currentPage1).get(from));
                    lstDate.remove(currentPage1 * PAGE_SIZE + from
                            + 1);

                    // The target side is replaced the same way, using curentPage and "to".
                    lstDate.add(currentPage2 * PAGE_SIZE + to,
                            lists.get(currentPage2).get(to));
                    lstDate.remove(currentPage2 * PAGE_SIZE + to + 1);
                    // Only cross-page drops refresh adapters here, and then both pages are
                    // refreshed; a same-page drop calls no notify.
                    if (changeIndex != 0) {
                        ((DateAdapter) gridviews.get(
                                DeskConfigure.curentPage - changeIndex)
                                .getAdapter()).notifyDataSetChanged();
                        ((DateAdapter) gridviews.get(DeskConfigure.curentPage)
                                .getAdapter()).notifyDataSetChanged();

                    }

                    saveDeskDataToDB();

                }
            }
        });

        // gridviews must hold exactly pageIndex grids before this add, or the get below returns a
        // different page's grid.
        gridviews.add(gridView);
        // Every page uses the shared param margins set up in init.
        linear.addView(gridviews.get(pageIndex), param);

        return linear;
    }

    /**
     * 初始化删除图标动画
     **/
    public void runAnimation() {
        // Loads the delete-icon animations used by the drag page callbacks. "down" hides the icon
        // when it ends, so every hide or delete leaves it gone.
        down = AnimationUtils.loadAnimation(this, R.anim.del_down);
        up = AnimationUtils.loadAnimation(this, R.anim.del_up);

        down.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden only when the animation ends, so it stays visible while
                // sliding out.
                delImage.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Animates the page label. It shrinks with scale_in, and when that ends the text changes to
     * "page + 1 / countPages" and it grows back with scale_out. The text therefore changes while
     * the label is at its smallest.
     */
    public void setCurPage(final int page) {
        Animation scaleIn = AnimationUtils.loadAnimation(this, R.anim.scale_in);
        scaleIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                tv_page.setText(page + 1 + "/" + DeskConfigure.countPages);
                tv_page.startAnimation(AnimationUtils.loadAnimation(
                        MiLaucherActivity.this, R.anim.scale_out));
            }
        });
        // A fresh animation and listener are built on each call, so rapid page changes each set
        // their own final text.
        tv_page.startAnimation(scaleIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty lists means setup never ran (the FINISH_FLG path), so nothing is written and
        // the stored desk is kept.
        if (!lists.isEmpty()) {
            // The final save runs on a new thread with its own LaucherDataBase, clearing the
            // launcher table and writing each page in order.
            new Thread() {
                public void run() {
                    LaucherDataBase database = new LaucherDataBase(
                            MiLaucherActivity.this);
                    database.open();
                    database.deleteLauncher();
                    for (int i = 0; i < lists.size(); i++) {
                        database.insertLauncher(lists.get(i));
                    }
                    database.close();
                }
            }.start();
        }
        // The receiver is null when onCreate finished early, since initBroadCast never ran.
        if (setpositionreceiver != null) {
            unregisterReceiver(setpositionreceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back lowers the cover instead of leaving. After 800 ms the exit panel appears, with a
        // prompt that depends on whether a distance alarm is stored.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // When the cover is already down, back does nothing further here.
            if (cover.getVisibility() == View.GONE) {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.cover_down));
                if (lyt_exitMenu.getVisibility() == View.GONE) {
                    // 延迟弹出退出对话框
                    Handler handler = new Handler();
                    // The delay matches the cover_down animation time before the exit panel
                    // appears.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LbsDistanceAlarmDto lbsDistanceAlarmDto =
                                    AgentUtils.getDistanceAlarmData(MiLaucherActivity.this);
                            // A non-null GPS id means a distance alarm is active, so the prompt
                            // mentions it.
                            if (lbsDistanceAlarmDto.getGpsId() != null) {// 报警服务正在进行
                                txt_exit_app_prompt.setText(getString(R.string.exit_with_alarm_app_prompt));
                            } else {
                                txt_exit_app_prompt.setText(getString(R.string.exit_app_prompt));
                            }
                            lyt_exitMenu.setVisibility(View.VISIBLE);
                        }

                    }, 800);

                }
            }
        }
        // Always returns false and never calls super.
        return false;
    }


    /**
     * 保存桌面数据
     */
    private void saveDeskDataToDB() {
        // Writes the current pages to the launcher table using a fresh helper, separate from the
        // shared database field.
        LaucherDataBase database = new LaucherDataBase(MiLaucherActivity.this);
        database.open();
        // The whole table is cleared first, so the saved rows are exactly the contents of lists in
        // page order.
        database.deleteLauncher();
        for (int i = 0; i < lists.size(); i++) {
            database.insertLauncher(lists.get(i));
        }
        database.close();
    }

    /**
     * Handles the clear-cache button. It checks the cache file, sums its size and asks for
     * confirmation with the size shown before deleting.
     */
    private class ClearCacheBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A missing cache file counts as no cache.
            final File file = CommonUtils.getCacheFile();
            if (!file.exists()) {
                // 提示无缓存
                Toast.makeText(MiLaucherActivity.this, R.string.no_cache_prompt, Toast.LENGTH_SHORT).show();
            } else {
                // 获取缓存大小信息
                long size = 0;
                // A failed size lookup leaves size at 0, which is reported as no cache below.
                try {
                    size = GetFileSizeUtil.getInstance().getFileSize(file);
                } catch (Exception e) {
                }

                // 若大小为0则已无缓存
                if (size <= 0) {
                    // A cache that exists but is empty gets the same message as a missing one.
                    Toast.makeText(MiLaucherActivity.this, R.string.no_cache_prompt, Toast.LENGTH_SHORT).show();
                } else {
                    // The formatted size goes into the confirmation message.
                    String cacheSizeInString
                            = GetFileSizeUtil.getInstance().FormetFileSize(size);
                    // 已有缓存，提示是否清除
                    AlertDialog.Builder buider =
                            new AlertDialog.Builder(
                                    MiLaucherActivity.this);
                    buider.setTitle("确认");
                    buider.setMessage("缓存大小为" + cacheSizeInString
                            + "，" + getString(R.string.clear_cache_prompt));
                    buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked again at click time, since the cache may have gone while the
                            // dialog was open.
                            if (file.exists()) {
                                CommonUtils.deleteAllFiles(file);
                            }
                        }
                    });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    buider.create().show();
                }
            }
        }
    }

}
