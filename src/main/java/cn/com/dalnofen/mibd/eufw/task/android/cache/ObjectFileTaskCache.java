/*
 * Persists results with standard Java object serialization. Stored values must therefore be
 * Serializable, or writeObject fails with an IOException.
 */
package cn.com.dalnofen.mibd.eufw.task.android.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 默认类型缓存
 *
 */
public abstract class ObjectFileTaskCache extends FileTaskCache {

	/**
	 * 保存数据，同步线程
	 * @param file
	 * @param result
	 * @throws IOException
	 */
	@Override
	protected synchronized void save(File file, Object result) throws IOException {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(result);
			oos.flush();
		} finally {
			if (oos != null) {
				oos.close();
			}
		}
	}

	/**
	 * 获取缓存数据，同步线程
	 * @param file
	 * @return
	 * @throws IOException
	 */
	@Override
	protected synchronized Object load(File file) throws IOException {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			return ois.readObject();
		} catch (ClassNotFoundException ex) {
			// load may only throw IOException, so a class missing on read is wrapped in an
			// unchecked exception.
			throw new RuntimeException(ex);
		} finally {
			// The stream is closed on every path once opened, including the rethrow above.
			if (ois != null) {
				ois.close();
			}
		}
	}
}
