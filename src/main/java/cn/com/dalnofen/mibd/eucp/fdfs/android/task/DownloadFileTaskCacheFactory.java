package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import android.graphics.Bitmap;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;
import cn.com.dalnofen.mibd.eufw.task.android.cache.BitmapFileTaskCache;
import cn.com.dalnofen.mibd.eufw.task.android.cache.BytesFileTaskCache;
import cn.com.dalnofen.mibd.eufw.task.android.cache.CacheableTaskCache;
import cn.com.dalnofen.mibd.eufw.task.android.cache.FileTaskCacheFactory;

import java.io.File;

/**
 * The abstract task cache factory which creates and stores a
 * {@link CacheableTaskCache} for each supported task content class.
 */
public abstract class DownloadFileTaskCacheFactory extends FileTaskCacheFactory {
	/**
	 * Gets task cache for the given task content.
	 *
	 * @param clazz The task content class.
	 * @return The task cache corresponds to the given task content.
	 */
	@Override
	public CacheableTaskCache<CacheableTask> getTaskCache(Class<?> clazz) {
		// There is one cache per exact class, created on first use and reused afterwards. A
		// subclass of a supported type gets its own entry.
		CacheableTaskCache<CacheableTask> taskCache = taskCacheMap.get(clazz);
		if (taskCache == null) {
			// Every cache resolves its file path through this factory's getPath with the same
			// class. FileTaskProxy's download handler asks the same method, so the cache reads
			// where the download was written.
			if (String.class.isAssignableFrom(clazz)) {
				taskCache = new PathDownloadFileTaskCache() {
        			@Override
        			public String getPath(String uri) {
        				return DownloadFileTaskCacheFactory.this.getPath(clazz, uri);
        			}
        		};
	        } else if (File.class.isAssignableFrom(clazz)) {
	        	taskCache = new FileDownloadFileTaskCache() {
        			@Override
        			public String getPath(String uri) {
        				return DownloadFileTaskCacheFactory.this.getPath(clazz, uri);
        			}
        		};
	    	} else if (byte[].class.isAssignableFrom(clazz)) {
	    		taskCache = new BytesFileTaskCache() {
        			@Override
        			public String getPath(String uri) {
        				return DownloadFileTaskCacheFactory.this.getPath(clazz, uri);
        			}
        		};
	    	} else if (Bitmap.class.isAssignableFrom(clazz)) {
	    		taskCache = new BitmapFileTaskCache() {
	    			@Override
        			public String getPath(String uri) {
        				return DownloadFileTaskCacheFactory.this.getPath(clazz, uri);
        			}
	    		};
	    	} else {
	        	// Nothing is stored for an unsupported class, so each later call with it throws
	        	// again.
	        	throw new UnsupportedFileTypeException(clazz.getName());
	        }
			if (taskCache != null) {
				taskCacheMap.put(clazz, taskCache);
			}
		}
		return taskCache;
	}
}
