/*
 * Returns the response body as a string, with UTF-8 as the fallback charset when the entity
 * declares none; DefaultHttpResponseHandler picks it for "text/" content types.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * HttpResponse 响应结果（转换为 字符串）的处理实现，从实体内容中获取字符串。
 * 
 */
public class StringHttpResponseHandler extends AbstractHttpResponseHandler<String> {

	@Override
	public String handleEntity(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}
}
