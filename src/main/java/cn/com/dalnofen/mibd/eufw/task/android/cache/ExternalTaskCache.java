package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;

import java.io.IOException;

/**
 * 存取任务资源类，内部使用即为资源文件，外部使用为外部存储设备
 * @param <T>
 *
 */
public abstract class ExternalTaskCache<T extends CacheableTask> extends CacheableTaskCache<T> {
	/**
	 * Results whose stored size is at most 262,144 bytes (1024 * 256) are also kept in memory;
	 * larger ones stay only in the external store.
	 */
	private static final long SIZE_MAX_UNIT_INTERNAL = 1024 * 256;

	/**
	 * 创建存取任务的存取单元（重写父类函数）
	 */
	@Override
	public synchronized Unit expand(String uri) {
		// Unlike the parent, this never evicts, so a unit stays in the map for every uri
		// requested.
		Object existing = cache.get(uri);
		if (existing instanceof ExternalTaskCache.Unit) {
			return (Unit) existing;
		}
		Unit unit = new Unit(uri);
		cache.put(uri, unit);

		return unit;
	}

	/**
	 * 检测资源是否存在
	 * TODO：暂无实现
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	public abstract boolean exists(String uri)  throws IOException;

	/**
	 * 获取资源大小
	 * TODO：暂无实现
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	public abstract long getSize(String uri)  throws IOException;

	/**
	 * 从资源中获取数据
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	protected abstract Object load(String uri)  throws IOException;

	/**
	 * 向资源中保存数据
	 * @param uri
	 * @param result
	 * @throws IOException
	 */
	protected abstract void save(String uri, Object result)  throws IOException;

	/**
	 * 资源类的存取单元（内部类）
	 *
	 */
	protected class Unit extends CacheableTaskCache<T>.Unit {

		/**
		 * 构造函数
		 * @param uri
		 */
		public Unit(String uri) {
			super(uri);
		}

		/**
		 * 从资源中获取数据
		 * @param task
		 * @return
		 */
		@Override
		public Object onRetrieve(T task) throws IOException {
			// Memory is checked first; on a miss the data is read from the external store by uri.
			Object result = super.onRetrieve(task);
			if (result == null) {
				result = load(task.getUri());
			}

			return result;
		}

		/**
		 * 向资源中保存数据
		 * @param task
		 * @return
		 */
		public void onStore(T task, Object result) throws IOException {
			// Writing first lets getSize measure what was actually saved.
			save(task.getUri(), result);
			if (getSize(task.getUri()) <= SIZE_MAX_UNIT_INTERNAL) {
				super.onStore(task, result);
			} else {
				super.onStore(task, null);
			}
		}

		/**
		 * 检查资源是否存在
		 * @return
		 */
		@Override
		public synchronized boolean isCached() {
			boolean isCached;
			try {
				// Data in memory or an existing resource both count as cached; an IOException
				// counts as not cached.
				isCached = super.isCached() ? true : exists(uri);
			} catch (IOException e) {
				e.printStackTrace();
				isCached = false;
			}

			return isCached;
		}

		/**
		 * 从资源中获取缓存
		 * @return
		 */
		@Override
		public synchronized Object getResult() {
			// Falls back to loading from the store; a load failure is printed and null is
			// returned.
			Object result = super.getResult();
			if (result == null) {
				try {
					result = load(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return result;
		}
	}
}
