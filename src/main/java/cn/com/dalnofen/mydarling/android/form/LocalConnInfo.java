/*
 * Mutable holder passed between the requests made to the violation site. The HttpClient is kept so
 * that later requests reuse its cookies. host, userAgent, contentType and responseBody are plain
 * strings stored alongside it.
 */
package cn.com.dalnofen.mydarling.android.form;

import org.apache.commons.httpclient.HttpClient;

/**
 * Connection state of the violation site: the HttpClient that holds the session cookies and what
 * the home page answered.
 */
public class LocalConnInfo {
	/**
	 * A new commons-httpclient HttpClient starts with an empty HttpState, so later requests must
	 * reuse this instance to keep the session cookies.
	 */
	private HttpClient httpClient;
	private String host;
	private String userAgent;
	private String contentType;
	private String responseBody;

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}
}
