package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * JSON 数据响应模型（Model），对 JsonElement 的包装，提供转换为 Model 的便捷方法
 * 
 */
public class JsonModelMap extends HashMap<String, JsonElement> {

	private static final long serialVersionUID = 1L;

	/**
	 * 私有构造函数
	 */
	private JsonModelMap() {
		super();
	}

	/**
	 * 解析字符串为 JsonModelMap 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符串
	 * @return 包装的实例
	 */
	public static JsonModelMap parse(String json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 解析字符串为 JsonModelMap 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符输入字符流
	 * @return 包装的实例
	 */
	public static JsonModelMap parse(Reader json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 将 JSON 对象的各属性包装为 JsonModelMap 实例
	 * 
	 * @param je
	 *            JsonElement 实例（或派生类实例）
	 * @return 包装的实例
	 */
	public static JsonModelMap parse(JsonElement je) {
		JsonModelMap model = new JsonModelMap();
		JsonObject jo = je.getAsJsonObject();
		Set<Map.Entry<String, JsonElement>> entries = jo.entrySet();
		for (Map.Entry<String, JsonElement> entry : entries) {
			model.put(entry.getKey(), entry.getValue());
		}
		return model;
	}

	/**
	 * 
	 * 根据 Class 自动转化为相应的对象实例（ 转化采用 Gson#fromJson(JsonElement json, Class classOfT)
	 * 的实现 ）。
	 * 
	 * @param key
	 *            JSON 对象的 key
	 * @param clazz
	 *            目标对象的 Class
	 * @return 目标对象实例
	 * @see Gson#fromJson(JsonElement, Class)
	 */
	public <T> T get(Object key, Class<T> clazz) {
		return GsonFactory.getGson().fromJson(this.get(key), clazz);
	}
}
