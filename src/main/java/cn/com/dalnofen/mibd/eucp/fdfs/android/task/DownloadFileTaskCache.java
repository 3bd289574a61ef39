package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import cn.com.dalnofen.mibd.eufw.task.android.cache.FileTaskCache;

import java.io.File;
import java.io.IOException;

/**
 * The abstract task cache which caches a downloaded file.
 */
public abstract class DownloadFileTaskCache extends FileTaskCache {
    /**
     * Does not save anything.
     */
	@Override
    protected void save(File file, Object content) throws IOException {
	}

	/**
     * Does not save anything.
     */
	@Override
    protected synchronized void save(String path, Object content) throws IOException {
	}
}
