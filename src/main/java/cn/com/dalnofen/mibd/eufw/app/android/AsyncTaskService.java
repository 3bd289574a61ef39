/*
 * Service base that gets its delegate through injection in onCreate and forwards create, start and
 * destroy to it. The delegate field has to be filled by onInject, because onCreate dereferences it
 * right afterwards. getTaskQueue asks the delegate's handler for this service's queue.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Service;
import android.content.Intent;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;

public abstract class AsyncTaskService extends Service {

	public AsyncTaskServiceDelegate delegate = null;

	/**
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		onInject();
		delegate.onCreate();
	}

	public void onInject() {
		AbstractApplication.get().inject(this);
	}

	/**
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		// The delegate runs before the superclass, so queued work resumes before the service's own
		// start handling.
		delegate.onStart();
		super.onStart(intent, startId);
	}

	/**
	 * @see android.app.Service#onDestroy()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDestroy() {
		delegate.onDestroy();
		super.onDestroy();
	}

	public AsyncTaskServiceDelegate getDelegate() {
		return delegate;
	}

	@SuppressWarnings("unchecked")
	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		return delegate.getTaskQueueHandler().get(this);
	}

}
