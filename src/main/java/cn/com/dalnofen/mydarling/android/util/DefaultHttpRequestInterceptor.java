/*
 * Sets the User-Agent header on each outgoing request to the value from CommonApplication,
 * replacing any User-Agent already on the request.
 */
package cn.com.dalnofen.mydarling.android.util;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 网络访问请求拦截器，用于设置网络访问用户代理信息
 * 
 */
public class DefaultHttpRequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) throws HttpException,
			IOException {
			request.setHeader(HTTP.USER_AGENT, CommonApplication.get().getUserAgent());
	}
}
