/*
 * Decompresses a GZIP response body and parses the resulting UTF-8 JSON into a ResultModel through
 * JsonResultModelParser, after the inherited status check.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.http.common.response.model.JsonResultModelParser;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应内容（GZIP 压缩）结果（转换为 ResultModel）的处理实现，从实体解析 ResultModel 数据。
 * 
 */
public class GzipJsonResultModelHttpResponseHandler extends AbstractHttpResponseHandler<ResultModel> {

	@Override
	public ResultModel handleEntity(HttpEntity entity) throws IOException {
		// The body is read as GZIP whatever the Content-Encoding header says, so a body that is
		// not GZIP fails here with an IOException.
		GZIPInputStream gzis = new GZIPInputStream(entity.getContent());
		return JsonResultModelParser.parse(new InputStreamReader(gzis, "UTF-8"));
	}
}
