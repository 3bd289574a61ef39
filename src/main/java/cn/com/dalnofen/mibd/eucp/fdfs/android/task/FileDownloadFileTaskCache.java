package cn.com.dalnofen.mibd.eucp.fdfs.android.task;

import java.io.File;
import java.io.IOException;

/**
 * The file task cache which caches a downloaded file. <p> When using this,
 * make sure the given task content is subclass of {@link File}.
 */
public abstract class FileDownloadFileTaskCache extends DownloadFileTaskCache {
	/**
     * Loads cached file.
     */
	@Override
    protected Object load(File file) throws IOException {
		// The cached file already holds the download, so it is returned as is and nothing is read.
		return file;
    }
}
