/*
 * Builds one shared Gson on the first request. The method is synchronized, so concurrent first
 * calls cannot create two instances.
 */
package cn.com.dalnofen.mibd.eufw.util.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 提供统一配置的 Gson 实例（日期格式与服务端一致）。
 */
public class GsonFactory {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static Gson gson = null;

	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
		}
		return gson;
	}

}
