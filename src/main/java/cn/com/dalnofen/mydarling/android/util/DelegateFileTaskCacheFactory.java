/*
 * Stores each cached task result in the application's cache directory, under a name-based UUID of
 * the URL. One URL always maps to one file, and beanClass plays no part.
 */
package cn.com.dalnofen.mydarling.android.util;

import cn.com.dalnofen.mibd.eufw.task.android.cache.FileTaskCacheFactory;

import java.io.File;
import java.util.UUID;

/**
 * 缓存文件存储工厂
 * 
 */
public class DelegateFileTaskCacheFactory extends FileTaskCacheFactory {

	@Override
	public String getPath(Class<?> beanClass, String urlString) {
		StringBuffer pathname = new StringBuffer();
		pathname.append(CommonApplication.get().getCacheDir());
		pathname.append(File.separator);
		pathname.append(UUID.nameUUIDFromBytes(urlString.getBytes()).toString());
		return pathname.toString();
	}

}
