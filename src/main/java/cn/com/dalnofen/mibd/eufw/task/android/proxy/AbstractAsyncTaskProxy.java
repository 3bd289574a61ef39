/*
 * Holds the three collaborators a task proxy works with (a callback, a task queue and a cache
 * factory) behind plain getters and setters, and looks up a per-class cache through the factory.
 * Nothing is created here, so all three fields stay null until their setters are called.
 */
package cn.com.dalnofen.mibd.eufw.task.android.proxy;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTaskCallback;
import cn.com.dalnofen.mibd.eufw.task.android.cache.CacheableTaskCache;
import cn.com.dalnofen.mibd.eufw.task.android.cache.CacheableTaskCacheFactory;
import cn.com.dalnofen.mibd.eufw.task.android.queue.QueuableTaskQueue;

/**
 * Android抽象异操作任务代理人类
 * 
 */
public class AbstractAsyncTaskProxy implements StatefulTaskProxy {
	protected StatefulTaskCallback<StatefulTask> taskCallback = null; // 操作回调方法句柄
	protected QueuableTaskQueue<QueuableTask> taskQueue = null; // 操作行列管理器
	protected CacheableTaskCacheFactory<CacheableTask> taskCacheFactory = null; // 操作闭锁器场景管理缓存

	/**
	 * Delegates straight to the factory, so calling this before setTaskCacheFactory throws
	 * NullPointerException.
	 */
	public CacheableTaskCache<CacheableTask> getTaskCache(Class<?> clazz) {
		return this.taskCacheFactory.getTaskCache(clazz);
	}

	public QueuableTaskQueue<QueuableTask> getTaskQueue() {
		return taskQueue;
	}

	public void setTaskQueue(QueuableTaskQueue<QueuableTask> taskQueue) {
		this.taskQueue = taskQueue;
	}

	public StatefulTaskCallback<StatefulTask> getTaskCallback() {
		return taskCallback;
	}

	public void setTaskCallback(StatefulTaskCallback<StatefulTask> taskCallback) {
		this.taskCallback = taskCallback;
	}

	public CacheableTaskCacheFactory<CacheableTask> getTaskCacheFactory() {
		return taskCacheFactory;
	}

	public void setTaskCacheFactory(
			CacheableTaskCacheFactory<CacheableTask> taskCacheFactory) {
		this.taskCacheFactory = taskCacheFactory;
	}
}
