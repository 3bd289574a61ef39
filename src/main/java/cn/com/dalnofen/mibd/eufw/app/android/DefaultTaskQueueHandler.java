/*
 * Keeps one task queue per caller-chosen key and forwards start, pause, resume, stop and restart
 * to every queue it holds. A queue is created and started the first time its key is looked up.
 * Keys are matched by equals and hashCode in a HashMap. After onDestroy the map is null, so this
 * instance must not be used for any further lookup or lifecycle call.
 */
package cn.com.dalnofen.mibd.eufw.app.android;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueueHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的任务队列处理器类。
 *
 */
public class DefaultTaskQueueHandler implements QueuableTaskQueueHandler {

	//代理
	AsyncTaskContextDelegate				delegate = null;
	//队列长度
	protected int		taskQueueCapacity = 0;
	//队列映射
	protected Map<Object, QueuableTaskQueue<QueuableTask>>		taskQueueMap = new HashMap<Object, QueuableTaskQueue<QueuableTask>>();

	/**
	 * 构造方法。
	 *
	 * @param delegate 代理。
	 * @param taskQueueCapacity 队列长度。
	 */
	public DefaultTaskQueueHandler(AsyncTaskContextDelegate delegate, int taskQueueCapacity) {
		this.delegate = delegate;
		this.taskQueueCapacity = taskQueueCapacity;
	}

	/**
	 * 根据键获取队列。
	 *
	 * @param object 键。
	 * @return 队列。
	 */
	@Override
	public QueuableTaskQueue<QueuableTask> get(Object object) {
		// The queue is created with the capacity current at that moment, so changing the capacity
		// later affects only queues created afterwards.
		QueuableTaskQueue<QueuableTask> taskQueue = taskQueueMap.get(object);

		//队列不存在
		if (taskQueue == null) {
			taskQueue = new QueuableTaskQueue<QueuableTask>(taskQueueCapacity);

			taskQueueMap.put(object, taskQueue);
			// A new queue is started at once rather than waiting for the next onStart.
			taskQueue.start();
		}

		return taskQueue;
	}

	/**
	 * 根据键删除队列。
	 *
	 * @param object 键。
	 * @return 队列。
	 */
	@Override
	public QueuableTaskQueue<QueuableTask> remove(Object object) {
		// Only removes the mapping; the queue is returned without being stopped.
		return taskQueueMap.remove(object);
	}

	/**
	 * 创建时回调方法。
	 */
	public void onCreate() {
	}

	/**
	 * 启动时回调方法。启动队列。
	 */
	public void onStart() {
		for (QueuableTaskQueue<QueuableTask> taskQueue : taskQueueMap.values()) {
			taskQueue.start();
		}
	}

	/**
	 * 暂停时回调方法。暂停队列。
	 */
	@Override
	public void onPause() {
		for (QueuableTaskQueue<QueuableTask> taskQueue : taskQueueMap.values()) {
			taskQueue.pause();
		}
	}

	/**
	 * 恢复时回调方法。恢复队列。
	 */
	@Override
	public void onResume() {
		for (QueuableTaskQueue<QueuableTask> taskQueue : taskQueueMap.values()) {
			taskQueue.resume();
		}
	}

	/**
	 * 停止时回调方法。停止队列。
	 */
	public void onStop() {
		for (QueuableTaskQueue<QueuableTask> taskQueue : taskQueueMap.values()) {
			taskQueue.stop();
		}
	}

	/**
	 * 重启时回调方法。重启队列。
	 */
	@Override
	public void onRestart() {
		for (QueuableTaskQueue<QueuableTask> taskQueue : taskQueueMap.values()) {
			taskQueue.restart();
		}
	}

	/**
	 * 销毁时回调方法。停止队列。清空队列映射。
	 */
	@Override
	public void onDestroy() {
		// Queues are stopped before the map is cleared and set to null, because within this class
		// the map is the only way to reach them.
		onStop();

		taskQueueMap.clear();
		taskQueueMap = null;
	}

	/**
	 * 获取队列长度。
	 *
	 * @return 队列长度。
	 */
	public int getTaskQueueCapacity() {
		return taskQueueCapacity;
	}

	/**
	 * 获取代理。
	 *
	 * @return 代理。
	 */
	public AsyncTaskContextDelegate getDelegate() {
		return delegate;
	}

	/**
	 * 设置队列长度。
	 *
	 * @param taskQueueCapacity 队列长度。
	 */
	public void setTaskQueueCapacity(int taskQueueCapacity) {
		this.taskQueueCapacity = taskQueueCapacity;
	}

}
