/*
 * Parses the UTF-8 JSON response body into a ResultModel through JsonResultModelParser, which
 * reads code, description, metadata and model; failures while building the model arrive as the
 * unchecked HttpResponseHandlerException rather than an IOException.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonResultModelParser;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应内容（json 数据）结果（转换为 ResultModel）的处理实现，从实体解析 ResultModel 数据。
 * 
 */
public class JsonResultModelHttpResponseHandler extends AbstractHttpResponseHandler<ResultModel> {

	@Override
	public ResultModel handleEntity(HttpEntity entity) throws IOException {
		return JsonResultModelParser.parse(new InputStreamReader(entity.getContent(), "UTF-8"));
	}
}
