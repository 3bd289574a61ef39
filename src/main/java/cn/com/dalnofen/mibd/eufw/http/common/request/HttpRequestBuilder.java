package cn.com.dalnofen.mibd.eufw.http.common.request;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/********************************************************************************************
 * <p>
 * Description: interface of a http request builder
 * </p>
 * <p>
 * Depends on org.apache.httpcomponents: httpclient
 * </p>
 * 
 ********************************************************************************************/
public interface HttpRequestBuilder {

	/**
	 * Creates the request from the url and forms collected so far.
	 */
	public HttpUriRequest build() throws IOException;

	/**
	 * Gives the target url before any query string is added.
	 */
	public String getUrl();

}
