package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;

/**
 * 存取任务缓存的Factory接口
 * @param <T>
 *
 */
public interface CacheableTaskCacheFactory<T extends CacheableTask> {

	/**
	 * 根据类获取缓存，包含了类的选择逻辑
	 * @param clazz
	 * @return
	 */
	public CacheableTaskCache<T> getTaskCache(Class<?> clazz);
}
