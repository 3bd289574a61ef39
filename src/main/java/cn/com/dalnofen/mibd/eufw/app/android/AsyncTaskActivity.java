/*
 * Forwards each lifecycle callback, dialog request and key event to an AsyncTaskActivityDelegate.
 * The startup callbacks call super first and then the delegate. onPause, onStop and onDestroy call
 * the delegate first and then super, so the delegate's teardown runs before the framework's. A
 * subclass that calls super.onCreate gets onInject() and delegate.onCreate() before its own code
 * runs.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;

/**
 * 异步任务 Activity 基类：创建时先注入（delegate 及任务代理），再运行 delegate，
 * 之后才执行子类代码；生命周期、对话框与按键转发给 delegate。
 */
public abstract class AsyncTaskActivity extends Activity {

	public AsyncTaskActivityDelegate delegate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection is the only place delegate gets set.
		onInject();
		// If delegate is still null after onInject(), this line throws a NullPointerException.
		delegate.onCreate();
	}

	public void onInject() {
		AbstractApplication.get().inject(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		delegate.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		delegate.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		delegate.onResume();
	}

	@Override
	protected void onPause() {
		delegate.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		delegate.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are torn down before the delegate's own onDestroy runs.
		if (delegate.getDialogHandler() != null) {
			delegate.getDialogHandler().onDestroyDialogs();
		}
		delegate.onDestroy();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = delegate.onCreateDialog(id);
		// When the delegate returns null, the framework's handling of that id is used instead.
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super sees the key only when the delegate returns false.
		return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	public AsyncTaskActivityDelegate getDelegate() {
		return delegate;
	}

	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		// The queue is looked up with this activity instance as the key.
		return delegate.getTaskQueueHandler().get(this);
	}

}
