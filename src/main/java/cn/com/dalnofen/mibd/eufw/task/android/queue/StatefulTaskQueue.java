/*
 * Declares the controls of a task queue (start, add, remove, pause, resume, stop, restart,
 * capacity and status) and receives task lifecycle events through the inherited callback
 * interface.
 */
package cn.com.dalnofen.mibd.eufw.task.android.queue;

import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTaskCallback;

public interface StatefulTaskQueue<T extends StatefulTask> extends
		StatefulTaskCallback<T> {
	/**
	 * Only two status values exist; QueuableTaskQueue begins in STATUS_PAUSED.
	 */
	static final int STATUS_PAUSED = 0x00;

	static final int STATUS_ACTIVE = 0x01;

	/**
	 * 启动异步任务队列
	 */
	void start();

	/**
	 * 新增一个异步任务
	 * 
	 * @param task
	 */
	void add(T task);

	/**
	 * 从队列中移除一个异步任务，并终止相关操作
	 * 
	 * @param task
	 */
	void remove(T task);

	/**
	 * 冻结异步任务队列的执行（但不作任何善后处理，除了最基本的记录调整外）
	 */
	void pause();

	/**
	 * 恢复异步任务队列的执行
	 */
	void resume();

	/**
	 * 终止异步任务队列
	 */
	void stop();

	/**
	 * 异步任务队列重启
	 */
	void restart();

	int getCapacity();

	void setCapacity(int capacity);

	int getStatus();
}
