package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;

/**
 * JSON 数据响应模型（Model），对 JsonElement 的包装，提供转换为 Model 的便捷方法
 * 
 */
public class JsonModel {

	/**
	 * 
	 * 包装的 JsonElement 实例
	 */
	protected JsonElement json = null;

	/**
	 * 私有构造函数
	 */
	private JsonModel() {
		super();
	}

	/**
	 * 解析字符串为 JsonModel 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符串
	 * @return 包装的 JsonElement 实例
	 */
	public static JsonModel parse(String json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 解析字符串为 JsonModel 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符输入字符流
	 * @return 包装的 JsonElement 实例
	 */
	public static JsonModel parse(Reader json) {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 将 JsonElement 包装为 JsonModel 实例
	 * 
	 * @param je
	 *            JsonElement 实例（或派生类实例）
	 * @return 包装的 JsonElement 实例
	 */
	public static JsonModel parse(JsonElement je) {
		JsonModel model = new JsonModel();
		model.json = je;
		return model;
	}

	/**
	 * 获取包装的 JsonElement 实例（或派生类实例）
	 * 
	 * @return 包装的 JsonElement 实例（或派生类实例）
	 */
	public JsonElement get() {
		return json;
	}

	/**
	 * 
	 * 根据 Class 自动转化为相应的对象实例（ 转化采用 Gson#fromJson(JsonElement json, Class classOfT)
	 * 的实现 ）。
	 * 
	 * @param clazz
	 *            目标对象的 Class
	 * @return 目标对象实例
	 * @throws JsonSyntaxException
	 *             指定类型不是 {@link JsonElement} 的有效表示。
	 */
	public <T> T get(Class<T> clazz) {
		return GsonFactory.getGson().fromJson(json, clazz);
	}
}
