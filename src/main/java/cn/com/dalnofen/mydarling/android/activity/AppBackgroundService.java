/*
 * Polls once a minute on a background thread for a new welcome picture and caches it during two
 * daily windows. NotificationPushThread sleeps, then asks ifNeedFetchInfo whether the current time
 * is inside the 9:00–10:00 or 13:00–14:00 window with no update already recorded in that window
 * today. If so, checkNotification calls the server. When the server reports a picture URI
 * different from the saved one, the URI and a timestamp go in a Message to mHandler, which
 * downloads the file and only then saves both values through AgentUtils. The static isRunning flag
 * mirrors whether the service is live.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.DownloadFileTaskListener;
import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskService;
import cn.com.dalnofen.mibd.eufw.http.common.DefaultHttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonApplication;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.AppBackgroundInfoDto;
import cn.com.dalnofen.mydarling.service.model.AppBackgrounInfoModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppBackgroundService extends AsyncTaskService {

	/**
	 * Created in onCreate on the thread that runs the service callbacks; the poll thread posts to
	 * it so the download starts there instead of on the poll thread.
	 */
	private Handler mHandler;
	private NotificationPushThread mNotificationPushThread;
	/**
	 * Static, so other classes can read it without a reference to the service; onStart and each
	 * poll pass set it true, stopService and onDestroy set it false.
	 */
	public static Boolean isRunning = false;
	private DefaultHttpInvoker httpInvoker;
	private FileTaskProxy fileTaskProxy;
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public boolean stopService(Intent name) {
		isRunning = false;
		return super.stopService(name);
	}
	
	/**
	 * 服务被调用
	 */
	@Override
	public void onCreate() {
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 == 1 is the only message kind sent, and it comes from checkNotification.
				if(msg.arg1 == 1){
					Bundle mData = msg.getData();
					final String newPicUri = mData.getString("newPicUri");
					final String newTimeString = mData.getString("newTimeString");
					// 图片是先从FDFS做缓存
					fileTaskProxy.downloadFile(newPicUri, new DownloadFileTaskListener<Bitmap>(){
						@Override
						public void onCompleted(AsyncTask<Void, Void, Bitmap> task, Bitmap result) {
							super.onCompleted(task, result);
							// Time and URI are saved only after a non-null bitmap, so a failed
							// download keeps the old state and the next pass in the same window
							// tries again.
							if(result != null){
								// 图片下载完成以后，保存状态
								AgentUtils.saveLatestInfoTime(AppBackgroundService.this, newTimeString);
								AgentUtils.saveLatestWelcomePic(AppBackgroundService.this, newPicUri);
							}
						}
					}, 0);
				}
				
			}
		};
		// The thread is started here and checked again in onStart; isAlive keeps a running thread
		// from being started a second time.
		mNotificationPushThread = new NotificationPushThread();
		if(!mNotificationPushThread.isAlive()){
			mNotificationPushThread.start();
		}
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		isRunning = true;
		if(!mNotificationPushThread.isAlive()){
			mNotificationPushThread.start();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The incoming flags are replaced by START_STICKY before reaching the superclass.
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	/**
	 * service取消后被调用,thread中断
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop sees this flag only after its current 60-second sleep ends, because the thread
		// is not interrupted.
		mNotificationPushThread.disabled = true;
		isRunning = false;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	class NotificationPushThread extends Thread{
		public volatile boolean disabled = false;
		
		public void run() {
			// disabled is only set in onDestroy; isRunning is set true again on every pass while enabled.
			while(!disabled){
				if(!disabled){
					isRunning = true;
				}
				try {
					// Sleeping first means the first check comes one minute after the thread
					// starts.
					Thread.sleep(60000);
					Calendar calendar = ifNeedFetchInfo();
					if(calendar != null){
						checkNotification(calendar);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyBinder extends Binder {
		/**
		 * Package-private, so only callers in this package that bound to the service can reach the
		 * instance.
		 */
		AppBackgroundService getService() {
			return AppBackgroundService.this;
		}
	}
	
	private MyBinder mBinder = new MyBinder();
	
	/**
	 * 查看是不是需要去获取资源信息
	 */
	private Calendar ifNeedFetchInfo(){
		// Returns the current time when a fetch is due, or null. For example, at 9:30 with a saved
		// time of 9:05 today, the saved time lies inside today's window and the result is null.
		// With a saved time of 9:05 yesterday, that time is before today's 9:00, so the current
		// time is returned.
		Calendar curTime = Calendar.getInstance();
		curTime.setTimeInMillis(System.currentTimeMillis());
		String latestTimeString = AgentUtils.getLatestInfoTime(this);
		
		// 9:00 === 10:00
		// 13:00 === 14:00
		Calendar beginTime8 = getTodayAt(9, 0);
		Calendar endTime18 = getTodayAt(10, 0);
		Calendar beginTime1920= getTodayAt(13, 0);
		Calendar endTime22 = getTodayAt(14, 0);
		
		// Parses the saved time in the same pattern checkNotification uses when it writes it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 如果是当前时间大于beginTime8, 并且，小于endTime18
		if(curTime.getTimeInMillis() > beginTime8.getTimeInMillis() && curTime.getTimeInMillis() < endTime18.getTimeInMillis()){
			// A blank, unparseable or null saved time counts as no update in this window, so a
			// fetch is due.
			if(CommonUtils.isStringBlank(latestTimeString)){
				return curTime;
			}
			Date latestDate;
			try {
				latestDate = sdf.parse(latestTimeString);
				if(latestDate == null){
					return curTime;
				}
			} catch (ParseException e) {
				return curTime;
			}
			Calendar latestTime = Calendar.getInstance();
			latestTime.setTimeInMillis(latestDate.getTime());
			// 上次更新不在9:00到10:00之间，访问
			if(latestTime.getTimeInMillis() <= beginTime8.getTimeInMillis() || latestTime.getTimeInMillis() >= endTime18.getTimeInMillis()){
				// Both bounds are exclusive, so a saved time of exactly 9:00 or 10:00 counts as
				// outside the window.
				return curTime;
			}else{
				return null;
			}
		}
		
		// 如果大于13:00, 小于14:00
		if(curTime.getTimeInMillis() > beginTime1920.getTimeInMillis() && curTime.getTimeInMillis() < endTime22.getTimeInMillis()){
			// Same rules as the morning window, applied to 13:00–14:00.
			if(CommonUtils.isStringBlank(latestTimeString)){
				return curTime;
			}
			Date latestDate;
			try {
				latestDate = sdf.parse(latestTimeString);
				if(latestDate == null){
					return curTime;
				}
			} catch (ParseException e) {
				return curTime;
			}
			Calendar latestTime = Calendar.getInstance();
			latestTime.setTimeInMillis(latestDate.getTime());
			// 上次更新不在13:00到14:00之间，访问
			if(latestTime.getTimeInMillis() <= beginTime1920.getTimeInMillis() || latestTime.getTimeInMillis() >= endTime22.getTimeInMillis()){
				return curTime;
			}else{
				return null;
			}
		}
		// Outside both windows no fetch happens.
		return null;
	}
	
	/**
	 * 检查通知
	 */
	private void checkNotification(final Calendar calendar){
		// Looked up again from the application's object factory on every check.
		httpInvoker = (DefaultHttpInvoker) CommonApplication.get().getObjectFactory().getObject("httpInvoker");
		// An empty form is sent as the request.
		AppBackgroundInfoDto form = new AppBackgroundInfoDto();
		try {
			ResultModel result = (ResultModel) httpInvoker.invoke(CommonConstants.URI.CHECK_BACKGROUND_INFO_JSON, form);
			if(result != null){
				AppBackgrounInfoModel model = (AppBackgrounInfoModel) result.getModel();
				AppBackgroundInfoDto data = model.getAppBackgroundInfoDto();
				// 如果有背景图
				if(data != null && data.getWelcomePicUri() != null && !"".equals(data.getWelcomePicUri())){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The saved time is the moment this pass decided to fetch, which lies inside
					// the current window, so later passes in that window return null.
					String newTimeString = sdf.format(calendar.getTime());
					String alreadDownloadPicUri = AgentUtils.getLatestWelcomePic(this);
					String newPicUri = data.getWelcomePicUri();
					if(newPicUri == null || newPicUri.equals("")){
						return;
					}
					// 判断图片是不是已经下载过了
					if(!newPicUri.equals(alreadDownloadPicUri)){
						// Only a URI different from the saved one is downloaded, so the same URI
						// is not fetched again even in a later window.
						Message message = new Message();
						message.arg1 = 1;
						Bundle mData = new Bundle();
						mData.putString("newPicUri", newPicUri);
						mData.putString("newTimeString", newTimeString);
						message.setData(mData);
						mHandler.sendMessage(message);
					}
				}
			}
		} catch (IOException e) {
			// IO and runtime failures, including a null model, are printed and end this pass; the
			// next pass in the window tries again.
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当天指定时刻
	 * @param hour
	 * @param min
	 */
	private static Calendar getTodayAt(int hour, int min) {
	    Calendar today = Calendar.getInstance();
	    Calendar cal = Calendar.getInstance();
	    // clear() followed by set() leaves seconds and milliseconds at zero, so getTodayAt(13, 0)
	    // is today at 13:00:00.000 in the default time zone.
	    cal.clear();
	    int todayYear = today.get(Calendar.YEAR);
	    int todayMonth = today.get(Calendar.MONTH);
	    int todayDay = today.get(Calendar.DAY_OF_MONTH);
	    cal.set(todayYear, todayMonth, todayDay, hour, min, 0);
	    return cal;
	}
}
