/*
 * Runs when a broadcast it is registered for arrives and starts the app's background services:
 * NotificationsPullService only when the pull setting read through AgentUtils is on, and
 * AppBackgroundService in every case.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.dalnofen.mydarling.android.util.AgentUtils;

/**
 * 系统启动启动消息接收
 */
public class BootBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AgentUtils.getIfPullSetting(context)) {
			//如果设置消息拉取，开启拉取消息的service
			Intent notificationsServiceIntent = new Intent(context, NotificationsPullService.class);//开机自启动服务
			context.startService(notificationsServiceIntent);
		}
		
		Intent appServiceIntent = new Intent(context, AppBackgroundService.class);//开机自启动服务
		context.startService(appServiceIntent);
	}

}
