package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import java.io.File;
import java.io.IOException;

/**
 * The file task cache which caches a downloaded file. <p> When using this,
 * make sure the given task content is subclass of {@link String}.
 */
public abstract class PathDownloadFileTaskCache extends DownloadFileTaskCache {
	/**
     * Loads cached file.
     */
	@Override
    protected Object load(File file) throws IOException {
		// Returns only the cached file's path, matching what the handler returns for String
		// results.
		return file.getPath();
    }
}
