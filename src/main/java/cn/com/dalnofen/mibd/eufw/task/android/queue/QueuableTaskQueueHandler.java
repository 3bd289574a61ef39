/*
 * Contract for a holder of task queues keyed by any object. AsyncTaskActivity asks it for the
 * queue stored under the activity itself.
 */
package cn.com.dalnofen.mibd.eufw.task.android.queue;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;

/**
 * 任务队列处理器：按键管理任务队列，并随宿主（Activity/Service）的生命周期启停队列。
 */
public interface QueuableTaskQueueHandler {

	QueuableTaskQueue<QueuableTask> get(Object key);

	QueuableTaskQueue<QueuableTask> remove(Object key);

	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

}
