/*
 * Parses the response body as UTF-8 JSON into a JsonModel that wraps the root element;
 * DefaultHttpResponseHandler picks this handler when the content type contains "/json".
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonModel;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应内容（json 数据）结果（转换为 JsonModel）的处理实现，
 * 从实体解析 JsonModel 数据（包装的 JsonElement 对象）。
 * 
 */
public class JsonModelHttpResponseHandler extends AbstractHttpResponseHandler<JsonModel> {

	@Override
	public JsonModel handleEntity(HttpEntity entity) throws IOException {
		return JsonModel.parse(new InputStreamReader(entity.getContent(), "UTF-8"));
	}
}
