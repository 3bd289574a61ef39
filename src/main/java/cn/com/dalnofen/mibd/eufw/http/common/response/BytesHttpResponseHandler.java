/*
 * Returns the whole response body as a byte array, after the inherited handleResponse has accepted
 * a 200 status and before it consumes the entity.
 */
package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;

/**
 * HttpResponse 响应结果（转换为 byte[] 数组）的处理实现，从 entity 实例中获取 byte[] 数组。
 * 
 */
public class BytesHttpResponseHandler extends AbstractHttpResponseHandler<byte[]> {

	@Override
	public byte[] handleEntity(HttpEntity entity) throws IOException {
		return IOUtils.toByteArray(entity.getContent());
	}
}
