/*
 * Reads ResultModel caches through JsonResultModelParser instead of the class-based lookup, while
 * saving stays the inherited JSON serialization.
 */
package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonResultModelParser;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class JsonResultModelFileTaskCache extends JsonModelFileTaskCache {

	public JsonResultModelFileTaskCache() {
		// Fixes clazz to ResultModel.class, the value the factory passes to getPath for this
		// cache.
		super(ResultModel.class);
	}

	@Override
	protected synchronized Object load(File file)  throws IOException {
		InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return JsonResultModelParser.parse(isr);
		} finally {
			isr.close();
		}
	}
}
