/*
 * Sends an HttpUriRequest through a new Apache DefaultHttpClient built on every call, with the
 * configured connection and socket timeouts and request interceptor applied. Cookies carry over
 * between calls only through the shared httpContext. The client starts from the cookie store held
 * in that context and writes its store back after a successful execution. The one-argument extcute
 * hands over to the two-argument form with the configured default response handler, so both paths
 * share the same client setup and shutdown.
 */
package cn.com.dalnofen.mibd.eufw.http.common;

import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/********************************************************************************************
 * <p>
 * Description: default HttpExecutor implementation
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public class DefaultHttpExecutor implements HttpExecutor {

	/**
	 * Shared across calls and read on every execution, so it must be set before the first extcute;
	 * it carries the cookie store from one request to the next.
	 */
	protected HttpContext httpContext = null;

	protected HttpRequestInterceptor httpRequestInterceptor = null;

	protected HttpResponseHandler<?> httpResponseHandler = null;

	/**
	 * This and socketTimeout are passed to HttpConnectionParams in milliseconds; left at 0,
	 * HttpClient treats them as no timeout.
	 */
	protected int connectionTimeout = 0;

	protected int socketTimeout = 0;

	@Override
	public Object extcute(HttpUriRequest httpRequest) throws IOException {
		return this.extcute(httpRequest, this.httpResponseHandler);
	}

	@Override
	public <T> T extcute(HttpUriRequest httpRequest, ResponseHandler<T> responseHandler) throws IOException {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, this.connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, this.socketTimeout);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.addRequestInterceptor(this.httpRequestInterceptor);
		// Seeds the new client with the cookies saved by earlier calls.
		httpClient.setCookieStore((CookieStore) this.httpContext.getAttribute(ClientContext.COOKIE_STORE));
		try {
			T result = httpClient.execute(httpRequest, responseHandler, this.httpContext);
			// Only reached when execute returns, so cookies from a request that throws are not
			// written back.
			this.httpContext.setAttribute(ClientContext.COOKIE_STORE, httpClient.getCookieStore());
			return result;
		} finally {
			// Each call owns its client, so its connections are released here whether the request
			// succeeds or fails.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public HttpContext getHttpContext() {
		return this.httpContext;
	}

	public void setHttpContext(HttpContext httpContext) {
		this.httpContext = httpContext;
	}

	public HttpRequestInterceptor getHttpRequestInterceptor() {
		return this.httpRequestInterceptor;
	}

	public void setHttpRequestInterceptor(HttpRequestInterceptor httpRequestInterceptor) {
		this.httpRequestInterceptor = httpRequestInterceptor;
	}

	public HttpResponseHandler<?> getHttpResponseHandler() {
		return this.httpResponseHandler;
	}

	public void setHttpResponseHandler(HttpResponseHandler<?> httpResponseHandler) {
		this.httpResponseHandler = httpResponseHandler;
	}

	public int getConnectionTimeout() {
		return this.connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getSocketTimeout() {
		return this.socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

}
