package cn.com.dalnofen.mibd.eufw.http.common.response;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * HttpResponse 响应结果默认的处理实现，根据响应的 content-type 优先采用相应的 HttpResponseHandler 进行解析。
 * <p>
 * 若 content-type 中包含 '/json'，采用 {@link JsonModelHttpResponseHandler}。<br>
 * 若 content-type 中包含 '/xml'，采用 {@link XmlHttpResponseHandler}。<br>
 * 若 content-type 中包含 'text/'，采用 {@link StringHttpResponseHandler}。<br>
 * 其他情况采用 {@link BytesHttpResponseHandler}。<br>
 * 
 */
public class DefaultHttpResponseHandler implements HttpResponseHandler<Object> {

	@Override
	public Object handleResponse(HttpResponse response) throws IOException {
		HttpResponseHandler<?> handler = resolveHandler(response);
		return handler == null ? null : handler.handleResponse(response);
	}

	/**
	 * 解析响应的 content-type 并返回相应的 HttpResponseHandler 实例
	 * 
	 * @param response
	 *            http 的响应内容
	 * @return 相应的 HttpResponseHandler 实例
	 */
	protected HttpResponseHandler<?> resolveHandler(HttpResponse response) {
		Header header = response.getFirstHeader("Content-Type");
		String contentType = header == null ? "" : header.getValue();
		return resolveHandler(contentType);
	}

	/**
	 * 解析响应的 content-type 并返回相应的 HttpResponseHandler 实例
	 * 
	 * @param contentType
	 *            响应的 content-type
	 * @return 相应的 HttpResponseHandler 实例
	 */
	protected HttpResponseHandler<?> resolveHandler(String contentType) {
		return contentType.indexOf("/json") >= 0 ? new JsonModelHttpResponseHandler()
				: contentType.indexOf("/xml") >= 0 ? new XmlHttpResponseHandler()
						: contentType.indexOf("text/") >= 0 ? new StringHttpResponseHandler()
								: new BytesHttpResponseHandler();
	}
}
