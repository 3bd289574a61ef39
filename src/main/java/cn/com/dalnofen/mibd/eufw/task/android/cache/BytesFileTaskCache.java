package cn.com.dalnofen.mibd.eufw.task.android.cache;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 字节数据缓存
 *
 */
public abstract class BytesFileTaskCache extends FileTaskCache {

	/**
	 * 保存数据，同步线程
	 * @param file
	 * @param result
	 * @throws IOException
	 */
	@Override
	protected synchronized void save(File file, Object result) throws IOException {
		// The result must be a byte array; any other type fails the cast with ClassCastException.
		FileUtils.writeByteArrayToFile(file, (byte[]) result);
	}

	/**
	 * 获取缓存数据，同步线程
	 * @param file
	 * @return
	 * @throws IOException
	 */
	@Override
	protected synchronized Object load(File file) throws IOException {
		return FileUtils.readFileToByteArray(file);
	}
}
