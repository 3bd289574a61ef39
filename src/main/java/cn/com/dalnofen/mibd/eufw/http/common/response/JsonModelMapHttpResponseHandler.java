/*
 * Parses the response body as UTF-8 JSON into a JsonModelMap keyed by the root object's property
 * names; a root that is not an object makes getAsJsonObject throw.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelMap;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应内容（json 数据）结果（转换为 JsonModelMap）的处理实现，
 * 从实体解析 JsonModelMap 数据（包装的 JsonElement 对象）。
 * 
 */
public class JsonModelMapHttpResponseHandler extends AbstractHttpResponseHandler<JsonModelMap> {

	@Override
	public JsonModelMap handleEntity(HttpEntity entity) throws IOException {
		return JsonModelMap.parse(new InputStreamReader(entity.getContent(), "UTF-8"));
	}
}
