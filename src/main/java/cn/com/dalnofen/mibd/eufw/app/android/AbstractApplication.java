/*
 * Base Application that publishes itself in a static field and offers framework-wide helpers.
 * inject() hands any object to the held ObjectFactory under an id derived from the object's class
 * name. Package info and the user-agent string are computed on first request and then cached.
 * Subclasses supply logout, quit, home and relogin.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.dalnofen.mibd.eufw.ioc.common.ObjectFactory;
import cn.com.dalnofen.mibd.eufw.ioc.common.ObjectFactoryException;

import java.io.IOException;
import java.util.Locale;

public abstract class AbstractApplication extends Application {

	public static String AGENT_NAME = "EUFW-App-Android";

	/**
	 * The constructor fills this field, so get() returns null until Android has constructed the
	 * Application.
	 */
	protected static AbstractApplication application = null;
	protected ObjectFactory objectFactory = null;

	private PackageInfo packageInfo = null;
	private String userAgent = null;

	public AbstractApplication() {
		application = this;
	}

	/**
	 * Application单例get方法
	 * 
	 * @return Application
	 */
	public static AbstractApplication get() {
		return application;
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public void inject(Object object) {
		try {
			get().getObjectFactory().inject(object, getDefaultId(object));
		} catch (ObjectFactoryException e) {
			// A failed injection is reported to the caller rather than leaving the object's fields unset.
			throw new IllegalStateException("Injection failed for " + object.getClass().getName(), e);
		}
	}

	/**
	 * Only the first letter of the simple class name is lower-cased, so LoginActivity becomes
	 * loginActivity. An anonymous class has an empty simple name, so substring(0, 1) throws.
	 */
	public String getDefaultId(Object object) {
		String id = object.getClass().getSimpleName();
		return id.substring(0, 1).toLowerCase() + id.substring(1);
	}

	public PackageInfo getPackageInfo() {
		if (packageInfo == null) {
			try {
				packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
						getApplicationContext().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				// An empty PackageInfo stands in so callers never get null. Its versionName is
				// null, which StringBuffer appends as the text null in the user agent.
				packageInfo = new PackageInfo();
			}
		}
		return packageInfo;
	}

	public String getAgentName() {
		return AGENT_NAME;
	}

	public String getUserAgent() {
		if (userAgent == null) {
			// The string is built once, so later locale changes do not show in it. It reads like
			// EUFW-App-Android/1.0 (Linux; U; Android <release>; zh-CN; <model> Build/<id>).
			userAgent = new StringBuffer().append(getAgentName()).append("/").append(getPackageInfo().versionName).append(
					" (").append("Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(
					Locale.getDefault().getLanguage()).append("-").append(Locale.getDefault().getCountry()).append("; ")
					.append(android.os.Build.MODEL).append(" Build/").append(Build.ID).append(")").toString();
		}
		return userAgent;
	}

	/**
	 * 登出
	 * 
	 * @param context
	 */
	public abstract void logout(Activity context);

	/**
	 * 退出系统
	 * 
	 * @param activity
	 */
	public abstract void quit(Activity activity);

	/**
	 * 返回主页面
	 * 
	 * @param activity
	 */
	public abstract void home(Activity activity);

	public abstract void relogin(Context context) throws IOException;

}
