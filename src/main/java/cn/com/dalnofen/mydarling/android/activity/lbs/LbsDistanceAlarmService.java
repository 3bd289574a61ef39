/*
 * Runs in the background and periodically checks where the buses for a saved gpsId are, measuring
 * each bus's distance to the alarm station against a threshold. When any bus is within range, it
 * opens LbsDistanceAlarmActivity and stops itself. onStart reads its settings either from the
 * starting intent's extras (and saves them through AgentBDUtils) or from the saved copy, then
 * posts the first check. Checks run on a dedicated HandlerThread through mHandler. Each check that
 * does not fire schedules the next one after refreshTime seconds. Firing clears the saved gpsId,
 * and onDestroy drops pending checks and quits the worker looper.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import cn.com.dalnofen.mibd.eufw.http.common.DefaultHttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.LbsBDDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MGeoPoint;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.util.AgentBDUtils;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.LbsBDUtils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务。
 * 
 * 
 */
public class LbsDistanceAlarmService extends Service{

    private MyBinder mBinder=new MyBinder(); 
    private String gpsId;
    /**
     * Seconds to wait between position checks; onCreate sets it to 15 and checkNotification may
     * raise it.
     */
    private int refreshTime;
    private static final int NOTIFICATION_ID=1;
    private DefaultHttpInvoker httpInvoker;
    private GeoPoint busPositionPoint;
    private GeoPoint alarmStationPoint;
    private DecimalFormat distanceFormat = new DecimalFormat("###.0");
    /**
     * Threshold compared against each bus's scaled distance; a bus at or below it triggers the
     * alarm.
     */
    private double alarmDistance=0;
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * getService is package-private, so only classes in this package that bind to the service can
     * reach the running instance.
     */
    public class MyBinder extends Binder{
        LbsDistanceAlarmService getService(){
            return LbsDistanceAlarmService.this;
        }
    }
    
    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshTime=15;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A true serviceDataInit extra means fresh alarm settings arrive in the intent and are
        // persisted. Otherwise, including a null intent, the previously saved settings are
        // reloaded.
        if(intent!=null && intent.getBooleanExtra("serviceDataInit", false)){
            this.gpsId=intent.getStringExtra("gpsId");
            // Falls back to 1000 when the extra is absent.
            this.alarmDistance=intent.getDoubleExtra("alarmDistance", 1000);
            // When serviceDataInit is set, the station point extra must be present, because
            // getGeoPoint is called on it without a null check.
            this.alarmStationPoint=((MGeoPoint)intent.getParcelableExtra("alarmStationPoint")).getGeoPoint();
            
            LbsBDDistanceAlarmDto distanceAlarmData = new LbsBDDistanceAlarmDto();
            distanceAlarmData.setGpsId(gpsId);
            distanceAlarmData.setAlarmDistance(alarmDistance);
            distanceAlarmData.setAlarmStationPoint(alarmStationPoint);
            distanceAlarmData.setAlarmStationName(intent.getStringExtra("alarmStationName"));
            distanceAlarmData.setNumberPlate(intent.getStringExtra("numberPlate"));
            distanceAlarmData.setShuttleName(intent.getStringExtra("shuttleName"));
            
            intent.putExtra("shuttleName", intent.getStringExtra("shuttleName"));
            AgentBDUtils.saveDistanceAlarmData(this, distanceAlarmData);
        }else{
            LbsBDDistanceAlarmDto distanceAlarmData=AgentBDUtils.getDistanceAlarmData(this);
            this.gpsId=distanceAlarmData.getGpsId();
            this.alarmDistance=distanceAlarmData.getAlarmDistance();
            this.alarmStationPoint=distanceAlarmData.getAlarmStationPoint();
        }
        // A zero delay makes the first check run as soon as the worker handles the message.
        new GetBusPosition(0).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default onStartCommand hands the intent to onStart, where the setup above happens.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        // Pending checks are removed before the worker looper quits, so no check runs after the
        // service is destroyed.
        mHandler.removeMessages(0);
        mHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    
    private boolean checkNotification(){
        boolean result=false;
        if(!CommonUtils.isStringBlank(gpsId)){
            httpInvoker=(DefaultHttpInvoker)CommonApplication.get().getObjectFactory().getObject("httpInvokerForLbs");
            SelectLbsForm form=new SelectLbsForm();
            form.setGpsIdArray(gpsId);
            try {
                JsonModelMap model = (JsonModelMap) httpInvoker.invoke(
                        CommonConstants.URI.SELECT_MANY_BUSES_POSITION_LIST_JSON, form);
                TPosition[] resultTemp = model.get("positionFormList",TPosition[].class);
                List<TPosition> result2=new ArrayList<TPosition>();
                if(resultTemp!=null){
                    result2=new ArrayList<TPosition>(Arrays.asList(resultTemp));
                }
                Intent intent=new Intent();
                LbsBDDistanceAlarmDto distanceAlarmData=AgentBDUtils.getDistanceAlarmData(LbsDistanceAlarmService.this);
                String numberPlate=distanceAlarmData.getNumberPlate();
                // Plates are split on commas, and the i-th plate is paired with the i-th position
                // returned by the server.
                List<String> numberList=new ArrayList<String>(Arrays.asList(numberPlate.split(",")));
                List<String> numberResultList=new ArrayList<String>();
                double distancemin=0;
                for (int i = 0; i < result2.size(); i++) {
                    // Degrees are converted to the integer microdegrees GeoPoint takes; for
                    // example, latitude 39.915 becomes 39915000.
                    busPositionPoint=new GeoPoint((int)(result2.get(i).getLatitude()*1e6), (int)(result2.get(i).getLongitude()*1e6));
                    // The distance helper's result is multiplied by 1000 before it is compared
                    // with alarmDistance.
                    double distance = LbsBDUtils.getDistanceByPoint(alarmStationPoint, busPositionPoint)*1000;
                    if(i==0){
                        distancemin=distance;
                    }
                    if(distance<=alarmDistance){
                        numberResultList.add(numberList.get(i));
                    }
                    // Once distancemin reaches 0 it stays 0. For example, distances 0 and 500
                    // leave 0 as the minimum.
                    if(distancemin!=0){
                        distancemin=Math.min(distancemin, distance);
                    }
                }
                // At least one bus is within range, so the alarm fires. The plates of every bus in
                // range are joined, and distance carries the nearest bus's distance.
                if(numberResultList.size()>0){
                    String strNumberPlate="";
                    for (int i = 0; i < numberResultList.size(); i++) {
                        strNumberPlate=strNumberPlate+numberResultList.get(i)+",";
                    }
                    // Drops the trailing comma; for example, "A,B," becomes "A,B".
                    strNumberPlate=strNumberPlate.substring(0, strNumberPlate.lastIndexOf(","));
                    intent.putExtra("numberPlate",strNumberPlate);
                    intent.putExtra("shuttleName", distanceAlarmData.getShuttleName());
                    intent.putExtra("alarmStationName", distanceAlarmData.getAlarmStationName());
                    intent.putExtra("alarmDistance", distanceAlarmData.getAlarmDistance());
                    intent.putExtra("distance", distancemin);
                    intent.setClass(getApplicationContext(), LbsDistanceAlarmActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    LbsBDDistanceAlarmDto distanceAlarmDto = new LbsBDDistanceAlarmDto();
                    // Saving a record with a null gpsId means a later onStart without init extras
                    // loads no gpsId.
                    distanceAlarmDto.setGpsId(null);
                    AgentBDUtils.saveDistanceAlarmData(this, distanceAlarmDto);
                    stopSelf();
                    // Started last, as the check runs on the worker thread.
                    startActivity(intent);
                    result=true;
                }else{
                    // Sets the next wait from how far the nearest bus is beyond the threshold. For
                    // example, a distance of 2000 with a threshold of 1000 gives 1000/15 = 66
                    // seconds, and any result of 15 or less falls back to 15.
                    double micSecond = 15;
                    int second=(int) ((distancemin - alarmDistance) / micSecond);
                    if(second>15){
                        refreshTime=second;
                    }else{
                        refreshTime=15;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Built on the worker thread's looper, so the network call in checkNotification never runs on
     * the main thread.
     */
    private Handler mHandler = new Handler(startWorkerLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // A false result schedules the next check. A true result means the alarm fired and
                // the service stopped, so polling ends.
                if(!checkNotification()){
                    new GetBusPosition(refreshTime*1000).start();
                }
                break;
            }
        }
    };
    
    /**
     * Called once, during field initialisation, so each service instance gets its own worker
     * thread, which keeps running until onDestroy quits its looper.
     */
    private static Looper startWorkerLooper() {
        HandlerThread worker = new HandlerThread("LbsDistanceAlarmWorker");
        worker.start();
        return worker.getLooper();
    }

    /**
     * Posts a single what=0 message after the given delay in milliseconds; the check itself runs
     * on mHandler's thread, not on this one.
     */
    class GetBusPosition extends Thread {
        long time;
        public GetBusPosition(long sec) {
            this.time=sec;
        }
        
        public void run() {
            Message tempMsg=new Message();
            tempMsg.what=0;
            mHandler.sendMessageDelayed(tempMsg, time);
        }
    }
    
    /**
     * Posts a notification whose tap opens LbsSearchActivity, then clears the saved gpsId and
     * stops the service, just as a fired alarm does in checkNotification.
     */
    private void sendNotification(double distance) {
           NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
           Notification notify = new Notification();
           notify.tickerText = "企业班车距离提醒";
           notify.icon = R.drawable.local_news_icon;
           Context context = getApplicationContext();
           Intent intent = new Intent().setClass(LbsDistanceAlarmService.this,LbsSearchActivity.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
           String contentTitle = "企业班车提醒您：";
           // distanceFormat keeps one decimal place; for example, 1234.56 becomes "1234.6".
           String contentText = getString(R.string.lbs_bus_to_indication_distance_alarm_prompt)+distanceFormat.format(distance)+getString(R.string.lbs_meter_prompt);
           
           PendingIntent contentIntent = PendingIntent.getActivity(LbsDistanceAlarmService.this, 0, intent, 0);
           notify.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
           notify.flags = Notification.FLAG_AUTO_CANCEL;
           // Vibration and sound are each on unless the "Notifications" preferences explicitly set
           // them to false.
           if(getSharedPreferences("Notifications", 0).getBoolean("isVibrate", true)){
               notify.defaults |= Notification.DEFAULT_VIBRATE;
           }
           if(getSharedPreferences("Notifications", 0).getBoolean("isVoice", true)){
               notify.sound = Uri.parse("android.resource://"+ getPackageName() +"/2131034113");
           }
           notify.ledARGB = Color.BLUE;
           notify.ledOnMS = 1000;
           notify.ledOffMS = 1000;
           notify.defaults |= Notification.DEFAULT_LIGHTS;
           // Reusing NOTIFICATION_ID replaces any earlier alarm notification instead of adding
           // another.
           manager.notify(NOTIFICATION_ID, notify);
           //发送成功后保存功能失效信息
           LbsBDDistanceAlarmDto distanceAlarmData = new LbsBDDistanceAlarmDto();
           distanceAlarmData.setGpsId(null);
           AgentBDUtils.saveDistanceAlarmData(LbsDistanceAlarmService.this, distanceAlarmData);
           stopSelf();
       }
}
