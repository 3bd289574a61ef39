/*
 * Opens the login, registration and password-reset screens by class names taken from
 * CommonConstants.ACTIVITY, set on the intent as strings rather than class references.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils extends cn.com.dalnofen.mibd.eufw.util.android.ActivityUtils {

	/**
	 * Compares the exact class name, so a subclass of the login activity is not recognised as one.
	 */
	public static boolean isLoginActivity(Activity activity) {
		return activity.getClass().getName().equals(CommonConstants.ACTIVITY.LOGIN);
	}

	public static void startLoginActivity(Activity fromActivity) {
		startLoginActivity(fromActivity, CommonConstants.ACTIVITY.LOGIN);
	}

	/**
	 * actionId here is a string resource id, resolved to text and then used as the intent action.
	 */
	public static void startLoginActivity(Activity fromActivity, int actionId) {
		startLoginActivity(fromActivity, fromActivity.getResources().getString(actionId));
	}

	public static void startLoginActivity(Activity fromActivity, String actionId) {
		// From the login screen the call does nothing, so the login screen never starts itself.
		if (!isLoginActivity(fromActivity)) {
			Intent intent = new Intent().setClassName(fromActivity, CommonConstants.ACTIVITY.LOGIN);
			intent.setAction(actionId);
			// With both flags, an existing login activity in the task has the activities above it
			// finished and receives this intent through onNewIntent instead of being recreated.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fromActivity.startActivityForResult(intent, 0);
		}
	}

	public static void startRegisterActivity(Context context) {
		Intent intent = new Intent().setClassName(context, CommonConstants.ACTIVITY.REGISTER);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction(CommonConstants.ACTIVITY.REGISTER);
		context.startActivity(intent);
	}

	public static void startRegisterResetPasswordActivity(Context context) {
		Intent intent = new Intent().setClassName(context, CommonConstants.ACTIVITY.REGISTER_RESET_PASSWORD);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction(CommonConstants.ACTIVITY.REGISTER_RESET_PASSWORD);
		context.startActivity(intent);
	}
}
