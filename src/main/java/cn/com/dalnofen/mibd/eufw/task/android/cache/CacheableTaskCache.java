package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskCallback;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 存取任务线程的内存缓存
 * @param <T>
 *
 */
public class CacheableTaskCache<T extends CacheableTask> implements CacheableTaskCallback<T>, StatefulTaskCache<T> {
	/**
	 * Upper bound on units kept in memory; expand evicts the least recently used unit without tasks
	 * once the map grows past it.
	 */
	private static final long COUNT_MAX_UNITS = 256;
	/**
	 * Insertion order doubles as recency order because get re-inserts a unit on every access.
	 */
	protected Map<String, Unit> cache = new LinkedHashMap<String, Unit>();

	/**
	 * 获取存取任务的状态
	 * @param uri
	 * @return
	 */
	public synchronized int getStatus(String uri) {
		// get never returns null. An unknown uri creates a new unit, so even reading a status can
		// add an entry and evict another.
		Unit unit = get(uri);
		return unit.getStatus();
	}

	/**
	 * 获取存取任务在内存中的数据
	 * @param uri
	 * @return
	 */
	public synchronized Object getResult(String uri) {
		Unit unit = get(uri);
		return unit.getResult();
	}

	/**
	 * 缓存存取任务
	 * @param task
	 */
	public synchronized void cacheTask(T task) {
		if (task.isAvailable()) {
			Unit unit = get(task.getUri());
			unit.add(task);
		}
	}

	/**
	 * 获取存取任务的同一组存取单元
	 * @param uri
	 * @return
	 */
	public synchronized Unit get(String uri) {
		Unit unit = cache.get(uri);
		if (unit == null) {
			unit = expand(uri);
		} else {
			// Removing and re-putting moves the entry to the tail of the LinkedHashMap, making it
			// the most recently used.
			cache.remove(uri);
			cache.put(uri, unit);
		}

		return unit;
	}

	/**
	 * 创建存取任务的存取单元
	 * @param uri
	 * @return
	 */
	public synchronized Unit expand(String uri) {
		Unit existing = cache.get(uri);
		if (existing != null) {
			return existing;
		}
		Unit unit = new Unit(uri);
		cache.put(uri, unit);

		// At 257 units the least recently used unit holding no tasks is dropped; units that still
		// hold tasks are kept. Unlike remove(), this does not call clear().
		if (cache.size() > COUNT_MAX_UNITS) {
			for (Map.Entry<String, Unit> entry : cache.entrySet()) {
				Unit other = entry.getValue();
				if (other != unit && other.pendingTasks.isEmpty() && other.runningTasks.isEmpty()) {
					cache.remove(entry.getKey());
					break;
				}
			}
		}

		return unit;
	}

	/**
	 * 删除一个存取任务单元
	 * @param uri
	 */
	public synchronized void remove(String uri) {
		Unit unit = cache.get(uri);
		if (unit != null) {
			unit.clear();
			cache.remove(uri);
		}
	}

	/**
	 * 清空所有存取任务单元
	 */
	public synchronized void clear() {
		if (!cache.isEmpty()) {
			for (Unit unit : cache.values()) {
				unit.clear();
			}

			cache.clear();
		}
	}

	/**
	 * 缓存一个存取任务，该函数自动触发cacheTask(T task)
	 */
	@Override
	public void onCache(T task) {
		cacheTask(task);
	}

	/**
	 * 代理对象的onStarted(T task)函数
	 * @param task
	 */
	@Override
	public void onStarted(T task) {
		Unit unit = get(task.getUri());
		unit.onStarted(task);
	}

	/**
	 * 代理对象的onUpdated()函数
	 * @param task
	 * @param values
	 */
	@Override
	public void onUpdated(T task, Object values) {
		Unit unit = get(task.getUri());
		unit.onUpdated(task, values);
	}

	/**
	 * 代理对象的onCompleted()函数
	 * @param task
	 * @param result
	 */
	@Override
	public void onCompleted(T task, Object result) {
		Unit unit = get(task.getUri());
		unit.onCompleted(task, result);
	}

	/**
	 * 代理对象的onStored(T task)函数
	 * @param task
	 */
	@Override
	public void onStored(T task) {
		Unit unit = get(task.getUri());
		unit.onStored(task);
	}

	/**
	 * 代理对象的onCancelled(T task)函数
	 * @param task
	 */
	@Override
	public void onCancelled(T task) {
		Unit unit = get(task.getUri());
		unit.onCancelled(task);
	}

	/**
	 * 代理对象的onInterrupted()函数
	 * @param task
	 * @param exception
	 */
	@Override
	public void onInterrupted(T task, Exception exception) {
		Unit unit = get(task.getUri());
		unit.onInterrupted(task, exception);
	}

	/**
	 * 代理对象的onUnauthorized(T task)函数
	 * @param task
	 */
	@Override
	public void onUnauthorized(T task) {
		Unit unit = get(task.getUri());
		unit.onUnauthorized(task);
	}

	/**
	 * 代理对象的onRetrieve(T task)函数
	 * @param task
	 * @return
	 * @throws IOException
	 */
	@Override
	public Object onRetrieve(T task) throws IOException {
		Unit unit = get(task.getUri());
		return unit.onRetrieve(task);
	}

	/**
	 * 代理对象的onStore(T task, Object result)函数
	 * @param task
	 * @param result
	 * @throws IOException
	 */
	@Override
	public void onStore(T task, Object result) throws IOException {
		Unit unit = get(task.getUri());
		unit.onStore(task, result);
	}

	/**
	 * 抛出异常
	 * @param task
	 * @param exception
	 */
	@Override
	public void onExceptionCaught(T task, Exception exception) throws Exception {
		// A task that uses this handler gets no retry; the rethrown exception becomes its stored
		// failure.
		throw exception;
	}

	/**
	 * 存取单元类
	 *
	 */
	protected class Unit implements StatefulTaskCache.Unit<T>, CacheableTaskCallback<T> {
		/**
		 * Groups all tasks for one uri. At most one mode-1 task runs at a time while the others
		 * wait in pendingTasks.
		 */
		protected String uri = null;
		protected LinkedList<T> runningTasks = new LinkedList<T>();
		protected LinkedList<T> pendingTasks = new LinkedList<T>();
		protected Object result = null;
		protected int status = StatefulTask.STATUS_PENDING;

		/**
		 * 构造函数
		 * @param uri
		 */
		public Unit(String uri) {
			this.uri = uri;
			// A unit created for a uri that already has data starts completed, so queued tasks can
			// start at once in mode 0.
			this.status = isCached() ? StatefulTask.STATUS_COMPLETED : StatefulTask.STATUS_PENDING;
		}

		/**
		 * 移动到下一任务，即从pendingTasks链表移动到runningTasks链表
		 */
		public synchronized void next() {
			if (!pendingTasks.isEmpty()) {
				T next = pendingTasks.getFirst();
				if (next.isAvailable()) {
					// While a mode-1 task is running the head waits until that task stores,
					// cancels or fails.
					if (getStatus() == StatefulTask.STATUS_RUNNING) {
						return;
					} else if (isCached() && next.getMode() != 1) {
						if (isCached() && (next.getMode() == 0 || next.getMode() == 2)) {
							pendingTasks.remove(next);
							next.setMode(0);
							if (next.start()) {
								runningTasks.add(next);
								next();
								return;
							}
						}
					} else if (next.getMode() == 1 || next.getMode() == 2) {
						pendingTasks.remove(next);
						next.setMode(1);
						if (next.start()) {
							status = StatefulTask.STATUS_RUNNING;
							runningTasks.add(next);
							return;
						}
					}

					// A head that matches no branch or fails to start is cancelled.
					next.cancel();
				}

				pendingTasks.remove(next);
				next();
			}
		}

		/**
		 * 运行存取任务线程并给pendingTasks增加一个同种类型的任务单元
		 * @param task
		 */
		public synchronized void add(T task) {
			if (task.isAvailable()) {
				pendingTasks.add(task);
				next();
			}
		}

		/**
		 * 删除一个存取任务单元
		 * @param task
		 */
		public synchronized void remove(T task) {
			// A task sits in at most one list, so the running list is searched only when the
			// pending list did not hold it.
			if (!pendingTasks.remove(task)) {
				runningTasks.remove(task);
			}
		}

		/**
		 * 移动所有任务到新的链表
		 */
		public synchronized void roll() {
			// After data is stored every waiting task is started in mode 0. Those whose start
			// returns false are dropped by the clear below.
			for (T task : pendingTasks) {
				task.setMode(0);
				if (task.start()) {
					runningTasks.add(task);
				}
			}

			pendingTasks.clear();
		}

		/**
		 * 清空任务单元
		 */
		public synchronized void clear() {
			// Both lists are emptied before cancelling, so any remove() reached while cancelling
			// finds them already empty.
			LinkedList<T> tasks = new LinkedList<T>();
			tasks.addAll(pendingTasks);
			pendingTasks.clear();
			tasks.addAll(runningTasks);
			runningTasks.clear();

			for (T task : tasks) {
				task.cancel();
			}
		}

		/**
		 * 缓存
		 * @param task
		 */
		@Override
		public synchronized void onCache(T task) {
			add(task);
		}

		/**
		 * 线程触发函数
		 * TODO：无实现
		 * @param task
		 */
		@Override
		public synchronized void onStarted(T task) {

		}

		/**
		 * 线程执行更新函数
		 * TODO：无实现
		 * @param task
		 */
		@Override
		public synchronized void onUpdated(T task, Object values) {

		}

		/**
		 * 线程完成函数
		 * TODO：无实现
		 * @param task
		 */
		@Override
		public synchronized void onCompleted(T task, Object result) {

		}

		/**
		 * 线程缓存
		 * @param task
		 */
		@Override
		public synchronized void onStored(T task) {
			// Stored data marks the unit completed and releases all waiting tasks in mode 0.
			status = StatefulTask.STATUS_COMPLETED;
			remove(task);
			roll();
		}

		/**
		 * 线程取消
		 * @param task
		 */
		@Override
		public synchronized void onCancelled(T task) {
			remove(task);
			// Only cancelling the running mode-1 task frees the unit. The status falls back to
			// completed or pending depending on whether data exists, and the next waiting task is
			// tried.
			if (getStatus() == StatefulTask.STATUS_RUNNING && task.getMode() == 1) {
				status = isCached() ? StatefulTask.STATUS_COMPLETED : StatefulTask.STATUS_PENDING;
				next();
			}
		}

		/**
		 * 线程异常终止
		 * @param task
		 * @param excption
		 */
		@Override
		public synchronized void onInterrupted(T task, Exception excption) {
			// A failure is handled the same way as an unauthorized result.
			onUnauthorized(task);
		}

		/**
		 * 线程未授权
		 * @param task
		 */
		@Override
		public synchronized void onUnauthorized(T task) {
			remove(task);
			// If the running mode-1 task fails, the unit is marked interrupted and every other
			// task for the uri is cancelled.
			if (getStatus() == StatefulTask.STATUS_RUNNING && task.getMode() == 1) {
				status = StatefulTask.STATUS_INTERRUPTED;
				clear();
			}
		}

		/**
		 * 获取缓存数据
		 * @param task
		 */
		@Override
		public synchronized Object onRetrieve(T task) throws IOException {
			return result;
		}

		/**
		 * 缓存数据
		 * @param task
		 * @param result
		 * @throws IOException
		 */
		@Override
		public synchronized void onStore(T task, Object result) throws IOException {
			this.result = result;
		}

		/**
		 * 抛出异常
		 * @param task
		 * @param exception
		 * @throws Exception
		 */
		@Override
		public synchronized void onExceptionCaught(T task, Exception exception) throws Exception {
			throw exception;
		}

		/**
		 * 获取uri
		 * @return
		 */
		@Override
		public synchronized String getUri() {
			return uri;
		}

		/**
		 * 判断是否有缓存的数据
		 * @return
		 */
		@Override
		public synchronized boolean isCached() {
			return result != null;
		}

		/**
		 * 获取存取任务的状态
		 * @return
		 */
		@Override
		public synchronized int getStatus() {
			return status;
		}

		/**
		 * 获取存取任务在内存中的数据
		 * @return
		 */
		@Override
		public synchronized Object getResult() {
			return result;
		}
	}
}
