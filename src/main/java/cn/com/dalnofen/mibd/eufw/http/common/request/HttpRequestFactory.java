package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/********************************************************************************************
 * <p>
 * Description: interface of a http request factory
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public interface HttpRequestFactory {

	/**
	 * Creates a ready-to-send request for the uri and forms.
	 */
	public HttpUriRequest getHttpRequest(String uri, Object... forms) throws IOException;

	/**
	 * Returns a string form of the request without sending it.
	 */
	public String getHttpRequestUrl(String uri, Object... forms);

}
