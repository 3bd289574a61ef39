package cn.com.dalnofen.mibd.eufw.app.android;

import android.content.DialogInterface;
import android.util.Log;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTaskCallback;
import cn.com.dalnofen.mibd.eufw.util.common.UnauthorizedException;

/**
 * 默认的任务处理器实现类。
 *
 */
public class DefaultTaskCallback implements StatefulTaskCallback<StatefulTask> {

	public static final String TAG = "DefaultTaskCallback";

	//代理
	AsyncTaskContextDelegate		delegate = null;

	/**
	 * 构造方法。
	 *
	 * @param delegate 异步任务上下文代理。
	 */
	public DefaultTaskCallback(AsyncTaskContextDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 任务开始时回调方法。对于阻塞任务显示进度对话框，并支持取消操作。
	 *
	 * @param task 任务。
	 */
	@Override
	public void onStarted(final StatefulTask task) {
		// Every task is logged through its own toString, whether or not it is queuable.
		Log.d(TAG, task.toString() + ".onStarted()");

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//显示对话框，取消对话框时取消任务
			getDefaultDialogHandler().showProgressDialog(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					task.cancel();
				}
			});
		}
	}

	/**
	 * 任务进度更新时回调方法。
	 *
	 * @param task 任务。
	 * @param values 进度。
	 */
	@Override
	public void onUpdated(StatefulTask task, Object values) {
	}

	/**
	 * 任务完成时回调方法。对于阻塞任务取消进度对话框。
	 *
	 * @param task 任务。
	 * @param result 结果。
	 */
	@Override
	public void onCompleted(StatefulTask task, Object result) {
		// Each onStarted of a critical task adds one to the progress count, and exactly one of
		// completed, cancelled, interrupted or unauthorized must release it.
		Log.d(TAG, task.toString()  + ".onCompleted()");

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//取消对话框
			getDefaultDialogHandler().dismissProgressDialog();
		}
	}

	/**
	 * 任务被取消时回调方法。对于阻塞任务取消进度对话框。
	 *
	 * @param task 任务。
	 */
	@Override
	public void onCancelled(StatefulTask task) {
		Log.d(TAG, task.toString()  + ".onCancelled()");

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//取消对话框
			getDefaultDialogHandler().dismissProgressDialog();
		}
	}

	/**
	 * 任务被中断时回调方法。对于阻塞任务取消进度对话框。
	 *
	 * @param task 任务。
	 * @param exception 异常。
	 */
	@Override
	public void onInterrupted(StatefulTask task, Exception exception) {
		// The progress count is released before the exception dialog is shown, so a finished task
		// does not keep the progress dialog up.
		Log.d(TAG, task.toString()  + ".onInterrupted()");

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//取消对话框
			getDefaultDialogHandler().dismissProgressDialog();
		}

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//显示异常对话框
			getDefaultDialogHandler().showExceptionDialog(exception);
		}
	}

	/**
	 * 任务未授权时回调方法。对于阻塞任务取消进度对话框。
	 *
	 * @param task 任务。
	 */
	@Override
	public void onUnauthorized(StatefulTask task) {
		Log.d(TAG, task.toString()  + ".onUnauthorized()");

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//取消对话框
			getDefaultDialogHandler().dismissProgressDialog();
		}

		//是否为阻塞任务
		if (isCriticalTask(task)) {
			//注销
			AbstractApplication.get().logout(getAsyncTaskActivityDelegate().getActivity());
		}
	}

	/**
	 * 任务出现异常时回调方法。
	 *
	 * @param task 任务。
	 * @param exception 异常。
	 */
	@Override
	public void onExceptionCaught(StatefulTask task, Exception exception) throws Exception {
		// Only UnauthorizedException is absorbed, and it triggers a relogin with the delegate's
		// context. Anything else is rethrown unchanged.
		if (exception instanceof UnauthorizedException) {
			//重新登录
			AbstractApplication.get().relogin(delegate.getContext());
		}
		else {
			throw exception;
		}
	}

	/**
	 * 判断是否为队列任务。
	 *
	 * @return 队列任务。
	 */
	protected boolean isQueuableTask(StatefulTask task) {
		return (task instanceof QueuableTask);
	}

	/**
	 * 判断是否为阻塞任务。
	 *
	 * @return 阻塞任务。
	 */
	protected boolean isCriticalTask(StatefulTask task) {
		// Critical means a QueuableTask with priority 1, run under an activity delegate. Only
		// these tasks touch dialogs, because dialogs need an activity.
		return (task instanceof QueuableTask && getQueuableTask(task).getPriority() == 1) &&
			   (delegate instanceof AsyncTaskActivityDelegate);
	}

	/**
	 * 获取队列任务。
	 *
	 * @return 队列任务。
	 */
	protected QueuableTask getQueuableTask(StatefulTask task) {
		return (QueuableTask)task;
	}

	/**
	 * 获取异步任务Activity代理。
	 *
	 * @return 异步任务Activity代理。
	 */
	protected AsyncTaskActivityDelegate getAsyncTaskActivityDelegate() {
		// Unchecked cast; callers reach it only after isCriticalTask has confirmed the delegate
		// type.
		return (AsyncTaskActivityDelegate)delegate;
	}

	/**
	 * 获取默认的对话框处理器。
	 *
	 * @return 对话框处理器。
	 */
	protected DefaultDialogHandler getDefaultDialogHandler() {
		return (DefaultDialogHandler)getAsyncTaskActivityDelegate().getDialogHandler();
	}

	/**
	 * 获取代理。
	 *
	 * @return 代理。
	 */
	public AsyncTaskContextDelegate getDelegate() {
		return delegate;
	}

}
