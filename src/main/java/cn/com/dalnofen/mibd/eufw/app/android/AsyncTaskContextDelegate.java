/*
 * Base delegate that forwards a context's lifecycle callbacks to an optional
 * QueuableTaskQueueHandler and logs each callback. The mapping is shifted. Create also starts the
 * handler, and start and restart resume it. Stop pauses it, and destroy stops and then destroys
 * it. Pause and resume only log. The handler has to be set before onCreate, or its onCreate and
 * onStart are never called.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.content.Context;
import android.util.Log;

import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueueHandler;

public class AsyncTaskContextDelegate {
	public static final String TAG = "AsyncTaskContextDelegate";

	protected Context context = null;
	protected QueuableTaskQueueHandler taskQueueHandler = null;

	public AsyncTaskContextDelegate(Context context) {
		this.context = context;
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onCreate()").toString());
		if (taskQueueHandler != null) {
			// onStart follows onCreate immediately, so the handler is already started when the
			// context is merely created.
			taskQueueHandler.onCreate();
			taskQueueHandler.onStart();
		}
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	public void onStart() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onStart()").toString());
		if (taskQueueHandler != null) {
			// When an activity restarts, onRestart and then onStart both resume the handler,
			// provided the activity forwards both.
			taskQueueHandler.onResume();
		}
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onPause()").toString());
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onResume()").toString());
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	protected void onStop() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onStop()").toString());
		if (taskQueueHandler != null) {
			// Pausing on onStop rather than onPause keeps the handler active while the context is
			// only partly hidden.
			taskQueueHandler.onPause();
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onDestroy()").toString());
		if (taskQueueHandler != null) {
			taskQueueHandler.onStop();
			taskQueueHandler.onDestroy();
		}
	}

	/**
	 * @see android.app.Activity#onRestart()
	 */
	protected void onRestart() {
		Log.d(TAG, new StringBuilder(context.toString()).append(".onRestart()").toString());
		if (taskQueueHandler != null) {
			taskQueueHandler.onResume();
		}
	}

	public Context getContext() {
		return context;
	}

	public QueuableTaskQueueHandler getTaskQueueHandler() {
		return taskQueueHandler;
	}

	public void setTaskQueueHandler(QueuableTaskQueueHandler taskQueueHandler) {
		this.taskQueueHandler = taskQueueHandler;
	}

}
