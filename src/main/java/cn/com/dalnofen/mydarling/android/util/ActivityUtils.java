/*
 * Collects static helpers that build Intents to open this app's screens by class name taken from
 * CommonConstants, either directly or for a result. They also open an image file or a map location
 * in an external viewer. Overloads that take an int resource id read a string resource and
 * delegate to the String overload. The request codes declared here are the ones the for-result
 * helpers pass to startActivityForResult.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.dalnofen.mydarling.android.R;

import java.math.BigDecimal;

public class ActivityUtils extends cn.com.dalnofen.mibd.eucp.pc.android.util.ActivityUtils {

	/**
	 * The request codes are passed to startActivityForResult, and the caller's onActivityResult
	 * gets the same number back to tell which screen returned.
	 */
	public static final int REQUEST_MESSAGE_EDIT = 101;

	public static final int REQUEST_MESSAGE_VIEW = 102;

	public static final int REQUEST_IMAGE_EDIT = 901;

	public static boolean isWelcomeActivity(Activity activity) {
		// The check compares the exact, fully qualified class name, so a subclass of the welcome
		// activity does not match.
		return activity.getClass().getName().equals(CommonConstants.ACTIVITY.WELCOME);
	}

	public static void startWelcomeActivity(Activity activity) {
		// The welcome class-name constant is also used as the Intent action here.
		ActivityUtils.startWelcomeActivity(activity, CommonConstants.ACTIVITY.WELCOME);
	}

	public static void startWelcomeActivity(Activity activity, String action) {
		// The guard keeps the welcome screen from relaunching itself. CLEAR_TOP with SINGLE_TOP
		// finishes any activities above an existing welcome instance and hands it the Intent
		// through onNewIntent instead of creating a new one.
		if (!ActivityUtils.isWelcomeActivity(activity)) {
			Intent intent = new Intent().setClassName(activity, CommonConstants.ACTIVITY.WELCOME);
			intent.setAction(action);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			// This must follow startActivity so that the fade animation applies to this
			// transition.
			activity.overridePendingTransition(R.anim.activity_fade_in,
					R.anim.activity_out);
		}
	}

	public static boolean isMainTabActivity(Activity activity) {
		return activity.getClass().getName().equals(CommonConstants.ACTIVITY.MAIN);
	}

	/**
	 * Unlike startActionActivty, this sets no launch flags on the Intent.
	 */
	public static void startMainTabActivity(Activity activity) {
		Intent intent = new Intent().setClassName(activity, CommonConstants.ACTIVITY.MAIN);
		intent.setAction("");
		activity.startActivity(intent);
	}

	// reuse the instance on top of the stack, if it exists
	public static void startActionActivty(Activity activity, String action, Bundle bundle) {
		// Every action variant targets the main activity, and the action string is what varies. A
		// null bundle is allowed and then adds no extras.
		Intent intent = new Intent().setClassName(activity, CommonConstants.ACTIVITY.MAIN);
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public static void startActionActivty(Activity activity, int actionId, Bundle bundle) {
		// getString throws Resources.NotFoundException when actionId is not a string resource.
		String action = activity.getResources().getString(actionId);
		ActivityUtils.startActionActivty(activity, action, bundle);
	}

	public static void startActionActivty(Activity activity, String action) {
		ActivityUtils.startActionActivty(activity, action, null);
	}

	public static void startActionActivty(Activity activity, int actionId) {
		String action = activity.getResources().getString(actionId);
		ActivityUtils.startActionActivty(activity, action);
	}

	public static void startImageViewActivity(Activity activity, String uri) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri imageUri = Uri.parse("file://" + uri.substring(4));
		intent.setDataAndType(imageUri, "image/*");
		activity.startActivity(intent);
	}

	public static void startLocationActivity(Activity activity, BigDecimal longitude, BigDecimal latitude) {
		// Latitude comes before longitude in q. For example, latitude 31.2 and longitude 121.5
		// give "q=31.2,121.5".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + latitude + "," + longitude));
		activity.startActivity(intent);
	}

	/* ++++++++++++++++++++ Start Activity For Result ++++++++++++++++++++ */
	public static void startMessageEditActivity(Activity activity, MessageBundle messageBundle) {
		// The bundle is attached by IntentUtils.putMessageBundle, and the result comes back to
		// activity with REQUEST_MESSAGE_EDIT.
		ActivityUtils.startActivityForResult(activity, CommonConstants.ACTIVITY.MESSAGE_EDIT, messageBundle, REQUEST_MESSAGE_EDIT);
	}

	public static void startMessageViewActivity(Activity activity, MessageBundle messageBundle) {
		ActivityUtils.startActivityForResult(activity, CommonConstants.ACTIVITY.MESSAGE_VIEW, messageBundle, REQUEST_MESSAGE_VIEW);
	}

	/**
	 * @param activity
	 *            the source activity with parent context
	 * @param className
	 *            could be full path of target activity class name
	 */
	public static void startActivityForResult(Activity activity, String className, MessageBundle messageBundle, int requestCode) {
		Intent intent = new Intent();
		// setClassName resolves className inside this app's package, so it must be the fully
		// qualified class name.
		intent.setClassName(activity, className);
		IntentUtils.putMessageBundle(intent, messageBundle);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * @param activity
	 *            the source activity with parent context
	 * @param activityId
	 *            the identifier of an activity resource
	 */
	public static void startActivityForResult(Activity activity, int activityId, MessageBundle messageBundle, int requestCode) {
		// The string resource is expected to hold the target activity's class name.
		String className = activity.getResources().getString(activityId);
		ActivityUtils.startActivityForResult(activity, className, messageBundle, requestCode);
	}
}
