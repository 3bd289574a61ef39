package cn.com.dalnofen.mibd.eufw.http.common.response;

import cn.com.dalnofen.mibd.eufw.util.common.UnauthorizedException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.HttpEntityWrapper;

public abstract class AbstractHttpResponseHandler<T> implements HttpResponseHandler<T>, HttpEntityHandler<T> {

	@Override
	public T handleResponse(HttpResponse response) throws IOException {
		StatusLine httpStatus = response.getStatusLine();
		if (httpStatus.getStatusCode() == 401) {
			throw new UnauthorizedException(httpStatus.getReasonPhrase());
		}
		if (httpStatus.getStatusCode() != 200) {
			throw new HttpResponseException(httpStatus.getStatusCode(), httpStatus.getReasonPhrase());
		}
		T result = null;
		try {
			result = handleEntity(new WrappedHttpEntity(response));
		} finally {
			response.getEntity().consumeContent();
		}
		return result;
	}

	/**
	 * 内部 HttpEntity 实现，增加接口方法以获取最初的 response 实例。
	 * <p>
	 * 主要用于直接获取上次 http response 相应的头等信息。
	 * 
	 */
	protected static class WrappedHttpEntity extends HttpEntityWrapper {

		/**
		 * 最初的 response 实例。
		 */
		protected HttpResponse response = null;

		/**
		 * 
		 * @param response
		 *            最初的 response 实例。
		 */
		public WrappedHttpEntity(HttpResponse response) {
			super(response.getEntity());
			this.response = response;
		}

		/**
		 * 获取最初的 response 实例。
		 * 
		 * @return 最初的 response 实例
		 */
		public HttpResponse getResponse() {
			return this.response;
		}

		/**
		 * 设置 HttpEntity 相应的 http response 实例。
		 * 
		 * @param response
		 *            最初的 response 实例
		 */
		public void setResponse(HttpResponse response) {
			this.response = response;
		}
	}
}
