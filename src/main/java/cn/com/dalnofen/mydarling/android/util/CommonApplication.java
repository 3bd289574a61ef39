/*
 * Application singleton that, on creation, stores itself as the static instance, builds the XML
 * object factory and starts the Baidu map manager. The manager's listener reports network and key
 * errors as toasts. The class also holds two shared fields, the current news list model and the
 * local connection info. It sends home, logout and quit requests to the welcome screen, and
 * onTerminate destroys the map manager.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.pc.android.util.CurrentApplication;
import cn.com.dalnofen.mibd.eufw.ioc.common.XmlObjectFactory;
import cn.com.dalnofen.mydarling.android.form.LocalConnInfo;
import cn.com.dalnofen.mydarling.android.model.NewsListModel;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.io.IOException;

public class CommonApplication extends CurrentApplication {

	/**
	 * Map key passed to BMapManager.init on every initEngineManager call.
	 */
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Set in onCreate, so getInstance() returns null until onCreate has run.
	 */
	private static CommonApplication mInstance = null;

	public BMapManager mBMapManager = null;

	/**
	 * Starts true; onGetPermissionState sets it false on error 300, and nothing here sets it back.
	 */
	public boolean m_bKeyRight = true;

	public static CurrentApplication get_2() {
		return get();
	}

	/**
	 * Casts whatever the base class returns, so an application object of another type fails here
	 * with ClassCastException.
	 */
	public static CommonApplication get() {
		return (CommonApplication) CurrentApplication.get_2();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initEngineManager, because its failure toast reads getInstance().
		mInstance = this;

		objectFactory = new XmlObjectFactory(CommonConstants.CONFIGURATION.OBJECT_FACTORY_XML);

		initEngineManager(this);
	}

	@Override
	public void onTerminate() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			// Nulling the field lets a later initEngineManager build a new manager instead of
			// reusing the destroyed one.
			mBMapManager = null;
		}
		super.onTerminate();
	}

	@Override
	public void home(Activity activity) {
		ActivityUtils.startWelcomeActivity(activity, CommonConstants.ACTIVITY.MAIN);
	}

	@Override
	public void logout(Activity activity) {
		// The principal is cleared before the welcome screen starts.
		ContextUtils.clearPrincipal(activity);

		ActivityUtils.startWelcomeActivity(activity);
	}

	@Override
	public void quit(Activity activity) {
		// Passes an empty activity name where home passes CommonConstants.ACTIVITY.MAIN.
		ActivityUtils.startWelcomeActivity(activity, "");
	}

	/**
	 * Does nothing and never throws.
	 */
	@Override
	public void relogin(Context context) throws IOException {
	}

	private NewsListModel newsModel;

	public void setNewsModel(NewsListModel newsModel) {
		this.newsModel = newsModel;
	}

	public NewsListModel getNewsModel() {
		return newsModel;
	}

	/*
	 * 初始化百度地图实例
	 */
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init runs again with the same key on each call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Skips the toasts if a callback arrives while no application instance is available.
			if (CommonApplication.get() != null) {
				// 2: 网络连接错误, 3: 网络数据错误
				if (iError == 2) {
					Toast.makeText(CommonApplication.get().getApplicationContext(),
							"您的网络出错啦！", Toast.LENGTH_LONG).show();
				} else if (iError == 3) {
					Toast.makeText(CommonApplication.get().getApplicationContext(),
							"输入正确的检索条件！", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(getInstance().getApplicationContext(),
						"请确认正确的授权Key！" ,
						Toast.LENGTH_LONG).show();
				getInstance().m_bKeyRight = false;
			}
		}
	}

	public static CommonApplication getInstance() {
		return mInstance;
	}

	private LocalConnInfo localConnInfo;

	public LocalConnInfo getLocalConnInfo() {
		return localConnInfo;
	}

	public void setLocalConnInfo(LocalConnInfo localConnInfo) {
		this.localConnInfo = localConnInfo;
	}

}
