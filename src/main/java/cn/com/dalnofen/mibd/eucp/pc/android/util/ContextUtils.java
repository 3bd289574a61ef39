/*
 * Keeps the signed-in user's credentials in the "principal" preferences file and performs login,
 * relogin and logout against the server. login posts the form, and only when the reply carries a
 * UserModel with an id does it set the application principal and save the form's username and
 * password. relogin later reads those saved values back and repeats the request. clearPrincipal
 * drops only the password, so a later relogin fails until login succeeds again.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eucp.pc.service.model.UserModel;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.util.common.UnauthorizedException;

import java.io.IOException;

public class ContextUtils extends cn.com.dalnofen.mibd.eufw.util.android.ContextUtils {

	public static final String PREFERENCE_PRINCIPAL = "principal";

	public static SharedPreferences getSharedPreferences(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, limiting the file to this app.
		return context.getSharedPreferences(PREFERENCE_PRINCIPAL, 0);
	}

	public static void clearPrincipal(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("password");
		// commit blocks until the change is written to disk.
		editor.commit();
	}

	public static void storePrincipal(Context context, AccountForm principal) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("username", principal.getUsername());
		// The password is stored exactly as it sits in the form, so relogin replays that same
		// value.
		editor.putString("password", principal.getPassword());
		editor.commit();
	}

	public static AccountForm retrievePrincipal(Context context) {
		AccountForm accountForm = new AccountForm();
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		// Missing keys come back as null, which relogin treats as no saved principal.
		accountForm.setUsername(sharedPreferences.getString("username", null));
		accountForm.setPassword(sharedPreferences.getString("password", null));
		return accountForm;
	}

	public static ResultModel login(Context context, HttpInvoker httpInvoker, AccountForm... accountForms)
			throws IOException, UnauthorizedException {
		ResultModel resultModel = (ResultModel) httpInvoker.invoke("account/login.json", accountForms[0]);
		UserModel principal = (UserModel) resultModel.getModel();
		// A reply without a user or without an id counts as a failed login; nothing is stored and
		// the previously saved principal stays.
		if (principal == null || principal.getId() == null) {
			throw new UnauthorizedException("Principal does not exist.");
		} else {
			CurrentApplication.getCurrent().setPrincipal(principal);
			storePrincipal(context, accountForms[0]);
		}
		return resultModel;
	}

	public static ResultModel relogin(Context context, HttpInvoker httpInvoker) throws IOException {
		AccountForm accountForm = retrievePrincipal(context);
		if (accountForm.getUsername() == null || accountForm.getPassword() == null) {
			throw new UnauthorizedException("Principal is invalid.");
		}
		ResultModel resultModel = (ResultModel) httpInvoker.invoke("account/login.json", accountForm);
		UserModel principal = (UserModel) resultModel.getModel();
		if (principal == null || principal.getId() == null) {
			throw new UnauthorizedException("Principal does not exist.");
		} else {
			CurrentApplication.getCurrent().setPrincipal(principal);
		}
		return resultModel;
	}

	public static ResultModel logout(Context context, HttpInvoker httpInvoker) throws IOException {
		// Only notifies the server; the saved credentials and the application principal are left
		// in place.
		return (ResultModel) httpInvoker.invoke("principal/logout.json");
	}

	public static void destroy(Context context) {
		// Any failure from killing the app's own process is logged rather than thrown.
		try {
			killProcess(context, context.getPackageName());
		} catch (Exception e) {
			Log.e(ContextUtils.class.getSimpleName(), e.toString());
		}
	}
}
