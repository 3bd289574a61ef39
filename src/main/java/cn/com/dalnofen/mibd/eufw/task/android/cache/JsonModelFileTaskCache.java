/*
 * Stores results as UTF-8 JSON files. save serializes them with the shared Gson instance, and load
 * parses the file back through JsonModel to extract an object of the class given at construction.
 */
package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModel;
import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * JSON数据模型缓存根类
 *
 */
public abstract class JsonModelFileTaskCache extends FileTaskCache {
	protected Class<?> clazz = null;

	/**
	 * 构造函数
	 * @param clazz
	 */
	public JsonModelFileTaskCache(Class<?> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 保存数据，同步线程
	 * @param file
	 * @param result
	 * @throws IOException
	 */
	@Override
	protected synchronized void save(File file, Object result) throws IOException {
		// If toJson throws, osr is still null and no file is opened. Once the writer is created it
		// is closed even if write fails, and closing also flushes the text.
		OutputStreamWriter osr = null;
		try {
			String json = GsonFactory.getGson().toJson(result);
			osr = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			osr.write(json);
		} finally {
			if (osr != null) {
				osr.close();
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
		InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return JsonModel.parse(isr).get(clazz);
		} finally {
			isr.close();
		}
	}
}
