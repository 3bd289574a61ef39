/*
 * Runs queued tasks with a cap on how many run at once. add puts available tasks in a pending FIFO
 * list, and next moves them to the running list by starting them while the queue is active and
 * below capacity. Task callbacks feed back into the queue, freeing a slot on completion or
 * cancellation and then starting the next pending task. The list and status methods synchronize on
 * the queue object; the capacity accessors do not.
 */
package cn.com.dalnofen.mibd.eufw.task.android.queue;

import cn.com.dalnofen.mibd.eufw.task.android.QueuableTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskCallback;

import java.util.LinkedList;

/**
 * 异步任务队列管理
 * 
 */
public class QueuableTaskQueue<T extends QueuableTask> implements
		QueuableTaskCallback<T>, StatefulTaskQueue<T> {
	protected LinkedList<T> runningTasks = new LinkedList<T>(); // 运行中的异步任务
	protected LinkedList<T> pendingTasks = new LinkedList<T>(); // 准备就绪的异步任务
	private int capacity = 0; // 可同时运行的任务数上限
	/**
	 * Starts paused, so tasks added before start() only wait in pendingTasks.
	 */
	private int status = STATUS_PAUSED; // 队列状态

	public QueuableTaskQueue(int capacity) {
		this.capacity = capacity;
	}

	public synchronized void start() {
		this.status = STATUS_ACTIVE;
		this.next();
	}

	public synchronized void add(T task) {
		// Tasks whose isAvailable() is false are dropped without being queued.
		if (task.isAvailable()) {
			this.pendingTasks.add(task);
			this.next();
		}
	}

	/**
	 * Looks in the running list first and only falls back to pendingTasks when the task was not
	 * running; the task itself is not cancelled here.
	 */
	public synchronized void remove(T task) {
		if (!this.runningTasks.remove(task)) {
			this.pendingTasks.remove(task);
		}
	}

	public synchronized void pause() {
		this.status = STATUS_PAUSED;
	}

	/**
	 * Fills free slots in FIFO order. A task whose start() returns false is discarded rather than
	 * re-queued, and a capacity of 0 means nothing ever runs. Example: capacity 2 with three adds
	 * leaves two running and one pending until a completion frees a slot.
	 */
	protected synchronized void next() {
		switch (this.status) {
		case STATUS_ACTIVE: {
			while (!this.pendingTasks.isEmpty()
					&& this.runningTasks.size() < this.capacity) {
				T task = this.pendingTasks.getFirst();
				this.pendingTasks.removeFirst();
				if (task.start()) {
					this.runningTasks.add(task);
				}
			}
			break;
		}
		case STATUS_PAUSED:
		default:
		}
	}

	public synchronized void resume() {
		switch (this.status) {
		case STATUS_PAUSED: {
			this.status = STATUS_ACTIVE;
			this.next();
			break;
		}
		case STATUS_ACTIVE:
		default:
		}
	}

	public synchronized void stop() {
		switch (this.status) {
		case STATUS_PAUSED:
		case STATUS_ACTIVE: {
			this.status = STATUS_PAUSED;
			// Both lists are emptied before any cancel call, so the loop runs over a private copy
			// unaffected by later changes to the lists.
			LinkedList<T> tasks = new LinkedList<T>();
			tasks.addAll(this.pendingTasks);
			this.pendingTasks.clear();
			tasks.addAll(this.runningTasks);
			this.runningTasks.clear();
			for (T task : tasks) {
				task.cancel();
			}
			break;
		}
		default:
		}
	}

	/**
	 * Cancels every pending and running task, then reactivates the queue with both lists empty.
	 */
	public synchronized void restart() {
		this.stop();
		this.start();
	}

	@Override
	public void onQueue(T task) {
		this.add(task);
	}

	@Override
	public void onStarted(T task) {
		;
	}

	@Override
	public void onUpdated(T task, Object value) {
		;
	}

	@Override
	public void onCompleted(T task, Object value) {
		this.remove(task);
		this.next();
	}

	@Override
	public void onCancelled(T task) {
		this.remove(task);
		// A nonzero priority cancels and clears the whole queue through restart; priority 0 only
		// frees the slot and starts the next pending task.
		if (task.getPriority() != 0) {
			this.restart();
		} else {
			this.next();
		}
	}

	@Override
	public void onUnauthorized(T task) {
		this.onCancelled(task);
	}

	@Override
	public void onInterrupted(T task, Exception e) {
		this.onCancelled(task); // 中断操作，默认作为取消操作处理
	}

	@Override
	public void onExceptionCaught(T task, Exception e) throws Exception {
		// Rethrows unchanged, leaving the handling to the caller.
		throw e; // 异常，则上抛处理
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		// Does not call next, so a raised capacity only takes effect at the next start, add,
		// completion, cancellation or resume.
		this.capacity = capacity;
	}

	public synchronized int getStatus() {
		return status;
	}

	public synchronized void setStatus(int status) {
		this.status = status;
	}
}
