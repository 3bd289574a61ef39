/*
 * Stores Bitmap results in the files that FileTaskCache manages. save encodes the bitmap in the
 * format chosen by the file's name, and load decodes the file back into a Bitmap. Both methods
 * lock the cache instance, so they never overlap on the same instance.
 */
package cn.com.dalnofen.mibd.eufw.task.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.dalnofen.mibd.eufw.util.android.BitmapUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 以文件形式缓存 Bitmap 结果。
 */
public abstract class BitmapFileTaskCache extends FileTaskCache {

	@Override
	protected synchronized void save(File file, Object result) throws IOException {
		FileUtils.writeByteArrayToFile(file, BitmapUtils.toByteArray((Bitmap) result, file.getName()));
	}

	@Override
	protected synchronized Object load(File file) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// A file that cannot be decoded is reported as an IOException, the same way a read error
		// would be.
		if (bitmap == null) {
			throw new IOException("Cannot decode " + file);
		}
		return bitmap;
	}
}
