/*
 * Gives static access to the running application object and holds the UserModel that ContextUtils
 * sets after a successful login or relogin.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

import cn.com.dalnofen.mibd.eucp.pc.service.model.UserModel;
import cn.com.dalnofen.mibd.eufw.app.android.AbstractApplication;

public abstract class CurrentApplication extends AbstractApplication {

	public static String AGENT_NAME = "EUCP-PC-Android";

	private UserModel principal = null;

	public static CurrentApplication get() {
		return getCurrent();
	}

	public static CurrentApplication get_2() {
		return getCurrent();
	}

	public static CurrentApplication getCurrent() {
		// Casts the inherited static application, so it only works when the running application
		// subclasses this class.
		return (CurrentApplication) application;
	}

	public String getAgentName() {
		return AGENT_NAME;
	}

	public UserModel getPrincipal() {
		return principal;
	}

	public void setPrincipal(UserModel principal) {
		this.principal = principal;
	}
}
