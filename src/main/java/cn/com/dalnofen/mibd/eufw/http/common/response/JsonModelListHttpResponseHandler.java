/*
 * Parses the response body as UTF-8 JSON into a JsonModelList holding each element of the root
 * array; a root that is not an array makes getAsJsonArray throw.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModelList;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应内容（json 数据）结果（转换为 JsonModelList）的处理实现，
 * 从实体解析 JsonModelList 数据（包装的 JsonElement 对象）。
 * 
 */
public class JsonModelListHttpResponseHandler extends AbstractHttpResponseHandler<JsonModelList> {

	@Override
	public JsonModelList handleEntity(HttpEntity entity) throws IOException {
		return JsonModelList.parse(new InputStreamReader(entity.getContent(), "UTF-8"));
	}
}
