/*
 * Runs a task through the platform's async lifecycle while tracking an integer status, keeping any
 * background failure, and relaying each stage to an optional StatefulTaskCallback. start()
 * executes a pending task once. onPreExecute and onProgressUpdate lead into onStarted and
 * onUpdated, and onPostExecute leads into one of onCompleted, onUnauthorized or onInterrupted,
 * chosen by the stored exception. Each ending handler notifies the callback and then drops it, so
 * later endings do not reach it.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

import cn.com.dalnofen.mibd.eufw.util.common.UnauthorizedException;

/**
 * 数据存取F线程，封装了线程的全生命周期
 * @param <Parameter>
 * @param <Progress>
 * @param <Result>
 *
 */
public abstract class StatefulAsyncTask<Parameter, Progress, Result> extends AbstractAsyncTask<Parameter, Progress, Result> implements StatefulTask {
	/**
	 * Set by callback() and cleared by each ending handler once it has been notified.
	 */
	protected StatefulTaskCallback<StatefulTask> taskCallback = null;
	/**
	 * Written on the background thread by doInBackground and read in onPostExecute to pick which
	 * ending runs.
	 */
	protected Exception exception = null;
	protected int status = STATUS_PENDING;

	public StatefulAsyncTask() {
		super();
	}

	public StatefulAsyncTask(StatefulTaskListener<Parameter, Progress, Result> taskListener, Parameter ... parameters) {
		super(taskListener, parameters);
	}

	@Override
	public StatefulTask callback(StatefulTaskCallback<StatefulTask> taskCallback) {
		this.taskCallback = taskCallback;
		return this;
	}

	@Override
	public boolean isAvailable() {
		// A cancelled task counts as unavailable even while its status still reads pending or
		// running.
		return (status == STATUS_PENDING || status == STATUS_RUNNING) && !isCancelled();
	}

	@Override
	public boolean start() {
		if (isAvailable()) {
			// Only a pending task is executed; a running task returns true without a second
			// execute.
			if (status == STATUS_PENDING) {
				super.onCreated();
				execute(parameters);
			} else if (status == STATUS_RUNNING) {
				;
			}

			return true;
		}

		return false;
	}

	/**
	 * 以下是线程执行的生命周期
	 */
	/**
	 * 线程开始，主线程
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onStarted();
	}

	@Override
	protected Result doInBackground(Parameter ... parameters) {
		Result result = null;
		try {
			result = onExecute(parameters);
		} catch (Exception ex) {
			// If a callback is present it may repair state or rethrow, and onExecute then runs
			// exactly once more. Without a callback the exception is rethrown into the inner
			// catch. Either way the last failure lands in exception and result stays null.
			try {
				if (getTaskCallback() == null) {
					throw ex;
				}
				getTaskCallback().onExceptionCaught(this, ex);
				result = onExecute(parameters);
			} catch (Exception e) {
				e.printStackTrace();
				exception = e;
			}
		}

		return result;
	}

	/**
	 * 同publishProgress()，主线程
	 */
	@Override
	protected void onProgressUpdate(Progress ... values) {
		onUpdated(values);
	}

	/**
	 * 线程完成，主线程
	 */
	@Override
	protected final void onPostExecute(Result result) {
		// A null exception means success even when result is null. UnauthorizedException is
		// checked before the general interruption path.
		if (exception == null) {
			onCompleted(result);
		} else if (exception instanceof UnauthorizedException) {
			onUnauthorized();
		} else {
			onInterrupted(exception);
		}
	}

	/**
	 * 线程取消
	 */
	public boolean cancel() {
		// Listeners are told of the cancellation before the running work is interrupted through
		// cancel(true).
		if (isAvailable()) {
			onCancelled();
			return cancel(true);
		}

		return true;
	}

	/**
	 * 自定义doInBackground，后台线程
	 */
	@SuppressWarnings("unchecked")
	protected abstract Result onExecute(Parameter ... parameters) throws Exception;

	/**
	 * 线程触发，该函数等同于onPreExecute()，主线程
	 */
	@Override
	protected void onStarted() {
		// The pending check makes the superclass start hook fire once, while the callback is told
		// on every call.
		if (status == STATUS_PENDING) {
			status = STATUS_RUNNING;
			super.onStarted();
		}

		if (taskCallback != null) {
			taskCallback.onStarted(this);
		}
	}

	/**
	 * 等同于onProgressUpdate()，主线程
	 * @param values
	 */
	@Override
	protected void onUpdated(Progress ... values) {
		super.onUpdated(values);
		if (taskCallback != null) {
			taskCallback.onUpdated(this, values);
		}
	}

	/**
	 * 等同onPostExecute()，主线程
	 * @param result
	 */
	@Override
	protected void onCompleted(Result result) {
		if (taskCallback != null) {
			taskCallback.onCompleted(this, result);
			taskCallback = null;
		}

		// The status guard keeps the superclass completion hook from firing twice.
		if (status != STATUS_COMPLETED) {
			status = STATUS_COMPLETED;
			super.onCompleted(result);
		}
	}

	/**
	 * 异步线程取消，主线程
	 */
	@Override
	protected void onCancelled() {
		if (taskCallback != null) {
			taskCallback.onCancelled(this);
			taskCallback = null;
		}

		if (status != STATUS_CANCELLED) {
			status = STATUS_CANCELLED;
			super.onCancelled();
		}
	}

	/**
	 * 异步线程未受授权，主线程
	 */
	@Override
	protected void onUnauthorized() {
		if (taskCallback != null) {
			taskCallback.onUnauthorized(this);
			taskCallback = null;
		}

		if (status != STATUS_INTERRUPTED) {
			status = STATUS_UNAUTHORIZED;
			super.onUnauthorized();
		}
	}

	/**
	 * 异步线程异常中止，主线程
	 */
	@Override
	protected void onInterrupted(Exception exception) {
		if (taskCallback != null) {
			taskCallback.onInterrupted(this, exception);
			taskCallback = null;
		}

		if (status != STATUS_INTERRUPTED) {
			status = STATUS_INTERRUPTED;
			super.onInterrupted(exception);
		}
	}

	/**
	 * 以下是Getter&Setter
	 */
	public Parameter[] getParameters() {
		return parameters;
	}

	public int getStatuz() {
		return status;
	}

	public Exception getException() {
		return exception;
	}

	public StatefulTaskCallback<StatefulTask> getTaskCallback() {
		return taskCallback;
	}
}
