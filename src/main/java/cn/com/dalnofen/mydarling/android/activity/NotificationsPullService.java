/*
 * Runs a worker thread that wakes at a set interval and checks whether the current time is in a
 * morning or evening window in which no reminder has yet been recorded. If so, it requests a
 * one-day weather forecast over HTTP and posts a notification. ifNeedFetchWeatherInfo compares the
 * clock with the last reminder time stored through AgentUtils. A non-null result goes to
 * checkNotification, which sends the request, passes the first forecast entry to sendNotification
 * and then stores the new time, so later ticks in the same window do nothing. Lifecycle callbacks
 * start the thread and end its loop through its disabled flag.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import cn.com.dalnofen.mibd.eufw.http.common.DefaultHttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.weather.WeatherDetailActivity;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;
import cn.com.dalnofen.mydarling.service.form.PullWeatherForm;
import cn.com.dalnofen.mydarling.service.model.WeatherInfoModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationsPullService extends Service {

    /** 预报通知栏ID **/
    private static final int NOTIFICATION_ID = 1;

    /**
     * Returned from onBind; its getService gives bound clients the enclosing service instance.
     */
    private MyBinder mBinder = new MyBinder();
    /**
     * Created and started in onCreate; onStart starts it again only if it is not alive.
     */
    private NotificationPushThread mNotificationPushThread;
    /**
     * This is static, so every instance shares it. onStart and every pass of the worker loop set
     * it true, and stopService and onDestroy set it false.
     */
    public static Boolean isRunning = false;
    /** DefaultHttpInvoker获取数据 **/
    private DefaultHttpInvoker httpInvoker;
    /**
     * 是否在检查天气信息
     */
    private boolean isCheckingInfo = false;

    public class MyBinder extends Binder {
        NotificationsPullService getService() {
            return NotificationsPullService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean stopService(Intent name) {
        isRunning = false;
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        // A newly constructed thread is never alive, so this check always passes and the thread
        // starts when the service is created.
        mNotificationPushThread = new NotificationPushThread();
        if (!mNotificationPushThread.isAlive()) {
            mNotificationPushThread.start();
        }
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        isRunning = true;
        // Repeated start requests reach here while the loop is still running, so the alive check
        // keeps start from being called a second time.
        if (!mNotificationPushThread.isAlive()) {
            mNotificationPushThread.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation forwards to onStart, where isRunning is set and the thread is
        // checked; the incoming flags are replaced by START_STICKY before that call.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is not interrupted, so the loop ends only after its current sleep and any
        // check in progress have finished.
        mNotificationPushThread.disabled = true;
        isRunning = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 如果符合时间段且该时间区间内没有获取到天气信息，就需要去服务器拉取信息
     *
     * @return 需要拉取时返回当前时间，否则返回null
     */
    private Calendar ifNeedFetchWeatherInfo() {
        // Both windows use strict comparisons, so an instant exactly at a boundary is outside
        // them. At 08:30, a stored time of today 08:00 lies in the morning window and the method
        // returns null, while a stored time of yesterday 18:30 does not, so curTime is returned.
        Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(System.currentTimeMillis());
        // 每次获取到天气信息时会保存该时间
        String latestTimeString = AgentUtils.getLatestWeatherTime(this);
        // 今天早上7点50到早上9点之间属于获取天气时间段
        Calendar beginTime8 = getTodayAt(7, 50);
        Calendar endTime18 = getTodayAt(9, 0);
        // 今天下午18点到晚上19点属于获取天气时间段
        Calendar beginTime1920 = getTodayAt(18, 0);
        Calendar endTime22 = getTodayAt(19, 0);
        // This pattern must match the one checkNotification uses when it saves the time; a stored
        // string in another layout throws ParseException, and that case triggers a reminder.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 早7:50 —— 9点是可以获取天气时间段
        if (curTime.getTimeInMillis() > beginTime8.getTimeInMillis()
                && curTime.getTimeInMillis() < endTime18.getTimeInMillis()) {
            // 可获取时间段，但没有纪录上次提醒时间，说明从来没有提醒过
            if (CommonUtils.isStringBlank(latestTimeString)) {
                return curTime;
            }
            try {
                // 将获得的提醒时间转成Date
                Date latestDate = sdf.parse(latestTimeString);
                if (latestDate != null) {
                    Calendar latestTime = Calendar.getInstance();
                    latestTime.setTimeInMillis(latestDate.getTime());
                    // 最近一次提醒时间在该时间段内，即今天已经提醒过，就不用提醒了
                    if (latestTime.getTimeInMillis() > beginTime8
                            .getTimeInMillis()
                            && latestTime.getTimeInMillis() < endTime18
                            .getTimeInMillis()) {
                        // do nothing
                    } else {
                        // 最近一次提醒时间不在该时间段内，需要提醒
                        return curTime;
                    }
                } else {
                    // 时间为空，直接提醒
                    return curTime;
                }
            } catch (ParseException e) {
                // 时间无法解析，直接提醒
                return curTime;
            }
        }
        // 下午18点 —— 晚上19点是可以获取天气时间段，之前未提醒，就提醒
        if (curTime.getTimeInMillis() > beginTime1920.getTimeInMillis()
                && curTime.getTimeInMillis() < endTime22.getTimeInMillis()) {
            // 可获取时间段，但没有纪录上次提醒时间，说明从来没有提醒过
            if (CommonUtils.isStringBlank(latestTimeString)) {
                return curTime;
            }
            try {
                // 将获得的提醒时间转成Date
                Date latestDate = sdf.parse(latestTimeString);
                if (latestDate != null) {
                    Calendar latestTime = Calendar.getInstance();
                    latestTime.setTimeInMillis(latestDate.getTime());
                    // 最近一次提醒时间在该时间段内，即今天已经提醒过，就不用提醒了
                    if (latestTime.getTimeInMillis() > beginTime1920
                            .getTimeInMillis()
                            && latestTime.getTimeInMillis() < endTime22
                            .getTimeInMillis()) {
                        // do nothing
                    } else {
                        // 最近一次提醒时间不在该时间段内，需要提醒
                        return curTime;
                    }
                } else {
                    // 时间为空，直接提醒
                    return curTime;
                }
            } catch (ParseException e) {
                // 时间无法解析，直接提醒
                return curTime;
            }
        }
        // Reached outside both windows, or when the stored time already falls inside the window
        // that contains the current time.
        return null;
    }

    /**
     * 检查天气预报信息，发送通知
     */
    private void checkNotification(Calendar calendar) {
        // The invoker is looked up again from the application's object factory on every check and
        // cast to the concrete type.
        httpInvoker = (DefaultHttpInvoker) CommonApplication.get().getObjectFactory()
                .getObject("httpInvoker");
        PullWeatherForm form = new PullWeatherForm();
        // The form values are fixed, so every request asks for the same city and day.
        form.setCityId("大连");
        form.setDay((short) 0);
        try {
            ResultModel result = (ResultModel) httpInvoker.invoke(CommonConstants.URI.SELECT_WEATHER_JSON, form);
            // The flag is cleared as soon as the call returns or throws an IOException or
            // RuntimeException, so the next tick in the window can check again.
            this.isCheckingInfo = false;
            // 请求成功
            if (result != null && result.getCode() >= 0) {
                WeatherInfoModel model = (WeatherInfoModel) result.getModel();
                List<WeatherInfoDto> data = model.getWeatherList();
                if (data != null && data.size() != 0) {
                    // 取第一条预报信息
                    WeatherInfoDto weatherData = data.get(0);
                    if (weatherData != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The saved time is the tick time from ifNeedFetchWeatherInfo, not the
                        // time the request finished, and it is saved only after the notification
                        // is sent.
                        String newTimeString = sdf.format(calendar.getTime());
                        // 发送通知
                        sendNotification(weatherData);
                        // 更新获取天气时间
                        AgentUtils.saveLatestWeatherTime(this, newTimeString);
                    }
                }
            }
        } catch (IOException e) {
            this.isCheckingInfo = false;
        } catch (RuntimeException e) {
            this.isCheckingInfo = false;
        }
    }

    /**
     * 发送预报通知
     */
    @SuppressWarnings("deprecation")
    private void sendNotification(WeatherInfoDto weatherData) {
        // 1.获取通知管理对象
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager manager = (NotificationManager) getSystemService(ns);

        // 2.实例化通知栏
        Notification notify = new Notification();
        notify.tickerText = "掌上大连天气预报";

        // 3.设置图像
        notify.icon = R.drawable.notification_icon;

        // 4.设置跳转intent
        Context context = getApplicationContext();

        // With CLEAR_TOP and SINGLE_TOP, an instance of the activity already at the top of its
        // task receives the intent instead of a new instance being created.
        Intent intent = new Intent().setClass(this, WeatherDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 将天气信息传进去
        intent.putExtra("DirectionDay", weatherData.getDirectionDay());
        intent.putExtra("PowerDay", weatherData.getPowerDay());
        intent.putExtra("FigureDay", weatherData.getFigureDay());
        intent.putExtra("StatusDay", weatherData.getStatusDay());
        intent.putExtra("TemperatureNight", weatherData.getTemperatureNight());
        intent.putExtra("TemperatureDay", weatherData.getTemperatureDay());
        // 组装生活指数信息
        ArrayList<String> indexList = new ArrayList<String>();
        // The twelve values go into the extra in this fixed order, so moving a line changes which
        // value appears at each position for the receiver.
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
        intent.putStringArrayListExtra("weatherIndex", indexList);
        intent.setAction("startFromService");
        // 设置通知的事件消息
        CharSequence contentTitle = "掌上大连提醒您：大连"
        		+ "今天"; // 通知栏标题
        // The night temperature is placed first as the low. For example, status "Cloudy", night 12
        // and day 20 give "Cloudy,12～20℃".
        CharSequence contentText = (weatherData.getStatusDay() + "," + weatherData.getTemperatureNight() + "～" + weatherData.getTemperatureDay() + "℃"); // 通知栏内容
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused
        // and its extras are replaced with the current ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 点击跳转
        // Binds the title, the text and the click intent to the notification.
        notify.setLatestEventInfo(context, contentTitle, contentText, contentIntent); // 指定

        // 5.设置notify的属性
        notify.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
        // 开启震动
        if (NotificationsPullService.this.getSharedPreferences("Notifications", 0).getBoolean("isVibrate", true)) {
            notify.defaults |= Notification.DEFAULT_VIBRATE;
        }

        // 声音
        if (NotificationsPullService.this.getSharedPreferences("Notifications", 0).getBoolean("isVoice", true)) {
            // 美化通知栏之声音
            notify.sound = Uri.parse("android.resource://" + getPackageName() + "/2131034112");
        }
        // Blue light blinking one second on and one second off.
        notify.ledARGB = Color.BLUE;
        notify.ledOnMS = 1000;
        notify.ledOffMS = 1000;
        notify.defaults |= Notification.DEFAULT_LIGHTS;

        // 6.送出
        manager.notify(NOTIFICATION_ID, notify); // ID相同会覆盖
    }

    /**
     * Polling loop that ties the time-window check to the forecast request.
     */
    class NotificationPushThread extends Thread {
        public volatile boolean disabled = false;
        /**
         * Read when the thread is constructed in onCreate, so it uses the service's own
         * preferences file.
         */
        SharedPreferences sp = NotificationsPullService.this.getSharedPreferences("Notifications", 0);

        @Override
        public void run() {
            while (!disabled) {
                isRunning = true;
                try {
                    // 检查间隔，默认为60秒
                    Thread.sleep(sp.getLong("sleepTime", 60000L));
                    Calendar calendar = ifNeedFetchWeatherInfo();
                    // 在检查期间不许再检查了，防止多次获取天气信息
                    if (calendar != null && !isCheckingInfo) {
                        isCheckingInfo = true;
                        checkNotification(calendar);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only logs the stack trace; the loop keeps going until disabled
                    // is set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * clear zeroes every field, including milliseconds, before today's date and the given hour and
     * minute are set with second 0. For example, getTodayAt(7, 50) gives today at 07:50:00.000 in
     * the default time zone.
     */
    private static Calendar getTodayAt(int hour, int minute) {
        Calendar today = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.clear();

        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        cal.set(year, month, day, hour, minute, 0);
        return cal;
    }
}
