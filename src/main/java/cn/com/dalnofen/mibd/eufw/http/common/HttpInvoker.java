package cn.com.dalnofen.mibd.eufw.http.common;

import cn.com.dalnofen.mibd.eufw.http.common.request.HttpRequestFactory;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;

import java.io.IOException;

/********************************************************************************************
 * <p>
 * Description: interface of HttpInvoker. A http request will be sent to server by calling invoke method of HttpInvoker.
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public interface HttpInvoker {

	/**
	 * send a http request to server
	 * 
	 */
	public Object invoke(String requestId, Object... forms) throws IOException;

	/**
	 * returns an instance of HttpInvoker with a user-defined http response handler.
	 */
	public HttpInvoker with(HttpResponseHandler<?> httpResponseHandler);

	/**
	 * returns the associated http request factory instance.
	 */
	public HttpRequestFactory getHttpRequestFactory();

	/**
	 * sets a http request factory for creating http request instance.
	 */
	public void setHttpRequestFactory(HttpRequestFactory httpRequestFactory);

	/**
	 * returns the associated http executor instance.
	 */
	public HttpExecutor getHttpExecutor();

	/**
	 * sets a http executor for executing http request.
	 */
	public void setHttpExecutor(HttpExecutor httpExecutor);

}
