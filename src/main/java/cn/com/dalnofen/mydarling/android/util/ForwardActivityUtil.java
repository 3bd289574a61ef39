/*
 * Maps a function name to one of four activity classes and sets it as the target of the given
 * Intent, returning whether a target was set.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.com.dalnofen.mydarling.android.activity.lbs.LbsBusStopListActivity;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsMapActivity;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsMapBaiduActivity;
import cn.com.dalnofen.mydarling.android.activity.lbs.LbsOrgnizationTreeActivity;

/**
 * 
 * 跳转工具类 主要用来表示跳转的应用
 * 
 * 
 */
public class ForwardActivityUtil {
	/**
	 * 传来的Intent经过判定设置跳转类
	 * 
	 * @param i
	 *            传来的Intent
	 * @param from
	 *            Activity
	 * @param methodString
	 *            需要跳转的功能名字符串
	 */
	public static boolean setDestIntent(Intent i, Activity from,
			String methodString) {
		boolean isOK = false;
		// Null, empty, "//" and unknown names all show a long toast and return false with the
		// Intent unchanged, so the Intent should be started only on true.
		if (methodString == null || "".equals(methodString)
				|| "//".equals(methodString)) {
			Toast.makeText(from, "该功能正在维护中。", Toast.LENGTH_LONG)
					.show();
			return isOK;
		} else if (methodString.equals("LbsMapActivity")) {
			i.setClass(from, LbsMapActivity.class);
		} else if (methodString.equals("LbsMapBaiduActivity")) {
			i.setClass(from, LbsMapBaiduActivity.class);
		} else if (methodString.equals("LbsOrgnizationTreeActivity")) {
			i.setClass(from, LbsOrgnizationTreeActivity.class);
		} else if (methodString.equals("LbsBusStopListActivity")) {
			i.setClass(from, LbsBusStopListActivity.class);
		} else {
			Toast.makeText(from, "该功能正在维护中。", Toast.LENGTH_LONG)
					.show();
			return isOK;
		}
		// Reached only after one of the four setClass branches.
		isOK = true;
		return isOK;

	}

}
