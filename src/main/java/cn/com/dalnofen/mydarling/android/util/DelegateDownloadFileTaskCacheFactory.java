/*
 * Maps each download URL to a file in the cache directory, naming the file by a name-based UUID of
 * the URL's bytes. The same URL therefore always gets the same file, and different URLs almost
 * never collide.
 */
package cn.com.dalnofen.mydarling.android.util;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.DownloadFileTaskCacheFactory;

import java.io.File;
import java.util.UUID;

/**
 * 下载文件缓存存储工厂：文件存放在 CommonUtils.getCacheFile()，即“清除缓存”所清理的目录
 * 
 */
public class DelegateDownloadFileTaskCacheFactory extends DownloadFileTaskCacheFactory {

	@Override
	public String getPath(Class<?> beanClass, String urlString) {
		StringBuffer pathname = new StringBuffer();
		pathname.append(CommonUtils.getCacheFile().getPath());
		pathname.append(File.separator);
		// nameUUIDFromBytes gives an MD5-based UUID, and getBytes uses the platform default
		// charset. beanClass is ignored, so one URL fetched for two bean classes shares a single
		// file.
		pathname.append(UUID.nameUUIDFromBytes(urlString.getBytes()).toString());
		return pathname.toString();
	}

}
