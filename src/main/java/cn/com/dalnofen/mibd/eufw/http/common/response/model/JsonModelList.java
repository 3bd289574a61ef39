package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;

/**
 * JSON 数据响应模型（Model），对 JsonElement 的包装，提供转换为 Model 的便捷方法
 * 
 */
public class JsonModelList extends ArrayList<JsonElement> {

	private static final long serialVersionUID = 1L;

	/**
	 * 私有构造函数
	 */
	private JsonModelList() {
		super();
	}

	/**
	 * 解析字符串为 JsonModelList 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符串
	 * @return 包装的实例
	 */
	public static JsonModelList parse(String json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 解析字符串为 JsonModelList 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符输入字符流
	 * @return 包装的实例
	 */
	public static JsonModelList parse(Reader json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 将 JSON 数组的各元素包装为 JsonModelList 实例
	 * 
	 * @param je
	 *            JsonElement 实例（或派生类实例）
	 * @return 包装的实例
	 */
	public static JsonModelList parse(JsonElement je) {
		JsonModelList model = new JsonModelList();
		JsonArray ja = je.getAsJsonArray();
		for (JsonElement element : ja) {
			model.add(element);
		}
		return model;
	}

	/**
	 * 
	 * 根据 Class 自动转化为相应的对象实例（ 转化采用 Gson#fromJson(JsonElement json, Class classOfT)
	 * 的实现 ）。
	 * 
	 * @param location
	 *            JSON 数组的下标
	 * @param clazz
	 *            目标对象的 Class
	 * @return 目标对象实例
	 * @see Gson#fromJson(JsonElement, Class)
	 */
	public <T> T get(int location, Class<T> clazz) {
		return GsonFactory.getGson().fromJson(this.get(location), clazz);
	}
}
