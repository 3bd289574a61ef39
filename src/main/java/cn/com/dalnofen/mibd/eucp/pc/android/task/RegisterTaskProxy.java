/*
 * Sends account registration and maintenance requests to the server, one background task per
 * request. Each public method wraps a single AccountForm in a QueuableAsyncTask whose onExecute
 * posts it to one fixed path through httpInvoker and casts the reply to ResultModel. The task is
 * then put on the inherited taskQueue with the inherited taskCallback and started. No method waits
 * for the result, so callers learn of success or failure only through the listener they pass in.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.task;

import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;

public class RegisterTaskProxy extends AbstractAsyncTaskProxy {

	/**
	 * Shared by every task below and read only when a task executes, so it must be set before the
	 * first request runs; a null value makes onExecute throw.
	 */
	protected HttpInvoker httpInvoker = null;

	public RegisterTaskProxy() {
		super();
	}

	public void register(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener, AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				// Only accountForms[0] is sent; the form handed to the constructor is the single
				// element.
				return (ResultModel) httpInvoker.invoke("account/signup.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void activate(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener, AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				return (ResultModel) httpInvoker.invoke("account/activate.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void setPassword(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener, AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				// setPassword and resetPassword take their paths from CommonConstants.URI, so
				// changing those constants redirects these two requests, while the other methods
				// use literal paths.
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.REGISTER_SET_PASSWORD_JSON, accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void resetPassword(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				return (ResultModel) httpInvoker.invoke(CommonConstants.URI.REGISTER_RESET_PASSWORD_JSON,
						accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void isEmailAddressRegistered(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				// The returned ResultModel carries the server's answer; this code does not inspect
				// it, so the listener must decide whether the address is taken.
				return (ResultModel) httpInvoker.invoke("account/is_email_registered.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void isUserNameRegistered(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				return (ResultModel) httpInvoker.invoke("account/is_username_registered.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void changePassword(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				return (ResultModel) httpInvoker.invoke("account/update.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}
}
