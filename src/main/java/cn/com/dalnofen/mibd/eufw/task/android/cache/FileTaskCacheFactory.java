/*
 * Builds a file-backed task cache whose serialization suits the requested result type, and
 * remembers one per class. Subclasses supply only the path layout, through getPath(Class, String).
 * Each anonymous cache forwards its own getPath to the factory's, so every file lands where the
 * subclass decides.
 */
package cn.com.dalnofen.mibd.eufw.task.android.cache;

import android.graphics.Bitmap;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件类缓存Factory
 *
 */
public abstract class FileTaskCacheFactory implements CacheableTaskCacheFactory<CacheableTask> {
	protected Map<Class<?>, CacheableTaskCache<CacheableTask>> taskCacheMap = new HashMap<Class<?>, CacheableTaskCache<CacheableTask>>();

	/**
	 * 根据类获取缓存，包含了类的选择逻辑
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public CacheableTaskCache<CacheableTask> getTaskCache(final Class<?> clazz) {
		// Repeated lookups for the same class return the same cache instance from the map.
		CacheableTaskCache<CacheableTask> taskCache = taskCacheMap.get(clazz);
		if (taskCache == null) {
			if (ResultModel.class.isAssignableFrom(clazz)) {
				taskCache = new JsonResultModelFileTaskCache() {
					@Override
					public String getPath(String uri) {
						// this.clazz is the cache's own field, which its constructor sets to
						// ResultModel.class, so every ResultModel type passes that class to
						// getPath.
						return FileTaskCacheFactory.this.getPath(this.clazz, uri);
					}
				};
			} else if (byte[].class.isAssignableFrom(clazz)) {
				// The first matching test wins; byte[] is also Serializable, so this branch must
				// stay above the Serializable one.
				taskCache = new BytesFileTaskCache() {
					@Override
					public String getPath(String uri) {
						return FileTaskCacheFactory.this.getPath(clazz, uri);
					}
				};
			} else if (Bitmap.class.isAssignableFrom(clazz)) {
				taskCache = new BitmapFileTaskCache() {
					@Override
					public String getPath(String uri) {
						return FileTaskCacheFactory.this.getPath(clazz, uri);
					}
				};
			} else if (Serializable.class.isAssignableFrom(clazz)) {
				taskCache = new ObjectFileTaskCache() {
					@Override
					public String getPath(String uri) {
						return FileTaskCacheFactory.this.getPath(clazz, uri);
					}
				};
			} else {
				// Any other type falls back to JSON, keeping the requested class so that loading
				// can rebuild it.
				taskCache = new JsonModelFileTaskCache(clazz) {
					@Override
					public String getPath(String uri) {
						return FileTaskCacheFactory.this.getPath(this.clazz, uri);
					}
				};
			}

			if (taskCache != null) {
				taskCacheMap.put(clazz, taskCache);
			}
		}

		return taskCache;
	}

	public abstract String getPath(Class<?> clazz, String uri);
}
