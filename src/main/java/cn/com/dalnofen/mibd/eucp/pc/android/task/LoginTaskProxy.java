/*
 * Runs account login work off the UI thread by wrapping each call in a QueuableAsyncTask, placing
 * it on the inherited taskQueue with the inherited taskCallback, and starting it at once. login
 * and relogin hand the network call to ContextUtils, which also records the signed-in user, while
 * getTempPassword posts the form straight to the server. Results reach the caller only through the
 * supplied listener, and every task reads httpInvoker when it executes.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.task;

import android.content.Context;

import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;
import cn.com.dalnofen.mibd.eufw.http.common.HttpInvoker;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;

public class LoginTaskProxy extends AbstractAsyncTaskProxy {

	/**
	 * Read inside onExecute, so it must hold an invoker before any task here runs.
	 */
	protected HttpInvoker httpInvoker = null;

	public LoginTaskProxy() {
		super();
	}

	public void relogin(final Context context, QueuableTaskListener<Void, Void, ResultModel> taskListener) {
		// Takes no input form; relogin rebuilds the credentials from the ones ContextUtils.login
		// saved earlier.
		new QueuableAsyncTask<Void, Void, ResultModel>(taskListener) {
			@Override
			protected ResultModel onExecute(Void... v) throws Exception {
				return ContextUtils.relogin(context, httpInvoker);
			}

			@Override
			protected void onCompleted(ResultModel resultModel) {
				super.onCompleted(resultModel);
			}
		}.queue(taskQueue, 0).callback(taskCallback).start();
	}

	public void login(final Context context, QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				return ContextUtils.login(context, httpInvoker, accountForms);
			}

			@Override
			protected void onCompleted(ResultModel resultModel) {
				super.onCompleted(resultModel);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}

	public void getTempPassword(QueuableTaskListener<AccountForm, Void, ResultModel> taskListener,
			AccountForm accountForm) {
		new QueuableAsyncTask<AccountForm, Void, ResultModel>(taskListener, accountForm) {
			@Override
			protected ResultModel onExecute(AccountForm... accountForms) throws Exception {
				// Only accountForms[0] is sent; the single form given to the constructor is that
				// element.
				return (ResultModel) httpInvoker.invoke("account/reset_password.json", accountForms[0]);
			}
		}.queue(taskQueue, 1).callback(taskCallback).start();
	}
}
