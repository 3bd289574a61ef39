package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableTask;

import java.io.File;
import java.io.IOException;

/**
 * 文件类任务
 *
 */
public abstract class FileTaskCache extends ExternalTaskCache<CacheableTask> {

	/**
	 * 检测文件资源是否存在，同步线程
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	@Override
	public synchronized boolean exists(String uri)  throws IOException {
		File file = new File(getPath(uri));
		return file.exists();
	}

	/**
	 * 从文件获取数据
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	@Override
	protected synchronized Object load(String uri)  throws IOException {
		File file = new File(getPath(uri));
		return load(file);
	}

	/**
	 * 向文件缓存保存数据，同步线程
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	@Override
	protected synchronized void save(String uri, Object result)  throws IOException {
		File file = new File(getPath(uri));
		// Parent directories are created so the first save for a uri can write its file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// Any old file is deleted first, so saving null leaves no file and exists() then reports
		// false.
		if (file.exists()) {
			file.delete();
		}

		if (result != null) {
			save(file, result);
		}
	}

	/**
	 * 获取缓存文件的大小，同步线程
	 * @param uri
	 * @return
	 * @throws IOException
	 */
	@Override
	public synchronized long getSize(String uri)  throws IOException {
		File file = new File(getPath(uri));
		// File.length() returns 0 when the file does not exist.
		return file.length();
	}

	/**
	 * 根据uri获取文件路径，固定函数，外界需要重写
	 * @param uri
	 * @return
	 */
	public abstract String getPath(String uri);

	/**
	 * 保存数据，同步线程，外界可以重写的固定函数
	 * @param file
	 * @param result
	 * @throws IOException
	 */
	protected abstract void save(File file, Object result)  throws IOException;

	/**
	 * 获取缓存数据，同步线程，外界可以重写的固定函数
	 * @param file
	 * @return
	 * @throws IOException
	 */
	protected abstract Object load(File file)  throws IOException;
}
