/*
 * Builds a ResultModel from a JSON object with code, description, metadata and model members. The
 * metadata type selects the shape. Type 2 maps each name in metadata.clazz to a class name and
 * converts the matching model property. Type 1 does the same by array index, and type 0 converts
 * the whole model to one class. Results of types 2 and 1 are then rewrapped as ResultModelMap or
 * ResultModelList.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response.model;

import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandlerException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据对应的 JSON 数据格式解析并创建 ResultModel 实例。
 * 
 */
public class JsonResultModelParser {

	/**
	 * 解析字符串为 ResultModel 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符串
	 * @return 包装的实例
	 * @throws HttpResponseHandlerException
	 */
	public static ResultModel parse(String json) throws HttpResponseHandlerException {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 解析字符串为 ResultModel 实例
	 * 
	 * @param json
	 *            JsonElement 序列化的字符输入字符流
	 * @return 包装的实例
	 * @throws HttpResponseHandlerException
	 */
	public static ResultModel parse(Reader json) throws HttpResponseHandlerException {
		return parse(new JsonParser().parse(json));
	}

	/**
	 * 解析 JsonElement 为 ResultModel 实例
	 * 
	 * @param je
	 *            JsonElement 实例（或派生类实例）
	 * @return 包装的实例
	 * @throws HttpResponseHandlerException
	 */
	public static ResultModel parse(JsonElement je) throws HttpResponseHandlerException {
		// All the work after raw JSON parsing sits inside this try, so a missing member, a wrong
		// JSON shape or an unknown class name each surfaces as HttpResponseHandlerException.
		try {
			ResultModel resultModel = new ResultModel();
			// code & description
			JsonModelMap jrm = JsonModelMap.parse(je);
			resultModel.setCode(jrm.get("code", Integer.class));
			resultModel.setDescription(jrm.get("description", String.class));
			// metadata
			ResultModelMetadata metadata = new ResultModelMetadata();
			JsonModelMap jmd = JsonModelMap.parse(jrm.get("metadata"));
			metadata.setType(jmd.get("type", Integer.class));
			resultModel.setMetadata(metadata);
			// model
			if (metadata.getType() == 2) {
				// Map 类型
				Map<String, Object> clazzMap = new LinkedHashMap<String, Object>();
				Map<String, Object> modelMap = new LinkedHashMap<String, Object>();
				JsonModelMap jcm = JsonModelMap.parse(jmd.get("clazz"));
				JsonModelMap jmm = JsonModelMap.parse(jrm.get("model"));
				for (Map.Entry<String, JsonElement> entry : jcm.entrySet()) {
					// The class name comes from the response and is loaded with Class.forName, so
					// it must be on the classpath; for example, clazz {"user":"java.lang.String"}
					// with model {"user":"a"} puts "a" under "user".
					Class<?> clazz = Class.forName(entry.getValue().getAsString());
					Object model = jmm.get(entry.getKey(), clazz);
					clazzMap.put(entry.getKey(), clazz.getName());
					modelMap.put(entry.getKey(), model);
				}
				resultModel.getMetadata().setClazz(clazzMap);
				resultModel.setModel(modelMap);
				resultModel = ResultModelMap.valueOf(resultModel);
			} else if (metadata.getType() == 1) {
				// List 类型
				List<Object> clazzList = new ArrayList<Object>();
				List<Object> modelList = new ArrayList<Object>();
				JsonModelList jcm = JsonModelList.parse(jmd.get("clazz"));
				JsonModelList jmm = JsonModelList.parse(jrm.get("model"));
				// Iteration follows the clazz array. With clazz ["java.lang.String"] and model
				// ["a","b"], only "a" is kept, and a model array shorter than clazz throws inside
				// get and is wrapped.
				for (int i = 0; i < jcm.size(); i++) {
					Class<?> clazz = Class.forName(jcm.get(i).getAsString());
					Object model = jmm.get(i, clazz);
					clazzList.add(clazz.getName());
					modelList.add(model);
				}
				resultModel.getMetadata().setClazz(clazzList);
				resultModel.setModel(modelList);
				resultModel = ResultModelList.valueOf(resultModel);
			} else if (metadata.getType() == 0) {
				// 单一对象
				Class<?> clazz = Class.forName(jmd.get("clazz", String.class));
				Object model = jrm.get("model", clazz);
				metadata.setClazz(clazz.getName());
				resultModel.setModel(model);
			}
			// A type other than 0, 1 or 2 returns the model with code, description and metadata
			// type set, but the model and clazz are never set.
			return resultModel;
		} catch (Exception e) {
			throw new HttpResponseHandlerException(e);
		}
	}
}
