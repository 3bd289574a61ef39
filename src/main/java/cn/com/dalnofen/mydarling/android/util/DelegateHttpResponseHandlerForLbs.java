/*
 * Rejects non-OK responses, then decodes the body with a handler chosen from the Content-Type
 * header. A 401 raises UnauthorizedException, and any other status except 200 raises
 * HttpResponseException with the code and reason phrase, so only a 200 reaches handler selection.
 * A missing or unmatched content type yields a null body.
 */
package cn.com.dalnofen.mydarling.android.util;

import cn.com.dalnofen.mibd.eufw.http.common.response.BytesHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.GzipJsonResultModelHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.HttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.JsonModelMapHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.StringHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.http.common.response.XmlHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.util.android.http.BitmapHttpResponseHandler;
import cn.com.dalnofen.mibd.eufw.util.common.UnauthorizedException;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HTTP;

/**
 * 委托处理Http请求响应
 * 
 */
public class DelegateHttpResponseHandlerForLbs implements HttpResponseHandler<Object> {

	@Override
	public Object handleResponse(HttpResponse response) throws IOException {
		Object responseBody = null;
		StatusLine httpStatus = response.getStatusLine();
		// 401 is checked first so it gets its own exception type instead of the general
		// HttpResponseException.
		if (httpStatus.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
			throw new UnauthorizedException(httpStatus.getReasonPhrase());
		} else if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
			throw new HttpResponseException(httpStatus.getStatusCode(),
					httpStatus.getReasonPhrase());
		}

		// A successful response without a Content-Type header yields a null body; getFirstHeader
		// returns null when it is absent.
		Header contentTypeHeader = response.getFirstHeader(HTTP.CONTENT_TYPE);
		if (contentTypeHeader == null) {
			return responseBody;
		}
		String contentType = contentTypeHeader.getValue();
		HttpResponseHandler<?> handler = resolveHandler(contentType);

		// resolveHandler returns null for unrecognized types, which leaves the body null.
		if (handler != null) {
			responseBody = handler.handleResponse(response);
		}
		return responseBody;
	}

	/**
	 * The substring tests run in order and the first match wins. So "text/xml" goes to the string
	 * handler rather than the XML one, and "application/json" goes to the JSON map handler.
	 */
	protected HttpResponseHandler<?> resolveHandler(String contentType) {
		HttpResponseHandler<?> handler = null;
		if (contentType.indexOf("/json") >= 0) {
			handler = new JsonModelMapHttpResponseHandler();
		} else if (contentType.indexOf("application/x-gzip") >= 0) {
			handler = new GzipJsonResultModelHttpResponseHandler();
		} else if (contentType.indexOf("image/") >= 0) {
			handler = new BitmapHttpResponseHandler();
		} else if (contentType.indexOf("text/") >= 0) {
			handler = new StringHttpResponseHandler();
		} else if (contentType.indexOf("application/octet-stream") >= 0) {
			handler = new BytesHttpResponseHandler();
		} else if (contentType.indexOf("application/xml") >= 0) {
			handler = new XmlHttpResponseHandler();
		}
		return handler;
	}

}
