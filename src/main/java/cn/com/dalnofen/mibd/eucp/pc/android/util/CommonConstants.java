/*
 * Holds the class names that ActivityUtils uses to start screens and server paths that
 * RegisterTaskProxy posts forms to.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

public class CommonConstants extends cn.com.dalnofen.mibd.eufw.util.common.CommonConstants {

	public static class ACTIVITY {

		/**
		 * Full class names are compared by ActivityUtils.isLoginActivity and also used as intent
		 * actions, so renaming an activity class requires changing its entry here.
		 */
		public static String LOGIN = "cn.com.dalnofen.mibd.eucp.pc.android.activity.LoginActivity";
		public static String REGISTER = "cn.com.dalnofen.mibd.eucp.pc.android.activity.RegisterActivity";
		public static String REGISTER_ACTIVCATE = "cn.com.dalnofen.mibd.eucp.pc.android.activity.RegisterActivcateActivity";
		public static String REGISTER_SET_PASSWORD = "cn.com.dalnofen.mibd.eucp.pc.android.activity.RegisterSetPasswordActivity";
		public static String REGISTER_RESET_PASSWORD = "cn.com.dalnofen.mibd.eucp.pc.android.activity.RegisterResetPasswordActivity";

	}

	public static class URI {

		public static String REGISTER_NEW_JSON = "register_new.json.gz";
		public static String REGISTER_ACTIVATE_JSON = "register_activate.json.gz";
		public static String REGISTER_SET_PASSWORD_JSON = "register_set_password.json.gz";
		public static String REGISTER_RESET_PASSWORD_JSON = "register_reset_password.json.gz";

	}
}
